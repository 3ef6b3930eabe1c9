package stubserver.sytalor;

import com.elrevan.sytalor.bean.ThirdAccountType;
import com.elrevan.sytalor.bean.ThirdUserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obtaza.modellib.thrift.business.AccountVerifyItem;
import com.obtaza.modellib.thrift.business.Business;
import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.customer.CustomerBaseInfo;
import com.obtaza.modellib.thrift.customer.MobileStatus;
import com.obtaza.modellib.thrift.customer.Protocol;
import com.obtaza.modellib.thrift.ecard.ECardAccount;
import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.obtaza.modellib.thrift.message.AxfMessage;
import com.obtaza.modellib.thrift.resource.School;
import com.obtaza.modellib.thrift.resource.UploadFileAccess;
import com.obtaza.modellib.thrift.secure_code.VerifyFor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Fail;
import stubserver.QiniuStore;
import stubserver.State;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_common.Message;
import thrift.auto_gen.axinpay_customer.SchoolInfo;
import thrift.auto_gen.axinpay_school.SchoolFeeItem;

/**
 * Part of the stand-in server (newer side): CustomerService, LoginService, MeService and
 * MessageService.
 */
final class CustomerMethods {
    private static final Gson GSON = new Gson();

    private CustomerMethods() {
    }

    static void register(SytalorServer s) {
        s.on("getCustomer", call -> {
            JsonObject r = new JsonObject();
            r.add("customer", GSON.toJsonTree(customer(call, call.customer())));
            return r;
        });
        s.on("getRealNameQR", call -> {
            SytalorData.Wallet w = call.account().wallet;
            JsonObject realname = new JsonObject();
            realname.addProperty("name", w.name);
            realname.addProperty("id_card_no", w.idCardNo);
            realname.addProperty("status", w.realName ? "OK" : "None");
            JsonObject r = new JsonObject();
            r.add("realname", realname);
            return r;
        });
        s.on("get_protocol_by_no", call -> {
            List<String> nos = call.get("protocol_nos", new TypeToken<List<String>>() {}.getType());
            JsonObject r = new JsonObject();
            r.add("protocols", GSON.toJsonTree(protocols(call, nos)));
            return r;
        });
        s.on("commit_protocol", call -> {
            List<String> nos = call.get("protocol_nos", new TypeToken<List<String>>() {}.getType());
            if (nos == null || nos.isEmpty() || protocols(call, nos).size() != nos.size()) {
                throw new SytFail("AS0103", "协议不存在");
            }
            call.account().protocols.addAll(nos);
            return null;
        });

        // ---- signing in with a third-party account ----
        s.on("getLoginStatus", call -> {
            String mobile = mobile(call);
            JsonObject r = new JsonObject();
            MobileStatus status = frozen(call, mobile) ? MobileStatus.BeenFrozen
                    : call.state.customer(mobile) != null ? MobileStatus.OK : MobileStatus.NotRegistered;
            r.addProperty("status", status.name());
            return r;
        });
        s.on("getVerCode", call -> {
            String mobile = mobile(call);
            VerifyFor verifyFor = VerifyFor.valueOf(call.need("verify_for", "验证码用途"));
            boolean registered = call.state.customer(mobile) != null;
            if (verifyFor == VerifyFor.Register && registered) {
                throw new SytFail("AS1102", "该手机号已注册");
            }
            if (verifyFor == VerifyFor.BindThirdAccount && !registered) {
                throw new SytFail("AS1101", "该手机号未注册");
            }
            call.state.sendSmsCode(mobile);
            return null;
        });
        s.on("bind_third_party_account", call -> {
            String mobile = mobile(call);
            State.Customer c = call.state.customer(mobile);
            if (c == null) {
                throw new SytFail("AS1101", "该手机号未注册");
            }
            checkSmsCode(call, mobile);
            return signIn(call, c, call.need("token", "授权信息"));
        });
        s.on("register_bind_third_party_account", call -> {
            String mobile = mobile(call);
            if (call.state.customer(mobile) != null) {
                throw new SytFail("AS1102", "该手机号已注册");
            }
            checkSmsCode(call, mobile);
            String password = call.need("password", "密码");
            if (password.length() < 6) {
                throw new SytFail("AS1103", "密码不能少于6位");
            }
            String token = call.need("token", "授权信息");
            State.Customer c = call.state.newCustomer(mobile, call.str("attribute_code"));
            call.data.account(c).password = password;
            return signIn(call, c, token);
        });
        s.on("get_third_party_user_info", call -> {
            List<ThirdUserInfo> list = new ArrayList<>();
            for (Map.Entry<ThirdAccountType, String> e : call.account().thirds.entrySet()) {
                ThirdUserInfo info = new ThirdUserInfo();
                info.account_type = e.getKey();
                info.nick_name = e.getValue();
                list.add(info);
            }
            JsonObject r = new JsonObject();
            r.add("user_info", GSON.toJsonTree(list));
            return r;
        });
        s.on("get_ali_authorization_param", call -> {
            SytalorData.Account a = call.account();
            JsonObject r = new JsonObject();
            r.addProperty("ali_param", "apiname=com.alipay.account.auth&app_name=mc&biz_type=openservice&product_id=APP_FAST_LOGIN"
                    + "&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + a.registSerial + call.data.serial());
            return r;
        });
        s.on("center_bind_wx_account", call -> bindThird(call, ThirdAccountType.wx, "微信用户"));
        s.on("center_bind_ali_account", call -> bindThird(call, ThirdAccountType.ali, "支付宝用户"));
        s.on("unbind_third_party_account", call -> {
            State.Customer c = call.customer();
            ThirdAccountType type = ThirdAccountType.valueOf(call.need("unbind_for", "账号类型"));
            if (call.data.account(c).thirds.remove(type) == null) {
                throw new SytFail("AS1105", "未绑定该账号");
            }
            return login(call, c, call.sessionId());
        });

        // ---- the me tab ----
        s.on("getQiNiuAccess", call -> {
            State.Customer c = call.customer();
            String purpose = call.need("purpose", "用途");
            String ext = call.need("ext", "文件类型");
            int number = call.integer("file_number", 1);
            if (number < 1 || number > 9) {
                throw new SytFail("AS0104", "文件数量无效");
            }
            List<UploadFileAccess> accesses = new ArrayList<>();
            for (int i = 0; i < number; i++) {
                UploadFileAccess access = new UploadFileAccess();
                access.key = purpose + "/" + c.mobile + "/" + call.data.serial() + "." + ext;
                access.uptoken = QiniuStore.uptoken(access.key);
                access.access_url = call.state.server + "/files/" + access.key;
                accesses.add(access);
            }
            JsonObject r = new JsonObject();
            r.add("accesses", GSON.toJsonTree(accesses));
            return r;
        });

        // ---- messages and advertises ----
        s.on("getMsg", call -> {
            State.Customer c = call.customer();
            List<Message> all = new ArrayList<>(call.state.messages);
            all.addAll(c.messages);
            Collections.sort(all, (a, b) -> String.valueOf(b.timestamp).compareTo(String.valueOf(a.timestamp)));
            int size = Math.max(1, call.integer("page_size", 10));
            int from = Math.max(0, call.integer("page_index", 0)) * size;
            List<AxfMessage> page = new ArrayList<>();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                AxfMessage m = new AxfMessage();
                m.id = all.get(i).message_id;
                m.title = all.get(i).title;
                m.time = all.get(i).timestamp != null ? all.get(i).timestamp.replaceAll("\\D", "") : null;
                page.add(m);
            }
            JsonObject r = new JsonObject();
            r.add("messages", GSON.toJsonTree(page));
            return r;
        });
        s.on("getAdvertises", call -> {
            JsonElement list = call.data.seed.getAsJsonObject("advertises").get(call.need("advertise_position", "广告位"));
            JsonObject r = new JsonObject();
            r.add("advertises", list != null ? list : new JsonArray());
            return r;
        });
    }

