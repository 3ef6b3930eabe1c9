package paychannel;

/**
 * Stand-in for the payment channels (bank card, UnionPay, CCB wap pay, bound card, e-card, loan):
 * billing services outside the app. It takes the payment the server made for a channel and answers
 * whether it was paid. It answers unpaid; only test code (src/test/java/paychannel) sets it to paid.
 */
public final class PayChannels {
    /** Set by test code only. */
    static boolean sPaid = false;
    /** The last payment handed to a channel: channel name and the server's pay_info. */
    static String sLastChannel;
    static String sLastPayInfo;

    private PayChannels() {
    }

    /**
     * Hands a payment to its channel; true when the channel answers paid.
     */
    public static synchronized boolean pay(String channel, String payInfo) {
        sLastChannel = channel;
        sLastPayInfo = payInfo;
        return sPaid;
    }
}
