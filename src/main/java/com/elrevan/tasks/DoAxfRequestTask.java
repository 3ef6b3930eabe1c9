/*
 * Runs a server request on a background thread. When the server reports a stale session, it
 * refreshes the session by an automatic login and sends the same request once more. doInBackground
 * first waits out any refresh already in progress and records the session id it starts with. It
 * then hands off to DoRequestTask, which calls the subclass's doRequest, and any failure goes to
 * handleBackgroundError. The shared Session state is read and changed under static locks: the
 * thread that finds OutOfDate claims the login by setting Updating, and threads that find Updating
 * wait on AUTO_LOGIN_LOCK. Errors that cannot be recovered open a relogin screen through a Handler
 * on the UI thread, and the remaining errors are shown as toasts.
 */
package com.elrevan.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elrevan.Session;
import com.elrevan.app.AXApplication;
import com.elrevan.types.User;

import java.io.IOException;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.static_file.BaseMessageObject;
import thrift.static_file.Executor;
import thrift.static_file.MessageFactory;

public abstract class DoAxfRequestTask<Response extends BaseMessageObject> extends DoRequestTask<Object, Object, Response> {
    private static final String TAG = "DoAxfRequestTask";

    /**
     * Static, so every task instance waits on and is woken through the same monitor: waiters block
     * in waitUntilAutoLoginComplete until the thread doing the login calls notifyAll.
     */
    private static final Object AUTO_LOGIN_LOCK = new Object();
    /**
     * Guards the read-then-set of the Session state in updateSession, so two tasks cannot both see
     * OutOfDate and both start a login.
     */
    private static final Object CHECK_SESSION_STATE_LOCK = new Object();

    /**
     * Created in onPreExecute, which runs on the UI thread, so runnables that gotoLoginView posts
     * from the background thread run on the UI thread.
     */
    private Handler mHandler;
    /**
     * The latest executor handed out by newExecuter. It is kept so onCancelled can abort the call
     * in flight, and it is cleared in onLoadEnd.
     */
    private Executor<Response> executor;
    private boolean emuSlowConnection = false;

    /**
     * The session id seen at the start of doInBackground. isSessionBeenUpdatedLately compares it
     * with the current id to tell whether another task has already refreshed the session.
     */
    private String sessionID;
    /**
     * Kept so the same arguments can be passed to doRequest again after a session refresh.
     */
    private Object[] requestParams;

