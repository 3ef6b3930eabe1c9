package stubserver.thrift;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import stubserver.Call;
import stubserver.Fail;
import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_mobile_recharge.MobileChargeCard;
import thrift.auto_gen.axinpay_mobile_recharge.MobileChargeService;
import thrift.auto_gen.axinpay_mobile_recharge.MobileFlowChargePack;
import thrift.auto_gen.axinpay_mobile_recharge.MobileFlowChargeService;

/**
 * Part of the stand-in server: MobileChargeService, which also serves MobileFlowChargeService's
 * methods (same URL): top-up cards and data packs of the number's carrier (mobile.json, by the
 * number's first three digits); charging makes an order, paid it tops the number up.
 */
public class MobileChargeServiceHandler extends ServiceHandler {
    private static final Gson GSON = new Gson();

    public MobileChargeServiceHandler() {
        on("get_mobile_chargeinfo", call -> {
            JsonObject carrier = carrier(call);
            MobileChargeService.GetMobileChargeinfoResponse r = new MobileChargeService.GetMobileChargeinfoResponse();
            r.cards = GSON.fromJson(carrier.get("cards"), new TypeToken<ArrayList<MobileChargeCard>>() {}.getType());
            r.type_desc = State.str(carrier, "name");
            return r;
        });
        on("charge_mobile", call -> {
            State.Customer c = call.customer();
            JsonObject carrier = carrier(call);
            MobileChargeCard wanted = call.get("charge_card", MobileChargeCard.class);
            for (JsonElement e : carrier.getAsJsonArray("cards")) {
                MobileChargeCard card = GSON.fromJson(e, MobileChargeCard.class);
                if (wanted != null && card.denom.equals(wanted.denom)) {
                    String mobile = call.str("mobile");
                    State.Order o = call.state.newOrder(c, PayFor.RechargeMobile, PayChannel.UnionPay, card.price,
                            "手机充值" + card.denom + "元 " + mobile, () -> call.state.topUps.add(mobile + " +" + card.denom + "元"));
                    MobileChargeService.ChargeMobileResponse r = new MobileChargeService.ChargeMobileResponse();
                    r.payment = call.state.payment(o);
                    return r;
                }
            }
            throw new Fail(Fail.INVALID, "充值面额无效");
        });
        on("get_mobile_flow_info", call -> {
            JsonObject carrier = carrier(call);
            MobileFlowChargeService.GetMobileFlowChargeinfoResponse r = new MobileFlowChargeService.GetMobileFlowChargeinfoResponse();
            r.packs = GSON.fromJson(carrier.get("packs"), new TypeToken<ArrayList<MobileFlowChargePack>>() {}.getType());
            r.type_desc = State.str(carrier, "name");
            return r;
        });
        on("charge_flow", call -> {
            State.Customer c = call.customer();
            JsonObject carrier = carrier(call);
            MobileFlowChargePack wanted = call.get("flow_pack", MobileFlowChargePack.class);
            for (JsonElement e : carrier.getAsJsonArray("packs")) {
                MobileFlowChargePack pack = GSON.fromJson(e, MobileFlowChargePack.class);
                if (wanted != null && pack.id.equals(wanted.id)) {
                    String mobile = call.str("mobile");
                    State.Order o = call.state.newOrder(c, PayFor.RechargeFlow, PayChannel.UnionPay, pack.price,
                            "流量充值" + pack.name + " " + mobile, () -> call.state.topUps.add(mobile + " +" + pack.size));
                    MobileFlowChargeService.MobileFlowChargeResponse r = new MobileFlowChargeService.MobileFlowChargeResponse();
                    r.payment = call.state.payment(o);
                    return r;
                }
            }
            throw new Fail(Fail.INVALID, "流量包无效");
        });
    }

    private static JsonObject carrier(Call call) throws Fail {
        String mobile = call.need("mobile", "手机号");
        if (mobile.matches("1\\d{10}")) {
            for (JsonElement e : call.state.mobile.getAsJsonArray("carriers")) {
                JsonObject carrier = e.getAsJsonObject();
                for (JsonElement prefix : carrier.getAsJsonArray("prefixes")) {
                    if (mobile.startsWith(prefix.getAsString())) {
                        return carrier;
                    }
                }
            }
        }
        throw new Fail(Fail.INVALID, "暂不支持该号码充值");
    }
}
