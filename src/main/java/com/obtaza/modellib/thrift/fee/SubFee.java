/*
 * Holds the same string amount fields as RecordSubFee, plus three underscore-prefixed fields of
 * local state: a selection flag, a show-more flag and a typed amount. setSelected writes only
 * _isSelected.
 */
package com.obtaza.modellib.thrift.fee;

import android.text.TextUtils;

import java.io.Serializable;

public class SubFee implements Serializable {
    public String business_channel; //费用的所属系统
    public String id;
    public String year;
    public String min_pay_amount; //最小交费金额
    public String title;
    public String amount;
    public String deduct_amount;  //减免
    public String paid_amount;    //已缴
    public String refund_amount;   //退费金额
    public boolean is_priority;
    public String total_amount;   //应缴金额
    public String loan_amt;      //贷款金额

    public boolean _isSelected = false;
    public boolean _isShowMore = false;
    public String _inputAmount = null;

    /**
     * A priority item always reads as selected, so setSelected(false) cannot clear it. For
     * example, is_priority true with _isSelected false still returns true.
     */
    public boolean isSelected() {
        return is_priority || _isSelected;
    }

    public void setSelected(boolean selected) {
        this._isSelected = selected;
    }

    public float getInputAmount() {
        // Null or empty text gives 0; otherwise the trimmed text is parsed, so " 12.5 " yields
        // 12.5f. Whitespace-only or non-numeric text makes parseFloat throw NumberFormatException.
        return TextUtils.isEmpty(_inputAmount) ? 0f : Float.parseFloat(_inputAmount.trim());
    }

    @Override
    public String toString() {
        return "SubFee{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", amount='" + amount + '\'' +
                ", min_pay_amount='" + min_pay_amount + '\'' +
                ", is_priority=" + is_priority +
                ", deduct_amount='" + deduct_amount + '\'' +
                ", paid_amount='" + paid_amount + '\'' +
                ", refund_amount='" + refund_amount + '\'' +
                ", business_channel='" + business_channel + '\'' +
                ", year='" + year + '\'' +
                ", total_amount='" + total_amount + '\'' +
                ", loan_amt='" + loan_amt + '\'' +
                ", _isSelected=" + _isSelected +
                ", _isShowMore=" + _isShowMore +
                ", _inputAmount='" + _inputAmount + '\'' +
                '}';
    }
}
