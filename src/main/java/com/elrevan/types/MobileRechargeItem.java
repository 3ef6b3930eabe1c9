/*
 * Payment item that stores a pay amount next to the face amount given to PaymentItem, so the price
 * charged can differ from the value recharged.
 */
package com.elrevan.types;

/**
 * 充话费时的充值的面额（类型：电信，移动等）
 */
public class MobileRechargeItem extends PaymentItem{
    private float payAmount; //支付金额
    public MobileRechargeItem(String title, float amount,float payAmount) {
        super(title, amount);
        this.payAmount = payAmount;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }
}
