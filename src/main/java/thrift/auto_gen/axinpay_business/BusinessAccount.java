/*
 * Represents a user's account with a business provider, carrying info entries, the items needed
 * for verification, an opening notice and a flag marking important accounts.
 */
package thrift.auto_gen.axinpay_business;

import java.util.List;

import thrift.static_file.BaseMessageObject;

/* @brief: 对应于服务方的某个用户
 * */
public class BusinessAccount extends BaseMessageObject {
  public String no;
  public BusinessAccountType type;
  public BusinessAccountStatus status;
  public List<AccountInfoItem> account_info;
  public List<AccountVerifyItem> verify_required_items;
  public boolean is_important_account; // 重要帐号不能被涉及金额的操作使用
  public String name;
  public String title;
  public String open_notice; // 开户说明
}
