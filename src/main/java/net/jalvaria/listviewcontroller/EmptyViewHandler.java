/*
 * Callbacks to hide the empty view, or show it plain or with an error.
 */
package net.jalvaria.listviewcontroller;

public interface EmptyViewHandler {

	void hideEmptyView();

	void showEmptyErrorView(Throwable t);

	void showEmptyView();

}
