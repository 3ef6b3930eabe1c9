/*
 * Holds one message from getMessages; type defaults to message and notify_able starts false.
 */
package thrift.auto_gen.axinpay_common;

import thrift.static_file.BaseMessageObject;

public class Message extends BaseMessageObject {
  public String message_id;

  public MessageType type = MessageType.message;

  public String title;

  public String content;

  public String timestamp;

  public Boolean notify_able = false;
}
