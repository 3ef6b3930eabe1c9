/*
 * Shows a pull-to-refresh list of loan bills, a notice, and the total still to repay, and lets the
 * user repay one bill or all of them. A load task fills the shared bill and pay-channel lists,
 * which the adapter, empty view and bottom bar all read. Paying goes from a button to payBills,
 * which picks a channel, asks the server for a repay order and opens the pay screen. The bills in
 * that order wait in mPayingBills until the pay screen returns: success marks them Processing, and
 * failure triggers a reload.
 */
package com.elrevan.axschool.apps.axd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.ErrorMessage;
import com.elrevan.axschool.apps.axf.SelectPayTypeDialog;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.tasks.LoadingDialogProgressHandler;
import com.elrevan.sytalor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_axindai.AXinDaiService;
import thrift.auto_gen.axinpay_axindai.AXinDaiService.GetBillsResponse;
import thrift.auto_gen.axinpay_axindai.AXinDaiService.RepayBillsResponse;
import thrift.auto_gen.axinpay_axindai.Bill;
import thrift.auto_gen.axinpay_axindai.BillStatus;
import thrift.auto_gen.axinpay_axindai.BillType;
import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.mobile.CustomerMessageFactory;

/**
 * 欣爱贷的账单页面
 */
public class AxdBillsActivity extends AXActionBarActivity {
    /**
     * Request code that ties the pay screen's result back to onActivityResult.
     */
    private static final int REQUEST_PAY = 4001;

    /**
     * The views below are assigned by ButterKnife.bind in onCreate and cannot be used before that
     * call.
     */
    @Bind(R.id.repay_notice)
    TextView mRepayNotice;
    @Bind(com.elrevan.axpay.R.id.list)
    ListView mListView;
    @Bind(R.id.pull_layout)
    PtrClassicFrameLayout mPullView;
    @Bind(R.id.total_amount)
    TextView mTotalAmount;
    @Bind(R.id.btn_pay_all)
    View mBtnPayAll;
    @Bind(R.id.empty_view)
    View mEmptyView;
    @Bind(R.id.empty_msg)
    TextView mEmptyMsg;
    @Bind(R.id.empty_img)
    ImageView mEmptyImg;

    /**
     * Reads mBills directly, so every change to mBills must be followed by notifyDataSetChanged.
     */
    private BillsAdapter mAdapter;
    private final List<Bill> mBills = new ArrayList<>();
    /**
     * Replaced on each successful load; while it is empty, payBills does nothing.
     */
    private List<PayChannel> mPayChannels = new ArrayList<>();

