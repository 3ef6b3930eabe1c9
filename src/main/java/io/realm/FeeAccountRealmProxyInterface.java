/*
 * Get/set pairs for a stored fee account: student, other and new-student numbers, ID card number,
 * name, status, two hint texts, three boolean flags and a verification config for new students.
 */
package io.realm;

import com.obtaza.modellib.thrift.business.AccountVerifyItem;

public interface FeeAccountRealmProxyInterface {
    public void realmSet$student_no(String value);
    public String realmGet$student_no();
    public void realmSet$other_no(String value);
    public String realmGet$other_no();
    public void realmSet$id_card_no(String value);
    public String realmGet$id_card_no();
    public void realmSet$name(String value);
    public String realmGet$name();
    /**
     * support_required_fee, collect_bankcard and id_card_verified are primitive booleans, so each
     * is always true or false and can never be null.
     */
    public void realmSet$support_required_fee(boolean value);
    public boolean realmGet$support_required_fee();
    public void realmSet$collect_bankcard(boolean value);
    public boolean realmGet$collect_bankcard();
    public void realmSet$open_fee_account_hint(String value);
    public String realmGet$open_fee_account_hint();
    public void realmSet$status(String value);
    public String realmGet$status();
    public void realmSet$id_card_verified(boolean value);
    public boolean realmGet$id_card_verified();
    public void realmSet$new_student_fee_hint(String value);
    public String realmGet$new_student_fee_hint();
    public void realmSet$new_student_no(String value);
    public String realmGet$new_student_no();
    /**
     * Uses the same AccountVerifyItem type as the e-card account's account_no_verify_config.
     */
    public void realmSet$new_stu_verify_config(AccountVerifyItem value);
    public AccountVerifyItem realmGet$new_stu_verify_config();
}
