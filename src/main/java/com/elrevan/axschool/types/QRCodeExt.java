/*
 * Extends QRCodeInfo with the scanned code string and a school info field. The copying constructor
 * takes method, account number, school code and name from data, and leaves schoolInfo null.
 */
package com.elrevan.axschool.types;

import thrift.auto_gen.axinpay_customer.SchoolInfo;
import thrift.auto_gen.axinpay_school.QRCodeInfo;

public class QRCodeExt extends QRCodeInfo{
    public String qrCode;
    public SchoolInfo schoolInfo;

    public QRCodeExt() {
    }

    public QRCodeExt(QRCodeInfo data,String qrCode) {
        this.method = data.method;
        this.account_no = data.account_no;
        this.school_code = data.school_code;
        this.qrCode = qrCode;
        this.name = data.name;
    }
}
