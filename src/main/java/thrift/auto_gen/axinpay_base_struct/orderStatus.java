/*
 * Three constants with ordinals unknown 0, charged 1 and paied 2.
 */
package thrift.auto_gen.axinpay_base_struct;

public enum orderStatus {
  unknown, charged, paied
}
