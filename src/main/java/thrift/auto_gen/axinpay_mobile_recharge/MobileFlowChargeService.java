/*
 * Client stubs for mobile data top-up: getMobileFlowChargeinfo lists the data packs offered for a
 * number, and chargeMobile submits a chosen pack with the number and returns payment details. Each
 * call builds a new map with the BaseRequest under "req", adds its arguments, and hands the map
 * and URL to executor.doRequest. Exceptions from the executor pass straight to the caller.
 */
package thrift.auto_gen.axinpay_mobile_recharge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.ServiceConstants;

/**
 * 手机号流量充值服务
 */
public class MobileFlowChargeService {

    /**
     * This root is the same "/MobileChargeService/" path that MobileChargeService uses, so flow
     * endpoints such as charge_flow/ sit beside charge_mobile/ under one prefix.
     */
    public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/MobileChargeService/";

    /**
     * 获取手机号流量充值信息
     *
     * @param executor
     * @param req
     * @param mobile
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public GetMobileFlowChargeinfoResponse getMobileFlowChargeinfo(Executor<GetMobileFlowChargeinfoResponse> executor, BaseRequest req
            , String mobile) throws IOException, Executor.ParseResponseErrorException {
        // The path get_mobile_flow_info/ does not follow the method name, so searching for one
        // will not find the other.
        String url = SERVICE_URL + "get_mobile_flow_info/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("mobile", mobile);
        return executor.doRequest(url, request);
    }

    public static class GetMobileFlowChargeinfoResponse extends CommResponse {
        /**
         * 可用流量包
         */
        public ArrayList<MobileFlowChargePack> packs;
        /**
         * 类型描述
         */
        public String type_desc;
    }

    /**
     * 手机号流量充值
     *
     * @param executor
     * @param req
     * @param charge_card
     * @param mobile
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public MobileFlowChargeResponse chargeMobile(Executor<MobileFlowChargeResponse> executor, BaseRequest req
            , MobileFlowChargePack charge_card, String mobile) throws IOException, Executor.ParseResponseErrorException {
        String url = SERVICE_URL + "charge_flow/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        // The parameter is named charge_card, but it goes on the wire under "flow_pack"; renaming
        // either side changes nothing else.
        request.put("flow_pack", charge_card);
        request.put("mobile", mobile);
        return executor.doRequest(url, request);
    }

    /**
     * Same shape as ChargeMobileResponse in MobileChargeService: payment details only.
     */
    public static class MobileFlowChargeResponse extends CommResponse {
        /**
         * 支付信息
         */
        public PaymentInfo payment;
    }
}
