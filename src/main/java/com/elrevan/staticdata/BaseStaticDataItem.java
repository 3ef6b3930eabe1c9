/*
 * Common columns for static resource rows: the server id, the hex sign and its long form used in
 * table-wide XOR checks. update_type travels with updates but is not stored as a column.
 */
package com.elrevan.staticdata;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.dbhelper.types.DBHDefaultObject;
import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_resource.ActionType;

public class BaseStaticDataItem extends DBHDefaultObject {
    @DBColumn
    public int id;

    @DBColumn
    public String sign;

    @DBColumn
    public long sign_code;

    public ActionType update_type;

    public static long parseSign(String sign) {
        byte[] signData = Util.hexStr2Byte(sign);
        long sign_code = Util.byte2Long(signData);
        return sign_code;
    }
}
