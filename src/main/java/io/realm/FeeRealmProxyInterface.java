/*
 * Get/set pairs for a stored fee: id, year, grouping, channel, title, date range, amounts, info
 * and list as strings, two boxed flags, and its sub-fees as a RealmList.
 */
package io.realm;

import com.obtaza.modellib.thrift.fee.SubFee;

public interface FeeRealmProxyInterface {
    public void realmSet$id(String value);
    public String realmGet$id();
    public void realmSet$year(String value);
    public String realmGet$year();
    public void realmSet$group_type(String value);
    public String realmGet$group_type();
    /**
     * is_priority and is_locked are boxed Boolean here, unlike the primitive is_priority on
     * SubFee, so a null result must be handled before unboxing.
     */
    public void realmSet$is_priority(Boolean value);
    public Boolean realmGet$is_priority();
    public void realmSet$business_channel(String value);
    public String realmGet$business_channel();
    public void realmSet$is_locked(Boolean value);
    public Boolean realmGet$is_locked();
    public void realmSet$title(String value);
    public String realmGet$title();
    public void realmSet$start_date(String value);
    public String realmGet$start_date();
    public void realmSet$end_date(String value);
    public String realmGet$end_date();
    /**
     * amount and min_pay_amount are strings; parse both before checking a payment against the
     * minimum.
     */
    public void realmSet$amount(String value);
    public String realmGet$amount();
    public void realmSet$min_pay_amount(String value);
    public String realmGet$min_pay_amount();
    public void realmSet$info(String value);
    public String realmGet$info();
    public void realmSet$list(String value);
    public String realmGet$list();
    public void realmSet$subfees(RealmList<SubFee> value);
    public RealmList<SubFee> realmGet$subfees();
}
