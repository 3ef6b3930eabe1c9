/*
 * Shows a full-screen web page inside the SDK, framed by a navigation bar, a progress bar and an
 * error page around a MuWebView. onCreate reads the start URL from the "url" extra, finds each
 * view by resource name, applies the optional UiConfiguration from MuSdk's Option and loads the
 * URL. The WebView and chrome clients then set what is visible on each navigation. Query flags in
 * a URL can hide the bars or open the URL in a new instance of this activity. Other schemes go to
 * the system, and a load error shows the error page until its reload button retries.
 */
package com.obverix.musdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obverix.musdk.jsbridge.MuWebChromeClient;
import com.obverix.musdk.jsbridge.MuWebView;
import com.obverix.musdk.jsbridge.MuWebViewClient;
import com.obverix.musdk.jsbridge.SysEventType;
import com.obverix.musdk.logger.MuLog;

import java.lang.ref.WeakReference;

public class MuH5Activity extends Activity {
    /**
     * Message code posted by the reload button; MuH5Handler handles it by making the WebView
     * visible again.
     */
    private static final int MSG_ERROR_RELOAD = 1;

    /**
     * Intent extra key for the URL that onCreate loads; handleOpenNewActivity uses it too when it
     * starts another instance.
     */
    public static final String URL = "url";

    private MuWebView mWebView;
    private ProgressBar mProgressBar;
    private String mPackageName;
    private String mLaunchUrl;
    private View mNavigationBar;
    private TextView mBackText;
    private TextView mCloseText;
    private TextView mTitleText;
    private TextView mMoreText;
    private View mErrorPager;
    private TextView mErrorDescText;
    private ImageView mErrorIcon;
    private Button mErrorReloadButton;
    private Handler mHandler;
    /**
     * Read once when the activity object is built, before onCreate runs; its UiConfiguration may
     * be null.
     */
    private Option mOption = MuSdk.getOption();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so MuSdk's list holds this activity for as long as
        // it lives.
        MuSdk.sActivityArrayList.add(this);
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must be set before the next line, because every resource lookup uses this package name.
        mPackageName = getPackageName();
        setContentView(getLayoutIdentifier("mu_activity_h5"));
        mHandler = new MuH5Handler(this);

        mLaunchUrl = getIntent().getStringExtra(URL);
        // Order matters: views can only be found after setContentView, and initWebView wires
        // mBackText, which initNavigationBar finds first.
        initNavigationBar();
        initWebView();
        initErrorPager();
        UiConfiguration uiConfiguration = mOption.getUiConfiguration();
        // With no configuration the layout's own styling stays in place.
        if (uiConfiguration != null) {
            configurationNavigationBarUi(uiConfiguration);
            configureErrorPagerUi(uiConfiguration);
            configureProgressBarUi(uiConfiguration);
        }

