/*
 * Pairs a static resource type, Unknown by default, with a version string.
 */
package thrift.auto_gen.axinpay_resource;

import thrift.static_file.BaseMessageObject;

public class StaticResVersion extends BaseMessageObject {
  public StaticResType type = StaticResType.Unknown;
  public String version;
}
