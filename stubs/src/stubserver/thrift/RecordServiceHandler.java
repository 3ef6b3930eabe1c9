package stubserver.thrift;

import java.util.ArrayList;
import java.util.List;

import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_common.RecordService;

/**
 * Part of the stand-in server: RecordService: the customer's orders made between two days
 * (yyyyMMdd, both included), newest first, by page (page_index from 0); deleting hides them.
 */
public class RecordServiceHandler extends ServiceHandler {
    public RecordServiceHandler() {
        on("get_records", call -> {
            State.Customer c = call.customer();
            String start = day(call.str("start_date"));
            String end = day(call.str("end_date"));
            int page = call.integer("page_index", 0);
            int size = call.integer("page_size", 20);
            List<State.Order> list = new ArrayList<>();
            for (State.Order o : call.state.orders.values()) {
                String d = day(o.info.create_time);
                if (o.mobile.equals(c.mobile) && !o.deleted
                        && (start == null || d.compareTo(start) >= 0) && (end == null || d.compareTo(end) <= 0)) {
                    list.add(0, o);
                }
            }
            RecordService.GetRecordsResponse r = new RecordService.GetRecordsResponse();
            r.order_infos = new ArrayList<>();
            for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) {
                r.order_infos.add(list.get(i).info);
            }
            return r;
        });
        on("delete_records", call -> {
            State.Customer c = call.customer();
            List<String> nos = call.get("order_nos", List.class);
            for (State.Order o : call.state.orders.values()) {
                if (o.mobile.equals(c.mobile) && nos != null && nos.contains(o.info.order_no)) {
                    o.deleted = true;
                }
            }
            return null;
        });
    }

    /** The first 8 digits of a date or time (yyyyMMdd), or null. */
    static String day(String s) {
        if (s == null) {
            return null;
        }
        String digits = s.replaceAll("\\D", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : digits;
    }
}
