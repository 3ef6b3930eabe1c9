/*
 * Tests the request path the fee screens use. A presenter or a direct service call goes through
 * the API factory to the test server, and BaseSubscriber maps the answer onto a recording view.
 * The cases are a fee account opened successfully, a student bound to another mobile coming back
 * through the failure callback, and a refused request becoming an ApiException whose message shows
 * as both the view's error and a toast. The last case is an unknown session, which gives 9006,
 * starts the relogin action and marks the session invalid. Answers arrive from another thread, so
 * each test polls the main looper until a recorded value is set.
 */
package com.elrevan.sytalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elrevan.Session;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.app.fee.auth.AuthChannel;
import com.elrevan.sytalor.app.fee.auth.FeeAuthContract;
import com.elrevan.sytalor.app.fee.auth.FeeAuthPresenter;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.obtaza.modellib.service.FeeService;
import com.obtaza.modellib.thrift.fee.FeeAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stubserver.State;
import stubserver.TestServer;
import stubserver.sytalor.SytalorServer;

/**
 * A service call of the newer screens through ApiFactory, the stand-in server and BaseSubscriber,
 * as FeeAuthPresenter makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {
    private State state;
    private Activity activity;
    private RecordingView view;

    @Before
    public void setUp() {
        state = TestServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any customer cached in the global data, so each test starts without one.
        GlobalData.get().setCustomer(null);
        view = new RecordingView();
    }

    private State.Customer signIn(String mobile) {
        // The customer is created with no school code; signing in means putting a new server
        // session into the app's session holder.
        State.Customer c = state.newCustomer(mobile, null);
        App.mSession.setSession(state.newSession(c));
        return c;
    }

    /**
     * Polls at most 3000 times with 20 ms sleeps (3000 × 20 ms = 60 s), idling the main looper so
     * that callbacks observed on the main thread run. The final idle runs anything posted after
     * the slot was filled.
     */
    private void waitFor(Object[] slot) throws InterruptedException {
        for (int i = 0; i < 3000 && slot[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answerOfTheStandInArrivesInThePresentersView() throws Exception {
        State.Customer c = signIn("13800000001");

        new FeeAuthPresenter(view, activity).open("张小明", "2015001");
        waitFor(view.account);

        FeeAccount account = (FeeAccount) view.account[0];
        assertEquals("OK", account.status);
        assertEquals("2015001", account.student_no);
        assertEquals("单笔限额5000.00元", view.hint);
        // loadStart and loadComplete each ran once, in that order.
        assertEquals("started, completed", view.loading);
        // The server now holds this student number as the customer's fee student account.
        assertEquals("2015001", SytalorServer.current().data().account(c).feeStudent.account_no);
    }

    /** An identity check that finds the student bound to another mobile is an answer, not an error. */
    @Test
    public void studentOfAnotherMobileComesBackWithThatMobile() throws Exception {
        // The first sign-in and open bind the student to the mobile ending 0002.
        signIn("13800000002");
        new FeeAuthPresenter(view, activity).open("张小明", "2015001");
        waitFor(view.account);
        State.Customer c = signIn("13800000003");
        // A new view, so the slots filled by the first open cannot satisfy the next wait.
        view = new RecordingView();

        new FeeAuthPresenter(view, activity).open("张小明", "2015001");
        waitFor(view.failureMobile);

        assertEquals("13800000002", view.failureMobile[0]);
        assertNull(view.account[0]);
        // No fee student is bound to the second customer.
        assertNull(SytalorServer.current().data().account(c).feeStudent);
    }

    @Test
    public void refusedRequestReachesOnErrorAsApiException() throws Exception {
        signIn("13800000001");
        final Throwable[] error = new Throwable[1];
        Map<String, Object> params = new HashMap<>();
        params.put("name", "张小明");
        // A student number that the server refuses with code 1502.
        params.put("student_no", "2099999");

        // NetUtils builds both the request parameters and their sign. The call runs on a new
        // thread and delivers its result on the main thread.
        ApiFactory.getFactory().create(FeeService.class)
                .openFeeAccount(NetUtils.getRequestParams(activity, params), NetUtils.getSign(NetUtils.getRequestParams(activity, params)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(activity, false, view) {
                    @Override
                    public void onNext(Object o) {
                        view.account[0] = o;
                    }

                    @Override
                    public void onError(Throwable e) {
                        error[0] = e;
                        // super.onError passes the message to the view's loadError and shows it as
                        // a toast, as the asserts below check.
                        super.onError(e);
                    }
                });
        waitFor(error);

        assertTrue(error[0] instanceof ApiException);
        // mErrorCode holds the server's number, and the message repeats that number in its suffix.
        assertEquals(1502, ((ApiException) error[0]).mErrorCode);
        assertEquals("学生信息不正确，请核对后重试(AS1502)", error[0].getMessage());
        assertEquals(error[0].getMessage(), view.error);
        assertEquals(error[0].getMessage(), ShadowToast.getTextOfLatestToast());
        assertNull(view.account[0]);
    }

    /** A session the server no longer knows: ApiException 9006, and the app's sign-in opens again. */
    @Test
    public void refusedSessionOpensTheSignInAgain() throws Exception {
        // A session id the server has never issued.
        App.mSession.setSession("no-such-session");

        new FeeAuthPresenter(view, activity).open("张小明", "2015001");
        // Polled inline because the outcome lands only in view.error, which is a string rather
        // than a slot array.
        for (int i = 0; i < 3000 && view.error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("登录已失效，请重新登录(AS9006)", view.error);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The relogin intent is started from the activity that was passed to the presenter.
        assertEquals("com.elrevan.action.relogin", next.getAction());
        assertEquals(Session.State.Invalid, Session.getInstance().getState());
    }

    /**
     * Records each callback the presenter makes. Results go into one-element arrays so waitFor can
     * poll them, and loading accumulates the start and complete calls in order.
     */
    private static class RecordingView implements FeeAuthContract.View {
        final Object[] account = new Object[1];
        final Object[] failureMobile = new Object[1];
        String hint;
        String error;
        /**
         * Starts empty so that the two loading calls together read "started, completed".
         */
        String loading = "";

        @Override
        public void setPresenter(FeeAuthContract.Presenter presenter) {
        }

        @Override
        public void loadStart() {
            loading += "started";
        }

        @Override
        public void loadComplete() {
            loading += ", completed";
        }

        @Override
        public void loadError(String errorMessage) {
            error = errorMessage;
        }

        @Override
        public void onInitial(String name, List<AuthChannel> channels) {
        }

        @Override
        public void onAuthChannelUpdate(AuthChannel channel) {
        }

        @Override
        public void onFeeAccountAuthSuccess(FeeAccount account, String feeLimitHint, AuthChannel authChannel) {
            hint = feeLimitHint;
            this.account[0] = account;
        }

        @Override
        public void onFeeAccountAuthFailure(String phone) {
            failureMobile[0] = phone;
        }
    }
}
