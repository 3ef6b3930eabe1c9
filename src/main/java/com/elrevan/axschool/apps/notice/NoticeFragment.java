/*
 * Shows the logged-in user's stored notice messages in a list with pull-to-refresh and automatic
 * load-more. Rows expand on tap and swipe open to show mark-as-notice and delete buttons. Data
 * goes from MyGetMessageTask's server response into MessageTable, and each change (fetch, read,
 * notice toggle, delete) ends in updateList, which gives NoticeAdapter a fresh cursor and
 * refreshes the empty view. Row views are found again by message id through mViewMap, and the
 * expanded row is tracked by mExpandedView and mExpandedMessageId so a rebind keeps it open. The
 * fragment listens to the expand and shrink height animation and marks a message read once its
 * expand finishes.
 */
package com.elrevan.axschool.apps.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.ErrorMessage;
import com.elrevan.axschool.data.MessageItem;
import com.elrevan.axschool.data.MessageTable;
import com.elrevan.axschool.tasks.GetMessageTask;
import com.elrevan.types.AXFUser;
import com.elrevan.types.User;
import com.elrevan.sytalor.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;
import net.jalvaria.view.CheckableImageView;

import thrift.auto_gen.axinpay_common.Message;
import thrift.auto_gen.axinpay_common.MessageService;
import thrift.auto_gen.axinpay_common.MessageType;

public class NoticeFragment extends BaseFragment implements AdapterView.OnItemClickListener, Animation.AnimationListener {

    public static final String TAG = "NoticeActivity";
    /**
     * Shared duration in ms for the row fades and for the delay in onSetPrimary. The expand and
     * shrink animation uses its own 200 ms instead.
     */
    public static final int NOTICE_ANIM_DURATION = 800;
    private static final int PAGE_COUNT = 20;
    private PtrClassicFrameLayout mPullView;
    private LoadMoreListViewContainer mLoadMoreView;
    private NoticeAdapter mAdapter;
    private MessageTable mMessageTable;
    private MyGetMessageTask mGetMessageTask;
    private ListView mListView;
    private boolean mIsAnimRunning;
    private View mExpandedView;
    /**
     * Id of the message whose expand finished. bindView compares ids against it so the right row
     * stays open after the cursor changes and views are recycled.
     */
    private String mExpandedMessageId;
    private NoticeManager mNoticeManager;
    /**
     * Message whose notice flag was just toggled. The next bindView of that id fades the row back
     * in from transparent and clears this field.
     */
    private MessageItem mLatestSetNotifyedItem;
    /**
     * Error from the last failed fetch, cleared on success. updateList passes it to the empty
     * view, so the error text survives later list refreshes.
     */
    private Exception mLastError;
    /**
     * Maps a message id to the row view it was last bound to. Weak references let detached rows be
     * collected. The click handlers use this map to find the view to animate.
     */
    private HashMap<String, WeakReference<View>> mViewMap = new HashMap<>();

    private View mEmptyView;
    private ImageView mEmptyImg;
    private TextView mEmptyMsg;
    /**
     * Stays true until the first MyGetMessageTask is constructed.
     */
    private boolean mIsFirstLoad = true;
    private OnBackClickedListener mOnBackClickedListener;
    protected SwipeItemAdapterMangerImpl mItemManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onViewCreated, because findViews builds the adapter's first cursor
        // from this table.
        mMessageTable = MessageTable.getInstance(getActivity());
        mNoticeManager = new NoticeManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_fragment, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the new state of the stored messages for the current login whenever the fragment
        // is paused.
        mMessageTable.markAllAsOld(AXFUser.getInstance().getLoginUserName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // changeCursor closes the previous cursor, so the table's cursor is released along with
        // the view. The adapter object stays but has no data.
        mAdapter.changeCursor(null);
    }

