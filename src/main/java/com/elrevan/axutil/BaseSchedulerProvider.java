/*
 * Supplies RxJava schedulers for computation, I/O and UI work, so implementations can be swapped.
 */
package com.elrevan.axutil;

import rx.Scheduler;

public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    Scheduler ui();

}
