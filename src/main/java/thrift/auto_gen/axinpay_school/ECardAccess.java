/*
 * Records one e-card access event: its AccessType, time, location and device.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class ECardAccess extends BaseMessageObject {
  public AccessType type;
  public String time;
  public String location;
  public String device_name;
}
