/*
 * Records one e-card attendance event by time, location and device.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class ECardAttence extends BaseMessageObject {
  public String time;
  public String location;
  public String device_name;
}
