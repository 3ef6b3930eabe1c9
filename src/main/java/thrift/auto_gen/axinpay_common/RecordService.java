/*
 * Builds the record service calls that page through order records and delete them by order number.
 * Each method appends an endpoint path to SERVICE_URL and fills a new HashMap with its arguments.
 * It returns the Executor's typed reply.
 */
package thrift.auto_gen.axinpay_common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.OrderInfo;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.Executor.ParseResponseErrorException;
import thrift.static_file.ServiceConstants;

public class RecordService {
  public static class GetRecordsResponse extends CommResponse {
    public ArrayList<OrderInfo> order_infos;
  }

  public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/RecordService/";

  /**
   * The dates are sent as strings and the page index and size as Integers, all unchecked here. The
   * reply's order_infos is a list of OrderInfo.
   */
  public GetRecordsResponse getRecords(Executor<GetRecordsResponse> executor, BaseRequest req, String start_date, String end_date, Integer page_index, Integer page_size)
      throws IOException, ParseResponseErrorException {
    String url = SERVICE_URL + "get_records/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("start_date", start_date);
    request.put("end_date", end_date);
    request.put("page_index", page_index);
    request.put("page_size", page_size);
    return executor.doRequest(url, request);
  }

  /**
   * The order number list is sent under "order_nos" as the same ArrayList reference.
   */
  public CommResponse deleteRecords(Executor<CommResponse> executor, BaseRequest req, ArrayList<String> order_nos) throws IOException,
      ParseResponseErrorException {
    String url = SERVICE_URL + "delete_records/";
    HashMap<String, Object> request = new HashMap<String, Object>();
    request.put("req", req);
    request.put("order_nos", order_nos);
    return executor.doRequest(url, request);
  }
}
