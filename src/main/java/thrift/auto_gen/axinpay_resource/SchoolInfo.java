/*
 * Holds one school record as a message object, with its city code, coordinates text and sign;
 * update_type defaults to ActionType.none.
 */
package thrift.auto_gen.axinpay_resource;

import thrift.static_file.BaseMessageObject;

public class SchoolInfo extends BaseMessageObject {
  public Integer id;
  public Boolean popular_flag;
  public String code;
  public String name;
  public String city_code;
  public String quanpin;
  public String coordinates;
  public String sign;
  public ActionType update_type = ActionType.none;
}
