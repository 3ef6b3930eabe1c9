/*
 * Binds the log viewer's filter controls to a shared LogConfig in both directions. Widget
 * listeners write the tag, thread, detail, level and keyword settings into the config and notify
 * it, while onConfigChanged pulls the config back into the widgets through updateView. The
 * activity is held weakly. initialize must run once the activity's layout exists and before any
 * other method touches the views, and destroy saves the config and unregisters the listener.
 */
package net.jalvaria.util.logdisplay;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.jalvaria.util.R;
import net.jalvaria.util.Util;
import net.jalvaria.util.log.DebugLevel;

public class LogConfigViewController implements LogConfig.OnConfigChangedListener {
    /**
     * Held weakly so this controller does not keep a destroyed activity alive, which means
     * getActivity may return null.
     */
    private WeakReference<ShowLogActivity> mActivity;
    private LogConfig mConfig;
    
    private TextView mTagView;
    private TextView mThreadView;
    private CheckBox mShowDetails;
    private RadioGroup mDebugLevel;
    private AutoCompleteTextView mKeyword;
    
    /**
     * Backs the keyword drop-down and is refilled from searchKeywordsHistory, in history order, by
     * updateKeywordList.
     */
    private ArrayAdapter<String> mAutoCompleteTextAdapter;

    public LogConfigViewController(ShowLogActivity activity, LogConfig config) {
        mActivity = new WeakReference<ShowLogActivity>(activity);
        mConfig = config;
    }
    
    /**
     * Looks up the views, attaches the listeners and pushes the current config into them. It does
     * nothing when the activity is gone or finishing, and then every view field stays null.
     */
    public void initialize() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Registered first, so config changes reach updateView from here until destroy.
            mConfig.registerOnConfigChangedListener(this);
            mTagView = (TextView)getActivity().findViewById(R.id.tag);
            mThreadView = (TextView)getActivity().findViewById(R.id.thread);
            mShowDetails = (CheckBox)getActivity().findViewById(R.id.show_details);
            mDebugLevel = (RadioGroup)getActivity().findViewById(R.id.level);
            mKeyword = (AutoCompleteTextView)getActivity().findViewById(R.id.key_words);
            
