/*
 * Carries one static resource as JSON text with its sign and version.
 */
package thrift.auto_gen.axinpay_resource;

import thrift.static_file.BaseMessageObject;

public class StaticResource extends BaseMessageObject {
  public String res_sign;
  public String res_json;
  public String res_version;
}
