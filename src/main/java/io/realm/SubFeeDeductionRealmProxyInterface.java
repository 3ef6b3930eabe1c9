/*
 * Get/set pairs for a stored sub-fee deduction: the same id, year, priority, channel, title and
 * amount fields as SubFee, plus an isDecuSelect boolean.
 */
package io.realm;

public interface SubFeeDeductionRealmProxyInterface {
    public void realmSet$id(String value);
    public String realmGet$id();
    public void realmSet$year(String value);
    public String realmGet$year();
    /**
     * is_priority is a primitive boolean here, unlike the boxed Boolean on Fee, so it cannot be
     * null.
     */
    public void realmSet$is_priority(boolean value);
    public boolean realmGet$is_priority();
    public void realmSet$business_channel(String value);
    public String realmGet$business_channel();
    public void realmSet$title(String value);
    public String realmGet$title();
    /**
     * Like SubFee, all seven amount fields are strings and need parsing before any sum or
     * difference.
     */
    public void realmSet$amount(String value);
    public String realmGet$amount();
    public void realmSet$min_pay_amount(String value);
    public String realmGet$min_pay_amount();
    public void realmSet$total_amount(String value);
    public String realmGet$total_amount();
    public void realmSet$paid_amount(String value);
    public String realmGet$paid_amount();
    public void realmSet$refund_amount(String value);
    public String realmGet$refund_amount();
    public void realmSet$loan_amt(String value);
    public String realmGet$loan_amt();
    public void realmSet$deduct_amount(String value);
    public String realmGet$deduct_amount();
    /**
     * isDecuSelect is the only field SubFee lacks, and it uses camelCase where the other fields
     * use underscores.
     */
    public void realmSet$isDecuSelect(boolean value);
    public boolean realmGet$isDecuSelect();
}
