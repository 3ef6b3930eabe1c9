/*
 * Records one e-card transaction; amount and balance are boxed Integers, so either may be null.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class ECardConsumption extends BaseMessageObject {
  public String trade_name;
  public String trade_time;
  public String settle_time;
  public String device_no;
  public Integer amount;
  public String location;
  public Integer balance;
}
