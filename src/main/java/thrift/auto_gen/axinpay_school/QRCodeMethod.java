/*
 * Three constants with ordinals unknown 0, scan_bind_account 1 and scan_pay 2.
 */
package thrift.auto_gen.axinpay_school;

public enum QRCodeMethod {
  unknown, scan_bind_account, scan_pay
}
