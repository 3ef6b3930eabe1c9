/*
 * Shows a payment-method dialog with buttons only for the channels passed in: UnionPay, LLYT and
 * RFID. When RFID is offered, a background request fetches the card balance. The RFID button is
 * enabled only if that balance covers the amount. A button click reports its channel to the
 * registered listener and then dismisses the dialog. Dismissal cancels any pending balance
 * request. A response error with code -2 also clears cached e-card data and marks school business
 * accounts as not opened.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrevan.dialog.SimpleDialog;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;
import com.elrevan.sytalor.R;

import java.util.List;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessAccountStatus;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_school.ECardInfo;
import thrift.auto_gen.axinpay_school.ECardStatus;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.auto_gen.axinpay_school.SchoolService.GetEcardinfoResponse;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.Executor;

public class ChoosePayChannelDialog extends SimpleDialog implements DialogInterface.OnDismissListener {
    FrameLayout mBtnUnionPay;
    FrameLayout mBtnLianlianPay;
    FrameLayout mBtnRfidPay;

    TextView mRfidBalance;
    ProgressBar mQueryProgress;

    private List<PayChannel> mPayChannelList;
    private OnPayChannelSelectedListener mOnPayChannelSelectedListener;
    private float mAmount;

    private QueryRFIDBalanceTask mQueryRFIDBalanceTask;
    public static boolean sVerifiedECardPassword = false;

    /**
     * Registers itself as its own dismiss listener so that closing the dialog cancels the balance
     * request. The list is only read later in onCreate, so a null list fails there with a
     * NullPointerException.
     */
    public ChoosePayChannelDialog(Context context, List<PayChannel> payChannels, float amount) {
        super(context);
        mPayChannelList = payChannels;

        this.setOnDismissListener(this);
        mAmount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付方式");
        setContentView(R.layout.choose_pay_type_dialog);

        mBtnUnionPay = (FrameLayout)findViewById(R.id.btn_union_pay);
        mBtnLianlianPay = (FrameLayout)findViewById(R.id.btn_lianlian_pay);

        mRfidBalance = (TextView)findViewById(R.id.rfid_balance);
        mQueryProgress = (ProgressBar)findViewById(R.id.query_progress);
        mBtnRfidPay = (FrameLayout)findViewById(R.id.btn_rfid_pay);

        boolean unionPayable = false;
        boolean llPayable = false;
        boolean rfidPayable = false;

        // Duplicate entries are harmless and unknown channels are ignored; with an empty list all
        // three buttons end up hidden.
        for(PayChannel channel : mPayChannelList) {
            if (channel == PayChannel.UnionPay) {
                unionPayable = true;
            } else if (channel == PayChannel.LLYT) {
                llPayable = true;
            } else if (channel == PayChannel.RFID) {
                rfidPayable = true;
            }
        }
        mBtnUnionPay.setVisibility(unionPayable ? View.VISIBLE : View.GONE);
        mBtnLianlianPay.setVisibility(llPayable ? View.VISIBLE : View.GONE);
        mBtnRfidPay.setVisibility(rfidPayable ? View.VISIBLE : View.GONE);

        // The balance request runs only when the RFID button is shown, so mQueryRFIDBalanceTask
        // stays null otherwise.
        if (rfidPayable) {
            queryRFIDBalance();
        }

        mBtnUnionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnUnionPayClick(v);
            }
        });

        mBtnLianlianPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnLianLianPayClick(v);
            }
        });

        mBtnRfidPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnRFIDPayClick(v);
            }
        });
    }

    /**
     * Runs the e-card info request through the DoAxfRequestTask callbacks: onLoadStart first, then
     * either onSuccess or onError, with onLoadEnd hiding the spinner.
     */
    private class QueryRFIDBalanceTask extends DoAxfRequestTask<GetEcardinfoResponse> {
        protected QueryRFIDBalanceTask(Context context) {
            super(context);
        }

        @Override
        protected GetEcardinfoResponse doRequest(Object... objects) throws Throwable {
            CustomerMessageFactory factory = new CustomerMessageFactory();
            BaseRequest baseRequest = factory.createBaseRequest(getContext());

            return new SchoolService().getEcardinfo(newExecuter(GetEcardinfoResponse.class), baseRequest);
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();

            // The RFID button stays disabled from here until a successful response with enough
            // balance; neither the error path nor a non-OK card status enables it again.
            mBtnRfidPay.setEnabled(false);
            mRfidBalance.setText("饭卡余额(剩余: 查询中...)");
            mQueryProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadEnd() {
            super.onLoadEnd();

            mQueryProgress.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(GetEcardinfoResponse getEcardinfoResponse) {
            super.onSuccess(getEcardinfoResponse);

            ECardInfo eCardInfo = getEcardinfoResponse.ecardInfo;
            if (eCardInfo.status == ECardStatus.OK) {
                // The balance string must parse as an integer, or parseInt throws
                // NumberFormatException. The int is widened to float for the comparison: a balance
                // of "12" against an amount of 12.5 gives 12.0 >= 12.5, which is false, so the
                // button stays disabled and the label shows the insufficient text.
                int balance = Integer.parseInt(getEcardinfoResponse.ecardInfo.card_balance);
                boolean balanceEnough = balance >= mAmount;
                mBtnRfidPay.setEnabled(balanceEnough);

                if (balanceEnough) {
                    mBtnRfidPay.setEnabled(true);
                    mRfidBalance.setText(String.format("饭卡余额(剩余: %s)", Integer.parseInt(getEcardinfoResponse.ecardInfo.card_balance)));
                } else {
                    mRfidBalance.setText(String.format("饭卡余额(剩余: %s, 余额不足)", Integer.parseInt(getEcardinfoResponse.ecardInfo.card_balance)));
                }
            } else {
                // Card status is not OK: the balance is still shown, with a dash, and the button
                // keeps the disabled state set in onLoadStart.
                mRfidBalance.setText(String.format("饭卡余额(剩余: %s, -)", Integer.parseInt(getEcardinfoResponse.ecardInfo.card_balance)));
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

            // error code -2: reset cached e-card data and mark the school account as not opened
            if (throwable instanceof Executor.ParseResponseErrorException && ((Executor.ParseResponseErrorException) throwable).getCode() == -2) {
                ECard.getInstance().seteCardInfo(null);
                ECard.getInstance().seteCardErrorInfo(null);
                ECard.getInstance().save();

                // Every account whose type is School is set to NotOpened; AXFUser.save is called
                // after the loop so all changes are written together.
                for (BusinessAccount b : AXFUser.getInstance().getCustomerInfo().business_accounts) {
                    if (b.type == BusinessAccountType.School) {
                        b.status = BusinessAccountStatus.NotOpened;
                    }
                }
                AXFUser.getInstance().save();
            }
            // The failure text is set for every error, including the -2 case handled above.
            mRfidBalance.setText("饭卡余额(剩余: 查询失败)");
        }
    }

    private void queryRFIDBalance() {
        // A new task is created on each call, and the field keeps the latest one so onDismiss can
        // cancel it.
        mQueryRFIDBalanceTask = new QueryRFIDBalanceTask(this.getContext());
        mQueryRFIDBalanceTask.execute();
    }

    /**
     * The listener, if any, is told the channel before dismiss; with no listener set, the click
     * only closes the dialog.
     */
    public void onBtnUnionPayClick(View view) {
        if (mOnPayChannelSelectedListener != null) {
            mOnPayChannelSelectedListener.onPayChannedSelected(PayChannel.UnionPay);
        }
        dismiss();
    }

    public void onBtnLianLianPayClick(View view) {
        if (mOnPayChannelSelectedListener != null) {
            mOnPayChannelSelectedListener.onPayChannedSelected(PayChannel.LLYT);
        }
        dismiss();
    }

    public void onBtnRFIDPayClick(View view) {
        if (mOnPayChannelSelectedListener != null) {
            mOnPayChannelSelectedListener.onPayChannedSelected(PayChannel.RFID);
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The task is null when RFID was not offered; cancel is requested with true even if the
        // request has already finished.
        if (mQueryRFIDBalanceTask != null) {
            mQueryRFIDBalanceTask.cancel(true);
        }
    }

    /**
     * Called once per button click with the channel of that button, before the dialog is
     * dismissed.
     */
    public interface OnPayChannelSelectedListener {
        void onPayChannedSelected(PayChannel payChannel);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns
     * notification off.
     */
    public void setOnPayChannedSelectedListener(OnPayChannelSelectedListener l) {
        mOnPayChannelSelectedListener = l;
    }
}
