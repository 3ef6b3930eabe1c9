/*
 * Client for school fee payment that keeps no state between calls. Each method appends its path to
 * SERVICE_URL, puts its arguments into a HashMap by parameter name, and returns the Executor's
 * parsed reply. getFeeitems lists the fee items owed, and payFeeitems takes one SchoolFeeItem plus
 * SchoolFeeItemExt entries and returns PaymentInfo. Errors from doRequest are not caught here.
 */
package thrift.auto_gen.axinpay_school;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.ServiceConstants;

public class PaymentService {
  public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/PaymentService/";


  /**
   * Sends only req; the reply holds the payer's name, account_no, fee items and rfid_balance.
   */
  public GetFeeitemsResponse getFeeitems(Executor<GetFeeitemsResponse> request_executor, BaseRequest req) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "get_feeitems/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);

    GetFeeitemsResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  public static class GetFeeitemsResponse extends CommResponse {
    public String name;
    public String account_no;
    public ArrayList<SchoolFeeItem> feeitems;
    public String rfid_balance;
  }

  /**
   * The collectfee item and the collectfee_exts list go into the map as the objects passed;
   * need_invoice is boxed, so a null is still put under its key, since HashMap accepts null
   * values.
   */
  public PayFeeitemsResponse payFeeitems(Executor<PayFeeitemsResponse> request_executor, BaseRequest req, SchoolFeeItem collectfee, ArrayList<SchoolFeeItemExt> collectfee_exts, Boolean need_invoice, PayChannel channel_code) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "pay_feeitems/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("collectfee", collectfee);
    request.put("collectfee_exts", collectfee_exts);
    request.put("need_invoice", need_invoice);
    request.put("channel_code", channel_code);

    PayFeeitemsResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  /**
   * The reply carries a PaymentInfo in payment.
   */
  public static class PayFeeitemsResponse extends CommResponse {
    public PaymentInfo payment;
  }


}
