/*
 * Binds the recharge success screen's eleven views to fields of WalletRechargeSucActivity through
 * ButterKnife, then clears them again. bind looks each view up by id in source, casts it to the
 * field's declared type and stores it. unbind sets the same eleven fields back to null, so the
 * fields hold views only between the two calls.
 */
package com.elrevan.sytalor.app.wallet;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * Assigns the activity's annotated fields directly, so their names here must match the fields in
 * the activity.
 */
public class WalletRechargeSucActivity$$ViewBinder<T extends com.elrevan.sytalor.app.wallet.WalletRechargeSucActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails, naming the quoted field, when an id is not found in source.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each cast below throws ClassCastException if the view under that id is of another class.
        // If a layout changes a widget's type, the activity's field type and the cast here must
        // change with it.
        target.gifView = (android.widget.ImageView) finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
        target.amount = (android.widget.TextView) finder.findRequiredView(source, R.id.amount, "field 'amount'");
        target.youhui = (android.widget.TextView) finder.findRequiredView(source, R.id.youhui, "field 'youhui'");
        target.name = (android.widget.TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
        target.shopAmount = (android.widget.TextView) finder.findRequiredView(source, R.id.shop_amount, "field 'shopAmount'");
        target.rlShopAmount = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_shop_amount, "field 'rlShopAmount'");
        target.payway = (android.widget.TextView) finder.findRequiredView(source, R.id.payway, "field 'payway'");
        target.paytime = (android.widget.TextView) finder.findRequiredView(source, R.id.paytime, "field 'paytime'");
        target.payno = (android.widget.TextView) finder.findRequiredView(source, R.id.payno, "field 'payno'");
        target.type = (android.widget.TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
        // gifView2 is looked up under its own id, gif_view2, so it is a different view from
        // gifView and both ids must be present.
        target.gifView2 = (android.widget.ImageView) finder.findRequiredView(source, R.id.gif_view2, "field 'gifView2'");
    }

    /**
     * Clears every binding so the activity no longer holds its views.
     */
    @Override public void unbind(T target) {
        // The set of fields cleared here must match the set bound in bind, or a view stays
        // referenced after unbinding.
        target.gifView = null;
        target.amount = null;
        target.youhui = null;
        target.name = null;
        target.shopAmount = null;
        target.rlShopAmount = null;
        target.payway = null;
        target.paytime = null;
        target.payno = null;
        target.type = null;
        target.gifView2 = null;
    }
}
