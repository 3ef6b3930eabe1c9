/*
 * Lets the user top up a mobile number that is either typed or taken from a picked contact. Once
 * the number reaches 11 characters, the owner's name is looked up in the contacts and a
 * charge-card list for that number is fetched in the background. The fetched cards fill mCardMap,
 * keyed by denomination. updatePrice and updateChargeButton read that map for the amount chosen in
 * mAmountSelector, so the price and the button only come alive after a matching card has arrived.
 * Pressing recharge sends the chosen card and number in GetOrderTask, and its success opens
 * MyPayActivity.
 */
package com.elrevan.axschool.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.axschool.view.AmountSelector;
import com.elrevan.types.User;
import com.elrevan.view.AXAutoCompleteEditText;
import com.elrevan.sytalor.R;

import java.util.HashMap;
import java.util.Locale;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_mobile_recharge.MobileChargeCard;
import thrift.auto_gen.axinpay_mobile_recharge.MobileChargeService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.Executor;

public class MobileRechargeActivity extends AXActionBarActivity {
    private static final String TAG = "MobileRechargeActivity";

    /**
     * Request code for the payment screen started by GetOrderTask.
     */
    public static final int REQUEST_PAY = 4001;
    private static final int REQUEST_SELECT_CONTACT = 4002;

    @Bind(R.id.mobile) AXAutoCompleteEditText mMobile;
    @Bind(R.id.number_owner) TextView mNumberOwner;
    @Bind(R.id.operator) TextView mOperator;
    @Bind(R.id.amount_selector) AmountSelector mAmountSelector;
    @Bind(R.id.price_container) View mPriceContainer;
    @Bind(R.id.price) TextView mPrice;
    @Bind(R.id.btn_recharge) Button mBtnRecharge;
    @Bind(com.elrevan.axpay.R.id.progress) View mProgress;
    private String mobile;
    /**
     * Cards for the current number, keyed by denomination with two decimals. The map is emptied on
     * every real text change and filled only by QueryChargeListTask.onSuccess.
     */
    private HashMap<String, MobileChargeCard> mCardMap = new HashMap<>();
    /**
     * Latest charge-list query, kept so that a newer edit can cancel it.
     */
    private QueryChargeListTask mQueryChargeListTask;
    private InputMethodManager mIMM;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_CONTACT) {
            if (resultCode == RESULT_OK && data != null) {
                String name = null, mobile = null;
                Uri contactData = data.getData();
                if (contactData == null)
                    return;
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    // HAS_PHONE_NUMBER is read as text, and only "1" counts as having a number.
                    hasPhone = hasPhone.equalsIgnoreCase("1") ? "true" : "false";
                    if (Boolean.parseBoolean(hasPhone)) {
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                        // When a contact has several numbers, the loop keeps the last one.
                        while (phones.moveToNext()) {
                            mobile = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            Util.dumpCursor(phones);
                        }
                        phones.close();

                    }
                }
                c.close();
                // keep only digits, '+' and '*'
                if (mobile != null)
                    mobile = mobile.replaceAll("[^\\d\\+\\*]", "");

                // Setting the text fires the TextWatcher, which clears the owner and, at 11 or
                // more characters, looks up a name and queries cards. The next line then
                // overwrites the owner with the picked contact's name, so this order matters. For
                // example, "+86 138-0000-0000" is cleaned to "+8613800000000", which has 14
                // characters and so triggers the query.
                mMobile.setText(mobile);
                mNumberOwner.setText(name);
            } else {
                // A cancelled pick or one with no data returns without calling the superclass.
                return;
            }
        }
        // Other request codes, including REQUEST_PAY, are left to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used to hide the keyboard once a complete number has been entered.
        mIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks its views up.
        setContentView(R.layout.mobile_recharge);
        ButterKnife.bind(this);

        initNumberInput();

        mMobile.displayLatestInput();

        // Offers preset amounts of 50, 100 and 200 with the first one selected, and caps free
        // input at 300. Every selection change re-reads the card map.
        mAmountSelector.setAmount(50, 100, 200);
        mAmountSelector.checkItem(0);
        mAmountSelector.setInputMax(300);
        mAmountSelector.setOnSelectionChangedListener(new AmountSelector.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int amount) {
                updatePrice();
                updateChargeButton();
            }
        });
        // The map is still empty at this point, so this call hides the price.
        updatePrice();
    }

    private void updatePrice() {
        MobileChargeCard card = getChargeCard(mAmountSelector.getAmount());
        // INVISIBLE keeps the row's space while the price is hidden.
        mPriceContainer.setVisibility(card != null? View.VISIBLE: View.INVISIBLE);
        mPrice.setText(card != null? String.format("¥%s", Util.formatAmount(card.price, 2)): null);
    }

    private void updateChargeButton() {
        // The button is enabled only while a card exists for the selected amount.
        boolean chargeable = getChargeCard(mAmountSelector.getAmount()) != null;
        mBtnRecharge.setEnabled(chargeable);
    }

    private MobileChargeCard getChargeCard(int amount) {
        // Builds the key the same way cards are stored: with Locale.US and two decimals, 50
        // becomes "50.00". The lookup only succeeds when Util.formatAmount wrote the same string
        // for the card's denom.
        String strAmount = String.format(Locale.US, "%.2f", (float)amount);
        return mCardMap.get(strAmount);
    }

    private void initNumberInput() {
        mMobile.addTextChangedListener(new TextWatcher() {
            // Text seen on the previous call, used to skip calls that bring no real change.
            private String lastInput;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // Identical text changes nothing, so an in-flight query is not cancelled by it.
                if (input.equals(lastInput))
                    return;

                // Any real change invalidates the old number's cards and owner, and hides the
                // price and disables the button until new cards arrive.
                mCardMap.clear();
                if (mQueryChargeListTask != null)
                    mQueryChargeListTask.cancel(true);
                mNumberOwner.setText(null);
                updatePrice();
                updateChargeButton();

                // Input of 11 characters counts as complete. Longer input also passes, so each
                // further edit repeats the lookup and the query.
                if (input.length() >= 11) {
                    onInputNumberComplete(input);

                    mIMM.hideSoftInputFromWindow(mMobile.getWindowToken(), 0);
                    mMobile.clearFocus();
                }

                lastInput = input;
            }
        });
    }

    private void onInputNumberComplete(String mobile) {
        // The owner name is shown at once, while the cards are fetched asynchronously.
        String contactName = getContactName(mobile);
        Log.d(TAG, "contact name: " + contactName);
        mNumberOwner.setText(contactName);

        queryRechargeList(mobile);
    }

    private void queryRechargeList(String mobile) {
        if (mQueryChargeListTask != null)
            mQueryChargeListTask.cancel(true);

        mQueryChargeListTask = new QueryChargeListTask(this);
        mQueryChargeListTask.execute(mobile);
        // Drops any cards still held, so only this query's result fills the map.
        mCardMap.clear();
    }

    private String getContactName(String mobile) {
        String name = null;
        // The logged-in account's own number gets a fixed label instead of a contacts lookup.
        // Otherwise PhoneLookup matches the number, and the result is null when no contact matches
        // or the query returns no cursor.
        if (mobile.equals(User.getInstance().getLoginUserName())) {
            name = "账户绑定号码";
        } else {
            Uri uri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(mobile));
            Cursor c = getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (c != null && c.moveToFirst()) {
                name = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            if (c != null)
                c.close();
        }

        return name;
    }



    @OnClick(R.id.btn_recharge) public void onBtnRecharegClick(View v) {
        // The number is trimmed before sending. The card is looked up again for the current
        // amount, which the enabled button guarantees exists.
        String mobile = mMobile.getText().toString().trim();
        MobileChargeCard card = getChargeCard(mAmountSelector.getAmount());

        GetOrderTask task = new GetOrderTask(this);
        // Argument order (card, number) must match the casts in doRequest.
        task.execute(card, mobile);
    }

    public void onBtnContactClick(View v) {
        // Opens the system contact picker. The chosen contact comes back in onActivityResult under
        // REQUEST_SELECT_CONTACT.
        Intent i = new Intent();
        i.setAction("android.intent.action.PICK");
        i.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, REQUEST_SELECT_CONTACT);
    }

    @Override
    public String getViewName() {
        return "mobile_topup";
    }

    private class GetOrderTask extends LoadingDoAxfRequestTask<MobileChargeService.ChargeMobileResponse> {
        /**
         * Saved in doRequest so that onSuccess can pass its price on as the payment amount.
         */
        MobileChargeCard card;

        public GetOrderTask(Context context) {
            super(context, true);
        }

        @Override
        protected MobileChargeService.ChargeMobileResponse doRequest(Object... args) throws Throwable {
            card = (MobileChargeCard) args[0];
            String number = (String) args[1];

            BaseRequest req = new CustomerMessageFactory().create(getContext(), BaseRequest.class);
            Executor<MobileChargeService.ChargeMobileResponse> exec = newExecuter(MobileChargeService.ChargeMobileResponse.class);
            MobileChargeService.ChargeMobileResponse response = new MobileChargeService().chargeMobile(exec, req, card, number);

            return response;
        }

        @Override
        public void onSuccess(MobileChargeService.ChargeMobileResponse payResponse) {
            super.onSuccess(payResponse);
            // Skips navigation when the activity is gone or closing.
            if (MobileRechargeActivity.this.getActivity() == null || MobileRechargeActivity.this.isFinishing())
                return;

            Intent intent = new Intent(MobileRechargeActivity.this.getActivity(), MyPayActivity.class);
            // MyPayActivity receives the server's payment info, the purpose RechargeMobile and the
            // card price.
            intent.putExtra("payment_info", payResponse.payment);
            intent.putExtra("pay_for", PayFor.RechargeMobile);
            intent.putExtra("amount", card.price);
            MobileRechargeActivity.this.startActivityForResult(intent, REQUEST_PAY);
        }
    }

    private class QueryChargeListTask extends LoadingDoAxfRequestTask<MobileChargeService.GetMobileChargeinfoResponse> {
        protected QueryChargeListTask(Context context) {
            super(context, false);
        }

        @Override
        protected MobileChargeService.GetMobileChargeinfoResponse doRequest(Object... args) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().create(getContext(), BaseRequest.class);
            String mobile = (String) args[0];

            MobileChargeService.GetMobileChargeinfoResponse response = new MobileChargeService().getMobileChargeinfo(newExecuter(MobileChargeService.GetMobileChargeinfoResponse.class), req, mobile);

            return response;
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();
            mOperator.setText(null);
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadEnd() {
            super.onLoadEnd();
            mProgress.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(MobileChargeService.GetMobileChargeinfoResponse mobileChargeInfo) {
            super.onSuccess(mobileChargeInfo);

            if (MobileRechargeActivity.this.isFinishing())
                return;

            // Keys use formatAmount(denom, 2) so that getChargeCard's "%.2f" key can find them.
            for (MobileChargeCard card : mobileChargeInfo.cards) {
                mCardMap.put(Util.formatAmount(card.denom, 2), card);
            }

            mOperator.setText(mobileChargeInfo.type_desc);

            // The new cards may match the amount already selected, so the button and price are
            // refreshed.
            updateChargeButton();
            updatePrice();
        }
    }
}
