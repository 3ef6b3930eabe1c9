/*
 * Two constants with ordinals AnXinFu 0 and Life 1.
 */
package thrift.auto_gen.axinpay_business;

public enum BusinessContainer {
  AnXinFu, Life
}
