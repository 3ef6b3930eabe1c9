/*
 * Holds one student's e-card details as a message object. status, losscard_type and
 * consumption_query_type start at OK, unsupport and none until the payload sets them.
 */
package thrift.auto_gen.axinpay_school;

import java.util.ArrayList;

import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.static_file.BaseMessageObject;

public class ECardInfo extends BaseMessageObject {
  public String card_no;
  public String student_no;
  public String student_name;
  public ECardStatus status = ECardStatus.OK; // 一卡通状态
  /**
   * The balance is text here, while ECardConsumption carries balance as an Integer.
   */
  public String card_balance;
  /* 挂失说明*/
  public String losscard_desc;
  /* 挂失类型*/
  public LossCardType losscard_type = LossCardType.unsupport;

  /* 消费查询类型*/
  public QueryType consumption_query_type = QueryType.none;
  /* 充值金额列表*/
  public ArrayList<Integer> recharge_amts;
  /*充值渠道列表*/
  public ArrayList<PayChannel> channel_codes;
  /* 消费查询链接*/
  public String consumption_query_url;

}
