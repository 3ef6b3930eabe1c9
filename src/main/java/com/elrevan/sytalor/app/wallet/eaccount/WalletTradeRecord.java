/*
 * Serializable record of one wallet trade. trade_details is typed Object, so callers must cast or
 * convert it themselves.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import java.io.Serializable;

public class WalletTradeRecord implements Serializable{
    public Object trade_details;
    public TradeType trade_type;
    public String trade_no;
    public String trade_time;
    public String amt;
}
