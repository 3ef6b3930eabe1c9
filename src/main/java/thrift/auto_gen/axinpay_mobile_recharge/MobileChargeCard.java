package thrift.auto_gen.axinpay_mobile_recharge;

import thrift.static_file.BaseMessageObject;

/**
 * 手机充值卡
 */
public class MobileChargeCard extends BaseMessageObject {
    /**
     * 手机充值卡面值id
     */
    public String denom;

    /**
     * 手机充值卡价格
     */
    public String price;
}
