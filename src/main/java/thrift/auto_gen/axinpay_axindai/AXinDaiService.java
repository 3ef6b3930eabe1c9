/*
 * Builds client calls to the AXinDai endpoints for recharging, reading credit, listing and
 * repaying bills, and claiming a gift. Each method joins SERVICE_URL with a fixed suffix that ends
 * in a slash and puts its arguments into a map under the request field names. It then hands both
 * to the caller's Executor and returns what doRequest yields. No state is kept between calls, so
 * they can be made in any order. Each response class extends CommResponse and adds only the
 * payload fields its endpoint returns, while IOException and parse errors from the executor pass
 * straight to the caller.
 */
package thrift.auto_gen.axinpay_axindai;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.ServiceConstants;

public class AXinDaiService {
  /**
   * Every endpoint URL is this prefix plus a suffix, so recharging posts to URL_ROOT +
   * "/AXinDaiService/recharge_ecard/".
   */
  public static final String SERVICE_URL = ServiceConstants.URL_ROOT
      + "/AXinDaiService/"; /*AXinDai Service URLs*/

  public static class RechargeEcardResponse extends CommResponse {
    public AXinDaiPaymentInfo info = null;
  }

  public RechargeEcardResponse rechargeEcard(
      Executor<RechargeEcardResponse> executor, BaseRequest req,
      String charge_amt, String verify_code, Discount discount)
      throws IOException, Executor.ParseResponseErrorException {
    String url_suffix = "recharge_ecard/";
    String url = SERVICE_URL + url_suffix;
    HashMap<String, Object> request = new HashMap<String, Object>();
    // Keys are string literals, so a misspelt key still compiles; each name must stay as the
    // endpoint spells it.
    request.put("req", req);
    request.put("charge_amt", charge_amt);
    request.put("verify_code", verify_code);
    // discount may be null; the map stores it as given, and how a null value is sent is left to
    // the executor.
    request.put("discount", discount);

    return executor.doRequest(url, request);
  }

  public static class GetCreditResponse extends CommResponse {
    public Credit credit;
  }

  public GetCreditResponse getCredit(Executor<GetCreditResponse> executor,
      BaseRequest req) throws IOException, Executor.ParseResponseErrorException {
    String url_suffix = "get_credit/";
    String url = SERVICE_URL + url_suffix;
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);

    return executor.doRequest(url, request);
  }

  public static class GetBillsResponse extends CommResponse {
    public ArrayList<Bill> bills = null;
    public String notice;
    public ArrayList<PayChannel> channel_codes;
  }

  public GetBillsResponse getBills(Executor<GetBillsResponse> executor,
      BaseRequest req) throws IOException, Executor.ParseResponseErrorException {
    String url_suffix = "get_bills/";
    String url = SERVICE_URL + url_suffix;
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);

    return executor.doRequest(url, request);
  }

  public static class RepayBillsResponse extends CommResponse {
    public PaymentInfo info;
  }

  public RepayBillsResponse repayBills(
      Executor<RepayBillsResponse> executor, BaseRequest req,
      ArrayList<String> bill_nos, String amt, PayChannel channel_code)
      throws IOException, Executor.ParseResponseErrorException {
    String url_suffix = "repay_bills/";
    String url = SERVICE_URL + url_suffix;
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    // Both the bill numbers and the amount are sent as given; nothing in this method derives one
    // from the other.
    request.put("bill_nos", bill_nos);
    request.put("amt", amt);
    request.put("channel_code", channel_code);
    return executor.doRequest(url, request);
  }

  /**
   * Returns a plain CommResponse because this endpoint adds no payload fields of its own.
   */
  public CommResponse getGift(Executor<CommResponse> executor,
      BaseRequest req, Gift gift, String verify_code)
      throws IOException, Executor.ParseResponseErrorException {
    String url_suffix = "get_gift/";
    String url = SERVICE_URL + url_suffix;
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("gift", gift);
    request.put("verify_code", verify_code);

    return executor.doRequest(url, request);
  }

}
