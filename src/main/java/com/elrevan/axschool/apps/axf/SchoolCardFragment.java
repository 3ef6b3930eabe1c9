/*
 * Shows the signed-in user's school e-card as one pull-to-refresh pager page, and picks that
 * page's layout from the account and card state. Card data lives in the ECard singleton.
 * reloadECardInfo copies its info and error into fields and makes the adapter rebuild the page.
 * That happens at creation, when a fetch task succeeds or fails, and when the customer or
 * school-business local broadcast arrives. A pull, or an auto refresh after the page becomes
 * primary, starts a MyGetEcardInfoTask whose onLoadEnd ends the pull animation; onDestroyView
 * unregisters the receivers.
 */
package com.elrevan.axschool.apps.axf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.BackGroundService;
import com.elrevan.axschool.apps.ReportLossCardDialog;
import com.elrevan.axschool.apps.VerifyECardPasswordDialog;
import com.elrevan.axschool.tasks.GetEcardInfoTask;
import com.elrevan.axschool.view.MyPtrFrameLayout;
import com.elrevan.axschool.view.SimplePullToRefreshHeader;
import com.elrevan.types.AXFUser;
import com.elrevan.types.BusinessManager;
import com.elrevan.types.ECard;
import com.elrevan.sytalor.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessAccountStatus;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_school.ECardInfo;
import thrift.auto_gen.axinpay_school.ECardStatus;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;

public class SchoolCardFragment extends BaseFragment {

    public interface onChangeFragmentWithUnBindCardListener {
        void changeToBindCardFragment();
    }

    /**
     * Static, so one listener is shared by every instance and outlives any single fragment; each
     * call to the setter replaces the previous listener.
     */
    private static onChangeFragmentWithUnBindCardListener onChangeFragmentWithUnBindCardListener;

    public static void setChangeFragmentWithUnBindCardListener(com.elrevan.axschool.apps.axf.SchoolCardFragment.onChangeFragmentWithUnBindCardListener listener) {
        onChangeFragmentWithUnBindCardListener = listener;
    }


    ViewPager mPager;
    private static final String TAG = "SchoolCardFragment";

    private SchoolCardAdapter mAdapter;
    private ECardInfo mECardInfo;
    /**
     * Cached page views: the adapter inflates each once and reuses it on later rebuilds, so
     * updateFrontView and updateBackView rewrite the text in place instead of inflating again.
     */
    private View mFrontView;
    private View mBackView;

    /**
     * Error held by ECard for the last fetch. When it is non-null and the card status matches no
     * earlier check in instantiateItem, the error page shows its base.result_desc.
     */
    private CommResponse mECardError;
    MyPtrFrameLayout mPullView;

    /**
     * The task in flight, or null. loadEcardInfo starts a new task only when this is null or not
     * running, and the task's onLoadEnd sets it back to null.
     */
    private MyGetEcardInfoTask mGetEcardInfoTask;

    /**
     * One-shot receiver for the web-page-complete broadcast; it is non-null only while registered.
     */
    private BroadcastReceiver mViewWebPageCompleteReceiver;

