/*
 * Describes a user's credit account, covering its limit, notices, offered discount and gift, and
 * flags for recharging and overdue bills; status starts as Disable on each new instance.
 */
package thrift.auto_gen.axinpay_axindai;

import thrift.static_file.BaseMessageObject;

public class Credit extends BaseMessageObject {
  public String account_no;
  public String name;
  public AccountStatus status;
  public Boolean charge_ecard_enabled = false;
  public String remain_limit;
  public String notify_msg; // 用于在首页展示
  public String repay_notice; // 用于在还款页面展示
  public Discount discount;
  public Gift gift;

  public Integer fee_free_days; // 免息天数
	// if <= 0, 表示未定义（此时可在还款页面使用默认文案），
	// 否则可在还款页面中，随 repay_notice 文案显示

  public Boolean has_overdue_bill = false; // true表示当前有账单处于逾期状态（客户端据此弹框警告）

  {
    status = AccountStatus.Disable;
  }
}
