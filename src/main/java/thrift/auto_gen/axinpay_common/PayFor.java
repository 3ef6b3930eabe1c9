/*
 * Eight constants, from SchoolFee with ordinal 0 to TdtcFee with ordinal 7.
 */
package thrift.auto_gen.axinpay_common;

public enum PayFor {
  SchoolFee, RechargeECard, RechargeMobile, RechargeFlow, PayAXinDaiBill, ScanPay, GatewayPay, TdtcFee
}
