/*
 * Runs DoAxfRequestTask with a getCustomer request against the test server to check how it handles
 * session errors. runGetCustomer executes the task, blocks up to 20 seconds for its result, then
 * idles the main looper so everything the task posts there, such as session updates and started
 * activities, has happened before the asserts. The signIn helper writes the user name and session
 * straight into the User and Session singletons, which hold the signed-in state the task starts
 * from.
 */
package com.elrevan.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elrevan.Session;
import com.elrevan.app.AXApplication;
import com.elrevan.types.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stubserver.State;
import stubserver.TestServer;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.mobile.CustomerMessageFactory;

@RunWith(RobolectricTestRunner.class)
public class DoAxfRequestTaskTest {
    /**
     * The server state returned by TestServer.reset(), used to create customers and sessions and
     * to check which sessions the server knows.
     */
    private State state;
    private Activity activity;

    @Before
    public void setUp() {
        state = TestServer.reset();
        // A plain Activity is enough as the task's context; its shadow records any activity the
        // task starts, such as the relogin action.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CustomerService.GetCustomerResponse runGetCustomer() throws Exception {
        // Each call of doRequest builds a new base request, so a repeated call after a fresh login
        // is not tied to the first request object.
        DoAxfRequestTask<CustomerService.GetCustomerResponse> task = new DoAxfRequestTask<CustomerService.GetCustomerResponse>(activity) {
            @Override
            protected CustomerService.GetCustomerResponse doRequest(Object... args) throws Throwable {
                return new CustomerService().getCustomer(newExecuter(CustomerService.GetCustomerResponse.class),
                        new CustomerMessageFactory().createBaseRequest(getContext()));
            }
        };
        task.execute();
        // get blocks the test thread until the background work ends; the timeout throws instead of
        // letting the test hang.
        CustomerService.GetCustomerResponse resp = task.get(20, TimeUnit.SECONDS);
        // Idling afterwards runs whatever the task posted to the main thread, where a relogin
        // activity gets started.
        shadowOf(Looper.getMainLooper()).idle();
        return resp;
    }

    private void signIn(String mobile, String sessionId) {
        User.getInstance().setLoginUserName(mobile);
        Session.getInstance().setId(sessionId);
        Session.getInstance().setState(Session.State.OK);
    }

    /** 101: the task logs in again with the device's code, keeps the new session and retries. */
    @Test
    public void outOfDateSessionLogsInAgainAndRetries() throws Exception {
        // The customer is registered with this device's uuid, which lets the task log in again by
        // itself; the session is then expired so the server answers with 101.
        State.Customer c = state.newCustomer("13800000008", AXApplication.app().uuid());
        String old = state.newSession(c);
        state.expireSession(old);
        signIn(c.mobile, old);

        CustomerService.GetCustomerResponse resp = runGetCustomer();

        assertNotNull(resp);
        assertEquals("13800000008", resp.info.base_info.mobile);
        // A new id that the server knows shows the task replaced the expired session instead of
        // repeating the request with it.
        assertNotEquals(old, Session.getInstance().getId());
        assertTrue(state.sessions.containsKey(Session.getInstance().getId()));
        assertEquals(Session.State.OK, Session.getInstance().getState());
    }

    /** 102, or an auto login the server refuses: the task asks for the sign-in screen. */
    @Test
    public void invalidSessionAsksForSignIn() throws Exception {
        // An id the server never issued gives 102: the result is null, the session is marked
        // Invalid and the relogin action is started.
        signIn("13800000007", "no-such-session");
        assertNull(runGetCustomer());
        assertEquals(Session.State.Invalid, Session.getInstance().getState());
        assertEquals("com.elrevan.action.relogin", shadowOf(activity).getNextStartedActivity().getAction());

        // An expired session whose customer is bound to another device: the automatic login with
        // this device's code is refused and ends in the same relogin request.
        State.Customer c = state.newCustomer("13800000006", "another-device");
        String old = state.newSession(c);
        state.expireSession(old);
        signIn(c.mobile, old);
        assertNull(runGetCustomer());
        assertEquals("com.elrevan.action.relogin", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
