/*
 * A gift offer identified by id, with its amount held as a string.
 */
package thrift.auto_gen.axinpay_axindai;

import thrift.static_file.BaseMessageObject;

public class Gift extends BaseMessageObject {
  public String id;
  public String amt;
}
