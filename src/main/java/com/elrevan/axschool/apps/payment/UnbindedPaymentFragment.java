/*
 * Shows the login user's school fee list for an unbound account in a pull-to-refresh list backed
 * by the shared SchoolFeeTable. A pull runs GetSchoolFeeNewStudentItemsTask while
 * ConnectionSlowNoticeTask toasts escalating wait notices until loading ends. On success the
 * adapter reloads from the table; on error it is cleared; in both cases the empty view is updated.
 * The table listener and two local receivers are registered in onViewCreated and removed in
 * onDestroyView. Refresh also starts automatically after view creation, when the page becomes
 * primary, and after a non-cancelled result for request 4002.
 */
package com.elrevan.axschool.apps.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.ErrorMessage;
import com.elrevan.axschool.data.SchoolFeeTable;
import com.elrevan.axschool.tasks.GetSchoolFeeNewStudentItemsTask;
import com.elrevan.axschool.tasks.TradeLimitTask;
import com.elrevan.axschool.view.MyPtrFrameLayout;
import com.elrevan.data.OnDBHTableChangedListener;
import com.elrevan.types.AXFUser;
import com.elrevan.types.User;
import com.elrevan.sytalor.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;

import net.jalvaria.dbhelper.DBHTable;
import net.jalvaria.util.AsyncTask;
import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_school.SchoolFeeItem;
import thrift.auto_gen.axinpay_school.SchoolingFee;
import thrift.auto_gen.axinpay_school.UnbindSchoolFeeService;

public class UnbindedPaymentFragment extends BaseFragment {
    @Bind(R.id.pull_layout)
    MyPtrFrameLayout mPullView;
    @Bind(R.id.list_view)
    ListView mList;
    @Bind(R.id.empty_view)
    View mEmptyView;
    @Bind(R.id.empty_msg)
    TextView mEmptyMsg;
    @Bind(R.id.empty_img)
    ImageView mEmptyImg;

    /**
     * Created in onViewCreated before the table listener and receivers are registered, since they
     * all write into it.
     */
    private FeeNewStudentAdapter mFeeAdapter;
    /**
     * Holds the running notice task, if any. A new refresh cancels the old one before replacing
     * it, and load end or onPause cancels and clears it.
     */
    private ConnectionSlowNoticeTask mConnectionSlowNoticeTask;
    private SchoolFeeTable mSchoolFeeTable;

