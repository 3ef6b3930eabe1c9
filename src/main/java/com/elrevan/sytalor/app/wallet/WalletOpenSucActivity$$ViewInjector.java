package com.elrevan.sytalor.app.wallet;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.GifView;

public class WalletOpenSucActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is missing from the layout. The string names the field in
     * that failure.
     */
    public static void inject(ButterKnife.Finder finder, final WalletOpenSucActivity target, Object source) {
        target.gifView = (GifView) finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
        target.type = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
        target.zhuanru = (Button) finder.findRequiredView(source, R.id.zhuanru, "field 'zhuanru'");
        target.zanbu = (Button) finder.findRequiredView(source, R.id.zanbu, "field 'zanbu'");
    }

    /**
     * Drops every view reference, so the fields are null again until the next inject.
     */
    public static void reset(WalletOpenSucActivity target) {
        target.gifView = null;
        target.type = null;
        target.zhuanru = null;
        target.zanbu = null;
    }
}
