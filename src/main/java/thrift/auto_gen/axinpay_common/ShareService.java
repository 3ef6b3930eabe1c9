/*
 * Builds the single share service call, which fetches shared content.
 */
package thrift.auto_gen.axinpay_common;

import java.io.IOException;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_school.ShareContent;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.Executor.ParseResponseErrorException;
import thrift.static_file.ServiceConstants;

public class ShareService {
  public static class GetSharedContentResponse extends CommResponse {
    public ShareContent shareContent;
  }

  /**
   * Its root segment "/share_service_url/" differs from the other services' "/XxxService/"
   * pattern.
   */
  public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/share_service_url/";

  /**
   * The names are swapped here: the map is the local variable req, and the BaseRequest parameter
   * request goes into it under the key "req".
   */
  public GetSharedContentResponse getSharedContentResponse(Executor<GetSharedContentResponse> executor, BaseRequest request) throws IOException,
          ParseResponseErrorException {
    String url = SERVICE_URL + "get_share_content/";
    HashMap<String, Object> req = new HashMap<String, Object>();
    req.put("req", request);
    return executor.doRequest(url, req);
  }
}
