/*
 * Stand-in for cube-sdk's load-more views (see LoadMoreContainer). Wraps a list: when the list is
 * scrolled to its end (or the footer is tapped) and more is expected, it asks the handler for the
 * next page once, until loadMoreFinish or loadMoreError; after an error only a tap on the footer
 * asks again. The default footer tells the state.
 * mIsLoading keeps its name: the app reads it by reflection.
 */
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    private boolean mIsLoading;
    private boolean mLoadError;
    private boolean mHasMore = true;
    private boolean mAutoLoadMore = true;
    private LoadMoreHandler mLoadMoreHandler;
    private TextView mFooterView;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        retrieveAbsListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mAutoLoadMore && !mLoadError && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    tryToPerformLoadMore();
                }
            }
        });
    }

    public void useDefaultFooter() {
        // The footer here is a plain TextView that shows the state as text. cube-sdk's
        // useDefaultFooter installs its own footer view class, which also serves as the handler
        // for the loading, finished and error states.
        mFooterView = new TextView(getContext());
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadError = false;
                tryToPerformLoadMore();
            }
        });
        addFooterView(mFooterView);
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading || !mHasMore) {
            return;
        }
        mIsLoading = true;
        setFooterText("加载中...");
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    private void setFooterText(String text) {
        if (mFooterView != null) {
            mFooterView.setText(text);
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mIsLoading = false;
        mLoadError = false;
        mHasMore = hasMore;
        setFooterText(emptyResult ? "" : hasMore ? "点击加载更多" : "没有更多了");
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        setFooterText(errorMessage != null ? errorMessage : "加载失败, 点击重试");
    }

    protected abstract void addFooterView(View footerView);

    protected abstract void removeFooterView(View footerView);

    protected abstract AbsListView retrieveAbsListView();
}
