/*
 * Three constants with ordinals NotOpened 0, OK 1 and Disable 2.
 */
package thrift.auto_gen.axinpay_axindai;

public enum AccountStatus {
  NotOpened, OK, Disable
}
