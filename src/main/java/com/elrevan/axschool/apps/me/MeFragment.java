/*
 * Shows the user's profile tab: avatar, nickname and entry buttons for settings, account book, QR
 * scanning, sharing and e-card features. onViewCreated binds views and registers local receivers,
 * and onDestroyView unregisters them. updateView runs on each resume and on customer-updated
 * broadcasts, reading the AXFUser and ECard singletons to fill the header and show or hide the
 * card buttons. The card click handlers walk an ordered chain of checks, toast at the first
 * failing one, and re-enter themselves after a password dialog succeeds. A report-loss flow that
 * leaves for a web page registers a one-shot receiver that refreshes the card when the page
 * completes.
 */
package com.elrevan.axschool.apps.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.App;
import com.elrevan.axschool.BackGroundService;
import com.elrevan.axschool.apps.ECardPayHistoryActivity;
import com.elrevan.axschool.apps.ECardPayHistoryWebViewActivity;
import com.elrevan.axschool.apps.MobileFlowPresentViewActivity;
import com.elrevan.axschool.apps.MyAccountBookActivity;
import com.elrevan.axschool.apps.ReportLossCardDialog;
import com.elrevan.axschool.apps.ScanQRActivity;
import com.elrevan.axschool.apps.VerifyECardPasswordDialog;
import com.elrevan.axschool.apps.settings.SystemSettingActivity;
import com.elrevan.axschool.apps.settings.UserSettingActivity;
import com.elrevan.axschool.data.AppNotice;
import com.elrevan.axschool.data.ShareNotice;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.dialog.InputPasswordDialog;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;
import com.elrevan.sytalor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.ShareService;
import thrift.auto_gen.axinpay_customer.CustomerInfo;
import thrift.auto_gen.axinpay_school.ECardInfo;
import thrift.auto_gen.axinpay_school.ECardStatus;
import thrift.auto_gen.axinpay_school.LossCardType;
import thrift.auto_gen.axinpay_school.QueryType;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.auto_gen.axinpay_school.ShareContent;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;

public class MeFragment extends BaseFragment {
    private static final String TAG = "MeFragment";
    public static boolean sHasVerifiedECardPassword = false;
    /**
     * Holds the customer read in updateView. When it is null, updateView passes null to the image
     * loader and to the nickname text.
     */
    private CustomerInfo mCustomerInfo;

    @Bind(R.id.share_new_image)
    ImageView mShareNewImg;
    @Bind(R.id.avatar)
    CircleImageView mAvatar;
    @Bind(R.id.nick)
    TextView mNick;

    @Bind(R.id.btn_card_report_loss)
    View mBtnReportLoss;
    @Bind(R.id.report_loss_divider)
    View mReportLossDivider;
    @Bind(R.id.btn_card_pay_history)
    View mBtnCardPayHistory;
    @Bind(R.id.card_pay_history_divider)
    View mCardPayHistoryDivider;

    @Bind(R.id.share_button_divider)
    View mShareButtonDivider;
    @Bind(R.id.share_button_container)
    View mShareButtonContainer;

