/*
 * Shows and edits the signed-in customer's profile (avatar, nickname, gender, mobile, school) plus
 * a list of business accounts. Profile data is read from the AXFUser singleton. onViewCreated asks
 * BackGroundService to refresh it, and the local broadcast receiver redraws through updateView
 * when the refresh is announced. Nickname, mobile, school and avatar edits are done in other
 * activities started with startActivityForResult and merged back in onActivityResult, while gender
 * is committed in place by UpdateGenderTask. A picked avatar is only shown locally until onPause
 * sees the activity finishing; then UploadAvatarTask uploads it and commits the new URL.
 */
package com.elrevan.axschool.apps.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrevan.axschool.AXFuConstants;
import com.elrevan.Session;
import com.elrevan.api.QiNiuStorateAPI;
import com.elrevan.app.BaseFragment;
import com.elrevan.apps.takepicture.TakePictureActivity;
import com.elrevan.axschool.App;
import com.elrevan.axschool.BackGroundService;
import com.elrevan.axschool.apps.chooseschool.data.City;
import com.elrevan.axschool.apps.chooseschool.data.CityTable;
import com.elrevan.axschool.apps.chooseschool.data.School;
import com.elrevan.axschool.apps.chooseschool.data.SchoolTable;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.types.AXFUser;
import com.elrevan.types.BusinessManager;
import com.elrevan.view.SmallHintTextView;
import com.elrevan.sytalor.R;

import java.io.File;
import java.util.List;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_business.AccountInfoItem;
import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessAccountStatus;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_common.FilePurpose;
import thrift.auto_gen.axinpay_customer.CityInfo;
import thrift.auto_gen.axinpay_customer.CustomerBaseInfo;
import thrift.auto_gen.axinpay_customer.CustomerInfo;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.auto_gen.axinpay_customer.SchoolInfo;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;

public class CustomerInformationFragment extends BaseFragment {
    private static final String TAG = "CustomerInformationFragment";
    /**
     * These fields are package-private so CustomerInformationFragment$$ViewBinder can assign them
     * during ButterKnife.bind in onCreateView and clear them in unbind.
     */
    @Bind(R.id.avatar) ImageView mAvatar;
    @Bind(R.id.nick) TextView mNick;
    @Bind(R.id.gender) TextView mGender;
    @Bind(R.id.mobile) TextView mMobile;
    @Bind(R.id.school) TextView mSchool;
    @Bind(R.id.btn_change_school) View mBtnChangeSchool;

    @Bind(R.id.ico_change_school_arrow) View mIcoChangeSchoolArrow;
    @Bind(R.id.account_listview) LinearLayout mAccountListView;

    /**
     * Holds a reference taken from AXFUser in updateView, and again after a successful mobile
     * change. The avatar result writes a local head_url into it, and UpdateGenderTask writes the
     * new gender into it.
     */
    private CustomerInfo mCustomerInfo;

