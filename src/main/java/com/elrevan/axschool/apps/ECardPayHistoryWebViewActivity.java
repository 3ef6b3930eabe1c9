/*
 * Shows the e-card history as a web page with the same dismissible notice as the list screen.
 * onCreate finds the notice view and loads the saved notice state. It then sets the web view to
 * fit wide pages to the screen and shows or hides the notice.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elrevan.app.WebPageActivity;
import com.elrevan.sytalor.R;

import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

public class ECardPayHistoryWebViewActivity extends WebPageActivity {

    private PersistData mPersistData;

    View mNoticeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // notice_container must be in the layout from getLayoutResoureceID; if it is missing,
        // findViewById returns null and updateNoticeView throws.
        mNoticeContainer = findViewById(R.id.notice_container);

        mPersistData = new PersistData(this);
        mPersistData.load();

        WebView webView = this.getWebView();
        // Together, these two settings make the page use a wide viewport and open zoomed out to
        // fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        updateNoticeView();
    }

    @Override
    public int getLayoutResoureceID() {
        return R.layout.ecard_pay_history_web_view;
    }

    private void updateNoticeView() {
        mNoticeContainer.setVisibility( mPersistData.needShow() ? View.VISIBLE : View.GONE);
    }

    public void onBtnHideNoticeClick(View view){
        mPersistData.setNeedShow(false);
        mPersistData.save();
        updateNoticeView();
    }

    @Override
    public String getViewName() {
        return "my_ecard_pay_history_web";
    }

    /**
     * Uses the same rule as the list screen's PersistData, where the notice stays hidden until
     * VERSION changes. It is stored under its own preference name, so hiding the notice here does
     * not hide it on the list screen.
     */
    public static class PersistData extends AbsSharedPreferencesData {
        public static final int VERSION = 1;

        @Persist
        private boolean needShow = true;
        @Persist
        private int version;

        public PersistData(Context context) {
            super(context);
        }

        @Override
        public String getName() {
            return "ecard_pay_history_web_page_activity";
        }

        public boolean needShow() {
            return needShow || (version != VERSION);
        }

        public void setNeedShow(boolean needShow) {
            this.needShow = needShow;
        }

        @Override
        public void save() {
            this.version = VERSION;
            super.save();
        }
    }
}
