/*
 * Shows one student's fee items for payment, lets the user lower the amounts of items above a
 * stored limit, and submits them. onCreate reads the fee list and identity strings from the
 * Intent, builds one row per item into mContainerView, and fills the student labels from a cached
 * JSON string in SharedPreferences or, failing that, from a GetTDTCStuInfoTask request. Edits flow
 * through updateTotalAmount into mFeeDataList and the total label, and getTotalFeeAmount always
 * recomputes the total from that list. Submitting checks the total against the cached trade limit
 * and either calls gotoPay directly or opens a bank-choice popup whose pay button also calls
 * gotoPay.
 */
package com.elrevan.axschool.apps.payment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.ndktest.SignCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrevan.app.activity.BaseActionBarActivity;
import com.elrevan.axschool.App;
import com.elrevan.axschool.apps.UnionPaySupportedBankActivity;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.axschool.apps.tools.AnimatorUtil;
import com.elrevan.axschool.apps.tools.DensityUtil;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.axschool.tasks.TdtcSubmitFeeItemsTask;
import com.elrevan.types.BankInfoCache;
import com.elrevan.sytalor.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.jalvaria.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.BankInfo;
import thrift.auto_gen.axinpay_school.TDTCService;
import thrift.mobile.CustomerMessageFactory;

public class TdtcPayDetailActivity extends BaseActionBarActivity {
    /**
     * Key for the serializable ArrayList of TdtcFeeItemEntity, which onCreate reads into both fee
     * lists.
     */
    public static final String EXTRA_PAY_DATA = "pay_data";

    /**
     * Keys for strings that onCreate stores in name, stu_id and credential_number; all three go to
     * the submit task, and name and stu_id also go to the student info request.
     */
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_STU_ID = "extra_id";
    public static final String EXTRA_CREDENTIAL_NUMBER = "credential_number";

    /**
     * Working list whose JYYE values are overwritten by edits; it feeds the total, the submit task
     * and the amount passed to MyPayActivity.
     */
    private ArrayList<TdtcFeeItemEntity> mFeeDataList;
    /**
     * Read from the same extra; updateTotalAmount uses its JYYE for the matching JFBH as the upper
     * bound for an edited amount.
     */
    private ArrayList<TdtcFeeItemEntity> mFinalFeeDataList;
    @Bind(R.id.name)
    TextView mNameTxt;
    @Bind(R.id.account)
    TextView mAccountTxt;
    @Bind(R.id.department)
    TextView mDepTxt;
    @Bind(R.id.major)
    TextView mMajoyTxt;
    @Bind(R.id.clazz)
    TextView mClazzTxt;

    @Bind(R.id.split_view)
    View mSplitView;

    @Bind(R.id.fold_image)
    ImageView mFoldImg;

    @Bind(R.id.detail_ext)
    View mDetailExtView;

    @Bind(com.elrevan.axpay.R.id.container)
    LinearLayout mContainerView;

    @Bind(R.id.total_amount)
    TextView mTotalAmountTxt;

    @Bind(R.id.submit_btn)
    Button mSubmitBtn;

    /**
     * Preferences file "sptdtc", read for the cached student JSON and for the per-item limit that
     * decides which rows are editable.
     */
    private SharedPreferences mSpTdtc;

    private String name;
    private String stu_id;
    private String credential_number;
    /**
     * Request code used when starting MyPayActivity from gotoPay.
     */
    private static final int REQUEST_PAY = 4001;

    /**
     * Optional callback run from the bank popup's dismiss listener; when it is null, nothing is
     * called.
     */
    private onDissMiss listener2;

    public void setOnDissMissListener(onDissMiss listener2) {
        this.listener2 = listener2;
    }