    /**
     * Only the first GetBillsTask passes true to its base class, because the task's constructor
     * flips this to false for every later refresh.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Bills sent in the latest repay order. It is filled only after the order request succeeds and
     * is read when the pay screen reports back.
     */
    private final List<Bill> mPayingBills = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.axd_bills);
        ButterKnife.bind(this);

        // A pull starts a reload. A pull is allowed only when mListView itself is scrolled to its
        // top, not the content view the layout passes in.
        mPullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        // The adapter must exist before loadData, because the load callbacks call
        // notifyDataSetChanged and updateEmptyView reads its count.
        mAdapter = new BillsAdapter();
        mListView.setAdapter(mAdapter);

        loadData();
    }

    /**
     * 更新空视图
     */
    private void updateEmptyView(Throwable error) {
        // The empty view shows only when the adapter has no rows, so a failed refresh over already
        // loaded bills keeps the list and shows no error.
        boolean showEmptyView = (mAdapter.getCount() == 0);
        mEmptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);

        if (showEmptyView) {
            // On error, the text comes from ErrorMessage with "出错拉" as the fallback; with no error
            // it is the plain empty message.
            String message = error != null ? new ErrorMessage().getErrorMessage(error, "出错拉") : "这里空荡荡~";
            if (error != null && error instanceof IOException) {
            }
            mEmptyMsg.setText(message);
            mEmptyImg.setImageResource(R.drawable.ico_null_b);
        }
    }


    private void updateBottomView() {
        // Only unpaid non-gift bills count, and the button enables only above 0.001 so float
        // rounding cannot enable it for a zero total. For example, one bill with pay_amt "12.50"
        // gives 12.50 and an enabled button; no unpaid bills gives 0 and a disabled one.
        float totalAmount = getTotalAmount(getAllBillsForPay());
        mTotalAmount.setText(String.format("还款总金额: <f c='#ff6e68'>%.2f</f> 元", getTotalAmount(getAllBillsForPay())));
        mBtnPayAll.setEnabled(totalAmount > 0.001f);
    }


    /**
     * 计算账单中的总额度
     */
    public float getTotalAmount(List<Bill> bills) {
        // Sums each bill's pay_amt string through Util.parseFloat, with 0 passed as its fallback
        // argument. An empty list returns 0, and "12.50" plus "7.5" gives 20.0.
        float totalAmount = 0;
        for (Bill b : bills) {
            totalAmount += Util.parseFloat(b.pay_amt, 0);
        }

        return totalAmount;
    }

    /**
     * 获取需要还款的账单
     */
    public List<Bill> getAllBillsForPay() {
        // Keeps bills that are not Gift and are NotPayed, so Payed and Processing bills drop out.
        // It builds a new list each call, so callers may keep the result.
        ArrayList<Bill> billsForPay = new ArrayList<>();

        for (Bill b : mBills) {
            if (b.type != BillType.Gift && b.status == BillStatus.NotPayed) {
                billsForPay.add(b);
            }
        }

        return billsForPay;
    }

    private void loadData() {
        // Called from onCreate and from each pull-to-refresh; each call runs a new task.
        GetBillsTask task = new GetBillsTask(this);
        task.execute();
    }

    /**
     * 还款全部
     */
    public void onBtnPayAllClick(View view) {
        // Pays every unpaid non-gift bill in a single repay order.
        final List<Bill> billsToPay = getAllBillsForPay();

        payBills(billsToPay);
    }


    public void onBtnPayClick(View view, final Bill bill) {
        // Pays the one bill whose row button was tapped.
        ArrayList<Bill> billsToPay = new ArrayList<>();
        billsToPay.add(bill);

        payBills(billsToPay);
    }

    /**
     * 还款的方式选择
     *
     * @param billsToPay Bills to pay
     */
    private void payBills(final List<Bill> billsToPay) {
        // More than one channel opens a selection dialog, and the chosen channel continues in the
        // overload. Exactly one is used directly, and with none nothing happens and no message is
        // shown.
        if (mPayChannels.size() > 1) {
            SelectPayTypeDialog dlg = new SelectPayTypeDialog(this, mPayChannels) {
                @Override
                public void onChargeTypeSelected(PayChannel channel) {
                    payBills(billsToPay, channel);
                }
            };
            dlg.show();
        } else if (!mPayChannels.isEmpty()) {
            payBills(billsToPay, mPayChannels.get(0));
        }
    }

    /**
     * 从服务器获取还款订单
     *
     * @param billsToPay 需要还款的账单
     */
    private void payBills(final List<Bill> billsToPay, PayChannel channel) {
        // The result only arrives through onActivityResult after this callback returns, so
        // mPayingBills is filled before it is read even though the pay screen is started first.
        // Each new order replaces the previous pending list.
        GetBillOrderTask task = new GetBillOrderTask(this) {
            @Override
            public void onSuccess(RepayBillsResponse repayBillsResponse) {
                super.onSuccess(repayBillsResponse);

                payOrder(repayBillsResponse.info, billsToPay);
                mPayingBills.clear();
                mPayingBills.addAll(billsToPay);
            }
        };
        // Arguments go in the order doRequest reads them: the bill list at index 0, the channel at
        // index 1.
        task.execute(billsToPay, channel);
    }


    private void payOrder(PaymentInfo paymentInfo, List<Bill> bills) {
        Intent intent = new Intent(this, MyPayActivity.class);
        intent.putExtra("payment_info", paymentInfo);
        intent.putExtra("pay_for", PayFor.PayAXinDaiBill);
        // Uses the same formula as the repay request, Locale.US with two decimals, so the decimal
        // mark is always '.'. For example, 20.0 becomes "20.00".
        intent.putExtra("amount", String.format(Locale.US, "%.2f", getTotalAmount(bills)));

        startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success, the pending bills are marked Processing locally instead of reloading. Their
        // rows then read 处理中 with a disabled button, and getAllBillsForPay skips them. On
        // RESULT_FAILED, a refresh is posted after 400 ms; any other result leaves mPayingBills
        // for the next order to replace.
        if (requestCode == REQUEST_PAY) {
            if (resultCode == RESULT_OK) {
                for (Bill b : mPayingBills) {
                    b.status = BillStatus.Processing;
                }

                mAdapter.notifyDataSetChanged();
                mPayingBills.clear();
            } else if (resultCode == MyPayActivity.RESULT_FAILED) {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullView.autoRefresh();
                    }
                }, 400);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the first eight characters of overdueDate as year, month and day, and needs at least
     * that many characters. Both calendars keep the current time of day, and dividing epoch
     * milliseconds by one day counts whole days on UTC boundaries. A date absent per
     * Util.isEnabled returns 0.
     */
    private int getLeftDays(String overdueDate) {
        int leftDays = 0;

        if (Util.isEnabled(overdueDate)) {
            int overdueYear = Util.parseInteger(overdueDate.substring(0, 4), 0);
            int overdueMonth = Util.parseInteger(overdueDate.substring(4, 6), 0);
            int overdueDay = Util.parseInteger(overdueDate.substring(6, 8), 0);

            final long dayMilli = 3600 * 24 * 1000l;

            Calendar overdueCalendar = Calendar.getInstance();
            overdueCalendar.set(Calendar.YEAR, overdueYear);
            overdueCalendar.set(Calendar.MONTH, overdueMonth - 1);
            overdueCalendar.set(Calendar.DAY_OF_MONTH, overdueDay);

            // compare by whole days
            leftDays = (int) (overdueCalendar.getTimeInMillis() / dayMilli - Calendar.getInstance().getTimeInMillis() / dayMilli);

            // Any non-negative difference is raised by one, so expiry today shows 1 and two days
            // ahead shows 3. Only a missing date yields 0, while a past date stays negative:
            // yesterday gives -1.
            if (leftDays >= 0) {
                leftDays += 1;
            }
        }

        return leftDays;
    }


    @Override
    public String getViewName() {
        return "axinjie_bills";
    }

    // --------------------------------------------------------------------------------
    // 获取账单的任务
    // --------------------------------------------------------------------------------
    private class GetBillsTask extends LoadingDoAxfRequestTask<GetBillsResponse> {
        /**
         * Consumes the first-load flag, so only the first load passes true to the base class.
         */
        protected GetBillsTask(Context context) {
            super(context, mIsFirstLoad);
            mIsFirstLoad = false;
        }

        @Override
        protected GetBillsResponse doRequest(Object... args) throws Throwable {
            // Sends a base request built for this context to the getBills call.
            CustomerMessageFactory cmf = new CustomerMessageFactory();
            BaseRequest req = cmf.createBaseRequest(getContext());

            AXinDaiService client = new AXinDaiService();
            GetBillsResponse resp = client.getBills(this.<GetBillsResponse>newExecuter(GetBillsResponse.class),
                    req);

            return resp;
        }

        @Override
        public void onSuccess(GetBillsResponse getBillsResponse) {
            super.onSuccess(getBillsResponse);

            // Replaces the list rather than appending, so a refresh does not duplicate rows.
            mBills.clear();
            mBills.addAll(getBillsResponse.bills);
            mRepayNotice.setText(getBillsResponse.notice);

            mAdapter.notifyDataSetChanged();
            // Channels are replaced on every successful load, and the empty and bottom views are
            // refreshed once both lists are current.
            mPayChannels.clear();
            mPayChannels.addAll(getBillsResponse.channel_codes);

            updateEmptyView(null);
            updateBottomView();
        }

        @Override
        public void onError(Throwable t) {
            // Keeps previously loaded bills; the error text shows only if nothing is loaded.
            super.onError(t);
            updateEmptyView(t);
            updateBottomView();
        }

        @Override
        public void onLoadEnd() {
            super.onLoadEnd();
            // Stops the pull-to-refresh indicator when loading ends.
            mPullView.refreshComplete();
        }
    }

    /**
     * Each row is typed by its bill's BillType ordinal. getViewTypeCount returns the number of
     * BillType values, so every ordinal is a valid type.
     */
    private class BillsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBills.size();
        }

        @Override
        public Bill getItem(int position) {
            return mBills.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;
            final Bill item = getItem(position);

            if (convertView != null) {
                // Make sure the convert view is the same view type as the item
                Bill bill = (Bill) convertView.getTag();
                if (bill != null && bill.type == item.type) {
                    itemView = convertView;
                }
            }

            if (itemView == null) {
                if (item.type == BillType.Gift) {
                    itemView = getLayoutInflater().inflate(R.layout.axd_bills_item_gift, parent, false);
                } else {
                    itemView = getLayoutInflater().inflate(R.layout.axd_bills_item_ecard, parent, false);
                }
            }

            // Tagging the row with its bill is what lets the reuse check above work next time.
            itemView.setTag(item);

            // The type is the BillType ordinal, so this matches the Gift test used to pick the
            // layout.
            if (getItemViewType(position) == BillType.Gift.ordinal()) {
                TextView name = (TextView) itemView.findViewById(R.id.name);
                TextView time = (TextView) itemView.findViewById(com.qiniu.R.id.time);
                // Gift amounts use 0 decimals, and the date's first eight characters are shown as
                // year-month-day.
                name.setText(String.format("红包%s元", Util.formatAmount(item.amt, 0)));
                if (Util.isEnabled(item.date)) {
                    time.setText(String.format("领取时间: %s-%s-%s", item.date.substring(0, 4), item.date.substring(4, 6), item.date.substring(6, 8)));
                } else {
                    time.setText("领取时间: -");
                }
            } else {
                TextView leftDays = (TextView) itemView.findViewById(R.id.left_days);
                TextView amount = (TextView) itemView.findViewById(R.id.amount);
                TextView payAmount = (TextView) itemView.findViewById(R.id.pay_amount);
                TextView date = (TextView) itemView.findViewById(R.id.date);
                TextView overdueOrPayDate = (TextView) itemView.findViewById(R.id.overdue_or_pay_date);
                TextView btnPay = (TextView) itemView.findViewById(R.id.btn_pay);

                // 设置剩余时间
                final boolean leftDaysEnabled = item.status == BillStatus.NotPayed;
                leftDays.setVisibility(leftDaysEnabled ? View.VISIBLE : View.GONE);
                if (leftDaysEnabled) {
                    int days = getLeftDays(item.expire_date);
                    if (days > 0) {
                        leftDays.setText(String.format("剩余%s天", getLeftDays(item.expire_date)));
                    } else if (days < 0) {
                        leftDays.setText(String.format("逾期%s天", -days));
                    } else {
                        leftDays.setVisibility(View.GONE);
                    }
                }

                amount.setText(String.format("充值金额: <f s='1.2' c='#000000'>%s</f>", Util.formatAmount(item.amt, 2)));

                String payAmtText = String.format("还款金额: <f s='1.2' c='#ff6600'>%s</f>", Util.formatAmount(item.pay_amt, 2));


                payAmount.setText(String.format("还款金额: <f s='1.2' c='#ff6600'>%s</f> (%s)", Util.formatAmount(item.pay_amt, 2),
                        item.tips));

                // The tips are appended only when Util.isEnabled accepts them, and the text set
                // next is the one that stays on screen.
                if (Util.isEnabled(item.tips)) {
                    payAmtText += String.format(" (%s)", item.tips);
                }

                payAmount.setText(payAmtText);

                if (Util.isEnabled(item.date)) {
                    date.setText(String.format("充值时间: %s-%s-%s", item.date.substring(0, 4), item.date.substring(4, 6), item.date.substring(6, 8)));
                }

                // Payed bills show their pay time; every other status shows the expiry date
                // instead.
                if (item.status == BillStatus.Payed) {
                    if (Util.isEnabled(item.pay_time)) {
                        overdueOrPayDate.setText(String.format("还款时间: %s-%s-%s", item.pay_time.substring(0, 4), item.pay_time.substring(4, 6), item.pay_time.substring(6, 8)));
                    } else {
                        overdueOrPayDate.setText(String.format("还款时间: -"));
                    }
                } else {
                    if (Util.isEnabled(item.expire_date)) {
                        overdueOrPayDate.setText(String.format("逾期时间: %s-%s-%s", item.expire_date.substring(0, 4), item.expire_date.substring(4, 6), item.expire_date.substring(6, 8)));
                    } else {
                        overdueOrPayDate.setText(String.format("逾期时间: -"));
                    }
                }

                // 设置还款按钮
                final boolean canPay = (item.status == BillStatus.NotPayed);
                btnPay.setEnabled(canPay);
                String btnPayText = "立即还款";
                if (item.status == BillStatus.Payed) {
                    btnPayText = "已还款";
                } else if (item.status == BillStatus.Processing) {
                    btnPayText = "处理中";
                }
                btnPay.setText(btnPayText);

                btnPay.setOnClickListener(canPay ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBtnPayClick(v, item);
                    }
                } : null);
            }

            return itemView;
        }

        @Override
        public int getViewTypeCount() {
            // One view type per BillType value, matching getItemViewType's ordinal.
            return BillType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type.ordinal();
        }
    }

    // --------------------------------------------------------------------------------
    // 获取还款的订单信息
    // --------------------------------------------------------------------------------
    private class GetBillOrderTask extends DoAxfRequestTask<RepayBillsResponse> {
        protected GetBillOrderTask(Context context) {
            super(context);
            setProgressHandler(new LoadingDialogProgressHandler<>(this));
        }

        @Override
        protected RepayBillsResponse doRequest(Object... args) throws Throwable {
            // Expects args in the order payBills passes them: the bill list, then the channel.
            @SuppressWarnings("unchecked")
            List<Bill> bills = (List<Bill>) args[0];
            PayChannel channel = (PayChannel) args[1];

            // The server receives the bills' numbers, copied into a new ArrayList, with the total
            // as a Locale.US two-decimal string, the same as the amount handed to the pay screen.
            List<String> billNos = Util.listConvert(bills, new Util.Converter<Bill, String>() {
                @Override
                public String convert(Bill obj) {
                    return obj.no;
                }
            });

            CustomerMessageFactory cmf = new CustomerMessageFactory();
            BaseRequest req = cmf.createBaseRequest(getContext());

            AXinDaiService client = new AXinDaiService();
            RepayBillsResponse resp = client.repayBills(newExecuter(RepayBillsResponse.class), req, new ArrayList<>(billNos),
                    String.format(Locale.US, "%.2f", getTotalAmount(bills)), channel);

            return resp;
        }
    }
}
