/*
 * Lets the user buy a mobile data pack for a phone number. On start, and whenever the number field
 * holds a valid 11-digit number, a background task fetches the packs for that number and lays them
 * out as tappable tiles under an operator description, followed by a charge button. Tapping a tile
 * records its pack id and highlights it; the charge button checks the number and the selection,
 * places an order and opens the payment screen with the order's payment info. The phone-book icon
 * opens the contacts picker, and the picked contact's cleaned numbers feed back into the number
 * field. The pack list, the selected pack id and the selected tile id are shared by the fetch
 * callback, the tile listener and the charge button, and each rebuild clears the tile selection.
 */
package com.elrevan.axschool.apps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.types.AXFUser;
import com.elrevan.view.AXAutoCompleteEditText;
import com.elrevan.sytalor.R;

import java.util.ArrayList;

import net.jalvaria.util.Util;

import org.json.JSONException;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_mobile_recharge.MobileFlowChargePack;
import thrift.auto_gen.axinpay_mobile_recharge.MobileFlowChargeService;
import thrift.auto_gen.axinpay_mobile_recharge.MobileFlowChargeService.GetMobileFlowChargeinfoResponse;
import thrift.auto_gen.axinpay_mobile_recharge.MobileFlowChargeService.MobileFlowChargeResponse;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.Executor;

public class MobileFlowRechargeActivity extends AXActionBarActivity {
    @Bind(R.id.img_phone_book)
    ImageView mBookMarkImage;

    @Bind(R.id.number_owner)
    TextView mNumberNameText;

    @Bind(R.id.edit_mobile_number)
    AXAutoCompleteEditText mPhoneNumberEdit;

    @Bind(R.id.net_work_flow_line_item)
    LinearLayout mFlowLineItemView;

    @Bind(com.elrevan.axpay.R.id.progress)
    View mProgress;

    @Bind(R.id.operator)
    TextView mOperator;

