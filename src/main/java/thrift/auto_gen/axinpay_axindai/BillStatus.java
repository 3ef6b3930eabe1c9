/*
 * Three constants with ordinals NotPayed 0, Processing 1 and Payed 2.
 */
package thrift.auto_gen.axinpay_axindai;

public enum BillStatus {
  NotPayed, Processing, Payed
}