        loadUrl(mLaunchUrl);
    }

    /**
     * Loads a URL and at once hides the navigation and progress bars if the URL asks for that. It
     * never shows them; onPageStarted does. Used for the start URL and for the error-page retry.
     */
    private void loadUrl(String url) {
        mWebView.loadUrl(url);
        if (isHideNavigationBar(url)) {
            mNavigationBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Applies each setting only when it is set: null or zero keeps the layout default. Heights are
     * dp converted to pixels, so 48 dp at density 2.0 gives 96 px, with the float truncated to
     * int. Text sizes go to setTextSize(float), which reads them as sp.
     */
    private void configurationNavigationBarUi(UiConfiguration configuration) {
        if (configuration.getUiNavigationBarBg() != null) {
            mNavigationBar.setBackgroundDrawable(configuration.getUiNavigationBarBg());
        }
        // Editing the existing layout params is enough here, since this runs in onCreate before
        // the first layout pass.
        if (configuration.getUiNavigationBarHeight() != 0) {
            mNavigationBar.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configuration.getUiNavigationBarHeight(), getResources().getDisplayMetrics());
        }
        if (configuration.getUiNavigationBarTitleTextSize() != 0) {
            mTitleText.setTextSize(configuration.getUiNavigationBarTitleTextSize());
        }
        // Only true has an effect; false leaves the layout's typeface as it is.
        if (configuration.isUiNavigationBarTitleTextBold()) {
            mTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (configuration.getUiNavigationBarTitleTextColor() != null) {
            mTitleText.setTextColor(configuration.getUiNavigationBarTitleTextColor());
        }
        // One colour, and below one size, serve the back, close and more texts alike.
        if (configuration.getUiNavigationBarBackTextColor() != null) {
            mBackText.setTextColor(configuration.getUiNavigationBarBackTextColor());
            mCloseText.setTextColor(configuration.getUiNavigationBarBackTextColor());
            mMoreText.setTextColor(configuration.getUiNavigationBarBackTextColor());
        }
        if (configuration.getUiNavigationBarBackText() != null) {
            mBackText.setText(configuration.getUiNavigationBarBackText());
        }
        if (configuration.getUiNavigationBarBackTextSize() != 0) {
            mBackText.setTextSize(configuration.getUiNavigationBarBackTextSize());
            mCloseText.setTextSize(configuration.getUiNavigationBarBackTextSize());
            mMoreText.setTextSize(configuration.getUiNavigationBarBackTextSize());
        }
        if (configuration.getUiNavigationBarBackIcon() != null) {
            // The icon sits at the start of the back text, at its intrinsic size.
            mBackText.setCompoundDrawablesWithIntrinsicBounds(configuration.getUiNavigationBarBackIcon(), null, null, null);
        }
    }

    /**
     * Follows the same rule as the navigation bar: null or zero keeps the default, and width and
     * height are dp converted to pixels.
     */
    private void configureErrorPagerUi(UiConfiguration configuration) {
        if (configuration.getUiErrorText() != null) {
            mErrorDescText.setText(configuration.getUiErrorText());
        }
        if (configuration.getUiErrorTextSize() != 0) {
            mErrorDescText.setTextSize(configuration.getUiErrorTextSize());
        }
        if (configuration.getUiErrorTextColor() != null) {
            mErrorDescText.setTextColor(configuration.getUiErrorTextColor());
        }
        if (configuration.getUiErrorIcon() != null) {
            mErrorIcon.setImageDrawable(configuration.getUiErrorIcon());
        }
        if (configuration.getUiErrorButtonBg() != null) {
            mErrorReloadButton.setBackgroundDrawable(configuration.getUiErrorButtonBg());
        }
        if (configuration.getUiErrorButtonTextColor() != null) {
            mErrorReloadButton.setTextColor(configuration.getUiErrorButtonTextColor());
        }
        if (configuration.getUiErrorButtonTextSize() != 0) {
            mErrorReloadButton.setTextSize(configuration.getUiErrorButtonTextSize());
        }
        if (configuration.getUiErrorButtonText() != null) {
            mErrorReloadButton.setText(configuration.getUiErrorButtonText());
        }
        if (configuration.getUiErrorButtonHeight() != 0) {
            mErrorReloadButton.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configuration.getUiErrorButtonHeight(), getResources().getDisplayMetrics());
        }
        if (configuration.getUiErrorButtonWidth() != 0) {
            mErrorReloadButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configuration.getUiErrorButtonWidth(), getResources().getDisplayMetrics());
        }
    }

    private void configureProgressBarUi(UiConfiguration configuration) {
        if (configuration.getUiProgressBg() != null) {
            mProgressBar.setProgressDrawable(configuration.getUiProgressBg());
        }
    }

    /**
     * Close starts hidden and appears only after a back step inside the WebView; unlike back, it
     * finishes the activity outright. The more text is hidden and gets no listener here.
     */
    private void initNavigationBar() {
        mNavigationBar = findViewById(getIDIdentifier("mu_navigation_bar"));
        mTitleText = findViewById(getIDIdentifier("mu_navigation_title_text"));
        mCloseText = findViewById(getIDIdentifier("mu_navigation_close_text"));
        mBackText = findViewById(getIDIdentifier("mu_navigation_back_text"));
        mMoreText = findViewById(getIDIdentifier("mu_navigation_more_text"));
        mCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCloseText.setVisibility(View.GONE);
        mMoreText.setVisibility(View.GONE);
    }

    private void initErrorPager() {
        mErrorPager = findViewById(getIDIdentifier("mu_error_pager_view"));
        mErrorDescText = findViewById(getIDIdentifier("mu_error_description_text"));
        mErrorIcon = findViewById(getIDIdentifier("mu_error_icon"));
        mErrorReloadButton = findViewById(getIDIdentifier("mu_error_load_again_button"));
        mErrorPager.setVisibility(View.GONE);
        // Retry: reloads the WebView's current URL through loadUrl so the hide flag applies again.
        // The WebView stays invisible for 1000 ms while old content is cleared, then MuH5Handler
        // shows it. If the retry fails within that time, onReceivedError cancels the message, so
        // the error page stays in front.
        mErrorReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.clearView();
                loadUrl(mWebView.getUrl());
                mWebView.setVisibility(View.INVISIBLE);
                mErrorPager.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(MSG_ERROR_RELOAD, 1000);
            }
        });
    }

    /**
     * Resources are resolved by name at run time; Resources.getIdentifier returns 0 when no such
     * resource exists.
     */
    private int getLayoutIdentifier(String name) {
        return getResources().getIdentifier(name, "layout", mPackageName);
    }

    private int getIDIdentifier(String name) {
        return getResources().getIdentifier(name, "id", mPackageName);
    }

    /**
     * Passes the result to the WebView's plugin manager as a system event whose arguments are
     * requestCode, resultCode and data, in that order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWebView.getPluginManager().executeSysEvent(SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MuSdk.sActivityArrayList.remove(this);
        // Drops any pending reload message so it cannot fire after the activity is gone.
        mHandler.removeMessages(MSG_ERROR_RELOAD);
        mWebView.getPluginManager().onDestroy();
    }

    private void initWebView() {
        mWebView = findViewById(getIDIdentifier("mu_webview"));
        mProgressBar = findViewById(getIDIdentifier("mu_progress_bar"));
        // Both host suffixes go to addWhiteUrl before any client is set or any URL is loaded.
        mWebView.addWhiteUrl(".h5portal.example");
        mWebView.addWhiteUrl(".h5mirror.example");
        mWebView.setWebViewClient(new MuWebViewClient(mWebView) {
            // True from an error until the next onPageFinished. While set, it keeps the navigation
            // bar shown so the user can still leave a failed page, even if its URL asks to hide
            // the bar.
            private boolean mHasError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (isHideNavigationBar(url)) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                if (mHasError || !isHideNavigationBar(url)) {
                    mNavigationBar.setVisibility(View.VISIBLE);
                } else {
                    mNavigationBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // onReceivedError runs before onPageFinished for the same load, so the flag keeps
                // the error page up. It is then cleared for the next load.
                if (!mHasError) {
                    mErrorPager.setVisibility(View.GONE);
                }
                mHasError = false;
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressBar.setVisibility(View.GONE);
                mErrorPager.setVisibility(View.VISIBLE);
                mNavigationBar.setVisibility(View.VISIBLE);
                mHasError = true;
                // Cancels a pending retry message, which leaves the WebView invisible behind the
                // error page.
                mHandler.removeMessages(MSG_ERROR_RELOAD);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Checked first, so a URL carrying "_newWebview=1" opens a new activity even when
                // it is http or https, and it never loads here.
                if (handleOpenNewActivity(url)) {
                    return true;
                }
                // Web and data URLs stay in this WebView, and the navigation bar is set from the
                // URL before loading.
                if (url.startsWith("file://") || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("data:")) {
                    if (isHideNavigationBar(url)) {
                        mNavigationBar.setVisibility(View.GONE);
                    } else {
                        mNavigationBar.setVisibility(View.VISIBLE);
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Any other scheme goes to the system as a browsable VIEW intent; clearing
                // component and selector leaves the match to the URI alone. If no activity handles
                // it, the failure is logged and true is still returned, so the WebView does not
                // try to load it.
                try {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    it.addCategory(Intent.CATEGORY_BROWSABLE);
                    it.setComponent(null);
                    it.setSelector(null);
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    MuLog.error("webview", "ActivityNotFoundException url=" + url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new MuWebChromeClient(mWebView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleText.setText(title);
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release only: steps back in WebView history and shows close. With no
                // history it returns false, so the activity's usual back handling runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        mCloseText.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return false;
            }
        });
        mBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back text steps back through WebView history and finishes the activity once
                // there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    mCloseText.setVisibility(View.VISIBLE);
                } else {
                    MuH5Activity.this.finish();
                }
            }
        });
    }

    /**
     * Starts another MuH5Activity for URLs flagged "_newWebview=1" and reports whether it did.
     * String.replace rewrites each occurrence to "_newWebview=0". If that URL then reaches
     * shouldOverrideUrlLoading in the new activity, it loads there instead of opening yet another
     * one.
     */
    private boolean handleOpenNewActivity(String url) {
        if (isOpenNewActivityToLoadUrl(url)) {
            Intent intent = new Intent(this, MuH5Activity.class);
            intent.putExtra(MuH5Activity.URL, url.replace("_newWebview=1", "_newWebview=0"));
            startActivity(intent);
            return true;
        }
        return false;
    }

    private boolean isOpenNewActivityToLoadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int indexOf = url.indexOf("?");
        if (indexOf == -1) {
            return false;
        }
        url = url.substring(indexOf);
        if (!TextUtils.isEmpty(url) && url.contains("_newWebview=1")) {
            return true;
        }
        return false;
    }

    private boolean isHideNavigationBar(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int indexOf = url.indexOf("?");
        if (indexOf == -1) {
            return false;
        }
        url = url.substring(indexOf);
        if (!TextUtils.isEmpty(url) && url.contains("_hideNav=1")) {
            return true;
        }
        return false;
    }

    /**
     * Static and holding the activity weakly, so a delayed message does not keep a finished
     * activity in memory. A message whose activity is gone is ignored.
     */
    private static class MuH5Handler extends Handler {
        private WeakReference<MuH5Activity> mActivityWeakReference;

        public MuH5Handler(MuH5Activity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MuH5Activity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ERROR_RELOAD:
                    activity.mWebView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