    /** The customer as the newer screens read it. */
    static Customer customer(SytCall call, State.Customer c) {
        SytalorData.Account a = call.data.account(c);
        Customer r = new Customer();
        r.mobile = c.mobile;
        SchoolInfo info = call.state.school(c.schoolCode);
        if (info != null) {
            School school = new School();
            school.code = info.code;
            school.name = info.name;
            school.quanpin = info.quanpin;
            school.logo = info.logo_url;
            school.city_code = info.city_code;
            school.city_name = info.city_info != null ? info.city_info.name : null;
            r.school = school;
        }
        State.Student student = c.accounts.get(BusinessAccountType.School);
        CustomerBaseInfo base = new CustomerBaseInfo();
        base.mobile = c.mobile;
        base.nickname = c.base.nickname;
        base.name = student != null ? student.name : a.feeStudent != null ? a.feeStudent.name : null;
        base.regist_serial = a.registSerial;
        base.protocol = protocols(call, new ArrayList<>(a.protocols));
        r.base_info = base;
        r.ecard_account = ecardAccount(student);
        r.fee_account = feeAccount(call, a.feeStudent);
        r.is_could_cancel = true;
        r.businesses = GSON.fromJson(call.data.seed.get("businesses"), new TypeToken<List<Business>>() {}.getType());
        return r;
    }

