/*
 * Shows one school fee item, lets the user choose which child fees to pay and how much of each
 * splittable amount, then submits the selection as a payment request and opens the payment screen.
 * onCreate builds five inner controllers over the bound views. FeeItemController owns the fee data
 * and the check state, and each change it records calls onChanged, which the activity's override
 * routes to ExtraViewController to refresh the total. MainInfoController and SubItemController
 * render the parent and child rows and feed edited amounts back through AmountController text
 * watchers. Paying works on a copy of the checked children, checks the trade limit (which may open
 * a bank-limit popup), settles the pay channel and runs GetPayFeeInfoTask, whose success starts
 * MyPayActivity for a result.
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
import thrift.auto_gen.axinpay_school.UnbindSchoolFeeService;
import thrift.mobile.CustomerMessageFactory;

public class UnbindedPaymentFeeItemActivity extends BaseActionBarActivity {
    /**
     * Intent extra keys read in onCreate; the fee item extra must hold a SchoolFee and the
     * extra-info extra a serializable List of String arrays, or the casts there fail.
     */
    public static final String EXTRA_FEE_ITEM = "fee_item";
    public static final String EXTRA_STUDENT_NAME = "student_name";
    public static final String EXTRA_STUDENT_ACCOUNT_NO = "student_account_no";
    public static final String EXTRA_STUDENT_EXTRA_INFO = "student_extra_info";
    private static final String TAG = "PayFeeItemActivity";
    /**
     * Request code for the payment screen started in GetPayFeeInfoTask.onSuccess; onActivityResult
     * also compares the result code against this same value.
     */
    private static final int REQUEST_PAY = 4001;

    /**
     * Each controller reads and writes the activity's bound views directly and uses the single
     * FeeItemController as its data source.
     */
    private FeeItemController mFeeItemController;
    private StudentExtraInfoController mStudentExtraInfoController;
    private MainInfoController mMainInfoController;
    private SubItemController mSubItemController;
    private ExtraViewController mExtraViewController;

    /**
     * Filled by ButterKnife.bind in onCreate, so none of these fields may be used before
     * setContentView and bind have run.
     */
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
    @Bind(com.qiniu.R.id.info)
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 从activity外部获取数据
        final List<String[]> studentExtraInfo = (List<String[]>) getIntent().getSerializableExtra(EXTRA_STUDENT_EXTRA_INFO);
        // A missing fee item ends the activity at once; setContentView has not run yet, so no view
        // field is bound in that case.
        SchoolFee item = (SchoolFee) getIntent().getSerializableExtra(EXTRA_FEE_ITEM);
        if (item == null) {
            Log.w(TAG, "can not find: " + EXTRA_FEE_ITEM);
            finish();
            return;
        }

        // mFeeItemController保存缴费项数据，数据变化时通知ExtraViewController更新总金额
        mFeeItemController = new FeeItemController(item) {
            // This override is what links data edits to the displayed total: setPayAmount,
            // setChildPayAmount, check and uncheck each end by calling onChanged.
            @Override
            public void onChanged() {
                super.onChanged();
                mExtraViewController.onFeeEdited();
            }
        };

        // 构造所有的view，并基于数据初始化UI

        setContentView(R.layout.pay_fee_item_activity);
        // Binding must follow setContentView so that the lookups find the inflated views.
        ButterKnife.bind(this);
        // A missing name or account extra is formatted by String.format as the text null rather
        // than failing.
        mStudentName.setText(String.format("姓名: %s", getIntent().getStringExtra(EXTRA_STUDENT_NAME)));
        mStudentAccountNo.setText(String.format("账号: %s", getIntent().getStringExtra(EXTRA_STUDENT_ACCOUNT_NO)));

        // All four controllers are constructed before the first initialize call so that an
        // onChanged fired during initialization finds mExtraViewController already assigned.
        mStudentExtraInfoController = new StudentExtraInfoController(studentExtraInfo);
        mMainInfoController = new MainInfoController();
        mSubItemController = new SubItemController();
        mExtraViewController = new ExtraViewController();

        // FeeItemController must initialize first: it copies each amount into pay_amount and, for
        // pack groups, marks every child checked, and the later controllers read those values.
        // MainInfoController and SubItemController can fire onChanged through AmountController's
        // initial setText and through priority checks, refreshing the total before
        // ExtraViewController.initialize runs.
        mFeeItemController.initialize();
        mStudentExtraInfoController.initialize();
        mMainInfoController.initialize();
        mSubItemController.initialize();
        mExtraViewController.initialize();
    }

    /**
     * Validates the selection and starts payment, working on a copy that holds only the checked
     * children, built by cloneSelectedItems.
     */
    public void onBtnPayClick(View v) {
        final SchoolFeeItem cloneSelectedItems = mFeeItemController.cloneSelectedItems();
        // With children present, an empty checked set blocks payment with a toast; an item without
        // children skips this check, because hasChild is false even though its copy has an empty
        // exts list.
        if (mFeeItemController.hasChild() && cloneSelectedItems.exts.size() == 0) {
            Util.showToastShort(this, "请选择缴费项");
        } else {
            // The trade limit applies only when it parses above 0.001: a limit of 5000 with a
            // checked total of 6000 opens the bank-limit popup and stops here, while a limit that
            // parses to 0 skips the check. getTotalAmount also rewrites the total text as a side
            // effect.
            if(Util.parseFloat(BankInfoCache.getInstance().getTradeLimit().trade_limit_amt, 0) > 0.001F
                    && mFeeItemController.getTotalAmount() > Float.parseFloat(BankInfoCache.getInstance().getTradeLimit().trade_limit_amt)) {
                showPopwindow(1);
                return;
            }

            // An invoice is requested only when the item allows invoices and the checkbox is
            // ticked.
            final boolean needInvoice = cloneSelectedItems.invoice_enabled && mRequestInvoice.isChecked();
            if (cloneSelectedItems.channel_codes == null) {
                cloneSelectedItems.channel_codes = new ArrayList<PayChannel>();
            }
            // RFID is never offered from this screen; if removing it leaves no channel, the
            // default channel added below becomes the only choice.
            cloneSelectedItems.channel_codes.remove(PayChannel.RFID);
            if(cloneSelectedItems.channel_codes.size() == 0) {
                cloneSelectedItems.channel_codes.add(PayChannel.UnionPay);
            }

            // With several channels the user picks one in a dialog, and only the three channel
            // constants tested inside lead to gotoPay; any other choice does nothing in this
            // override. With exactly one channel payment starts directly.
            if (cloneSelectedItems.channel_codes.size() > 1) {
                SelectPayTypeDialog dlg = new SelectPayTypeDialog(this, cloneSelectedItems.channel_codes) {
                    @Override
                    public void onChargeTypeSelected(PayChannel type) {
                        if(type == PayChannel.UnionPay || type == PayChannel.LLYT || type == PayChannel.CCBWapPay) {
                            gotoPay(cloneSelectedItems, needInvoice, type);
                        }
                    }
                };
                dlg.show();
            } else {
                gotoPay(cloneSelectedItems, needInvoice, cloneSelectedItems.channel_codes.get(0));
            }
        }
    }

    /**
     * Argument order must match GetPayFeeInfoTask.doRequest, which reads them back by position as
     * item, invoice flag and channel.
     */
    private void gotoPay(SchoolFeeItem cloneSelectedItem, boolean needInvoice, PayChannel payChannel) {
        GetPayFeeInfoTask getPayFeeInfoTask = new GetPayFeeInfoTask(getActivity());
        getPayFeeInfoTask.execute(cloneSelectedItem, needInvoice, payChannel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ends this screen after the payment screen returns, unless it was canceled or returned a
        // result code equal to REQUEST_PAY's value.
        if (requestCode == REQUEST_PAY && resultCode != RESULT_CANCELED && resultCode != REQUEST_PAY) {
            finish();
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
        return com.elrevan.axpay.R.drawable.ico_back;
    }

    /**
     * Called after the popup's back button dismisses it; with an empty body, that path only closes
     * the popup.
     */
    public void changeFocus() {
    }

    /**
     * Only one listener is held; each sub-item row built by SubItemController.getItemView replaces
     * it, so after initialization it belongs to the last row built. It runs from the popup's
     * dismiss handler.
     */
    private onDissMiss listener2;

    public void setOnDissMissListener(onDissMiss dissMiss) {
        this.listener2 = dissMiss;
    }

    public interface onDissMiss {
        void dissMiss();
    }

    // 设置popWindow
    // type为1时使用弹出动画
    private void showPopwindow(int type) {
        // Builds a new bank-limit popup on each call; the help path reopens it with 0, so only the
        // showing from onBtnPayClick uses the animation style.
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_hint, null);
        // The height is three quarters of the display height by integer division: a 1920-pixel
        // display gives 960 + 480 = 1440 pixels.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,getWindowManager().getDefaultDisplay().getHeight()/2+getWindowManager().getDefaultDisplay().getHeight()/4);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        window.setBackgroundDrawable(dw);

        // The activity window is dimmed to half opacity while the popup is open; the dismiss
        // listener below restores full opacity, so every path that closes the popup must go
        // through dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        if(type == 1) window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The anchor is looked up by the btn_recharge id in this activity's layout, and the popup
        // is placed at the bottom.
        window.showAtLocation((View) findViewById(R.id.btn_recharge), Gravity.BOTTOM, 0, 0);

        RecyclerView listview = (RecyclerView) view.findViewById(R.id.recyclerview);
        final LinearLayout ll_selected_bank = (LinearLayout) view.findViewById(R.id.ll_selected_bank);
        final ImageView bank_logo = (ImageView) view.findViewById(R.id.iv_bank_logo);
        final TextView tvBankName = (TextView) view.findViewById(R.id.tv_bank_name);
        final TextView tvTradeLimit = (TextView) view.findViewById(R.id.tv_bank_trade);
        final TextView TvtradeLimitShowHint = (TextView) view.findViewById(R.id.tv_trade_limit);
        ImageView IconHelp = (ImageView) view.findViewById(R.id.icon_help);
        Button Back = (Button) view.findViewById(R.id.btn_back);
        final Button GoPay = (Button) view.findViewById(R.id.btn_go_pay);

        // Restores full window opacity, then lets the current onDissMiss listener reset the
        // sub-item edit's focus and soft input mode.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                if(listener2 !=null) {
                    listener2.dissMiss();
                }
            }
        });

        // 去支付
        GoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first restores the dimmed window, then the same channel handling as
                // onBtnPayClick runs; the selection and limit checks are not repeated, so this
                // button pays despite the limit.
                window.dismiss();
                final SchoolFeeItem cloneSelectedItems = mFeeItemController.cloneSelectedItems();
                final boolean needInvoice = cloneSelectedItems.invoice_enabled && mRequestInvoice.isChecked();
                if (cloneSelectedItems.channel_codes == null) {
                    cloneSelectedItems.channel_codes = new ArrayList<>();
                }
                cloneSelectedItems.channel_codes.remove(PayChannel.RFID);
                if (cloneSelectedItems.channel_codes.size() == 0) {
                    cloneSelectedItems.channel_codes.add(PayChannel.UnionPay);
                }
                if (cloneSelectedItems.channel_codes.size() > 1) {
                    SelectPayTypeDialog dlg = new SelectPayTypeDialog(UnbindedPaymentFeeItemActivity.this, cloneSelectedItems.channel_codes) {
                        @Override
                        public void onChargeTypeSelected(PayChannel type) {
                            if (type == PayChannel.UnionPay || type == PayChannel.LLYT || type == PayChannel.CCBWapPay) {
                                gotoPay(cloneSelectedItems, needInvoice, type);
                            }
                        }
                    };
                    dlg.show();
                } else {
                    gotoPay(cloneSelectedItems, needInvoice, cloneSelectedItems.channel_codes.get(0));
                }
            }
        });

        // 支持银行列表的帮助
        IconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the supported-bank list, then 500 ms later dismisses this popup and shows
                // a fresh one built without the animation style.
                Intent intent = new Intent(UnbindedPaymentFeeItemActivity.this.getActivity(), UnionPaySupportedBankActivity.class);
                UnbindedPaymentFeeItemActivity.this.startActivity(intent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        window.dismiss();
                        showPopwindow(0);
                    }
                }, 500);
            }
        });

        // 银行列表, 需要实现各种动画效果
        final ArrayList<BankInfo> datas = new ArrayList<>();
        // The list is a new copy of the cached banks, so the removals made by addOtherBankItem
        // below touch only this popup's list.
        datas.clear();
        datas.addAll(BankInfoCache.getInstance().getBankInfo());
        final BankAdapter adapter = new BankAdapter(this, R.layout.item_bank_trade_limit, datas);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                changeFocus();
            }
        });

        listview.setLayoutManager(new LinearLayoutManager(this));
        listview.setAdapter(adapter);

        // 添加"其他银行"项
        BankInfo bankInfo = new BankInfo();
        // A local entry stands for all other banks; addOtherBankItem removes any local entries
        // already in the list before appending it, so the list ends with exactly one local item.
        bankInfo.name = "其他银行";
        bankInfo.local_logo = R.drawable.ico_ggl01;
        bankInfo.local = true;
        adapter.addOtherBankItem(bankInfo);

        adapter.setOnClickGetBankInfoListener(new BankAdapter.IGetBankInfo() {
            @Override
            public void getBankInfoByPosition(final BankInfo bankInfo) {
                // Selecting a bank shows it in ll_selected_bank, forced to 55 dp and slid up 100
                // pixels over 300 ms. For a listed bank, a total above its single-payment limit
                // lpt_amt also runs a delayed height animation, picks the limit notice by
                // splittable and labels the button to pay anyway; a total of 6000 against an
                // lpt_amt of 5000 takes that branch, while 4000 gets the plain pay label.
                if (!bankInfo.local) { // 其他银行之外的处理
                    ImageLoader.getInstance().displayImage(bankInfo.logo_url, bank_logo, App.app().getDisplayImageOptions());
                    tvBankName.setText(bankInfo.name);
                    tvTradeLimit.setText("单笔" + bankInfo.lpt_amt + "元,单日" + bankInfo.lpd_amt + "元");

                    // 超过单笔限额
                    if (mFeeItemController.getTotalAmount() > Float.parseFloat(bankInfo.lpt_amt)) {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_selected_bank.getLayoutParams(); // 取控件当前的布局参数
                        linearParams.height = DensityUtil.dip2px(UnbindedPaymentFeeItemActivity.this, 55);// 控件的高强制设成55dp
                        ll_selected_bank.setLayoutParams(linearParams);
                        ll_selected_bank.setVisibility(View.VISIBLE);

                        TranslateAnimation ab = new TranslateAnimation(0, 0, 100, 0);
                        ab.setDuration(300);
                        ll_selected_bank.startAnimation(ab);

                        // The height animation is posted 300 ms later, when the slide has
                        // finished, so the two effects run one after the other.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnimatorUtil.animHeightToView(UnbindedPaymentFeeItemActivity.this, ll_selected_bank, true, 300L);
                            }
                        }, 300);

                        // 超过限额时提示
                        if (mFeeItemController.splittable()) {
                            TvtradeLimitShowHint.setText(BankInfoCache.getInstance().getTradeLimit().out_of_limit_notice_splitable);
                        } else {
                            TvtradeLimitShowHint.setText(BankInfoCache.getInstance().getTradeLimit().out_of_limit_notice_normal);
                        }
                        GoPay.setText("仍要支付");
                        GoPay.setBackgroundResource(com.elrevan.axpay.R.drawable.bg_bot02);
                        GoPay.setTextColor(getResources().getColor(in.srain.cube.R.color.cube_mints_white));
                        GoPay.setEnabled(true);
                    } else {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_selected_bank.getLayoutParams(); // 取控件当前的布局参数
                        linearParams.height = DensityUtil.dip2px(UnbindedPaymentFeeItemActivity.this, 55);// 控件的高强制设成55dp
                        ll_selected_bank.setLayoutParams(linearParams);
                        ll_selected_bank.setVisibility(View.VISIBLE);

                        TranslateAnimation ab = new TranslateAnimation(0, 0, 100, 0);
                        ab.setDuration(300);
                        ll_selected_bank.startAnimation(ab);

                        GoPay.setText("去支付");
                        GoPay.setTextColor(getResources().getColor(in.srain.cube.R.color.cube_mints_white));
                        GoPay.setBackgroundResource(com.elrevan.axpay.R.drawable.bg_bot02);
                        GoPay.setEnabled(true);
                    }
                } else { // 其他银行的处理
                    // The other-banks entry carries no limit figures, so it always shows the
                    // other-bank notice and the pay-anyway label.
                    ll_selected_bank.setVisibility(View.VISIBLE);
                    bank_logo.setImageResource(bankInfo.local_logo);
                    tvBankName.setText(bankInfo.name);
                    tvTradeLimit.setText("单笔限额可能相对较低");

                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_selected_bank.getLayoutParams(); // 取控件当前的布局参数
                    linearParams.height = DensityUtil.dip2px(UnbindedPaymentFeeItemActivity.this, 55);// 控件的高强制设成55dp
                    ll_selected_bank.setLayoutParams(linearParams);

                    // 通过Translate动画实现向上滑动动画效果
                    TranslateAnimation ab = new TranslateAnimation(0, 0, 100, 0);
                    ab.setDuration(300);
                    ll_selected_bank.startAnimation(ab);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 延迟改变选中银行的高度, 以实现高度变化的渐变动画
                            AnimatorUtil.animHeightToView(UnbindedPaymentFeeItemActivity.this, ll_selected_bank, true, 300L);
                        }
                    }, 300);

                    TvtradeLimitShowHint.setText(BankInfoCache.getInstance().getTradeLimit().other_bank_notice);
                    GoPay.setText("仍要支付");
                    GoPay.setTextColor(getResources().getColor(in.srain.cube.R.color.cube_mints_white));
                    GoPay.setBackgroundResource(com.elrevan.axpay.R.drawable.bg_bot02);
                    GoPay.setEnabled(true);
                }
            }
        });
    }

    /**
     * Holds the fee item and the per-child check state; each mutator ends in onChanged, which is
     * empty here and overridden in onCreate. Amounts are stored as strings on the item and read
     * with Util.parseFloat using 0 as the fallback argument.
     */
    private class FeeItemController {
        /**
         * Keyed by the string form of each child's id; isChecked, getTotalAmount and
         * cloneSelectedItems compare the stored value against Boolean.TRUE, so a child with no
         * entry counts as unchecked.
         */
        private HashMap<String, Boolean> mChildCheckState = new HashMap<>();
        private SchoolFee item;

        public FeeItemController(SchoolFee item) {
            this.item = item;
        }

        /**
         * Starts every payment at the full amount, for the item and for each child, so an
         * untouched screen pays everything. In pack groups every child is checked, and
         * SubItemController gives pack rows no check control to change that.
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
            return item.invoice_enabled;
        }

        public String getName() {
            return item.name;
        }

        public float getAmount() {
            return Util.parseFloat(item.amount, 0);
        }

        public float getPayAmount() {
            return Util.parseFloat(item.pay_amount, 0);
        }

        /**
         * For example, an amount of 100 with a pay_amount of 40 leaves 60.
         */
        public float getLeftAmount() {
            return getAmount() - getPayAmount();
        }

        /**
         * With children, the fee counts as splittable when at least one child is, and the item's
         * own flag is ignored; without children only the item's flag counts.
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
                return item.split_able;
            }
        }

        /**
         * Returns the largest minimum among the item and its children: an item minimum of 0 with
         * children at 50 and 80 gives 80. This one value is used for the parent edit and for every
         * child edit alike.
         */
        public float getMinSplitAmount() {
            float minSplitAmount = Util.parseFloat(item.split_min_amount, 0);
            if (hasChild()) {
                for (SchoolFeeExt itemExt: item.getExtList()) {
                    float spAmt = Util.parseFloat(itemExt.split_min_amount, 0);
                    minSplitAmount = Math.max(minSplitAmount, spAmt);
                }
            }
            return minSplitAmount;
        }

        public String getNotice() {
            return item.more_info;
        }

        public String getStartDate() {
            return formatDate(item.start_date);
        }

        public String getEndDate() {
            return formatDate(item.end_date);
        }

        /**
         * Turns an eight-character string into dashed form, for example 12345678 into 1234-56-78;
         * null or shorter input gives null, and characters beyond the eighth are dropped.
         */
        private String formatDate(String date) {
            return date != null && date.length() >= 8 ? String.format("%s-%s-%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8)) : null;
        }

        public SchoolFeeGroupType getGroupType() {
            return item.group_type;
        }

        public int getChildCount() {
            return hasChild() ? item.getExtList().size() : 0;
        }

        public float getChildAmount(int index) {
            SchoolFeeExt itemExt = item.getExtList().get(index);
            return Util.parseFloat(itemExt.amount, 0);
        }

        public float getChildPayAmount(int index) {
            SchoolFeeExt itemExt = item.getExtList().get(index);
            return Util.parseFloat(itemExt.pay_amount, 0);
        }

        public float getChildLeftAmount(int index) {
            return getChildAmount(index) - getChildPayAmount(index);
        }

        public String getChildName(int index) {
            SchoolFeeExt itemExt = item.getExtList().get(index);
            return itemExt.name;
        }

        public boolean getChildPriority(int index) {
            SchoolFeeExt itemExt = item.getExtList().get(index);
            return itemExt.is_priority;
        }

        public boolean childSplittable(int index) {
            SchoolFeeExt itemExt = item.getExtList().get(index);
            return itemExt.split_able;
        }

        public String getChildNotice(int index) {
            SchoolFeeExt itemExt = item.getExtList().get(index);
            return item.more_info;
        }

        /**
         * getChildCount returns 0 when this is false, and the index-based child getters are only
         * called from loops bounded by that count.
         */
        public boolean hasChild() {
            return Util.isEnabled(item.getExtList());
        }

        public boolean isPriorityItemChecked() {
            for (int i = 0; i < item.getExtList().size(); i++) {
                if (item.getExtList().get(i).is_priority) {
                    return mChildCheckState.get(item.getExtList().get(i).id);
                }
            }
            return false;
        }

        /**
         * Sums pay_amount over checked children, or takes the item's own pay_amount when there are
         * no children; children paying 30 and 20 with only the first checked give 30. It also
         * writes the formatted total into mTotalAmount, so every caller refreshes that text.
         */
        public float getTotalAmount() {
            float totalAmount = 0;
            if (hasChild()) {
                for (SchoolFeeExt itemExt: item.getExtList()) {
                    if (mChildCheckState.get(itemExt.id) == Boolean.TRUE) {
                        totalAmount += Util.parseFloat(itemExt.pay_amount, 0);
                    }
                }
            } else {
                totalAmount = Util.parseFloat(item.pay_amount, 0);
            }

            mTotalAmount.setText(String.format("￥%.2f", totalAmount));
            return  totalAmount;
        }

        /**
         * Stores the amount with two decimals and Locale.US, so 12.5 is kept as 12.50 with a dot
         * separator whatever the device locale, then notifies.
         */
        public void setPayAmount(float amount) {
            item.pay_amount = String.format(Locale.US, "%.2f", amount);
            onChanged(); // notify change
        }

        public void setChildPayAmount(int index, float amount) {
            SchoolFeeExt itemExt = item.getExtList().get(index);
            itemExt.pay_amount = String.format(Locale.US, "%.2f", amount);
            onChanged(); // notify change
        }

        /**
         * Only normal and single groups change state here; for pack groups the state set in
         * initialize is kept, yet onChanged still fires.
         */
        public void check(int index) {
            SchoolFeeExt itemExt = item.getExtList().get(index);
            if (item.group_type == SchoolFeeGroupType.normal) {
                handleNormalCheck(itemExt);
            } else if (item.group_type == SchoolFeeGroupType.single) {
                handleSingleCheck(itemExt);
            }
            onChanged(); // notify change
        }

        public void uncheck(int index) {
            SchoolFeeExt itemExt = item.getExtList().get(index);
            mChildCheckState.put("" + itemExt.id, false);
            onChanged(); // notify change
        }

        // normal类型下的勾选对其他选项没有影响
        private void handleNormalCheck(SchoolFeeExt itemExt) {
            mChildCheckState.put("" + itemExt.id, true);
        }

        /**
         * Sets the chosen child's key true, then walks the keys already in the map and sets false
         * those not equal to the child's id; children never entered in the map stay absent and
         * count as unchecked.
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
            SchoolFeeExt itemExt = item.getExtList().get(index);
            return mChildCheckState.get(itemExt.id) == Boolean.TRUE;
        }

        /**
         * Builds the payment copy: a clone of the item whose exts list is replaced by a new list
         * holding clones of the checked children in list order, so adding or removing children on
         * the copy leaves the item's own list untouched.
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

        /**
         * Hook called after every change; onCreate overrides it to refresh the total.
         */
        public void onChanged() {

        }
    }

    /**
     * Shows the invoice checkbox only for invoice-enabled items and keeps the total text current;
     * onFeeEdited is the target of every FeeItemController change.
     */
    private class ExtraViewController {
        public void initialize() {
            mRequestInvoice.setVisibility(mFeeItemController.invoiceEnabled() ? View.VISIBLE : View.GONE);
            onFeeEdited();
        }

        public void onFeeEdited() {
            // getTotalAmount already writes this same text, so this line sets it a second time
            // with the same value.
            mTotalAmount.setText(String.format("￥%.2f", mFeeItemController.getTotalAmount()));
        }
    }

    private class SubItemController {
        /**
         * One entry per child in list order, filled as rows are built; row click handlers use it
         * to resync every checkbox after a change. It stays null when there are no children.
         */
        private CheckableImageView[] mCheckBoxes;

        public void initialize() {
            boolean hasChild = mFeeItemController.hasChild();
            mSubItemContainer.setVisibility(hasChild ? View.VISIBLE : View.GONE);
            if (hasChild) {
                mCheckBoxes = new CheckableImageView[mFeeItemController.getChildCount()];
                for (int i = 0; i < mFeeItemController.getChildCount(); i++) {
                    View childView = getItemView(i, mSubItemContainer);
                    // Rows are appended in ext-list order, which keeps index i of mCheckBoxes, the
                    // row and FeeItemController's child index in step.
                    mSubItemContainer.addView(childView);
                    mCheckBoxes[i] = (CheckableImageView) childView.findViewById(R.id.check);
                }
            }
        }

        public View getItemView(final int index, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.pay_fee_item_sub_item, parent, false);
            final CheckableImageView check = (CheckableImageView) view.findViewById(R.id.check);
            View dummyCheck = view.findViewById(R.id.dummy_check);
            TextView name = (TextView) view.findViewById(R.id.name);
            final TextView payAmount = (TextView) view.findViewById(R.id.pay_amount);
            final EditText payAmountEdit = (EditText) view.findViewById(R.id.pay_amount_edit);
            TextView amount = (TextView) view.findViewById(R.id.amount);
            TextView leftAmount = (TextView) view.findViewById(R.id.left_amount);
            View partialPaymentInfoContainer = view.findViewById(R.id.partial_payment_info_container);

            // The row's tag holds the child's priority flag, read back as a Boolean by the click
            // handler.
            view.setTag(mFeeItemController.getChildPriority(index));
            name.setText(mFeeItemController.getChildName(index));

            // When the bank popup closes, this clears the edit's focus, makes it focusable again
            // and asks for the soft keyboard to stay visible.
            UnbindedPaymentFeeItemActivity.this.setOnDissMissListener(new onDissMiss() {
                @Override
                public void dissMiss() {
                    payAmountEdit.clearFocus();
                    payAmountEdit.setFocusable(true);
                    payAmountEdit.setFocusableInTouchMode(true);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });

            // Pack rows show no check control and get no click handler, so their check state stays
            // as initialize set it.
            boolean hasCheck = (mFeeItemController.getGroupType() != SchoolFeeGroupType.pack);
            check.setVisibility(hasCheck ? View.VISIBLE : View.GONE);
            dummyCheck.setVisibility(hasCheck ? View.VISIBLE : View.GONE);
            if (hasCheck) {
                if (mFeeItemController.getGroupType() == SchoolFeeGroupType.single) {
                    check.setImageResource(R.drawable.radio_button);
                } else if (mFeeItemController.getGroupType() == SchoolFeeGroupType.normal) {
                    check.setImageResource(R.drawable.check_box);
                }

                // A priority child is forced on and its control disabled; calling check here also
                // fires onChanged, and in a single group it clears any child checked before it.
                if (mFeeItemController.getChildPriority(index)) {
                    check.setChecked(true);
                    check.setEnabled(false);
                    mFeeItemController.check(index);
                } else {
                    check.setChecked(mFeeItemController.isChecked(index));
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a checked row unchecks it in normal groups unless it is the
                        // priority row, which is rechecked instead; in single groups a checked row
                        // stays checked. Clicking an unchecked non-priority row checks it, which
                        // in single groups clears the others. All checkboxes are then redrawn from
                        // the controller's state.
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
                        for (int i = 0; i < mCheckBoxes.length; i++) {
                            mCheckBoxes[i].setChecked(mFeeItemController.isChecked(i));
                        }
                    }
                });
            }

            // Splittable children get an editable amount with a remaining balance; other children
            // show their fixed pay amount.
            boolean canSplit = mFeeItemController.childSplittable(index);
            partialPaymentInfoContainer.setVisibility(canSplit ? View.VISIBLE : View.GONE);
            payAmount.setVisibility(canSplit ? View.GONE : View.VISIBLE);
            payAmountEdit.setVisibility(canSplit ? View.VISIBLE : View.GONE);
            if (canSplit) {
                payAmountEdit.setText(Util.formatAmount(mFeeItemController.getChildPayAmount(index), 0));
                amount.setText(String.format("应缴金额: ￥%.2f", mFeeItemController.getChildAmount(index)));
                leftAmount.setText(String.format("剩余: ￥%.2f", mFeeItemController.getChildLeftAmount(index)));

                // Each value the watcher accepts is written back with setChildPayAmount, which
                // refreshes the total through onChanged.
                AmountController controller = new AmountController() {
                    @Override
                    public void onPayAmountEdited(float amount) {
                        super.onPayAmountEdited(amount);
                        mFeeItemController.setChildPayAmount(index, amount);
                    }
                };
                partialPaymentInfoContainer.setTag(controller);
                controller.initialize(payAmountEdit, leftAmount,
                        mFeeItemController.getChildAmount(index),
                        mFeeItemController.getChildPayAmount(index),
                        mFeeItemController.getMinSplitAmount());

            } else {
                payAmount.setText(String.format(Locale.US, "%.2f", mFeeItemController.getChildPayAmount(index)));
            }
            return view;
        }
    }

    /**
     * Keeps a pay-amount edit within the range from minPayAmount to amount and reports each
     * accepted value through onPayAmountEdited, which the subclasses in this activity override to
     * store it.
     */
    private class AmountController {
        public void initialize(final EditText payAmountEditView,
                               final TextView leftAmountView, final float amount, float payAmount, final float minPayAmount) {
            // The edit is disabled when the minimum exceeds the full amount, so a fee of 50 with a
            // minimum of 80 cannot be edited.
            payAmountEditView.setEnabled(minPayAmount <= amount);
            payAmountEditView.addTextChangedListener(new TextWatcher() {
                // The last text the watcher handled; identical text arriving again is skipped.
                // Corrections store the rejected input here before calling setText, so the
                // re-entrant call with the corrected text is treated as new and reported.
                String lastInput = null;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    final String input = s.toString();
                    System.out.println("afterTextChanged input: " + input);
                    if (input.equals(lastInput)) {
                        System.out.println("afterTextChanged input not change, skip");
                        return;
                    }
                    // Example with amount 100 and minimum 30: typing 20 resets the text to the
                    // minimum, typing 120 resets it to 100, and typing 40 shows 60 remaining and
                    // reports 40. The reset texts re-enter this method and are reported there.
                    final float payAmt = Util.parseFloat(input, -1);
                    System.out.println(String.format("afterTextChanged payAmt: %.2f, minPayAmt: %.2f, amount: %.2f", payAmt, minPayAmount, amount));
                    if (payAmt < minPayAmount) {
                        // A value below the minimum is left untouched when it equals the full
                        // amount, the case where the full amount itself is under the minimum; it
                        // is then neither reset nor reported.
                        if (!(Math.abs(payAmt - amount) < 0.0001f)) {
                            final String minPayAmt = Util.formatAmount(minPayAmount, 0);
                            System.out.println("afterTextChanged pay amt is less than min pay amount, set pay amount to min pay amount: " + minPayAmt);
                            lastInput = input;
                            payAmountEditView.setText(minPayAmt);
                        }
                    } else if (payAmt > amount) {
                        final String maxPayAmt = Util.formatAmount(amount, 0);
                        System.out.println("afterTextChanged pay amt is more than amount, set pay amount to amount: " + maxPayAmt);
                        lastInput = input;
                        payAmountEditView.setText(maxPayAmt);
                    } else {
                        final float leftAmount = amount - payAmt;
                        System.out.println(String.format("afterTextChanged leftAmount: %.2f", leftAmount));
                        // The remaining amount is updated only for accepted values, so a rejected
                        // input shows the previous remainder until its correction re-enters.
                        leftAmountView.setText(String.format("剩余: ¥%.2f", leftAmount));
                        lastInput = input;
                        onPayAmountEdited(payAmt);
                    }
                }
            });
            // Setting the text after the watcher is attached runs the check once at once,
            // reporting the starting amount when it lies in range.
            payAmountEditView.setText(Util.formatAmount(payAmount, 0));
        }

        public void onPayAmountEdited(float amount) {

        }
    }

    /**
     * Fills the parent section: name, notice, partial-payment hint, validity dates and, for items
     * without children, the parent amount row.
     */
    private class MainInfoController {
        public void initialize() {
            mMainFeeName.setText(mFeeItemController.getName());
            initNoticeView();
            initAmountView();
        }

        private void initNoticeView() {
            boolean hasInfo = Util.isEnabled(mFeeItemController.getNotice());
            mInfoContainer.setVisibility(hasInfo ? View.VISIBLE : View.GONE);
            mInfo.setText(mFeeItemController.getNotice());

            boolean splittable = mFeeItemController.splittable();
            mPartialPaymentInfoContainer.setVisibility(splittable ? View.VISIBLE : View.GONE);
            // The hint text is set even when hidden; it shows the largest minimum from
            // getMinSplitAmount, so an 80 minimum appears as 80.00.
            mPartialPaymentNotice.setText(String.format("部分缴费最小金额为%.2f元", mFeeItemController.getMinSplitAmount()));

            // Dates arrive already dashed from FeeItemController and ten characters long, so this
            // length check in effect filters out null. The range shows only when an end date
            // exists, as start, the connector and end, or the end alone.
            String startDate = formatDate(mFeeItemController.getStartDate());
            String endDate = formatDate(mFeeItemController.getEndDate());
            boolean validDateEnabled = endDate != null;
            mValidDateContainer.setVisibility(validDateEnabled ? View.VISIBLE : View.GONE);
            if (validDateEnabled) {
                String date = ((startDate != null ? startDate + "到" : "") + endDate);
                mValidDate.setText(date);
            }
        }

        private String formatDate(String date) {
            return date == null || date.length() < 8 ? null : date;
        }

        /**
         * Only items without children use the parent amount row; with children the amounts live in
         * the sub-item rows instead.
         */
        private void initAmountView() {
            boolean hasChild = mFeeItemController.hasChild();
            mMainAmountContainer.setVisibility(hasChild ? View.GONE : View.VISIBLE);
            if (!hasChild) {
                final boolean splittable = mFeeItemController.splittable();
                AmountController amountController = new AmountController() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onPayAmountEdited(float amount) {
                        super.onPayAmountEdited(amount);
                        mFeeItemController.setPayAmount(amount);
                    }
                };
                // For splittable items the edit and remainder replace the fixed amount, and edits
                // flow to setPayAmount.
                mMainAmount.setVisibility(splittable ? View.VISIBLE : View.GONE);
                mMainPayAmount.setVisibility(splittable ? View.GONE : View.VISIBLE);
                mMainPayAmountEdit.setVisibility(splittable ? View.VISIBLE : View.GONE);
                mMainLeftAmount.setVisibility(splittable ? View.VISIBLE : View.GONE);
                if (splittable) {
                    mMainAmount.setText(String.format("应缴金额: ￥%.2f", mFeeItemController.getAmount()));
                    amountController.initialize(mMainPayAmountEdit, mMainLeftAmount, mFeeItemController.getAmount(),
                            mFeeItemController.getPayAmount(), mFeeItemController.getMinSplitAmount());
                } else {
                    mMainAmount.setText("应缴金额: ");
                    mMainPayAmount.setText(String.format(Locale.US, "%.2f", mFeeItemController.getPayAmount()));
                }
            }
        }
    }

    /**
     * Toggles the student extra-info container with the expand button; both are hidden when
     * Util.isEnabled rejects the list from the intent, and the container starts collapsed because
     * initialize ends with hide.
     */
    private class StudentExtraInfoController {
        /**
         * Tracks whether the container is currently shown; hide and show keep it matched to the
         * visibility they set.
         */
        private boolean mStudentExtraInfoExpanded;
        private boolean mHasExtraInfo = true;
        private List<String[]> mStudentExtraInfo;

        public StudentExtraInfoController(List<String[]> extraInfo) {
            mStudentExtraInfo = extraInfo;
        }

        public void initialize() {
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
     * Sends the selected fee and children to UnbindSchoolFeeService.payFeeitems and, on success,
     * opens MyPayActivity with the returned payment for result REQUEST_PAY.
     */
    private class GetPayFeeInfoTask extends LoadingDoAxfRequestTask<UnbindSchoolFeeService.PayNewStudentFeeitemsResponse> {
        SchoolFeeItem schoolFeeItem;
        public GetPayFeeInfoTask(Context context) {
            super(context);
        }

        @Override
        protected UnbindSchoolFeeService.PayNewStudentFeeitemsResponse doRequest(Object... data) throws Throwable {
            // Arguments are read by position and cast, so callers must pass the item, a Boolean
            // invoice flag and the channel in this order, as gotoPay does.
            schoolFeeItem = (SchoolFeeItem) data[0];
            boolean needInvoice = (boolean) data[1];
            PayChannel payChannel = (PayChannel) data[2];

            // Stays null when no children were selected, so the request then carries no ext list
            // rather than an empty one.
            ArrayList<SchoolFeeItemExt> commitSchoolFeeItemExt = null;

            if (Util.isEnabled(schoolFeeItem.exts)) {
                commitSchoolFeeItemExt = new ArrayList<>();
                for (SchoolFeeItemExt extItem: schoolFeeItem.exts) {
                    // Each child is reduced to id, amount, pay_amount and split_able; names,
                    // notices and other fields are not sent.
                    SchoolFeeItemExt commitExtItem = new SchoolFeeItemExt();
                    commitExtItem.id = extItem.id;
                    commitExtItem.amount = extItem.amount;
                    commitExtItem.pay_amount = extItem.pay_amount;
                    commitExtItem.split_able = extItem.split_able;
                    commitSchoolFeeItemExt.add(commitExtItem);
                }
            }

            // The parent copy carries the same four fields as the children.
            SchoolFeeItem commitSchoolFeeItem = new SchoolFeeItem();
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            commitSchoolFeeItem.id = schoolFeeItem.id;
            commitSchoolFeeItem.amount = schoolFeeItem.amount;
            commitSchoolFeeItem.pay_amount = schoolFeeItem.pay_amount;
            commitSchoolFeeItem.split_able =  schoolFeeItem.split_able;
            UnbindSchoolFeeService.PayNewStudentFeeitemsResponse resp = new UnbindSchoolFeeService().
                    payFeeitems(newExecuter(UnbindSchoolFeeService.PayNewStudentFeeitemsResponse.class), req, commitSchoolFeeItem, commitSchoolFeeItemExt, needInvoice, payChannel);
            return resp;
        }

        @Override
        public void onSuccess(UnbindSchoolFeeService.PayNewStudentFeeitemsResponse payFeeitemsResponse) {
            super.onSuccess(payFeeitemsResponse);
            // The payment screen is started only while getActivity still returns an activity.
            if (UnbindedPaymentFeeItemActivity.this.getActivity() != null) {
                Intent intent = new Intent(UnbindedPaymentFeeItemActivity.this.getActivity(), MyPayActivity.class);
                intent.putExtra("payment_info", payFeeitemsResponse.payment);
                intent.putExtra("pay_for", PayFor.SchoolFee);
                // The amount passed on is recomputed from the controller's current state, not
                // taken from the submitted copy, and formatted with Locale.US to two decimals.
                intent.putExtra("amount", String.format(Locale.US, "%.2f", mFeeItemController.getTotalAmount()));
                UnbindedPaymentFeeItemActivity.this.startActivityForResult(intent, REQUEST_PAY);
            }
        }
    }

    /**
     * Lists banks in the popup; listed banks show their single and daily limits and a remote logo,
     * while local entries show a fixed low-limit note and a bundled icon. Row clicks pass the
     * bound BankInfo to the listener set by setOnClickGetBankInfoListener and are ignored when
     * none is set.
     */
    public static class BankAdapter extends RecyclerAdapter<BankInfo> {
        private IGetBankInfo listener;
        /**
         * The list passed to the constructor, kept so addOtherBankItem can edit it before calling
         * notifyDataSetChanged.
         */
        private List<BankInfo> datas;

        public BankAdapter(Context context, int layoutId, List<BankInfo> datas) {
            super(context, layoutId, datas);
            this.datas = datas;
        }

        @Override
        public void convert(RecyclerViewHolder helper, final BankInfo bankInfo) {
            helper.setText(R.id.tv_bank_name, bankInfo.name);
            if (!bankInfo.local) {
                helper.setText(R.id.tv_bank_trade, "单笔" + bankInfo.lpt_amt + "元,单日" + bankInfo.lpd_amt + "元");
            } else {
                helper.setText(R.id.tv_bank_trade, "单笔限额可能相对较低");
            }

            if (!bankInfo.local) {
                helper.setImageUrl(R.id.iv_bank_logo, bankInfo.logo_url);
            } else {
                helper.setImageResource(R.id.iv_bank_logo, bankInfo.local_logo);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.getBankInfoByPosition(bankInfo);
                    }
                }
            });
        }

        interface IGetBankInfo {
            void getBankInfoByPosition(BankInfo bankInfo);
        }

        public void setOnClickGetBankInfoListener(IGetBankInfo listener) {
            this.listener = listener;
        }

        /**
         * Removes every entry flagged local through the iterator, which avoids a
         * ConcurrentModificationException during the loop, then appends the given item at the end
         * and refreshes.
         */
        public void addOtherBankItem(BankInfo bankInfo) {
            for (Iterator<BankInfo> sListIterator = datas.iterator(); sListIterator.hasNext(); ) {
                BankInfo e = sListIterator.next();
                if (e.local) {
                    sListIterator.remove();
                }
            }
            datas.add(bankInfo);
            notifyDataSetChanged();
        }
    }
}