    protected DoAxfRequestTask(Context context) {
        super(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mHandler = new Handler();
    }

    @Override
    protected Response doInBackground(Object... params) {
        requestParams = params;

        // If another task is in the middle of an auto login, block until it finishes, so the
        // request is sent with the new session id instead of failing on the old one.
        if(Session.getInstance().getState() == Session.State.Updating) {
            Log.d(TAG, "session is updating before doInBackground wait");
            waitUntilAutoLoginComplete();
        }
        sessionID = Session.getInstance().getId();

        // The base class catches any throwable from doRequest and stores it, so a null response
        // together with a stored error means the request failed.
        Response response = super.doInBackground(params);
        if(response == null && getError() != null) {
            Log.w(TAG, "got background error, handle it", getError());
            try {
                // A recovered response replaces the null. If recovery throws, that error replaces
                // the stored one. If recovery returns null without throwing, the original error
                // stays and onError reports it.
                response = handleBackgroundError(getError());
                Log.w(TAG, "background error handled: " + (response != null));
            } catch (Throwable error) {
                setError(error);
            }
        }

        return response;
    }

    /**
     * Chooses a recovery by the error's response code. Code 101 refreshes the session and replays
     * the request once. Code 102 marks the session Invalid and opens relogin. Any other error is
     * only logged and gives null. If the replay fails with code 1, 101 or 102, or with an
     * auto-login response error, relogin opens and null is returned; any other replay failure is
     * rethrown.
     */
    protected Response handleBackgroundError(Throwable errorThrowable) throws Throwable {
        Response response = null;
        Throwable error = errorThrowable;
        if (isSessionOutOfDateError(error)) {
            Log.d(TAG, "is session out of date error, been updated lately: " + isSessionBeenUpdatedLately());
            // When the id changed after this request began, another task has already refreshed the
            // session. The state is left alone, so updateSession finds OK and the request just
            // retries. Example: the request began with id A and the refresh stored B, so no second
            // login happens.
            if(!isSessionBeenUpdatedLately()) {
                Log.d(TAG, "set session state to out of date");
                Session.getInstance().setState(Session.State.OutOfDate);
            } else {
                Log.d(TAG, "session is been updated lately, just retry");
            }
            try {
                Log.d(TAG, "do update session");
                updateSession();

                Log.d(TAG, "do request again");
                response = doRequest(requestParams);
                Log.d(TAG, "do request success");
            } catch (Throwable throwable) {
                error = throwable;
                Log.d(TAG, "do request error");
                Log.d(TAG, "isVerifyError=" + isVerifyError(error));
                Log.d(TAG, "isSessionInvalidError=" + isSessionInvalidError(error));
                Log.d(TAG, "isSessionOutOfDateError=" + isSessionOutOfDateError(error));
                Log.d(TAG, "isAutoLoginError=" + isAutoLoginError(error));
                Log.d(TAG, "isParseResponseError=" + (error instanceof Executor.ParseResponseErrorException));
                if(isVerifyError(error) || isSessionInvalidError(error) || isSessionOutOfDateError(error) || isAutoLoginError(error)) {
                    Log.d(TAG, "goto login view");
                    gotoLoginView();
                } else {
                    throw error;
                }
            }
        } else if(isSessionInvalidError(error)) {
            Session.getInstance().setState(Session.State.Invalid);
            gotoLoginView();
        } else {
            Log.d(TAG, "handleBackgroundError: " + error);
        }
        return response;
    }

    /**
     * Reads the shared state under CHECK_SESSION_STATE_LOCK and picks a step. Invalid opens
     * relogin and OK does nothing. OutOfDate is claimed by switching to Updating, after which this
     * thread runs autoLogin. Updating waits for the thread that is logging in. The lock is
     * released before the network call, so other tasks can check the state meanwhile.
     */
    private synchronized void updateSession() throws Throwable {
        Log.d(TAG, String.format("al-[%s] do auto login", Thread.currentThread()));
        int doWhat = 1;
        synchronized (CHECK_SESSION_STATE_LOCK) {
            Log.d(TAG, String.format("al-[%s] check session state: %s", Thread.currentThread(), Session.getInstance().getState()));
            switch (Session.getInstance().getState()) {
                case Invalid:
                    doWhat = 0;
                    break;
                case OK:
                    doWhat = 1;
                    break;
                case OutOfDate:
                    doWhat = 2;
                    Session.getInstance().setState(Session.State.Updating);
                    break;
                case Updating:
                    // With no break, control falls into default, and since doWhat is already 3 the
                    // outcome is the same.
                    doWhat = 3;
                default:
                    break;
            }
            Log.d(TAG, String.format("al-[%s] next step: %s", Thread.currentThread(), doWhat));
        }
        switch (doWhat) {
            case 2: {
                Log.d(TAG, String.format("al-[%s] do auto login", Thread.currentThread()));
                try {
                    autoLogin();
                    Log.d(TAG, String.format("al-[%s] auto login end", Thread.currentThread()));
                } catch (Throwable error) {
                    Log.d(TAG, String.format("al-[%s] do auto login throws error: %s", Thread.currentThread(), error));
                    // Setting Invalid before the recursive call makes that call take the Invalid
                    // branch and open relogin; the original error is still thrown afterwards.
                    Session.getInstance().setState(Session.State.Invalid);
                    updateSession();
                    throw error;
                } finally {
                    Log.d(TAG, String.format("al-[%s] do auto login end notify all", Thread.currentThread()));
                    // Runs after success and after failure. By then the state is OK or Invalid, so
                    // the waiters leave their Updating loop.
                    synchronized (AUTO_LOGIN_LOCK) {
                        AUTO_LOGIN_LOCK.notifyAll();
                    }
                }
                break;
            }

            case 3: {
                waitUntilAutoLoginComplete();
                break;
            }

            case 0: {
                Log.d(TAG, String.format("al-[%s] goto login view", Thread.currentThread()));
                gotoLoginView();
                break;
            }

            case 1:
            default: {
                Log.d(TAG, String.format("al-[%s] do nothing", Thread.currentThread()));
                break;
            }
        }
    }

    /**
     * Waits in a loop, so a wakeup that still finds Updating waits again. An interrupt only gets
     * logged and ends the wait early, and the caller carries on with whatever session is current.
     */
    private void waitUntilAutoLoginComplete() {
        Log.d(TAG, String.format("al-[%s] wait until auto login complete", Thread.currentThread()));
        try {
            synchronized (AUTO_LOGIN_LOCK) {
                while (Session.getInstance().getState() == Session.State.Updating) {
                    AUTO_LOGIN_LOCK.wait();
                }
            }
            Log.d(TAG, String.format("al-[%s] wait end", Thread.currentThread()));
        } catch (InterruptedException e) {
            Log.d(TAG, String.format("al-[%s] wait error", Thread.currentThread()), e);
        }
    }

    /**
     * Asks for a new session id using the stored login user name and the device uuid, then saves
     * the user and saves the session with state OK. The request carries no session id. Its
     * executor comes from newExecuter, so cancelling the task also aborts this call.
     */
    private void autoLogin() throws IOException, Executor.ParseResponseErrorException {
        String username = User.getInstance().getLoginUserName();
        BaseRequest req = new MessageFactory().create(getContext(), BaseRequest.class);

        req.session_id = null;
        CustomerService.AutoLoginResponse loginResponse = new CustomerService().autoLogin(
                newExecuter(CustomerService.AutoLoginResponse.class), req, username, AXApplication.app().uuid()
        );

        User.getInstance().setLoginUserName(username);
        User.getInstance().save();

        Session session = Session.getInstance();
        session.setId(loginResponse.session_id);
        session.setState(Session.State.OK);
        session.save();
    }

    /**
     * Does nothing unless the context is an Activity that is not finishing. The runnable checks
     * again because the activity may finish before it runs. The relogin intent starts only if some
     * activity resolves it, and it is limited to this app's package.
     */
    private void gotoLoginView() {
        if (!(getContext() instanceof Activity)) return;

        if (((Activity) getContext()).isFinishing()) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!((Activity) getContext()).isFinishing()) {
                    Intent intent = new Intent("com.elrevan.action.relogin");
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        intent.setPackage(getContext().getPackageName());
                        getContext().startActivity(intent);
                    } else {
                        Log.w(TAG, "Relogin failed, activity not found: " + intent);
                    }
                }
            }
        });
    }


    /**
     * True only for a parse error whose response is a CustomerService.AutoLoginResponse, which
     * marks the failure as coming from the autoLogin call.
     */
    private boolean isAutoLoginError(Throwable error) {
        if (error instanceof Executor.ParseResponseErrorException) {
            Executor.ParseResponseErrorException responseException = (Executor.ParseResponseErrorException) error;
            if (responseException.getResponse() != null && responseException.getResponse() instanceof CustomerService.AutoLoginResponse) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only parse errors carry a code, so any other throwable, such as an IOException, gives false;
     * the same holds for the two checks below.
     */
    private boolean isSessionOutOfDateError(Throwable error) {
        boolean result = false;
        if (error instanceof Executor.ParseResponseErrorException) {
            Executor.ParseResponseErrorException responseException = (Executor.ParseResponseErrorException) error;
            if (responseException.getCode() == 101) {
                result = true;
            }
        }
        return result;
    }

    private boolean isSessionInvalidError(Throwable error) {
        boolean result = false;
        if (error instanceof Executor.ParseResponseErrorException) {
            Executor.ParseResponseErrorException responseException = (Executor.ParseResponseErrorException) error;
            if (responseException.getCode() == 102) {
                result = true;
            }
        }
        return result;
    }

    private boolean isVerifyError(Throwable error) {
        boolean result = false;
        if (error instanceof Executor.ParseResponseErrorException) {
            Executor.ParseResponseErrorException responseException = (Executor.ParseResponseErrorException) error;
            int respCode = responseException.getCode();
            if (respCode == 1) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        // Aborts the network call in flight, including an auto-login call, before the base class
        // runs its cancel handling.
        if (executor != null) {
            executor.abort();
        }

        super.onCancelled();
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();

        // Dropping the executor leaves a later onCancelled nothing to abort.
        executor = null;
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        Log.d(TAG, "onError: " + error);

        // Parse errors and DoRequestException carry a message that is shown as is. An IOException
        // gets a fixed network-failure text and anything else a fixed load-failure text.
        // Subclasses turn the toasts off by overriding showErrorToast.
        if (showErrorToast()) {
            if ((error instanceof Executor.ParseResponseErrorException) || (error instanceof DoRequestException)) {
                Util.showToastLong(getContext(), error.getMessage());
            } else {
                if (error instanceof IOException) {
                    Util.showToastLong(getContext(), "网络连接失败");
                } else {
                    Util.showToastLong(getContext(), "载入数据失败");
                }
            }
        }
    }

    /**
     * Each call replaces the stored executor, so only the latest one is aborted on cancel. The raw
     * casts let one field hold executors of any response type.
     */
    public <T extends BaseMessageObject>Executor<T> newExecuter(Class<T> clazz) {
        executor = (Executor) new Executor<T>(clazz);
        executor.setEmuSlowConnection(emuSlowConnection);
        return (Executor<T>) (Executor) executor;
    }

    /**
     * True when the current id passes Util.isEnabled and differs from the id captured at the start
     * of this request.
     */
    private boolean isSessionBeenUpdatedLately() {
        String latestSession = Session.getInstance().getId();
        return Util.isEnabled(latestSession) && !Session.getInstance().getId().equals(sessionID);
    }

    @Override
    protected abstract Response doRequest(Object... requestObjects) throws Throwable;

    public void setEmuSlowConnection(boolean emu) {
        this.emuSlowConnection = emu;
    }

    public boolean showErrorToast() {
        return true;
    }

    /**
     * Its message is shown to the user as is by onError.
     */
    public static class DoRequestException extends Exception {
        public DoRequestException() {
            super();
        }

        public DoRequestException(String detailMessage) {
            super(detailMessage);
        }

        public DoRequestException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public DoRequestException(Throwable throwable) {
            super(throwable);
        }
    }
}
