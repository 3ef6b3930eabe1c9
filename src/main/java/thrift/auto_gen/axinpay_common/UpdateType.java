/*
 * Three constants with ordinals None 0, Optional 1 and Required 2.
 */
package thrift.auto_gen.axinpay_common;

public enum UpdateType {
  None, Optional, Required
}
