/*
 * Nine constants, from ECard with ordinal 0 to Web with ordinal 8.
 */
package thrift.auto_gen.axinpay_business;

public enum BusinessType {
  ECard, SchoolFee, UBSchoolFee, TdtcFee, SchoolRoll, AnXinJie, MobileRecharge, FlowRecharge, Web
}
