/*
 * Plain record whose settled flag starts false and whose pay_records list starts null.
 */
package com.obtaza.modellib.thrift.fee;

import java.util.List;

public class FeeRecord {
    public String amount;
    public String fee_id;
    public String title;
    public Boolean settled = false;
    public List<PayFeeRecord> pay_records;
}
