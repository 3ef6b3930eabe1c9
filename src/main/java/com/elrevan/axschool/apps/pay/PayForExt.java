package com.elrevan.axschool.apps.pay;

import thrift.auto_gen.axinpay_common.PayFor;

/**
 * What a payment is for, as the result screen names it: the server's PayFor values it knows, plus
 * AxdRechargeECard, which only the app uses.
 */
public enum PayForExt {
    RechargeECard,
    RechargeMobile,
    OMRechargeECard,
    OMRechargeMobile,
    SchoolFee,
    SchoolingFee,
    AxdRechargeECard;

    /**
     * The value of the same name, or null when payFor is null or has none here.
     */
    public static PayForExt valueOf(PayFor payFor) {
        if (payFor != null) {
            for (PayForExt ext : values()) {
                if (ext.name().equals(payFor.name())) {
                    return ext;
                }
            }
        }
        return null;
    }
}
