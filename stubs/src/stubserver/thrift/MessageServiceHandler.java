package stubserver.thrift;

import java.util.ArrayList;
import java.util.List;

import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_common.Direction;
import thrift.auto_gen.axinpay_common.Message;
import thrift.auto_gen.axinpay_common.MessageService;

/**
 * Part of the stand-in server: MessageService: the messages for everyone (messages.json) and the
 * customer's own (payments, ...), newest first; forward = newer than timestamp (count 0: all),
 * backword = older than timestamp, at most count.
 */
public class MessageServiceHandler extends ServiceHandler {
    public MessageServiceHandler() {
        on("get_messages", call -> {
            State.Customer c = call.customer();
            Direction direction = call.get("direction", Direction.class);
            String timestamp = call.str("timestamp");
            int count = call.integer("count", 0);
            List<Message> all = new ArrayList<>(call.state.messages);
            all.addAll(c.messages);
            all.sort((a, b) -> b.timestamp.compareTo(a.timestamp));
            MessageService.GetMessagesResponse r = new MessageService.GetMessagesResponse();
            r.messages = new ArrayList<>();
            for (Message m : all) {
                boolean wanted = timestamp == null
                        || (direction == Direction.forward ? m.timestamp.compareTo(timestamp) > 0 : m.timestamp.compareTo(timestamp) < 0);
                if (wanted && (count <= 0 || r.messages.size() < count)) {
                    r.messages.add(m);
                }
            }
            return r;
        });
    }
}
