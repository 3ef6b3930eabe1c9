/*
 * Opens the ShareSDK one-key share dialog with fixed title, text, image and site values, and
 * substitutes different content when the chosen platform is Sina Weibo. The stored Context is used
 * both to initialize the SDK and to show the dialog.
 */
package com.elrevan.sharesdk;

import android.content.Context;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareSDKAPI {
    private Context mContext;

    public ShareSDKAPI(Context context) {
        mContext = context;
    }

    private void init() {
        ShareSDK.initSDK(mContext);
    }

    /**
     * Initializes the SDK on every call before building the share, so callers need no separate
     * setup step.
     */
    public void goShare() {
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("TaskName");
        oks.setTitleUrl(Environment.getExternalStorageDirectory() + "/test.png");
        oks.setText("Test");
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/test.png");
        oks.setUrl("url");
        oks.setSite("Test");

        // 新浪微博单独设置分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Runs for the chosen platform just before sharing; for Sina Weibo, only the text
                // and image are replaced and the link is cleared.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText("Test");
                    paramsToShare.setImagePath("mImgPath");
                    paramsToShare.setUrl(null);
                }
            }
        });
        oks.show(mContext);
    }
}
