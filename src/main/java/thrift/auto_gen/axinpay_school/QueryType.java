/*
 * Four constants with ordinals none 0, normal 1, password 2 and webpage 3.
 */
package thrift.auto_gen.axinpay_school;

public enum QueryType {
  none, normal, password, webpage
}
