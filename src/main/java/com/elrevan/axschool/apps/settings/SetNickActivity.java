/*
 * Edits the user's nickname. onCreate fills the field from the nick extra. The action bar's right
 * button, styled in onPostCreate, validates the text and starts UpdateNickTask. The task commits
 * the new nickname with the cached school code. Only after the server succeeds does onSuccess
 * write the nickname into the cached AXFUser, save it and finish with RESULT_OK.
 */
package com.elrevan.axschool.apps.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.types.AXFUser;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_customer.CustomerBaseInfo;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public class SetNickActivity extends AXActionBarActivity {
    public static final String EXTRA_NICK = "nick";

    @Bind(R.id.nick)
    EditText mNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields null, which goes straight to setText and leaves the field empty.
        String nick = getIntent().getStringExtra(EXTRA_NICK);

        setContentView(R.layout.set_nick);
        ButterKnife.bind(this);
        mNick.setText(nick);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        View actionBarView = getActionBarView();
        ImageView rightButtonBG = (ImageView) actionBarView.findViewById(com.elrevan.axpay.R.id.ico_right);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Gives equal top and bottom padding of five density-independent pixels. At density 2.0
        // that is Math.round(10.0), so 10 px on each side.
        rightButtonBG.setPadding(0, Math.round(displayMetrics.density * 5), 0, Math.round(displayMetrics.density * 5));

        ((TextView) actionBarView.findViewById(com.elrevan.axpay.R.id.txt_right)).setTextColor(0xff005056);
    }

    @Override
    public int getRightButtonImageId() {
        return R.drawable.bg_bot_save;
    }

    @Override
    public String getRightButtonText() {
        return "保存";
    }

    @Override
    public boolean rightButtonEnabled() {
        return true;
    }

    @Override
    public void onRightButtonClick(View view) {
        String nick;
        try {
            // A failed check throws IllegalInputException, whose message is shown as a toast, and
            // no request is sent. The pattern passed is .+ .
            nick = Util.getInputAndCheck(mNick, ".+", null, "请输入昵称", true, true);
        } catch (Util.IllegalInputException e) {
            Util.showToastShort(this, e.getMessage());
            return;
        }

        UpdateNickTask updateNickTask = new UpdateNickTask(this);
        updateNickTask.execute(nick);
    }

    @Override
    public String getViewName() {
        return "set_nick";
    }

    private class UpdateNickTask extends LoadingDoAxfRequestTask<CommResponse> {
        /**
         * Set in doRequest and read in onSuccess, so the cached nickname changes only to the value
         * the server accepted.
         */
        String nick;

        public UpdateNickTask(Context context) {
            super(context);
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            nick = (String) args[0];

            BaseRequest baseRequest = new CustomerMessageFactory().createBaseRequest(getContext());
            // The CustomerBaseInfo sent carries only the nickname.
            CustomerBaseInfo customer_base = new CustomerBaseInfo();
            customer_base.nickname = (String) args[0];
            // Read from the cached customer info, so AXFUser must already hold a customer with
            // school_info set.
            String school_code = AXFUser.getInstance().getCustomerInfo().school_info.code;
            CommResponse commResponse = new CustomerService().commitCustomer(newExecuter(CommResponse.class), baseRequest,
                    customer_base, school_code);
            return commResponse;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);

            // Only base_info.nickname of the cached customer changes before saving; the other
            // cached fields are left as they were.
            AXFUser.getInstance().getCustomerInfo().base_info.nickname = nick;
            AXFUser.getInstance().save();
            SetNickActivity.this.setResult(Activity.RESULT_OK);
            SetNickActivity.this.finish();
        }
    }

}