            // The tag label doubles as a clear button: a tap drops the tag filter.
            mTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnClearTagClick(v);
                }
            });
            mThreadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnClearThreadClick(v);
                }
            });
            mShowDetails.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Detail and level changes are persisted at once, unlike the keyword, which is
                    // saved only into the history by the editor action.
                    mConfig.showDetails = isChecked;
                    mConfig.save();
                    mConfig.notifyConfigDataChanged();
                }
            });
            mDebugLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    mConfig.debugLevel = getDebugLevelByID(checkedId);
                    mConfig.save();
                    mConfig.notifyConfigDataChanged();
                }
            });
            mKeyword.addTextChangedListener(new TextWatcher() {
                // Holds the last text pushed to the config, so repeated callbacks with the same
                // text do not notify again. It starts null, so the first callback always notifies.
                private String lastText;
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    if (!text.equals(lastText)) {
                        // Each keystroke updates the live search keyword without saving the
                        // config.
                        mConfig.searchKeyword = text;
                        mConfig.notifyConfigDataChanged();
                        lastText = text;
                    }
                }
            });
            mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On the IME action the trimmed keyword, if Util.isEnabled accepts it, moves
                    // to the front of the history. An existing copy is removed first, so searching
                    // "abc" with history [x, abc] gives [abc, x] with no duplicate.
                    String keyword = mKeyword.getText().toString().trim();
                    if (Util.isEnabled(keyword)) {
                        if (mConfig.searchKeywordsHistory.contains(keyword)) {
                            mConfig.searchKeywordsHistory.remove(keyword);
                        }
                        mConfig.searchKeywordsHistory.add(0, keyword);
                        mConfig.save();
                        updateKeywordList();
                    }
                    // The keyboard is hidden and focus dropped whether or not the keyword was
                    // stored, and returning true consumes the action.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mKeyword.getWindowToken(), 0);
                    mKeyword.clearFocus();
                    return true;
                }
            });
            
            mAutoCompleteTextAdapter = new ArrayAdapter<String>(getActivity(), 
                    android.R.layout.simple_dropdown_item_1line);
            mKeyword.setAdapter(mAutoCompleteTextAdapter);
            // Choosing a suggestion only closes the keyboard, because the chosen text reaches the
            // config through the text watcher.
            mKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mKeyword.getWindowToken(), 0);
                    mKeyword.clearFocus();
                }
                
            });
            updateKeywordList();
            getActivity().findViewById(R.id.btn_clear_search).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Emptying the field goes through the text watcher, which sets the
                            // search keyword to the empty text and notifies.
                            mKeyword.setText(null);
                        }
            });
            // Brings every widget in line with the loaded config. The listeners above are already
            // attached, so any widget this changes also runs its listener.
            updateView();
        }
    }
    
    /**
     * Rebuilds the suggestions from scratch so their order and contents match the history list
     * exactly.
     */
    private void updateKeywordList() {
        mAutoCompleteTextAdapter.clear();
        for (String s : mConfig.searchKeywordsHistory) {
            mAutoCompleteTextAdapter.add(s);
        }
    }
    
    /**
     * Copies the config into the widgets and touches each one only when it differs. The widget
     * listeners write back into the config, so unconditional updates would cause extra saves and
     * notifications.
     */
    private void updateView() {
        // A tag accepted by Util.isEnabled shows the tag label with its text. Otherwise the label
        // is set to GONE, so it takes no space.
        boolean tagFilterEnabled = Util.isEnabled(mConfig.tag);
        if (tagFilterEnabled) {
            if (mTagView.getVisibility() != View.VISIBLE ||
                    !mTagView.getText().toString().equals(mConfig.tag)) {
                mTagView.setVisibility(View.VISIBLE);
                mTagView.setText(mConfig.tag);
            }
        } else {
            if (mTagView.getVisibility() != View.GONE) {
                mTagView.setVisibility(View.GONE);
            }
        }
        
        boolean threadFilterEnabled = Util.isEnabled(mConfig.thread);
        if (threadFilterEnabled) {
            if (mThreadView.getVisibility() != View.VISIBLE ||
                    !mThreadView.getText().equals(mConfig.thread)) {
                mThreadView.setVisibility(View.VISIBLE);
                mThreadView.setText(mConfig.thread);
            }
        } else {
            if (mThreadView.getVisibility() != View.GONE) {
                mThreadView.setVisibility(View.GONE);
            }
        }
        
        if (mShowDetails.isChecked() != mConfig.showDetails) {
            mShowDetails.setChecked(mConfig.showDetails);
        }
        
        // Compared as levels rather than ids, so when no button is checked and the config holds
        // Verbose, the group is left unchecked.
        if (getDebugLevelByID(mDebugLevel.getCheckedRadioButtonId()) != mConfig.debugLevel) {
            mDebugLevel.check(getDebugLevelIDByLevel(mConfig.debugLevel));
        }
        
        // A null searchKeyword never equals the field text, so the field is reset to empty, and
        // the text watcher then stores that empty text back into the config.
        if (!mKeyword.getText().toString().equals(mConfig.searchKeyword)) {
            mKeyword.setText(mConfig.searchKeyword);
        }
    }
    
    public ShowLogActivity getActivity() {
        return mActivity.get();
    }
    
    /**
     * Only the config changes here; the label hides when updateView next runs and finds no tag.
     */
    public void onBtnClearTagClick(View view) {
        mConfig.tag = null;
        mConfig.save();
        mConfig.notifyConfigDataChanged();
    }
    
    public void onBtnClearThreadClick(View view) {
        mConfig.thread = null;
        mConfig.save();
        mConfig.notifyConfigDataChanged();
    }
    
    /**
     * Inverse of getDebugLevelByID. Any level without its own button maps to the Verbose button.
     */
    private int getDebugLevelIDByLevel(DebugLevel level) {
        switch (level) {
            case Debug:
                return R.id.level_d;
            case Info:
                return R.id.level_i;
            case Warning:
                return R.id.level_w;
            case Error:
                return R.id.level_e;
            default:
                return R.id.level_v;
        }
    }
    
    /**
     * Any id that matches none of the four buttons, including -1 for no selection, yields Verbose.
     */
    private DebugLevel getDebugLevelByID(int id) {
        return (id ==R.id.level_d ? DebugLevel.Debug :
            id == R.id.level_i ? DebugLevel.Info :
                id == R.id.level_w ? DebugLevel.Warning :
                    id == R.id.level_e ? DebugLevel.Error :
                        DebugLevel.Verbose);
    }

    @Override
    public void onConfigChanged() {
        updateView();
    }

    /**
     * Saves any pending changes and stops config callbacks, so the controller no longer follows
     * the config after this.
     */
    public void destroy() {
        mConfig.save();
        mConfig.unregisterOnConfigChangedListener(this);
    }
}