    /**
     * Parses a response whose TEXT array holds a PART string in its first element. PART goes
     * through SignCode.executeSign, and the result is parsed as JSON. Malformed JSON, a missing
     * TEXT key or an empty array throws JSONException, which is only printed, so the labels keep
     * whatever they showed before.
     */
    private void paraseData(String json){
        try {
            JSONObject jObjResponse = new JSONObject(json);
            JSONArray jArryItems = jObjResponse.getJSONArray("TEXT");
            // Only element 0 of TEXT is read; any later elements are ignored.
            JSONObject jObjPart = new JSONObject(new SignCode(jArryItems.getJSONObject(0).getString("PART")).executeSign());
            // Each of the five keys fills one label the same way: an absent key and an empty value
            // both show "--". For example, {"XM":""} and {} both give "--" in mNameTxt.
            if(jObjPart.has("XM")){
                if(Util.isEmpty(jObjPart.getString("XM"))){
                    mNameTxt.setText("--");
                }else{
                    mNameTxt.setText(jObjPart.getString("XM"));
                }
            }else{
                mNameTxt.setText("--");
            }


            if(jObjPart.has("ZJH")){
                if(Util.isEmpty(jObjPart.getString("ZJH"))){
                    mAccountTxt.setText("--");
                }else{
                    mAccountTxt.setText(jObjPart.getString("ZJH"));
                }
            }else{
                mAccountTxt.setText("--");
            }

            if(jObjPart.has("YXDM")){
                if(Util.isEmpty(jObjPart.getString("YXDM"))){
                    mDepTxt.setText("--");
                }else{
                    mDepTxt.setText(jObjPart.getString("YXDM"));
                }
            }else{
                mDepTxt.setText("--");
            }
            if(jObjPart.has("ZYMC")){
                if(Util.isEmpty(jObjPart.getString("ZYMC"))){
                    mMajoyTxt.setText("--");
                }else{
                    mMajoyTxt.setText(jObjPart.getString("ZYMC"));
                }
            }else{
                mMajoyTxt.setText("--");
            }
            if(jObjPart.has("BJMC")){
                if(Util.isEmpty(jObjPart.getString("BJMC"))){
                    mClazzTxt.setText("--");
                }else{
                    mClazzTxt.setText(jObjPart.getString("BJMC"));
                }

            }else{
                mClazzTxt.setText("--");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binding must come before initView, which writes to the bound views. getExtras() must be
     * non-null and must hold the fee list, because initContainerView iterates mFeeDataList without
     * a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tdtd_pay_detail);
        ButterKnife.bind(this);

        name = getIntent().getExtras().getString(EXTRA_NAME);
        stu_id = getIntent().getExtras().getString(EXTRA_STU_ID);
        credential_number = getIntent().getExtras().getString(EXTRA_CREDENTIAL_NUMBER);

        mFeeDataList = (ArrayList<TdtcFeeItemEntity>) getIntent().getExtras().getSerializable(EXTRA_PAY_DATA);
        mFinalFeeDataList = (ArrayList<TdtcFeeItemEntity>) getIntent().getExtras().getSerializable(EXTRA_PAY_DATA);
        initView();
    }

    /**
     * mSpTdtc is assigned first because initContainerView reads the limit from it. A missing or
     * empty cached student string triggers a request with a loading dialog; otherwise the cached
     * string is parsed at once.
     */
    private void initView() {
        mSpTdtc = getSharedPreferences("sptdtc", Context.MODE_PRIVATE);
        initContainerView();

        if (mSpTdtc != null) {
            if(Util.isEmpty(mSpTdtc.getString("sptdtc_stumsg", ""))){
                GetTDTCStuInfoTask getTDTCStuInfoTask = new GetTDTCStuInfoTask(getActivity(),true);
                getTDTCStuInfoTask.execute();
            }else{
                paraseData(mSpTdtc.getString("sptdtc_stumsg", ""));
            }

        }

    }

    /**
     * Inflates one fee_tdtc_detail_item row per entity, in list order. An item whose JYYE is above
     * sptdtc_limit_amount (default "2000" when unset) gets an editable field, and any other item
     * gets a read-only label. For example, against the default, JYYE "2500" shows an EditText
     * prefilled with 2500, while "1500" or "2000" shows a TextView. JYYE and the stored limit must
     * parse as floats, or this throws NumberFormatException.
     */
    private void initContainerView () {
        for (final TdtcFeeItemEntity entity : mFeeDataList) {
            View view = LayoutInflater.from(this).inflate(R.layout.fee_tdtc_detail_item, null);

            boolean isOverLimit = false;
            if (Float.parseFloat(entity.JYYE) > Float.parseFloat(mSpTdtc.getString("sptdtc_limit_amount", "2000"))) {
                isOverLimit = true;
            } else {
                isOverLimit = false;
            }

            final TextView textview_amount = (TextView)view.findViewById(R.id.item_amount);
            final EditText edittext_amount = (EditText)view.findViewById(R.id.item_amount_edit);
            textview_amount.setVisibility(isOverLimit ? View.GONE : View.VISIBLE);
            edittext_amount.setVisibility(isOverLimit ? View.VISIBLE : View.GONE);
            if (isOverLimit) {
                edittext_amount.setText(entity.JYYE);
                edittext_amount.setTag(entity.JFBH);
                edittext_amount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Fires on every keystroke with the field's whole text, so the row's
                        // entity follows the typing. The setText inside updateTotalAmount fires
                        // this listener again with the capped value.
                        updateTotalAmount(entity, s.toString(), edittext_amount);
                    }
                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {
                // Read-only rows never change their entity's JYYE after this.
                textview_amount.setText(entity.JYYE);
            }

            //项目名称
            final TextView textview = (TextView)view.findViewById(R.id.mc);
            textview.setText(entity.XMMC);
            //缴费编号
            final TextView textview2 = (TextView)view.findViewById(R.id.bh);
            textview2.setText(entity.JFBH);
            //详情
            final View details = view.findViewById(com.elrevan.axpay.R.id.details_container);
            // Util.isEnabled on BZ decides whether the detail block is shown; the text is set
            // either way.
            details.setVisibility(!Util.isEnabled(entity.BZ) ? View.GONE : View.VISIBLE);
            final TextView textview3 = (TextView)view.findViewById(R.id.detailtext);
            textview3.setText(entity.BZ);

            mContainerView.addView(view);
        }

        // The total is shown by concatenating the double, so 1500.5 appears as "1500.5" and
        // 1500.00 as "1500.0".
        mTotalAmountTxt.setText("" + getTotalFeeAmount());
    }

    @OnClick(R.id.split_view)
    public void onSplitViewClickListener(View view) {
        toggleContainerView();
    }

    /**
     * Rejects a zero total with a toast. Otherwise, a cached trade_limit_amt above 0.001 is
     * compared with the total: with a limit of "5000", a total of 6000 opens the bank popup and a
     * total of 4000 pays directly. A limit that gives 0.001 or less through Util.parseFloat skips
     * the check and pays directly.
     */
    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClickListener(View view) {
        // The comparison holds only for a sum that is exactly zero, such as all items "0" or
        // "0.00".
        if (getTotalFeeAmount() == 0.0F) {
            Util.showToast(getActivity(), "金额为零！", Toast.LENGTH_LONG);
            return;
        }else{//单笔限额

            if(Util.parseFloat(BankInfoCache.getInstance().getTradeLimit().trade_limit_amt, 0.0f) > 0.001f ){
                if(getTotalFeeAmount() > Float.parseFloat(BankInfoCache.getInstance().getTradeLimit().trade_limit_amt)){
                    showPopwindow(1);
                }else{
                    gotoPay();
                }
            }else{
                gotoPay();
            }



        }
    }

    /**
     * Submits mFeeDataList, including any edited amounts, through TdtcSubmitFeeItemsTask. On
     * success it starts MyPayActivity with the returned payment, PayFor.TdtcFee and the total as a
     * string, then finishes this activity.
     */
    private void gotoPay() {
        TdtcSubmitFeeItemsTask task = new TdtcSubmitFeeItemsTask(getActivity(), stu_id, name, credential_number) {
            @Override
            public void onSuccess(TDTCService.PaymentOrderResponse paymentOrderResponse) {
                Intent intent = new Intent(getActivity(), MyPayActivity.class);
                intent.putExtra("payment_info", paymentOrderResponse.payment);
                intent.putExtra("pay_for", PayFor.TdtcFee);
                intent.putExtra("amount", "" + getTotalFeeAmount());
                startActivityForResult(intent, REQUEST_PAY);
                finish();
            }
        };
        task.execute(mFeeDataList);
    }

    /**
     * Called from a row's TextWatcher with that field's current text, and empty text counts as
     * "0". A numeric amount above the bound from mFinalFeeDataList resets the field to the bound
     * and stops, and the listener call caused by that reset stores the bound. Otherwise, a numeric
     * amount is written to the entity and the total is redrawn. Example: with a bound of "3000",
     * typing "3500" resets the field to 3000, and typing "2800" stores "2800", lowering the total
     * by 200 from its earlier 3000 share. Non-numeric text such as "1e3" leaves the entity
     * unchanged.
     */
    private void updateTotalAmount (TdtcFeeItemEntity entity, String amount, EditText editText) {
        if (mFeeDataList != null) {
            for (int i = 0 ; i < mFeeDataList.size(); i ++) {
                TdtcFeeItemEntity e = mFeeDataList.get(i);

                // This reassigns the parameter on the first pass, so every later pass also sees
                // "0".
                if (Util.isEmpty(amount)) {
                    amount = "0";
                }
                boolean flag = false;

                // The bound check does not depend on i, so a reset happens on the first outer pass
                // and breaks out before any entity is written.
                for (TdtcFeeItemEntity obj : mFinalFeeDataList) {
                    if (obj.JFBH.equals(entity.JFBH)) {
                        if (isNumber(amount) && Double.parseDouble(amount) > Double.parseDouble(obj.JYYE)) {
                            editText.setText(obj.JYYE);
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    break;
                }

                // Matches the entity this row was built from; its JYYE is updated and stored back
                // at index i.
                if (e.equals(entity)) {
                    if (isNumber(amount)) {
                        entity.JYYE = amount;
                        mFeeDataList.set(i, entity);
                        mTotalAmountTxt.setText("" + getTotalFeeAmount());
                    }
                }
            }
        }
    }

    /**
     * The action-bar back button closes the screen without submitting.
     */
    @Override
    public void onLeftButtonClick(View view) {
        finish();
    }

    @Override
    public boolean leftButtonEnabled() {
        return true;
    }

    /**
     * The back icon comes from the axpay resources, not sytalor.
     */
    @Override
    public int getLeftButtonImageId() {
        return com.elrevan.axpay.R.drawable.ico_back;
    }

    //判断整数（int）
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {}
        return false;
    }

    //判断浮点数（double和float）
    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            if (value.contains(".")) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {}
        return false;

    }

    //判断数字（整数和浮点数都验证）
    public static boolean isNumber(String value) {
        return isInteger(value) || isDouble(value);
    }


    /**
     * Sums with BigDecimal so cents add exactly ("0.1" + "0.2" gives 0.3), then converts to double
     * once. Every JYYE must be a valid decimal string. From ten million on, "" + total prints in
     * E notation, "1.234567891E7" for 12345678.91.
     */
    private double getTotalFeeAmount() {
        // An empty list yields 0.0, which onSubmitBtnClickListener rejects as zero.
        BigDecimal totalDecimal = new BigDecimal(0);

        for (int i = 0; i < mFeeDataList.size(); i++) {
            BigDecimal temp = new BigDecimal(mFeeDataList.get(i).JYYE);
            totalDecimal = totalDecimal.add(temp);
        }

        // Going through the decimal string drops trailing zeros in the result: items "10.50" and
        // "0.50" sum to "11.00", which becomes 11.0.
        return Double.parseDouble(totalDecimal.toString());
    }

    /**
     * Flips mDetailExtView between VISIBLE and GONE without animation and sets the fold icon to
     * match: ico21 while shown, ico22 while hidden.
     */
    private void toggleContainerView() {
        if (mDetailExtView.getVisibility() == View.VISIBLE) {
            mDetailExtView.setVisibility(View.GONE);
            mFoldImg.setBackgroundResource(R.drawable.ico22);
        } else {
            mDetailExtView.setVisibility(View.VISIBLE);
            mFoldImg.setBackgroundResource(R.drawable.ico21);
        }
    }
    /**
     * Builds a full-screen, focusable PopupWindow on the semi-transparent ColorDrawable, anchored
     * at the bottom of the submit button, listing the cached banks plus a local "other bank"
     * entry. Picking an entry reveals a summary row and sets the pay button's label. The pay
     * button calls gotoPay, and the back button dismisses the popup. Only root == 1 applies the
     * animation style.
     */
    private void showPopwindow(int root){



        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater)
                TdtcPayDetailActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tdtc_popup_window_hint, null);


