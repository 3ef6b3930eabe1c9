/*
 * Stand-in for ShareSDK's one-key share callback (see cn.sharesdk.framework.ShareSDK): lets the
 * caller change what goes to one platform.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