    private String mStudentName;
    private String mStudentAccountNo;
    /**
     * Inflated once and kept, so later onCreateView calls return the same view tree.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("SchoolFeeDebug", "create school fee table");
        // Fetched here, before onViewCreated, because reloadSchoolFeeItems reads it there.
        mSchoolFeeTable = SchoolFeeTable.getInstance(getActivity());

        {
            // 请求交易限额
            TradeLimitTask task = new TradeLimitTask(getActivity());
            task.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root may still be attached to an old container. It is detached first because
        // a view can have only one parent, and adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.payment_fragment, null);
        }

        ViewGroup vp = (ViewGroup) rootView.getParent();
        if (vp != null) {
            vp.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before mPullView or mList are used below.
        ButterKnife.bind(this, view);

        // The runnable runs 500 ms later, by which time the refresh handler set just below is in
        // place.
        mPullView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullView.autoRefresh();
            }
        }, 500);
        mPullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (getActivity() != null) {
                    GetSchoolFeeNewStudentItemsTask task = new GetSchoolFeeNewStudentItemsTask(getActivity(), false) {
                        @Override
                        public void onLoadEnd() {
                            super.onLoadEnd();
                            // Closes the refresh header and stops the wait notices for this load.
                            mPullView.refreshComplete();
                            if (mConnectionSlowNoticeTask != null) {
                                mConnectionSlowNoticeTask.cancel(true);
                                mConnectionSlowNoticeTask = null;
                            }
                        }

                        @Override
                        public void onSuccess(UnbindSchoolFeeService.GetNewStudentFeeitemsResponse getFeeitemsResponse) {
                            super.onSuccess(getFeeitemsResponse);
                            // The list is rebuilt from the table rather than from the response
                            // object.
                            reloadSchoolFeeItems();
                            updateEmptyView(null);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // Emptying the list lets updateEmptyView show the error message
                            // instead of stale fees.
                            mFeeAdapter.clearSchoolFees();
                            updateEmptyView(t);
                        }
                    };
                    task.setEmuSlowConnection(false);
                    task.execute();

                    // Any notice task from an earlier refresh is cancelled first, so only one
                    // notice loop runs at a time.
                    if (mConnectionSlowNoticeTask != null) {
                        mConnectionSlowNoticeTask.cancel(true);
                    }

                    mConnectionSlowNoticeTask = new ConnectionSlowNoticeTask(getActivity());
                    // The thread pool lets this loop, which ends only when cancelled, run
                    // alongside other tasks instead of queuing behind them.
                    mConnectionSlowNoticeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the user has an unbound account. The scroll check
                // uses mList instead of the passed content view, so a pull starts only when the
                // list is at its top.
                return AXFUser.getInstance().hasUnBindAccount() && super.checkCanDoRefresh(frame, mList, header);
            }
        });

        mFeeAdapter = new FeeNewStudentAdapter(getActivity());
        mList.setAdapter(mFeeAdapter);
        reloadSchoolFeeItems();

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions exclude header rows. For example, with one header, a tap at
                // position 3 reads adapter item 2.
                position -= mList.getHeaderViewsCount();

                Object item = mFeeAdapter.getItem(position);

                if (item instanceof SchoolingFee) {
                    Intent intent = new Intent(getActivity(), ManageSchoolFeeActivity.class);
                    startActivity(intent);
                } else if (item instanceof SchoolFeeItem) {
                    // The row's tag must hold a Boolean. When it is true only priority items open
                    // their page; when false any item opens.
                    if ((Boolean) view.getTag()) {
                        if (((SchoolFeeItem) item).is_priority) {
                            //点击当前费项跳转到费项页面
                            Intent intent = new Intent(getActivity(), UnbindedPaymentFeeItemActivity.class);
                            intent.putExtra("fee_item", (SchoolFeeItem) item);
                            intent.putExtra("student_name", mSchoolFeeTable.getName(AXFUser.getInstance().getLoginUserName()));
                            intent.putExtra("student_account_no", mSchoolFeeTable.getSchoolAccountNo(AXFUser.getInstance().getLoginUserName()));
                            startActivity(intent);
                        }
                    } else {
                        //点击当前费项跳转到费项页面
                        Intent intent = new Intent(getActivity(), UnbindedPaymentFeeItemActivity.class);
                        intent.putExtra("fee_item", (SchoolFeeItem) item);
                        intent.putExtra("student_name", mSchoolFeeTable.getName(AXFUser.getInstance().getLoginUserName()));
                        intent.putExtra("student_account_no", mSchoolFeeTable.getSchoolAccountNo(AXFUser.getInstance().getLoginUserName()));
                        startActivity(intent);
                    }
                }
            }
        });

        // Shows the empty view at once if no school account is bound, before any refresh has
        // finished.
        updateView();

        SchoolFeeTable.getInstance(getActivity()).addOnDataChangedListener(mOnSchoolFeeUpdatedListener);

        // Both receivers are unregistered in onDestroyView, so each view registers them once.
        registerLocalReceiver(mSchoolBusinessConfigChangedReceiver, new IntentFilter("com.elrevan.sytalor.action.school_business_config_updated"));
        registerLocalReceiver(mUserInfoUpdatedReceiver, new IntentFilter("com.elrevan.sytalor.action.customer_updated"));
    }

    @Override
    public void onSetPrimary() {
        super.onSetPrimary();
        Log.d("SchoolFeeDebug", "set as primary");
        // Runs 300 ms later, and only with a bound school account. A non-empty list passes a
        // 15-minute window (900000 ms) to autoRefreshIfElapse, while an empty list refreshes
        // immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AXFUser.getInstance().hasBindSchoolAccount()) {
                    if (mFeeAdapter.getCount() > 0) {
                        mPullView.autoRefreshIfElapse(DateUtils.MINUTE_IN_MILLIS * 15);
                    } else {
                        mPullView.autoRefresh();
                    }
                }
            }
        }, 300);
    }

    @Override
    public String getViewName() {
        return "home_axf_payment";
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the wait toasts while the page is paused; the load task itself is not cancelled
        // here.
        if (mConnectionSlowNoticeTask != null) {
            mConnectionSlowNoticeTask.cancel(true);
            mConnectionSlowNoticeTask = null;
        }
    }

    /**
     * Loads what the table already holds. Only an unbound user gets the empty view here; otherwise
     * the pending refresh updates it.
     */
    private void updateView() {
        reloadSchoolFeeItems();

        if (!AXFUser.getInstance().hasBindSchoolAccount()) {
            updateEmptyView(null);
        }
    }

