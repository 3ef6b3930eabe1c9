/*
 * Collects a name, an account number and, when the customer's e-card account requires it, a
 * password, then asks a presenter to open the e-card. initVerInfo fills the label, hint and any
 * known name from the global customer. It then wires three text watchers that keep one flag per
 * field and enable the OK button only when the visible fields are valid. On success the fragment
 * posts a refresh event and notifies an optional callback. On a failure carrying a mobile number
 * it slides in a panel offering to log out and sign in with that number.
 */
package com.elrevan.sytalor.app.ecard.open;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obtaza.modellib.thrift.business.AccountVerifyItem;
import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.ecard.ECard;
import com.obtaza.modellib.thrift.ecard.ECardAccount;
import com.elrevan.axutil.SchedulerProvider;
import com.elrevan.sytalor.BaseRealmFragment;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.login.view.activity.LoginInputMobilActivityNew;
import com.elrevan.sytalor.app.me.view.fragment.MeFragment;
import com.elrevan.sytalor.app.utils.RxBus;

public class EcardOpenFragment extends BaseRealmFragment implements EcardOpenContract.EcardOpenView {

    /**
     * Assigned only through setPresenter; the OK button sends its request to this one.
     */
    private EcardOpenContract.EcardOpenPresenter presenter;
    /**
     * Created in initView with this fragment as its view, the context and the shared scheduler
     * provider.
     */
    private EcardOpenPresenter ecardOpenPresenter;
    Button btnOk;
    TextView tvAccountNo;
    EditText edAccountNo;
    TextView tvName;
    EditText edName;
    TextView tvPassword;
    EditText edPassword;
    RelativeLayout llPassword;
    LinearLayout ll;
    View grayBg;
    TextView chongfuInfo;
    Button chongfuNext;
    TextView chongfuCancle;
    LinearLayout lostViewChongfu;

    /**
     * One flag per input, each set by its watcher's onTextChanged and read by every watcher's
     * afterTextChanged to decide whether OK is enabled.
     */
    private boolean isAccount = false, isName = false, isPass = false;
    /**
     * Read only by the slide-in and slide-out animations to size their travel, so it must be set
     * in initView before either runs.
     */
    private DisplayMetrics metrics;

    private Callback mCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.ecard_open_fragment;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        ButterKnife.bind(this, v);

        // The watchers are attached inside initVerInfo after the name is prefilled, so that
        // setText call does not reach them.
        initVerInfo();
        metrics = getResources().getDisplayMetrics();

