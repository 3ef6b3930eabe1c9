/*
 * Describes one business entry offered to the user, with its type, sub-number, title and icons,
 * status and error text, account type, extra argument and container.
 */
package thrift.auto_gen.axinpay_business;

import thrift.static_file.BaseMessageObject;

public class Business extends BaseMessageObject{
	public BusinessType type;
	public String no; //注意，此处为业务子编号，不同于BusinessProviderService中的父编号
	public String title;
	public String anxinfu_icon;	//此字段可能为空
	public String life_icon;	//此字段可能为空
	public String error_desc;
	public BusinessStatus status;
	public String name;	//对应于BusinessProviderService中的service标识符
	public BusinessAccountType account_type;
	public String arg;	//业务的扩展参数，不同业务有不同的扩展
	public BusinessContainer container;
}
