/*
 * Client stubs for operations maintenance: look up and top up an e-card by mobile number, and
 * fetch and buy mobile top-up cards. Each method builds a new map with the BaseRequest under
 * "req", adds its arguments, and passes the map and endpoint URL to executor.doRequest; its
 * exceptions reach the caller unchanged. The mobile pair mirrors MobileChargeService and uses the
 * same MobileChargeCard type, but it posts to this service's own paths. The charge calls return
 * PaymentInfo rather than a final outcome.
 */
package thrift.auto_gen.axinpay_operator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_mobile_recharge.MobileChargeCard;
import thrift.auto_gen.axinpay_school.ECardInfo;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.ServiceConstants;

/**
 * 运营维护服务
 */
public class OperationMaintenance {

    /**
     * Endpoints resolve under this root, for example URL_ROOT +
     * "/OperationMaintenance/ecard_query/".
     */
    public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/OperationMaintenance/";

    /**
     * ecard查询
     *
     * @param executor
     * @param req
     * @param mobile
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public EcardQueryResponse ecardQuery(Executor<EcardQueryResponse> executor, BaseRequest req
            , String mobile) throws IOException, Executor.ParseResponseErrorException {
        // The e-card is looked up by mobile number alone.
        String url = SERVICE_URL + "ecard_query/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("mobile", mobile);
        return executor.doRequest(url, request);
    }

    public static class EcardQueryResponse extends CommResponse {
        /**
         * This field is camelCase (ecardInfo) unlike the snake_case fields elsewhere, so if the
         * parser maps names literally, the server's key must match it exactly.
         */
        public ECardInfo ecardInfo;
    }

    /**
     * ecard充值
     *
     * @param executor
     * @param req
     * @param mobile
     * @param chargeamt
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public EcardChargeResponse ecardCharge(Executor<EcardChargeResponse> executor, BaseRequest req
            , String mobile, String chargeamt) throws IOException, Executor.ParseResponseErrorException {
        // chargeamt is a string passed through as given, with no parsing or validation here.
        String url = SERVICE_URL + "ecard_charge/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("mobile", mobile);
        request.put("chargeamt", chargeamt);
        return executor.doRequest(url, request);
    }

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
    public MobileChargeinfoResponse mobileChargeinfo(Executor<MobileChargeinfoResponse> executor, BaseRequest req
            , String mobile) throws IOException, Executor.ParseResponseErrorException {
        // Same request shape as MobileChargeService.getMobileChargeinfo, but the path is
        // mobile_chargeinfo/ under this service.
        String url = SERVICE_URL + "mobile_chargeinfo/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("mobile", mobile);
        return executor.doRequest(url, request);
    }

    /**
     * Same fields as GetMobileChargeinfoResponse: the available cards and a type description.
     */
    public static class MobileChargeinfoResponse extends CommResponse {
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
    public MobileChargeResponse mobileCharge(Executor<MobileChargeResponse> executor, BaseRequest req
            , MobileChargeCard charge_card, String mobile) throws IOException, Executor.ParseResponseErrorException {
        // The card goes on the wire under "charge_card" with its denom and price, typically a card
        // taken from mobileChargeinfo.
        String url = SERVICE_URL + "mobile_charge/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("charge_card", charge_card);
        request.put("mobile", mobile);
        return executor.doRequest(url, request);
    }

    public static class MobileChargeResponse extends CommResponse {
        /**
         * 支付信息
         */
        public PaymentInfo payment;
    }

    /**
     * Declared after the other responses but used by ecardCharge; like MobileChargeResponse, it
     * holds only payment details.
     */
    public static class EcardChargeResponse extends CommResponse {
        /**
         * 支付信息
         */
        public PaymentInfo payment;
    }
}
