/*
 * Shows the logged-in user's school fee list with pull-to-refresh, an empty or error panel, and
 * toasts shown while a fetch is slow. A refresh runs a GetSchoolFeeItemsTask alongside a
 * ConnectionSlowNoticeTask. When the fee task ends, the pull animation stops and the notices are
 * cancelled. Rows are read from SchoolFeeTable for the login user, so table changes, customer
 * updates and successful fetches all go through reloadSchoolFeeItems and then updateEmptyView.
 * Listeners and receivers are registered in onViewCreated after the adapter exists and are removed
 * in onDestroyView.
 */
package com.elrevan.axschool.apps.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.elrevan.axschool.tasks.GetSchoolFeeItemsTask;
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
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.auto_gen.axinpay_school.SchoolingFee;

public class PaymentFragment extends BaseFragment {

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
     * Created in onViewCreated. Code that runs before that point, such as reloadSchoolFeeItems,
     * must not be called earlier.
     */
    private FeeAdapter mFeeAdapter;
    private SchoolFeeTable mSchoolFeeTable;

    /**
     * At most one notice task is kept. Each new refresh and onPause cancel the previous one.
     */
    private ConnectionSlowNoticeTask mConnectionSlowNoticeTask;
    private String mStudentName;
    private String mStudentAccountNo;
    /**
     * Cached across view recreation, so onCreateView inflates the layout only once per fragment
     * instance.
     */
    private View rootView;

