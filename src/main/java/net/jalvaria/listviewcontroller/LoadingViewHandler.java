/*
 * Drives the refresh and load-more indicators: enabling each mode and reporting completion or
 * failure.
 */
package net.jalvaria.listviewcontroller;

public abstract interface LoadingViewHandler {

	void loadMoreComplete(boolean isLastPage);

	void refreshComplete();

	void refreshFailed(Throwable t);

	void loadMoreFailed(Throwable t);

	void setLoadMode(boolean isRefreshable, boolean isLoadMoreable);
}
