package stubserver.thrift;

import stubserver.Fail;
import stubserver.ServiceHandler;

/**
 * Part of the stand-in server: the common PaymentService: the app reports a channel order paid.
 * (A real server would ask the channel; this one takes the report, as the payment channels of
 * the stand-ins cannot be asked.)
 */
public class PaymentServiceHandler extends ServiceHandler {
    public PaymentServiceHandler() {
        on("notify_pay_success", call -> {
            if (!call.state.pay(call.need("channel_order_no", "订单号"))) {
                throw new Fail(Fail.INVALID, "订单不存在");
            }
            return null;
        });
    }
}
