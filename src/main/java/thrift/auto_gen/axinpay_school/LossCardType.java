/*
 * Four constants with ordinals unsupport 0, password 1, no_password 2 and web 3.
 */
package thrift.auto_gen.axinpay_school;

public enum LossCardType {
  unsupport, password, no_password, web
}