    /**
     * Set only by a RESULT_OK image result. UploadAvatarTask reads it, and skips both the local
     * save and the upload when Util.isEnabled rejects it.
     */
    private String mAvatarPath;
    /**
     * Fires for the customer_updated local broadcast and redraws the whole profile from AXFUser.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateView();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself;
        // binding right after inflation makes the fields usable from onViewCreated on.
        final View view = inflater.inflate(R.layout.user_information, container, false);
        ButterKnife.bind(this, view);
        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        // The account list is rebuilt on every resume, so changes made in
        // ChangeSchoolAccountActivity (its request code is not handled in onActivityResult) appear when
        // the user returns here.
        setAccountView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts a background refresh of the customer. updateView shows the cached data at once,
        // and the receiver redraws when the service broadcasts customer_updated.
        BackGroundService.update(getActivity(), "com.elrevan.sytalor.action.update_customer");
        updateView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the receiver lives for the
        // fragment's whole lifetime, not only while its view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter("com.elrevan.sytalor.action.customer_updated"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }


    private void setAccountView() {
        // When the manager returns null, the rows from the last build stay as they are. Otherwise
        // the container is emptied first, so rebuilding on every resume never duplicates rows.
        List<BusinessAccount> businessAccountList = BusinessManager.getInstance(getActivity()).getBusinessAccounts();
        if (businessAccountList != null) {
            mAccountListView.removeAllViews();

            for (final BusinessAccount account : businessAccountList) {
              // Only accounts with OK status are shown, each as a title row followed by a vertical
              // block with one row per AccountInfoItem.
              if(account.status == BusinessAccountStatus.OK) {
                  View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.message_account_title, null);
                  TextView titleViewTxt = (TextView) titleView.findViewById(R.id.title_text);
                  titleViewTxt.setText(account.title);
                  mAccountListView.addView(titleView);

                  LinearLayout linearLayout = new LinearLayout(getActivity());
                  linearLayout.setOrientation(LinearLayout.VERTICAL);

                  for (int i = 0; i < account.account_info.size(); i++) {
                      AccountInfoItem item = account.account_info.get(i);

                      View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.message_account_content, null);
                      TextView titleTextView = (TextView) contentView.findViewById(R.id.name);
                      titleTextView.setText(item.title);
                      SmallHintTextView contentTextView = (SmallHintTextView) contentView.findViewById(R.id.value);
                      contentTextView.setText(item.value);
                      // Only the row whose item name is "account_no" gets the arrow icon and a
                      // click handler. School accounts require a bound school account and
                      // UBSchoolFee accounts require hasUnBindAccount. Both pass the captured
                      // account under "business" with the same request code.
                      if(account.type == BusinessAccountType.School) {
                            if(item.name.equals("account_no")) {
                                contentView.findViewById(com.elrevan.axpay.R.id.ico_right).setVisibility(View.VISIBLE);
                                contentView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A click while logged out or without a bound school
                                        // account is ignored silently; the arrow is still shown.
                                        if(!AXFUser.getInstance().hasLogin() || !AXFUser.getInstance().hasBindSchoolAccount()) {
                                            return;
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("business",account);
                                        Intent intent = new Intent(getActivity(),ChangeSchoolAccountActivity.class);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, AXFuConstants.FRAGMENT_REQUEST_CUSTOMER_INFO_CHANGE_SCHOOL_ACCOUNT);
                                    }
                                });
                            }

                      } else if(account.type == BusinessAccountType.UBSchoolFee && item.name.equals("account_no")) {
                          contentView.findViewById(com.elrevan.axpay.R.id.ico_right).setVisibility(View.VISIBLE);
                          contentView.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {

                                  if(!AXFUser.getInstance().hasLogin() || !AXFUser.getInstance().hasUnBindAccount()) {
                                      return;
                                  }
                                  Bundle bundle = new Bundle();
                                  bundle.putSerializable("business",account);
                                  Intent intent = new Intent(getActivity(),ChangeSchoolAccountActivity.class);
                                  intent.putExtras(bundle);
                                  startActivityForResult(intent, AXFuConstants.FRAGMENT_REQUEST_CUSTOMER_INFO_CHANGE_SCHOOL_ACCOUNT);

                              }
                          });


                      }

                      linearLayout.addView(contentView);

                  }

                  mAccountListView.addView(linearLayout);
              }
            }
        }
    }

    private void updateView() {
        mCustomerInfo = AXFUser.getInstance().getCustomerInfo();
        // When base_info is null, nickname, gender and mobile keep their old text, but school,
        // avatar and the change-school controls are still refreshed.
        if (mCustomerInfo.base_info != null) {
            mNick.setText(mCustomerInfo.base_info.nickname);
            updateGenderView();
            mMobile.setText(mCustomerInfo.base_info.mobile);
        }

        updateSchool();
        updateHeadImage();
        // Changing school is allowed only while no school account is bound. INVISIBLE hides the
        // arrow but keeps its space, so the row layout does not shift.
        mBtnChangeSchool.setEnabled(!AXFUser.getInstance().hasBindSchoolAccount());
        mIcoChangeSchoolArrow.setVisibility(AXFUser.getInstance().hasBindSchoolAccount() ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateGenderView() {
        // sexual indexes a two-entry array: 0 picks the first label and 1 the second, matching the
        // dialog's female 0 and male 1. A null value shows the same label as 1, and values other
        // than 0 or 1 fall outside the array.
        mGender.setText(new String[]{"女", "男"}[mCustomerInfo.base_info.sexual != null ? mCustomerInfo.base_info.sexual : 1]);
    }

    private void updateHeadImage() {
        if (mCustomerInfo.base_info != null) {
        ImageLoader.getInstance().displayImage(mCustomerInfo.base_info.head_url, mAvatar,
                App.app().getDisplayImageOptions(R.drawable.tu_touxiang110));

        }
    }

    private void updateSchool() {
        // Reads AXFUser's current info directly rather than mCustomerInfo; with no school_info the
        // text becomes empty.
        SchoolInfo schoolInfo = AXFUser.getInstance().getCustomerInfo().school_info;
        mSchool.setText(schoolInfo == null ? "" : schoolInfo.name);
    }

    @OnClick(R.id.btn_set_nick)
    public void onBtnSetNickClick(View view) {
        Intent intent = new Intent(getActivity(), SetNickActivity.class);
        // The current nickname is passed in, and onActivityResult reloads it from AXFUser whatever
        // the result code.
        intent.putExtra("nick", mCustomerInfo.base_info.nickname);
        startActivityForResult(intent, REQUEST_SET_NICK);
    }

    @OnClick(R.id.btn_set_gender)
    public void onBtnSetGenderClick(View view) {
        SelectGenderDialog dlg = new SelectGenderDialog(getActivity());
        dlg.setOnGenderSelectedListener(new SelectGenderDialog.OnGenderSelectedListener() {
            @Override
            public void onMaleSelected() {
                // A request is sent only when the choice differs from the stored value; for
                // example, with sexual already 1, choosing male does nothing.
                if(!Util.equals(mCustomerInfo.base_info.sexual, Integer.valueOf(1))) {
                    UpdateGenderTask task = new UpdateGenderTask(getActivity());
                    task.execute(Integer.valueOf(1));
                }
            }

            @Override
            public void onFemaleSelected() {
                if(!Util.equals(mCustomerInfo.base_info.sexual, Integer.valueOf(0))) {
                    UpdateGenderTask task = new UpdateGenderTask(getActivity());
                    task.execute(Integer.valueOf(0));
                }
            }
        });
        dlg.show();
    }

    private class UpdateGenderTask extends LoadingDoAxfRequestTask<CommResponse> {
        /**
         * Set from the first argument in doRequest and read back in onSuccess, so the value
         * committed is the value applied locally.
         */
        Integer gender;
        public UpdateGenderTask(Context context) {
            super(context);
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            // args[0] must be an Integer, 0 or 1, as passed by the dialog callbacks.
            gender = (Integer) args[0];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            // Only sexual is set on the new base info. It is sent with the current school code,
            // which requires school_info to be present.
            CustomerBaseInfo baseInfo = new CustomerBaseInfo();
            baseInfo.sexual = gender;
            String schoolCode = AXFUser.getInstance().getCustomerInfo().school_info.code;
            CommResponse resp = new CustomerService().commitCustomer(newExecuter(CommResponse.class), req, baseInfo, schoolCode);
            return resp;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
            // Writes the gender into both mCustomerInfo and AXFUser's info, persists it, then
            // redraws the label; updateHeadImage re-displays the avatar.
            mCustomerInfo.base_info.sexual = gender;
            AXFUser.getInstance().getCustomerInfo().base_info.sexual = gender;
            AXFUser.getInstance().save();
            updateGenderView();
            updateHeadImage();
        }
    }

    @OnClick(R.id.btn_change_mobile)
    public void onBtnChangeMobileClick(View view) {
        Intent intent = new Intent(getActivity(), ChangeMobileActivity.class);
        // The mobile is reloaded from AXFUser only on RESULT_OK.
        intent.putExtra("mobile", mCustomerInfo.base_info.mobile);
        startActivityForResult(intent, REQUEST_CHANGE_MOBILE);
    }

    /**
     * 4007 is ChangeSchoolAccountActivity's request code, and 5001/5002 are result codes, so
     * these request codes must not reuse those values.
     */
    private static final int REQUEST_GET_IMAGE = 4003;
    /**
     * This request code is checked first in onActivityResult and returns early; the school text is
     * refreshed whatever the result code.
     */
    private static final int REQUEST_CHANGE_SCHOOL = 4006;
    private static final int REQUEST_CHANGE_MOBILE = 4004;
    private static final int REQUEST_SET_NICK = 4005;
    @OnClick(R.id.btn_change_avatar)
    public void onBtnChangeAvatarClick(View view) {
        Intent intent = new Intent(getActivity(), TakePictureActivity.class);
        // Asks the picker for a 120 by 120 image.
        intent.putExtra("required_size", new int[]{120,120});
        startActivityForResult(intent, REQUEST_GET_IMAGE );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_SCHOOL) {
            updateSchool();
            return;
        }
        if (requestCode == REQUEST_GET_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                mAvatarPath = data.getStringExtra("output_path");
                mCustomerInfo.base_info.head_url = "file://" + mAvatarPath;
                updateHeadImage();
            } else if (resultCode == 5002 || resultCode == 5001) {
                // Result codes 5001 and 5002 carry an exception in the "error" extra; it is only
                // logged and the avatar stays unchanged.
                Exception error = (Exception) (data.getSerializableExtra("error"));
                Log.w(TAG, "can not load image: ", error);
            }
        } else if (requestCode == REQUEST_CHANGE_MOBILE) {
            if (resultCode == Activity.RESULT_OK) {
                mCustomerInfo = AXFUser.getInstance().getCustomerInfo();
                mMobile.setText(mCustomerInfo.base_info.mobile);
            }
        } else if (requestCode == REQUEST_SET_NICK) {
            // Refreshes the nickname on any result code, cancel included.
            mNick.setText(AXFUser.getInstance().getCustomerInfo().base_info.nickname);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The upload runs only when the hosting activity is finishing. Ordinary pauses, such as
        // the image picker opening on top, skip it, so a picked avatar stays pending while the
        // user moves between screens.
        if (getActivity().isFinishing()) {
            // 保存信息
            UploadAvatarTask task = new UploadAvatarTask(getActivity());
            // No arguments are passed; the task reads mAvatarPath, and with no picked image
            // doRequest returns null without any network call.
            task.execute();
        }
    }

    private class UploadAvatarTask extends DoAxfRequestTask<CommResponse> {
        public UploadAvatarTask(Context context) {
            super(context);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs before the background work. It writes the local file URL into AXFUser and
            // saves, so the stored profile points at the new picture even if the upload then
            // fails.
            if (Util.isEnabled(mAvatarPath)) {
                // 保存信息
                AXFUser.getInstance().getCustomerInfo().base_info.head_url = "file://" + mAvatarPath;
                AXFUser.getInstance().save();
            }
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            CommResponse response = null;
            if (Util.isEnabled(mAvatarPath)) {
                File file = new File(mAvatarPath);
                String accessUrl;
                try {
                     // Uploads under the current session id with the Avatar purpose. An upload
                     // failure becomes a DoRequestException, so onError passes it to the base
                     // handler.
                     accessUrl = new QiNiuStorateAPI().uploadFile(getContext(), Session.getInstance().getId(), FilePurpose.Avatar,
                            file);
                } catch (QiNiuStorateAPI.QiNiuUploadException e) {
                    throw new DoRequestException("上传头像失败");
                }

                // The committed info carries only head_url in base_info, and the school code
                // argument is null.
                CustomerInfo info = new CustomerInfo();
                info.base_info = new CustomerBaseInfo();
                info.base_info.head_url = accessUrl;
                AXFUser.getInstance().save();

                 response = new CustomerService().commitCustomer(newExecuter(CommResponse.class), new CustomerMessageFactory().create(getContext(), BaseRequest.class),
                        info.base_info, null);
                // After the commit returns, AXFUser's stored URL is replaced by the remote access
                // URL and saved. If the commit throws, the local file URL from onPreExecute
                // remains.
                AXFUser.getInstance().getCustomerInfo().base_info.head_url = accessUrl;
                AXFUser.getInstance().save();
            }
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
        public void onError(Throwable t) {
            // Response-parse errors and DoRequestException go to the base onError; any other
            // failure shows a long toast and prints the stack trace.
            if (t instanceof Executor.ParseResponseErrorException || t instanceof  DoRequestException) {
                super.onError(t);
            } else {
                Util.showToastLong(getContext(), "提交失败");
                t.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btn_change_school)
    public void onBtnChangeSchoolClick(View view) {
        // Does nothing when logged out or when a school account is bound; updateView also disables
        // the button in that bound case.
        if(!AXFUser.getInstance().hasLogin()) {
            return;
        }
        if (!AXFUser.getInstance().hasBindSchoolAccount()) {
            CustomerInfo info = AXFUser.getInstance().getCustomerInfo();
            SchoolInfo schoolInfo = info.school_info;
            School school = null;
            City city = null;
            if (schoolInfo != null) {
                CityInfo cityInfo = schoolInfo.city_info;
                // Looks up the stored school and city by code so the selector can open with them
                // preselected. Both stay null when no school_info exists.
                school = SchoolTable.getInstance().getByCode(schoolInfo.code);
                city = CityTable.getInstance().getByCode(cityInfo.code);
            }
            Intent intent = new Intent(getActivity(), SelectCityAndSchoolActivity.class);
            intent.putExtra("city", city);
            intent.putExtra("school", school);
            startActivityForResult(intent, REQUEST_CHANGE_SCHOOL);
        }
    }

    @OnClick(R.id.exit)
    public void onExitClick(View view) {
        SimpleDialog dlg = new SimpleDialog(getActivity());
        dlg.setTitle("是否退出登录? ");
        dlg.setPositiveButton("确定", new SimpleDialog.OnButtonClickListener() {
            @Override
            public boolean onClick(View view) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // Brings HomeActivity to the top with EXTRA_EXIT set. CLEAR_TOP normally finishes
                // this activity; the delayed finish on the captured activity is a fallback.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(HomeActivity.EXTRA_EXIT, true);
                startActivity(intent);
                // The activity is captured now because getActivity() can return null once the
                // fragment is detached, which may happen before the delayed finish runs.
                final Activity activity = getActivity();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 400);
                return true;
            }
        });
        // A null listener gives the cancel button no action of its own.
        dlg.setNegativeButton("取消", null);
        dlg.show();
    }

    /**
     * Unlike the account-row clicks, this opens ChangeSchoolAccountActivity without the "business"
     * extra. It does so only when the user is logged in and a school account is bound.
     */
    public void onBtnChangeSchoolAccountClick(View view) {
        if(!AXFUser.getInstance().hasLogin()) {
            return;
        }
        if(AXFUser.getInstance().hasBindSchoolAccount()) {

             Intent intent = new Intent(getActivity(),ChangeSchoolAccountActivity.class);
             startActivityForResult(intent, AXFuConstants.FRAGMENT_REQUEST_CUSTOMER_INFO_CHANGE_SCHOOL_ACCOUNT);
        }
    }

    @Override
    public String getViewName() {
        return "persional_information";
    }
}
