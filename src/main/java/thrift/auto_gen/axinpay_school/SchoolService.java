/*
 * Client calls for the school endpoints. Each method appends a fixed path segment to SERVICE_URL
 * and puts the shared BaseRequest under "req", along with its own arguments, into a new HashMap.
 * It then returns whatever executor.doRequest gives back for that URL and map. The nested response
 * classes extend CommResponse and add the fields each endpoint returns, and each method takes an
 * Executor typed to its matching response class. The class holds no instance state, so calls are
 * independent and need no order. IOException and ParseResponseErrorException from the executor
 * reach the caller unchanged.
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

public class SchoolService {
    /**
     * Root shared by every endpoint below. For example, tradeLimit's URL becomes
     * ServiceConstants.URL_ROOT + "/SchoolService/get_trade_limit/". Each appended segment starts
     * without a slash and ends with one, so the joined path gets single separators.
     */
    public static final String SERVICE_URL = ServiceConstants.URL_ROOT
            + "/SchoolService/";

    /**
     * Result type for tradeLimit; it adds only the limit field to what CommResponse already
     * carries.
     */
    public static class TradeLimitResponse extends CommResponse {
        public TradeLimit limit;
    }

    /**
     * Sends nothing but the BaseRequest, under the key "req", and returns the executor's result
     * for get_trade_limit without looking at it.
     */
    public TradeLimitResponse tradeLimit(Executor<TradeLimitResponse> executor,
            BaseRequest req) throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "get_trade_limit/";
        // The map is a local, so no request data is shared between calls made on one instance.
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        // doRequest's return type follows the executor's type parameter, so the executor the
        // caller passes decides the response class.
        return executor.doRequest(url, request);
    }

    public static class ApplyServiceResponse extends CommResponse {
        public Integer apllied_count;
    }

    /**
     * Builds the same one-key request as tradeLimit; only the path segment and the response type
     * differ.
     */
    public ApplyServiceResponse applyService(
            Executor<ApplyServiceResponse> executor, BaseRequest req)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "apply_service/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    /**
     * Returns a plain CommResponse, so no endpoint-specific field comes back. A null argument is
     * stored as a key with a null value rather than being left out of the map.
     */
    public CommResponse bindAccount(Executor<CommResponse> executor,
            BaseRequest req, String account_no, String real_name,
            String ecard_password) throws IOException,
            ParseResponseErrorException {
        String url = SERVICE_URL + "bind_account/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("account_no", account_no);
        request.put("real_name", real_name);
        request.put("ecard_password", ecard_password);
        return executor.doRequest(url, request);
    }

    public static class GetEcardinfoResponse extends CommResponse {
        public ECardInfo ecardInfo;
    }

    /**
     * Sends only "req"; the result's ecardInfo field carries the card details.
     */
    public GetEcardinfoResponse getEcardinfo(
            Executor<GetEcardinfoResponse> executor, BaseRequest req)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "get_ecardinfo/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    public static class ChargeEcardResponse extends CommResponse {
        public PaymentInfo payment;
    }

    /**
     * chargeamt is a String handed through as given, so formatting the amount is the caller's job.
     * channel_code goes into the map as the PayChannel object itself.
     */
    public ChargeEcardResponse chargeEcard(
            Executor<ChargeEcardResponse> executor, BaseRequest req,
            String chargeamt, PayChannel channel_code) throws IOException,
            ParseResponseErrorException {
        String url = SERVICE_URL + "charge_ecard/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("chargeamt", chargeamt);
        request.put("channel_code", channel_code);
        return executor.doRequest(url, request);
    }

    public static class LossCardResponse extends CommResponse {
        public String losscard_url;
    }

    /**
     * Sends the card password with "req"; the response exposes losscard_url as a plain string.
     */
    public LossCardResponse lossCard(Executor<LossCardResponse> executor,
            BaseRequest req, String ecard_password) throws IOException,
            ParseResponseErrorException {
        String url = SERVICE_URL + "loss_card/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("ecard_password", ecard_password);
        return executor.doRequest(url, request);
    }

    public static class GetEcardConsumptionsResponse extends CommResponse {
        public ArrayList<ECardConsumption> consumptions;
    }

    /**
     * page_index and page_size are boxed Integers passed through untouched. No default or range
     * check is applied here, so null, zero or negative values reach the executor as they are.
     */
    public GetEcardConsumptionsResponse getEcardConsumptions(
            Executor<GetEcardConsumptionsResponse> executor, BaseRequest req,
            String ecard_password, Integer page_index, Integer page_size)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "get_ecard_consumptions/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("ecard_password", ecard_password);
        request.put("page_index", page_index);
        request.put("page_size", page_size);
        return executor.doRequest(url, request);
    }

    /**
     * Response for getFeeitems; rfid_balance arrives as a String, so any arithmetic on it is left
     * to the caller.
     */
    public static class GetFeeitemsResponse extends CommResponse {
        public String account_no;
        public ArrayList<SchoolFeeItem> feeitems;
        public String name;
        public String rfid_balance;
    }

    public GetFeeitemsResponse getFeeitems(
            Executor<GetFeeitemsResponse> executor, BaseRequest req)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "get_feeitems/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    public static class PayFeeitemsResponse extends CommResponse {
        public PaymentInfo payment;
    }

    /**
     * Sends one SchoolFeeItem with its list of SchoolFeeItemExt entries, the need_invoice flag and
     * the pay channel. The payment info for the order comes back in the response.
     */
    public PayFeeitemsResponse payFeeitems(
            Executor<PayFeeitemsResponse> executor, BaseRequest req,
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

    /**
     * Differs from payFeeitems only by leaving out channel_code and returning a plain
     * CommResponse, so no PaymentInfo is returned.
     */
    public CommResponse payFeeitemsRfid(Executor<CommResponse> executor,
            BaseRequest req, SchoolFeeItem collectfee,
            ArrayList<SchoolFeeItemExt> collectfee_exts, Boolean need_invoice)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "pay_feeitems_rfid/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("collectfee", collectfee);
        request.put("collectfee_exts", collectfee_exts);
        request.put("need_invoice", need_invoice);
        return executor.doRequest(url, request);
    }

    public static class GetSchoolinginfoResponse extends CommResponse {
        public SchoolingFee fee;
    }

    /**
     * Sends only "req"; the SchoolingFee record comes back in the fee field.
     */
    public GetSchoolinginfoResponse getSchoolinginfo(
            Executor<GetSchoolinginfoResponse> executor, BaseRequest req)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "get_schoolinginfo/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    /**
     * Sends id_card and bank_card under their own names and reads back only the common
     * CommResponse.
     */
    public CommResponse commitWithholdingInfo(
            Executor<CommResponse> executor, BaseRequest req, String id_card,
            String bank_card) throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "commit_withholding_info/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("id_card", id_card);
        request.put("bank_card", bank_card);
        return executor.doRequest(url, request);
    }

    public static class GetQrcodeInfoResponse extends CommResponse {
        public QRCodeInfo info;
    }

    /**
     * Looks up a scanned code; both qrcode and school_code go into the request, and the result
     * lands in info.
     */
    public GetQrcodeInfoResponse getQrcodeInfo(
            Executor<GetQrcodeInfoResponse> executor, BaseRequest req,
            String qrcode, String school_code) throws IOException,
            ParseResponseErrorException {
        String url = SERVICE_URL + "get_qrcode_info/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("qrcode", qrcode);
        request.put("school_code", school_code);
        return executor.doRequest(url, request);
    }

    public static class GetBindStatusResponse extends CommResponse {
        public Boolean is_binded;
    }

    /**
     * The bind state comes back as a Boolean object, so callers must allow for null before
     * unboxing.
     */
    public GetBindStatusResponse getBindStatus(
            Executor<GetBindStatusResponse> executor, BaseRequest req,
            String school_code, String account_no) throws IOException,
            ParseResponseErrorException {
        String url = SERVICE_URL + "get_bind_status/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("school_code", school_code);
        request.put("account_no", account_no);
        return executor.doRequest(url, request);
    }

    /**
     * Builds exactly the same four-key map as scanPay; only the path segment and the response type
     * differ.
     */
    public CommResponse scanBindAccount(Executor<CommResponse> executor,
            BaseRequest req, String school_code, String account_no, String qrcode)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "scan_bind_account/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("school_code", school_code);
        request.put("account_no", account_no);
        request.put("qrcode", qrcode);
        return executor.doRequest(url, request);
    }

    public static class ScanPayResponse extends CommResponse {
        public ScanPayInfo info;
    }

    /**
     * Same request keys as scanBindAccount; the response adds a ScanPayInfo under info.
     */
    public ScanPayResponse scanPay(Executor<ScanPayResponse> executor,
            BaseRequest req, String school_code, String account_no, String qrcode)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "scan_pay/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("school_code", school_code);
        request.put("account_no", account_no);
        request.put("qrcode", qrcode);
        return executor.doRequest(url, request);
    }

    public static class BusinessConfigResponse extends CommResponse {
        public Long cfg;
    }

    /**
     * Sends only "req"; the single Long cfg in the response is returned as is.
     */
    public BusinessConfigResponse businessConfig(
            Executor<BusinessConfigResponse> executor, BaseRequest req)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "business_config/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    public static class SchoolRollResponse extends CommResponse {
        public ArrayList<SchoolRollInfo> school_roll;
    }

    /**
     * Sends only "req"; the list of SchoolRollInfo entries comes back in school_roll.
     */
    public SchoolRollResponse schoolRoll(
            Executor<SchoolRollResponse> executor, BaseRequest req)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "school_roll/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    public static class GatewayTradeResponse extends CommResponse {
        public PaymentInfo payment;
    }

    /**
     * The GatewayTradeItem goes into the map as one object under "trade_item", and the resulting
     * payment info comes back in payment.
     */
    public GatewayTradeResponse gatewayTrade(
            Executor<GatewayTradeResponse> executor, BaseRequest req,
            GatewayTradeItem trade_item) throws IOException,
            ParseResponseErrorException {
        String url = SERVICE_URL + "gateway_trade/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("trade_item", trade_item);
        return executor.doRequest(url, request);
    }

    /**
     * The card password is sent under the key "password" here, while lossCard, bindAccount and the
     * others use "ecard_password". The map keys are what the executor receives, so each must stay
     * as written.
     */
    public CommResponse verifyEcardPassword(
            Executor<CommResponse> executor, BaseRequest req, String password)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "verify_ecard_password/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("password", password);
        return executor.doRequest(url, request);
    }

    public static class GetShareContentResponse extends CommResponse {
        public ShareContent share_content;
    }

    /**
     * Sends only "req"; the ShareContent comes back in share_content.
     */
    public GetShareContentResponse getShareContent(
            Executor<GetShareContentResponse> executor, BaseRequest req)
            throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "get_share_content/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    /**
     * Sends the account number, SMS code and card password together, and reads back only the
     * common CommResponse.
     */
    public CommResponse reviseAccount(Executor<CommResponse> executor,
            BaseRequest req, String account_no, String sms_securitycode,
            String ecard_password) throws IOException, ParseResponseErrorException {
        String url = SERVICE_URL + "revise_account/";
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("req", req);
        request.put("account_no", account_no);
        request.put("sms_securitycode", sms_securitycode);
        request.put("ecard_password", ecard_password);
        return executor.doRequest(url, request);
    }

}
