package stubserver.thrift;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.Call;
import stubserver.Fail;
import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.ECardConsumption;
import thrift.auto_gen.axinpay_school.ECardInfo;
import thrift.auto_gen.axinpay_school.ECardStatus;
import thrift.auto_gen.axinpay_school.GatewayTradeItem;
import thrift.auto_gen.axinpay_school.LossCardType;
import thrift.auto_gen.axinpay_school.QRCodeInfo;
import thrift.auto_gen.axinpay_school.QRCodeMethod;
import thrift.auto_gen.axinpay_school.QueryType;
import thrift.auto_gen.axinpay_school.ScanPayInfo;
import thrift.auto_gen.axinpay_school.ScanPay_OrderItem;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.auto_gen.axinpay_school.TradeLimit;

/**
 * Part of the stand-in server: SchoolService (also answering ECardService's methods, same
 * paths): the e-card of the customer's bound student (balance, charges, report loss, consumption
 * records), fee items and their payment, school QR codes (bind, pay), gateway trades, the school's
 * setup. -2 = no student account bound, -3 = the school has no e-card service.
 */
public class SchoolServiceHandler extends ServiceHandler {
    public SchoolServiceHandler() {
        on("get_trade_limit", call -> {
            call.customer();
            SchoolService.TradeLimitResponse r = new SchoolService.TradeLimitResponse();
            r.limit = new com.google.gson.Gson().fromJson(call.state.config.get("trade_limit"), TradeLimit.class);
            return r;
        });
        on("get_ecardinfo", call -> {
            SchoolService.GetEcardinfoResponse r = new SchoolService.GetEcardinfoResponse();
            r.ecardInfo = ecardInfo(call, ecardStudent(call));
            return r;
        });
        on("charge_ecard", call -> {
            State.Student s = ecardStudent(call);
            if (ecardInfo(call, s).status != ECardStatus.OK) {
                throw new Fail(Fail.INVALID, "饭卡状态异常, 无法充值");
            }
            BigDecimal amt = State.amount(call.need("chargeamt", "充值金额"), "充值金额");
            if (amt.stripTrailingZeros().scale() > 0) {
                throw new Fail(Fail.INVALID, "充值金额须为整数元");
            }
            State.Order o = call.state.newOrder(call.customer(), PayFor.RechargeECard, call.get("channel_code", PayChannel.class),
                    amt.toPlainString(), "饭卡充值 " + s.name, () -> s.ecard.balance += amt.intValue());
            SchoolService.ChargeEcardResponse r = new SchoolService.ChargeEcardResponse();
            r.payment = call.state.payment(o);
            return r;
        });
        on("loss_card", call -> {
            State.Student s = ecardStudent(call);
            JsonObject setup = call.state.setup(s.school_code, "ecard").getAsJsonObject();
            LossCardType type = LossCardType.valueOf(State.str(setup, "losscard_type"));
            SchoolService.LossCardResponse r = new SchoolService.LossCardResponse();
            if (type == LossCardType.unsupport) {
                throw new Fail(Fail.INVALID, "您所在的学校不支持饭卡挂失");
            } else if (type == LossCardType.web) {
                r.losscard_url = State.str(setup, "losscard_url");
            } else {
                if (type == LossCardType.password) {
                    checkPassword(s, call.str("ecard_password"));
                }
                if (s.ecard.status == ECardStatus.HasReportLoss) {
                    throw new Fail(Fail.INVALID, "您的饭卡已经挂失");
                }
                s.ecard.status = ECardStatus.HasReportLoss;
            }
            return r;
        });
        on("get_ecard_consumptions", call -> {
            State.Student s = ecardStudent(call);
            QueryType type = QueryType.valueOf(State.str(call.state.setup(s.school_code, "ecard").getAsJsonObject(), "consumption_query_type"));
            if (type == QueryType.none || type == QueryType.webpage) {
                throw new Fail(Fail.INVALID, "不支持查询消费记录");
            }
            if (type == QueryType.password) {
                checkPassword(s, call.str("ecard_password"));
            }
            List<ECardConsumption> all = new ArrayList<>(s.consumptions);
            all.sort((a, b) -> b.trade_time.compareTo(a.trade_time));
            int page = call.integer("page_index", 0);
            int size = call.integer("page_size", 20);
            SchoolService.GetEcardConsumptionsResponse r = new SchoolService.GetEcardConsumptionsResponse();
            r.consumptions = new ArrayList<>(all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size)));
            return r;
        });
        on("verify_ecard_password", call -> {
            State.Student s = ecardStudent(call);
            checkPassword(s, call.str("password"));
            call.customer().ecardPasswordVerified = true;
            return null;
        });
        on("get_feeitems", call -> {
            State.Student s = bound(call, BusinessAccountType.School);
            SchoolService.GetFeeitemsResponse r = new SchoolService.GetFeeitemsResponse();
            r.feeitems = Fees.open(s);
            r.account_no = s.account_no;
            r.name = s.name;
            r.rfid_balance = s.ecard != null ? State.money(new BigDecimal(s.ecard.balance)) : "0.00";
            return r;
        });
        on("pay_feeitems", call -> {
            SchoolService.PayFeeitemsResponse r = new SchoolService.PayFeeitemsResponse();
            r.payment = Fees.pay(call, bound(call, BusinessAccountType.School), PayFor.SchoolFee);
            return r;
        });
        on("get_schoolinginfo", call -> {
            State.Student s = bound(call, BusinessAccountType.School);
            if (s.schooling_fee == null) {
                throw new Fail(Fail.SERVER, "暂无学费信息");
            }
            SchoolService.GetSchoolinginfoResponse r = new SchoolService.GetSchoolinginfoResponse();
            r.fee = s.schooling_fee;
            return r;
        });
        on("school_roll", call -> {
            SchoolService.SchoolRollResponse r = new SchoolService.SchoolRollResponse();
            r.school_roll = new ArrayList<>(bound(call, BusinessAccountType.School).school_roll);
            return r;
        });
        on("business_config", call -> {
            SchoolService.BusinessConfigResponse r = new SchoolService.BusinessConfigResponse();
            r.cfg = call.state.setup(call.customer().schoolCode, "business_config").getAsLong();
            return r;
        });
        on("get_qrcode_info", call -> {
            JsonObject qr = qrcode(call, null);
            QRCodeInfo info = new QRCodeInfo();
            info.method = QRCodeMethod.valueOf(State.str(qr, "method"));
            info.school_code = State.str(qr, "school_code");
            info.account_no = State.str(qr, "account_no");
            State.Student s = call.state.student(info.school_code, info.account_no != null ? info.account_no : "");
            info.name = s != null ? s.name : State.str(qr, "name");
            SchoolService.GetQrcodeInfoResponse r = new SchoolService.GetQrcodeInfoResponse();
            r.info = info;
            return r;
        });
        on("get_bind_status", call -> {
            State.Student s = student(call);
            SchoolService.GetBindStatusResponse r = new SchoolService.GetBindStatusResponse();
            r.is_binded = call.state.boundTo(s, BusinessAccountType.School) != null;
            return r;
        });
        on("scan_bind_account", call -> {
            State.Customer c = call.customer();
            State.Student s = student(call);
            // a bind code, or a pay code of this student (bind and pay)
            JsonObject qr = qrcode(call, null);
            if (!s.account_no.equals(State.str(qr, "account_no"))) {
                throw new Fail(Fail.INVALID, "二维码与学生账号不符");
            }
            State.Customer other = call.state.boundTo(s, BusinessAccountType.School);
            if (other != null && other != c) {
                throw new Fail(Fail.SERVER, "该学生账号已存在绑定关系");
            }
            if (!s.school_code.equals(c.schoolCode)) {
                c.schoolCode = s.school_code;
                c.accounts.clear();
            }
            c.accounts.put(BusinessAccountType.School, s);
            return null;
        });
        on("scan_pay", call -> {
            State.Customer c = call.customer();
            JsonObject qr = qrcode(call, QRCodeMethod.scan_pay);
            ScanPayInfo info = new ScanPayInfo();
            info.orderitems = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : qr.getAsJsonArray("items")) {
                ScanPay_OrderItem item = new com.google.gson.Gson().fromJson(e, ScanPay_OrderItem.class);
                info.orderitems.add(item);
                total = total.add(new BigDecimal(item.price));
            }
            info.trade_summary = State.str(qr, "trade_summary");
            info.channel_code = PayChannel.valueOf(State.str(qr, "channel_code"));
            State.Order o = call.state.newOrder(c, PayFor.ScanPay, info.channel_code, total.toPlainString(), info.trade_summary, null);
            info.pay_amt = o.info.amount;
            info.tips4payed = o.tips;
            info.transaction_no = call.state.payment(o).pay_info;
            SchoolService.ScanPayResponse r = new SchoolService.ScanPayResponse();
            r.info = info;
            return r;
        });
        on("gateway_trade", call -> {
            State.Customer c = call.customer();
            GatewayTradeItem item = call.get("trade_item", GatewayTradeItem.class);
            if (item == null || call.state.student(String.valueOf(item.school_code), String.valueOf(item.student_no)) == null) {
                throw new Fail(Fail.INVALID, "学生信息不存在");
            }
            State.Order o = call.state.newOrder(c, PayFor.GatewayPay, PayChannel.UnionPay,
                    State.amount(item.payment_amt, "支付金额").toPlainString(),
                    item.trade_summary != null ? item.trade_summary : "订单 " + item.order_no, null);
            SchoolService.GatewayTradeResponse r = new SchoolService.GatewayTradeResponse();
            r.payment = call.state.payment(o);
            return r;
        });
    }

    /** The student bound to the customer's account of this type, else -2. */
    static State.Student bound(Call call, BusinessAccountType type) throws Fail {
        State.Student s = call.customer().accounts.get(type);
        if (s == null) {
            throw new Fail(Fail.SERVER, "未绑定学生账号");
        }
        return s;
    }

    /** The bound student, when his school has an e-card service and he a card: else -2 / -3. */
    static State.Student ecardStudent(Call call) throws Fail {
        State.Student s = bound(call, BusinessAccountType.School);
        if (call.state.setup(s.school_code, "ecard").isJsonNull() || s.ecard == null) {
            throw new Fail(-3, "您所在的学校不支持一卡通功能");
        }
        return s;
    }

    static ECardInfo ecardInfo(Call call, State.Student s) throws Fail {
        ECardInfo info = new com.google.gson.Gson().fromJson(call.state.setup(s.school_code, "ecard"), ECardInfo.class);
        info.card_no = s.ecard.card_no;
        info.student_no = s.account_no;
        info.student_name = s.name;
        // NeedPassword: the customer verifies the card password (once a session) before using it
        info.status = s.ecard.status == ECardStatus.NeedPassword && call.customer().ecardPasswordVerified ? ECardStatus.OK : s.ecard.status;
        info.card_balance = String.valueOf(s.ecard.balance);
        return info;
    }

    private static void checkPassword(State.Student s, String password) throws Fail {
        if (password == null || !password.equals(s.ecard.password)) {
            throw new Fail(Fail.INVALID, "饭卡密码错误");
        }
    }

    private static State.Student student(Call call) throws Fail {
        State.Student s = call.state.student(call.need("school_code", "学校"), call.need("account_no", "学号"));
        if (s == null) {
            throw new Fail(Fail.INVALID, "学生账号不存在");
        }
        return s;
    }

    /** The school QR code sent (qrcodes.json), of the method wanted (null: any), else -1. */
    private static JsonObject qrcode(Call call, QRCodeMethod method) throws Fail {
        String code = call.need("qrcode", "二维码");
        for (JsonObject qr : call.state.qrcodes) {
            if (code.equals(State.str(qr, "qrcode")) && (method == null || method.name().equals(State.str(qr, "method")))) {
                return qr;
            }
        }
        throw new Fail(Fail.INVALID, "无效的二维码");
    }
}
