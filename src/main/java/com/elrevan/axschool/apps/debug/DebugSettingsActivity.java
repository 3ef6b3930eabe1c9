/*
 * Debug settings screen. Its checkbox and radio-group listeners write each choice into the shared
 * AxfDebugOption from App.app().getDebugOptions(), call save(), and redraw every widget through
 * updateView() so enabled states follow their parent switches. Button handlers start a refresh of
 * static resources, open the city and school picker, or post a test notification that leads to the
 * home screen. onCreate finishes the activity straight after super.onCreate and sets no layout, so
 * no widget field is assigned there.
 */
package com.elrevan.axschool.apps.debug;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.elrevan.axschool.App;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.apps.settings.MySelectCityAndSchoolActivity;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.tasks.LoadingDialogProgressHandler;
import com.elrevan.sytalor.R;

import thrift.auto_gen.axinpay_axindai.AccountStatus;
import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.BaseResponse;
import thrift.auto_gen.axinpay_common.UpdateType;
import thrift.auto_gen.axinpay_resource.Resource;
import thrift.auto_gen.axinpay_resource.StaticResType;
import thrift.auto_gen.axinpay_resource.StaticResVersion;
import thrift.static_file.CommResponse;
import thrift.static_file.MessageFactory;

public class DebugSettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "DebugSettingsActivity";

    /**
     * One widget per option. updateView dereferences all of these, so every field must hold its
     * view before updateView or a listener runs.
     */
    private CheckBox chkPayCancelAsSuccess;
    private CheckBox chkEmulateSchoolFeeEnabled;
    private CheckBox chkEmulateSchoolRollEnabled;
    private CheckBox chkEmulateAxdEnabled;
    private CheckBox chkEmulateHasOverdueAxdBill;
    private CheckBox chkEmulateECardDisabled;
    private CheckBox chkEmulateCardNeedPassword;
    private CheckBox chkEmulateECardHasReportLoss;
    private CheckBox chkTestChargeAmount;
    private CheckBox chkAxdHasGift;
    private CheckBox chkAxdHasDiscount;
    private CheckBox chkEmulateRechargeMobileDisabled;
    private CheckBox chkEmulateUpdateApp;
    private CheckBox chkForceUpdateApp;
    private CheckBox chkEmulateSelectPayTypes;
    private CheckBox emulateGetPaymentInfoSlow;

    private RadioGroup rdoECardHistoryMode;
    private RadioGroup rdoAxdAccountStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /**
     * Redraws all widgets from the stored options. It must run after any change because some
     * widgets are enabled only while a parent option is on: the overdue-bill, discount, gift and
     * account-status controls follow emulateAxdEnabled(), and force update follows
     * emulateUpdateApp().
     */
    private void updateView() {
        AxfDebugOption opt = App.app().getDebugOptions();
        // payCancelAsSuccess() is not declared in AxfDebugOption, so it comes from the
        // DebugOptions base.
        chkPayCancelAsSuccess.setChecked(opt.payCancelAsSuccess());

        chkEmulateSchoolFeeEnabled.setChecked(opt.emulateSchoolFeeEnabled());
        chkEmulateSchoolRollEnabled.setChecked(opt.emulateSchoolRollEnabled());
        chkEmulateAxdEnabled.setChecked(opt.emulateAxdEnabled());
        chkEmulateHasOverdueAxdBill.setChecked(opt.emulateHasOverdueAxdBill());
        chkEmulateHasOverdueAxdBill.setEnabled(opt.emulateAxdEnabled());

        chkEmulateECardDisabled.setChecked(opt.emulateECardDisabled());
        chkEmulateCardNeedPassword.setChecked(opt.emulateECardNeedPassword());
        chkEmulateECardHasReportLoss.setChecked(opt.emulateECardHasReportLoss());
        chkTestChargeAmount.setChecked(opt.testChargeAmount());

        updateECardHistoryModeView(opt);
        updateAxdAccountStatusView(opt);
        chkAxdHasDiscount.setEnabled(opt.emulateAxdEnabled());
        chkAxdHasDiscount.setChecked(opt.hasAxdDiscount());
        chkAxdHasGift.setEnabled(opt.emulateAxdEnabled());
        chkAxdHasGift.setChecked(opt.hasAxdGift());

        chkEmulateRechargeMobileDisabled.setChecked(opt.emulateDisableRechargeMobile());
        chkEmulateUpdateApp.setChecked(opt.emulateUpdateApp());
        chkForceUpdateApp.setEnabled(opt.emulateUpdateApp());
        // Checked only for UpdateType.Required; Optional or any other value shows as unchecked.
        chkForceUpdateApp.setChecked(opt.updateType() == UpdateType.Required);

        chkEmulateSelectPayTypes.setChecked(opt.emulateSelectPayTypes());
        emulateGetPaymentInfoSlow.setChecked(opt.emulateGetPaymentInfoSlow());
    }

    /**
     * Maps the stored mode to one radio id; for example, Web gives R.id.ecard_history_mode_web.
     * Default and anything unmatched, null included, select the default button.
     */
    private void updateECardHistoryModeView(AxfDebugOption opt) {
        int checkedID;
        if (opt.emulateECardHistoryMode() == AxfDebugOption.ECardHistoryMode.Normal) {
            checkedID = R.id.ecard_history_mode_normal;
        } else if (opt.emulateECardHistoryMode() == AxfDebugOption.ECardHistoryMode.Web) {
            checkedID = R.id.ecard_history_mode_web;
        } else if (opt.emulateECardHistoryMode() == AxfDebugOption.ECardHistoryMode.Password) {
            checkedID = R.id.ecard_history_mode_password;
        } else {
            checkedID = R.id.ecard_history_mode_default;
        }
        // RadioGroup.check notifies the group's change listener when the selection moves, so this
        // can re-enter onCheckedChanged(RadioGroup, int) if that listener is set.
        rdoECardHistoryMode.check(checkedID);
    }

    private void updateAxdAccountStatusView(AxfDebugOption opt) {
        // Enabling a RadioGroup does not carry down to its child buttons, so the loop applies the
        // same enabled state to each child.
        rdoAxdAccountStatus.setEnabled(opt.emulateAxdEnabled());
        for (int i = 0; i < rdoAxdAccountStatus.getChildCount(); i++) {
            rdoAxdAccountStatus.getChildAt(i).setEnabled(opt.emulateAxdEnabled());
        }
        int checkedID;
        // NotOpened and Disable have their own buttons; OK, any other status and null all land on
        // the OK button.
        if (opt.axdAccountStatus() == AccountStatus.NotOpened) {
            checkedID = R.id.axd_account_status_not_open;
        } else if (opt.axdAccountStatus() == AccountStatus.Disable) {
            checkedID = R.id.axd_account_status_disabled;
        } else {
            checkedID = R.id.axd_account_status_ok;
        }
        rdoAxdAccountStatus.check(checkedID);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AxfDebugOption opt = App.app().getDebugOptions();
        int buttonID = buttonView.getId();

        if (buttonView.getId() == R.id.chk_pay_cancel_as_success) {
            opt.setPayCancelAsSuccess(isChecked);
        } else if (buttonID == R.id.chk_emulate_school_fee_enabled) {
            opt.setEmulateSchoolFeeEnabled(isChecked);
        } else if (buttonID == R.id.chk_emulate_school_roll_enabled) {
            opt.setEmulateSchoolRollEnabled(isChecked);
        } else if (buttonID == R.id.chk_emulate_axd_enabled) {
            opt.setEmulateAxdEnabled(isChecked);
        } else if (buttonID == R.id.chk_emulate_has_overdue_axd_bill) {
            opt.setEmulateHasOverdueAxdBill(isChecked);
        } else if (buttonID == R.id.chk_emulate_ecard_disabled) {
            opt.setEmulateECardDisabled(isChecked);
        } else if (buttonID == R.id.chk_emulate_ecard_need_password) {
            opt.setEmulateECardNeedPassword(isChecked);
        } else if (buttonID == R.id.chk_emulate_ecard_has_report_loss) {
            opt.setEmulateECardHasReportLoss(isChecked);
        } else if (buttonID == R.id.chk_test_charge_amount) {
            opt.setTestChargeAmount(isChecked);
        } else if (buttonID == R.id.chk_axd_has_discount) {
            opt.setHasAxdDiscount(isChecked);
        } else if (buttonID == R.id.chk_axd_has_gift) {
            opt.setHasAxdGift(isChecked);
        } else if (buttonID == R.id.chk_emulate_recharge_mobile_disabled) {
            opt.setEmulateDisableRechargeMobile(isChecked);
        } else if (buttonID == R.id.chk_emulate_update_app) {
            opt.setEmulateUpdateApp(isChecked);
        } else if (buttonID == R.id.chk_force_update_app) {
            // The force-update box maps to UpdateType: checked gives Required, unchecked gives
            // Optional.
            opt.setUpdateType(isChecked ? UpdateType.Required : UpdateType.Optional);
        } else if (buttonID == R.id.chk_emulate_select_pay_types) {
            opt.setEmulateSelectPayTypes(isChecked);
        } else if (buttonID == R.id.chk_emulate_get_payment_info_slow) {
            opt.setEmulateGetPaymentInfoSlow(isChecked);
        }

        // Saves after every change, then redraws. A box whose shown state differs from the stored
        // value fires its change listener again on setChecked, if one is set, and the cycle stops
        // once every box matches what the options return.
        opt.save();
        updateView();
    }

    /**
     * Runs the static-resource refresh with this activity as the task's context.
     */
    public void onBtnUpdateResourceClick(View v) {
        UpdateStaticResourcesTask task = new UpdateStaticResourcesTask(this);
        task.execute();
    }

    public void onBtnSelectSchoolClick(View v) {
        Intent intent = new Intent(this, MySelectCityAndSchoolActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AxfDebugOption opt = App.app().getDebugOptions();
        if (group.getId() == R.id.ecard_history_mode) {
            if (checkedId == R.id.ecard_history_mode_default) {
                opt.setEmulateECardHistoryMode(AxfDebugOption.ECardHistoryMode.Default);
            } else if (checkedId == R.id.ecard_history_mode_normal) {
                opt.setEmulateECardHistoryMode(AxfDebugOption.ECardHistoryMode.Normal);
            } else if (checkedId == R.id.ecard_history_mode_web) {
                opt.setEmulateECardHistoryMode(AxfDebugOption.ECardHistoryMode.Web);
            } else if (checkedId == R.id.ecard_history_mode_password) {
                opt.setEmulateECardHistoryMode(AxfDebugOption.ECardHistoryMode.Password);
            }

            opt.save();
        } else if (group.getId() == R.id.axd_account_status) {
            if (checkedId == R.id.axd_account_status_ok) {
                opt.setAxdAccountStatus(AccountStatus.OK);
            } else if (checkedId == R.id.axd_account_status_not_open) {
                opt.setAxdAccountStatus(AccountStatus.NotOpened);
            } else if (checkedId == R.id.axd_account_status_disabled) {
                opt.setAxdAccountStatus(AccountStatus.Disable);
            }
        }

        opt.save();
        updateView();
    }

    /**
     * Counter shared by every instance of this activity. It starts at 1, serves as the
     * PendingIntent request code and as the suffix on the title and text, and goes up by one after
     * each notification.
     */
    public static int requestTestPush = 1;
    public static final int REQUEST_TEST_PUSH = 1;
    public void onBtnSendNotificationClick(View v) {
        String subTitle = "This is test sub title";
        String title = "This is test title";

        // Tapping the notification opens HomeActivity with the switch_to_notice extra set to true.
        // FLAG_ACTIVITY_NEW_TASK lets it start from outside an activity.
        Intent resultIntent = new Intent(this, HomeActivity.class);
        resultIntent.putExtra("switch_to_notice", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each click uses a new request code, so it gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of one already made with the same code, and
        // FLAG_IMMUTABLE stops the sender from filling in the intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
                requestTestPush, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Worked example for the first click: the title is "This is test title1", the text is
        // "This is test sub title1" and the number is 2; afterwards requestTestPush is 2.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon_notification)
                .setContentTitle(title + requestTestPush)
                .setContentText(subTitle + requestTestPush)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setNumber(requestTestPush + 1)
                .setContentIntent(resultPendingIntent);

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Every post uses the id R.id.income_new_message, so each new notification replaces the
        // last one instead of stacking. Because of setOnlyAlertOnce, replacing one that is still
        // showing does not alert again.
        mNotifyMgr.notify(R.id.income_new_message, mBuilder.build());
        requestTestPush++;
    }

    /**
     * Requests the area, school and bank-tips static resources in that order, each in its own try
     * so that one failure does not skip the rest. It then returns a success response built locally
     * rather than one taken from the server.
     */
    public static class UpdateStaticResourcesTask extends DoAxfRequestTask<CommResponse> {

        protected UpdateStaticResourcesTask(Context context) {
            super(context);
            // Attaches a LoadingDialogProgressHandler tied to this task before it runs.
            setProgressHandler(new LoadingDialogProgressHandler<>(this));
        }

        @Override
        protected CommResponse doRequest(Object... objects) throws Throwable {
            BaseRequest req = new MessageFactory().createBaseRequest(getContext());
            req.session_id = null;
            req.api_version = "1.1.2";
            // area info
            StaticResVersion ver = new StaticResVersion();
            // One StaticResVersion and one BaseRequest are reused for all three requests; only the
            // type changes, so each request carries a null version.
            ver.version = null;
            ver.type = StaticResType.AreaInfo;
            try {
                // Each call gets a fresh executer typed for StaticResourceResponse. Exceptions are
                // swallowed, but Throwables that are not Exceptions still propagate out of
                // doRequest.
                new Resource().staticResource(newExecuter(Resource.StaticResourceResponse.class), req, ver);
            } catch (Exception e) {
                // ignore error
            }
            // school info
            ver.type = StaticResType.SchoolInfo;
            try {
                new Resource().staticResource(newExecuter(Resource.StaticResourceResponse.class), req, ver);
            } catch (Exception e) {
                // ignore error
            }
            // bank tips
            ver.type = StaticResType.BankTips;
            try {
                new Resource().staticResource(newExecuter(Resource.StaticResourceResponse.class), req, ver);
            } catch (Exception e) {
                // ignore error
            }
            // Whenever doRequest returns, the response reports result_code 0 and "OK", whatever
            // the three calls did.
            CommResponse resp = new CommResponse();
            resp.base = new BaseResponse();
            resp.base.result_code = 0;
            resp.base.result_desc = "OK";
            return resp;
        }
    }
}
