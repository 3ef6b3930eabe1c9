package stubserver.thrift;

import stubserver.Fail;
import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_customer.CustomerBaseInfo;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.auto_gen.axinpay_customer.SchoolInfo;

/**
 * Part of the stand-in server: CustomerService (sign-up by SMS code, sessions, the customer's
 * details and school).
 */
public class CustomerServiceHandler extends ServiceHandler {
    public CustomerServiceHandler() {
        on("signup_mobile", call -> {
            String mobile = call.need("mobile", "手机号");
            call.state.checkSmsCode(mobile, call.str("sms_securitycode"));
            State.Customer c = call.state.customer(mobile);
            if (c == null) {
                c = call.state.newCustomer(mobile, call.str("attribute_code"));
            }
            c.attributeCode = call.str("attribute_code");
            CustomerService.SignupMobileResponse r = new CustomerService.SignupMobileResponse();
            r.session_id = call.state.newSession(c);
            r.info = call.state.customerInfo(c);
            return r;
        });
        on("auto_login", call -> {
            State.Customer c = call.state.customer(call.need("mobile", "手机号"));
            if (c == null || c.attributeCode == null || !c.attributeCode.equals(call.str("attribute_code"))) {
                throw new Fail(Fail.SESSION_INVALID, "请重新登录");
            }
            CustomerService.AutoLoginResponse r = new CustomerService.AutoLoginResponse();
            r.session_id = call.state.newSession(c);
            return r;
        });
        on("logout", call -> {
            call.customer();
            call.state.sessions.remove(call.sessionId());
            return null;
        });
        on("get_mobile_status", call -> {
            State.Customer c = call.state.customer(call.need("mobile", "手机号"));
            CustomerService.GetMobileStatusResponse r = new CustomerService.GetMobileStatusResponse();
            r.is_registed = c != null;
            r.is_binded = c != null && c.accounts.containsKey(BusinessAccountType.School);
            return r;
        });
        on("get_school", call -> {
            SchoolInfo school = call.state.school(call.need("school_code", "学校"));
            if (school == null) {
                throw new Fail(Fail.INVALID, "学校不存在");
            }
            CustomerService.GetSchoolResponse r = new CustomerService.GetSchoolResponse();
            r.school = school;
            return r;
        });
        on("commit_customer", call -> {
            State.Customer c = call.customer();
            CustomerBaseInfo info = call.get("info", CustomerBaseInfo.class);
            String schoolCode = call.str("school_code");
            if (schoolCode != null && !schoolCode.equals(c.schoolCode)) {
                if (call.state.school(schoolCode) == null) {
                    throw new Fail(Fail.INVALID, "学校不存在");
                }
                // a student account of the former school does not go along
                c.schoolCode = schoolCode;
                c.accounts.clear();
            }
            if (info != null) {
                if (info.nickname != null) {
                    c.base.nickname = info.nickname;
                }
                if (info.sexual != null) {
                    c.base.sexual = info.sexual;
                }
                if (info.head_url != null) {
                    c.base.head_url = info.head_url;
                }
            }
            return null;
        });
        on("get_customer", call -> {
            CustomerService.GetCustomerResponse r = new CustomerService.GetCustomerResponse();
            r.info = call.state.customerInfo(call.customer());
            return r;
        });
        on("modify_mobile", call -> {
            State.Customer c = call.customer();
            String mobile = call.need("new_mobile", "新手机号");
            call.state.checkSmsCode(mobile, call.str("sms_securitycode"));
            if (call.state.customer(mobile) != null) {
                throw new Fail(Fail.INVALID, "该手机号已注册");
            }
            call.state.customers.remove(c.mobile);
            for (State.Session s : call.state.sessions.values()) {
                if (s.mobile.equals(c.mobile)) {
                    s.mobile = mobile;
                }
            }
            for (State.Order o : call.state.orders.values()) {
                if (o.mobile.equals(c.mobile)) {
                    o.mobile = mobile;
                }
            }
            c.mobile = mobile;
            c.base.mobile = mobile;
            call.state.customers.put(mobile, c);
            return null;
        });
    }
}
