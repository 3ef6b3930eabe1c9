/*
 * Holds a push notification's type and title; neither has a default.
 */
package thrift.auto_gen.axinpay_common;

import thrift.static_file.BaseMessageObject;

public class PushMessage extends BaseMessageObject {
  public PushType type;

  public String title;
}
