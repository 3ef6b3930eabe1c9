/*
 * Builds the payment service calls that report a successful payment and fetch a payment result.
 * Both calls send req, a channel order number and a PayFor value in a new HashMap, then return the
 * Executor's typed reply.
 */
package thrift.auto_gen.axinpay_common;

import java.io.IOException;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.Executor.ParseResponseErrorException;
import thrift.static_file.ServiceConstants;

public class PaymentService {
  public static class GetPayResultResponse extends CommResponse {
    public PayResult result;
  }

  public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/PaymentService/";

  /**
   * Reply is plain CommResponse, with no payload beyond the common fields.
   */
  public CommResponse notifyPaySuccess(Executor<CommResponse> executor, BaseRequest req, String channel_order_no, PayFor pay_for) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "notify_pay_success/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("channel_order_no", channel_order_no);
    request.put("pay_for", pay_for);
    return executor.doRequest(url, request);
  }

  /**
   * The order number goes under the key "channel_orderno", spelled differently from
   * notifyPaySuccess's "channel_order_no". The reply's result field is a PayResult.
   */
  public GetPayResultResponse getPayResult(Executor<GetPayResultResponse> executor, BaseRequest req, String channel_orderno, PayFor pay_for) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "get_pay_result/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("channel_orderno", channel_orderno);
    request.put("pay_for", pay_for);
    return executor.doRequest(url, request);
  }
}
