/*
 * Describes one gateway trade for a student at a school, with the amount as text and a sign.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class GatewayTradeItem extends BaseMessageObject {
  public String school_code;
  public String student_no;
  public String student_name;
  public String payment_amt;
  public String order_no;
  public String trade_summary;
  public String sign;
}
