/*
 * Shows a full-width bottom sheet of actions for the page loaded in a given WebView: open it in an
 * external browser, copy its URL to the clipboard, or reload it. The WebView is held from
 * construction until dismiss, which clears the reference. Every click handled while the reference
 * is set ends by dismissing, so each dialog instance serves a single action.
 */
package com.elrevan.sytalor.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;
import com.elrevan.sytalor.R;

public class WebPageMoreDialog extends Dialog {

    WebView mWebView;

    public WebPageMoreDialog(Activity activity, WebView webView) {
        super(activity, R.style.BottomDialogSimple);
        mWebView = webView;
        setContentView(R.layout.dialog_web_page_more);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Sets the window width to the screen width in pixels and anchors the window at the
        // bottom, so the sheet spans edge to edge.
        attrs.width = activity.getResources().getDisplayMetrics().widthPixels;
        attrs.gravity = Gravity.BOTTOM;
        attrs.horizontalMargin = 0;
        window.setAttributes(attrs);
    }


    public void onViewClicked(View view) {
        // Once dismiss has cleared the WebView, further clicks return here without acting or
        // dismissing again.
        if (mWebView == null) return;
        switch (view.getId()) {
            case R.id.btn_open_in_browser:
                // A null or empty URL leaves no page to open, so a toast is shown instead of
                // starting the view intent.
                if (!TextUtils.isEmpty(mWebView.getUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl()));
                    getContext().startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "网络链接错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_copy_link:
                String currentUrl = mWebView.getUrl();
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the current URL with no clip label; the toast that follows is shown
                // whether or not a URL was present.
                cmb.setPrimaryClip(ClipData.newPlainText(null, currentUrl));
                Toast.makeText(getContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_refresh:
                // Runs window.location.reload() inside the page by loading a javascript: URL,
                // which reloads the document's current location.
                mWebView.loadUrl("javascript:window.location.reload();");
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Clearing the reference means this dialog no longer keeps the WebView reachable, and it
        // turns onViewClicked into a no-op from here on.
        mWebView = null;
        super.dismiss();
    }


}
