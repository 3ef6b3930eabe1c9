/*
 * Process-wide holder for one persisted ShareContent, loaded once by initialize() and read through
 * getInstance(), which throws until initialize() has run.
 */
package com.elrevan.axschool.data;

import android.content.Context;
import android.util.Log;

import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

import thrift.auto_gen.axinpay_school.ShareContent;

public class ShareNotice extends AbsSharedPreferencesData {

    private static ShareNotice sInstance;

    public static void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new ShareNotice(context.getApplicationContext());
            sInstance.load();
        }
    }

    public static ShareNotice getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must call initialize() before use");
        }

        return sInstance;
    }


    @Persist
    private ShareContent mShareContent;


    public ShareNotice(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return null;
    }

    public void setShowShareNotice(ShareContent shareContent) {
        mShareContent = shareContent;
    }

    public boolean getSharedShowFlag() {
        // False when no content is set or its reward_enabled flag is off.
        return mShareContent != null && mShareContent.reward_enabled;
    }

    public ShareContent getShareContent() {
        return mShareContent != null ? mShareContent : null;
    }

    @Override
    public void save() {
        Log.v("AbsSharedPreferencesData", "save share");
        super.save();
    }
}
