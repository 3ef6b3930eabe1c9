package stubserver.thrift;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Call;
import stubserver.Fail;
import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.TDTCService;

/**
 * Part of the stand-in server: TDTCService, the school's tuition system (a student's "tdtc"
 * record in students.json: YXDM, ZYMC, BJMC and the DETAIL fee list). Its answers carry the
 * records as resp_json {"TEXT":[{"PART": ...}]}, each PART the Base64 of the record's JSON, DES
 * encrypted under the key the app decodes with (com.example.ndktest.SignCode), in hex.
 */
public class TDTCServiceHandler extends ServiceHandler {
    private static final String PART_KEY = "plkm!8ty";

    public TDTCServiceHandler() {
        on("get_student_info", call -> {
            // by number alone: the app compares the name (XM) with the one typed
            State.Student s = student(call, null);
            JsonObject part = tdtc(s).getAsJsonObject("info").deepCopy();
            part.addProperty("XM", s.name);
            part.addProperty("ZJH", s.id_card);
            TDTCService.GetStudentInfoResponse r = new TDTCService.GetStudentInfoResponse();
            r.resp_code = "0000";
            r.resp_msg = "成功";
            r.resp_json = text(part);
            return r;
        });
        on("get_payment_info", call -> {
            State.Student s = student(call, call.str("real_name"));
            JsonObject part = new JsonObject();
            JsonArray open = new JsonArray();
            for (JsonElement e : tdtc(s).getAsJsonArray("DETAIL")) {
                if (new BigDecimal(State.str(e.getAsJsonObject(), "JYYE")).signum() > 0) {
                    open.add(e);
                }
            }
            part.add("DETAIL", open);
            TDTCService.GetPaymentInfoResponse r = new TDTCService.GetPaymentInfoResponse();
            r.split_limit_amount = State.str(tdtc(s), "split_limit_amount");
            r.resp_json = text(part);
            return r;
        });
        on("payment_order", call -> {
            State.Student s = student(call, call.str("real_name"));
            JsonObject notice = JsonParser.parseString(call.need("notice_msg", "缴费信息")).getAsJsonObject();
            JsonArray paid = notice.getAsJsonArray("DETAIL");
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : paid) {
                JsonObject fee = fee(s, State.str(e.getAsJsonObject(), "JFBH"));
                BigDecimal je = State.amount(State.str(e.getAsJsonObject(), "JE"), "缴费金额");
                if (je.compareTo(new BigDecimal(State.str(fee, "JYYE"))) > 0) {
                    throw new Fail(Fail.INVALID, "缴费金额超过应缴金额");
                }
                total = total.add(je);
            }
            if (total.signum() <= 0 || total.compareTo(State.amount(call.need("amt", "金额"), "金额")) != 0) {
                throw new Fail(Fail.INVALID, "缴费金额不符");
            }
            PayChannel channel = call.get("pay_channel", PayChannel.class);
            State.Order o = call.state.newOrder(call.customer(), PayFor.TdtcFee, channel, total.toPlainString(), "学费 " + s.name, () -> {
                for (JsonElement e : paid) {
                    JsonObject fee = fee(s, State.str(e.getAsJsonObject(), "JFBH"));
                    fee.addProperty("JYYE", State.money(new BigDecimal(State.str(fee, "JYYE"))
                            .subtract(new BigDecimal(State.str(e.getAsJsonObject(), "JE")))));
                }
            });
            TDTCService.PaymentOrderResponse r = new TDTCService.PaymentOrderResponse();
            r.resp_code = "0000";
            r.resp_msg = "成功";
            r.payment = call.state.payment(o);
            return r;
        });
    }

    /** The student with a tuition record, by account number and name (if not null), else -1. */
    private static State.Student student(Call call, String name) throws Fail {
        call.customer();
        String accountNo = call.need("account_no", "学号");
        for (State.Student s : call.state.students) {
            if (s.tdtc != null && s.account_no.equals(accountNo) && (name == null || name.equals(s.name))) {
                return s;
            }
        }
        throw new Fail(Fail.INVALID, "学生信息不存在");
    }

    private static JsonObject tdtc(State.Student s) {
        return s.tdtc;
    }

    private static JsonObject fee(State.Student s, String jfbh) {
        for (JsonElement e : s.tdtc.getAsJsonArray("DETAIL")) {
            if (State.str(e.getAsJsonObject(), "JFBH").equals(jfbh)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no fee " + jfbh);
    }

    private static String text(JsonObject part) {
        JsonObject item = new JsonObject();
        item.addProperty("PART", encode(Base64.getEncoder().encodeToString(part.toString().getBytes(StandardCharsets.UTF_8))));
        JsonArray text = new JsonArray();
        text.add(item);
        JsonObject json = new JsonObject();
        json.add("TEXT", text);
        return json.toString();
    }

    private static String encode(String s) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PART_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            StringBuilder sb = new StringBuilder();
            for (byte b : cipher.doFinal(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
