/*
 * Callbacks by which a loader reports results and the list requests a refresh or more pages.
 */
package net.jalvaria.listviewcontroller;

import java.util.List;

public interface EventListener<ItemType> {
	void onLoadSuccess(List<ItemType> items, boolean isLastPage);

	void onLoadCancelled();

	void onLoadError(Throwable t);

	void onRefresh();

	void onLoadMore();
}
