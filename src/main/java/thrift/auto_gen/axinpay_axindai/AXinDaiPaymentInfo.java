/*
 * Carries the payment details a recharge reply returns, with the amount kept as text in 0.00 form
 * rather than as a number.
 */
package thrift.auto_gen.axinpay_axindai;

import thrift.static_file.BaseMessageObject;

public class AXinDaiPaymentInfo extends BaseMessageObject {
  public String channel_orderno; // 第三方通道的订单号，
			// 在交易成功后，客户端可用它在第三方通道查询该笔交易
  public String trade_summary; // 交易摘要，用于展示给用户看的描述信息
  public String payment_amt; // 支付金额，以 0.00 形式表示
  public String tips4paied; // 支付成功后，界面展示的信息
  public String expire_date;
}
