/*
 * Coordinates paged loading into a list. refresh() and loadMore() set the page and call the
 * subclass's loadData, whose outcome must come back through getEventListener(). On success, items
 * go into the DataHandler (cleared first on a refresh), the handler reloads and the list view is
 * notified, and then the loading indicator and empty view follow the adapter count. mIsRefresh
 * chooses which completion or failure callback applies.
 */
package net.jalvaria.listviewcontroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListViewController<ItemType, PageIndexType> {

	private ListViewHandler<ItemType> mListViewHandler;
	private LoadingViewHandler mLoadingViewHandler;
	private BasePageHandler<PageIndexType> mPageHandler;
	private EmptyViewHandler mEmptyViewHandler;
	private boolean mIsRefresh;
	private boolean mIsRefreshEnabled = false;
	private boolean mIsLoadMoreEnabled = false;
	/**
	 * True after a failed load-more, so the next loadMore() retries the same page instead of
	 * advancing.
	 */
	private boolean mLoadMoreFailed = false;
	/**
	 * A notifyDataSetChanged() reached again while mDataHandler.reload() runs is skipped, which
	 * prevents recursion.
	 */
	private boolean hasCallNotifyDatasetChanged = false;
	private AdapterHelper<ItemType> mAdapterHelper;

	public EventListener<ItemType> getEventListener() {
		return eventListener;
	}

	private EventListener<ItemType> eventListener = new EventListener<ItemType>() {

		@Override
		public void onLoadSuccess(List<ItemType> items, boolean isLastPage) {

			{// mode
				// Load-more stays on only if more pages exist and it is enabled. For example, with
				// both modes enabled and isLastPage true, getMode(true, false) gives {true,
				// false}.
				boolean[] mode = getMode(true, !isLastPage);

				mLoadingViewHandler.setLoadMode(mode[0], mode[1]);

			}

			// A null list changes no data, but the request is still completed below.
			if (items != null) {
				if (mIsRefresh) {
					mDataHandler.clear();
				}
				mDataHandler.add(items);
				notifyDataSetChanged();
			}

			if (mIsRefresh) {
				mLoadingViewHandler.refreshComplete();
			} else {
				mLoadingViewHandler.loadMoreComplete(isLastPage);
			}

			// Checked after the data update, so it reflects the merged list rather than just this
			// page.
			if (getAdapterHelper().getCount() == 0) {
				if (mEmptyViewHandler != null) {
					mEmptyViewHandler.showEmptyView();
				}
			} else {
				if (mEmptyViewHandler != null) {
					mEmptyViewHandler.hideEmptyView();
				}
			}

		}

		@Override
		public void onLoadCancelled() {

			if (mIsRefresh) {
				mLoadingViewHandler.refreshComplete();
			} else {
				// A cancelled load-more is reported as if the last page had been reached.
				mLoadingViewHandler.loadMoreComplete(true);
			}

		}

		@Override
		public void onLoadError(Throwable t) {

			if (mIsRefresh) {
				mLoadingViewHandler.refreshFailed(t);
			} else {
				mLoadMoreFailed = true;
				mLoadingViewHandler.loadMoreFailed(t);
			}

			// The error appears in the empty view only when the list is empty; when rows exist,
			// the failure is left to the loading indicator.
			if (getAdapterHelper().getCount() == 0) {
				if (mEmptyViewHandler != null) {
					mEmptyViewHandler.showEmptyErrorView(t);
				}
			} else {
				if (mEmptyViewHandler != null) {
					mEmptyViewHandler.hideEmptyView();
				}
			}
		}

		@Override
		public void onRefresh() {
			refresh();
		}

		@Override
		public void onLoadMore() {
			loadMore();
		}
	};

	private DataHandler<ItemType> mDataHandler;

	public DataHandler<ItemType> getDataHandler() {
		return mDataHandler;
	}

	private Context mContext;

	private Context getContext() {
		return mContext;
	}

	/**
	 * Also replaces the adapter helper, so the list view gets a new adapter bound to this handler.
	 * mListViewHandler must already be set.
	 */
	public void setDataHandler(DataHandler<ItemType> dataHandler) {
		mDataHandler = dataHandler;
		mAdapterHelper = new AdapterHelper<ItemType>(getContext(),
				mDataHandler) {
			@Override
			public void updateView(View view, int position,
					ItemType itemType, ViewGroup parent) {
				updateItemView(view, position, itemType, parent);

			}

			@Override
			public View createView(LayoutInflater mLayoutInflater,
					int position, ItemType itemType, ViewGroup parent) {
				return createItemView(mLayoutInflater, position, itemType,
						parent);
			}
		};
		mListViewHandler.setAdapter(mAdapterHelper);
	}

	public void setPullMode(boolean isRefreshEnabled, boolean isLoadMoreEnabled) {

		mIsRefreshEnabled = isRefreshEnabled;
		mIsLoadMoreEnabled = isLoadMoreEnabled;

		// Refresh is always requested here, so mode[0] equals isRefreshEnabled.
		boolean[] mode = getMode(true, isLoadMoreEnabled);
		mLoadingViewHandler.setLoadMode(mode[0], mode[1]);
	}

	public void setEmptyViewHandler(EmptyViewHandler emptyViewHandler) {
		mEmptyViewHandler = emptyViewHandler;
	}

	public ListViewController(Context context,
			ListViewHandler<ItemType> listViewHandler,
			LoadingViewHandler loadingViewHandler,
			BasePageHandler<PageIndexType> pageHandler) {
		mContext = context;
		mListViewHandler = listViewHandler;
		mLoadingViewHandler = loadingViewHandler;
		mPageHandler = pageHandler;

		// Field initializers run before this body, so DEFAULT_DATA_HANDLER is ready here. The list
		// handler is assigned earlier because setDataHandler uses it.
		setDataHandler(DEFAULT_DATA_HANDLER);
	}

	public AdapterHelper<ItemType> getAdapterHelper() {
		return mAdapterHelper;
	}

	/**
	 * The adapter reads mAdapterHelper on each call, so it follows a later setDataHandler.
	 */
	public BaseAdapter createSimpleAdapter() {
		return new BaseAdapter() {

			@Override
			public int getCount() {
				return mAdapterHelper.getCount();
			}

			@Override
			public ItemType getItem(int position) {
				return mAdapterHelper.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return mAdapterHelper.getItemId(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return mAdapterHelper.getView(position, convertView, parent);
			}
		};
	}

	private void refresh() {
		mIsRefresh = true;
		// A refresh restarts paging, so any pending load-more retry is dropped.
		mLoadMoreFailed = false;
		mPageHandler.reset();
		loadData(mPageHandler.getCurrentPage());
	}

	/**
	 * The page advances before loading, unless the previous load-more failed, in which case the
	 * same page is requested again.
	 */
	private void loadMore() {
		mIsRefresh = false;
		if (!mLoadMoreFailed) {
			mPageHandler.increase();
		}
		mLoadMoreFailed = false;
		loadData(mPageHandler.getCurrentPage());
	}

	private boolean[] getMode(boolean refreshEnable, boolean loadMoreEnabled) {
		refreshEnable = refreshEnable && mIsRefreshEnabled;
		loadMoreEnabled = loadMoreEnabled && mIsLoadMoreEnabled;
		if (refreshEnable && loadMoreEnabled) {
			return new boolean[] { true, true };
		} else if (refreshEnable) {
			return new boolean[] { true, false };
		} else if (loadMoreEnabled) {
			return new boolean[] { false, true };
		} else {
			return new boolean[] { false, false };
		}
	}

	public void notifyDataSetChanged() {
		if (!hasCallNotifyDatasetChanged) {
			hasCallNotifyDatasetChanged = true;
			// Reload runs before the list view is notified so that the view reads the refreshed
			// data.
			mDataHandler.reload();
			hasCallNotifyDatasetChanged = false;
			mListViewHandler.notifyDataSetChanged();
		}
	}

	protected abstract View createItemView(LayoutInflater mLayoutInflater,
			int position, ItemType itemType, ViewGroup parent);

	protected abstract void updateItemView(View view, int position,
			ItemType itemType, ViewGroup parent);

	protected abstract void loadData(PageIndexType currentPage);

	/**
	 * In-memory fallback handler. Ids are positions, remove drops every element equal to a given
	 * one, and reload does nothing because the list itself holds the data.
	 */
	private final DataHandler<ItemType> DEFAULT_DATA_HANDLER = new DataHandler<ItemType>() {
		private ArrayList<ItemType> itemList = new ArrayList<ItemType>();

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public ItemType get(int indexPosition) {
			return itemList.get(indexPosition);
		}

		@Override
		public long getID(int indexPosition) {
			return indexPosition;
		}

		@Override
		public void add(List<ItemType> items) {
			itemList.addAll(items);
		}

		@Override
		public void remove(List<ItemType> items) {
			itemList.removeAll(items);
		}

		@Override
		public void clear() {
			itemList.clear();
		}

		@Override
		public void reload() {

		}

	};
}
