package paychannel;

/**
 * Test code: sets the payment channel stand-in to answer paid or unpaid, and reads what it was handed.
 */
public final class PaidChannels {
    private PaidChannels() {
    }

    public static void setPaid(boolean paid) {
        PayChannels.sPaid = paid;
        PayChannels.sLastChannel = null;
        PayChannels.sLastPayInfo = null;
    }

    public static String lastChannel() {
        return PayChannels.sLastChannel;
    }

    public static String lastPayInfo() {
        return PayChannels.sLastPayInfo;
    }
}
