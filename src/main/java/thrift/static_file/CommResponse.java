/*
 * Response message holding only the shared base status block that Executor checks.
 */
package thrift.static_file;

import thrift.auto_gen.axinpay_base_struct.BaseResponse;

public class CommResponse extends BaseMessageObject{
	public BaseResponse base;
}
