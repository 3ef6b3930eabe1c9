/*
 * Client for the e-card service that keeps no state between calls. Each method builds its endpoint
 * as SERVICE_URL plus a fixed path ending in a slash, puts its arguments into a fresh HashMap
 * under their parameter names, and returns what the supplied Executor parses from that URL and
 * map. Every call has its own response class extending CommResponse that names the payload field,
 * so the Executor's type argument must match the method used. IOException and
 * ParseResponseErrorException from doRequest are not caught and pass to the caller.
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

public class ECardService {
  public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/ECardService/";


  /**
   * Sends only req; the reply carries a single ECardInfo in ecardInfo.
   */
  public GetEcardinfoResponse getEcardinfo(Executor<GetEcardinfoResponse> request_executor, BaseRequest req) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "get_ecardinfo/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);

    GetEcardinfoResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  public static class GetEcardinfoResponse extends CommResponse {
    public ECardInfo ecardInfo;
  }

  /**
   * chargeamt is passed as a String, although ECardInfo.recharge_amts holds Integers, so a caller
   * picking from that list converts it first. channel_code goes into the map as the PayChannel
   * object itself.
   */
  public ChargeEcardResponse chargeEcard(Executor<ChargeEcardResponse> request_executor, BaseRequest req, String chargeamt, PayChannel channel_code) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "charge_ecard/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("chargeamt", chargeamt);
    request.put("channel_code", channel_code);

    ChargeEcardResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  /**
   * The charge reply carries a PaymentInfo rather than a final result.
   */
  public static class ChargeEcardResponse extends CommResponse {
    public PaymentInfo payment;
  }

  /**
   * Takes the card password and replies with losscard_url. cancelFreeze has the same arguments and
   * reply field, and differs only in its path, so a change to one shape may belong in both.
   */
  public LossCardResponse lossCard(Executor<LossCardResponse> request_executor, BaseRequest req, String ecard_password) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "loss_card/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("ecard_password", ecard_password);

    LossCardResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  public static class LossCardResponse extends CommResponse {
    public String losscard_url;
  }

  /**
   * Same map keys as lossCard; only the loss_card or cancel_freeze path segment tells the two
   * apart.
   */
  public CancelFreezeResponse cancelFreeze(Executor<CancelFreezeResponse> request_executor, BaseRequest req, String ecard_password) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "cancel_freeze/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("ecard_password", ecard_password);

    CancelFreezeResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  public static class CancelFreezeResponse extends CommResponse {
    public String losscard_url;
  }

  /**
   * The date strings are sent exactly as given, with no format or order check here. page_index and
   * page_size are boxed, and a null one is still put into the map under its key, since HashMap
   * accepts null values.
   */
  public GetEcardConsumptionsResponse getEcardConsumptions(Executor<GetEcardConsumptionsResponse> request_executor, BaseRequest req, String start_date, String end_date, Integer page_index, Integer page_size) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "get_ecard_consumptions/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("start_date", start_date);
    request.put("end_date", end_date);
    request.put("page_index", page_index);
    request.put("page_size", page_size);

    GetEcardConsumptionsResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  /**
   * Consumption rows arrive in the list named consumptions.
   */
  public static class GetEcardConsumptionsResponse extends CommResponse {
    public ArrayList<ECardConsumption> consumptions;
  }

  /**
   * Takes the same five arguments under the same keys as getEcardConsumptions; only the path and
   * the reply's list type differ.
   */
  public GetEcardAccessesResponse getEcardAccesses(Executor<GetEcardAccessesResponse> request_executor, BaseRequest req, String start_date, String end_date, Integer page_index, Integer page_size) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "get_ecard_accesses/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("start_date", start_date);
    request.put("end_date", end_date);
    request.put("page_index", page_index);
    request.put("page_size", page_size);

    GetEcardAccessesResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  public static class GetEcardAccessesResponse extends CommResponse {
    public ArrayList<ECardAccess> accesses;
  }

  /**
   * Shares the date-range and paging arguments of the two query methods above, replying with
   * ECardAttence rows under attences.
   */
  public GetEcardAttencesResponse getEcardAttences(Executor<GetEcardAttencesResponse> request_executor, BaseRequest req, String start_date, String end_date, Integer page_index, Integer page_size) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "get_ecard_attences/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("start_date", start_date);
    request.put("end_date", end_date);
    request.put("page_index", page_index);
    request.put("page_size", page_size);

    GetEcardAttencesResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  public static class GetEcardAttencesResponse extends CommResponse {
    public ArrayList<ECardAttence> attences;
  }


}
