/*
 * Client for the Resource service with no state between calls. Each method joins SERVICE_URL with
 * its own path, puts its arguments into a HashMap keyed by parameter name, and returns whatever
 * the caller's Executor parses. staticResourceVersion returns StaticResVersion entries, the same
 * type that staticResource takes to name the resource it fetches.
 */
package thrift.auto_gen.axinpay_resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.ServiceConstants;

public class Resource {
  public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/Resource/";


  /**
   * res_version goes into the map as the object itself under the key res_version. IOException and
   * ParseResponseErrorException from doRequest are not caught here and reach the caller.
   */
  public StaticResourceResponse staticResource(Executor<StaticResourceResponse> request_executor, BaseRequest req, StaticResVersion res_version) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "static_resource/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("res_version", res_version);

    StaticResourceResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  public static class StaticResourceResponse extends CommResponse {
    public StaticResource resource;
  }

  /**
   * Takes no version argument, so the map holds only req; the reply lists its versions under
   * res_versions.
   */
  public StaticResourceVersionResponse staticResourceVersion(Executor<StaticResourceVersionResponse> request_executor, BaseRequest req) throws IOException, Executor.ParseResponseErrorException {
    String url = SERVICE_URL + "static_resource_version/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);

    StaticResourceVersionResponse __r = request_executor.doRequest(url, request);
    return __r;
  }
  public static class StaticResourceVersionResponse extends CommResponse {
    public ArrayList<StaticResVersion> res_versions;
  }


}
