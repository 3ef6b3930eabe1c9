/*
 * Two constants with ordinals ECard 0 and Gift 1.
 */
package thrift.auto_gen.axinpay_axindai;

public enum BillType {
  ECard, Gift
}
