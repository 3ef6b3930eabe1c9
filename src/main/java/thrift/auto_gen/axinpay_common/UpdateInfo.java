/*
 * Carries checkUpdate's result; update_type starts as UpdateType.None, with version, link and
 * message.
 */
package thrift.auto_gen.axinpay_common;

import thrift.static_file.BaseMessageObject;

public class UpdateInfo extends BaseMessageObject {
  public UpdateType update_type = UpdateType.None;

  public String current_version;

  public String update_url;

  public String update_message;
}
