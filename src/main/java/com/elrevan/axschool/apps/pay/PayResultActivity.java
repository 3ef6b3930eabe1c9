/*
 * Shows the outcome of a payment from values passed as intent extras: success flag, amount, tips,
 * trade summary, payment channel and what was paid for. onCreate reads the extras, derives the
 * title and result label from the PayForExt, binds the views with ButterKnife and fills them;
 * onPostCreate then styles the action bar's right button, which shows "完成" and closes the screen.
 * Labels for the payment purpose and channel come from two lookup methods that fall back to fixed
 * defaults.
 */
package com.elrevan.axschool.apps.pay;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.sytalor.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_common.PayFor;

public class PayResultActivity extends AXActionBarActivity {
	public static final String EXTRA_IS_SUCCESS = "is_success";
	public static final String EXTRA_PAY_AMOUNT = "pay_amount";
    public static final String EXTRA_PAY_FOR = "pay_for";
    public static final String EXTRA_PAY_FOR_EXT = "pay_for_ext";
	public static final String EXTRA_TRADE_SUMMARY = "trade_summary";
	public static final String EXTRA_PAY_TIPS = "pay_tips";
	public static final String EXTRA_PAY_TYPE = "pay_type";

    @Bind(com.qiniu.R.id.icon)ImageView mIcon;
    @Bind(R.id.result)TextView mResult;
    @Bind(R.id.amount)TextView mAmount;
    @Bind(R.id.notice)TextView mNotice;
    @Bind(R.id.type)TextView mType;
    @Bind(R.id.pay_time)TextView mPayTime;
    @Bind(com.elrevan.push.R.id.status)TextView mStatus;
    @Bind(R.id.pay_type)TextView mPayType;

    @Override
    public int getActionBarID() {
        return R.layout.payresult_action_bar;
    }

    @Override
    public String getViewName() {
        return "pay_result";
    }

    @Override
    public String[] getShowViewArgs() {
        // The success flag is passed to the base class as the string "true" or "false", and a
        // missing extra gives "false".
        return new String[]{
                String.valueOf(getIntent().getBooleanExtra(EXTRA_IS_SUCCESS, false))
        };
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        boolean isSuccess = getIntent().getBooleanExtra(EXTRA_IS_SUCCESS, false);
        String payAmount = getIntent().getStringExtra(EXTRA_PAY_AMOUNT);
        String payTips = getIntent().getStringExtra(EXTRA_PAY_TIPS);
        String tradeSummary = getIntent().getStringExtra(EXTRA_TRADE_SUMMARY);
        PayType payType = (PayType) getIntent().getSerializableExtra(EXTRA_PAY_TYPE);
        PayFor payFor = (PayFor) getIntent().getSerializableExtra(EXTRA_PAY_FOR);
        PayForExt payForExt = (PayForExt) getIntent().getSerializableExtra(EXTRA_PAY_FOR_EXT);
        // A PayForExt extra takes priority; when only PayFor is sent it is converted with
        // PayForExt.valueOf, and when both are missing the labels fall back to "支付".
        if(payForExt == null && payFor != null){
            payForExt = PayForExt.valueOf(payFor);
        }

        // For RechargeMobile the title becomes "充值结果".
        setTitle(String.format("%s结果", getPayForName(payForExt)));
        // The layout has to be set before ButterKnife.bind, since binding looks the required views
        // up in it.
        setContentView(getLayoutID());
        ButterKnife.bind(this);

        mIcon.setImageResource(isSuccess ? R.drawable.ico17: com.elrevan.axpay.R.drawable.ico02);
        mResult.setText(getPayForName(payForExt) + (isSuccess ? "成功" : "失败"));
        mAmount.setText(String.format("¥%s", Util.formatAmount(payAmount, 2)));
        // Tips appear only on success; a failed payment shows "-".
        mNotice.setText(isSuccess ? payTips : "-");
        mType.setText(tradeSummary);
        // The time shown is when this screen is created, formatted in the device's default locale,
        // not a time taken from the extras.
        mPayTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        mStatus.setText(isSuccess ? "支付成功" : "支付失败");
        mPayType.setText(getPayTypeName(payType));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View actionBarView = getActionBarView();
        ImageView rightButtonBG = (ImageView) actionBarView.findViewById(com.elrevan.axpay.R.id.ico_right);
        DisplayMetrics m = getResources().getDisplayMetrics();
        // Five density-independent pixels top and bottom, rounded: at density 2.0 that is 10 px,
        // at 1.5 it is 8 px.
        rightButtonBG.setPadding(0, Math.round(5 * m.density), 0, Math.round(5 * m.density));
        ((TextView) actionBarView.findViewById(com.elrevan.axpay.R.id.txt_right)).setTextColor(0xFF005056);
    }

    /**
     * Recharge kinds map to "充值", school fees to "缴费", and every other value, including null and
     * AxdRechargeECard, to "支付".
     */
    private String getPayForName(PayForExt payFor) {
        String name = "支付";
        if(payFor != null){
            if(payFor == PayForExt.RechargeECard || payFor == PayForExt.RechargeMobile
                    || payFor == PayForExt.OMRechargeECard || payFor == PayForExt.OMRechargeMobile)
                name = "充值";
            else if(payFor == PayForExt.SchoolFee || payFor == PayForExt.SchoolingFee){
                name = "缴费";
            }else if(payFor == PayForExt.AxdRechargeECard){
                name = "支付";
            }
        }
        return name;
    }

    /**
     * Maps each listed channel to its display name; null and any unlisted value such as none show
     * "-".
     */
    private String getPayTypeName(PayType channel) {
        String name = "-";
        if(channel != null){
            if(channel == PayType.LLYT){
                name = "连连银通";
            }else if(channel == PayType.UnionPay){
                name = "中国银联";
            }else if(channel == PayType.RFID){
                name = "一卡通";
            }
            else if(channel == PayType.AnXinDai){
                name = "安心借";
            }
            else if(channel == PayType.BindPay){
                name = "绑定支付";
            }
            else if(channel == PayType.CCBWapPay){
                name = "建行支付";
            }
        }
        return name;
    }

    @Override
    public boolean rightButtonEnabled() {
        return true;
    }

    @Override
    public int getRightButtonImageId() {
        return R.drawable.bg_bot_save;
    }

    @Override
    public String getRightButtonText() {
        return "完成";
    }

    @Override
    public void onRightButtonClick(View view) {
        // The base handler runs before the activity finishes.
        super.onRightButtonClick(view);
        this.finish();
    }

	/**
	 * Used by onCreate as the content layout.
	 */
	public int getLayoutID() {
		return R.layout.pay_result;
	}
}
