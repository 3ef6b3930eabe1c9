package thrift.static_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.elrevan.secure.Secure;

import net.jalvaria.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.mobile.CustomerMessageFactory;

@RunWith(RobolectricTestRunner.class)
public class ExecutorTest {
    private State state;
    private Application app;

    @Before
    public void setUp() {
        // This must run before any service class loads ServiceConstants, because it sets the URL
        // root that class reads only once.
        state = TestServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The app's own sign-up: an SMS code from the stand-in, then a session for it. */
    @Test
    public void signUpThroughExecutorGetsSessionFromStandIn() throws Exception {
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(app);
        // Sign-up and the SMS request are made before there is any session.
        req.session_id = null;
        new CommonService().sendSmsSecuritycode(new Executor<CommResponse>(CommResponse.class), req, "13800000009");
        String code = state.smsCodes.get("13800000009");

        CustomerService.SignupMobileResponse resp = new CustomerService().signupMobile(
                new Executor<CustomerService.SignupMobileResponse>(CustomerService.SignupMobileResponse.class),
                req, "13800000009", code, "device-1");

        // A result code of 0 means success, and the returned session is one the server now holds,
        // tied to this mobile number.
        assertEquals(Integer.valueOf(0), resp.base.result_code);
        assertNotNull(resp.session_id);
        assertTrue(state.sessions.containsKey(resp.session_id));
        assertEquals("13800000009", resp.info.base_info.mobile);
    }

    @Test
    public void wrongSmsCodeAndUnknownSessionAreRefused() throws Exception {
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(app);
        req.session_id = null;
        try {
            new CustomerService().signupMobile(new Executor<CustomerService.SignupMobileResponse>(
                    CustomerService.SignupMobileResponse.class), req, "13800000009", "0000x", "device-1");
            fail("signed up without the SMS code");
        } catch (Executor.ParseResponseErrorException e) {
            // A wrong SMS code is raised by Executor as an exception with code -1.
            assertEquals(-1, e.getCode());
        }
        req.session_id = "no-such-session";
        try {
            new CustomerService().getCustomer(new Executor<CustomerService.GetCustomerResponse>(
                    CustomerService.GetCustomerResponse.class), req);
            fail("answered an unknown session");
        } catch (Executor.ParseResponseErrorException e) {
            // An unknown session gets its own code, SESSION_INVALID, apart from the general -1.
            assertEquals(Executor.ParseResponseErrorException.SESSION_INVALID, e.getCode());
        }
    }

    @Test
    public void replyIsParsedOnlyWithItsSignature() throws Exception {
        Executor<CustomerService.AutoLoginResponse> executor = new Executor<>(CustomerService.AutoLoginResponse.class);
        String json = "{\"base\":{\"result_code\":0,\"result_desc\":\"OK\"},\"session_id\":\"s1\"}";
        // The signature covers the JSON's UTF-8 bytes, is made with Secure, and is written as hex,
        // the form parseResponse checks.
        String sign = Util.byte2HexStr(new Secure().signMessage(json.getBytes("UTF-8")));

        assertEquals("s1", executor.parseResponse(reply(json, sign)).session_id);
        try {
            // Swapping s1 for s2 keeps the old signature, so the check fails and an exception is
            // thrown instead of a parsed reply.
            executor.parseResponse(reply(json.replace("s1", "s2"), sign));
            fail("a reply with a wrong signature was taken");
        } catch (Executor.ParseResponseErrorException e) {
            assertEquals("Signature error", e.getMessage());
        }
    }

    private static String reply(String json, String sign) throws Exception {
        // Builds a form-encoded reply, json=...&sign=..., with both values URL-encoded as UTF-8.
        return "json=" + URLEncoder.encode(json, "UTF-8") + "&sign=" + URLEncoder.encode(sign, "UTF-8");
    }
}
