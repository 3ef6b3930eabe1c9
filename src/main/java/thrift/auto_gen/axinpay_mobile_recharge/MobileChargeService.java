/*
 * Client stubs for mobile top-up: getMobileChargeinfo fetches the cards offered for a number, and
 * chargeMobile submits one card with the number and returns payment details. Each call builds a
 * new map with the BaseRequest under "req", adds its arguments, and passes the map with the
 * endpoint URL to executor.doRequest. Exceptions from the executor reach the caller unchanged.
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
 * 手机号充值服务
 */
public class MobileChargeService {

    /**
     * Endpoints resolve under this root, for example URL_ROOT +
     * "/MobileChargeService/charge_mobile/".
     */
    public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/MobileChargeService/";

    /**
     * 获取手机号充值信息
     *
     * @param executor
     * @param req
     * @param mobile
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public GetMobileChargeinfoResponse getMobileChargeinfo(Executor<GetMobileChargeinfoResponse> executor, BaseRequest req
            , String mobile) throws IOException, Executor.ParseResponseErrorException {
        // Only the number is sent; the returned cards and type_desc depend on it.
        String url = SERVICE_URL + "get_mobile_chargeinfo/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("mobile", mobile);
        return executor.doRequest(url, request);
    }

    public static class GetMobileChargeinfoResponse extends CommResponse {
        /**
         * 可用充值卡
         */
        public ArrayList<MobileChargeCard> cards;
        /**
         * 类型描述
         */
        public String type_desc;
    }

    /**
     * 手机号充值
     *
     * @param executor
     * @param req
     * @param charge_card
     * @param mobile
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public ChargeMobileResponse chargeMobile(Executor<ChargeMobileResponse> executor, BaseRequest req
            , MobileChargeCard charge_card, String mobile) throws IOException, Executor.ParseResponseErrorException {
        String url = SERVICE_URL + "charge_mobile/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        // The whole MobileChargeCard, with its denom and price, is put in the map, typically one
        // of the cards from getMobileChargeinfo.
        request.put("charge_card", charge_card);
        request.put("mobile", mobile);
        return executor.doRequest(url, request);
    }

    /**
     * The charge call returns payment information rather than a final result, so the caller
     * completes the payment using PaymentInfo.
     */
    public static class ChargeMobileResponse extends CommResponse {
        /**
         * 支付信息
         */
        public PaymentInfo payment;
    }
}