    static ECardAccount ecardAccount(State.Student student) {
        ECardAccount account = new ECardAccount();
        account.type = "ECard";
        account.status = student != null ? "OK" : "NotOpened";
        account.need_password = true;
        AccountVerifyItem item = new AccountVerifyItem();
        item.name = "account_no";
        item.title = "学号";
        item.hint = "请输入学号";
        item.type = "text";
        item.max_length = 20;
        account.account_no_verify_config = item;
        if (student != null) {
            account.name = student.name;
            account.account_no = student.account_no;
            account.name_verified = true;
        }
        return account;
    }

    static FeeAccount feeAccount(SytCall call, State.Student student) {
        FeeAccount account = new FeeAccount();
        account.status = student != null ? "OK" : "NotOpened";
        account.open_fee_account_hint = "请输入学校登记的学生信息";
        account.new_student_fee_hint = "新生请使用考生号认证";
        account.new_stu_verify_config = GSON.fromJson(call.data.seed.get("fee_verify_config"), AccountVerifyItem.class);
        if (student != null) {
            account.name = student.name;
            account.student_no = student.account_no;
            account.id_card_no = student.id_card;
            account.new_student_no = student.new_student_no;
            account.id_card_verified = true;
            for (SchoolFeeItem item : student.feeitems) {
                account.support_required_fee |= Boolean.TRUE.equals(item.is_priority);
            }
        }
        return account;
    }

    private static List<Protocol> protocols(SytCall call, List<String> nos) {
        List<Protocol> list = new ArrayList<>();
        if (nos == null) {
            return list;
        }
        for (JsonElement e : call.data.seed.getAsJsonArray("protocols")) {
            Protocol p = GSON.fromJson(e, Protocol.class);
            if (nos.contains(p.protocol_no)) {
                list.add(p);
            }
        }
        return list;
    }

    private static String mobile(SytCall call) throws SytFail {
        String mobile = call.need("mobile", "手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new SytFail("AS1100", "手机号格式不正确");
        }
        return mobile;
    }

    private static boolean frozen(SytCall call, String mobile) {
        for (JsonElement e : call.data.seed.getAsJsonArray("frozen_mobiles")) {
            if (e.getAsString().equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    private static void checkSmsCode(SytCall call, String mobile) throws SytFail {
        try {
            call.state.checkSmsCode(mobile, call.str("security_code"));
        } catch (Fail f) {
            throw new SytFail("AS1104", f.getMessage());
        }
    }

    /**
     * Links the third-party account of the token to the customer and signs it in. The token's
     * prefix names the platform ("ali..." Alipay, else WeChat).
     */
    private static JsonObject signIn(SytCall call, State.Customer c, String token) {
        ThirdAccountType type = token.startsWith("ali") ? ThirdAccountType.ali : ThirdAccountType.wx;
        call.data.account(c).thirds.put(type, nick(type == ThirdAccountType.ali ? "支付宝用户" : "微信用户", token));
        return login(call, c, call.state.newSession(c));
    }

    private static JsonObject bindThird(SytCall call, ThirdAccountType type, String name) throws SytFail {
        State.Customer c = call.customer();
        String code = call.need("code", "授权码");
        SytalorData.Account a = call.data.account(c);
        if (a.thirds.containsKey(type)) {
            throw new SytFail("AS1106", "已绑定该账号");
        }
        a.thirds.put(type, nick(name, code));
        return login(call, c, call.sessionId());
    }

    private static String nick(String name, String id) {
        return name + (id.length() > 4 ? id.substring(id.length() - 4) : id);
    }

    private static JsonObject login(SytCall call, State.Customer c, String session) {
        JsonObject r = new JsonObject();
        r.add("customer", GSON.toJsonTree(customer(call, c)));
        r.addProperty("session", session);
        return r;
    }
}
