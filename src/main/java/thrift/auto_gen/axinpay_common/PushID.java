/*
 * Holds the client id that updatePushid sends as the new push identifier.
 */
package thrift.auto_gen.axinpay_common;

import thrift.static_file.BaseMessageObject;

public class PushID extends BaseMessageObject {
  public String client_id;
}
