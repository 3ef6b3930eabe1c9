/*
 * Shows one school fee to a student, lets the user choose which child fees to pay and how much of
 * each, and starts payment. onCreate builds one FeeItemController around the SchoolFee from the
 * intent, and the other controllers read and write fee state through it. Amount edits and check
 * changes call onChanged, which refreshes the total shown on screen. The pay button clones the
 * checked fees and picks a payment channel. If the total is above the cached trade limit, it first
 * opens a bank-limit popup. GetPayFeeInfoTask then sends the trimmed request and opens
 * MyPayActivity for the result.
 */
package com.elrevan.axschool.apps.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrevan.app.activity.BaseActionBarActivity;
import com.elrevan.axschool.App;
import com.elrevan.axschool.apps.UnionPaySupportedBankActivity;
import com.elrevan.axschool.apps.axf.SelectPayTypeDialog;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.axschool.apps.tools.AnimatorUtil;
import com.elrevan.axschool.apps.tools.DensityUtil;
import com.elrevan.axschool.apps.tools.RecyclerAdapter;
import com.elrevan.axschool.apps.tools.RecyclerViewHolder;
import com.elrevan.axschool.data.SchoolFee;
import com.elrevan.axschool.data.SchoolFeeExt;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.types.BankInfoCache;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;
import net.jalvaria.view.CheckableImageView;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.BankInfo;
import thrift.auto_gen.axinpay_school.SchoolFeeGroupType;
import thrift.auto_gen.axinpay_school.SchoolFeeItem;
import thrift.auto_gen.axinpay_school.SchoolFeeItemExt;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;

public class PayFeeItemActivity extends BaseActionBarActivity {
    private static final String TAG = "PayFeeItemActivity";
    /**
     * Request code passed to startActivityForResult for MyPayActivity and checked in
     * onActivityResult.
     */
    private static final int REQUEST_PAY = 4001;

    @Bind(R.id.info_view)
    View mInfoView;

    @Bind(R.id.student_name)
    TextView mStudentName;
    @Bind(R.id.student_account_no)
    TextView mStudentAccountNo;
    @Bind(R.id.student_extra_info_container)
    LinearLayout mStudentExtraInfoContainer;
    @Bind(R.id.btn_expand_student_extra_info)
    View mBtnExpandStudentExtraInfo;

    @Bind(R.id.main_fee_name)
    TextView mMainFeeName;
    @Bind(R.id.info_container)
    View mInfoContainer;
    @Bind(R.id.info)
    TextView mInfo;

    @Bind(R.id.notice_container)
    View mPartialPaymentInfoContainer;
    @Bind(R.id.partial_payment_notice)
    TextView mPartialPaymentNotice;
    @Bind(R.id.main_amount_container)
    View mMainAmountContainer;
    @Bind(R.id.main_amount)
    TextView mMainAmount;
    @Bind(R.id.main_pay_amount)
    TextView mMainPayAmount;
    @Bind(R.id.main_pay_amount_edit)
    EditText mMainPayAmountEdit;
    @Bind(R.id.main_left_amount)
    TextView mMainLeftAmount;
    @Bind(R.id.valid_date_container)
    View mValidDateContainer;
    @Bind(R.id.valid_date)
    TextView mValidDate;

    @Bind(R.id.sub_item_container)
    LinearLayout mSubItemContainer;

    @Bind(R.id.request_invoice)
    CheckBox mRequestInvoice;

    @Bind(R.id.total_amount)
    TextView mTotalAmount;

    /**
     * Intent extra keys. The name and account number are read as strings, the extra info as a
     * serialized List of String arrays, and the fee as a serialized SchoolFee.
     */
    public static final String EXTRA_STUDENT_NAME = "student_name";
    public static final String EXTRA_STUDENT_ACCOUNT_NO = "student_account_no";
    public static final String EXTRA_STUDENT_EXTRA_INFO = "student_extra_info";
    public static final String EXTRA_FEE_ITEM = "fee_item";

    private StudentExtraInfoController mStudentExtraInfoController;
    private MainInfoController mMainInfoController;
    private SubItemController mSubItemController;
    private ExtraViewController mExtraViewController;
    private FeeItemController mFeeItemController;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a SchoolFee extra the activity finishes before setContentView, so no views are
        // bound and no controller is created.
        super.onCreate(savedInstanceState);

        List<String[]> studentExtraInfo = (List<String[]>) getIntent().getSerializableExtra(EXTRA_STUDENT_EXTRA_INFO);
        SchoolFee schoolFee = (SchoolFee) getIntent().getSerializableExtra(EXTRA_FEE_ITEM);
        if (schoolFee == null) {
            Log.w(TAG, "can not find: " + EXTRA_FEE_ITEM);
            finish();
            return;
        }
        // The anonymous subclass makes every fee change refresh the total through
        // mExtraViewController. That field is only assigned further down, so nothing may call
        // onChanged before the controllers are constructed.
        mFeeItemController = new FeeItemController(schoolFee) {
            @Override
            public void onChanged() {
                super.onChanged();
                mExtraViewController.onFeeEdited();
            }
        };

        setContentView(R.layout.pay_fee_item_activity);
        ButterKnife.bind(this);

        mStudentName.setText(String.format("姓名: %s", getIntent().getStringExtra(EXTRA_STUDENT_NAME)));
        mStudentAccountNo.setText(String.format("账号: %s", getIntent().getStringExtra(EXTRA_STUDENT_ACCOUNT_NO)));

        mStudentExtraInfoController = new StudentExtraInfoController(studentExtraInfo);
        mMainInfoController = new MainInfoController();
        mSubItemController = new SubItemController();
        mExtraViewController = new ExtraViewController();