    /**
     * Static, so it holds only the context it toasts with, not the fragment. Each round sleeps and
     * then publishes a notice, with round i using index min(i, 4) in both arrays. So toasts appear
     * at 10 s, 20 s, 40 s, 60 s and 80 s, then every 20 s, repeating the last notice.
     */
    private static class ConnectionSlowNoticeTask extends net.jalvaria.util.AsyncTask {

        private static final String[] NOTICES = new String[]{
                "努力获取中, 请耐心等待哦...",
                "仍然获取中, 教务系统较繁忙, 1分钟内有结果, 请耐心等待哦...",
                "继续获取中, 教务系统繁忙, 1分钟内有结果, 请耐心等待哦...",
                "拼命获取中, 教务系统繁忙, 1分钟内有结果, 请耐心等待哦...",
                "玩命获取中, 教务系统繁忙, 1分钟内有结果, 请耐心等待哦...",
        };

        public static final int[] WAIT_TIMES = new int[]{
                10, 10, 20, 20, 20
        };

        private Context context;

        public ConnectionSlowNoticeTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // cancel(true) interrupts the sleep. The interruption is only printed, and the loop
            // condition then sees isCancelled and stops.
            for (int i = 0; i < Integer.MAX_VALUE && !isCancelled(); ++i) {
                String noticeText = NOTICES[Math.min(i, NOTICES.length - 1)];
                int waitSecond = WAIT_TIMES[Math.min(i, WAIT_TIMES.length - 1)];
                // Converts seconds to milliseconds, for example 20 to 20000.
                long wait = waitSecond * 1000;

                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                publishProgress(noticeText);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            String notice = (String) values[0];
            // Progress is delivered on the UI thread, where the toast can be shown.
            Util.showToastLong(context, notice);
        }
    }

    private void updateEmptyView(Throwable error) {
        // Visibility is updated even when detached. Text and image are set only while an activity
        // exists. An error's text comes from ErrorMessage with a fallback; otherwise a generic
        // empty message is used.
        boolean showEmptyView = mFeeAdapter == null || mFeeAdapter.getCount() == 0;
        mEmptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
        if (getActivity() != null && showEmptyView) {
            String emptyText = error != null ? new ErrorMessage().getErrorMessage(error, "出错拉") : "这里空荡荡~";

            if (error != null && (error instanceof IOException)) {
            }

            mEmptyMsg.setText(emptyText);
            mEmptyImg.setImageResource(R.drawable.ico_no);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the listener added in onViewCreated; otherwise the shared table keeps calling
        // into a destroyed view.
        SchoolFeeTable.getInstance(getActivity()).removeOnDataChangedListener(mOnSchoolFeeUpdatedListener);

        unregisterLocalReceiver(mSchoolBusinessConfigChangedReceiver);
        unregisterLocalReceiver(mUserInfoUpdatedReceiver);
    }

    // 费项表变化时重新加载
    private OnDBHTableChangedListener mOnSchoolFeeUpdatedListener = new OnDBHTableChangedListener(this) {
        @Override
        public void onDataChanged(Activity activity, DBHTable table) {
            // The change may arrive off the UI thread, so the reload is posted to it. Nothing
            // happens once the fragment is detached.
            if (UnbindedPaymentFragment.this.getActivity() != null) {
                UnbindedPaymentFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadSchoolFeeItems();
                        updateEmptyView(null);
                    }
                });
            }
        }
    };

    private void reloadSchoolFeeItems() {
        // Caches name and account number for the current login user, then hands that user's fee
        // list to the adapter.
        mStudentName = mSchoolFeeTable.getName(User.getInstance().getLoginUserName());
        mStudentAccountNo = mSchoolFeeTable.getSchoolAccountNo(User.getInstance().getLoginUserName());

        mFeeAdapter.setSchoolFees(mSchoolFeeTable.get(User.getInstance().getLoginUserName()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 重新刷新费项
        if (requestCode == 4002) {
            // Any result other than RESULT_CANCELED, such as RESULT_OK, triggers a new pull
            // refresh.
            if (resultCode != Activity.RESULT_CANCELED) {
                mPullView.autoRefresh();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver mSchoolBusinessConfigChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pushes the user's current school fee into the adapter without a network refresh.
            mFeeAdapter.setSchoolFee(AXFUser.getInstance().getSchoolFee());
        }
    };

    private BroadcastReceiver mUserInfoUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every customer update is reported as the not-bound message, but updateEmptyView
            // shows it only while the list is empty.
            updateEmptyView(new Exception("还未绑定学生账号"));
        }
    };
}
