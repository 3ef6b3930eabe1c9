/*
 * Describes an extra fee item; split_able and is_priority default to false, and amounts are text.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class SchoolFeeItemExt extends BaseMessageObject {
  public String id;
  public String name;
  public String amount;
  public String pay_amount;
  public String more_info;
  public Boolean split_able = false;
  public String split_min_amount;
  public Boolean is_priority = false;
}
