/*
 * Builds a UnionPay payment order for one student from a list of fee items and sends it through
 * the TDTC service. doRequest reads the fee list from params[0] and turns each item into a detail
 * entry holding its JFBH and amount, while summing all amounts. It then fills a notice with the
 * function code, a random 16-character order number, the student number, the credential number,
 * today's date and the total. The notice and the raw items are each serialized to JSON for the
 * paymentOrder call, and the response is returned as is.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.elrevan.axschool.apps.payment.TdtcFeeItemEntity;
import com.elrevan.axschool.apps.payment.TdtcPayNoticeDetailEntity;
import com.elrevan.axschool.apps.payment.TdtcPayNoticeEntity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.UUID;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_school.TDTCService;
import thrift.mobile.CustomerMessageFactory;

public class TdtcSubmitFeeItemsTask extends LoadingDoAxfRequestTask<TDTCService.PaymentOrderResponse> {
    private String name, stu_id;
    private Context context;
    private String credential_number;

    public TdtcSubmitFeeItemsTask(Context context, String stu_id, String name, String credential_number) {
        super(context);
        this.name = name;
        this.stu_id = stu_id;
        this.context = context;
        this.credential_number = credential_number;
    }

    @Override
    protected TDTCService.PaymentOrderResponse doRequest(Object... params) throws Throwable {
        BigDecimal total = new BigDecimal(0);
        // params[0] must be an ArrayList of TdtcFeeItemEntity, or the cast fails. An empty list
        // yields no details and a total of 0.
        ArrayList<TdtcFeeItemEntity> fee_items = (ArrayList<TdtcFeeItemEntity>) params[0];
        ArrayList<TdtcPayNoticeDetailEntity> tdtcPayNoticeDetailEntities = new ArrayList<TdtcPayNoticeDetailEntity>();
        for(int i=0;i<fee_items.size();i++){
            TdtcPayNoticeDetailEntity tdtcPayNoticeDetailEntity = new TdtcPayNoticeDetailEntity();
            tdtcPayNoticeDetailEntity.JFBH = fee_items.get(i).JFBH;
            tdtcPayNoticeDetailEntity.JE = Double.parseDouble(fee_items.get(i).JYYE);
            tdtcPayNoticeDetailEntities.add(tdtcPayNoticeDetailEntity);
            // Amounts are summed in BigDecimal from the JYYE strings so that decimals add exactly,
            // e.g. "0.10" + "0.20" gives "0.30". Text that is not a number throws at the
            // Double.parseDouble above.
            BigDecimal temp = new BigDecimal(fee_items.get(i).JYYE);
            total = total.add(temp);
        }
        // The exact sum passes through its string form into a double, e.g. "0.30" becomes 0.3, so
        // trailing zeros are dropped here.
        double ZJE = Double.parseDouble(total.toString());
        TdtcPayNoticeEntity tdtcPayNoticeEntity = new TdtcPayNoticeEntity();
        tdtcPayNoticeEntity.FUN_CODE = "TC0003";
        // A UUID without hyphens is 32 hex characters, and only its first 16 form the order
        // number.
        tdtcPayNoticeEntity.YHDDH =(""+UUID.randomUUID()).replace("-","").substring(0,16);
        tdtcPayNoticeEntity.XH = stu_id;
        tdtcPayNoticeEntity.ZJH = credential_number;
        // The date uses the yyyyMMdd pattern in the device's default time zone.
        tdtcPayNoticeEntity.DATE = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        tdtcPayNoticeEntity.ZJE = ZJE;
        tdtcPayNoticeEntity.DETAIL = tdtcPayNoticeDetailEntities;
        Gson gson = new Gson();
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
        // The amount argument is String.valueOf of the same double placed in the notice's ZJE. The
        // raw fee items go along as a second JSON payload.
        TDTCService.PaymentOrderResponse resp = new TDTCService().paymentOrder(newExecuter(TDTCService.PaymentOrderResponse.class), req,
                PayChannel.UnionPay, String.valueOf(ZJE), stu_id, name, gson.toJson(tdtcPayNoticeEntity), gson.toJson(fee_items));
        return resp;
    }
}
