/*
 * Holds one important notice from getImportantNotify; its type defaults to important.
 */
package thrift.auto_gen.axinpay_common;

import thrift.static_file.BaseMessageObject;

public class ImportantNotify extends BaseMessageObject {
  public String id;

  public MessageType type = MessageType.important;

  public String title;

  public String content;

  public String timestamp;
}
