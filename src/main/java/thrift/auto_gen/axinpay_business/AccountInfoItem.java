/*
 * One key, title and value entry among a business account's details.
 */
package thrift.auto_gen.axinpay_business;

import thrift.static_file.BaseMessageObject;

public class AccountInfoItem extends BaseMessageObject {
  public String name;	// item的key
  public String title;	// ItemTitle
  public String value;	// 值
}
