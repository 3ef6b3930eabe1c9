/*
 * Result envelope in which result_code 0 means success, positive codes are defined per module and
 * negative codes are errors, with result_desc describing the outcome.
 */
package thrift.auto_gen.axinpay_base_struct;

import thrift.static_file.BaseMessageObject;

public class BaseResponse extends BaseMessageObject {
  public Integer result_code; // 0：处理成功
                              // > 0 由各个具体功能模块定义
                              // < 0 表示错误，当前错误代码类型如下：
                              // -1：请求数据非法（由编译框架抛出），
                              // -2：服务器处理异常
  public String result_desc; // 处理结果描述
  /* original_msg是为了方便开发及问题诊断，发布产品中，client应当在日志中忽略此项 */
  public String original_msg;
}
