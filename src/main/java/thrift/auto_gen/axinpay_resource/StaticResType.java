/*
 * Four constants with ordinals Unknown 0, AreaInfo 1, SchoolInfo 2 and BankTips 3.
 */
package thrift.auto_gen.axinpay_resource;

public enum StaticResType {
  Unknown, AreaInfo, SchoolInfo, BankTips
}
