/*
 * Describes a scan payment: amount, summary, transaction number, channel and its order item list.
 */
package thrift.auto_gen.axinpay_school;

import java.util.ArrayList;

import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.static_file.BaseMessageObject;

public class ScanPayInfo extends BaseMessageObject {
  public String tips4payed;
  public String pay_amt;
  public String trade_summary;
  public String transaction_no;
  public PayChannel channel_code;
  public ArrayList<ScanPay_OrderItem> orderitems;
}
