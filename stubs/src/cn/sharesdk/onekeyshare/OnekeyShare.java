/*
 * Stand-in for ShareSDK's one-key share (see cn.sharesdk.framework.ShareSDK). With no platform
 * client on hand, show() hands the text and link to the system's share sheet.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    private final Platform.ShareParams mParams = new Platform.ShareParams();
    private String mTitle;
    private ShareContentCustomizeCallback mCallback;

    public void setTitle(String title) {
        mTitle = title;
        mParams.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        mParams.setText(text);
    }

    public void setImagePath(String imagePath) {
        mParams.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        mParams.setUrl(url);
    }

    /**
     * The site is ignored here, unlike ShareSDK, which passes it on when sharing to QZone.
     */
    public void setSite(String site) {
    }

    /**
     * The callback is kept but never called, unlike ShareSDK, which calls it before each
     * platform's share.
     */
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        String text = mParams.getText();
        if (mParams.getUrl() != null) {
            text = text + " " + mParams.getUrl();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, mTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
