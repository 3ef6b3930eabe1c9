/*
 * Holds one bank tip record as a message object; update_type defaults to ActionType.none.
 */
package thrift.auto_gen.axinpay_resource;

import thrift.static_file.BaseMessageObject;

public class BankTips extends BaseMessageObject {
  public String category;
  public String index;
  public Integer id;
  public String name;
  public String notice;
  public String sign;
  public ActionType update_type = ActionType.none;
}
