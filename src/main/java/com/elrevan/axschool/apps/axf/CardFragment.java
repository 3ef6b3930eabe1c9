/*
 * Shows the campus-card top-up screen: an amount picker, a charge button and a notice about the
 * AXD credit. onCreateView binds the views and registers two local broadcast receivers and a
 * credit listener, and each of them redraws those views; onDestroyView removes all three, so the
 * two methods must stay paired. onViewCreated attaches the child SchoolCardFragment and runs
 * updateView. A button tap passes card checks to chargeECard, which either opens the AXD activity
 * or runs ChargeECardTask to open the payment screen; both return through onActivityResult, which
 * refreshes the child card fragment.
 */
package com.elrevan.axschool.apps.axf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.axschool.AXFuConstants;
import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.apps.VerifyECardPasswordDialog;
import com.elrevan.axschool.apps.axd.AxdChargeECardActivity;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.axschool.data.AxdCredit;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.axschool.view.AmountSelector;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;
import net.jalvaria.util.persistence.OnPersistDataChangedListener;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.ECardStatus;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;

public class CardFragment extends BaseFragment {
    public static final String TAG = CardFragment.class.getSimpleName();

    /**
     * Both receivers call updateView, which reads the bound views, so they are registered only
     * while the view exists.
     */
    private BroadcastReceiver mBusinessConfigUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateView();
        }
    };
    private BroadcastReceiver mCustomerInfoUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateView();
        }
    };

    /**
     * Redraws only the notice on any AxdCredit change, because the credit affects nothing else on
     * this screen.
     */
    private OnPersistDataChangedListener mOnCreditChangedListener = new OnPersistDataChangedListener(this) {
        @Override
        public void onDataChanged(Activity activity, String fieldName, Object oldValue, Object newValue) {
            updateAxdNotice();
        }
    };

    @Bind(R.id.amount_selector)
    AmountSelector mAmountSelector;

    @Bind(R.id.btn_charge)
    Button mBtnCharge;

    @Bind(R.id.axd_notice)
    TextView mAxdNotice;

    public static boolean sHasVerifiedECardPassword = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Without these removals a later broadcast or credit change would reach the views of a
        // destroyed layout, and the next onCreateView would add a second copy of each.
        unregisterLocalReceiver(mBusinessConfigUpdatedReceiver);
        unregisterLocalReceiver(mCustomerInfoUpdatedReceiver);
        AxdCredit.getInstance().removeOnDataChangedListener(mOnCreditChangedListener);
    }

    private SchoolCardFragment mSchoolCardFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_fragment, container, false);
        ButterKnife.bind(this, view);

        mAmountSelector.setAmount(ECard.getInstance().getChargeAmounts());
        // Select first item as default
        mAmountSelector.checkItem(0);

        // User could also input an amount, no bigger than 300
        mAmountSelector.setInputMax(300);

        mBtnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnChargeCardClick(v);
            }
        });

        registerLocalReceiver(mBusinessConfigUpdatedReceiver,
                new IntentFilter("com.elrevan.sytalor.action.school_business_config_updated"));
        registerLocalReceiver(mCustomerInfoUpdatedReceiver,
                new IntentFilter("com.elrevan.sytalor.action.customer_updated"));

        AxdCredit.getInstance().addOnDataChangedListener(mOnCreditChangedListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After a restore the child fragment manager already holds the SchoolCardFragment, so it
        // is looked up first and created only when missing; adding it every time would stack a
        // duplicate.
        mSchoolCardFragment = (SchoolCardFragment) getChildFragmentManager().findFragmentById(R.id.school_card_fragment_container);
        if (mSchoolCardFragment == null) {
            mSchoolCardFragment = (SchoolCardFragment) Fragment.instantiate(getActivity(), SchoolCardFragment.class.getName());
            getChildFragmentManager().beginTransaction().add(R.id.school_card_fragment_container, mSchoolCardFragment).commit();
        }

        updateView();
    }

    private void updateView() {
        // The button is enabled when no school account is bound, when the status is OK, or when a
        // password is needed. For example, a bound card that is not OK and needs no password
        // disables it.
        boolean enabled = !AXFUser.getInstance().hasBindSchoolAccount() ||
                (ECard.getInstance().getStatus() == ECardStatus.OK) || ECard.getInstance().needPassword();
        mBtnCharge.setEnabled(enabled);
        updateAxdNotice();
        mAmountSelector.setAmount(ECard.getInstance().getChargeAmounts());
    }

    private void updateAxdNotice() {
        // canUseAxd decides both visibility and text; when it is false the notice is hidden with
        // GONE and its old text is kept.
        mAxdNotice.setVisibility(AxdCredit.getInstance().canUseAxd() ? View.VISIBLE : View.GONE);
        if (AxdCredit.getInstance().canUseAxd()) {
            mAxdNotice.setText(AxdCredit.getInstance().getNotify_msg());
        }
    }

    public void onBtnChargeCardClick(View v) {
        // The first matching check wins: card error, reported loss, password needed, then out of
        // service. A card that needs a password and is also out of service therefore gets the
        // password dialog. Only a card that passes all four checks reaches chargeECard.
        if (ECard.getInstance().isECardError()) {
            Util.showToastShort(this.getActivity(), ECard.getInstance().getECardErrorMessage());
        } else if (ECard.getInstance().getStatus() == ECardStatus.HasReportLoss) {
            Util.showToastShort(this.getActivity(), "您的一卡通已挂失");
        } else if (ECard.getInstance().needPassword()) {
            VerifyECardPasswordDialog dlg = new VerifyECardPasswordDialog(this.getActivity());
            dlg.show();
        } else if (ECard.getInstance().isECardOutOfService()) {
            Util.showToastShort(this.getActivity(), "您的一卡通状态异常");
        } else {
            chargeECard();
        }
    }

    private void chargeECard() {
        // A zero amount is refused before any channel is chosen. With two or more channels the
        // user picks one in a dialog, exactly one channel goes straight to chargeECardByEBank, and
        // with none nothing happens.
        if (mAmountSelector.getAmount() == 0) {
            Util.showToastShort(getActivity(), "充值金额不能为0元哦. ");
        } else if (ECard.getInstance().getPayChannels().size() > 1) {
            SelectPayTypeDialog dlg = new SelectPayTypeDialog(getActivity(),
                    ECard.getInstance().getPayChannels()) {
                @Override
                public void onChargeTypeSelected(PayChannel channel) {
                    // Any channel other than these four does nothing when picked.
                    if (channel == PayChannel.AnXinDai) {
                        chargeECardByAXD();
                    } else if (channel == PayChannel.UnionPay ||
                            channel == PayChannel.CCBWapPay ||
                            channel == PayChannel.LLYT) {
                        chargeECardByEBank(channel);
                    }
                }
            };
            dlg.show();
        } else if (!ECard.getInstance().getPayChannels().isEmpty()) {
            chargeECardByEBank(ECard.getInstance().getPayChannels().get(0));
        }
    }

    private void chargeECardByEBank(PayChannel channel) {
        ChargeECardTask task = new ChargeECardTask(getActivity());
        // doRequest reads the arguments by position and casts them, so the Integer amount must
        // come first and the channel second.
        task.execute(mAmountSelector.getAmount(), channel);
    }

    private void chargeECardByAXD() {
        Intent intent = new Intent(getActivity(), AxdChargeECardActivity.class);
        // The whole amount gets a fixed ".00" suffix; for example, 50 becomes "50.00".
        intent.putExtra("amount", String.format("%s.00", mAmountSelector.getAmount()));
        // Both the loan flow and the bank flow use this request code, so onActivityResult
        // refreshes the card after either one.
        startActivityForResult(intent, AXFuConstants.FRAGMENT_REQUEST_CHARGE_CARD_PAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Update school card info on fragment
        if (requestCode == AXFuConstants.FRAGMENT_REQUEST_CHARGE_CARD_PAY && resultCode == Activity.RESULT_OK) {
            mSchoolCardFragment.refreshCardInfo();
        }
    }

    /**
     * amt carries the formatted amount from doRequest to onSuccess, so the pay screen gets the
     * same string that was sent.
     */
    private class ChargeECardTask extends LoadingDoAxfRequestTask<SchoolService.ChargeEcardResponse> {
        String amt;
        public ChargeECardTask(Context context) {
            super(context);
        }

        @Override
        protected SchoolService.ChargeEcardResponse doRequest(Object... args) throws Throwable {
            // The Integer is widened to float and formatted under Locale.US, so the decimal mark
            // is always a dot; for example, 100 becomes "100.00" even on a comma locale.
            float amount = (Integer) args[0];
            PayChannel channel = (PayChannel) args[1];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(this.getContext());
            amt = String.format(Locale.US, "%.2f", amount);
            SchoolService.ChargeEcardResponse resp =
                    new SchoolService().chargeEcard(newExecuter(SchoolService.ChargeEcardResponse.class), req, amt, channel);
            return resp;
        }
        @Override
        public void onSuccess(SchoolService.ChargeEcardResponse chargeEcardResponse) {
            super.onSuccess(chargeEcardResponse);
            // The response can arrive after the fragment is detached; getActivity is then null, so
            // the result is dropped instead of building an Intent.
            if (CardFragment.this.getActivity() == null) return;
            Intent intent = new Intent(CardFragment.this.getActivity(), MyPayActivity.class);
            intent.putExtra("payment_info", chargeEcardResponse.payment);
            intent.putExtra("pay_for", PayFor.RechargeECard);
            intent.putExtra("amount", amt);
            // Uses the same request code as the AXD flow, so the payment result also reaches
            // onActivityResult here.
            CardFragment.this.startActivityForResult(intent, AXFuConstants.FRAGMENT_REQUEST_CHARGE_CARD_PAY);
        }
    }

    @Override
    public String getViewName() {
        return "home_axf_ecard";
    }
}
