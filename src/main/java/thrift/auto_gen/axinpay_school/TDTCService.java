/*
 * Client calls for the TDTC endpoints, built the same way as the school calls. Each method appends
 * a segment to SERVICE_URL, fills a new HashMap with "req" and its arguments, and returns the
 * executor's typed result. No state is kept between the three methods, and none needs another to
 * run first. Exceptions from the executor pass straight through.
 */
package thrift.auto_gen.axinpay_school;

import java.io.IOException;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.Executor.ParseResponseErrorException;
import thrift.static_file.ServiceConstants;

public class TDTCService {
    public static final String SERVICE_URL = ServiceConstants.URL_ROOT
            + "/TDTCService/";

    /**
     * Besides what CommResponse carries, this returns resp_code, resp_msg and resp_json as raw
     * strings; resp_json is not parsed here.
     */
    public static class GetStudentInfoResponse extends CommResponse {
        public String resp_code;
        public String resp_msg;
        public String resp_json;
    }

    public GetStudentInfoResponse getStudentInfo(
            Executor<GetStudentInfoResponse> executor, BaseRequest req,
            String real_name, String account_no) throws IOException,
            ParseResponseErrorException {
        String url = SERVICE_URL + "get_student_info/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("real_name", real_name);
        request.put("account_no", account_no);
        return executor.doRequest(url, request);
    }

    /**
     * split_limit_amount is a String, so any numeric comparison against it is left to the caller.
     */
    public static class GetPaymentInfoResponse extends CommResponse {
        public String split_limit_amount;
        public String resp_json;
    }

    /**
     * Sends account_no, real_name and credential_number under their own names. Because a HashMap
     * keeps no order, the order of the put calls carries no meaning.
     */
    public GetPaymentInfoResponse getPaymentInfo(
            Executor<GetPaymentInfoResponse> executor, BaseRequest req,
            String account_no, String real_name, String credential_number)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "get_payment_info/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("account_no", account_no);
        request.put("real_name", real_name);
        request.put("credential_number", credential_number);
        return executor.doRequest(url, request);
    }

    public static class PaymentOrderResponse extends CommResponse {
        public String resp_code;
        public String resp_msg;
        public PaymentInfo payment;
    }

    /**
     * amt is a String passed through as given, and pay_channel goes in as the PayChannel object
     * itself.
     */
    public PaymentOrderResponse paymentOrder(
            Executor<PaymentOrderResponse> executor, BaseRequest req,
            PayChannel pay_channel, String amt, String account_no, String name,
            String notice_msg, String fee_desc) throws IOException,
            ParseResponseErrorException {
        String url = SERVICE_URL + "payment_order/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("pay_channel", pay_channel);
        request.put("amt", amt);
        request.put("account_no", account_no);
        // The name parameter is stored under the key "real_name", the same key getStudentInfo and
        // getPaymentInfo use. The key, not the Java parameter name, is what the executor receives.
        request.put("real_name", name);
        request.put("notice_msg", notice_msg);
        request.put("fee_desc", fee_desc);

        return executor.doRequest(url, request);
    }

}
