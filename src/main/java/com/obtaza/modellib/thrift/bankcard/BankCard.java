/*
 * Plain holder for a bank card's id, number and bank name.
 */
package com.obtaza.modellib.thrift.bankcard;

public class BankCard {
    public String id;
    public String card_no;
    public String bank_name;
}
