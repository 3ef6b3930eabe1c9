/*
 * Describes one input field a client fills to verify an account, with its input type, pattern,
 * length limit and whether spaces are trimmed.
 */
package thrift.auto_gen.axinpay_business;

import thrift.static_file.BaseMessageObject;

public class AccountVerifyItem extends BaseMessageObject {
  public String name;
  public String title;
  public String hint;
  public InputType type;
  public String reg_exp;
  public Integer max_length; // 长度限制（>0。所有类型都适用）
  public Boolean trim = false; // 是否要去掉输入字符串中的空格，默认false
}
