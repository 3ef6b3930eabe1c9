/*
 * A dialog that lets the user pick one of the offered payment channels and passes it to the
 * subclass through onChargeTypeSelected. The constructor keeps the channel list, and onCreate
 * shows only the buttons for channels in it. Each button click logs a view event with the channel
 * name, reports the channel and dismisses the dialog. Showing the dialog logs a Show event before
 * any show listener set by a caller runs.
 */
package com.elrevan.axschool.apps.axf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrevan.dialog.SimpleDialog;
import com.elrevan.event.EventCollectorPlus;
import com.elrevan.userbehaviourcollector.ViewEvent;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.PayChannel;

public abstract class SelectPayTypeDialog extends SimpleDialog {

    private List<PayChannel> channelList;

    public SelectPayTypeDialog(Context context,List<PayChannel> channelList) {
        super(context);
        this.channelList = channelList;
        // A null or empty list falls back to UnionPay alone, so only the UnionPay button is
        // visible.
        if (Util.isEmpty(this.channelList)) {
            this.channelList = new ArrayList<>();
            this.channelList.add(PayChannel.UnionPay);
        }
        // Goes through the overridden setOnShowListener, so innerOnShowListener is installed on
        // the dialog and this empty listener is only stored as the chained one.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_pay_type_dialog);
        // Binds after setContentView, so the generated binder can find the buttons.
        ButterKnife.bind(this);

        updateView();
    }

    private void updateView() {
        // GONE takes buttons for channels not in the list out of the layout entirely.
        findViewById(R.id.btn_pay_by_axd).setVisibility(channelList.contains(PayChannel.AnXinDai) ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_pay_by_up).setVisibility(channelList.contains(PayChannel.UnionPay) ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_pay_by_ccb_wap).setVisibility(channelList.contains(PayChannel.CCBWapPay) ? View.VISIBLE : View.GONE);

    }

    @OnClick(R.id.btn_pay_by_axd)
    public void onBtnPayByAxdClick(View view) {
        EventCollectorPlus.onViewEvent(getContext(), "select_pay_type", ViewEvent.Dismiss, PayChannel.AnXinDai.name());
        onChargeTypeSelected(PayChannel.AnXinDai);
        // Dismisses only after the subclass has handled the selected channel.
        dismiss();
    }

    @OnClick(R.id.btn_pay_by_up)
    public void onBtnPayByUpClick(View view) {
        EventCollectorPlus.onViewEvent(getContext(), "select_pay_type", ViewEvent.Dismiss, PayChannel.UnionPay.name());
        onChargeTypeSelected(PayChannel.UnionPay);
        dismiss();
    }

    @OnClick(R.id.btn_pay_by_ccb_wap)
    public void onBtnPayByCCBWapClick(View view) {
        EventCollectorPlus.onViewEvent(getContext(), "select_pay_type", ViewEvent.Dismiss, PayChannel.CCBWapPay.name());
        onChargeTypeSelected(PayChannel.CCBWapPay);
        dismiss();
    }

    /**
     * Listener set by a caller, or null; innerOnShowListener calls it after logging.
     */
    private OnShowListener onShowListener;
    private DialogInterface.OnShowListener innerOnShowListener = new OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            EventCollectorPlus.onViewEvent(getContext(), "select_pay_type", ViewEvent.Show);
            if (onShowListener != null) {
                onShowListener.onShow(dialogInterface);
            }
        }
    };

    /**
     * Stores the listener, which innerOnShowListener calls after logging the Show event.
     */
    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
        super.setOnShowListener(innerOnShowListener);
    }

    public abstract void onChargeTypeSelected(PayChannel channel);
}
