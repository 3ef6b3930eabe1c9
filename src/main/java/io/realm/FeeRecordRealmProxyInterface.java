/*
 * Get/set pairs for a stored fee record: fee id, title, amount, a boxed settled flag and a list of
 * payments.
 */
package io.realm;

import com.obtaza.modellib.thrift.fee.PayFeeRecord;

public interface FeeRecordRealmProxyInterface {
    public void realmSet$fee_id(String value);
    public String realmGet$fee_id();
    public void realmSet$title(String value);
    public String realmGet$title();
    public void realmSet$amount(String value);
    public String realmGet$amount();
    public void realmSet$settled(Boolean value);
    public Boolean realmGet$settled();
    /**
     * Each PayFeeRecord element has its own accessors for serial, time and amount.
     */
    public void realmSet$pay_records(RealmList<PayFeeRecord> value);
    public RealmList<PayFeeRecord> realmGet$pay_records();
}
