/*
 * Four constants with ordinals none 0, add 1, modify 2 and delete 3.
 */
package thrift.auto_gen.axinpay_resource;

public enum ActionType {
  none, add, modify, delete
}
