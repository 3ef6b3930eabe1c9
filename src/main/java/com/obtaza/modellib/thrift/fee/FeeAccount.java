/*
 * A Serializable account holder. Its primitive booleans read false until assigned, so
 * support_required_fee, collect_bankcard and id_card_verified cannot show that a value was
 * missing. The Boolean fields in Fee can.
 */
package com.obtaza.modellib.thrift.fee;

import com.obtaza.modellib.thrift.business.AccountVerifyItem;

import java.io.Serializable;

/**
 * The customer's school-fee account; status "OK" once the identity check passed.
 */
public class FeeAccount implements Serializable {
    public String student_no;
    public String other_no;
    public String id_card_no;
    public String name;
    public boolean support_required_fee;
    public boolean collect_bankcard;
    public String open_fee_account_hint;
    public String status;
    public boolean id_card_verified;
    public String new_student_fee_hint;
    public String new_student_no;
    public AccountVerifyItem new_stu_verify_config;
}
