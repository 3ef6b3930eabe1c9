/*
 * Client calls for the fee flow under the UnbindSchoolFeeService root. getNewStudentFeeitems sends
 * only "req" and gets back fee items with an account number and name. payFeeitems sends the chosen
 * item, its extensions, the invoice flag and the pay channel, and gets back the payment info. Each
 * call builds its own map, so nothing links the two calls except what the caller carries over.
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
import thrift.static_file.Executor.ParseResponseErrorException;
import thrift.static_file.ServiceConstants;

public class UnbindSchoolFeeService {

    // 新生交费service
    public static final String SERVICE_URL = ServiceConstants.URL_ROOT
            + "/UnbindSchoolFeeService/";

    public static class GetNewStudentFeeitemsResponse extends CommResponse {
        public ArrayList<SchoolFeeItem> feeitems;
        public String account_no;
        public String name;
    }

    /**
     * The segment matches SchoolService's, but this root gives a different URL, URL_ROOT +
     * "/UnbindSchoolFeeService/get_feeitems/".
     */
    public GetNewStudentFeeitemsResponse getNewStudentFeeitems(
            Executor<GetNewStudentFeeitemsResponse> executor, BaseRequest req)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "get_feeitems/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    public static class PayNewStudentFeeitemsResponse extends CommResponse {
        public PaymentInfo payment;
    }


    /**
     * Uses the same request keys as SchoolService.payFeeitems; only the root URL and the response
     * class differ.
     */
    public PayNewStudentFeeitemsResponse payFeeitems(
            Executor<PayNewStudentFeeitemsResponse> executor, BaseRequest req,
            SchoolFeeItem collectfee,
            ArrayList<SchoolFeeItemExt> collectfee_exts, Boolean need_invoice,
            PayChannel channel_code) throws IOException,
            ParseResponseErrorException {
        String url = SERVICE_URL + "pay_feeitems/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("collectfee", collectfee);
        request.put("collectfee_exts", collectfee_exts);
        request.put("need_invoice", need_invoice);
        request.put("channel_code", channel_code);
        return executor.doRequest(url, request);
    }
}
