package stubserver.thrift;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Call;
import stubserver.Fail;
import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_business.AccountInfoItem;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_business.BusinessService;

/**
 * Part of the stand-in server: BusinessService: opening a business account binds the customer to
 * the student of his school whose records match the form (school_setup.json "verify_items");
 * migrating takes a binding over from another number; updating binds another student; get/set
 * data keep small values per customer and business.
 */
public class BusinessServiceHandler extends ServiceHandler {
    public BusinessServiceHandler() {
        on("open_business_account", call -> {
            State.Customer c = call.customer();
            BusinessAccountType type = type(call);
            State.Student s = matching(call, c);
            State.Customer other = call.state.boundTo(s, type);
            if (other != null && other != c) {
                throw new Fail(Fail.SERVER, "该学生账号已存在绑定关系");
            }
            c.accounts.put(type, s);
            BusinessService.OpenBusinessAccountResponse r = new BusinessService.OpenBusinessAccountResponse();
            r.account = call.state.businessAccount(c, type);
            return r;
        });
        on("migrate_account", call -> {
            State.Customer c = call.customer();
            BusinessAccountType type = type(call);
            State.Student s = matching(call, c);
            smsIfImportant(call, c, type);
            // the old number is asked for (and checked) for important accounts only, as the app does
            boolean important = call.state.businessAccount(c, type).is_important_account;
            State.Customer old = important ? call.state.customer(call.need("old_mobile", "原手机号")) : call.state.boundTo(s, type);
            if (important && (old == null || old.accounts.get(type) != s)) {
                throw new Fail(Fail.INVALID, "原手机号未绑定该学生账号");
            }
            if (old != null) {
                old.accounts.remove(type);
            }
            c.accounts.put(type, s);
            BusinessService.MigrateAccountResponse r = new BusinessService.MigrateAccountResponse();
            r.account = call.state.businessAccount(c, type);
            return r;
        });
        on("update_account", call -> {
            State.Customer c = call.customer();
            BusinessAccountType type = type(call);
            State.Student current = c.accounts.get(type);
            if (current != null && current.ecard != null && current.ecard.password != null && !c.ecardPasswordVerified) {
                throw new Fail(-4, "请先验证饭卡密码");
            }
            smsIfImportant(call, c, type);
            State.Student s = matching(call, c);
            State.Customer other = call.state.boundTo(s, type);
            if (other != null && other != c) {
                throw new Fail(Fail.SERVER, "该学生账号已存在绑定关系");
            }
            c.accounts.put(type, s);
            BusinessService.UpdateAccountResponse r = new BusinessService.UpdateAccountResponse();
            r.account = call.state.businessAccount(c, type);
            return r;
        });
        on("get_data", call -> {
            State.Customer c = call.customer();
            String business = call.need("business_name", "业务");
            List<String> keys = call.get("keys", new TypeToken<List<String>>() {}.getType());
            BusinessService.GetGataResponse r = new BusinessService.GetGataResponse();
            r.datas = new HashMap<>();
            for (String key : keys != null ? keys : List.<String>of()) {
                String value = c.data.get(business + "/" + key);
                if (value != null) {
                    r.datas.put(key, value);
                }
            }
            return r;
        });
        on("set_data", call -> {
            State.Customer c = call.customer();
            String business = call.need("business_name", "业务");
            Map<String, String> datas = call.get("datas", new TypeToken<Map<String, String>>() {}.getType());
            if (datas != null) {
                datas.forEach((k, v) -> c.data.put(business + "/" + k, v));
            }
            return null;
        });
    }

    private static BusinessAccountType type(Call call) throws Fail {
        BusinessAccountType type = call.get("account_type", BusinessAccountType.class);
        if (type == null) {
            throw new Fail(Fail.INVALID, "账户类型无效");
        }
        return type;
    }

    /** The student of the customer's school whose records hold every value of the form. */
    private static State.Student matching(Call call, State.Customer c) throws Fail {
        List<AccountInfoItem> info = call.get("info", new TypeToken<List<AccountInfoItem>>() {}.getType());
        if (info == null || info.isEmpty()) {
            throw new Fail(Fail.INVALID, "请输入学生信息");
        }
        for (State.Student s : call.state.students) {
            boolean match = s.school_code.equals(c.schoolCode);
            for (AccountInfoItem item : info) {
                if (item.value == null || item.value.isEmpty()) {
                    throw new Fail(Fail.INVALID, "请输入" + item.title);
                }
                match &= item.value.equals(s.field(item.name));
            }
            if (match) {
                return s;
            }
        }
        throw new Fail(Fail.INVALID, "学生信息不匹配");
    }

    private static void smsIfImportant(Call call, State.Customer c, BusinessAccountType type) throws Fail {
        if (call.state.businessAccount(c, type).is_important_account) {
            call.state.checkSmsCode(c.mobile, call.str("sms_securitycode"));
        }
    }
}