        ecardOpenPresenter = new EcardOpenPresenter(this, getContext(), SchedulerProvider.getInstance());
    }

    private void initVerInfo() {

        // With no customer, all fields keep their layout defaults and only the listeners are
        // attached.
        Customer customer = GlobalData.get().getCustomer();

        if (customer != null) {

            ECardAccount ecardAccount = customer.ecard_account;
            AccountVerifyItem item = ecardAccount.account_no_verify_config;
            // Without a verify config the account label and hint keep their layout text.
            if (item != null) {
                tvAccountNo.setText(item.title);

                edAccountNo.setHint(item.hint);
            }

            // This visibility decides which rule the watchers apply: with the password row hidden,
            // the password is not needed to enable OK.
            if (ecardAccount.need_password) {
                llPassword.setVisibility(View.VISIBLE);
            } else {
                llPassword.setVisibility(View.GONE);
            }

            if (ecardAccount.name != null) {
                edName.setText(ecardAccount.name);
                // Set by hand because the name watcher is not yet attached and would not see this
                // prefilled text.
                isName = true;
                // The name counts as verified when any one of the fee account status, the e-card
                // status or the name_verified flag allows it.
                boolean bVerify = TextUtils.equals(customer.fee_account.status, "OK");
                if (TextUtils.equals(ecardAccount.status, "OK") || ecardAccount.name_verified) {
                    bVerify = true;
                }
                // a verified name can no longer be edited
                if (bVerify) {
                    edName.setEnabled(false);
                    edName.setBackgroundResource(R.drawable.payment_not_check_edittext);
                }
            }

        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows when either name or account is empty; only with both filled
                // is the request sent.
                if (TextUtils.isEmpty(edName.getText().toString().trim()) || TextUtils.isEmpty(edAccountNo.getText().toString().trim())) {
                    Toast.makeText(getContext(), "请将信息填写完整", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.openEcard(edName.getText().toString().trim(), edAccountNo.getText().toString().trim(), edPassword.getText().toString().trim());
                }
            }
        });

        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A password counts only at six or more characters, so "12345" leaves isPass false
                // and "123456" sets it true.
                if (s.toString().isEmpty() || s.length() < 6) {
                    isPass = false;
                } else {
                    isPass = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With the password row visible all three flags must be true; otherwise name and
                // account alone enable OK.
                if (llPassword.getVisibility() == View.VISIBLE) {
                    if (isName && isPass && isAccount) {
                        btnOk.setEnabled(true);
                    } else {
                        btnOk.setEnabled(false);
                    }
                } else {
                    if (isName && isAccount) {
                        btnOk.setEnabled(true);
                    } else {
                        btnOk.setEnabled(false);
                    }
                }

            }
        });

        edAccountNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text counts, including spaces, even though the click handler trims
                // before checking.
                if (s.toString().isEmpty()) {
                    isAccount = false;
                } else {
                    isAccount = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (llPassword.getVisibility() == View.VISIBLE) {
                    if (isName && isPass && isAccount) {
                        btnOk.setEnabled(true);
                    } else {
                        btnOk.setEnabled(false);
                    }
                } else {
                    if (isName && isAccount) {
                        btnOk.setEnabled(true);
                    } else {
                        btnOk.setEnabled(false);
                    }
                }

            }
        });

        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing a prefilled name here turns isName false, which disables OK on the next
                // afterTextChanged.
                if (s.toString().isEmpty()) {
                    isName = false;
                } else {
                    isName = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (llPassword.getVisibility() == View.VISIBLE) {
                    if (isName && isPass && isAccount) {
                        btnOk.setEnabled(true);
                    } else {
                        btnOk.setEnabled(false);
                    }
                } else {
                    if (isName && isAccount) {
                        btnOk.setEnabled(true);
                    } else {
                        btnOk.setEnabled(false);
                    }
                }

            }
        });
    }

    /**
     * Optional; without a callback a successful open only posts the bus event.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void ecardOpenSuccess(ECardAccount ecardAccount, ECard ecard) {
        // The refresh event goes out before the callback, so bus listeners are told even when no
        // callback is set.
        RxBus.getDefault().send("ecard_refresh");
        if (mCallback != null) {
            mCallback.onEcardOpenSuccess(ecardAccount, ecard);
        }
    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadComplete() {

    }

    @Override
    public void ecardOpenFailure(String mobile) {
        // Shorter or null numbers show nothing, which also keeps substring(7) from going past the
        // string's end.
        if (mobile != null && mobile.length() >= 11) {
            // For an 11-character number this keeps the last four characters, e.g. "13800001234"
            // gives "1234".
            String maskedMobile = mobile.substring(7);
            showLostAlertAnim3("您的身份信息已与尾号为" + maskedMobile + "手机号码关联,是否切换账号", mobile);
        }

    }

    @Override
    public void loadError(String errorMessage) {

    }

    @Override
    public void setPresenter(EcardOpenContract.EcardOpenPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Lets the host receive the opened account and card after the refresh event is sent.
     */
    public interface Callback {
        void onEcardOpenSuccess(ECardAccount ecardAccount, ECard ecard);
    }


    /**
     * Shows the account-conflict panel; hideLostAlertAnim3 undoes each visibility change made
     * here.
     */
    private void showLostAlertAnim3(String info, final String mobile) {
        lostViewChongfu.setVisibility(View.VISIBLE);
        // With a 1920-pixel-high screen this is 960 + 200 = 1160, so the panel slides down by 1210
        // pixels.
        int height = metrics.heightPixels / 2 + 200;
        ObjectAnimator animator = ObjectAnimator.ofFloat(lostViewChongfu, "translationY", 0, height + 50);
        animator.setDuration(600);
        animator.start();
        chongfuNext.setVisibility(View.VISIBLE);
        // OK is hidden while the panel is up, leaving only the switch-account and cancel choices.
        btnOk.setVisibility(View.GONE);
        chongfuCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLostAlertAnim3();
            }
        });
        chongfuNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out, broadcasts a close event, then opens mobile-number login with the
                // conflicting number passed under "mobile" before finishing this activity.
                MeFragment.logoutOperat();
                RxBus.getDefault().send("close");
                Bundle data = new Bundle();
                data.putString("mobile", mobile);
                Intent intent = new Intent(getActivity(), LoginInputMobilActivityNew.class);
                intent.putExtras(data);
                startActivity(intent);
                getActivity().finish();
            }
        });
        chongfuInfo.setText(info);
        // The grey backdrop sits behind the panel while it is shown.
        grayBg.setVisibility(View.VISIBLE);
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不处理用来防止 这个区域点击事件的穿透
            }
        });
    }

    private void hideLostAlertAnim3() {
        // Uses the same formula as showLostAlertAnim3 so the panel slides back from exactly where
        // it stopped.
        int height = metrics.heightPixels / 2 + 200;
        ObjectAnimator animator = ObjectAnimator.ofFloat(lostViewChongfu, "translationY", height + 50, 0);
        animator.setDuration(600);
        animator.start();
        chongfuNext.setVisibility(View.GONE);
        btnOk.setVisibility(View.VISIBLE);
        grayBg.setVisibility(View.GONE);

        // Hiding after 590 ms, just under the 600 ms animation, keeps the panel visible until it
        // has almost returned to its start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lostViewChongfu.setVisibility(View.GONE);
            }
        }, 590);

    }
}
