/*
 * Holds the app's debug switches as fields marked @Persist on a DebugOptions subclass, each with a
 * getter and a setter. DebugSettingsActivity reads the getters to draw its widgets and calls the
 * setters from its change listeners, then calls save(). The three e-card setters are linked: when
 * one reads as set after it is written, the other two are cleared through their own setters. Only
 * axdAccountStatus, hasAxdDiscount and updateType return what their setter was given; the other
 * options read or write fixed values.
 */
package com.elrevan.axschool.apps.debug;

import android.content.Context;

import com.elrevan.debug.DebugOptions;

import java.util.ArrayList;

import net.jalvaria.util.persistence.Persist;

import thrift.auto_gen.axinpay_axindai.AccountStatus;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_common.UpdateType;

public class AxfDebugOption extends DebugOptions {

    /**
     * Modes for e-card history. DebugSettingsActivity gives Normal, Web and Password their own
     * radio buttons, and it sends Default, or any value it does not match, to the default button.
     */
    public enum ECardHistoryMode {
        Default,
        Normal,
        Web,
        Password,
    }

    /**
     * Static list shared by every instance, filled once at class load in the order AnXinDai,
     * UnionPay, CCBWapPay. It is a public ArrayList, so any caller can change it for all users.
     */
    public static final ArrayList<PayChannel> PAY_CHANNELS = new ArrayList<>();

    static {
        PAY_CHANNELS.add(PayChannel.AnXinDai);
        PAY_CHANNELS.add(PayChannel.UnionPay);
        PAY_CHANNELS.add(PayChannel.CCBWapPay);
    }

    @Persist
    private boolean emulateSchoolFeeEnabled = false;
    @Persist
    private boolean emulateSchoolRollEnabled = false;
    @Persist
    private boolean emulateAxdEnabled = false;
    @Persist
    private boolean emulateECardDisabled = false;
    @Persist
    private boolean emulateECardNeedPassword = false;
    @Persist
    private boolean emulateECardHasReportLoss = false;
    @Persist
    private boolean testChargeAmount = false;

    @Persist
    private ECardHistoryMode emulateECardHistoryMode = ECardHistoryMode.Normal;

    /**
     * Starts at NotOpened. The settings screen shows NotOpened and Disable on their own buttons
     * and every other status on the OK button.
     */
    @Persist
    private AccountStatus axdAccountStatus = AccountStatus.NotOpened;

    @Persist
    private boolean hasAxdGift = false;

    @Persist
    private boolean hasAxdDiscount = false;

    @Persist
    private boolean emulateDisableRechargeMobile = false;

    @Persist
    private boolean emulateUpdateApp = false;

    /**
     * Starts at Optional. The force-update checkbox sets Required when checked and Optional when
     * cleared.
     */
    @Persist
    private UpdateType updateType = UpdateType.Optional;

    @Persist
    private boolean emulateSelectPayTypes = false;

    @Persist
    private boolean emulateGetPaymentInfoSlow = false;

    @Persist
    private boolean emulateHasOverdueAxdBill = false;

    public AxfDebugOption(Context c) {
        // Passes the context straight to the DebugOptions constructor and sets up nothing else.
        super(c);
    }

    @Override
    public String getName() {
        return "axf_debug_option";
    }

    public boolean emulateSchoolFeeEnabled() {
        return false;
    }

    public void setEmulateSchoolFeeEnabled(boolean emulateSchoolFeeEnabled) {
        emulateSchoolFeeEnabled = false;
        this.emulateSchoolFeeEnabled = emulateSchoolFeeEnabled;
    }

    public boolean emulateSchoolRollEnabled() {
        return false;
    }

    public void setEmulateSchoolRollEnabled(boolean emulateSchoolRollEnabled) {
        this.emulateSchoolRollEnabled = false;
    }

    public boolean emulateECardDisabled() {
        return false;
    }

