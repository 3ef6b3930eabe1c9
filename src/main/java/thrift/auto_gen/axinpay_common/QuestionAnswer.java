/*
 * Holds one entry of questionAndAnswerList's reply; QAType starts at 1.
 */
package thrift.auto_gen.axinpay_common;

import thrift.static_file.BaseMessageObject;

public class QuestionAnswer extends BaseMessageObject {
  public Integer id;
  public Integer QAType = 1;
  public String question;
  public String content;
  public String create_time;
}