        // 创建PopupWindow实例
        final PopupWindow window = new PopupWindow(TdtcPayDetailActivity.this);
        // Tapping the empty area closes the popup while it is showing; otherwise it shows the
        // popup at the same anchor.
        view.findViewById(R.id.popup_empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(window.isShowing()){
                    window.dismiss();
                }else{
                    window.showAtLocation((View) TdtcPayDetailActivity.this.findViewById(
                            R.id.submit_btn), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        // 设置PopupWindow的View
        window.setContentView(view);
        // 设置PopupWindow弹窗的宽度和高度
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置PopupWindow是否能响应外部点击事件
        window.setFocusable(true);
        //设置一个ColorDrawable为半透明背景
        ColorDrawable dw = new ColorDrawable(0x7dC0C0C0);
        // 设置popWindow的背景
        window.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = TdtcPayDetailActivity.this.getWindow()
                .getAttributes();
        TdtcPayDetailActivity.this.getWindow().setAttributes(lp);

        if(root == 1){
            //设置PopupWindow进出动画
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
        }

        // 设置为PopupWindow弹出窗体的方式
        window.showAtLocation((View) TdtcPayDetailActivity.this.findViewById(
                R.id.submit_btn), Gravity.BOTTOM, 0, 0);


        // window初始化
        RecyclerView listview = (RecyclerView) view.findViewById(R.id.recyclerview);
        final LinearLayout ll_selected_bank = (LinearLayout) view.findViewById(R.id.ll_selected_bank);
        final ImageView bank_logo = (ImageView) view.findViewById(R.id.iv_bank_logo);
        final TextView tvBankName = (TextView) view.findViewById(R.id.tv_bank_name);
        final TextView tvTradeLimit = (TextView) view.findViewById(R.id.tv_bank_trade);
        final TextView TvtradeLimitShowHint = (TextView) view.findViewById(R.id.tv_trade_limit);
        final ImageView IconHelp = (ImageView) view.findViewById(R.id.icon_help);
        final Button Back = (Button) view.findViewById(R.id.btn_back);
        final Button GoPay = (Button) view.findViewById(R.id.btn_go_pay);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On any dismiss, the window alpha is set back to 1 and listener2 is notified if
                // set.
                WindowManager.LayoutParams lp = TdtcPayDetailActivity.this.getWindow()
                        .getAttributes();
                lp.alpha = 1f; //背景的透明度
                TdtcPayDetailActivity.this.getWindow().setAttributes(lp);
                if (listener2 != null) {
                    listener2.dissMiss();
                }
            }
        });

