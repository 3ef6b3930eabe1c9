/*
 * Holds the limit amount, bank list and three notice strings that tradeLimit returns; every field
 * starts null.
 */
package thrift.auto_gen.axinpay_school;

import java.util.ArrayList;

import thrift.static_file.BaseMessageObject;

public class TradeLimit extends BaseMessageObject{

    public String trade_limit_amt;

    public ArrayList<BankInfo> bank_ifnos;

    public String out_of_limit_notice_normal;

    public String out_of_limit_notice_splitable;

    public String other_bank_notice;
}
