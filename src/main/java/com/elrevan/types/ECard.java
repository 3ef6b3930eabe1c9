/*
 * Persistent singleton that holds either the campus card info or the error response from the last
 * card query, stored through AbsSharedPreferencesData's @Persist fields. initialize must run
 * before getInstance and loads the stored values once. Setting the info clears the error and
 * setting the error clears the info, so at most one of them is non-null. The getters return null
 * or a default when there is no info. getPayChannels and getChargeAmounts derive the payment
 * choices from the info together with AxdCredit.
 */
package com.elrevan.types;

import android.content.Context;

import com.elrevan.axschool.config.Config;
import com.elrevan.axschool.data.AxdCredit;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.Util;
import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_school.ECardInfo;
import thrift.auto_gen.axinpay_school.ECardStatus;
import thrift.auto_gen.axinpay_school.LossCardType;
import thrift.auto_gen.axinpay_school.QueryType;
import thrift.static_file.CommResponse;

public class ECard extends AbsSharedPreferencesData {
    public static final String TAG = "ECard";

    public static ECard sInstance;
    /**
     * 返回校园一卡通基本信息
     */
    @Persist
    private ECardInfo eCardInfo;
    @Persist
    private CommResponse eCardErrorInfo;


    public static  ECard getInstance() {
        if(sInstance==null){
            throw new IllegalStateException("Must call initialize() before use");
        }
        return sInstance;
    }

    public static void initialize(Context context) {
        if(sInstance==null){
            sInstance=new ECard(context.getApplicationContext());
            // Fills the @Persist fields from storage right after the single instance is created.
            sInstance.load();
        }
    }

    private ECard(Context context){
        super(context);
    }

    @Override
    public String getName() {
        if (eCardInfo != null && !Util.isEmpty(eCardInfo.student_name)) {
            return eCardInfo.student_name;
        }
        return "AXF_ECARD";
    }

    public String getStudent_no() {
        return eCardInfo != null ? eCardInfo.student_no : null;
    }

    public String getStudent_name() {
        return eCardInfo != null ? eCardInfo.student_name : null;
    }

    public String getCard_no() {
        return eCardInfo != null ? eCardInfo.card_no : null;
    }

    public String getCard_balance() {
        return eCardInfo != null ? (eCardInfo.card_balance + "") : null;
    }

    public LossCardType getLosscard_type() {
        // Falls back to password when there is no card info. The consumption query type below does
        // the same.
        return eCardInfo == null ? LossCardType.password : eCardInfo.losscard_type;
    }

    public QueryType getConsumption_query_type() {
        return eCardInfo == null ? QueryType.password : eCardInfo.consumption_query_type;
    }

    public ECardStatus getStatus() {
        return eCardInfo != null ? eCardInfo.status : null;
    }

    public void setStatus(ECardStatus status) {
        if (eCardInfo != null) {
            eCardInfo.status = status;
        }
    }

    public ECardInfo getECardInfo() {
        return eCardInfo;
    }

    /**
     * Clears the error so the info and the error never hold values at once.
     */
    public void seteCardInfo(ECardInfo eCardInfo) {
        this.eCardInfo = eCardInfo;
        this.eCardErrorInfo=null;
    }

    public CommResponse geteCardErrorInfo() {
        return eCardErrorInfo;
    }

    public String getECardErrorMessage(){
        return eCardErrorInfo!=null?eCardErrorInfo.base.result_desc:null;
    }
    public int getEcardErrorCode(){
        // Returns 0 when there is no error. Otherwise the response's base and result_code must
        // both be non-null.
        return eCardErrorInfo!=null?eCardErrorInfo.base.result_code.intValue():0;
    }

    public void seteCardErrorInfo(CommResponse eCardErrorInfo) {
        this.eCardInfo = null;
        this.eCardErrorInfo = eCardErrorInfo;
    }

    public boolean isECardOutOfService(){
        // Out of service when the switch read by Config.getConfig(2) is set, or when the status is
        // anything but OK, including null when there is no info.
        return Config.getConfig(2) || getStatus() !=ECardStatus.OK;
    }

    public boolean needPassword(){
        return getStatus()==ECardStatus.NeedPassword;
    }

    public boolean isECardError(){
        return eCardErrorInfo!=null;
    }

    public boolean hasECardInfo(){
        return eCardInfo!=null;
    }

    /**
     * 获取支持的支付渠道
     * 只有安心贷可用且允许为一卡通充值时才保留安心贷渠道，否则过滤掉
     */
    public List<PayChannel> getPayChannels(){

        List<PayChannel> result;
        if(eCardInfo!=null && eCardInfo.channel_codes!=null){
            // This is the list held by eCardInfo, not a copy, so the removals and additions below
            // change the stored info as well.
            result = eCardInfo.channel_codes;
        }else {
            result = new ArrayList<PayChannel>();
        }
        // CCBWapPay is always dropped from the result.
        if (result.contains(PayChannel.CCBWapPay)) {
            result.remove(PayChannel.CCBWapPay);
        }
        // AnXinDai ends up in the list exactly when AxdCredit can be used and allows card top-ups.
        // It is added or removed to match.
        boolean axdEnabled=AxdCredit.getInstance().canUseAxd() && AxdCredit.getInstance().getCharge_ecard_enabled();
        if(axdEnabled && !result.contains(PayChannel.AnXinDai)){
            result.add(PayChannel.AnXinDai);
        }

        if(!axdEnabled && result.contains(PayChannel.AnXinDai)){
            result.remove(PayChannel.AnXinDai);
        }
        // An empty result becomes UnionPay alone. For example, [CCBWapPay] with AnXinDai disabled
        // gives [] and then [UnionPay].
        if (result.size() == 0) {
            result.add(PayChannel.UnionPay);
        }

        return result;
    }
    public int[] getChargeAmounts(){
        int[] array;
        // The server amounts are used only when there are 3 or 4 of them. For example, 5 amounts,
        // or none, fall back to 50, 100 and 200.
        if(eCardInfo==null || Util.isEmpty(eCardInfo.recharge_amts) || (eCardInfo.recharge_amts.size()!=3 && eCardInfo.recharge_amts.size()!=4)){
           array = new int[]{50,100,200};
        }else{
            array=new int[eCardInfo.recharge_amts.size()];
            for(int i=0;i<array.length;i++){
                array[i]=eCardInfo.recharge_amts.get(i).intValue();
            }
        }
        return array;
    }


}
