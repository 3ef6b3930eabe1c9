/*
 * Builds the message service calls, which list and delete messages. Each method appends an
 * endpoint path to SERVICE_URL and fills a new HashMap with its arguments under their wire names.
 * It returns whatever the passed Executor's doRequest produces.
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

public class MessageService {
  public static class GetMessagesResponse extends CommResponse {
    public ArrayList<Message> messages;
  }

  public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/MessageService/";

  /**
   * Sends direction, timestamp and count unchanged, so a null Integer count is put into the map as
   * null; the reply's messages field is a list of Message.
   */
  public GetMessagesResponse getMessages(Executor<GetMessagesResponse> executor, BaseRequest req, Direction direction, String timestamp, Integer count) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "get_messages/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("direction", direction);
    request.put("timestamp", timestamp);
    request.put("count", count);
    return executor.doRequest(url, request);
  }

  /**
   * The id list is put into the map as the same ArrayList reference, so changing it before the
   * executor runs changes what is sent.
   */
  public CommResponse deleteMessages(Executor<CommResponse> executor, BaseRequest req, ArrayList<String> message_ids) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "delete_messages/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("message_ids", message_ids);
    return executor.doRequest(url, request);
  }
}
