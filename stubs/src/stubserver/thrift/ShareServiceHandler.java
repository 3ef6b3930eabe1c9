package stubserver.thrift;

import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_common.ShareService;
import thrift.auto_gen.axinpay_school.ShareContent;

/**
 * Part of the stand-in server: ShareService (its URL path is share_service_url): what the app
 * shares, as the customer's school has it set up.
 */
public class ShareServiceHandler extends ServiceHandler {
    public ShareServiceHandler() {
        on("get_share_content", call -> {
            State.Customer c = call.customer();
            ShareService.GetSharedContentResponse r = new ShareService.GetSharedContentResponse();
            r.shareContent = call.state.setup(c.schoolCode, "share_content", ShareContent.class);
            return r;
        });
    }
}
