package thrift.auto_gen.axinpay_mobile_recharge;

/**
 * 手机号充流量包
 */
public class MobileFlowChargePack {
    /**
     * 包id
     */
    public String id;

    /**
     * 包内流量
     */
    public String size;

    /**
     * 包名
     */
    public String name;

    /**
     * 价格
     */
    public String price;

    /**
     * 备注
     */
    public String remark;
}
