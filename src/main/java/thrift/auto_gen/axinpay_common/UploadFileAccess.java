/*
 * Carries queryUploadAccess's result: an upload token, a key and an access URL.
 */
package thrift.auto_gen.axinpay_common;

import thrift.static_file.BaseMessageObject;

public class UploadFileAccess extends BaseMessageObject {
  public String uptoken;

  public String key;

  public String access_url;
}
