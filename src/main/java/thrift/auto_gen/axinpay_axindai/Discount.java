/*
 * A discount offer, made of an id plus a fixed amount held as a string.
 */
package thrift.auto_gen.axinpay_axindai;

import thrift.static_file.BaseMessageObject;

public class Discount extends BaseMessageObject {
  public String id;
  public String amt; // 折扣为固定金额

}
