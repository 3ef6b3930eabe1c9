/*
 * A single constant, OK, with ordinal 0.
 */
package thrift.auto_gen.axinpay_business;

public enum BusinessStatus {
  OK
}
