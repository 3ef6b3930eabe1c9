/*
 * Stand-in for cube-sdk's load-more views (see LoadMoreContainer): asked for the next page.
 */
package in.srain.cube.views.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
