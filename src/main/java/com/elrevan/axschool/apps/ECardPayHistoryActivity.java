/*
 * Shows a card's spending records as a paged list with pull-to-refresh and automatic load-more.
 * onCreate binds the views and wires the pull and load-more widgets to the list controller's event
 * listener. It then requests the first page behind a cancellable loading dialog. Each page request
 * runs GetECardPayHistoryTask, whose success, error and cancel callbacks report back to the
 * controller. The controller drives the handler fields to set the adapter, end the pull or
 * load-more animation and show or hide the empty view. A notice stays visible until the user hides
 * it, and that choice is kept in shared preferences.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.ErrorMessage;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.view.LoadingDialog;
import com.elrevan.sytalor.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import net.jalvaria.listviewcontroller.AdapterHelper;
import net.jalvaria.listviewcontroller.BasePageHandler;
import net.jalvaria.listviewcontroller.EmptyViewHandler;
import net.jalvaria.listviewcontroller.ListViewController;
import net.jalvaria.listviewcontroller.ListViewHandler;
import net.jalvaria.listviewcontroller.LoadingViewHandler;
import net.jalvaria.util.Util;
import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_school.ECardConsumption;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;

public class ECardPayHistoryActivity extends AXActionBarActivity {
    private static final String TAG = ECardPayHistoryActivity.class.getSimpleName();

    public static final String EXTRA_ECARD_PASSWORD  = "ecard_password";

    public static boolean sHasVerifiedECardPassword = false;

    private MyListViewController mListViewController;

    private PersistData mPersistData;

    /**
     * Card password taken from the starting intent and sent with every page request; if
     * EXTRA_ECARD_PASSWORD is absent, getStringExtra returns null and null is sent.
     */
    private String mEcardPassword;

    @Bind(R.id.pull_layout) PtrClassicFrameLayout mPullView;
    @Bind(R.id.load_more_layout) LoadMoreContainerBase mLoadMoreView;
    @Bind(R.id.notice_container) View mNoticeContainer;
    @Bind(R.id.list_view) ListView mListView;
    @Bind(R.id.empty_view) View mEmptyView;
    @Bind(R.id.empty_img) ImageView mEmptyImg;
    @Bind(R.id.empty_msg) TextView mEmptyMsg;

    /**
     * Set by the controller through setLoadMode; mCanPullDown gates pull-to-refresh in
     * checkCanDoRefresh.
     */
    private boolean mCanPullDown;
    private boolean mCanPullUp;

    private BaseAdapter mAdapter;

    /**
     * Bridges the controller's AdapterHelper to the ListView: the BaseAdapter only forwards to the
     * helper, so row count, items and row views all come from the controller. setAdapter must run
     * before notifyDataSetChanged, since mAdapter is null until then.
     */
    private ListViewHandler<ECardConsumption> mListViewHandler = new ListViewHandler<ECardConsumption>() {
        @Override
        public void setAdapter(final AdapterHelper<ECardConsumption> adapterHelper) {
            mAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return adapterHelper.getCount();
                }

                @Override
                public ECardConsumption getItem(int position) {
                    return adapterHelper.getItem(position);
                }

                @Override
                public long getItemId(int position) {
                    return adapterHelper.getItemId(position);
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return adapterHelper.getView(position, convertView, parent);
                }
            };
            mListView.setAdapter(mAdapter);
        }

        @Override
        public void notifyDataSetChanged() {
            mAdapter.notifyDataSetChanged();
        }
    };

    private LoadingViewHandler mLoadingViewHandler = new LoadingViewHandler() {
        @Override
        public void refreshComplete() {
            mPullView.refreshComplete();
        }

        @Override
        public void refreshFailed(Throwable t) {
            mPullView.refreshComplete();
        }

        @Override
        public void loadMoreComplete(boolean hasMore) {
            // The first argument is true only when the controller holds no rows, so the footer can
            // tell an empty result from a full list that has no more pages.
            mLoadMoreView.loadMoreFinish(mListViewController.getAdapterHelper().getCount() == 0, hasMore);
        }

        @Override
        public void loadMoreFailed(Throwable t) {
            // The footer receives error code 0 and the throwable's message.
            mLoadMoreView.loadMoreError(0, t.getMessage());
        }

        @Override
        public void setLoadMode(boolean canRefresh, boolean canLoadMore) {
            mCanPullDown = canRefresh;
            mCanPullUp = canLoadMore;
        }
    };

    /**
     * Pages are zero-based integers: the first request uses 0, then 1, 2 and so on, which matches
     * the 0 passed by loadECardPayHistoryWithLoading.
     */
    private BasePageHandler<Integer> mPageHandler = new BasePageHandler<Integer>() {
        @Override
        protected Integer getNext(Integer currentPage) {
            return currentPage + 1;
        }

        @Override
        public Integer getInitial() {
            return 0;
        }
    };

    /**
     * Both empty states use the same image. The error variant shows a message derived from the
     * throwable, with a fixed fallback string.
     */
    private EmptyViewHandler mEmptyViewHandler = new EmptyViewHandler() {
        @Override
        public void showEmptyView() {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyImg.setImageResource(R.drawable.ico_null_b);
            mEmptyMsg.setText("这里空荡荡~");
        }

        @Override
        public void showEmptyErrorView(Throwable t) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyImg.setImageResource(R.drawable.ico_null_b);
            mEmptyMsg.setText(new ErrorMessage().getErrorMessage(t, "出错拉"));
        }

        @Override
        public void hideEmptyView() {
            mEmptyView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEcardPassword = getIntent().getStringExtra(EXTRA_ECARD_PASSWORD);
        mPersistData = new PersistData(this);
        mPersistData.load();

        setContentView(R.layout.ecard_pay_history);
        ButterKnife.bind(this);
        // With auto load-more, scrolling to the end triggers onLoadMore without waiting for a tap
        // on the footer.
        mLoadMoreView.useDefaultFooter();
        mLoadMoreView.setAutoLoadMore(true);
        mPullView.setLastUpdateTimeRelateObject(this);
        mPullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // The default check runs against mListView instead of the content view passed in,
                // so a pull starts only when the list itself is scrolled to the top. It never
                // starts while mCanPullDown is false.
                return mCanPullDown && super.checkCanDoRefresh(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mListViewController.getEventListener().onRefresh();
            }
        });
        mLoadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
                mListViewController.getEventListener().onLoadMore();
            }
        });
        // The handlers and the pull and load-more callbacks all reach mListViewController, so it
        // is built here, before the first request starts at the end of onCreate.
        mListViewController = new MyListViewController(this);
        mListViewController.setPullMode(true, true);

        updateNoticeView();
        // The first page is loaded directly instead of through the controller's loadData, so only
        // this load shows the loading dialog; later pages use loadData without one.
        loadECardPayHistoryWithLoading();

    }

    private LoadingDialog mLoadingDialog;

    private void loadECardPayHistoryWithLoading(){
        GetECardPayHistoryTask task =  new GetECardPayHistoryTask(getActivity()){
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                mLoadingDialog = new LoadingDialog(ECardPayHistoryActivity.this.getActivity());
                // Cancelling the dialog cancels the task and closes the screen, so backing out of
                // the first load never leaves an empty history on screen.
                mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                        finish();
                    }
                });
                mLoadingDialog.show();
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        };
        task.execute(0);
    }

    /**
     * Only the first GetECardPayHistoryTask built passes true as its second super argument; the
     * constructor then clears the flag, so every later task passes false.
     */
    private boolean mIsFirstLoad = true;

    private class GetECardPayHistoryTask extends LoadingDoAxfRequestTask<SchoolService.GetEcardConsumptionsResponse> {

        public GetECardPayHistoryTask(Context context) {
            super(context, mIsFirstLoad);
            mIsFirstLoad = false;
        }

        @Override
        protected SchoolService.GetEcardConsumptionsResponse doRequest(final Object... args) throws Throwable {
            // The page index is the argument given to execute. Each page holds 20 records, sent
            // with the card password the screen was started with.
            int pageIndex =  (Integer)args[0];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(this.getContext());
            SchoolService.GetEcardConsumptionsResponse resp = new SchoolService().getEcardConsumptions(
                    newExecuter(SchoolService.GetEcardConsumptionsResponse.class), req,
                    mEcardPassword, pageIndex, 20);
            return resp;
        }

        @Override
        public void onSuccess(SchoolService.GetEcardConsumptionsResponse getEcardConsumptionsResponse) {
            super.onSuccess(getEcardConsumptionsResponse);
            // Results that arrive after the screen has started finishing are dropped, so neither
            // the controller nor the views are touched. The has-more flag is Util.isEnabled
            // applied to the returned list.
            if (!isFinishing()){
                mListViewController.getEventListener().onLoadSuccess(getEcardConsumptionsResponse.consumptions, Util.isEnabled(getEcardConsumptionsResponse.consumptions));
                // If the controller still has zero rows after onLoadSuccess, the card has no
                // records, and the user is also told so by a toast.
                if (mListViewController.getAdapterHelper().getCount() == 0){
                    Util.showToastShort(this.getContext(), "您的饭卡没有消费记录");
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Lets the controller end its loading state when the task is cancelled, for example
            // from the loading dialog.
            mListViewController.getEventListener().onLoadCancelled();
        }

        @Override
        public void onError(Throwable t) {
            // The controller is told of every error. The base-class handling in super.onError runs
            // only when rows are already shown; with an empty list, the error is left to the
            // controller alone.
            mListViewController.getEventListener().onLoadError(t);
            if (mListViewController.getAdapterHelper().getCount() > 0) {
                super.onError(t);
            }
        }
    }

    private void updateNoticeView() {
        // The notice is visible exactly while PersistData.needShow() is true.
        mNoticeContainer.setVisibility( mPersistData.needShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the notice for good: the flag is cleared and saved with the current VERSION, then the
     * view is updated at once.
     */
    public void onBtnHideNoticeClick(View view){
        mPersistData.setNeedShow(false);
        mPersistData.save();
        updateNoticeView();
    }

    @Override
    public String getViewName() {
        return "my_ecard_pay_history";
    }

    /**
     * Controller keyed by page index. It inflates and fills rows, and it fetches page N by
     * starting a new GetECardPayHistoryTask with N.
     */
    class MyListViewController extends ListViewController<ECardConsumption, Integer> {
        public MyListViewController(Context context) {
            super(context, mListViewHandler, mLoadingViewHandler, mPageHandler);
            this.setEmptyViewHandler(mEmptyViewHandler);
        }

        @Override
        public View createItemView(LayoutInflater inflater, int position, ECardConsumption item, ViewGroup parent) {
            View view = inflater.inflate(R.layout.ecard_pay_history_item, parent, false);
            return view;
        }

        @Override
        public void updateItemView(View itemView, int position, ECardConsumption item, ViewGroup parent) {
            // The ViewHolder is cached in the row's tag, so the four views are looked up once per
            // row view and reused when the list recycles that row.
            ViewHolder holder = (ViewHolder) itemView.getTag();
            if (holder == null) {
                holder = new ViewHolder(itemView);
                itemView.setTag(holder);
            }

            // Amount and balance are both formatted to two decimals by Util.formatAmount; the
            // balance also gets a label and a currency prefix.
            holder.amount.setText(String.format("%s", Util.formatAmount(item.amount, 2)));
            holder.title.setText(item.trade_name);
            holder.time.setText(item.trade_time);
            holder.balance.setText(String.format("余额: ¥%s",  Util.formatAmount(item.balance, 2)));
        }

        @Override
        public void loadData(Integer pageIndex) {
            GetECardPayHistoryTask task =  new GetECardPayHistoryTask(ECardPayHistoryActivity.this.getActivity());
            task.execute(pageIndex);
        }

        /**
         * title and time are bound from com.qiniu.R ids, while amount and balance use this app's
         * R; the item layout must contain all four ids.
         */
        class ViewHolder {
            @Bind(com.qiniu.R.id.title) TextView title;
            @Bind(R.id.amount) TextView amount;
            @Bind(com.qiniu.R.id.time) TextView time;
            @Bind(R.id.balance) TextView balance;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public static class PersistData extends AbsSharedPreferencesData {
        public static final int VERSION = 1;

        @Persist
        private boolean needShow = true;
        @Persist
        private int version;

        public PersistData(Context context) {
            super(context);
        }

        @Override
        public String getName() {
            return "ecard_pay_history_activity";
        }

        public boolean needShow() {
            // The notice shows if it was never hidden or if the stored version differs from
            // VERSION. Before any save, version is 0, so the result is true. After the user hides
            // the notice, version is 1 and needShow is false, so the result is false. Raising
            // VERSION to 2 would make it true again.
            return needShow || (version != VERSION);
        }

        public void setNeedShow(boolean needShow) {
            this.needShow = needShow;
        }

        @Override
        public void save() {
            // Every save stamps VERSION, so a decision to hide the notice only holds for the
            // version it was made under.
            this.version = VERSION;
            super.save();
        }
    }
}
