/*
 * Describes one bill, with amounts and times held as strings; the initializer block makes each new
 * instance start as a NotPayed ECard bill.
 */
package thrift.auto_gen.axinpay_axindai;

import thrift.static_file.BaseMessageObject;

public class Bill extends BaseMessageObject {
  public String no;
  public BillStatus status;
  public BillType type;
  public String amt; // 原始金额(应还金额)，以 0.00 形式表示
  public String date; // 表示时间的字符串形式为“yy-MM-dd HH:mm:ss”，下同
  public String expire_date;
  public String pay_time; // 还款时间（如果尚未还款，则为空）
  public String pay_amt; // 实际还款金额（如果尚未还款，则为空），
			// 以“0.00”形式表示
  public String tips;

  {
    status = BillStatus.NotPayed;
    type = BillType.ECard;
  }

}
