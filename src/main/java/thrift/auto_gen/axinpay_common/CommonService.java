/*
 * Builds request calls for the common service endpoints and returns each endpoint's typed reply.
 * Each method appends an endpoint path to SERVICE_URL and puts its arguments into a fresh HashMap
 * keyed by the wire parameter names. It then passes the url and map to the caller's Executor,
 * whose doRequest result is returned as is. The nested response classes extend CommResponse, each
 * adding one payload field. The class holds no state, so its methods need no call order, and
 * IOException or ParseResponseErrorException from the executor propagates unchanged.
 */
package thrift.auto_gen.axinpay_common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.Executor.ParseResponseErrorException;
import thrift.static_file.ServiceConstants;

public class CommonService {
  public static class QueryUploadAccessResponse extends CommResponse {
    public UploadFileAccess access;
  }

  public static class CheckUpdateResponse extends CommResponse {
    public UpdateInfo info;
  }

  public static class VerifySmsSecuritycodeResponse extends CommResponse {
    public String success_token;
  }

  public static class GetImportantNotifyResponse extends CommResponse {
    public ArrayList<ImportantNotify> notifies;
  }
  public static class QuestionAndAnswerListResponse extends CommResponse {
    public ArrayList<QuestionAnswer> question_and_answer_list;
  }

  /**
   * Every endpoint URL is this root plus a snake_case path ending in a slash, for example
   * SERVICE_URL + "check_update/".
   */
  public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/CommonService/";

  /**
   * Sends the file purpose and extension along with req; the reply's access field is an
   * UploadFileAccess holding an upload token, a key and an access URL.
   */
  public QueryUploadAccessResponse queryUploadAccess(Executor<QueryUploadAccessResponse> executor, BaseRequest req,FilePurpose purpose,String ext) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "query_upload_access/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("purpose", purpose);
    request.put("ext", ext);
   return executor.doRequest(url, request);
  }

  /**
   * Only the base request is sent; the reply's info field is an UpdateInfo whose update_type
   * defaults to UpdateType.None.
   */
  public CheckUpdateResponse checkUpdate(Executor<CheckUpdateResponse> executor, BaseRequest req) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "check_update/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    return executor.doRequest(url, request);
  }

  /**
   * Typed with plain CommResponse because this endpoint's reply adds no payload field.
   */
  public CommResponse sendSmsSecuritycode(Executor<CommResponse> executor, BaseRequest req, String mobile) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "send_sms_securitycode/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("mobile", mobile);
    return executor.doRequest(url, request);
  }

  /**
   * Sends the mobile number together with the code under "sms_securitycode"; the reply adds only
   * the success_token string.
   */
  public VerifySmsSecuritycodeResponse verifySmsSecuritycode(Executor<VerifySmsSecuritycodeResponse> executor, BaseRequest req, String mobile, String sms_securitycode)
      throws IOException, ParseResponseErrorException {
    String url = SERVICE_URL + "verify_sms_securitycode/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("mobile", mobile);
    request.put("sms_securitycode", sms_securitycode);
    return executor.doRequest(url, request);
  }

  /**
   * The PushID object is put into the map whole under "new_id", not just its client_id string.
   */
  public CommResponse updatePushid(Executor<CommResponse> executor, BaseRequest req, PushID new_id) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "update_pushid/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("new_id", new_id);
    return executor.doRequest(url, request);
  }

  public CommResponse feedBack(Executor<CommResponse> executor, BaseRequest req, String contact, String content) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "feed_back/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("contact", contact);
    request.put("content", content);
    return executor.doRequest(url, request);
  }

  /**
   * The timestamp is sent as a string, and the reply is a list of ImportantNotify entries.
   */
  public GetImportantNotifyResponse getImportantNotify(Executor<GetImportantNotifyResponse> executor, BaseRequest req, String timestamp) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "get_important_notify/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("timestamp", timestamp);
    return executor.doRequest(url, request);
  }
  /**
   * Takes no arguments beyond req, so the map has a single entry.
   */
  public QuestionAndAnswerListResponse questionAndAnswerList(Executor<QuestionAndAnswerListResponse> executor, BaseRequest req) throws IOException,ParseResponseErrorException{
    String url = SERVICE_URL + "question_and_answer_list/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);

    return executor.doRequest(url, request);
  }
}
