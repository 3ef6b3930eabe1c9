/*
 * Keeps an autocomplete text field tied to a per-key input history. At construction the key is
 * taken from a String view tag or the class name, and setTag loads that key's stored entries into
 * the dropdown adapter. The hint is shown at 0.8 of the text size and is hidden while the field
 * has focus. save writes the current text to history under the key and reloads the adapter, and
 * displayLatestInput fills the field from the latest entry. Outside layout edit mode each history
 * read goes through the InputHistory created in initialize.
 */
package com.elrevan.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.elrevan.baselibrary.R;
import com.elrevan.data.InputHistory;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.Util;

public class AXAutoCompleteEditText extends AutoCompleteTextView {
    public static final float HINT_SIZE = 0.8f;
    /**
     * Created only outside layout edit mode, so the methods that read history check isInEditMode
     * before touching it.
     */
    private InputHistory mInputHistory;
    public CharSequence mHint;
    /**
     * History key, kept apart from the view tag: the setTag(String) overload below stores it here
     * and never calls View.setTag.
     */
    private String mTag;
    private ArrayAdapter<String> mAutoCompleteAdapter;

    public AXAutoCompleteEditText(Context context) {
        super(context);
        initialize();
    }

    public AXAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AXAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        if (!this.isInEditMode()) {
            this.mInputHistory = new InputHistory(getContext());
        }

        // Dropdown rows inflate input_history_item, and each suggestion string is written into its
        // title text view.
        mAutoCompleteAdapter = new ArrayAdapter<String>(getContext(), R.layout.input_history_item, R.id.title);
        setAdapter(mAutoCompleteAdapter);
        // An existing String view tag becomes the history key; a tag of any other type, or none,
        // falls back to the class name.
        Object tag = getTag();
        String strTag;
        if (tag != null && tag instanceof String) {
            strTag = (String) tag;
        } else {
            strTag = this.getClass().getName();
        }

        // strTag is a String, so this resolves to the overload below, which sets mTag and fills
        // the adapter for that key.
        setTag(strTag);
        setScaledHint(getHint());
        // Focus clears the hint and blur restores mHint; a listener set later from outside
        // replaces this one and ends the toggling.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                innerSetScaledHint(hasFocus ? null : mHint);
            }
        });
    }

    public void displayLatestInput() {
        if (!isInEditMode()) {
            InputHistory.InputItem latestItem = this.mInputHistory.getLatest(this.mTag);
            if (latestItem != null) {
                // With no stored entry the current text is left as it is.
                this.setText(latestItem.getContent());
            }
        }
    }

    public void setScaledHint(CharSequence hint) {
        this.mHint = hint;
        innerSetScaledHint(hint);
    }

    /**
     * The span scales the hint against the text size; with 20px text the hint draws at 20 × 0.8 =
     * 16px. A null hint skips the span and clears the hint.
     */
    private void innerSetScaledHint(CharSequence hint) {
        if (hint != null) {
            hint = TextUtils.stringOrSpannedString(hint);
            // The String or SpannedString is copied into a SpannableString so the size span can
            // cover the whole hint.
            if (!(hint instanceof SpannableString)) {
                hint = new SpannableString(hint);
            }

            SpannableString spanHint = (SpannableString) hint;
            spanHint.setSpan(new RelativeSizeSpan(HINT_SIZE), 0, spanHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setHint(hint);
    }

    public void setTag(String tag) {
        // An unchanged key does nothing; a new key replaces the dropdown entries with that key's
        // history.
        if (!Util.equals(this.mTag, tag)) {
            this.mTag = tag;
            updateHistoryData();
        }
    }

    private void updateHistoryData() {
        // Clearing first keeps repeated loads from stacking duplicate suggestions.
        mAutoCompleteAdapter.clear();

        if (!this.isInEditMode()) {
            List<InputHistory.InputItem> itemList = this.mInputHistory.get(mTag);
            for (InputHistory.InputItem item : itemList) {
                mAutoCompleteAdapter.add(item.getContent());
            }
        }
    }

    /**
     * Returns a new list of entry texts for the current key; it is empty in edit mode.
     */
    public List<String> getInputHistory() {
        List<String> result = new ArrayList<String>();
        if (!this.isInEditMode()) {
            List<InputHistory.InputItem> historyList = this.mInputHistory.get(this.mTag);

            for (InputHistory.InputItem item : historyList) {
                result.add(item.getContent());
            }
        }

        return result;
    }

    public void addToInputHistory(String text) {
        InputHistory.InputItem item = new InputHistory.InputItem(this.mTag, text);
        this.mInputHistory.insertIfNotExist(item);
    }

    /**
     * With doTrim, "  abc " is stored as "abc"; text that is empty after trimming is not stored,
     * but the adapter is still reloaded.
     */
    public void save(boolean doTrim) {
        if (!this.isInEditMode()) {
            String content = this.getText().toString();
            if (doTrim) {
                content = content.trim();
            }

            if (content.length() > 0) {
                InputHistory.InputItem item = new InputHistory.InputItem(this.mTag, content);
                this.mInputHistory.insertOrUpdate(item);
            }

            this.updateHistoryData();
        }
    }
}
