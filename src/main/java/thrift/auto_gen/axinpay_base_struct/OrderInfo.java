/*
 * Describes one payment order with its number, channel, amount as xx.xx text, times and status;
 * status starts as unknown, and status_desc carries the fuller business state.
 */
package thrift.auto_gen.axinpay_base_struct;

import thrift.static_file.BaseMessageObject;

public class OrderInfo extends BaseMessageObject {
  public String order_no;
  public orderStatus status;
  public PayChannel pay_channel;
  public String amount; // 以xx.xx的形式表示
  public String create_time;
  public String desc;
  public String status_desc; // 由于status不足以描述全部业务逻辑，server需要根据具体业务生成对应订单状态描述
  public String expire_time; // 订单过期时间，客户端应在之前将订单提交给支付平台（否则失败几率极大）
  public String pay_time; // 真实的支付时间，只在成功的状态下才会被赋值，status为success的状态下，有可能为空（第3方支付平台不提供）

  {
    status = orderStatus.unknown;
  }
}
