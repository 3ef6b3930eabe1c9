/*
 * Builds client calls to the business account endpoints: open, migrate and update an account, and
 * read or write key-value data for a named business. Each method joins SERVICE_URL with a fixed
 * suffix and puts its arguments into a map under the request field names, with the common
 * BaseRequest stored as "req". It then returns whatever the caller's Executor yields for that URL
 * and map. No state is kept between calls, and each response class extends CommResponse, adding
 * only the fields its endpoint returns.
 */
package thrift.auto_gen.axinpay_business;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.ServiceConstants;

public class BusinessService {
  /**
   * URLs are this prefix plus a suffix, so opening an account posts to URL_ROOT +
   * "/BusinessService/open_business_account/".
   */
  public static final String SERVICE_URL = ServiceConstants.URL_ROOT
      + "/BusinessService/";

  public static class OpenBusinessAccountResponse extends CommResponse {
    public BusinessAccount account;
  }

  public OpenBusinessAccountResponse openBusinessAccount(
      Executor<OpenBusinessAccountResponse> executor, BaseRequest req,
      BusinessAccountType account_type, ArrayList<AccountInfoItem> info)
      throws IOException, Executor.ParseResponseErrorException {
    String url_suffix = "open_business_account/";
    String url = SERVICE_URL + url_suffix;
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("account_type", account_type);
    // info holds the key, title and value items for the new account; the map stores a reference to
    // the caller's list, not a copy.
    request.put("info", info);

    return executor.doRequest(url, request);
  }

  public static class MigrateAccountResponse extends CommResponse {
    public BusinessAccount account;
  }

  public MigrateAccountResponse migrateBusinessAccount(
      Executor<MigrateAccountResponse> executor, BaseRequest req,
      BusinessAccountType account_type, ArrayList<AccountInfoItem> info,
      String old_mobile, String sms_securitycode)
      throws IOException, Executor.ParseResponseErrorException {
    String url_suffix = "migrate_account/";
    String url = SERVICE_URL + url_suffix;
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("account_type", account_type);
    request.put("info", info);
    // Migration sends the old mobile number and an SMS code along with the new info, whereas the
    // plain update sends only the SMS code.
    request.put("old_mobile", old_mobile);
    request.put("sms_securitycode", sms_securitycode);

    return executor.doRequest(url, request);
  }

  public static class UpdateAccountResponse extends CommResponse {
    public BusinessAccount account;
  }

  public UpdateAccountResponse updateBusinessAccount(
      Executor<UpdateAccountResponse> executor, BaseRequest req,
      BusinessAccountType account_type, ArrayList<AccountInfoItem> info,
      String sms_securitycode) throws IOException,
      Executor.ParseResponseErrorException {
    String url_suffix = "update_account/";
    String url = SERVICE_URL + url_suffix;
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("account_type", account_type);
    request.put("info", info);
    // sms_securitycode is the only verification value this update sends besides the info items.
    request.put("sms_securitycode", sms_securitycode);

    return executor.doRequest(url, request);
  }

  public static class GetGataResponse extends CommResponse {
    /**
     * Maps each requested key to its value and starts as null on a new instance.
     */
    public Map<String, String> datas = null;
  }

  public GetGataResponse getData(Executor<GetGataResponse> executor,
      BaseRequest req, String business_name, ArrayList<String> keys)
      throws IOException, Executor.ParseResponseErrorException {
    String url_suffix = "get_data/";
    String url = SERVICE_URL + url_suffix;
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("business_name", business_name);
    // keys selects which entries of the named business's data to fetch, and the reply's values
    // arrive in datas.
    request.put("keys", keys);

    return executor.doRequest(url, request);
  }

  /**
   * Writes key-value pairs for a named business and returns only the common result, because this
   * endpoint adds no fields.
   */
  public CommResponse setData(Executor<CommResponse> executor, BaseRequest req,
      String business_name, Map<String, String> datas)
      throws IOException, Executor.ParseResponseErrorException {
    String url_suffix = "set_data/";
    String url = SERVICE_URL + url_suffix;
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("business_name", business_name);
    request.put("datas", datas);

    return executor.doRequest(url, request);
  }

}
