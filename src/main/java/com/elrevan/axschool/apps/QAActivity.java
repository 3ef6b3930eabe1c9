/*
 * Shows a pull-to-refresh list of question-and-answer entries, first from a copy cached in shared
 * preferences and then from the server. onCreate binds the views, builds MyListViewController from
 * the list, loading, paging and empty-view handlers, fills it from QAPersistData and schedules a
 * delayed auto refresh. A refresh ends in loadData, which runs GetQATask. On success the task
 * gives the new list to the controller and rewrites the cache; on failure it passes the error to
 * the controller. Tapping an entry branches on its QAType to open an answer screen, an external
 * URL or a native page.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.ErrorMessage;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.axschool.view.MyPtrFrameLayout;
import com.elrevan.sytalor.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import net.jalvaria.listviewcontroller.AdapterHelper;
import net.jalvaria.listviewcontroller.BasePageHandler;
import net.jalvaria.listviewcontroller.EmptyViewHandler;
import net.jalvaria.listviewcontroller.ListViewController;
import net.jalvaria.listviewcontroller.ListViewHandler;
import net.jalvaria.listviewcontroller.LoadingViewHandler;
import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_common.QuestionAnswer;
import thrift.mobile.CustomerMessageFactory;

public class QAActivity extends AXActionBarActivity {

    private MyPtrFrameLayout mPullView;
    private ListView mListView;
    private View mEmptyView;
    private TextView mEmptyMsg;
    private ImageView mEmptyImg;

    private boolean mCanRefresh;
    private boolean mCanLoadMore;

    private BaseAdapter mAdapter;
    /**
     * Bridges the controller to the ListView: the BaseAdapter only forwards to the controller's
     * AdapterHelper, so counts, items and views all come from the controller's data.
     */
    private ListViewHandler mListViewHandler = new ListViewHandler() {
        @Override
        public void setAdapter(final AdapterHelper adapterHelper) {
            mAdapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    return adapterHelper.getCount();
                }

                @Override
                public Object getItem(int i) {
                    return adapterHelper.getItem(i);
                }

                @Override
                public long getItemId(int i) {
                    return adapterHelper.getItemId(i);
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    return adapterHelper.getView(i, view, viewGroup);
                }
            };
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The ListView's position counts header rows, but the adapter does not. With
                    // one header, tapped position 3 becomes adapter item 2.
                    position -= mListView.getHeaderViewsCount();
                    QuestionAnswer qa = (QuestionAnswer) mAdapter.getItem(position);
                    // 1: simple answer, 2: external URL, 3: native page
                    if (qa.QAType.equals(1)) {
                        showSimpleAnswer(R.string.qa_a_title, qa.question, qa.content);
                    } else if (qa.QAType.equals(2)) {
                        // For type 2 the content field holds the address, and ACTION_VIEW leaves
                        // it to the system to choose a handler.
                        Uri uri = Uri.parse(qa.content);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else if (qa.QAType.equals(3)) {
                        openNativePage(qa.content);
                    }
                }
            });
        }

        @Override
        public void notifyDataSetChanged() {
            mAdapter.notifyDataSetChanged();
        }
    };

    private void openNativePage(String pageName) {
        // The only page name handled is "banklist"; any other name is ignored.
        if ("banklist".equals(pageName)) {
            showSupportedBankList();
        }
    }

    /**
     * Success and failure of a refresh both stop the pull header. The load-more callbacks stay
     * empty because load-more is left off in onCreate.
     */
    private LoadingViewHandler mLoadingViewHandler = new LoadingViewHandler() {
        @Override
        public void refreshComplete() {
            mPullView.refreshComplete();
        }

        @Override
        public void loadMoreComplete(boolean hasMore) {
        }

        @Override
        public void refreshFailed(Throwable throwable) {
            mPullView.refreshComplete();
        }

        @Override
        public void loadMoreFailed(Throwable throwable) {
        }

        @Override
        public void setLoadMode(boolean canRefresh, boolean canLoadMore) {
            // mCanRefresh starts false and is set only here. checkCanDoRefresh reads it, so pull
            // gestures are refused until the controller enables refresh through this callback.
            mCanRefresh = canRefresh;
            mCanLoadMore = canLoadMore;
        }
    };
    /**
     * Both page keys are null, and loadData ignores its page argument, so every load fetches the
     * whole list as one page.
     */
    private BasePageHandler<Object> mPageHandler = new BasePageHandler<Object>() {
        @Override
        protected Object getNext(Object o) {
            return null;
        }

        @Override
        public Object getInitial() {
            return null;
        }
    };
    private EmptyViewHandler mEmptyViewHandler = new EmptyViewHandler() {
        @Override
        public void showEmptyView() {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyImg.setImageResource(R.drawable.ico_null_b);
            mEmptyMsg.setText("这里空荡荡~");
        }

        @Override
        public void showEmptyErrorView(Throwable throwable) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyImg.setImageResource(R.drawable.ico_null_b);
            // Shows the message derived from the throwable, with the literal as fallback, under
            // the same icon as the plain empty state.
            mEmptyMsg.setText(new ErrorMessage().getErrorMessage(throwable, "出错拉"));
        }

        @Override
        public void hideEmptyView() {
            mEmptyView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa2);

        mPullView = (MyPtrFrameLayout) findViewById(R.id.pull_layout);
        mListView = (ListView) findViewById(R.id.list_view);
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyMsg = (TextView) mEmptyView.findViewById(R.id.empty_msg);
        mEmptyImg = (ImageView) mEmptyView.findViewById(R.id.empty_img);

        // The handlers passed to the controller dereference mListView, mPullView and the
        // empty-view widgets, so these lookups must come first.
        mListViewController = new MyListViewController(this);
        // The first flag is true and the second false, which matches the empty load-more callbacks
        // above.
        mListViewController.setPullMode(true, false);

        mPullView.setLastUpdateTimeRelateObject(this);
        // 下拉刷新
        mPullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Passes mListView instead of the given content view, so the default
                // top-of-content check is made against the list itself.
                return mCanRefresh && super.checkCanDoRefresh(frame, mListView, header);
            }

            /**
             * When refresh begin
             */
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Hands the gesture to the controller, whose load goes through loadData and then
                // GetQATask.
                mListViewController.getEventListener().onRefresh();
            }
        });

        mQAPersistData = new QAPersistData(this);
        // load() leaves qaList non-null, so the add below never receives null. Seeding from the
        // cache shows the last fetched list before any network call.
        mQAPersistData.load();
        mListViewController.getDataHandler().clear();
        mListViewController.getDataHandler().add(mQAPersistData.qaList);

        // Runs 800 ms after creation with an interval of 1000*60*15 = 900,000 ms, which is 15
        // minutes.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullView.autoRefreshIfElapse(1000 * 60 * 15);
            }
        }, 800L);
    }

    private MyListViewController mListViewController;
    private QAPersistData mQAPersistData;
    /**
     * Binds QuestionAnswer items: createItemView only inflates a row, and updateItemView sets the
     * question text on every bind. Recycled rows therefore always show the current item.
     */
    private class MyListViewController extends ListViewController<QuestionAnswer, Object> {
        public MyListViewController(Context context) {
            super(context, mListViewHandler, mLoadingViewHandler, mPageHandler);
            setEmptyViewHandler(mEmptyViewHandler);
        }

        @Override
        protected View createItemView(LayoutInflater inflater, int position, QuestionAnswer item, ViewGroup parent) {
            // attachToRoot is false because the ListView adds the row itself; an AdapterView
            // throws if a child is added to it directly.
            return inflater.inflate(R.layout.qa_item, parent, false);
        }

        @Override
        protected void updateItemView(View itemView, int position, QuestionAnswer item, ViewGroup parent) {
            TextView title = (TextView)itemView.findViewById(R.id.title);
            title.setText(item.question);
        }

        @Override
        protected void loadData(Object pageIndex) {
            // The page index is ignored, so each load requests the full list.
            new GetQATask(QAActivity.this.getActivity()).execute();
        }
    }

    private class GetQATask extends LoadingDoAxfRequestTask<CommonService.QuestionAndAnswerListResponse> {

        public GetQATask(Context context) {
            super(context, false);
        }

        @Override
        protected CommonService.QuestionAndAnswerListResponse doRequest(Object... objects) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            // doRequest builds the base request and makes the service call in one step, returning
            // the response for onSuccess.
            CommonService.QuestionAndAnswerListResponse resp = new CommonService().questionAndAnswerList(newExecuter(CommonService.QuestionAndAnswerListResponse.class), req);
            return resp;
        }

        @Override
        public void onSuccess(CommonService.QuestionAndAnswerListResponse questionAndAnswerListResponse) {
            super.onSuccess(questionAndAnswerListResponse);
            // The controller is updated first. The cache is then cleared and refilled with the
            // same list and saved, so the next launch starts from this response.
            mListViewController.getEventListener().onLoadSuccess(questionAndAnswerListResponse.question_and_answer_list, false);

            mQAPersistData.qaList.clear();
            mQAPersistData.qaList.addAll(questionAndAnswerListResponse.question_and_answer_list);
            mQAPersistData.save();
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            // Only the controller is told about the failure, so the cached list is left unchanged.
            mListViewController.getEventListener().onLoadError(t);
        }
    }

    @Override
    public String getViewName() {
        return "help";
    }

    private void showSimpleAnswer(int titleID, String q, String a) {
        Intent intent = new Intent(this, QASimpleAnswerActivity.class);
        intent.putExtra(QASimpleAnswerActivity.EXTRA_TITLE, getResources().getString(titleID));
        intent.putExtra(QASimpleAnswerActivity.EXTRA_Q, q);
        intent.putExtra(QASimpleAnswerActivity.EXTRA_A, a);
        startActivity(intent);
    }

    private void showSupportedBankList() {
        Intent intent = new Intent(this, UnionPaySupportedBankActivity.class);
        startActivity(intent);
    }

    public static class QAPersistData extends AbsSharedPreferencesData {
        @Persist
        public ArrayList<QuestionAnswer> qaList;

        public QAPersistData(Context context) {
            super(context);
        }

        @Override
        public String getName() {
            return "qa_list";
        }

        @Override
        public void load() {
            super.load();
            if (qaList == null) qaList = new ArrayList<QuestionAnswer>();
        }
    }
}