    /**
     * Table change callbacks are posted to the UI thread because they touch the adapter and views.
     * They are dropped when the fragment is detached and getActivity is null.
     */
    private OnDBHTableChangedListener mOnSchoolFeeUpdatedListener = new OnDBHTableChangedListener(this) {
        @Override
        public void onDataChanged(Activity context, DBHTable table) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadSchoolFeeItems();
                        updateEmptyView(null);
                    }
                });
            }
        }
    };
    private BroadcastReceiver mSchoolBusinessConfigChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This relies on mFeeAdapter being set; the receiver is registered in onViewCreated
            // only after the adapter is created.
            mFeeAdapter.setSchoolFee(AXFUser.getInstance().getSchoolFee());
        }
    };
    private BroadcastReceiver mUserInfoUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any customer update lands here. The unbound-account error text only shows if no
            // account is bound and the list is empty, since updateEmptyView sets the message only then.
            reloadSchoolFeeItems();
            updateEmptyView(AXFUser.getInstance().hasBindSchoolAccount() ? null : new Exception("还未绑定学生账号"));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("SchoolFeeDebug", "create school fee table");
        // Kept for the fragment's lifetime. reloadSchoolFeeItems and the item click handler read
        // names, account numbers and fee rows from it.
        mSchoolFeeTable = SchoolFeeTable.getInstance(getActivity());
        new TradeLimitTask(getActivity()).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.payment_fragment, null);
        }
        // A view can have only one parent. The cached root is detached from the container of a
        // previous view before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The first automatic refresh is delayed 500 ms after the view is bound.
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
                    // The fee task's callbacks use mPullView and mFeeAdapter from the current
                    // view.
                    GetSchoolFeeItemsTask getSchoolFeeItemsTask = new GetSchoolFeeItemsTask(getActivity(), false) {

                        @Override
                        public void onLoadEnd() {
                            super.onLoadEnd();
                            // Runs on both success and error, so the pull header is released and
                            // the notices stop whichever way the load ends.
                            mPullView.refreshComplete();
                            if (mConnectionSlowNoticeTask != null) {
                                mConnectionSlowNoticeTask.cancel(true);
                                mConnectionSlowNoticeTask = null;
                            }
                        }

                        @Override
                        public void onSuccess(SchoolService.GetFeeitemsResponse response) {
                            super.onSuccess(response);
                            mStudentName = response.name;
                            mStudentAccountNo = response.account_no;
                            // The table is re-read here, so mStudentName and mStudentAccountNo end
                            // up holding the values stored in SchoolFeeTable.
                            reloadSchoolFeeItems();
                            updateEmptyView(null);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // Rows are cleared before updateEmptyView runs. The list is then
                            // empty, so the panel shows the error text instead of stale rows.
                            mFeeAdapter.clearSchoolFees();
                            updateEmptyView(t);
                        }
                    };

                    getSchoolFeeItemsTask.setEmuSlowConnection(false);
                    getSchoolFeeItemsTask.execute();

                    // A second pull replaces the running notice task rather than stacking a second
                    // series of toasts.
                    if (mConnectionSlowNoticeTask != null) {
                        mConnectionSlowNoticeTask.cancel(true);
                    }
                    mConnectionSlowNoticeTask = new ConnectionSlowNoticeTask(getActivity());
                    mConnectionSlowNoticeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when a school account is bound and the list itself,
                // rather than the content view passed in, cannot scroll further up.
                return AXFUser.getInstance().hasBindSchoolAccount() && super.checkCanDoRefresh(frame, mList, header);
            }

        });
        mFeeAdapter = new FeeAdapter(getActivity());
        mList.setAdapter(mFeeAdapter);
        reloadSchoolFeeItems();
        mList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position counts header views. With one header, a tap on position 3
                // reads adapter item 2.
                int adjustPosition = i - mList.getHeaderViewsCount();
                Object obj = mFeeAdapter.getItem(adjustPosition);
                // Objects of any other type, or null, are ignored by the click handler.
                if (obj instanceof SchoolingFee) {
                    Intent i1 = new Intent(getActivity(), ManageSchoolFeeActivity.class);
                    startActivity(i1);
                } else if (obj instanceof SchoolFeeItem) {
                    Intent i1 = new Intent(getActivity(), PayFeeItemActivity.class);
                    i1.putExtra("fee_item", (SchoolFeeItem) obj);
                    i1.putExtra("student_name", mSchoolFeeTable.getName(AXFUser.getInstance().getLoginUserName()));
                    i1.putExtra("student_account_no", mSchoolFeeTable.getSchoolAccountNo(AXFUser.getInstance().getLoginUserName()));
                    startActivity(i1);
                }
            }
        });
        // Adapter, click handler and initial rows must exist before the receivers are registered,
        // because their callbacks use mFeeAdapter.
        updateView();
        SchoolFeeTable.getInstance(getActivity()).addOnDataChangedListener(mOnSchoolFeeUpdatedListener);
        registerLocalReceiver(mSchoolBusinessConfigChangedReceiver, new IntentFilter("com.elrevan.sytalor.action.school_business_config_updated"));
        registerLocalReceiver(mUserInfoUpdatedReceiver, new IntentFilter("com.elrevan.sytalor.action.customer_updated"));
    }

    @Override
    public void onSetPrimary() {
        super.onSetPrimary();
        Log.d("SchoolFeeDebug", "set as primary");
        // The 300 ms delay runs before reading the adapter. Nothing happens unless a school
        // account is bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AXFUser.getInstance().hasBindSchoolAccount()) {
                    // When rows are already shown, the refresh goes through autoRefreshIfElapse
                    // with the 900000 threshold. An empty list refreshes at once.
                    if (mFeeAdapter.getCount() > 0) {
                        mPullView.autoRefreshIfElapse(900000L);
                    } else {
                        mPullView.autoRefresh();
                    }
                }
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the toasts once the fragment is paused. The fee request itself is not cancelled
        // here.
        if (mConnectionSlowNoticeTask != null) {
            mConnectionSlowNoticeTask.cancel(true);
            mConnectionSlowNoticeTask = null;
        }
    }

    /**
     * When no account is bound, the empty panel is shown with the default text, since no refresh
     * will ever fill the list.
     */
    private void updateView() {
        reloadSchoolFeeItems();
        if (!AXFUser.getInstance().hasBindSchoolAccount()) {
            updateEmptyView(null);
        }
    }

    // Shows increasingly urgent toasts while the fee request is still running.
    private static class ConnectionSlowNoticeTask extends AsyncTask {
        private static final String[] NOTICES = new String[]{
                "努力获取中, 请耐心等待哦...",
                "仍然获取中, 教务系统较繁忙, 1分钟内有结果, 请耐心等待哦...",
                "继续获取中, 教务系统繁忙, 1分钟内有结果, 请耐心等待哦...",
                "拼命获取中, 教务系统繁忙, 1分钟内有结果, 请耐心等待哦...",
                "玩命获取中, 教务系统繁忙, 1分钟内有结果, 请耐心等待哦..."
        };
        /**
         * Seconds to wait before each notice, indexed alongside NOTICES.
         */
        public final static int[] WAIT_TIMES = new int[]{ 10, 10, 20, 20, 20};

        private Context context;

        public ConnectionSlowNoticeTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The loop ends only on cancellation. Toasts appear at 10, 20, 40, 60 and 80 seconds.
            // After that, both indexes clamp to the last entry, so the last notice repeats every
            // 20 seconds.
            for (int i = 0; i < Integer.MAX_VALUE && !isCancelled(); ++i) {
                String text = NOTICES[Math.min(i, NOTICES.length - 1)];
                int second = WAIT_TIMES[Math.min(i, WAIT_TIMES.length - 1)];
                // second is at most 20, so the int product of 20000 cannot overflow before being
                // widened to long.
                long millisecond = second * 1000;
                try {
                    Thread.sleep(millisecond);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Each notice is published after its wait, so a fetch that ends within 10 seconds
                // shows no toast.
                publishProgress(text);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            // The published value is the notice string, shown as a long toast on the UI thread.
            String text = (String) values[0];
            Util.showToastLong(context, text);
        }
    }

    private void updateEmptyView(Throwable throwable) {
        // A null adapter counts as empty, so this is safe to call before onViewCreated creates it.
        boolean isEmpty = mFeeAdapter == null || mFeeAdapter.getCount() == 0;
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (getActivity() != null && isEmpty) {
            // A null throwable gives the default empty text. Otherwise ErrorMessage supplies a
            // message, with the fixed fallback text passed in.
            String emptyMsg = throwable == null ? "这里空荡荡~" :
                    new ErrorMessage().getErrorMessage(throwable, "出错拉");
            if (throwable != null && throwable instanceof IOException) {
            }
            mEmptyMsg.setText(emptyMsg);
            mEmptyImg.setImageResource(R.drawable.ico_no);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the three registrations from onViewCreated. A recreated view registers them again
        // rather than twice.
        SchoolFeeTable.getInstance(getActivity()).removeOnDataChangedListener(mOnSchoolFeeUpdatedListener);
        unregisterLocalReceiver(mSchoolBusinessConfigChangedReceiver);
        unregisterLocalReceiver(mUserInfoUpdatedReceiver);
    }

    /**
     * Rows, name and account number are all keyed by the login user name, so another user's cached
     * fees are never shown.
     */
    private void reloadSchoolFeeItems() {
        mStudentName = mSchoolFeeTable.getName(User.getInstance().getLoginUserName());
        mStudentAccountNo = mSchoolFeeTable.getSchoolAccountNo(User.getInstance().getLoginUserName());
        mFeeAdapter.setSchoolFees(mSchoolFeeTable.get(User.getInstance().getLoginUserName()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 4002, any result other than cancelled triggers a fresh fetch.
        if (requestCode == 4002) {
            if (resultCode != Activity.RESULT_CANCELED) {
                mPullView.autoRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getViewName() {
        return "home_axf_payment";
    }
}
