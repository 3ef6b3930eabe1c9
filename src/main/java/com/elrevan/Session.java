package com.elrevan;

import android.content.Context;

import com.elrevan.app.AXApplication;

import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

/**
 * The server session of the signed-in user: its id and whether it still holds.
 */
public class Session extends AbsSharedPreferencesData {

    public enum State {
        OK,
        /** The server reported it expired; an auto-login renews it. */
        OutOfDate,
        /** The server refused it; the user must sign in again. */
        Invalid,
        /** An auto-login is renewing it. */
        Updating
    }

    private static Session sInstance;

    @Persist
    private String id;
    @Persist
    private State state = State.OK;

    public static synchronized Session getInstance() {
        // Bound to the running application: a new one (a new process, or a test's) gets its own.
        if (sInstance == null || sInstance.getContext() != AXApplication.app()) {
            sInstance = new Session(AXApplication.app());
            sInstance.load();
        }
        return sInstance;
    }

    private Session(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "session";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
