/*
 * Collects a name and an identity number for fee authentication and shows the result. The
 * presenter is built in initView and at once calls back onInitial and onAuthChannelUpdate, which
 * fill the channel picker and the number field. The OK button checks both fields before calling
 * open. On success the result is adjusted by channel and passed to the host through Callback. On
 * failure, a dialog can switch to logging in with the linked phone number.
 */
package com.elrevan.sytalor.app.fee.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.elrevan.sytalor.BaseRealmFragment;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.login.view.activity.LoginInputMobilActivityNew;
import com.elrevan.sytalor.app.me.view.fragment.MeFragment;
import com.elrevan.sytalor.app.utils.RxBus;
import com.elrevan.sytalor.app.view.AxfAlertDialog;
import com.elrevan.sytalor.app.view.BottomSelectionsDialog;

import java.util.List;

public class FeeAuthFragment extends BaseRealmFragment implements FeeAuthContract.View {

    FeeAuthPresenter mPresenter;

    TextView tvNotice;
    EditText edName;
    TextView tvAuthChannelTitle;
    EditText edAuthCardNo;
    Button btnOk;

    /**
     * Created once, in the first onInitial call; until then a click on the channel title does
     * nothing.
     */
    BottomSelectionsDialog mAuthChannelDialog;

    private Callback mCallback;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding must come before the presenter is built, because the presenter constructor calls
        // onInitial and onAuthChannelUpdate, and both write to these views.
        ButterKnife.bind(this, view);

        mPresenter = new FeeAuthPresenter(this, getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fee_auth_fragment;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setPresenter(FeeAuthContract.Presenter Presenter) {

    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadComplete() {

    }

    @Override
    public void loadError(String errMsg) {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Both fields are trimmed. An empty name or an empty number shows a toast and
                // stops before any request; the number prompt reuses the current channel title.
                if (TextUtils.isEmpty(edName.getText().toString().trim())) {
                    Toast.makeText(getContext(), "请输入您的姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edAuthCardNo.getText().toString().trim())) {
                    Toast.makeText(getContext(), "请输入您的" + tvAuthChannelTitle.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                mPresenter.open(edName.getText().toString().trim(), edAuthCardNo.getText().toString().trim());
                break;
            case R.id.tv_auth_type:
                if (mAuthChannelDialog != null) {
                    mAuthChannelDialog.show();
                }
                break;
        }
    }

    @Override
    public void onInitial(String name, List<AuthChannel> channels) {
        if (mAuthChannelDialog == null) {
            mAuthChannelDialog = new BottomSelectionsDialog(getContext());
            mAuthChannelDialog.setOnItemSelectedListener(new BottomSelectionsDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(BottomSelectionsDialog dialog, Object obj, int position) {
                    // The selection goes through the presenter, which stores the channel and calls
                    // onAuthChannelUpdate back, so the title and hint refresh.
                    mPresenter.setChannel((AuthChannel) obj);
                    dialog.dismiss();
                }
            });
        }
        mAuthChannelDialog.setData(channels);

        // A name already known from the customer record is filled in and locked; an empty name
        // leaves the field editable.
        if (!TextUtils.isEmpty(name)) {
            edName.setText(name);
            edName.setEnabled(false);
        }
    }

    @Override
    public void onAuthChannelUpdate(AuthChannel channel) {
        tvAuthChannelTitle.setText(channel.title);

        edAuthCardNo.setHint("请输入" + channel.title);
        // Clearing the field keeps a number typed for one channel from being submitted under
        // another.
        edAuthCardNo.setText(null);
    }

    @Override
    public void onFeeAccountAuthSuccess(FeeAccount feeAccount, String feeLimitHint, AuthChannel authChannel) {
        // For the normal channel, the server account is passed on unchanged and listeners of the
        // fee_refresh event are told to reload.
        if (TextUtils.equals(authChannel.channel,"normal")){
            RxBus.getDefault().send("fee_refresh");
        }else {
            // For other channels, a new account is built from the typed name and number and keeps
            // only support_required_fee from the server account; this copy is what the host
            // stores.
            FeeAccount account = new FeeAccount();
            account.name = edName.getText().toString().trim();
            account.other_no = edAuthCardNo.getText().toString().trim();
            account.support_required_fee = feeAccount.support_required_fee;

            feeAccount = account;
        }
        if (mCallback != null) {
            mCallback.onFeeAccountAuthSuccess(feeAccount, feeLimitHint,authChannel);
        }
    }

    @Override
    public void onFeeAccountAuthFailure(final String mobile) {
        // A failure without a mobile of at least 11 characters shows nothing.
        if (mobile != null && mobile.length() >= 11) {
            AxfAlertDialog alertDialog = new AxfAlertDialog(getContext());
            alertDialog.setAlertImage(R.mipmap.chongfu_window);
            // Keeps everything after the seventh character; for an 11-digit number such as
            // 13800001234, that leaves the last four digits, 1234.
            String mobileTail = mobile.substring(7);

            alertDialog.setMessage("您的身份信息已与尾号为" + mobileTail + "手机号码关联,是否切换账号");
            alertDialog.setPositiveButton("切换账户", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Switching accounts logs out, broadcasts close, then opens mobile login with
                    // the linked number under the mobile key, and finishes the host activity.
                    MeFragment.logoutOperat();
                    RxBus.getDefault().send("close");
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile",mobile);
                    Intent intent = new Intent(getActivity(), LoginInputMobilActivityNew.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }


    /**
     * Implemented by the host activity; with no callback set, success only triggers the
     * fee_refresh event on the normal channel.
     */
    public interface Callback {
        void onFeeAccountAuthSuccess(FeeAccount feeAccount, String feeLimitHint, AuthChannel authChannel);
    }
}