    /**
     * Set only by the report-loss web-page path, in onGotoWebpage. It is cleared when the
     * completion broadcast arrives or in onDestroyView, so a non-null value means it is still
     * registered.
     */
    private BroadcastReceiver mViewWebPageCompleteReceiver;
    /**
     * Refreshes the header and card buttons whenever a customer-updated broadcast arrives while
     * the view exists.
     */
    private BroadcastReceiver mUserInfoUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateView();
        }
    };
    private BroadcastReceiver mHasNewShareContentChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive after the fragment has lost its activity. Without an activity
            // there is no context for AppNotice, so the badge is left unchanged.
            if (getActivity() != null) {
                boolean showHasNewShareContent =
                        AppNotice.getInstance(getActivity()).getShareClickState();
                // A stored click state of true means the share screen has already been opened,
                // since onBtnShareClick sets it. In that case the new-content badge is hidden;
                // false shows it.
                if (showHasNewShareContent) {
                    mShareNewImg.setVisibility(View.GONE);
                } else {
                    mShareNewImg.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void updateHasNewShareContentNotice() {
        Log.d("AppNotice", "update has new share content notice, has new:");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.me_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before anything below touches the @Bind fields, which stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);
        // Both receivers registered here are removed in onDestroyView. This ties their
        // registration to the view's lifetime.
        registerLocalReceiver(mUserInfoUpdatedReceiver,
                new IntentFilter("com.elrevan.sytalor.action.customer_updated"));
        registerLocalReceiver(mHasNewShareContentChangedReceiver,
                new IntentFilter("com.elrevan.sytalor.action.HAS_NEW_SHARE_EVENT_STATE_CHANGED"));
        // The share entry and its divider start hidden. updateView does not change them.
        mShareButtonDivider.setVisibility(View.GONE);
        mShareButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads user and card state on every resume, so returning from another screen shows
        // current data.
        updateView();
    }

    private void updateView() {
        mCustomerInfo = AXFUser.getInstance().getCustomerInfo();
        ImageLoader.getInstance().displayImage(mCustomerInfo != null ? mCustomerInfo.base_info.head_url : null,
                mAvatar,
                App.app().getDisplayImageOptions(R.drawable.tu_touxiang110));
        mNick.setText(mCustomerInfo != null ? mCustomerInfo.base_info.nickname : null);

        // The report-loss button and its divider show only when the loss type is neither null nor
        // unsupport. For example, a null type after the card info is cleared hides both.
        boolean showReportLoss = ECard.getInstance().getLosscard_type() != null
                && ECard.getInstance().getLosscard_type() != LossCardType.unsupport;
        mBtnReportLoss.setVisibility(showReportLoss ? View.VISIBLE : View.GONE);
        mReportLossDivider.setVisibility(showReportLoss ? View.VISIBLE : View.GONE);
        // Pay history follows the same rule: it is shown unless the query type is null or none.
        boolean showCardPayHistory = ECard.getInstance().getConsumption_query_type() != null
                && ECard.getInstance().getConsumption_query_type() != QueryType.none;
        mBtnCardPayHistory.setVisibility(showCardPayHistory ? View.VISIBLE : View.GONE);
        mCardPayHistoryDivider.setVisibility(showCardPayHistory ? View.VISIBLE : View.GONE);

        updateHasNewShareContentNotice();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This receiver exists only after the web-page path and may already have removed itself.
        // The null check keeps a receiver that is not registered from being unregistered again.
        if (mViewWebPageCompleteReceiver != null) {
            unregisterLocalReceiver(mViewWebPageCompleteReceiver);
            mViewWebPageCompleteReceiver = null;
        }
        unregisterLocalReceiver(mUserInfoUpdatedReceiver);
        unregisterLocalReceiver(mHasNewShareContentChangedReceiver);
    }

    @OnClick(R.id.btn_me)
    public void onBtnMeClick(View view) {
        Intent intent = new Intent(getActivity(), UserSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_my_account_book)
    public void onBtnMyAccounBookClick(View view) {
        Intent intent = new Intent(getActivity(), MyAccountBookActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_share)
    public void onBtnShareClick(View view) {
        // Saving the click before leaving keeps the badge hidden later, because the share-state
        // receiver reads this stored flag.
        AppNotice.getInstance(getActivity()).setShareClickState(true);
        AppNotice.getInstance(getActivity()).save();
        mShareNewImg.setVisibility(View.GONE);
        startActivity(new Intent(getActivity(), MobileFlowPresentViewActivity.class));
    }

    @OnClick(R.id.btn_card_pay_history)
    public void onBtnCardPayHistoryClick(View view) {
        // The checks run in order and the first match wins: no card info, card already lost,
        // password still needed, then the school's query type. For example, a card that has info,
        // is not lost, needs no password and has type webpage opens the web view with the school's
        // URL.
        if (!ECard.getInstance().hasECardInfo()) {
            Util.showToastShort(getActivity(), "饭卡功能尚未启用");
        } else if (ECard.getInstance().getStatus() == ECardStatus.HasReportLoss) {
            Util.showToastShort(getActivity(), "您的饭卡已经挂失");
        } else if (ECard.getInstance().needPassword()) {
            VerifyECardPasswordDialog dlg = new VerifyECardPasswordDialog(getActivity()) {
                @Override
                public void onVerifySuccess() {
                    super.onVerifySuccess();
                    // After a successful verification the handler runs again from the top.
                    // needPassword is then expected to be false, so it reaches the query-type
                    // branches.
                    onBtnCardPayHistoryClick(view);
                }
            };
            dlg.show();
        } else if (ECard.getInstance().getConsumption_query_type() == QueryType.normal) {
            // A normal query needs no password, so the extra is null.
            gotoECardPasyHistoryActivity(null);
        } else if (ECard.getInstance().getConsumption_query_type() == QueryType.password) {
            InputPasswordDialog dlg = new InputPasswordDialog(getActivity()) {
                @Override
                public void onConfirm(String input) {
                    // The typed password goes unchanged to the history screen as the
                    // ecard_password extra.
                    gotoECardPasyHistoryActivity(input);
                }
            };
            dlg.setTitle("请输入一卡通密码");
            dlg.show();
        } else if (ECard.getInstance().getConsumption_query_type() == QueryType.webpage){
            // the school shows the records on its own web page
            Intent intent = new Intent(getActivity(), ECardPayHistoryWebViewActivity.class);
            intent.putExtra("url", ECard.getInstance().getECardInfo().consumption_query_url);
            startActivity(intent);
        } else {
            Util.showToastShort(getActivity(), "您所在学校不支持该功能");
        }
    }

    /**
     * Shared by the normal and password branches. A null password means the history screen
     * receives no password value.
     */
    private void gotoECardPasyHistoryActivity(String password) {
        Intent intent = new Intent(getActivity(), ECardPayHistoryActivity.class);
        intent.putExtra("ecard_password", password);
        startActivity(intent);
    }

    @OnClick(R.id.btn_card_report_loss)
    public void onBtnCardReportLossClick(View view) {
        CommResponse errorInfo = ECard.getInstance().geteCardErrorInfo();
        // Result code -3 in the stored error response is checked before anything else and gets its
        // own toast, even when card info exists.
        if (errorInfo != null && errorInfo.base.result_code == -3) {
            Util.showToastShort(getActivity(), "您所在的学校不支持一卡通功能");
        } else if (!ECard.getInstance().hasECardInfo()) {
            // With no card info, a stored error response supplies its own description for the
            // toast. Otherwise the generic not-enabled message is shown.
            if (ECard.getInstance().isECardError()) {
                Util.showToastShort(getActivity(), errorInfo.base.result_desc);
            } else {
                Util.showToastShort(getActivity(), "饭卡功能尚未启用");
            }
        } else if (ECard.getInstance().getLosscard_type() == LossCardType.unsupport) {
            Util.showToastShort(getActivity(), "您所在的学校不支持饭卡挂失");
        } else if (ECard.getInstance().getStatus() == ECardStatus.HasReportLoss) {
            Util.showToastShort(getActivity(), "您的饭卡已经挂失");
        } else if (ECard.getInstance().needPassword()) {
            VerifyECardPasswordDialog dlg = new VerifyECardPasswordDialog(getActivity()) {
                @Override
                public void onVerifySuccess() {
                    super.onVerifySuccess();
                    // Re-enters this handler after verification, so the remaining checks run again
                    // before the report-loss dialog opens.
                    onBtnCardReportLossClick(view);
                }
            };
            dlg.show();
        } else {
            ReportLossCardDialog dlg = new ReportLossCardDialog(getActivity()) {
                @Override
                public void onGotoWebpage(int requestCode) {
                    super.onGotoWebpage(requestCode);
                    // One-shot receiver: on the completion broadcast it asks BackGroundService to
                    // refresh the e-card, then unregisters itself. A later broadcast therefore
                    // triggers nothing.
                    mViewWebPageCompleteReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // 从网页返回后要刷新一次信息
                            if(getActivity() != null){
                                BackGroundService.update(getActivity(), "com.elrevan.sytalor.action.update_ecard");
                                unregisterLocalReceiver(mViewWebPageCompleteReceiver);
                                mViewWebPageCompleteReceiver = null;
                            }
                        }
                    };
                    registerLocalReceiver(mViewWebPageCompleteReceiver,
                            new IntentFilter("com.elrevan.sytalor.action.view_web_page_complete"));
                }

                @Override
                public void onReportLossSuccess() {
                    super.onReportLossSuccess();
                    // Marks the card as lost locally and saves it, so later clicks on either card
                    // button hit the already-lost branch. This is skipped when the fragment has no
                    // activity.
                    if (getActivity() != null) {
                        ECard.getInstance().setStatus(ECardStatus.HasReportLoss);
                        ECard.getInstance().save();
                    }
                }
            };
            dlg.show();
        }
    }

    @OnClick(R.id.btn_scan_qr)
    public void onBtnScanQRClick(View view) {
        ScanQRActivity.takeQRCodeForResult(getActivity());
    }

    @OnClick(R.id.btn_setting)
    public void onBtnSettingClick(View view) {
        Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public String getViewName() {
        return "home_me";
    }

    /**
     * Loading task that fetches e-card info. doRequest builds a base request for the task's
     * context and calls the school service. onSuccess stores the returned info in ECard and saves
     * it, and onError records parse failures.
     */
    private class GetEcardInfoTask extends LoadingDoAxfRequestTask<SchoolService.GetEcardinfoResponse> {
        protected GetEcardInfoTask(Context context) {
            super(context);
        }

        @Override
        protected SchoolService.GetEcardinfoResponse doRequest(Object... args) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            SchoolService schoolService = new SchoolService();
            SchoolService.GetEcardinfoResponse resp =
                    schoolService.getEcardinfo(newExecuter(SchoolService.GetEcardinfoResponse.class), req);
            return resp;
        }

        @Override
        public void onSuccess(SchoolService.GetEcardinfoResponse getEcardinfoResponse) {
            super.onSuccess(getEcardinfoResponse);
            ECardInfo eCardInfo = getEcardinfoResponse.ecardInfo;
            ECard.getInstance().seteCardInfo(eCardInfo);
            ECard.getInstance().save();
        }

        @Override
        public void onError(Throwable t) {
            if (t instanceof Executor.ParseResponseErrorException) {
                // Code -2 first clears the stored card info and error, then saves both ECard and
                // AXFUser. Afterwards every parse-error case, including -2, stores the exception's
                // response as the card error info.
                if (((Executor.ParseResponseErrorException) t).getCode() == -2) {
                    ECard.getInstance().seteCardInfo(null);
                    ECard.getInstance().seteCardErrorInfo(null);
                    ECard.getInstance().save();
                    AXFUser.getInstance().save();
                }
                ECard.getInstance().seteCardErrorInfo(((Executor.ParseResponseErrorException) t).getResponse());
                ECard.getInstance().save();
            }
        }
    }

    private class GetShareContentTask extends LoadingDoAxfRequestTask<ShareService.GetSharedContentResponse> {
        private GetShareContentTask(Context context, boolean setProgressHandler) {
            // The progress argument is not forwarded; the superclass always receives false.
            super(context, false);
        }

        @Override
        public void onError(Throwable t) {
            // On failure, a default content with rewards enabled is stored and saved, so the
            // new-content badge is shown after any error.
            ShareContent content=new ShareContent();
            content.reward_enabled=true;
            ShareNotice.getInstance().setShowShareNotice(content);
            ShareNotice.getInstance().save();
            mShareNewImg.setVisibility(ShareNotice.getInstance().getShareContent().reward_enabled?View.VISIBLE:View.GONE);
        }

        @Override
        protected ShareService.GetSharedContentResponse doRequest(Object... args) throws Throwable {

            Executor<ShareService.GetSharedContentResponse> executor =
                    newExecuter(ShareService.GetSharedContentResponse.class);
            BaseRequest req = new CustomerMessageFactory().create(getContext(), BaseRequest.class);
            ShareService service = new ShareService();

            return service.getSharedContentResponse(executor, req);
        }

        @Override
        public void onSuccess(ShareService.GetSharedContentResponse getSharedContentResponse) {
            super.onSuccess(getSharedContentResponse);
            // The server's share content replaces the stored one. The badge shows only when its
            // reward_enabled flag is true.
            ShareContent content = getSharedContentResponse.shareContent;
            ShareNotice.getInstance().setShowShareNotice(content);
            ShareNotice.getInstance().save();
            mShareNewImg.setVisibility(ShareNotice.getInstance().getShareContent().reward_enabled?View.VISIBLE:View.GONE);
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();
        }

        @Override
        public void onLoadEnd() {
            super.onLoadEnd();
        }
    }
}
