package stubserver.sytalor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtaza.modellib.thrift.ecard.ECard;
import com.obtaza.modellib.thrift.fee.Fee;
import com.obtaza.modellib.thrift.fee.SubFee;
import com.obtaza.modellib.thrift.ocp.AxfQRPayAccount;
import com.obtaza.modellib.thrift.ocp.CredentialType;
import com.obtaza.modellib.thrift.payment.BankLimit;
import com.obtaza.modellib.thrift.payment.PayLimit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.State;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_school.ECardStatus;
import thrift.auto_gen.axinpay_school.SchoolFeeItem;
import thrift.auto_gen.axinpay_school.SchoolFeeItemExt;

/**
 * Part of the stand-in server (newer side): the identity checks that open the campus-card, fee and
 * QR-pay accounts and the opened campus card (EcardService, FeeService, AxfQRPayService), and PaymentService, UPQRService.
 * A student already bound to another mobile answers AD0306 (campus card) or AD0307 (fees) with that
 * mobile, so the app can offer to sign in with it.
 */
final class BusinessMethods {
    private static final Gson GSON = new Gson();

    private BusinessMethods() {
    }

    static void register(SytalorServer s) {
        s.on("openEcard", call -> {
            State.Customer c = call.customer();
            State.Student student = student(call, c, "account_no", call.need("account_no", "学号"), call.need("name", "姓名"));
            if (student.ecard == null) {
                throw new SytFail("AS1503", "该学生尚未开通饭卡");
            }
            if (!student.ecard.password.equals(call.need("password", "饭卡密码"))) {
                throw new SytFail("AS1504", "饭卡密码错误");
            }
            State.Customer other = call.state.boundTo(student, BusinessAccountType.School);
            if (other != null && other != c) {
                JsonObject r = SytalorServer.outcome("AD0306", "该身份已与其他手机号关联");
                r.addProperty("mobile", other.mobile);
                return r;
            }
            c.accounts.put(BusinessAccountType.School, student);
            c.ecardPasswordVerified = true;
            if (c.schoolCode == null) {
                c.schoolCode = student.school_code;
            }
            JsonObject r = new JsonObject();
            r.add("account", GSON.toJsonTree(CustomerMethods.ecardAccount(student)));
            r.add("ecard", GSON.toJsonTree(ecard(c, student)));
            return r;
        });
        s.on("getEcard", call -> {
            State.Customer c = call.customer();
            State.Student student = c.accounts.get(BusinessAccountType.School);
            if (student == null || student.ecard == null) {
                throw new SytFail("AS1505", "尚未开通饭卡账户");
            }
            JsonObject r = new JsonObject();
            r.add("ecard", GSON.toJsonTree(ecard(c, student)));
            return r;
        });
        s.on("openFeeAccount", call -> {
            String name = call.need("name", "姓名");
            String idCard = call.str("id_card_no");
            State.Customer c = call.customer();
            State.Student student = idCard != null ? student(call, c, "id_card", idCard, name)
                    : student(call, c, "account_no", call.need("student_no", "学号"), name);
            return openFee(call, c, student);
        });
        s.on("getNewStudentFees", call -> {
            State.Customer c = call.customer();
            State.Student student = student(call, c, "new_student_no", call.need("new_student_no", "考生号"), call.need("name", "姓名"));
            return openFee(call, c, student);
        });

        s.on("get_account_info", call -> {
            JsonObject r = new JsonObject();
            r.add("account", GSON.toJsonTree(ocpAccount(call, call.customer())));
            return r;
        });
        s.on("get_customer_types", call -> {
            State.Customer c = call.customer();
            student(call, c, "account_no", call.need("student_no", "学号"), null);
            JsonObject r = new JsonObject();
            r.add("customer_types", call.data.seed.get("customer_types"));
            return r;
        });
        s.on("open_account", call -> {
            State.Customer c = call.customer();
            SytalorData.Account a = call.data.account(c);
            State.Student student;
            try {
                student = student(call, c, "account_no", call.need("student_no", "学号"), call.need("name", "姓名"));
            } catch (SytFail f) {
                throw new SytFail("AS0116", "身份信息不匹配");
            }
            JsonObject credential = call.get("credential_info", JsonObject.class);
            String credentialType = credential != null ? SytalorData.str(credential, "type_code") : null;
            String credentialNo = credential != null ? SytalorData.str(credential, "account") : null;
            if (credential != null && !String.valueOf(credentialNo).equals(student.field("id_card".equals(credentialType) ? "id_card" : "new_student_no"))) {
                throw new SytFail("AS0116", "身份信息不匹配");
            }
            String type = call.str("cust_type_id");
            JsonElement known = call.data.seed.getAsJsonObject("student_types").get(student.school_code + "/" + student.account_no);
            if (type == null && known == null) {
                throw new SytFail("AS1608", "请选择您的身份类型");
            }
            if (type != null && !call.data.seed.get("customer_types").toString().contains("\"id\":\"" + type + "\"")) {
                throw new SytFail("AS1609", "身份类型无效");
            }
            for (SytalorData.Account other : call.data.accounts()) {
                if (other != a && other.ocpStudent == student) {
                    throw new SytFail("AS1607", "该学生已由其他手机号开通");
                }
            }
            a.ocpStudent = student;
            a.ocpCustomerType = type != null ? type : known.getAsString();
            a.ocpCredentialType = credentialType;
            a.ocpCredentialNo = credentialNo;
            JsonObject r = new JsonObject();
            r.add("account", GSON.toJsonTree(ocpAccount(call, c)));
            return r;
        });

        s.on("getPaymentConfig", call -> {
            JsonObject r = new JsonObject();
            r.add("config", GSON.toJsonTree(call.account().config));
            return r;
        });
        s.on("setPinFree", call -> {
            SytalorData.Account a = call.account();
            boolean pinFree = call.bool("pin_free");
            String amount = call.str("pin_free_amount");
            if (pinFree && (amount == null || !call.data.seed.get("pin_free_amounts").toString().contains("\"" + amount + "\"") || "0".equals(amount))) {
                throw new SytFail("AS1701", "免密金额无效");
            }
            a.config.pin_free = pinFree;
            a.config.pin_free_amount = pinFree ? amount : "0";
            return null;
        });
        s.on("bankLimit", call -> {
            PayLimit limit = new PayLimit();
            limit.bank_infos = new ArrayList<>();
            for (JsonElement e : call.state.config.getAsJsonObject("trade_limit").getAsJsonArray("bank_ifnos")) {
                limit.bank_infos.add(GSON.fromJson(e, BankLimit.class));
            }
            JsonObject r = new JsonObject();
            r.add("limit", GSON.toJsonTree(limit));
            return r;
        });
        s.on("get_pay_methods", call -> {
            call.customer();
            JsonObject r = new JsonObject();
            r.add("pay_methods", call.data.seed.get("pay_methods"));
            return r;
        });
    }

