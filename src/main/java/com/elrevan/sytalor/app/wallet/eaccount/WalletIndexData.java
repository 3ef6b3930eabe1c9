/*
 * Holder for the wallet summary. It has a nested account and bank card, a maintenance flag, and
 * string fields for yields, balances, incomes, fund share and status codes.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

public class WalletIndexData {

    public EAccount eaccount;
    public BankCard pri_acc;
    public boolean is_maintain;
    public String ten_thousand_gains;
    public String seven_day_annualized;
    public String id_card_status;
    public String working_bal;
    public String yesterday_income;
    public String total_income;
    public String risk_status;
    public String account;
    public String balance;
    public String channel;
    public String avai_fund_share;
    /***
     * 公告内容    空字符串说明无需提醒
     */
    public String notice_content;

}