    @Override
    public void onSetPrimary() {
        super.onSetPrimary();
        // Waits NOTICE_ANIM_DURATION (800 ms) before fetching and marking all messages old. The
        // Runnable runs on the looper of the thread that called onSetPrimary.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore();
                mMessageTable.markAllAsOld(User.getInstance().getLoginUserName());
            }
        }, NOTICE_ANIM_DURATION);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. updateActionBar assigns the empty-view fields that findViews reads
        // through updateEmptyView, and initView needs the pull and load-more views that findViews
        // sets.
        updateActionBar(view);
        findViews(view);
        initView();
    }

    private void updateActionBar(View view) {

        View actionBar = view.findViewById(com.qiniu.R.id.action_bar);

        actionBar.setBackgroundColor(getResources().getColor(com.elrevan.axpay.R.color.action_bar_background));
        TextView title = (TextView) actionBar.findViewById(com.qiniu.R.id.title);

        title.setText("提醒");

        View btnLeft = actionBar.findViewById(com.elrevan.axpay.R.id.btn_left);
        ImageView icoLeft = (ImageView) actionBar.findViewById(com.elrevan.axpay.R.id.ico_left);
        // These empty-view lookups search the whole fragment layout, not just the action bar.
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyImg = (ImageView) view.findViewById(R.id.empty_img);
        mEmptyMsg = (TextView) view.findViewById(R.id.empty_msg);

        // The back button only forwards to the listener set through setOnBackClickedListener. With
        // no listener set, a tap does nothing.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        icoLeft.setImageResource(com.elrevan.axpay.R.drawable.ico_back);

    }

    @SuppressLint("WrongViewCast")
    private void findViews(View view) {
        mPullView = (PtrClassicFrameLayout) view.findViewById(R.id.pull_layout);
        mLoadMoreView = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_layout);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setOnItemClickListener(this);

        // The first cursor comes straight from the table for the current login, so stored messages
        // show before any fetch.
        mAdapter = new NoticeAdapter(getActivity(),
                mMessageTable.getCursor(User.getInstance().getLoginUserName()));

        // The adapter's swipe methods all delegate to this manager, so it must exist before the
        // list asks the adapter for a swipe layout.
        mItemManager = new SwipeItemAdapterMangerImpl(mAdapter);
        mLoadMoreView.useDefaultFooter();
        mLoadMoreView.setAutoLoadMore(true);

        mListView.setAdapter(mAdapter);
        // With a null error, the empty view shows the default text if the table had no rows.
        updateEmptyView(null);
    }


    private void updateEmptyView(Throwable error) {
        // Example: after a failed first fetch, a count of 0 plus an error gives the ErrorMessage
        // text, falling back to the given default string. With rows present, the view is hidden
        // and any error is ignored.
        boolean showEmptyView = (mAdapter == null || mAdapter.getCount() == 0);
        mEmptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
        if (showEmptyView) {
            String msg = (error != null ?
                    new ErrorMessage().getErrorMessage(error, "出错拉") : "这里空荡荡~");
            if (error != null && error instanceof IOException) {
            }
            mEmptyMsg.setText(msg);
            mEmptyImg.setImageResource(R.drawable.ico_null_b);
        }
    }

    private void initView() {
        mPullView.setLastUpdateTimeRelateObject(this);
        mPullView.disableWhenHorizontalMove(true);


        mPullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes mListView instead of the given content view, so the pull-down check looks
                // at the list's own scroll position rather than at the load-more container around
                // it.
                return super.checkCanDoRefresh(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The pull ends when MyGetMessageTask.onLoadEnd calls refreshComplete.
                refresh();
            }
        });

        mLoadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });

    }

    /**
     * refresh and loadMore both build a new task and call loadLatest, so a pull and reaching the
     * list end send the same request.
     */
    private void refresh() {
        mGetMessageTask = new MyGetMessageTask(getActivity());
        mGetMessageTask.loadLatest();
    }

    private void loadMore() {
        mGetMessageTask = new MyGetMessageTask(getActivity());
        mGetMessageTask.loadLatest();
    }

    private void onDeleteMessageClick(final MessageItem item) {
        // Finds the row last bound to this message. The table change waits until the row has faded
        // out.
        View itemView = mViewMap.get(item.message_id).get();
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(NOTICE_ANIM_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The message is updated in the table with valid set to false, and updateList then
                // rebuilds the list from a new cursor.
                item.setValid(false);
                mMessageTable.update(item);
                updateList();
                // A message still flagged for notice also has its registered notification
                // cancelled.
                if (item.isNeedNotice()) {
                    mNoticeManager.cancelNotification(item);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        itemView.startAnimation(anim);
    }

    /**
     * Both branches fade the row out over 800 ms, then flip needNotice in onAnimationEnd and save
     * it. They also set mLatestSetNotifyedItem so bindView fades the rebound row back in.
     */
    private void onNotifyMessageClick(final MessageItem item) {
        // toggle state
        if (item.isNeedNotice()) {
            final View itemView = mViewMap.get(item.message_id).get();

            Animation anim = new AlphaAnimation(1, 0);
            anim.setDuration(NOTICE_ANIM_DURATION);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the flag cancels the notification registered for this message.
                    item.setNeedNotice(false);
                    mMessageTable.update(item);
                    mNoticeManager.cancelNotification(item);
                    mLatestSetNotifyedItem = item;
                    updateList();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            itemView.startAnimation(anim);
        } else {
            final View itemView = mViewMap.get(item.message_id).get();

            Animation anim = new AlphaAnimation(1, 0);
            anim.setDuration(NOTICE_ANIM_DURATION);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Setting the flag registers a notification and scrolls the list to position
                    // 0.
                    item.setNeedNotice(true);
                    mMessageTable.update(item);
                    mNoticeManager.registerNotification(item);
                    mListView.smoothScrollToPosition(0);
                    mLatestSetNotifyedItem = item;
                    updateList();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            itemView.startAnimation(anim);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isExpanded reflects the row's last bind or expand. A tap on the open row shrinks it, and
        // any other tap expands the tapped row.
        ViewHolder holder = mAdapter.getViewHolder(view);

        if (holder.isExpanded) {
            shrinkItem();
        } else {
            // Expanding leaves a previously expanded row as it is; mExpandedView simply moves to
            // the new row.
            expandItem(view, position);
        }
    }

    private void expandItem(final View view, int position) {
        ViewHolder holder = mAdapter.getViewHolder(view);
        holder.content.setMaxLines(Integer.MAX_VALUE);
        // Measuring at the current width with unlimited height and no line cap gives the full text
        // height used as the animation target.
        int w = View.MeasureSpec.makeMeasureSpec(holder.content.getWidth(), View.MeasureSpec.AT_MOST);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.content.measure(w, h);
        Log.d(TAG, String.format("extend view at: %s from %s to %s",
                position, holder.content.getHeight(), holder.content.getMeasuredHeight()));
        Log.d(TAG, "extend view at: " + position + " to height: " + holder.content.getMeasuredHeight());
        // ExtendAnimation grows the content from its current height to the measured one in 200 ms.
        // This fragment, as listener, finishes the work in onAnimationEnd.
        Animation anim = new ExtendAnimation(getActivity(), holder.content, holder.content.getMeasuredHeight());

        anim.setAnimationListener(this);

        // Started on the row, while the animation resizes the content view it was built with.
        view.startAnimation(anim);

        final View readState = view.findViewById(R.id.read_state);
        // Hides the read-state marker once the animation's 200 ms have passed.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                readState.setVisibility(View.GONE);
            }
        }, anim.getDuration());
        mExpandedView = view;
        // mExpandedMessageId is only set later, in onAnimationEnd, after the expand has run.
        holder.isExpanded = true;
    }

    private void shrinkItem() {
        if (mExpandedView != null) {
            ViewHolder holder = mAdapter.getViewHolder(mExpandedView);
            // Measures with a one-line cap to find the collapsed height, then lifts the cap again
            // so all lines stay drawn while the height shrinks. Example: three 40 px lines animate
            // from 120 to 40. The next bind sets the cap back to one line.
            holder.content.setMaxLines(1);
            int w = View.MeasureSpec.makeMeasureSpec(holder.content.getWidth(), View.MeasureSpec.AT_MOST);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.content.measure(w, h);
            holder.content.setMaxLines(Integer.MAX_VALUE);
            Log.d(TAG, String.format("shrink item from: %s to %s", holder.content.getHeight(), holder.content.getMeasuredHeight()));
            Animation anim = new ExtendAnimation(getActivity(), holder.content, holder.content.getMeasuredHeight());

            anim.setAnimationListener(this);

            holder.content.startAnimation(anim);

            holder.isExpanded = false;
        }
        // Cleared even when no row was expanded, so the next bind keeps every row collapsed.
        // Clearing mExpandedView here also keeps onAnimationEnd from marking the shrunk message as
        // read.
        mExpandedView = null;
        mExpandedMessageId = null;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        mIsAnimRunning = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs after both expand and shrink animations. Only an expand leaves mExpandedView set,
        // so only then is the message id recorded and an unread message marked read.
        mIsAnimRunning = false;
        if (mExpandedView != null) {
            ViewHolder holder = mAdapter.getViewHolder(mExpandedView);

            // holder.position is the cursor position from the row's last bind, read back here as a
            // MessageItem.
            MessageItem item = mAdapter.getItem(holder.position);
            mExpandedMessageId = item.message_id;
            if (!item.isHasRead()) {
                item.setHasRead(true);
                mMessageTable.update(item);
                // Refreshing the cursor rebinds the rows, and bindView keeps this row open because
                // mExpandedMessageId now matches it.
                updateList();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void updateList() {
        // Each refresh opens a new cursor for the current login, and changeCursor closes the old
        // one.
        Cursor c = mMessageTable.getCursor(User.getInstance().getLoginUserName());
        mAdapter.changeCursor(c);
        updateEmptyView(mLastError);
    }

    private class MyGetMessageTask extends GetMessageTask {

        protected MyGetMessageTask(Context context) {
            // The flag passed up is true only for the first task made while the list is empty.
            // Clearing mIsFirstLoad makes every later task pass false.
            super(context, mIsFirstLoad && mAdapter.getCount() == 0);
            mIsFirstLoad = false;
        }

        @Override
        public void onSuccess(MessageService.GetMessagesResponse getMessagesResponse) {
            super.onSuccess(getMessagesResponse);
            // Response messages are stored first and then marked old. The list reads them back
            // from the table, not from the response.
            mMessageTable.insertOrUpdateContent(getMessagesResponse.messages, User.getInstance().getLoginUserName());
            mMessageTable.markAllAsOld(User.getInstance().getLoginUserName());
            mLastError = null;
            updateList();
            // Reports whether the list is still empty and whether this response held any messages.
            // An empty response gives hasMore false.
            mLoadMoreView.loadMoreFinish(mAdapter.getCount() == 0, getMessagesResponse.messages.size() > 0);
        }

        @Override
        public void onError(Throwable t) {
            // With rows on screen, the base class handles the error. With an empty list, it shows
            // only through the empty view via mLastError.
            if (mAdapter.getCount() > 0) super.onError(t);
            mLoadMoreView.loadMoreError(0, t.getMessage());
            // A Throwable that is not an Exception leaves the previous mLastError in place.
            if (t instanceof Exception) mLastError = (Exception) t;
            updateList();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled load is reported as having more to load, so loading can be tried again.
            mLoadMoreView.loadMoreFinish(mAdapter.getCount() == 0, true);
        }

        @Override
        public void onLoadEnd() {
            super.onLoadEnd();
            // Ends the pull-to-refresh header started by refresh().
            mPullView.refreshComplete();
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();
        }
    }

    /**
     * Holds the row's views, bound by ButterKnife through the generated binder, plus the bind
     * position and the expand state.
     */
    static class ViewHolder {

        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.read_state)
        ImageView readState;
        @Bind(com.qiniu.R.id.title)
        TextView title;
        @Bind(com.qiniu.R.id.time)
        TextView time;
        @Bind(R.id.arrow)
        CheckableImageView arrow;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.notify_state)
        ImageView notifyState;


        @Bind({R.id.swipe_layout})
        SwipeLayout swipeLayout;

        @Bind(R.id.btn_mark_as_notice)
        ImageView btnMarkAsNotice;

        @Bind(R.id.btn_delete)
        ImageView btnDelete;


        /**
         * Cursor position at the last bind. onAnimationEnd uses it to fetch the item.
         */
        int position;
        boolean isExpanded;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class NoticeAdapter extends CursorAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

        public NoticeAdapter(Context context, Cursor c) {
            // The third argument turns on auto-requery when the cursor's content changes.
            super(context, c, true);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.notice_item2, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The holder is made once per inflated row and reused when the row is recycled.
            if (getViewHolder(view) == null) view.setTag(new ViewHolder(view));
            final ViewHolder holder = getViewHolder(view);
            holder.position = cursor.getPosition();
            holder.isExpanded = false;


            MessageItem item = createItem(cursor);
            // Registers this row under the message id so the click handlers can animate it.
            mViewMap.put(item.message_id, new WeakReference<View>(view));
            if (item != null) {
                Message msg = item;

                int imgID;
                // onecard, feeitem and every other type each get their own icon.
                if (msg.type == MessageType.onecard) {
                    imgID = R.drawable.ico_ggl03;
                } else if (msg.type == MessageType.feeitem) {
                    imgID = R.drawable.ico_ggl01;
                } else {
                    imgID = R.drawable.ico_ggl02;
                }


                holder.img.setImageResource(imgID);
                holder.notifyState.setVisibility(item.isNeedNotice() ? View.VISIBLE : View.GONE);
                holder.title.setText(msg.title);
                holder.title.setTextColor(getResources().getColorStateList(item.isHasRead() ? com.elrevan.axpay.R.drawable.text_color_gray : com.elrevan.axpay.R.drawable.text_color_dark));
                holder.content.setText(msg.content);
                int[] timeItems = Util.getTimeItems(msg.timestamp);
                // Each field is padded to two characters with spaces; for example, 3 becomes " 3".
                holder.time.setText(String.format("%2d-%2d %2d:%2d", timeItems[1], timeItems[2], timeItems[3], timeItems[4]));
                // Every bind except the expanded message's collapses the content to one line; all
                // get wrap-content height. This undoes the fixed height that ExtendAnimation leaves on a recycled row.
                holder.isExpanded = item.message_id.equals(mExpandedMessageId);
                if (holder.isExpanded) mExpandedView = view;
                holder.content.setMaxLines(holder.isExpanded ? Integer.MAX_VALUE : 1);
                holder.content.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                Log.w(TAG, "Create MessageItem failed: " + cursor);
            }

            // Fades the row of the message just toggled back in from 0 to full alpha, then clears
            // the marker so later binds do not fade it again.
            if (mLatestSetNotifyedItem != null && mLatestSetNotifyedItem.message_id.equals(item.message_id)) {
                final Animation anim = new AlphaAnimation(0, 1);
                anim.setDuration(NOTICE_ANIM_DURATION);
                view.startAnimation(anim);
                mLatestSetNotifyedItem = null;
            }

            // Messages of type onecard hide the mark-as-notice button.
            holder.btnMarkAsNotice.setVisibility(
                    (item.type == MessageType.onecard) ? View.GONE : View.VISIBLE);


            final boolean needNotice = item.isNeedNotice();
            // The icon reflects the flag as it was at bind time.
            holder.btnMarkAsNotice.setImageResource(needNotice ? R.drawable.ico13x : R.drawable.ico13);
            holder.btnMarkAsNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons close the swipe layout before starting the fade.
                    holder.swipeLayout.close();
                    onNotifyMessageClick(item);
                }
            });


            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.swipeLayout.close();
                    onDeleteMessageClick(item);
                }
            });

        }

        public MessageItem createItem(Cursor c) {
            return mMessageTable.createItem(c);
        }

        @Override
        public int getViewTypeCount() {
            // Two view types per MessageType: one for plain rows and one for rows marked as
            // notice.
            return MessageType.values().length * 2;
        }

        @Override
        public int getItemViewType(int position) {
            MessageItem item = getItem(position);
            int ret = -1;
            if (item != null) {
                // one view type per message type, doubled for items marked as notice
                ret = item.type.ordinal();
                // Example: with N message types, a needNotice message of ordinal 2 gets 2 + N, so
                // values run from 0 to 2N − 1, matching getViewTypeCount. A null item yields -1,
                // the adapter's ignored-view-type value.
                ret += (item.isNeedNotice() ? MessageType.values().length : 0);
            }
            return ret;
        }

        @Override
        public MessageItem getItem(int position) {
            // Converts the cursor that the base adapter moved to position into a MessageItem
            // through the table.
            Cursor c = (Cursor) super.getItem(position);
            return createItem(c);
        }

        public ViewHolder getViewHolder(View view) {
            // View.findViewById also matches the view itself, so the tag set by bindView on the
            // row root is found when that root carries the swipe_layout id.
            View itemView = view.findViewById(R.id.swipe_layout);

            return (ViewHolder) itemView.getTag();
        }


        @Override
        public int getSwipeLayoutResourceId(int i) {
            // Every swipe call below is forwarded to mItemManager, which tracks open rows by
            // position.
            return mItemManager.getSwipeLayoutId(R.id.swipe_layout);
        }

        @Override
        public void openItem(int i) {
            mItemManager.openItem(i);
        }

        @Override
        public void closeItem(int i) {
            mItemManager.closeItem(i);
        }

        @Override
        public void closeAllExcept(SwipeLayout swipeLayout) {
            mItemManager.closeAllExcept(swipeLayout);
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
        public void removeShownLayouts(SwipeLayout swipeLayout) {
            mItemManager.removeShownLayouts(swipeLayout);
        }

        @Override
        public boolean isOpen(int i) {
            return mItemManager.isOpen(i);
        }

        @Override
        public Attributes.Mode getMode() {
            return mItemManager.getMode();
        }

        @Override
        public void setMode(Attributes.Mode mode) {
            mItemManager.setMode(mode);

        }
    }


    public interface OnBackClickedListener {
        public void onBackClicked();
    }

    /**
     * Called by the action bar's back button. It does nothing when no listener is set.
     */
    public void onBackPressed() {
        if (mOnBackClickedListener != null) mOnBackClickedListener.onBackClicked();
    }

    public void setOnBackClickedListener(OnBackClickedListener listener) {
        mOnBackClickedListener = listener;
    }


    public static class ExtendAnimation extends Animation {

        private Context context;
        private View view;
        private int endHeight;
        private int startHeight;

        public ExtendAnimation(Context context, View view, int endHeight) {
            this.context = context;
            this.view = view;

            this.endHeight = endHeight;
            // startHeight is read at construction, so the view must already be laid out for the
            // animation to start from its real height.
            this.startHeight = view.getHeight();
            setDuration(200);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear in the interpolated time. Example: going from 40 to 120 px, t = 0.5 gives 40
            // + round(80 × 0.5) = 80.
            int dH = Math.round((endHeight - startHeight) * interpolatedTime);
            int width = view.getWidth();
            int height = startHeight + dH;
            // Each frame replaces the layout params with a fixed pixel width and height, which
            // stay on the view after the animation ends.
            view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        @Override
        public Interpolator getInterpolator() {
            // A new interpolator is built on every call.
            return new AccelerateDecelerateInterpolator(context, null);
        }
    }


    public static class FadeoutAnimation extends Animation {

        private Context context;
        private View view;

        public FadeoutAnimation(Context context, View view) {
            this.context = context;
            this.view = view;

            // Fixed at 200 ms, the same duration ExtendAnimation uses.
            setDuration(200);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Sets the view's alpha directly on each frame; for example, t = 0.25 gives 0.75. The
            // view is left at 0 when the animation ends.
            view.setAlpha(1 - interpolatedTime);
        }

        @Override
        public Interpolator getInterpolator() {
            return new AccelerateDecelerateInterpolator(context, null);
        }
    }

}