    /**
     * Also fires for the customer-updated broadcast that MyGetEcardInfoTask.onError sends itself,
     * so that path reloads twice.
     */
    private BroadcastReceiver mCustomerInfoUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadECardInfo();
        }
    };

    private BroadcastReceiver mSchoolBusinessUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadECardInfo();
        }
    };

    /**
     * Reads a fresh snapshot from the ECard singleton instead of a task result, so every trigger
     * can use it. mAdapter is still null when onCreate calls this, before onViewCreated builds it,
     * hence the check. With POSITION_NONE in the adapter, the notify call re-runs instantiateItem
     * and so picks the layout again.
     */
    private void reloadECardInfo() {
        mECardInfo = ECard.getInstance().getECardInfo();
        mECardError = ECard.getInstance().geteCardErrorInfo();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null when no error is stored, otherwise the server's result description.
     */
    private String getECardError() {
        return mECardError != null ? mECardError.base.result_desc : null;
    }

    private boolean eCardError() {
        return mECardError != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the cached card state before any view exists, so the adapter's first pass already
        // has data.
        reloadECardInfo();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.school_card_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPullView = (MyPtrFrameLayout) view.findViewById(R.id.pull_layout);

        mPager = (ViewPager) view.findViewById(R.id.view_pager);
        mAdapter = new SchoolCardAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOffscreenPageLimit(5);

        // Ties the pull layout's last-update time tracking to this fragment.
        mPullView.setLastUpdateTimeRelateObject(this);
        // Keeps a horizontal swipe on the pager from being taken as a vertical pull.
        mPullView.disableWhenHorizontalMove(true);

        final SimplePullToRefreshHeader header = new SimplePullToRefreshHeader(getActivity());
        mPullView.setHeaderView(header);
        mPullView.addPtrUIHandler(header);
        mPullView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A manual pull also asks BackGroundService to update everything. Auto refreshes
                // from onSetPrimary or refreshCardInfo only fetch the card again.
                Log.d(TAG, "School card refresh, is auto: " + frame.isAutoRefresh());

                loadEcardInfo();
                if (!frame.isAutoRefresh()) BackGroundService.updateAll(getActivity(), true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

      // Fetches once as soon as the view exists. The running-task check in loadEcardInfo keeps
      // this from overlapping a fetch that a pull starts.
      loadEcardInfo();

        // Registered with the view and unregistered in onDestroyView, so the receivers follow the
        // view's lifetime rather than the fragment's.
        registerLocalReceiver(mCustomerInfoUpdatedReceiver, new IntentFilter("com.elrevan.sytalor.action.customer_updated"));
        registerLocalReceiver(mSchoolBusinessUpdatedReceiver, new IntentFilter("com.elrevan.sytalor.action.school_business_config_updated"));
    }

    @Override
    public void onSetPrimary() {
        super.onSetPrimary();

        Log.d("SchoolFeeDebug", "set as primary");
        // After a 300 ms delay, and only for users with a bound school account, refreshes if the
        // last refresh is older than 15 * 60 * 1000 = 900000 ms, that is 15 minutes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AXFUser.getInstance().hasBindSchoolAccount()) {
                    mPullView.autoRefreshIfElapse(15 * 60 * 1000L);
                }

            }
        }, 300L);
    }

    private void loadEcardInfo() {
        // When not logged in, no task runs to call refreshComplete, so the pull animation is ended
        // here right after the toast.
        if(!AXFUser.getInstance().hasLogin()){
            Util.showToastShort(getActivity(),"未登录");
            mPullView.refreshComplete();
        }else {
            // A call made while a task is running starts nothing; the running task's onLoadEnd
            // then ends the pull animation for it too.
            if (mGetEcardInfoTask == null || !mGetEcardInfoTask.isRunning()) {
            // This anonymous subclass clears the field after MyGetEcardInfoTask.onLoadEnd has
            // ended the pull, so the next call can start a new task.
            mGetEcardInfoTask = new MyGetEcardInfoTask(getActivity())
            {
                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();

                    mGetEcardInfoTask = null;
                }
            };

            mGetEcardInfoTask.execute();
          }
        }
    }


    private void updateFrontView() {
        // Does nothing unless the status is OK or NeedPassword and the front view has already been
        // inflated.
        if (eCardIsOK()) {
            if (mFrontView == null)
                return;

            TextView no = (TextView) mFrontView.findViewById(R.id.no);
            TextView name = (TextView) mFrontView.findViewById(R.id.name);
            TextView amount = (TextView) mFrontView.findViewById(R.id.amount);


            // Shows card_no when Util.isEnabled accepts it, otherwise falls back to student_no.
            no.setText(String.format("NO.%s", Util.isEnabled(mECardInfo.card_no) ? mECardInfo.card_no : mECardInfo.student_no));
            name.setText(mECardInfo.student_name);

            // A null card_balance is formatted as 0.
            amount.setText(String.format("余额: %s元", mECardInfo.card_balance != null && mECardInfo != null ? mECardInfo.card_balance : 0));
        }
    }

    private void updateBackView() {
        if (eCardIsOK()) {
            if (mBackView == null)
                return;
            TextView notice = (TextView) mBackView.findViewById(R.id.notice);
            View btnReportLoss = mBackView.findViewById(R.id.btn_report_loss);
            // The notice shows the status enum's name. INVISIBLE, unlike GONE, keeps the button's
            // space in the layout when the status is not OK.
            notice.setText(mECardInfo.status.toString());
            btnReportLoss.setVisibility(mECardInfo.status == ECardStatus.OK ? View.VISIBLE : View.INVISIBLE);
            // Set again on each update, replacing the earlier listener on the same cached button.
            btnReportLoss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnReportLossClick(v);
                }
            });
        }
    }

    public void onBtnReportLossClick(View v) {
        // A Disabled card gets a short toast instead of the dialog; any other status opens
        // ReportLossCardDialog.
        if (mECardInfo.status == ECardStatus.Disabled)
        {
            Util.showToastShort(getActivity(),"您所在的学校不支持饭卡挂失");
        }
        else{
        ReportLossCardDialog dlg = new ReportLossCardDialog(getActivity()) {
            @Override
            public void onGotoWebpage(int requestCode) {
                super.onGotoWebpage(requestCode);
                // Unregisters any earlier receiver first, so at most one is registered. The new
                // one refreshes once when the complete broadcast arrives, then unregisters itself.
                if (mViewWebPageCompleteReceiver != null)
                    unregisterLocalReceiver(mViewWebPageCompleteReceiver);
                mViewWebPageCompleteReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Skips the work when the fragment is no longer attached to an activity.
                        if (getActivity() == null)
                            return;

                        refreshCardInfo();

                        unregisterLocalReceiver(mViewWebPageCompleteReceiver);
                        mViewWebPageCompleteReceiver = null;
                    }
                };
                registerLocalReceiver(mViewWebPageCompleteReceiver, new IntentFilter("com.elrevan.sytalor.action.view_web_page_complete"));
            }



            @Override
            public void onReportLossSuccess() {
                // Marks the card as reported lost without waiting for the server. The ECard
                // singleton is set to HasReportLoss and saved, the field copy is set to match, and
                // the adapter rebuild then shows the report-loss page. The auto refresh started
                // first runs asynchronously; when it ends it reloads mECardInfo from ECard.
                super.onReportLossSuccess();

                if (getActivity() == null)
                    return;

                refreshCardInfo();
                ECard.getInstance().setStatus(ECardStatus.HasReportLoss);
                ECard.getInstance().save();
                mECardInfo.status = ECardStatus.HasReportLoss;
                mAdapter.notifyDataSetChanged();
            }
        };
        dlg.show();
      }
    }

    public void onBtnVerifyECardPasswordClick(View view) {
        VerifyECardPasswordDialog dlg = new VerifyECardPasswordDialog(getActivity());
        dlg.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters the pending web-page receiver and the two receivers from onViewCreated.
        // Clearing mFrontView makes the next view creation inflate a new front view.
        if (mViewWebPageCompleteReceiver != null) {
            unregisterLocalReceiver(mViewWebPageCompleteReceiver);
            mViewWebPageCompleteReceiver = null;
        }
        unregisterLocalReceiver(mCustomerInfoUpdatedReceiver);
        unregisterLocalReceiver(mSchoolBusinessUpdatedReceiver);
        mFrontView = null;
    }

    /**
     * Single-page adapter. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged
     * destroys and re-creates the page, and that is how state changes switch layouts.
     */
    private class SchoolCardAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                if (hasBindSchoolAccount()) {
                    if (eCardIsOK())
                        view = createCardFrontView(container);
                    else if (eCardDisabled()) {
                        view = createCardDisabledView(container);
                    }
                    else if (hasReportLoss()) {
                        view = createReportLossCardView(container);
                    }
                    else if (eCardError()) {
                        view = createCardErrorView(container, getECardError());
                    }
                    else if (needEcardPassword()) {
                        view = createNeedCardPasswordView(container);
                    } else {
                        view = createBindCardView(container);
                    }
                } else {
                    view = createEmptyCardView(container);
                }
            } else {
                view = createCardBackView(container);
            }
            // The pager expects instantiateItem to add the view to the container itself;
            // destroyItem removes it again.
            container.addView(view);

            return view;
        }

        private View createNeedCardPasswordView(ViewGroup container) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_view_need_password, container, false);
            view.findViewById(R.id.btn_verify_ecard_password).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnVerifyECardPasswordClick(v);
                }
            });
            return view;
        }

        private View createReportLossCardView(ViewGroup container) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_view_has_report_loss, container, false);
            return view;
        }

        private View createBindCardView(ViewGroup container) {
            // Reuses the error layout with a fixed message.
            return createCardErrorView(container,"您还未绑定一卡通哦");
        }

        private View createEmptyCardView(ViewGroup container) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_view_empty, container, false);
            return view;
        }

        private View createCardErrorView(ViewGroup container, String errorMsg) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_view_error, container, false);

                // The message id comes from the com.elrevan.axpay.R class, not this app's R.
                TextView message = (TextView) view.findViewById(com.elrevan.axpay.R.id.message);
            message.setText(errorMsg);

            return view;
        }
        private View createCardDisabledView(ViewGroup container) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_view_error, container, false);

            TextView message = (TextView) view.findViewById(com.elrevan.axpay.R.id.message);
            message.setText("一卡通功能尚未启用, \n缴费功能可以正常使用");

            return view;
        }
        private View createCardFrontView(ViewGroup container) {
            // Inflates the front view once and reuses it, then fills in its text from mECardInfo.
            if (mFrontView == null)
                mFrontView = LayoutInflater.from(getActivity()).inflate(R.layout.card_view_front, container, false);
            updateFrontView();
            return mFrontView;
        }

        private View createCardBackView(ViewGroup container) {
            if (mBackView == null)
                mBackView = LayoutInflater.from(getActivity()).inflate(R.layout.card_view_back, container, false);
            updateBackView();
            return mBackView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Each status check returns false when mECardInfo is null.
     */
    private boolean needEcardPassword() {
        return mECardInfo != null && mECardInfo.status == ECardStatus.NeedPassword;
    }

    private boolean eCardDisabled() {
        return mECardInfo != null && mECardInfo.status == ECardStatus.Disabled;
    }

    private boolean hasReportLoss() {
        return mECardInfo != null && mECardInfo.status == ECardStatus.HasReportLoss;
    }

    private boolean eCardIsOK() {
        // NeedPassword counts as OK here too, so such cards still get the front view with number,
        // name and balance.
        return mECardInfo != null && (mECardInfo.status == ECardStatus.OK || mECardInfo.status == ECardStatus.NeedPassword);
    }

    private boolean hasBindSchoolAccount() {
        return AXFUser.getInstance().hasBindSchoolAccount();
    }

    public void refreshCardInfo() {
        // Starts the pull handler as an auto refresh, so the card is fetched again but
        // BackGroundService.updateAll is skipped.
        mPullView.autoRefresh();
    }

    /**
     * Connects the fetch task to the fragment: each end completes the pull, and both success and
     * error reload from the ECard singleton rather than reading the response.
     */
    private class MyGetEcardInfoTask extends GetEcardInfoTask {

        /**
         * The task's own context, which onError uses for the business-account lookup and the
         * broadcast instead of getActivity().
         */
        private final Context mTaskContext;

        protected MyGetEcardInfoTask(Context context) {
            super(context);
            mTaskContext = context;
        }

        @Override
        public void onLoadEnd() {
            super.onLoadEnd();

            mPullView.refreshComplete();
        }

        @Override
        public void onSuccess(SchoolService.GetEcardinfoResponse getEcardinfoResponse) {
            super.onSuccess(getEcardinfoResponse);

            // Skips the reload once the activity is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) return;

            reloadECardInfo();
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);

            if (t instanceof Executor.ParseResponseErrorException)
            {
                // A parse error with code -2 marks the stored School business account NotOpened
                // and updates the user with it. It then sends customer_updated, which also reaches
                // this fragment's receiver.
                if (((Executor.ParseResponseErrorException)t).getCode() == -2)
                {
                    BusinessAccount acc = BusinessManager.getInstance(mTaskContext).getBusinessAccountFromType(BusinessAccountType.School);

                    if (acc != null) {
                        acc.status = BusinessAccountStatus.NotOpened;
                        AXFUser.getInstance().updateBusinessAccount(acc);
                        LocalBroadcastManager.getInstance(mTaskContext).sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));
                    }
                }
            }
            reloadECardInfo();
        }

        @Override
        public boolean showErrorToast() {
            // Returning false turns off the base task's error toast.
            return false;
        }
    }
}
