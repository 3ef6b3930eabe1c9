/*
 * Two constants with ordinals forward 0 and backword 1.
 */
package thrift.auto_gen.axinpay_common;

public enum Direction {
  forward, backword
}