    private DisplayMetrics mMetrics;
    private Button mChargeBtn;
    /**
     * Set at construction so inner tasks and listeners can use the activity as their Context.
     */
    private Context mContext = this;
    /**
     * Request codes for the contacts picker and the payment screen; onActivityResult acts only on
     * REQUEST_BOOKMARK.
     */
    public static final int REQUEST_BOOKMARK = 1000, REQUEST_PAY = 1001;
    /**
     * 0 means "no tile selected". Generated tile ids count up from 10, so a real selection is never 0.
     */
    private int mChargeItemViewId = 0;
    /**
     * Next id handed to a generated tile; it only grows, even across rebuilds, so no tile id is
     * reused while the activity lives.
     */
    private int mNextItemViewId = 10;
    /**
     * Packs from the latest successful fetch; the charge button searches this list for the
     * selected id at click time.
     */
    private ArrayList<MobileFlowChargePack> packs;
    /**
     * Tag of the most recently tapped tile, compared with pack ids by equals(); a rebuild leaves
     * it unchanged, so the charge button also requires mChargeItemViewId to be non-zero.
     */
    private Object mPackItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMetrics = new DisplayMetrics();
        // Metrics are read before any tile is built, because tile sizes and margins are computed
        // from widthPixels and density.
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        // Views must be bound before the first query, whose callbacks write to mProgress and the
        // tile container.
        initViews();
        queryRechargeList();
    }

    private void initViews() {
        setContentView(R.layout.net_work_flow_recharge);
        ButterKnife.bind(this);
        // Prefills the field with the login user name, which the query also uses as its fallback
        // number.
        mPhoneNumberEdit.setText(AXFUser.getInstance().getLoginUserName());
        mPhoneNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // NOP
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // NOP
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a complete valid number triggers a fetch: typing '1380013' runs nothing,
                // while the eleventh digit hides the keyboard and queries for that number.
                if (isMobileNO(s.toString())) {
                    InputMethodManager manager = ((InputMethodManager) mPhoneNumberEdit
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(mPhoneNumberEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    queryRechargeList();
                }
            }
        });
    }

    @OnClick(R.id.img_phone_book)
    public void netWorkFlowRechargeImgClick(View view){
        // The picked contact comes back through onActivityResult under REQUEST_BOOKMARK.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_BOOKMARK);
    }

    /**
     * Fetches the pack list for one number, which execute must receive as its single argument.
     */
    private class QueryChargeListTask extends LoadingDoAxfRequestTask<GetMobileFlowChargeinfoResponse> {

        protected QueryChargeListTask(Context context) {
            super(context, false);
        }

        @Override
        protected GetMobileFlowChargeinfoResponse doRequest(Object... args) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().create(getContext(), BaseRequest.class);
            String number = (String) args[0];
            final GetMobileFlowChargeinfoResponse response = new MobileFlowChargeService().getMobileFlowChargeinfo(newExecuter(GetMobileFlowChargeinfoResponse.class), req, number);
            return response;
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();
            // The inline progress view stays visible for the duration of the fetch; onLoadEnd
            // hides it again.
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadEnd() {
            super.onLoadEnd();
            mProgress.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(GetMobileFlowChargeinfoResponse flowChargeinfoResponse) {
            // Acts only while getActivity() is non-null, so no views are updated once it returns
            // null.
            if (MobileFlowRechargeActivity.this.getActivity() != null) {
                // Stored before the rebuild because the charge button's listener reads packs when
                // it is clicked.
                packs = flowChargeinfoResponse.packs;
                super.onSuccess(flowChargeinfoResponse);
                showNetWorkFlowContent(packs, flowChargeinfoResponse.type_desc);
            }
        }
    }

    private void queryRechargeList() {
        QueryChargeListTask queryChargeListTask = new QueryChargeListTask(mContext);
        String mobile;
        // Blank input falls back to the login user name; for example, '  ' trims to '' and the
        // account's own number is queried instead.
        if(Util.isEmpty(mPhoneNumberEdit.getText().toString().trim())) {
           mobile = AXFUser.getInstance().getLoginUserName();
        }else{
            mobile  = mPhoneNumberEdit.getText().toString().trim();
        }
        queryChargeListTask.execute(mobile);
    }

    private void setPhoneNumberToView(String phoneNumber, String ownerName) {
        // A valid number is shown with its owner and triggers a refetch; an invalid one shows a
        // toast and clears the number, owner, operator text and all tiles, including the charge
        // button.
        if(isMobileNO(phoneNumber)) {
            mPhoneNumberEdit.setText(phoneNumber);
            mNumberNameText.setText(ownerName);
            queryRechargeList();
        }else{
            Util.showToast(mContext, "请输入正确的手机号码!", Toast.LENGTH_LONG);
            mPhoneNumberEdit.setText("");
            mNumberNameText.setText("");
            mOperator.setText("");
            mFlowLineItemView.removeAllViews();
        }
    }

    /**
     * Rebuilds the pack area: full groups of three packs go into one inflated row layout, then a
     * spacer, then the remaining one or two packs in a second layout, then the charge button. With
     * 7 packs, indices 0 to 5 go in the first layout (7/3 = 2 groups) and index 6 in the second
     * (7%3 = 1). With 0 packs both layouts stay empty and only the button is added.
     */
    private void showNetWorkFlowContent(ArrayList<MobileFlowChargePack> cards, String desc) {
        mOperator.setText(desc);
        // The tiles are rebuilt unselected, so the selection goes with them.
        mChargeItemViewId = 0;
        mFlowLineItemView.removeAllViews();
        try {
            LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.recharge_line_item, null);
            for (int i = 0; i < cards.size() / 3; i++){
                for(int j = 0; j < 3; j++){
                    setSingleLineRechargeData(view, cards, i * 3 + j);
                }
            }
            mFlowLineItemView.addView(view);
            RelativeLayout splitView = new RelativeLayout(mContext);
            // Spacer 10 px wide and 10 times the truncated density tall, so density 2.75 gives 20
            // px.
            RelativeLayout.LayoutParams paramsSplit = new RelativeLayout.LayoutParams(10, 10 * (int) mMetrics.density);
            splitView.setLayoutParams(paramsSplit);
            mFlowLineItemView.addView(splitView);
            LinearLayout view_ = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.recharge_line_item, null);
            for (int j = 0; j < cards.size() % 3; j++){
                setSingleLineRechargeData(view_, cards, cards.size() / 3 * 3 + j);
            }
            mFlowLineItemView.addView(view_);
            mChargeBtn = new Button(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top margin of 20 times the truncated density, for example 60 px at density 3.
            layoutParams.setMargins(0, 20 * (int) mMetrics.density, 0, 0);
            mChargeBtn.setLayoutParams(layoutParams);
            mChargeBtn.setBackgroundResource(com.elrevan.axpay.R.drawable.bg_bot02);
            mChargeBtn.setText("立即充值");
            mChargeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read at click time, so the order uses any edits made after the
                    // last fetch.
                    String mobile = mPhoneNumberEdit.getText().toString().trim();
                    MobileFlowChargePack pack = null;
                    // Scans every pack without stopping early, so if ids repeat the last match is
                    // taken.
                    for (int i = 0; i < packs.size(); i++){
                        if(packs.get(i).id.equals(mPackItemId)){
                            pack = packs.get(i);
                        }
                    }
                    if (!isMobileNO(mobile)) {
                        Util.showToast(mContext, "请输入正确的手机号码!", Toast.LENGTH_LONG);
                    } else if(pack == null || mChargeItemViewId == 0){
                        Util.showToast(mContext, "请选择充值项", Toast.LENGTH_LONG);
                    }else{
                        // Arguments follow the order GetOrderTask.doRequest reads them: pack
                        // first, then number.
                        GetOrderTask task = new GetOrderTask(mContext);
                        task.execute(pack, mobile);
                    }
                }
            });
            mFlowLineItemView.addView(mChargeBtn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one pack tile, appends it and a spacer to the given row, tags it with the pack id and
     * gives it a fresh view id.
     */
    private void setSingleLineRechargeData(LinearLayout view_, ArrayList<MobileFlowChargePack> cards, int i) throws JSONException {
        RelativeLayout viewItem = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.recharge_item, null);
        viewItem.setBackgroundResource(R.drawable.bg_netflow_grey);
        // Three tiles share the screen width minus 60 dp: at 1080 px and density 3 each tile is
        // (1080 - 180) / 3 = 300 px wide and 300 * 0.618 = 185 px high.
        float width = ((float)mMetrics.widthPixels - 60 * mMetrics.density) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)width, (int)(width * 0.618));
        // Margins use the density truncated to an int, so density 1.5 gives 10 px, not 15.
        params.setMargins(10 * (int) mMetrics.density,10 * (int) mMetrics.density,10 * (int) mMetrics.density,10 * (int) mMetrics.density);
        viewItem.setLayoutParams(params);
        View localView = viewItem.findViewById(R.id.local);

        // A 1x1 anchor view centred in the tile.
        RelativeLayout.LayoutParams localParam = new RelativeLayout.LayoutParams(1, 1);
        localParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        localView.setLayoutParams(localParam);

        TextView title = (TextView) viewItem.findViewById(R.id.item_content);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ABOVE, R.id.local);
        TextView price = (TextView) viewItem.findViewById(R.id.item_price);
        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceParams.addRule(RelativeLayout.BELOW, R.id.local);
        title.setText(cards.get(i).size);
        price.setText("￥" + cards.get(i).price);
        view_.addView(viewItem);
        RelativeLayout splitView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams paramsSplit = new RelativeLayout.LayoutParams(10 * (int) mMetrics.density, 10);
        splitView.setLayoutParams(paramsSplit);
        view_.addView(splitView);
        // The tag carries the pack id that the click listener copies into mPackItemId.
        viewItem.setTag(cards.get(i).id);
        viewItem.setOnClickListener(chargeItemClickListener);
        // Ids count up from 10 and do not repeat, so they are never 0, the "nothing selected" value.
        viewItem.setId(mNextItemViewId++);
    }

    /**
     * Tile tap handler: if the tapped tile is not already selected, it turns blue with the
     * highlight text colour and the previously selected tile goes back to grey.
     */
    View.OnClickListener chargeItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Set on every tap, including a repeat tap on the tile that is already selected.
            mPackItemId = v.getTag();
            if (v.getId() != mChargeItemViewId) {
                v.setBackgroundResource(R.drawable.bg_netflow_blue);
                ((TextView) v.findViewById(R.id.item_content))
                        .setTextColor(getResources()
                                .getColor(com.elrevan.axpay.R.color.text_color_net_work_flow_item_price));
                ((TextView) v.findViewById(R.id.item_price))
                        .setTextColor(getResources()
                                .getColor(com.elrevan.axpay.R.color.text_color_net_work_flow_item_price));
                // The previous tile is looked up by id among the activity's views; after a rebuild
                // it is gone, findViewById returns null and the restore is skipped.
                if (mChargeItemViewId != 0 && findViewById(mChargeItemViewId) != null) {
                    findViewById(mChargeItemViewId)
                            .setBackgroundResource(R.drawable.bg_netflow_grey);
                    ((TextView) findViewById(mChargeItemViewId).findViewById(R.id.item_content))
                            .setTextColor(getResources()
                                    .getColor(com.elrevan.axpay.R.color.text_color_net_work_flow_item_price_grey));
                    ((TextView) findViewById(mChargeItemViewId).findViewById(R.id.item_price))
                            .setTextColor(getResources()
                                    .getColor(com.elrevan.axpay.R.color.text_color_net_work_flow_item_price_grey));
                }
                mChargeItemViewId = v.getId();
            }
        }
    };

    /**
     * True only for exactly 11 digits starting with 1, because matches() must cover the whole
     * string: '13800138000' passes, while '+8613800138000' and '1380013800' fail; null or empty
     * returns false before the regex runs.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1]\\d{10}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /**
     * Last number read from the picked contact; when the contact has a single number, this is the
     * one shown.
     */
    private String phone_number;
    /**
     * Filled only when a contact has several numbers, and then reallocated to exactly that count,
     * so the fill index stays in range and the dialog lists only those numbers.
     */
    private String[] phone_numbers = new String[]{};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BOOKMARK:
                    // Clears the tile selection before the new number triggers a rebuild.
                    mChargeItemViewId = 0;
                    ContentResolver contentResolver = getContentResolver();
                    //URI
                    Uri contactData = data.getData();
                    //查询就是输入URI等参数,然后返回一个CURSOR,有点类似JDBC操作
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    int data_count = cursor.getCount();
                    // A row means the picked contact exists; its name and _ID drive the
                    // phone-number lookup.
                    if (data_count > 0) {
                        final String phone_name = cursor.getString(cursor.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts._ID));
                        //获得DATA表中的电话号码，条件为联系人ID,因为手机号码可能会有多个
                        Cursor phone = contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                                null,
                                null);
                        //循环遍历手机号码
                        assert phone != null;
                        if(phone.getCount() > 1) {
                            phone_numbers = new String[phone.getCount()];
                        }
                        int count = 0;
                        while (phone.moveToNext()) {
                            // Strips the +86 prefix, spaces and dashes, so '+86 138-0013-8000'
                            // becomes '13800138000' and can pass isMobileNO.
                            phone_number =
                                    phone.getString(phone
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                            .replace("+86", "")
                                            .replace(" ", "")
                                            .replace("-", "");
                            if(phone.getCount() > 1){
                                phone_numbers[count] = phone_number;
                                count++;
                            }
                        }
                        // Several numbers: the user picks one in a dialog and setPhoneNumberToView
                        // runs from its callback; cancel leaves the screen unchanged.
                        if(phone.getCount() > 1){
                            Dialog alertDialog = new AlertDialog.Builder(this).
                                    setTitle("请选择电话号码").
                                    setItems(phone_numbers, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            phone_number = phone_numbers[which];
                                            setPhoneNumberToView(phone_number, phone_name);
                                        }
                                    }).
                                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                           // NOP
                                        }
                                    }).create();
                            alertDialog.show();
                        }else if(phone.getCount() > 0) {
                            // One number: the value the loop left in phone_number is used
                            // directly.
                            setPhoneNumberToView(phone_number, phone_name);

                        }else{
                            Toast.makeText(MobileFlowRechargeActivity.this, "此联系人无手机号", Toast.LENGTH_SHORT).show();
                        }
                        // Closing here leaves the dialog unaffected, since its items come from the
                        // string array, not the cursor.
                        phone.close();
                    } else {
                        Util.showToast(mContext, "获取联系人数据失败！", Toast.LENGTH_LONG);
                    }
                    break;
            }
        }
    }

    /**
     * Places the order for one pack and number, then opens the payment screen.
     */
    private class GetOrderTask extends LoadingDoAxfRequestTask<MobileFlowChargeResponse> {
        MobileFlowChargePack pack;

        public GetOrderTask(Context context) {
            super(context, true);
        }

        @Override
        protected MobileFlowChargeResponse doRequest(Object... args) throws Throwable {
            // Kept in a field so onSuccess can pass the pack's price as the payment amount.
            pack = (MobileFlowChargePack) args[0];
            String number = (String) args[1];
            BaseRequest req = new CustomerMessageFactory().create(getContext(), BaseRequest.class);
            Executor<MobileFlowChargeResponse> executor = newExecuter(MobileFlowChargeResponse.class);
            MobileFlowChargeResponse response = new MobileFlowChargeService().chargeMobile(executor, req, pack, number);
            return response;
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();
        }

        @Override
        public void onLoadEnd() {
            super.onLoadEnd();
        }

        @Override
        public void onSuccess(MobileFlowChargeResponse chargeNetWorkFlowResponse) {
            if (MobileFlowRechargeActivity.this.getActivity() != null) {
                super.onSuccess(chargeNetWorkFlowResponse);
                // Hands MyPayActivity the order's payment info, the RechargeFlow purpose and the
                // pack price; its result returns under REQUEST_PAY.
                Intent intent = new Intent(MobileFlowRechargeActivity.this.getActivity(), MyPayActivity.class);
                intent.putExtra("payment_info", chargeNetWorkFlowResponse.payment);
                intent.putExtra("pay_for", PayFor.RechargeFlow);
                intent.putExtra("amount", pack.price);
                startActivityForResult(intent, REQUEST_PAY);
            }
        }
    }
}
