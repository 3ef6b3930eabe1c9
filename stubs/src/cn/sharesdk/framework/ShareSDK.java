/*
 * Stand-in for ShareSDK (cn.sharesdk), which the registry does not serve. It has only the members
 * the app calls. There is no share service behind it: initSDK keeps the context, getPlatform hands
 * out the named platform (QQ, QZone, Wechat, WechatMoments), whose share() finds no client app.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The named platform; null for an unknown name or before initSDK. */
    public static Platform getPlatform(String name) {
        if (sContext == null) {
            return null;
        }
        if (QQ.NAME.equals(name)) {
            return new QQ(sContext);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(sContext);
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(sContext);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(sContext);
        }
        return null;
    }
}
