/*
 * Binds the success screen's views to the activity's fields. bind finds a GIF view, the type label
 * and two buttons by id in the source, and unbind nulls the same fields, so the fields hold views
 * only between the two calls.
 */
package com.elrevan.sytalor.app.wallet;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.GifView;

public class WalletOpenSucActivity$$ViewBinder<T extends WalletOpenSucActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes findRequiredView throw, naming the field.
        target.gifView = (GifView) finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
        target.type = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
        target.zhuanru = (Button) finder.findRequiredView(source, R.id.zhuanru, "field 'zhuanru'");
        target.zanbu = (Button) finder.findRequiredView(source, R.id.zanbu, "field 'zanbu'");
    }

    @Override public void unbind(T target) {
        target.gifView = null;
        target.type = null;
        target.zhuanru = null;
        target.zanbu = null;
    }
}