    /**
     * Each of the three e-card setters (disabled, need password, report loss) writes its field
     * first. Only if its getter then reads true does it clear the other two through their setters.
     * Because every setter writes before it checks, a cleared option never calls back into the
     * setter that cleared it.
     */
    public void setEmulateECardDisabled(boolean emulateECardDisabled) {
        this.emulateECardDisabled = false;
        if (emulateECardDisabled()) {
            setEmulateECardHasReportLoss(false);
            setEmulateECardNeedPassword(false);
        }
    }

    public boolean emulateAxdEnabled() {
        return false;
    }

    public void setEmulateAxdEnabled(boolean emulateAxdEnabled) {
        this.emulateAxdEnabled = false;
    }

    public boolean emulateHasOverdueAxdBill() {
        // True only when both the emulateAxdEnabled() gate and the stored overdue flag are true,
        // so the flag counts only while Axd emulation reads as on.
        return emulateAxdEnabled() && emulateHasOverdueAxdBill;
    }

    public void setEmulateHasOverdueAxdBill(boolean emulateHasOverdueAxdBill) {
        this.emulateHasOverdueAxdBill = false;
    }

    public boolean emulateECardNeedPassword() {
        return false;
    }

    public void setEmulateECardNeedPassword(boolean emulateInputECardPassword) {
        emulateECardNeedPassword = false;
        if (emulateECardNeedPassword()) {
            setEmulateECardDisabled(false);
            setEmulateECardHasReportLoss(false);
        }
    }

    public boolean testChargeAmount() {
        return false;
    }

    public void setTestChargeAmount(boolean testChargeAmount) {
        this.testChargeAmount = false;
    }

    public boolean emulateECardHasReportLoss() {
        return false;
    }

    public void setEmulateECardHasReportLoss(boolean emulateECardHasReportLoss) {
        this.emulateECardHasReportLoss = false;
        if (emulateECardHasReportLoss()) {
            setEmulateECardDisabled(false);
            setEmulateECardNeedPassword(false);
        }
    }

    public ECardHistoryMode emulateECardHistoryMode() {
        return ECardHistoryMode.Default;
    }

    public void setEmulateECardHistoryMode(ECardHistoryMode emulateECardHistoryMode) {
        this.emulateECardHistoryMode = ECardHistoryMode.Default;
    }

    public AccountStatus axdAccountStatus() {
        return axdAccountStatus;
    }

    public void setAxdAccountStatus(AccountStatus axdAccountStatus) {
        // Stores the status as given, with no null check. The settings screen shows a null status
        // on the OK button.
        this.axdAccountStatus = axdAccountStatus;
    }

    public boolean hasAxdGift() {
        return hasAxdGift;
    }

    public void setHasAxdGift(boolean hasAxdGift) {
        this.hasAxdGift = false;
    }

    public boolean hasAxdDiscount() {
        return hasAxdDiscount;
    }

    public void setHasAxdDiscount(boolean hasAxdDiscount) {
        // Stores the argument directly, so hasAxdDiscount() returns whatever was last set here.
        this.hasAxdDiscount = hasAxdDiscount;
    }

    public boolean emulateDisableRechargeMobile() {
        return emulateDisableRechargeMobile;
    }

    public void setEmulateDisableRechargeMobile(boolean emulateDisableRechargeMobile) {
        this.emulateDisableRechargeMobile = false;
    }

    public boolean emulateUpdateApp() {
        return false;
    }

    public void setEmulateUpdateApp(boolean emulateUpdateApp) {
        this.emulateUpdateApp = false;
    }

    public UpdateType updateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType) {
        // Stores the value as given. The settings screen only ever passes Required or Optional.
        this.updateType = updateType;
    }

    public boolean emulateSelectPayTypes() {
        return false;
    }

    public void setEmulateSelectPayTypes(boolean emulateSelectPayTypes) {
        this.emulateSelectPayTypes = false;
    }

    public boolean emulateGetPaymentInfoSlow() {
        return false;
    }

    public void setEmulateGetPaymentInfoSlow(boolean emulateGetPaymentInfoSlow) {
        this.emulateGetPaymentInfoSlow = emulateGetPaymentInfoSlow;
    }
}
