/*
 * Holds one school roll entry as a title and content pair.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class SchoolRollInfo extends BaseMessageObject {
  public String title;
  public String content;
}
