/*
 * Stand-in for cube-sdk's load-more views (in.srain.cube.views.loadmore): the served cube-sdk
 * 1.0.44 lacks the members the app calls. A container handed to LoadMoreHandler.onLoadMore.
 */
package in.srain.cube.views.loadmore;

public interface LoadMoreContainer {
    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
