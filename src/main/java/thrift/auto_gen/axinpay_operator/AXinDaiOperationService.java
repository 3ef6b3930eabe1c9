/*
 * Client stubs for the operator platform: login returns a session token, getReplenishment lists
 * the pending restocking records, and payReplenishment starts payment for one of them and returns
 * payment details. Every call builds a new map with the BaseRequest under "req", adds its
 * arguments, and passes the map and URL to executor.doRequest, whose exceptions propagate
 * unchanged. In normal use login comes first, then getReplenishment supplies the school code and
 * record number that payReplenishment sends back.
 */
package thrift.auto_gen.axinpay_operator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.ServiceConstants;

/**
 * AXinDai运营管理系统平台操作服务
 */
public class AXinDaiOperationService {

    /**
     * Endpoints resolve under this root, for example URL_ROOT + "/AXinDaiOperationService/login/".
     */
    public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/AXinDaiOperationService/";

    /**
     * 登录AXinDai操作系统平台
     *
     * @param executor
     * @param req
     * @param mobile
     * @param sms_securitycode
     * @param attribute_code
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public LoginResponse login(Executor<LoginResponse> executor, BaseRequest req
            , String mobile, String sms_securitycode, String attribute_code) throws IOException, Executor.ParseResponseErrorException {
        // Login takes the same three arguments as CustomerService.signupMobile, but it posts them
        // to this service's login/ path.
        String url = SERVICE_URL + "login/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("mobile", mobile);
        request.put("sms_securitycode", sms_securitycode);
        request.put("attribute_code", attribute_code);
        return executor.doRequest(url, request);
    }

    public static class LoginResponse extends CommResponse {
        /**
         * Session token from operator login.
         */
        public String session_id;
    }

    /**
     * 获取当前登录的补货信息
     *
     * @param executor
     * @param req
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public GetReplenishmentResponse getReplenishment(Executor<GetReplenishmentResponse> executor, BaseRequest req
    ) throws IOException, Executor.ParseResponseErrorException {
        // Only req is sent, so which records come back depends on the session carried in req.
        String url = SERVICE_URL + "get_replenishment/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    public static class GetReplenishmentResponse extends CommResponse {
        /**
         * Each Replenishment has no, school_code and amount fields, which supply the inputs for
         * payReplenishment.
         */
        public ArrayList<Replenishment> replenishments;
    }

    /**
     * 支付指定补货信息
     *
     * @param executor
     * @param req
     * @param school_code
     * @param replenishment_no
     * @param pay_amt
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public PayReplenishmentResponse payReplenishment(Executor<PayReplenishmentResponse> executor, BaseRequest req
            , String school_code, String replenishment_no, String pay_amt) throws IOException, Executor.ParseResponseErrorException {
        // All three arguments are strings; pay_amt is sent as given, with no parsing or range
        // check here, so formatting the amount is the caller's job.
        String url = SERVICE_URL + "pay_replenishment/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("school_code", school_code);
        request.put("replenishment_no", replenishment_no);
        request.put("pay_amt", pay_amt);
        return executor.doRequest(url, request);
    }

    /**
     * The reply carries payment details for completing the replenishment payment, not a settled
     * result.
     */
    public static class PayReplenishmentResponse extends CommResponse {
        /**
         * 支付信息
         */
        public PaymentInfo payment;
    }

}
