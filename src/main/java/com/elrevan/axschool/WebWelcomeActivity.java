/*
 * Web page screen with its own layout that hides the inherited action bar and uses back, refresh
 * and close image buttons in its place. Back and refresh act on the page's WebView when one
 * exists, and close finishes the screen. The hardware Back key steps back through page history
 * before leaving.
 */
package com.elrevan.axschool;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elrevan.app.WebPageActivity;
import com.elrevan.sytalor.R;

public class WebWelcomeActivity extends WebPageActivity {


    /**
     * The layout must contain the progress, btn_refresh, btn_close, btn_back and action_bar ids
     * that onCreate looks up.
     */
    @Override
    public int getLayoutResoureceID() {
        return R.layout.web_welcome;
    }


    private ProgressBar mProgress;

    private ImageView mRefreshImg;
    private ImageView mCloseImg;
    private ImageView mBackImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProgress = (ProgressBar)findViewById(R.id.progress);

        // The action bar id comes from com.qiniu.R; hiding it leaves the image buttons as the only
        // page navigation.
        View view = findViewById(com.qiniu.R.id.action_bar);
        view.setVisibility( View.GONE);

        mRefreshImg = (ImageView)findViewById(R.id.btn_refresh);
        mRefreshImg.setOnClickListener(OnRefreshBtnClickListener);

        mCloseImg = (ImageView)findViewById(R.id.btn_close);
        mCloseImg.setOnClickListener(OnCloseBtnClickListener);

        mBackImg = (ImageView)findViewById(R.id.btn_back);
        mBackImg.setOnClickListener(OnBackBtnClickListener);
    }

    /**
     * Field initializers run at construction, before onCreate, so these listeners already exist
     * when onCreate attaches them.
     */
    View.OnClickListener OnBackBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(getWebView()!=null){
                getWebView().goBack();
            }
        }
    };

    View.OnClickListener OnRefreshBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(getWebView()!=null){
                getWebView().reload();
            }
        }
    };

    View.OnClickListener OnCloseBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has no history, the key falls through to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
