package com.elrevan.sytalor.app;

/**
 * The presenter side of a contract; the view subscribes and unsubscribes it with its own life.
 */
public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
