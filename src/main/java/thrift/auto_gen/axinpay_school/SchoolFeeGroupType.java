/*
 * Three constants with ordinals normal 0, single 1 and pack 2.
 */
package thrift.auto_gen.axinpay_school;

public enum SchoolFeeGroupType {
  normal, single, pack
}
