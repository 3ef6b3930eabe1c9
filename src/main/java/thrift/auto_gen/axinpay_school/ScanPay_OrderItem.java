/*
 * Holds one scan-pay order line's title and price as text.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class ScanPay_OrderItem extends BaseMessageObject {
  public String title;
  public String price;
}