        // Construction comes before every initialize call on purpose.
        // MainInfoController.initialize sets the pay-amount text, which fires the text watcher,
        // then setPayAmount, then onChanged, then mExtraViewController.onFeeEdited.
        // FeeItemController.initialize must also run first, because it sets each pay_amount to the
        // full amount and pre-checks children of pack groups before the views read them.
        mFeeItemController.initialize();
        mStudentExtraInfoController.initialize();
        mMainInfoController.initialize();
        mSubItemController.initialize();
        mExtraViewController.initialize();
    }

    /**
     * Called when the pay button is clicked. It works on a clone that holds only the checked child
     * fees. It stops with a toast when the fee has children but none is checked. It opens the
     * trade-limit popup when a positive limit is cached and the total is above it. Otherwise it
     * goes to payment.
     */
    public void onBtnPayClick(View v) {
        final SchoolFeeItem item = mFeeItemController.cloneSelectedItems();
        if (mFeeItemController.hasChild() && item.exts.size() == 0) {
            Util.showToastShort(this, "请选择缴费项");
        } else if(Util.parseFloat(BankInfoCache.getInstance().getTradeLimit().trade_limit_amt, 0f)>0.001f&&
                mFeeItemController.getTotalAmount()> Float.parseFloat(BankInfoCache.getInstance().getTradeLimit().trade_limit_amt)){
            showPopwindow(1);
        }
        else {
            // An invoice is requested only when the fee allows invoices and the box is checked.
            // The box is hidden when invoices are not enabled.
            boolean needInvoice = item.invoice_enabled && mRequestInvoice.isChecked();
            if (item.channel_codes == null) {
                item.channel_codes = new ArrayList<>();
            }
            // RFID is removed from the offered channels, and an empty list falls back to UnionPay.
            // So at least one channel is always left, and the dialog appears only when two or more
            // remain.
            item.channel_codes.remove(PayChannel.RFID);
            if (item.channel_codes.size() == 0) {
                item.channel_codes.add(PayChannel.UnionPay);
            }
            if (item.channel_codes.size() > 1) {
                final boolean finalNeedInvoice = needInvoice;
                SelectPayTypeDialog dlg = new SelectPayTypeDialog(this, item.channel_codes) {
                    @Override
                    public void onChargeTypeSelected(PayChannel channel) {
                            // Only UnionPay, LLYT and CCBWapPay continue to gotoPay. Picking any
                            // other channel in the dialog does nothing.
                            if(channel == PayChannel.UnionPay|| channel == PayChannel.LLYT || channel == PayChannel.CCBWapPay){
                                gotoPay(item, finalNeedInvoice, channel);
                            }
                    }
                };
                dlg.show();
            } else {
                gotoPay(item, needInvoice, item.channel_codes.get(0));
            }
        }
    }

    private void gotoPay(SchoolFeeItem item, boolean needInvoice, PayChannel channel) {
        // The arguments must stay in the order item, invoice flag, channel, because doRequest
        // reads them by position and casts them.
        GetPayFeeInfoTask getPayFeeInfoTask = new GetPayFeeInfoTask(getActivity());
        getPayFeeInfoTask.execute(item, needInvoice, channel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY) {
            // The screen closes after payment unless the pay activity returned RESULT_CANCELED or
            // the value REQUEST_PAY itself.
            if (resultCode != RESULT_CANCELED && resultCode != REQUEST_PAY) {
                finish();
            }
        }
    }

    @Override
    public boolean leftButtonEnabled() {
        return true;
    }

    @Override
    public void onLeftButtonClick(View v) {
        finish();
    }

    @Override
    public int getLeftButtonImageId() {
        return R.drawable.ico_back;
    }


    private class GetPayFeeInfoTask extends LoadingDoAxfRequestTask<SchoolService.PayFeeitemsResponse> {

        /**
         * Set in doRequest to the cloned selection being paid.
         */
        SchoolFeeItem schoolFeeItem;

        public GetPayFeeInfoTask(Context context) {
            super(context);
        }

        /**
         * Builds a request object with only id, amount, pay_amount and split_able for the parent
         * and for each selected child. The child list stays null when Util.isEnabled rejects the
         * clone's exts, which happens for a fee with no children.
         */
        @Override
        protected SchoolService.PayFeeitemsResponse doRequest(Object... args) throws Throwable {

            schoolFeeItem = (SchoolFeeItem) args[0];
            boolean needInvoice = (Boolean) args[1];
            PayChannel channel = (PayChannel) args[2];
            ArrayList<SchoolFeeItemExt> commitSchoolFeeItemExt = null;
            if (Util.isEnabled(this.schoolFeeItem.exts)) {
                commitSchoolFeeItemExt = new ArrayList<SchoolFeeItemExt>();
                for (SchoolFeeItemExt extItem: this.schoolFeeItem.exts) {
                    SchoolFeeItemExt commitExtItem = new SchoolFeeItemExt();
                    commitExtItem.id = extItem.id;
                    commitExtItem.amount = extItem.amount;
                    commitExtItem.pay_amount = extItem.pay_amount;
                    commitExtItem.split_able = extItem.split_able;
                    commitSchoolFeeItemExt.add(commitExtItem);
                }
            }

            SchoolFeeItem commitSchoolFeeItem = new SchoolFeeItem();
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            commitSchoolFeeItem.id = this.schoolFeeItem.id;
            commitSchoolFeeItem.amount = this.schoolFeeItem.amount;
            commitSchoolFeeItem.pay_amount = this.schoolFeeItem.pay_amount;
            commitSchoolFeeItem.split_able = this.schoolFeeItem.split_able;

            SchoolService.PayFeeitemsResponse resp = new SchoolService().payFeeitems(
                    newExecuter(SchoolService.PayFeeitemsResponse.class),
                    req, commitSchoolFeeItem, commitSchoolFeeItemExt,
                    needInvoice, channel
            );
            return resp;
        }

        /**
         * The amount passed on is recomputed from the live controller, not taken from the clone.
         * It is formatted with Locale.US and two decimals, so the decimal separator is always a
         * dot, for example "350.50".
         */
        @Override
        public void onSuccess(SchoolService.PayFeeitemsResponse payFeeitemsResponse) {
            super.onSuccess(payFeeitemsResponse);
            if (PayFeeItemActivity.this.getActivity() != null) {
                Intent intent = new Intent(PayFeeItemActivity.this.getActivity(), MyPayActivity.class);
                intent.putExtra("payment_info", payFeeitemsResponse.payment);
                intent.putExtra("pay_for", PayFor.SchoolFee);
                intent.putExtra("amount" , String.format(Locale.US, "%.2f", mFeeItemController.getTotalAmount()));
                PayFeeItemActivity.this.startActivityForResult(intent, REQUEST_PAY);
            }
        }
    }

    /**
     * Shows and hides the optional student details. mHasExtraInfo is true only when the extra list
     * is non-empty, and then the expand button toggles the container.
     */
    private class StudentExtraInfoController {
        private List<String[]> mStudentExtraInfo;
        private boolean mHasExtraInfo = true;
        private boolean mStudentExtraInfoExpanded;

        public StudentExtraInfoController(List<String[]> extraInfo) {
            mStudentExtraInfo = extraInfo;
        }

        public void initialize() {
            // With no extra info, both the container and the button are hidden and no click
            // listener is attached.
            mHasExtraInfo = Util.isEnabled(mStudentExtraInfo);
            mStudentExtraInfoContainer.setVisibility(mHasExtraInfo ? View.VISIBLE : View.GONE);
            mBtnExpandStudentExtraInfo.setVisibility(mHasExtraInfo ? View.VISIBLE : View.GONE);
            if (mHasExtraInfo) {
                mBtnExpandStudentExtraInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mStudentExtraInfoExpanded) {
                            hide();
                        } else {
                            show();
                        }
                    }
                });
            }
            // Whatever the visibility set above, the details always start collapsed.
            hide();
        }

        private void hide() {
            mStudentExtraInfoExpanded = false;
            mStudentExtraInfoContainer.setVisibility(View.GONE);
        }

        private void show() {
            mStudentExtraInfoExpanded = true;
            mStudentExtraInfoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header part: the fee name, the notice, the partial-payment hint, the valid dates
     * and, when the fee has no children, the amount row.
     */
    private class MainInfoController {

        public void initialize() {
            mMainFeeName.setText(mFeeItemController.getName());
            initNoticeView();
            initAmountView();
        }

        private void initNoticeView() {
            final boolean hasInfo = Util.isEnabled(mFeeItemController.getNotice());
            mInfoContainer.setVisibility(hasInfo ? View.VISIBLE : View.GONE);
            mInfo.setText(mFeeItemController.getNotice());

            boolean splittable = mFeeItemController.splittable();
            mPartialPaymentInfoContainer.setVisibility(splittable ? View.VISIBLE : View.GONE);
            // getMinSplitAmount is the largest minimum over the parent and all children, so the
            // hint shows the strictest minimum. The text is set even when the container is hidden.
            mPartialPaymentNotice.setText(String.format("部分缴费最小金额为%.2f元", mFeeItemController.getMinSplitAmount()));

            String startDate = formatDate(mFeeItemController.getStartDate());
            String endDate = formatDate(mFeeItemController.getEndDate());
            // The date row appears only when an end date exists. It shows "start到end", or only the
            // end date when there is no start.
            boolean validDateEnabled = endDate != null;
            mValidDateContainer.setVisibility(validDateEnabled ? View.VISIBLE : View.GONE);
            if (validDateEnabled) {
                String date = (startDate != null ? startDate + "到" : "") + endDate;
                mValidDate.setText(date);
            }

            // The whole info block is hidden only when all three parts (notice, partial payment,
            // dates) are absent.
            if (!hasInfo && !splittable && !validDateEnabled) {
                mInfoView.setVisibility(View.GONE);
            }
        }
        /**
         * Receives strings already turned into the hyphenated form by FeeItemController, so
         * anything non-null passes through unchanged. A null still yields null.
         */
        private String formatDate(String date) {
            if (date == null || date.length() < 8) {
                return null;
            }
            return date;
        }

        /**
         * The main amount row is used only when the fee has no children. Otherwise the sub-item
         * rows carry the amounts.
         */
        private void initAmountView() {
            boolean hasChild = mFeeItemController.hasChild();
            mMainAmountContainer.setVisibility(hasChild ? View.GONE : View.VISIBLE);
            if (!hasChild) {
                boolean splittable = mFeeItemController.splittable();
                // Edits of the main amount write back through setPayAmount, which stores a
                // two-decimal string and refreshes the total.
                AmountController amountController = new AmountController() {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onPayAmountEdited(float amount) {
                        super.onPayAmountEdited(amount);
                       mFeeItemController.setPayAmount(amount);
                    }
                };
                // A splittable fee shows the editable field and the remaining amount. A fixed fee
                // shows its pay amount as read-only text.
                mMainAmount.setVisibility(splittable ? View.VISIBLE : View.GONE);
                mMainPayAmount.setVisibility(splittable ? View.GONE : View.VISIBLE);
                mMainPayAmountEdit.setVisibility(splittable ? View.VISIBLE : View.GONE);
                mMainLeftAmount.setVisibility(splittable ? View.VISIBLE : View.GONE);
                if (splittable) {
                    mMainAmount.setText(String.format("应缴金额: ￥%.2f", mFeeItemController.getAmount()));
                    amountController.initialize(mMainPayAmountEdit, mMainLeftAmount,
                            mFeeItemController.getAmount(), mFeeItemController.getPayAmount(),
                            mFeeItemController.getMinSplitAmount());
                } else {
                    mMainAmount.setText("应缴金额: ");
                    mMainPayAmount.setText(String.format(Locale.US, "%.2f", mFeeItemController.getPayAmount()));
                }
            }
        }
    }

    /**
     * Builds one row per child fee and keeps each row's check view, so one click can refresh every
     * row's state.
     */
    private class SubItemController {
        private CheckableImageView[] mCheckBoxes;

        public void initialize() {
            boolean hasChild = mFeeItemController.hasChild();
            mSubItemContainer.setVisibility(hasChild ? View.VISIBLE : View.GONE);
            if (hasChild) {
                mCheckBoxes = new CheckableImageView[mFeeItemController.getChildCount()];
                // Row i and mCheckBoxes[i] match the child at index i of getExtList. The click
                // handler relies on this to re-sync all boxes.
                for (int i = 0; i < mFeeItemController.getChildCount(); ++i) {
                    View childView = getItemView(i, mSubItemContainer);
                    mSubItemContainer.addView(childView);
                    mCheckBoxes[i] = (CheckableImageView) childView.findViewById(R.id.check);
                }
            }
        }

        /**
         * Inflates a row for child index and wires its check behaviour by group type. Pack has no
         * checks, single acts as a radio group, normal as checkboxes. It also sets up the
         * partial-payment editor when the child is splittable.
         */
        public View getItemView(final int index, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.pay_fee_item_sub_item, parent, false);
            final CheckableImageView check = (CheckableImageView) view.findViewById(R.id.check);
            View dummyCheck = view.findViewById(R.id.dummy_check);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView payAmount = (TextView) view.findViewById(R.id.pay_amount);
            EditText payAmountEdit = (EditText) view.findViewById(R.id.pay_amount_edit);
            TextView amount = (TextView) view.findViewById(R.id.amount);
            TextView leftAmount = (TextView) view.findViewById(R.id.left_amount);
            View partialPaymentInfoContainer = view.findViewById(R.id.partial_payment_info_container);

            // The row's tag holds the child's priority flag. The click listener reads it back from
            // the clicked view.
            view.setTag(mFeeItemController.getChildPriority(index));
            name.setText(mFeeItemController.getChildName(index));

            // Each call replaces the activity's single dismiss listener. Once all rows are built
            // it points at the last row's edit field. The popup calls it on dismiss, which gives
            // that field focus back and keeps the keyboard visible.
            setOnDissMissListener(new onDissMiss() {
                @Override
                public void dissMiss() {
                    payAmountEdit.clearFocus();
                    //设置可获得焦点
                    payAmountEdit.setFocusable(true);
                    payAmountEdit.setFocusableInTouchMode(true);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });

            boolean hasCheck = mFeeItemController.getGroupType() != SchoolFeeGroupType.pack;
            check.setVisibility(hasCheck ? View.VISIBLE : View.GONE);
            dummyCheck.setVisibility(hasCheck ? View.VISIBLE : View.GONE);
            if (hasCheck) {
                if (mFeeItemController.getGroupType() == SchoolFeeGroupType.single) {
                    check.setImageResource(R.drawable.radio_button);
                } else if (mFeeItemController.getGroupType() == SchoolFeeGroupType.normal) {
                    check.setImageResource(R.drawable.check_box);
                }

                // A priority child is checked, locked and recorded as checked in the controller
                // during row building. That check call runs onChanged, so the total updates too.
                if (mFeeItemController.getChildPriority(index)) {
                    check.setChecked(true);
                    check.setEnabled(false);
                    mFeeItemController.check(index);
                } else {
                    check.setChecked(mFeeItemController.isChecked(index));
                }

                // Row click rules: for a checked non-single row, a priority child stays checked
                // and any other child is unchecked. A checked single row stays as it is. An
                // unchecked non-priority row becomes checked, and in single mode this clears the
                // others. After every click all boxes are re-read from the controller.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (check.isChecked()) {
                            if (mFeeItemController.getGroupType() != SchoolFeeGroupType.single) {
                                if ((Boolean) v.getTag()) {
                                    mFeeItemController.check(index);
                                } else {
                                    mFeeItemController.uncheck(index);
                                }
                            }
                        } else {
                            if (!(Boolean) v.getTag()) {
                                mFeeItemController.check(index);
                            }
                        }
                        for (int i = 0; i < mCheckBoxes.length; ++i) {
                            mCheckBoxes[i].setChecked(mFeeItemController.isChecked(i));
                        }
                    }
                });
            }

            boolean canSplit = mFeeItemController.childSplittable(index);
            partialPaymentInfoContainer.setVisibility(canSplit ? View.VISIBLE : View.GONE);
            payAmount.setVisibility(canSplit ? View.GONE : View.VISIBLE);
            payAmountEdit.setVisibility(canSplit ? View.VISIBLE : View.GONE);

            if (canSplit) {
                // The edit text is set here and again inside AmountController.initialize. The
                // watcher added there sees only the second setText.
                payAmountEdit.setText(Util.formatAmount(mFeeItemController.getChildPayAmount(index), 0));
                amount.setText(String.format("应缴金额: ￥%.2f", mFeeItemController.getChildAmount(index)));
                leftAmount.setText(String.format("剩余: ￥%.2f", mFeeItemController.getChildLeftAmount(index)));
                AmountController controller = new AmountController() {
                    @Override
                    public void onPayAmountEdited(float amount) {
                        super.onPayAmountEdited(amount);
                        mFeeItemController.setChildPayAmount(index, amount);
                    }
                };
                // The controller is stored on the container's tag so it stays reachable from the
                // row.
                partialPaymentInfoContainer.setTag(controller);
                controller.initialize(payAmountEdit, leftAmount,
                        mFeeItemController.getChildAmount(index), mFeeItemController.getChildPayAmount(index),
                        mFeeItemController.getMinSplitAmount());
            } else {
                payAmount.setText(String.format(Locale.US, "%.2f", mFeeItemController.getChildPayAmount(index)));
            }

            return view;
        }
    }

    /**
     * Shows the invoice checkbox only for fees that allow invoices, and writes the total amount
     * text.
     */
    private class ExtraViewController {
        public void initialize() {
            mRequestInvoice.setVisibility(mFeeItemController.invoiceEnabled() ? View.VISIBLE : View.GONE);
            onFeeEdited();
        }

        public void onFeeEdited() {
            mTotalAmount.setText(String.format("￥%.2f", mFeeItemController.getTotalAmount()));
        }
    }

    /**
     * Keeps an EditText pay amount between a minimum and the full amount, updates the
     * remaining-amount text, and passes each accepted value to onPayAmountEdited, which subclasses
     * override.
     */
    private class AmountController {
        public void initialize(EditText payAmountEditView,
                               final TextView leftAmountView,
                               final float amount,
                               final float payAmount,
                               final float minPayAmount) {
            // When the minimum is above the full amount, no partial payment fits, so the field is
            // disabled.
            payAmountEditView.setEnabled(minPayAmount <= amount);
            payAmountEditView.addTextChangedListener(new TextWatcher() {

                // Holds the last text handled. When this watcher's own setText brings the same
                // text back, it is skipped; a corrected value is still processed once as new
                // input.
                String lastInput = null;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String input = s.toString();
                    System.out.println("afterTextChanged input: " + input);
                    if (input.equals(lastInput)) {
                        System.out.println("afterTextChanged input not change, skip");
                        return;
                    }
                    // Empty or non-numeric input parses to -1, below a non-negative minimum, so
                    // the field is reset to the minimum.
                    float payAmt = Util.parseFloat(input, -1f);
                    System.out.println(String.format("afterTextChanged payAmt: %.2f, minPayAmt: %.2f, amount: %.2f", payAmt, minPayAmount, amount));
                    if (payAmt < minPayAmount) {
                        // If the entered value equals the full amount, it is kept even when it is
                        // below the minimum. This applies when the fee's amount is itself under
                        // the minimum.
                        if (Math.abs(payAmt - amount) < 0.0001f) {
                            return;
                        }
                        String minPayAmt = Util.formatAmount(minPayAmount, 0);
                        System.out.println("afterTextChanged pay amt is less than min pay amount, set pay amount to min pay amount: " + minPayAmt);
                        lastInput = input;
                        // Example: amount 500, minimum 100, typed "50". The field is set to the
                        // formatted 100, and the watcher then runs on that text and accepts it,
                        // leaving 400 remaining.
                        payAmountEditView.setText(minPayAmt);
                        return;
                    }
                    // Values above the full amount are clamped to it in the same way. That setText
                    // runs the watcher again with the clamped value.
                    if (payAmt > amount) {
                        String maxPayAmt = Util.formatAmount(amount, 0);
                        System.out.println("afterTextChanged pay amt is more than amount, set pay amount to amount: " + maxPayAmt);
                        lastInput = input;
                        payAmountEditView.setText(maxPayAmt);
                        return;
                    }

                    float leftAmount = amount - payAmt;
                    System.out.println(String.format("afterTextChanged leftAmount: %.2f", leftAmount));
                    leftAmountView.setText(String.format("剩余: ¥%.2f", leftAmount));
                    lastInput = input;
                    onPayAmountEdited(payAmt);
                }
            });
            // Setting the starting value fires the watcher, so the first amount goes through the
            // same checks and callback as a typed one.
            payAmountEditView.setText(Util.formatAmount(payAmount, 0));
        }

        public void onPayAmountEdited(float amount) {

        }
    }

    /**
     * Owns the SchoolFee and which children are checked, and is the only place that changes pay
     * amounts. Check state is kept in a map keyed by the string form of the child id, and every
     * change ends with onChanged.
     */
    private class FeeItemController {
        private HashMap<String, Boolean> mChildCheckState = new HashMap<>();
        private SchoolFee item;

        public FeeItemController(SchoolFee item) {
            this.item = item;
        }

        /**
         * Starts every amount at full payment, and marks all children of a pack group as checked,
         * since pack rows show no checkbox.
         */
        private void initialize() {
            item.pay_amount = item.amount;
            if (hasChild()) {
                for (SchoolFeeExt itemExt: item.getExtList()) {
                    itemExt.pay_amount = itemExt.amount;
                }
                if (item.group_type == SchoolFeeGroupType.pack) {
                    for (SchoolFeeExt itemExt: item.getExtList()) {
                        mChildCheckState.put("" + itemExt.id, true);
                    }
                }
            }
        }

        public boolean invoiceEnabled() {
            return this.item.invoice_enabled;
        }

        public String getName() {
            return this.item.name;
        }

        public float getAmount() {
            return Util.parseFloat(this.item.amount, 0f);
        }

        public float getPayAmount() {
            return Util.parseFloat(this.item.pay_amount, 0f);
        }

        public float getLeftAmount() {
            return getAmount() - getPayAmount();
        }

        /**
         * A fee with children counts as splittable if any one child allows splitting; otherwise
         * the parent's own flag decides.
         */
        public boolean splittable() {
            if (hasChild()) {
                for (SchoolFeeExt itemExt: item.getExtList()) {
                    if (itemExt.split_able) {
                        return true;
                    }
                }
                return false;
            } else {
                return this.item.split_able;
            }
        }

        /**
         * Takes the largest of the parent's minimum and every child's minimum, and any missing or
         * unparsable value counts as 0. For example, parent "0" with children "50" and "100" gives
         * 100.
         */
        public float getMinSplitAmount() {
            float minSplitAmount = Util.parseFloat(this.item.split_min_amount, 0f);
            if (hasChild()) {
                for (SchoolFeeExt itemExt: item.getExtList()) {
                    float spAmt = Util.parseFloat(itemExt.split_min_amount, 0f);
                    minSplitAmount = Math.max(minSplitAmount, spAmt);
                }
            }
            return minSplitAmount;
        }

        public String getNotice() {
            return this.item.more_info;
        }

        public String getStartDate() {
            return formatDate(this.item.start_date);
        }

        public String getEndDate() {
            return formatDate(this.item.end_date);
        }

        /**
         * Turns the first eight characters into four-digit, two-digit and two-digit groups joined
         * by hyphens. Strings shorter than eight characters give null, which hides the date row.
         */
        private String formatDate(String date) {
            if (date == null || date.length() < 8) {
                return null;
            }
            return String.format("%s-%s-%s",
                    date.substring(0, 4),
                    date.substring(4, 6),
                    date.substring(6, 8));
        }

        public SchoolFeeGroupType getGroupType() {
            return this.item.group_type;
        }

        public int getChildCount() {
            return hasChild() ? this.item.getExtList().size() : 0;
        }

        public float getChildAmount(int index) {
            SchoolFeeExt itemExt = this.item.getExtList().get(index);
            return Util.parseFloat(itemExt.amount, 0f);
        }

        public float getChildPayAmount(int index) {
            SchoolFeeExt itemExt = this.item.getExtList().get(index);
            return Util.parseFloat(itemExt.pay_amount, 0f);
        }

        public float getChildLeftAmount(int index) {
            return getChildAmount(index) - getChildPayAmount(index);
        }

        public String getChildName(int index) {
            SchoolFeeExt itemExt = this.item.getExtList().get(index);
            return itemExt.name;
        }

        public boolean getChildPriority(int index) {
            SchoolFeeExt itemExt = this.item.getExtList().get(index);
            return itemExt.is_priority;
        }

        public boolean childSplittable(int index) {
            SchoolFeeExt itemExt = this.item.getExtList().get(index);
            return itemExt.split_able;
        }

        public String getChildNotice(int index) {
            SchoolFeeExt ext = this.item.getExtList().get(index);
            return this.item.more_info;
        }

        public boolean hasChild() {
           return Util.isEnabled(this.item.getExtList());
        }

        public boolean isPriorityItemChecked(){
            for(int i = 0;i < item.getExtList().size();i++){
                if(item.getExtList().get(i).is_priority){
                    return mChildCheckState.get(item.getExtList().get(i).id);

                }
            }
            return false;
        }
        /**
         * Sums pay_amount over the checked children, or takes the parent's pay_amount when there
         * are no children. For example, checked children at 100.00 and 250.50 give 350.50. It also
         * writes the total into mTotalAmount on each call.
         */
        public float getTotalAmount() {
            float totalAmount = 0f;
            if (hasChild()) {
                for (SchoolFeeExt itemExt: item.getExtList()) {
                    if (mChildCheckState.get(itemExt.id) == Boolean.TRUE) {
                        totalAmount += Util.parseFloat(itemExt.pay_amount, 0f);
                    }
                }
            } else {
                totalAmount = Util.parseFloat(this.item.pay_amount, 0f);
            }
            mTotalAmount.setText(String.format("￥%.2f", totalAmount));
            return totalAmount;
        }

        /**
         * Stores the amount as a two-decimal string with a dot separator, for example 123.456
         * becomes "123.46", and then notifies listeners.
         */
        public void setPayAmount(float amount) {
            this.item.pay_amount = String.format(Locale.US, "%.2f", amount);
            onChanged();
        }

        public void setChildPayAmount(int index, float amount) {
            SchoolFeeExt itemExt = this.item.getExtList().get(index);
            itemExt.pay_amount = String.format(Locale.US, "%.2f", amount);
            onChanged();
        }

        /**
         * Pack groups fall through both branches, so check changes no state for them but still
         * calls onChanged.
         */
        public void check(int index) {
            SchoolFeeExt itemExt = this.item.getExtList().get(index);
            if (this.item.group_type == SchoolFeeGroupType.normal) {
                handleNormalCheck(itemExt);
            } else if (this.item.group_type == SchoolFeeGroupType.single) {
                handleSingleCheck(itemExt);
            }

            onChanged();
        }

        public void uncheck(int index) {
            SchoolFeeExt itemExt = this.item.getExtList().get(index);
            mChildCheckState.put("" + itemExt.id, false);
            onChanged();
        }

        private void handleNormalCheck(SchoolFeeExt itemExt) {
            mChildCheckState.put("" + itemExt.id, true);
        }

        /**
         * Marks the chosen child, then clears every other key already in the map, so at most one
         * recorded child stays checked.
         */
        private void handleSingleCheck(SchoolFeeExt itemExt) {
            mChildCheckState.put("" + itemExt.id, true);
            for (String id: mChildCheckState.keySet()) {
                if (!id.equals(itemExt.id)) {
                    mChildCheckState.put(id, false);
                }
            }
        }

        public boolean isChecked(int index) {
            SchoolFeeExt itemExt = this.item.getExtList().get(index);
            return mChildCheckState.get(itemExt.id) == Boolean.TRUE;
        }

        /**
         * Clones the parent, then replaces its children with clones of the checked ones only. The
         * payment flow then changes the clone's channel list and sends this selection.
         */
        public SchoolFeeItem cloneSelectedItems() {
            SchoolFeeItem feeItem = (SchoolFee) item.clone();
            feeItem.exts = new ArrayList<>();

            for (SchoolFeeExt itemExt: item.getExtList()) {
                if (mChildCheckState.get(itemExt.id) == Boolean.TRUE) {
                    feeItem.exts.add((SchoolFeeExt) itemExt.clone());
                }
            }

            return feeItem;
        }

        public void onChanged() {

        }
    }
    /**
     * Recycler adapter for the bank list in the limit popup. Remote banks show their limits and a
     * logo URL; local entries show a fixed note and a drawable. Row clicks go to the listener set
     * through setOnClickGetBankInfoListener.
     */
    public static class BankAdapter extends RecyclerAdapter<BankInfo>{
        private IGetBankInfo listener;
        private List<BankInfo> datas;

        public BankAdapter(Context context, int layoutId, List<BankInfo> datas) {
            super(context, layoutId, datas);
            this.datas=datas;
        }

        @Override
        public void convert(RecyclerViewHolder helper,final BankInfo bankInfo) {
            helper.setText(R.id.tv_bank_name,bankInfo.name);
            if(!bankInfo.local){
                // lpt_amt is shown as the per-transaction limit and lpd_amt as the per-day limit,
                // both in yuan.
                helper.setText(R.id.tv_bank_trade,"单笔"+bankInfo.lpt_amt+"元,单日"+bankInfo.lpd_amt+"元");
            }else {
                helper.setText(R.id.tv_bank_trade,"单笔限额可能相对较低");
            }
            if(!bankInfo.local){
                helper.setImageUrl(R.id.iv_bank_logo,bankInfo.logo_url);
            }else {
                helper.setImageResource(R.id.iv_bank_logo,bankInfo.local_logo);
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.getBankInfoByPosition(bankInfo);
                    }
                }
            });
        }
        public void setOnClickGetBankInfoListener(IGetBankInfo listener){
            this.listener=listener;
        }
        interface IGetBankInfo{
            void getBankInfoByPosition(BankInfo bankInfo);
        }
        /**
         * Removes every local entry from the shared list before appending, so repeated calls leave
         * at most one local entry.
         */
        public void addOtherBankItem(BankInfo data){
            Iterator<BankInfo> sListIterator = datas.iterator();
            while(sListIterator.hasNext()){
                BankInfo e = sListIterator.next();
                if(e.local){
                    sListIterator.remove();
                }
            }
            datas.add(data);
            notifyDataSetChanged();
        }
    }
    public void changeFocus(){

    }
    public interface onDissMiss{
       void dissMiss();
   }
   /**
    * Single listener run when the limit popup is dismissed. SubItemController sets it for each row
    * it builds.
    */
   private onDissMiss listener2;
   public void setOnDissMissListener(onDissMiss listener2){
    this.listener2=listener2;
   }

    /**
     * Shows a bottom popup that lists the cached banks and their limits, dims the activity to half
     * alpha until dismissed, and lets the user pay anyway, open the supported-bank list or go
     * back. root 1 applies the slide animation; root 0 is used when the popup reopens after the
     * help screen.
     */
    private void showPopwindow(int root) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_hint, null);
        // The height is three quarters of the display, built from two integer divisions. For
        // example, a 1920-pixel display gives 960 + 480 = 1440.
        final PopupWindow window = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,
                getWindowManager().getDefaultDisplay().getHeight()/2+getWindowManager().getDefaultDisplay().getHeight()/4);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        window.setBackgroundDrawable(dw);
        final LinearLayout ll_selected_bank=(LinearLayout)view.findViewById(R.id.ll_selected_bank);
        final ImageView bank_logo = (ImageView)view.findViewById(R.id.iv_bank_logo);
        final TextView tvBankName = (TextView) view.findViewById(R.id.tv_bank_name);
        final TextView tvTradeLimit=(TextView)view.findViewById(R.id.tv_bank_trade);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        if (root == 1) {
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
        }
        // The popup is anchored to the btn_recharge view, which must exist in this activity's
        // layout.
        window.showAtLocation((View) findViewById(R.id.btn_recharge), Gravity.BOTTOM, 0, 0);
        RecyclerView listview = (RecyclerView)view.findViewById(R.id.recyclerview);
        final  TextView TvtradeLimitShowHint=(TextView) view.findViewById(R.id.tv_trade_limit);
        ImageView IconHelp = (ImageView)view.findViewById(R.id.icon_help);
        final Button Back = (Button) view.findViewById(R.id.btn_back);
        Button GoPay = (Button)view.findViewById(R.id.btn_go_pay);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

                if(listener2!=null){
                    listener2.dissMiss();
                }
            }
        });
        GoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Repeats the channel selection of onBtnPayClick without the limit check, so
                // choosing to pay from the popup always goes on to payment.
                final SchoolFeeItem item = mFeeItemController.cloneSelectedItems();
                boolean needInvoice = item.invoice_enabled && mRequestInvoice.isChecked();
                if (item.channel_codes == null) {
                    item.channel_codes = new ArrayList<>();
                }
                item.channel_codes.remove(PayChannel.RFID);
                if (item.channel_codes.size() == 0) {
                    item.channel_codes.add(PayChannel.UnionPay);
                }
                if (item.channel_codes.size() > 1) {
                    final boolean finalNeedInvoice = needInvoice;
                    SelectPayTypeDialog dlg = new SelectPayTypeDialog(PayFeeItemActivity.this, item.channel_codes) {
                        @Override
                        public void onChargeTypeSelected(PayChannel channel) {
                            if(channel == PayChannel.UnionPay|| channel == PayChannel.LLYT || channel == PayChannel.CCBWapPay){
                                gotoPay(item, finalNeedInvoice, channel);
                            }
                        }
                    };
                    dlg.show();
                } else {
                    gotoPay(item, needInvoice, item.channel_codes.get(0));
                }


            }
        });
        IconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),UnionPaySupportedBankActivity.class);
                startActivity(intent);
                // The popup is closed and reopened without animation 500 ms after the bank list
                // activity starts, so it is there again when the user returns.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        window.dismiss();
                        showPopwindow(0);
                    }
                };
                handler.postDelayed(runnable,500);
            }
        });
        // A fresh copy of the cached bank list is handed to the adapter, so addOtherBankItem
        // changes only this copy.
        ArrayList<BankInfo>datas=new ArrayList<>();
        datas.clear();
            datas.addAll(BankInfoCache.getInstance().getBankInfo());
        final BankAdapter adapter=new BankAdapter(this,R.layout.item_bank_trade_limit,datas);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                changeFocus();

            }
        });
        listview.setLayoutManager(new LinearLayoutManager(this));
        listview.setAdapter(adapter);
        // Adds a local "other bank" entry with a built-in logo at the end of the list.
        final BankInfo bankInfo=new BankInfo();
        bankInfo.name="其他银行";
        bankInfo.local_logo= R.drawable.ico_ggl01;
        bankInfo.local=true;
        adapter.addOtherBankItem(bankInfo);
        adapter.setOnClickGetBankInfoListener(new BankAdapter.IGetBankInfo() {
            @Override
            public void getBankInfoByPosition(BankInfo bankInfo) {
                if (!bankInfo.local) {
                    ImageLoader.getInstance().displayImage(bankInfo.logo_url, bank_logo, App.app().getDisplayImageOptions());
                    tvBankName.setText(bankInfo.name);
                    tvTradeLimit.setText("单笔" + bankInfo.lpt_amt + "元,单日" + bankInfo.lpd_amt + "元");
                    // If the payable total is above the chosen bank's per-transaction limit, the
                    // hint text depends on whether the fee is splittable and the button reads
                    // "still pay"; otherwise the button reads "go pay". lpt_amt must parse as a
                    // float here.
                    if(mFeeItemController.getTotalAmount()>Float.parseFloat(bankInfo.lpt_amt)){
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_selected_bank.getLayoutParams(); //取控件ll_selected_bank当前的布局参数
                        linearParams.height= DensityUtil.dip2px(PayFeeItemActivity.this, 55);
                        ll_selected_bank.setLayoutParams(linearParams); //使设置好的布局参数应用到控件ll_selected_bank
                        ll_selected_bank.setVisibility(View.VISIBLE);
                        TranslateAnimation ab=new TranslateAnimation(0,0,100,0);
                        ab.setDuration(300);
                        ll_selected_bank.startAnimation(ab);
                        Handler handler2 = new Handler();
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                AnimatorUtil.animHeightToView(PayFeeItemActivity.this, ll_selected_bank, true, 300);
                            }
                        };
                        handler2.postDelayed(runnable2,300);
                        if(mFeeItemController.splittable()){
                            TvtradeLimitShowHint.setText(BankInfoCache.getInstance().getTradeLimit().out_of_limit_notice_splitable);
                        }else {
                            TvtradeLimitShowHint.setText(BankInfoCache.getInstance().getTradeLimit().out_of_limit_notice_normal);
                        }
                        GoPay.setText("仍要支付");
                        GoPay.setBackgroundResource(R.drawable.bg_bot02);
                        GoPay.setTextColor(getResources().getColor(in.srain.cube.R.color.cube_mints_white));
                        GoPay.setEnabled(true);
                    }else {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_selected_bank.getLayoutParams(); //取控件ll_selected_bank当前的布局参数
                        linearParams.height= DensityUtil.dip2px(PayFeeItemActivity.this, 55);
                        ll_selected_bank.setLayoutParams(linearParams); //使设置好的布局参数应用到控件ll_selected_bank
                        ll_selected_bank.setVisibility(View.VISIBLE);
                        TranslateAnimation ab=new TranslateAnimation(0,0,100,0);
                        ab.setDuration(300);
                        ll_selected_bank.startAnimation(ab);
                        GoPay.setText("去支付");
                        GoPay.setTextColor(getResources().getColor(in.srain.cube.R.color.cube_mints_white));
                        GoPay.setBackgroundResource(R.drawable.bg_bot02);
                        GoPay.setEnabled(true);
                    }
                    }else {
                    // The local "other bank" entry always shows the other-bank notice and the
                    // "still pay" label.
                    ll_selected_bank.setVisibility(View.VISIBLE);
                    bank_logo.setImageResource(bankInfo.local_logo);
                    tvBankName.setText(bankInfo.name);
                    tvTradeLimit.setText("单笔限额可能相对较低");
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_selected_bank.getLayoutParams(); //取控件ll_selected_bank当前的布局参数
                    linearParams.height= DensityUtil.dip2px(PayFeeItemActivity.this, 55);
                    ll_selected_bank.setLayoutParams(linearParams); //使设置好的布局参数应用到控件ll_selected_bank
                    TranslateAnimation ab=new TranslateAnimation(0,0,100,0);
                    ab.setDuration(300);
                    ll_selected_bank.startAnimation(ab);
                    Handler handler2 = new Handler();
                    Runnable runnable2 = new Runnable() {
                        @Override
                        public void run() {
                            AnimatorUtil.animHeightToView(PayFeeItemActivity.this, ll_selected_bank, true, 300);
                        }
                    };
                    handler2.postDelayed(runnable2,300);
                    TvtradeLimitShowHint.setText(BankInfoCache.getInstance().getTradeLimit().other_bank_notice);
                    GoPay.setText("仍要支付");
                    GoPay.setTextColor(getResources().getColor(in.srain.cube.R.color.cube_mints_white));
                    GoPay.setBackgroundResource(R.drawable.bg_bot02);
                    GoPay.setEnabled(true);

                }
            }
        });
    }
}
