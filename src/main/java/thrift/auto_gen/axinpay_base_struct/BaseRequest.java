/*
 * Common header that every shown service call sends as "req", carrying client system, app name,
 * version and session id; api_version defaults to 1.1.6.
 */
package thrift.auto_gen.axinpay_base_struct;

import thrift.static_file.BaseMessageObject;

public class BaseRequest extends BaseMessageObject {
  public String api_version = "1.1.6";
	/* API版本号，格式为"主版本号.次版本号.修订号" */
  public String sys_name; //系统的名字，如"iOS"
  public String sys_version; //系统的版本号
  public String app_name; //应用的名字,如"AxinPay"
  public String app_version; //应用的版本号
  public String session_id; //http调用所使用的cookie id
}
