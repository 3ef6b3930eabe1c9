/*
 * Holds the UnionPay transaction number used to start the actual payment.
 */
package thrift.auto_gen.axinpay_base_struct;

import thrift.static_file.BaseMessageObject;

/*银联支付订单详情*/
public class UnionPay extends BaseMessageObject {
  public String tn;		// 交易号，用于真实发起银联支付，而非生成支付订单时的订单号
}
