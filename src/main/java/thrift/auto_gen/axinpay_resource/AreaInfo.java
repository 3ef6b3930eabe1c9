/*
 * Holds one area record as a message object; update_type starts at ActionType.none until set.
 */
package thrift.auto_gen.axinpay_resource;

import thrift.static_file.BaseMessageObject;

public class AreaInfo extends BaseMessageObject {
  public Integer id;
  public Boolean popular_flag;
  public String code;
  public String name;
  public String quanpin;
  public String sign;
  public ActionType update_type = ActionType.none;
}