        // Submits directly; the popup is not dismissed here.
        GoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPay();
            }
        });
        //说明icon
        IconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), UnionPaySupportedBankActivity.class);
                startActivity(intent);

                // After opening the supported-bank screen, this waits 500 ms and then replaces
                // this popup with a new one built with root 0, so the new popup has no animation
                // style.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        window.dismiss();
                        showPopwindow(0);
                    }
                }, 500);
            }
        });
        // A new list per popup, filled from the cached bank info, is handed to the adapter.
        ArrayList<BankInfo> datas = new ArrayList<BankInfo>();
        datas.clear();
        // 获得通道列表


        datas.addAll(BankInfoCache.getInstance().getBankInfo());
        final PayFeeItemActivity.BankAdapter adapter = new PayFeeItemActivity.BankAdapter(getActivity(), R.layout.item_bank_trade_limit, datas);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.setAdapter(adapter);

        //添加其他银行
        BankInfo bankInfo = new BankInfo();

        bankInfo.name = "其他银行";
        bankInfo.local_logo = R.drawable.ico_ggl01;
        bankInfo.local = true;
        adapter.addOtherBankItem(bankInfo);

        // Remote banks load logo_url through ImageLoader and show their single and daily limits.
        // The local entry shows its drawable and a fixed low-limit note.
        adapter.setOnClickGetBankInfoListener(new PayFeeItemActivity.BankAdapter.IGetBankInfo() {
            @Override
            public void getBankInfoByPosition(BankInfo bankInfo) {
                if (!bankInfo.local) {

                    ImageLoader.getInstance().displayImage(bankInfo.logo_url, bank_logo,
                            App.app().getDisplayImageOptions());

                    tvBankName.setText(bankInfo.name);
                    tvTradeLimit.setText("单笔" + bankInfo.lpt_amt + "元,单日" + bankInfo.lpd_amt + "元");
                    // An empty lpt_amt, or a total above it, shows the out-of-limit notice and
                    // relabels the button, but payment stays enabled. Example: lpt_amt
                    // "5000" with total 6000 takes this branch.
                    if (Util.isEmpty(bankInfo.lpt_amt) || getTotalFeeAmount() > Float.parseFloat(bankInfo.lpt_amt)) {

                        // Forces the summary row to 55 dp, shows it, then slides it up from 100 px
                        // below over 300 ms.
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_selected_bank.getLayoutParams(); //取控件当前的布局参数
                        linearParams.height = DensityUtil.dip2px(getActivity(),55);// 控件的高强制设成55
                        ll_selected_bank.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                        ll_selected_bank.setVisibility(View.VISIBLE);
                        TranslateAnimation ab = new TranslateAnimation(0, 0, 100, 0);

                        ab.setDuration(300);//设置动画时长
                        ll_selected_bank.startAnimation(ab);//开始执行动画

                        // Once the 300 ms slide is over, AnimatorUtil animates the row's height;
                        // the within-limit branch skips this step.
                        new android.os.Handler().postDelayed(new Runnable() {
                            public void run() {
                                // 执行的动画效果
                                AnimatorUtil.animHeightToView(getActivity(), ll_selected_bank, true, 300);
                            }
                        }, 300);


                        // Within this branch, a non-empty lpt_amt picks the splitable notice and
                        // an empty one picks the normal notice.
                        String bankLimitString = bankInfo.lpt_amt;
                        if (!Util.isEmpty(bankLimitString)) {
                            TvtradeLimitShowHint.setText(BankInfoCache.getInstance().getTradeLimit().out_of_limit_notice_splitable);
                        } else {
                            TvtradeLimitShowHint.setText(BankInfoCache.getInstance().getTradeLimit().out_of_limit_notice_normal);
                        }
                        // The label becomes "仍要支付" and the button stays enabled, so payment goes
                        // ahead even above the bank's limit.
                        GoPay.setText("仍要支付");

                        GoPay.setBackgroundResource(com.elrevan.axpay.R.drawable.bg_bot02);
                        GoPay.setTextColor(getResources().getColor(in.srain.cube.R.color.cube_mints_white));
                        GoPay.setEnabled(true);

                    } else {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_selected_bank.getLayoutParams(); //取控件当前的布局参数
                        linearParams.height = DensityUtil.dip2px(getActivity(),55);// 控件的高强制设成55
                        ll_selected_bank.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                        ll_selected_bank.setVisibility(View.VISIBLE);
                        TranslateAnimation ab = new TranslateAnimation(0, 0, 100, 0);
                        ab.setDuration(300);//设置动画时长
                        ll_selected_bank.startAnimation(ab);//开始执行动画
                        // Within the limit, the button reads "去支付", with the same colours and
                        // enabled state as the other branches.
                        GoPay.setText("去支付");

                        GoPay.setTextColor(getResources().getColor(in.srain.cube.R.color.cube_mints_white));
                        GoPay.setBackgroundResource(com.elrevan.axpay.R.drawable.bg_bot02);
                        GoPay.setEnabled(true);
                    }
                } else {
                    // The local entry always shows the other-bank notice and the "仍要支付" label,
                    // whatever the total is.
                    ll_selected_bank.setVisibility(View.VISIBLE);
                    bank_logo.setImageResource(bankInfo.local_logo);
                    tvBankName.setText(bankInfo.name);
                    tvTradeLimit.setText("单笔限额可能相对较低");
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_selected_bank.getLayoutParams(); //取控件当前的布局参数
                    linearParams.height = DensityUtil.dip2px(getActivity(),55);// 控件的高强制设成55
                    ll_selected_bank.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                    TranslateAnimation ab = new TranslateAnimation(0, 0, 100, 0);
                    ab.setDuration(300);//设置动画时长
                    ll_selected_bank.startAnimation(ab);//开始执行动画
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            // 执行的动画效果
                            AnimatorUtil.animHeightToView(getActivity(), ll_selected_bank, true, 300);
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
     * Plays anim_food_card_filter_start on the detail panel and makes the panel visible only when
     * the animation ends. Setting the listener after startAnimation still catches the end, because
     * the animation advances on later frames.
     */
    private void showSelectFilterView(){
        Animation animation = AnimationUtils.loadAnimation(TdtcPayDetailActivity.this, R.anim.anim_food_card_filter_start);
        mDetailExtView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDetailExtView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Plays the end animation and sets the panel to GONE only once it finishes, so the panel stays
     * visible while it animates out.
     */
    private void hideSelectFilterView(){
        Animation animation = AnimationUtils.loadAnimation(TdtcPayDetailActivity.this, R.anim.anim_food_card_filter_end);
        mDetailExtView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDetailExtView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Requests student info for the current name and stu_id, with a loading dialog when asked.
     * Create it only after onCreate has set those fields, because doRequest reads them when it
     * runs.
     */
    class GetTDTCStuInfoTask extends LoadingDoAxfRequestTask<TDTCService.GetStudentInfoResponse> {
        public GetTDTCStuInfoTask(Context cxt,Boolean showloadingdialog) {
            super(cxt,showloadingdialog);
        }
        @Override
        protected TDTCService.GetStudentInfoResponse doRequest(Object... params)
                throws Throwable {
            BaseRequest req = new CustomerMessageFactory().create(getContext(), BaseRequest.class);
            return new TDTCService().getStudentInfo(newExecuter(TDTCService.GetStudentInfoResponse.class), req, name , stu_id);
        }

        @Override
        public void onSuccess(TDTCService.GetStudentInfoResponse getStudentInfoResponse) {
            // resp_json must have the TEXT/PART shape that paraseData expects; the response is not
            // written to the preferences cache here.
            paraseData(getStudentInfoResponse.resp_json);
        }


    }

    /**
     * Callback run from the bank popup's dismiss listener after the window alpha is restored.
     */
    public static interface onDissMiss{
        void dissMiss();
    }
}
