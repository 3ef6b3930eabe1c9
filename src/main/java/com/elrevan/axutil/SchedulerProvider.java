/*
 * Hands out RxJava schedulers through the BaseSchedulerProvider interface from one shared
 * instance, so callers depend on the interface rather than on the static scheduler factories.
 */
package com.elrevan.axutil;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The schedulers of the running app: RxJava's computation and io pools, and the main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {

    private static SchedulerProvider sInstance;

    /**
     * Created on first use; synchronized so concurrent first calls get the same object.
     */
    public static synchronized SchedulerProvider getInstance() {
        if (sInstance == null) {
            sInstance = new SchedulerProvider();
        }
        return sInstance;
    }

    private SchedulerProvider() {
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
