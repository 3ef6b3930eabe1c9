/*
 * Payment request handed back by the server, whose pay_info is passed on untouched to the
 * third-party channel; pay_channel defaults to none until set.
 */
package thrift.auto_gen.axinpay_base_struct;

import thrift.static_file.BaseMessageObject;

public class PaymentInfo extends BaseMessageObject {
  public PayChannel pay_channel = PayChannel.none;
  public String pay_info; // 用于向第三方支付通道发交易请求的信息，底层网络层不应该解这个消息体
  public String channel_orderno; // 第三方通道生成的订单号，可用于查询交易状态
  public String trade_summary; // 交易摘要，用于展示给用户看的描述信息
  public String payment_amt; //支付金额，以 0.00 形式表示
  public String tips4payed; // 支付成功后，界面展示的信息
}