    /** The campus card; NeedPassword reads OK once the card password was verified this session. */
    private static ECard ecard(State.Customer c, State.Student student) {
        ECard ecard = new ECard();
        ecard.student_name = student.name;
        ecard.student_no = student.account_no;
        ecard.card_no = student.ecard.card_no;
        ecard.card_balance = String.valueOf(student.ecard.balance);
        ecard.status = String.valueOf(student.ecard.status == ECardStatus.NeedPassword && c.ecardPasswordVerified
                ? ECardStatus.OK : student.ecard.status);
        return ecard;
    }

    /**
     * The student of the customer's school (any school while it has none) whose field has this
     * value and, unless name is null, this name; else AS1502.
     */
    private static State.Student student(SytCall call, State.Customer c, String field, String value, String name) throws SytFail {
        for (State.Student s : call.state.students) {
            if ((c.schoolCode == null || c.schoolCode.equals(s.school_code)) && value.equals(s.field(field))
                    && (name == null || name.equals(s.name))) {
                return s;
            }
        }
        throw new SytFail("AS1502", "学生信息不正确，请核对后重试");
    }

    private static JsonObject openFee(SytCall call, State.Customer c, State.Student student) {
        SytalorData.Account a = call.data.account(c);
        for (SytalorData.Account other : call.data.accounts()) {
            if (other != a && other.feeStudent == student) {
                JsonObject r = SytalorServer.outcome("AD0307", "该身份已与其他手机号关联");
                r.addProperty("mobile", other.mobile);
                return r;
            }
        }
        a.feeStudent = student;
        List<Fee> fees = new ArrayList<>();
        for (SchoolFeeItem item : student.feeitems) {
            fees.add(fee(item, student.feeChannels));
        }
        JsonObject r = new JsonObject();
        r.add("account", GSON.toJsonTree(CustomerMethods.feeAccount(call, student)));
        r.add("fees", GSON.toJsonTree(fees));
        r.addProperty("mobile", c.mobile);
        r.addProperty("pay_limit_hint", "单笔限额" + call.state.config.getAsJsonObject("trade_limit").get("trade_limit_amt").getAsString() + "元");
        return r;
    }

    private static Fee fee(SchoolFeeItem item, Map<String, String> channels) {
        Fee fee = new Fee();
        fee.id = item.id;
        fee.title = item.name;
        fee.amount = item.amount;
        fee.min_pay_amount = Boolean.TRUE.equals(item.split_able) ? item.split_min_amount : item.amount;
        fee.info = item.more_info;
        fee.start_date = item.start_date;
        fee.end_date = item.end_date;
        fee.is_priority = item.is_priority;
        fee.is_locked = item.is_locked;
        fee.group_type = item.group_type != null ? item.group_type.name() : null;
        fee.business_channel = channels.get(item.id);
        fee.subfees = new ArrayList<>();
        if (item.exts != null) {
            for (SchoolFeeItemExt ext : item.exts) {
                SubFee sub = new SubFee();
                sub.id = ext.id;
                sub.title = ext.name;
                sub.amount = ext.amount;
                sub.total_amount = ext.amount;
                sub.business_channel = channels.get(ext.id);
                fee.subfees.add(sub);
            }
        }
        return fee;
    }

    /** The QR-pay account; before it is opened, what the customer's campus-card binding knows. */
    static AxfQRPayAccount ocpAccount(SytCall call, State.Customer c) {
        SytalorData.Account a = call.data.account(c);
        AxfQRPayAccount account = new AxfQRPayAccount();
        account.supported_credential_type = new ArrayList<>();
        for (JsonElement e : call.data.seed.getAsJsonArray("credential_types")) {
            account.supported_credential_type.add(GSON.fromJson(e, CredentialType.class));
        }
        State.Student student = a.ocpStudent != null ? a.ocpStudent : c.accounts.get(BusinessAccountType.School);
        account.status = a.ocpStudent != null ? "OK" : "NotOpened";
        if (a.ocpStudent != null) {
            account.account = "Q" + c.mobile;
            account.credential_type = a.ocpCredentialType;
            account.credential_no = a.ocpCredentialNo;
            account.id_card_verified = a.ocpCredentialNo != null;
        }
        if (student != null) {
            account.name = student.name;
            account.student_no = student.account_no;
            account.name_verified = true;
        }
        return account;
    }
}
