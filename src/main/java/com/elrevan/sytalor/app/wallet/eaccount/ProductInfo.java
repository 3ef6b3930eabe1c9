/*
 * Holder for one financial product's fields. Every value, including yields, amounts, currency and
 * date, is kept as an unparsed String.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

public class ProductInfo {
    public String product_type;
    public String fund;
    public String sale_amount;
    public String income_maturity;
    public String product_name;
    public String seven_day_annualized;
    public String ten_thousand_gains;
    public String date;
    public String product_code;
    public String currency;
}
