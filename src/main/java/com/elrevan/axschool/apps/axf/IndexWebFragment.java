/*
 * Shows the page named by the EXTRA_URL argument in a WebView with a progress bar, so the fragment
 * must be created with that argument set. Loads of that same URL stay in this WebView, any other
 * link opens WebWelcomeActivity with its URL, and the chrome client drives the bar from the page's
 * load progress.
 */
package com.elrevan.axschool.apps.axf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elrevan.app.BaseFragment;
import com.elrevan.axpay.R;
import com.elrevan.axschool.WebWelcomeActivity;

public class IndexWebFragment extends BaseFragment {

    public static final String EXTRA_URL = "web_url";
    private ProgressBar mProgress;
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.web_view, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);

        webView = (WebView) view.findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The match is exact, so a changed query or fragment counts as another page. Returning
            // true in both branches stops the WebView from navigating on its own.
            if (url.equals(getArguments().getString(EXTRA_URL))) {
              webView.loadUrl(url);
            }else{
              Intent intent = new Intent(getActivity(), WebWelcomeActivity.class);
              intent.putExtra("url", url);
              startActivity(intent);
            }

            return true;
          }

        });
        webView.setWebChromeClient(chromeListen);
        webView.loadUrl(getArguments().getString(EXTRA_URL));
        return view;
    }

    WebChromeClient chromeListen = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar is shown and advanced, and at 100 it is hidden, so it reappears
            // for each new load.
            if (newProgress < 100) {
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(newProgress);
            } else {
                mProgress.setProgress(newProgress);
                mProgress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

    };

}
