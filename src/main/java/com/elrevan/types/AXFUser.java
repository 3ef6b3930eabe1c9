package com.elrevan.types;

import android.content.Context;

import net.jalvaria.util.Util;
import net.jalvaria.util.persistence.Persist;

import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessAccountStatus;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_customer.CustomerInfo;
import thrift.auto_gen.axinpay_school.SchoolingFee;

/**
 * The signed-in customer: the customer info of the last sign-in or refresh, and what the app
 * keeps for the user (auto login, push id and tags, schooling fee).
 */
public class AXFUser extends User {

    @Persist
    private boolean autoLogin;
    @Persist
    private CustomerInfo customerInfo;
    @Persist
    private String pushID;
    @Persist
    private boolean hasSetTag;
    @Persist
    private SchoolingFee schoolFee;

    public static AXFUser getInstance() {
        return (AXFUser) User.getInstance();
    }

    AXFUser(Context context) {
        super(context);
    }

    public CustomerInfo getCustomerInfo() {
        // Signed out (a scanned code can open the home screen so), an empty info: the callers
        // read its fields without a check.
        return customerInfo != null ? customerInfo : new CustomerInfo();
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public boolean hasLogin() {
        return customerInfo != null && Util.isEnabled(getLoginUserName());
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * The account of the given type with status OK, or null.
     */
    private BusinessAccount getOpenedAccount(BusinessAccountType type) {
        if (customerInfo != null && customerInfo.business_accounts != null) {
            for (BusinessAccount acc : customerInfo.business_accounts) {
                if (acc.type == type && acc.status == BusinessAccountStatus.OK) {
                    return acc;
                }
            }
        }
        return null;
    }

    /**
     * True when the school (campus card) account is open.
     */
    public boolean hasBindSchoolAccount() {
        return getOpenedAccount(BusinessAccountType.School) != null;
    }

    /**
     * True when the school fee account that needs no school account binding is open.
     */
    public boolean hasUnBindAccount() {
        return getOpenedAccount(BusinessAccountType.UBSchoolFee) != null;
    }

    /**
     * Replaces the customer's account of the same type, or adds it. Not saved.
     */
    public void updateBusinessAccount(BusinessAccount account) {
        if (customerInfo == null || account == null) {
            return;
        }
        if (customerInfo.business_accounts == null) {
            customerInfo.business_accounts = new java.util.ArrayList<BusinessAccount>();
        }
        for (int i = 0; i < customerInfo.business_accounts.size(); i++) {
            if (customerInfo.business_accounts.get(i).type == account.type) {
                customerInfo.business_accounts.set(i, account);
                return;
            }
        }
        customerInfo.business_accounts.add(account);
    }

    public boolean hasBindPushID(String pushID) {
        return pushID != null && pushID.equals(this.pushID);
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public boolean hasSetTag() {
        return hasSetTag;
    }

    public void setHasSetTag(boolean hasSetTag) {
        this.hasSetTag = hasSetTag;
    }

    public SchoolingFee getSchoolFee() {
        return schoolFee;
    }

    public void setSchoolFee(SchoolingFee schoolFee) {
        this.schoolFee = schoolFee;
    }

    // message settings (MessageSettingActivity): which pushes the user wants, all on at first
    @Persist
    private boolean pushPaymentNotice = true;
    @Persist
    private boolean pushPreferential = true;
    @Persist
    private boolean pushSystemNotice = true;
    @Persist
    private boolean pushVibrate = true;

    public boolean isPushPaymentNotice() {
        return pushPaymentNotice;
    }

    public void setPushPaymentNotice(boolean pushPaymentNotice) {
        this.pushPaymentNotice = pushPaymentNotice;
    }

    public boolean isPushPreferential() {
        return pushPreferential;
    }

    public void setPushPreferential(boolean pushPreferential) {
        this.pushPreferential = pushPreferential;
    }

    public boolean isPushSystemNotice() {
        return pushSystemNotice;
    }

    public void setPushSystemNotice(boolean pushSystemNotice) {
        this.pushSystemNotice = pushSystemNotice;
    }

    public boolean isPushVibrate() {
        return pushVibrate;
    }

    public void setPushVibrate(boolean pushVibrate) {
        this.pushVibrate = pushVibrate;
    }
}
