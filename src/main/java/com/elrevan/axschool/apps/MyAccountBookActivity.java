/*
 * Shows the user's order records in a list with pull-to-refresh and load-more, grouped under
 * year-month headers, plus a panel for picking a year and then one month or the whole year.
 * MyListViewController owns the rows and drives the screen through the list, loading, page and
 * empty-view handler objects declared as fields here. Refresh and load-more gestures are forwarded
 * to the controller's event listener, whose loadData starts a GetRecordTask for the selected date
 * range and page. Each task hands the converted rows, or its error or cancellation, back to the
 * controller. Deleting a row fades it out, drops it from the controller's data and sends a
 * DeleteOrderTask.
 */
package com.elrevan.axschool.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.ErrorMessage;
import com.elrevan.axschool.data.OrderItem;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.axschool.view.StickyListHeaderLoadMoreContainer;
import com.elrevan.sytalor.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.jalvaria.listviewcontroller.AdapterHelper;
import net.jalvaria.listviewcontroller.BasePageHandler;
import net.jalvaria.listviewcontroller.EmptyViewHandler;
import net.jalvaria.listviewcontroller.ListViewController;
import net.jalvaria.listviewcontroller.ListViewHandler;
import net.jalvaria.listviewcontroller.LoadingViewHandler;
import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_base_struct.OrderInfo;
import thrift.auto_gen.axinpay_base_struct.orderStatus;
import thrift.auto_gen.axinpay_common.RecordService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public class MyAccountBookActivity extends AXActionBarActivity {

    private static final String TAG = "MyAccountBookActivity";
    /**
     * Rows requested per page; a response with fewer rows than this ends load-more.
     */
    private static final Integer PAGE_SIZE = 20;

    private PtrClassicFrameLayout mPullView;
    private StickyListHeadersListView mListView;
    private StickyListHeaderLoadMoreContainer mLoadMoreView;
    private View mSelectMonthContainer;
    private TextView mYearView;

    /**
     * Created in initView; every task callback goes through it, so it must exist before the first
     * task is started.
     */
    private MyListViewController mListViewController;

    /**
     * Written by the controller through setLoadMode; mCanRefresh gates the pull gesture in
     * checkCanDoRefresh.
     */
    private boolean mCanRefresh = true;
    private boolean mCanLoadMore = true;

    /**
     * Created in setAdapter right after the adapter, so MyAdapter's swipe methods and the row
     * binding in the controller depend on setAdapter having run first.
     */
    protected SwipeItemAdapterMangerImpl mItemManager;

    private MyAdapter mAdapter;

    /**
     * mCurrentYear is the calendar year at creation and caps mYear, the year shown in the picker.
     */
    private int mCurrentYear;
    private int mYear;

    private View mEmptyView;
    private ImageView mEmptyImg;
    private TextView mEmptyMsg;

    /**
     * Both stay null until a month or year is picked, so the first request in initView sends null
     * dates; afterwards they hold yyyyMMdd strings.
     */
    private String mSelectedStartDate;
    private String mSelectedEndDate;

    private GetRecordTask mGetRecordTask;
    private DeleteOrderTask mDeleteOrderTask;

    /**
     * Bridges the controller to the sticky list: it builds the adapter around the controller's
     * AdapterHelper and the swipe manager around that adapter.
     */
    private ListViewHandler<OrderItem> mListViewHandler = new ListViewHandler<OrderItem>() {
        @Override
        public void setAdapter(AdapterHelper<OrderItem> adapterHelper) {
            mAdapter = new MyAdapter(adapterHelper);
            mListView.setAdapter(mAdapter);
            mItemManager = new SwipeItemAdapterMangerImpl(mAdapter);
        }

        @Override
        public void notifyDataSetChanged() {
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Forwards the controller's loading outcomes to the pull view and the load-more footer; a
     * failed refresh only ends the pull animation.
     */
    private LoadingViewHandler mLoadingViewHandler = new LoadingViewHandler() {
        @Override
        public void refreshComplete() {
            mPullView.refreshComplete();
        }

        @Override
        public void refreshFailed(Throwable e) {
            mPullView.refreshComplete();
        }

        @Override
        public void loadMoreComplete(boolean hasMore) {
            // The footer is told whether the list is empty, judged from the controller's own row
            // count.
            boolean isEmptyView = mListViewController.getAdapterHelper().getCount() == 0;
            mLoadMoreView.loadMoreFinish(isEmptyView, hasMore);
        }

        @Override
        public void loadMoreFailed(Throwable e) {
            mLoadMoreView.loadMoreError(0, e.getMessage());
        }

        @Override
        public void setLoadMode(boolean canRefresh, boolean canLoadMore) {
            Log.d(TAG, String.format("canRefresh: %s canLoadMore: %s", canRefresh, canLoadMore));
            mCanRefresh = canRefresh;
            mCanLoadMore = canLoadMore;
        }
    };

    /**
     * Pages are numbered from 0 and advance by one. With 40 records in range, pages 0 and 1 both
     * return 20 rows, so hasMore stays true and page 2 is requested; it returns 0 rows and ends
     * load-more.
     */
    private BasePageHandler<Integer> mPageHandler = new BasePageHandler<Integer>() {
        @Override
        protected Integer getNext(Integer currentPage) {
            return currentPage + 1;
        }

        public Integer getInitial() {
            return 0;
        }
    };

    /**
     * Shows one fixed message when a load returns nothing, and the message from ErrorMessage, with
     * a fixed fallback, when a load fails.
     */
    private EmptyViewHandler mEmptyViewHandler = new EmptyViewHandler() {
        @Override
        public void showEmptyView() {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyImg.setImageResource(R.drawable.ico_null_b);
            mEmptyMsg.setText("这里空荡荡~");
        }

        @Override
        public void showEmptyErrorView(Throwable e) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyImg.setImageResource(R.drawable.ico_null_b);
            mEmptyMsg.setText(new ErrorMessage().getErrorMessage(e, "出错拉"));
        }

        @Override
        public void hideEmptyView() {
            mEmptyView.setVisibility(View.GONE);
        }
    };

    /**
     * Read and cleared by the GetRecordTask constructor, so only the first task ever built gets
     * true.
     */
    private boolean mIsFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The year is set first, though it is only read by updateView at the end.
        initYear();
        setContentView(R.layout.my_account_book);
        // Views must be found before initView, which wires listeners on them and builds the
        // controller.
        findViews();
        initView();
        updateView();
    }

    @SuppressLint("WrongViewCast")
    private void findViews() {
        mPullView = (PtrClassicFrameLayout) findViewById(R.id.pull_layout);
        mListView = (StickyListHeadersListView) findViewById(R.id.list_view);
        mLoadMoreView = (StickyListHeaderLoadMoreContainer) findViewById(R.id.load_more_layout);
        mSelectMonthContainer = findViewById(R.id.select_month_container);
        mYearView = (TextView) findViewById(R.id.year);
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyImg = (ImageView) findViewById(R.id.empty_img);
        mEmptyMsg = (TextView) findViewById(R.id.empty_msg);
    }

    private void initView() {
        mPullView.setLastUpdateTimeRelateObject(this);
        mPullView.disableWhenHorizontalMove(true);
        mPullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check is run against the list wrapped inside the sticky-header view, so the
                // pull can start only when that inner list is scrolled to its top, and only while
                // the controller allows refreshing.
                return mCanRefresh && super.checkCanDoRefresh(frame, mListView.getWrappedList(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull, or autoRefresh from the picker, reaches the controller here and leads to
                // a new loadData call.
                mListViewController.getEventListener().onRefresh();
            }
        });

        mLoadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mListViewController.getEventListener().onLoadMore();
            }
        });

        mListViewController = new MyListViewController(MyAccountBookActivity.this);
        mListViewController.setPullMode(true, true);

        hideSelectMonthView();

        // the first load closes the screen when cancelled
        GetRecordTask getRecordTask = new GetRecordTask(MyAccountBookActivity.this) {
            @Override
            protected void onCancelled(RecordService.GetRecordsResponse getRecordsResponse) {
                super.onCancelled(getRecordsResponse);
                finish();
            }
        };
        // The page comes from mPageHandler, and the dates are still null at this point. This task
        // is not stored in mGetRecordTask.
        getRecordTask.execute(mSelectedStartDate, mSelectedEndDate, mPageHandler.getCurrentPage());
    }

    private void updateView() {
        updateYearView();
    }

    private void updateYearView() {
        mYearView.setText(String.format("%04d年", mYear));
    }

    private void initYear() {
        // Both fields start at the same value, so the next-year button does nothing until the user
        // has gone back at least one year.
        mYear = mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void onBtnLastYearClick(View v) {
        // Going back has no lower bound.
        mYear--;
        updateYearView();
    }

    public void onBtnNextYearClick(View v) {
        // Keeps the picker from going past the current year.
        if (mYear < mCurrentYear) {
            mYear++;
            updateYearView();
        }
    }

    @Override
    public int getRightButtonImageId() {
        return R.drawable.ico_wdzb01;
    }

    /**
     * Builds a yyyyMMdd range covering one month of mYear and reloads the list with it.
     */
    public void onBtnMonthClick(View v) {
        hideSelectMonthView();

        String tag = (String) v.getTag();
        // The button tag holds the month number from 1 to 12; a tag that does not parse gives 0.
        int month = Util.parseInteger(tag, 0);

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, mYear);
        // Calendar months count from 0, so tag 3 is stored as 2.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DATE, 1);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        mSelectedStartDate = df.format(c.getTimeInMillis());
        // The end date is the last day of that month, taken from the calendar, so February gives
        // 28 or 29 depending on mYear.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        mSelectedEndDate = df.format(c.getTimeInMillis());

        // Starts the pull view's refresh; the new range is read by loadData through the fields
        // just set.
        mPullView.autoRefresh();
    }

    public void onBtnYearClick(View v) {
        hideSelectMonthView();
        // Covers the whole picked year; with %04d%02d%02d the start reads as the four-digit year
        // followed by 0101 and the end by 1231.
        mSelectedStartDate = String.format("%04d%02d%02d", mYear, 1, 1);
        mSelectedEndDate = String.format("%04d%02d%02d", mYear, 12, 31);
        mPullView.autoRefresh();
    }

    public void onBtnShowSelectMonthViewClick(View v) {
        showSelectMonthView();
    }

    public void onBtnHideSelectMonthViewClick(View v) {
        hideSelectMonthView();
    }

    private void showSelectMonthView() {
        mSelectMonthContainer.setVisibility(View.VISIBLE);
    }

    private void hideSelectMonthView() {
        mSelectMonthContainer.setVisibility(View.GONE);
    }

    /**
     * The action bar's right button opens or closes the month picker, via onRightButtonClick.
     */
    private void toggleSelectMonthView() {
        if (mSelectMonthContainer.getVisibility() == View.VISIBLE) {
            hideSelectMonthView();
        } else {
            showSelectMonthView();
        }
    }

    @Override
    public void onRightButtonClick(View v) {
        toggleSelectMonthView();
    }

    @Override
    public boolean rightButtonEnabled() {
        return true;
    }

    @Override
    public int getActionBarID() {
        return R.layout.myaccountbook_action_bar;
    }

    @Override
    public String getViewName() {
        return "my_account_book";
    }

    private class MyListViewController extends ListViewController<OrderItem, Integer> {

        public MyListViewController(Context context) {
            super(context,
                    mListViewHandler,
                    mLoadingViewHandler,
                    mPageHandler);
            setEmptyViewHandler(mEmptyViewHandler);
        }

        @Override
        protected void loadData(Integer pageIndex) {
            mGetRecordTask = new GetRecordTask(getActivity());
            mGetRecordTask.execute(mSelectedStartDate, mSelectedEndDate, pageIndex);
        }

        @Override
        protected View createItemView(LayoutInflater inflater, int position, OrderItem item, ViewGroup parent) {
            View view = inflater.inflate(R.layout.my_account_book_item2, parent, false);
            // Registers the new row with the swipe manager before swiping is turned off on the
            // row's root, which is expected to be a SwipeLayout.
            mItemManager.initialize(view, position);
            ((SwipeLayout)view).setSwipeEnabled(false);
            return view;
        }

        @Override
        protected void updateItemView(View convertView, int position, final OrderItem item, ViewGroup parent) {
            // Rebinds the swipe state for this position on every update, since the same view can
            // be bound again.
            mItemManager.bindView(convertView, position);
            final SwipeLayout sl = (SwipeLayout) convertView.findViewById(R.id.swipe_layout);
            sl.setShowMode(SwipeLayout.ShowMode.PullOut);

            sl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){

                }
            });

            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView amount = (TextView) convertView.findViewById(R.id.amount);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            TextView state = (TextView) convertView.findViewById(R.id.state);

            title.setText(item.desc);
            amount.setText(String.format("%s元", Util.formatAmount(item.amount, 0)));
            // The time shown depends on order status, through getTime.
            time.setText(formatTime(getTime(item)));
            state.setText(item.status_desc);
            state.setTextColor(getStatusColor(item));

            convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete button first closes the swipe layout, then starts the fade and
                    // the delete request together.
                    sl.close(true);

                    // fade the row out, then drop it from the list
                    AlphaAnimation disappear = new AlphaAnimation(1, 0);
                    disappear.setDuration(800);
                    disappear.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The controller's data handler removes by list, so the single item is
                            // wrapped.
                            ArrayList<OrderItem> items = new ArrayList<OrderItem>();
                            items.add(item);

                            // This removal runs when the 800 ms fade ends, whatever the delete
                            // request later returns.
                            mListViewController.getDataHandler().remove(items);

                            mListViewController.notifyDataSetChanged();
                        }
                    });
                    convertView.startAnimation(disappear);

                    // The request object is the row's OrderItem, which doRequest reads as an
                    // OrderInfo.
                    mDeleteOrderTask = new DeleteOrderTask(getActivity());
                    mDeleteOrderTask.execute(item);
                }
            });
        }

        /**
         * Paid orders show their pay time; any other status, including none, shows the creation
         * time.
         */
        private String getTime(OrderInfo item) {
            if (item.status == null) {
                return item.create_time;
            } else if (item.status == orderStatus.paied) {
                return item.pay_time;
            } else {
                return item.create_time;
            }
        }

        /**
         * The first numbers from Util.getTimeItems are taken as year, month, day, hour and minute.
         * With six or more, the output is to the minute, seconds dropped; with three to five, the
         * date only; with fewer, a dash.
         */
        private String formatTime(String time) {
            int[] items = Util.getTimeItems(time);
            if (items.length >= 6) {
                return String.format("%04d-%02d-%02d %02d:%02d", items[0], items[1], items[2], items[3], items[4]);
            } else if (items.length >= 3) {
                return String.format("%04d-%02d-%02d", items[0], items[1], items[2]);
            } else {
                return "-";
            }
        }

        private int getStatusColor(OrderInfo item) {
            // Paid and charged orders get one text color; every other status, or none, gets the
            // other.
            if (item.status != null && (item.status == orderStatus.paied || item.status == orderStatus.charged)) {
                return 0xff2589d5;
            } else {
                return 0xffff8400;
            }
        }
    }

    /**
     * Fetches one page of records for a date range; parameters are passed to execute as start
     * date, end date, page index, in that order.
     */
    private class GetRecordTask extends LoadingDoAxfRequestTask<RecordService.GetRecordsResponse> {
        private String startDate;
        private String endDate;

        protected GetRecordTask(Context context) {
            // The loading flag passed to the base task is true only for the very first request of
            // this screen.
            super(context, mIsFirstLoad);
            mIsFirstLoad = false;
        }

        @Override
        protected RecordService.GetRecordsResponse doRequest(Object... objects) throws Throwable {
            startDate = (String) objects[0];
            endDate = (String) objects[1];
            // The page is unboxed from Integer here.
            int pageIndex = (Integer) objects[2];
            // Each request builds a fresh BaseRequest from the current context.
            BaseRequest base = (new CustomerMessageFactory()).createBaseRequest(getContext());
            RecordService.GetRecordsResponse rsp = new RecordService().getRecords(newExecuter(RecordService.GetRecordsResponse.class),
                    base, startDate, endDate, pageIndex, PAGE_SIZE);
            return rsp;
        }

        @Override
        public void onSuccess(RecordService.GetRecordsResponse rsp) {
            super.onSuccess(rsp);
            // Skips the controller and views when the activity is already closing.
            if (!isFinishing()) {
                // Each OrderInfo is wrapped in an OrderItem, the type the controller and adapter
                // work with.
                List<OrderItem> items = Util.listConvert(rsp.order_infos, new Util.Converter<OrderInfo, OrderItem>() {
                    @Override
                    public OrderItem convert(OrderInfo obj) {
                        return new OrderItem(obj);
                    }
                });
                // More data is assumed only when a full page came back.
                boolean hasMore = items != null && items.size() >= PAGE_SIZE;
                mListViewController.getEventListener().onLoadSuccess(items, hasMore);
                // A refresh (a month or year picked) ends in refreshComplete, so the footer is
                // told here too.
                mLoadingViewHandler.loadMoreComplete(hasMore);
            }
        }

        @Override
        protected void onCancelled(RecordService.GetRecordsResponse getRecordsResponse) {
            super.onCancelled(getRecordsResponse);
            // Lets the controller reset its loading state; the first-load subclass in initView
            // also closes the screen.
            mListViewController.getEventListener().onLoadCancelled();
        }

        @Override
        public void onError(Throwable e) {
            // The controller always hears of the error. The base error handling runs only when
            // rows are already on screen, so an empty list is left to the controller.
            mListViewController.getEventListener().onLoadError(e);
            if (mListViewController.getAdapterHelper().getCount() > 0) {
                super.onError(e);
            }
        }
    }

    /**
     * Sends a delete for a single order number. No result callbacks are overridden, so success and
     * errors go to the base task, and the list has already been changed by the fade.
     */
    private class DeleteOrderTask extends LoadingDoAxfRequestTask<CommResponse> {
        protected DeleteOrderTask(Context context) {
            // Passes false, unlike the first GetRecordTask, for the base task's loading flag.
            super(context, false);
        }

        @Override
        protected CommResponse doRequest(Object... objects) throws Throwable {
            OrderInfo info = (OrderInfo) objects[0];

            ArrayList<String> list = new ArrayList<String>();
            list.add(info.order_no);
            BaseRequest br = (new CustomerMessageFactory()).createBaseRequest(getContext());
            CommResponse rsp = new RecordService().deleteRecords(newExecuter(CommResponse.class), br, list);
            return rsp;
        }
    }

    /**
     * Delegates row data and row views to the controller's AdapterHelper, adds month headers for
     * the sticky list, and forwards every swipe-manager call to mItemManager.
     */
    private class MyAdapter extends BaseAdapter implements
            StickyListHeadersAdapter, SwipeItemMangerInterface, SwipeAdapterInterface {

        private AdapterHelper<OrderItem> mAdapterHelper;

        public MyAdapter(AdapterHelper<OrderItem> adapterHelper) {
            mAdapterHelper = adapterHelper;
        }

        @Override
        public int getCount() {
            return mAdapterHelper.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapterHelper.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapterHelper.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mAdapterHelper.getView(position, convertView, parent);
            return view;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                // Header views are reused when the list supplies one, and only the title is
                // rewritten.
                view = getLayoutInflater().inflate(R.layout.my_account_book_month_item, parent, false);
            } else {
                view = convertView;
            }
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(getHeaderItem(position));
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows whose header text is equal share one header. Rows with no usable time all get
            // the empty string and fall under one header.
            return getHeaderItem(position).hashCode();
        }

        /**
         * Unlike the displayed time, the header prefers pay_time whenever Util.isEnabled accepts
         * it, whatever the status, and falls back to create_time. The first two time items are
         * formatted as year and zero-padded month, so month 3 reads as 03.
         */
        public String getHeaderItem(int position) {
            OrderInfo item = (OrderInfo) getItem(position);

            String time = null;
            if (Util.isEnabled(item.pay_time)) {
                time = item.pay_time;
            } else if (Util.isEnabled(item.create_time)) {
                time = item.create_time;
            }

            int[] items = null;
            if (time != null) {
                items = Util.getTimeItems(time);
            }

            if (items != null && items.length >= 2) {
                return String.format("%04d-%02d", items[0], items[1]);
            } else {
                return "";
            }
        }

        // every row has its own view type, so row views are never recycled between positions
        @Override
        public int getViewTypeCount() {
            // A list adapter must report at least one view type, hence 1 when there are no rows.
            return mAdapterHelper.getCount() > 0 ? mAdapterHelper.getCount() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own type, matching the count above.
            return position;
        }

        @Override
        public void openItem(int position) {
            mItemManager.openItem(position);
        }

        @Override
        public void closeItem(int position) {
            mItemManager.closeItem(position);
        }

        @Override
        public void closeAllExcept(SwipeLayout layout) {
            mItemManager.closeAllExcept(layout);
        }

        @Override
        public void closeAllItems() {
            mItemManager.closeAllItems();
        }

        @Override
        public List<Integer> getOpenItems() {
            return mItemManager.getOpenItems();
        }

        @Override
        public List<SwipeLayout> getOpenLayouts() {
            return mItemManager.getOpenLayouts();
        }

        @Override
        public void removeShownLayouts(SwipeLayout layout) {
            mItemManager.removeShownLayouts(layout);
        }

        @Override
        public boolean isOpen(int position) {
            return mItemManager.isOpen(position);
        }

        @Override
        public Attributes.Mode getMode() {
            return mItemManager.getMode();
        }

        @Override
        public void setMode(Attributes.Mode mode) {
            mItemManager.setMode(mode);
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same swipe layout id, the one updateItemView looks up.
            return R.id.swipe_layout;
        }
    }
}
