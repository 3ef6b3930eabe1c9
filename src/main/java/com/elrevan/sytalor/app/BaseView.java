package com.elrevan.sytalor.app;

/**
 * The view side of a contract. BaseSubscriber reports a request's start, end and failure to it.
 */
public interface BaseView<P> {

    void setPresenter(P presenter);

    void loadStart();

    void loadComplete();

    void loadError(String errorMessage);
}
