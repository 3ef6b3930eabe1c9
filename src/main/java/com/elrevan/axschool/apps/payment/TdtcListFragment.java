/*
 * Shows the fee items for one student, lets the user tick items through TdtcFeeAdapter callbacks,
 * and opens TdtcPayDetailActivity with the ticked items. Student data comes in the EXTRA_LIST_DATA
 * argument as a map keyed by the server keys defined in TdtcInputFragment. A pull-to-refresh, or
 * an automatic one when EXTRA_NEED_REFERSH is set, runs GetTdtcSchoolFeeItemsTask. Its result is
 * parsed into TdtcFeeItemEntity rows, stored in TdtcSchoolFeeTable under the logged-in user name,
 * and read back into the adapter by reloadSchoolFeeItems. While a load runs,
 * ConnectionSlowNoticeTask shows escalating toasts until onLoadEnd or onPause cancels it.
 */
package com.elrevan.axschool.apps.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ndktest.SignCode;
import com.google.gson.internal.LinkedTreeMap;
import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.ErrorMessage;
import com.elrevan.axschool.data.TdtcSchoolFee;
import com.elrevan.axschool.data.TdtcSchoolFeeTable;
import com.elrevan.axschool.tasks.GetTdtcSchoolFeeItemsTask;
import com.elrevan.axschool.tasks.TradeLimitTask;
import com.elrevan.types.AXFUser;
import com.elrevan.sytalor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.AsyncTask;
import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import thrift.auto_gen.axinpay_school.TDTCService;

import static com.elrevan.axschool.apps.payment.TdtcInputFragment.ID_DATA_KEY_IN_SERVER;
import static com.elrevan.axschool.apps.payment.TdtcInputFragment.NAME_DATA_KEY_IN_SERVER;
import static com.elrevan.axschool.apps.payment.TdtcInputFragment.STU_ID_DATA_KEY_IN_SERVER;

public class TdtcListFragment extends BaseFragment implements TdtcFeeAdapter.ISaveFeeItem {

    public static final String MARK_EXTRA_ITEM = "modifyStuMsg";
    public static final String EXTRA_LIST_DATA = "list_data";
    public static final String EXTRA_NEED_REFERSH = "need_refresh";
    private static final String EXTRA_NAME = "extra_name";
    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_CREDENTIAL_NUMBER = "credential_number";
    ListView mList;
    View mEmptyView;
    TextView mEmptyMsg;
    ImageView mEmptyImg;
    PtrClassicFrameLayout mPullView;
    Button mSubmit;
    private View mLoadingView;
    /**
     * Per-user cache of fee items; the adapter is always filled from here rather than straight
     * from a response.
     */
    private TdtcSchoolFeeTable schoolFeeTable;
    private ConnectionSlowNoticeTask mConnectionSlowNoticeTask;

    /**
     * Holds the student's name, credential number and student number under the server key names; a
     * missing key yields a null String in every use below.
     */
    private LinkedTreeMap mData;
    private TdtcFeeAdapter mFeeAdapter;

    /**
     * Rebuilt on each successful load, first entry is always a marker row whose BZ is
     * MARK_EXTRA_ITEM.
     */
    private ArrayList<TdtcFeeItemEntity> mItemsList;
    /**
     * Items the user has ticked in the adapter; emptied whenever the adapter contents are
     * replaced.
     */
    private ArrayList<TdtcFeeItemEntity> mSubmitTdtcDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schoolFeeTable = TdtcSchoolFeeTable.getInstance(getActivity());
        TradeLimitTask task = new TradeLimitTask(getActivity());
        task.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tdtc_list_fragment, container, false);
        mItemsList = new ArrayList<TdtcFeeItemEntity>();
        // Static registration, so save and remove callbacks go to the most recently created list
        // fragment.
        TdtcFeeAdapter.setSaveFeeItem(this);
        // Requires arguments carrying EXTRA_LIST_DATA; without them this line throws.
        mData = (LinkedTreeMap) getArguments().getSerializable(EXTRA_LIST_DATA);
        mLoadingView = view.findViewById(R.id.load_view);
        mPullView = (PtrClassicFrameLayout) view.findViewById(R.id.pull_layout);
        mList = (ListView) view.findViewById(R.id.list_view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyMsg = (TextView) view.findViewById(R.id.empty_msg);
        mEmptyImg = (ImageView) view.findViewById(R.id.empty_img);
        mSubmit = (Button) view.findViewById(R.id.commit_button);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullView.setLastUpdateTimeRelateObject(this);
        mPullView.setPullToRefresh(true);
        mPullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (getActivity() == null) return;//防止没有显示出来就退出
                GetTdtcSchoolFeeItemsTask task = new GetTdtcSchoolFeeItemsTask(getActivity(),
                        (String) mData.get(NAME_DATA_KEY_IN_SERVER),
                        (String) mData.get(ID_DATA_KEY_IN_SERVER),
                        (String) mData.get(STU_ID_DATA_KEY_IN_SERVER)) {
                    @Override
                    public void onLoadEnd() {
                        super.onLoadEnd();
                        // Runs on every finished load, so the loading view, pull header and
                        // slow-connection toasts are all reset whether the load succeeded or
                        // failed.
                        mLoadingView.setVisibility(View.GONE);
                        // EXTRA_NEED_REFERSH is removed after the first load, so later pulls no
                        // longer see it. The student data stays in the arguments.
                        getArguments().remove(EXTRA_NEED_REFERSH);
                        mPullView.refreshComplete();
                        if (mConnectionSlowNoticeTask != null) {
                            mConnectionSlowNoticeTask.cancel(true);
                            mConnectionSlowNoticeTask = null;
                        }
                    }

                    @Override
                    public void onSuccess(TDTCService.GetPaymentInfoResponse getFeeitemsResponse) {
                        super.onSuccess(getFeeitemsResponse);
                        // Cleared before parsing so repeated refreshes do not append to earlier
                        // results.
                        mItemsList.clear();

                        try {
                            if(getActivity()!=null) {
                                SharedPreferences sp = getActivity().getSharedPreferences("sptdtc", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor;
                                editor = sp.edit();
                                // Falls back to "2000" when the server sends an empty limit, so
                                // later readers of "sptdtc_limit_amount" always find a value.
                                editor.putString("sptdtc_limit_amount", Util.isEmpty(getFeeitemsResponse.split_limit_amount) ? "2000" : getFeeitemsResponse.split_limit_amount);
                                editor.apply();
                            }
                            JSONArray jsonArray = new JSONObject(getFeeitemsResponse.resp_json).getJSONArray("TEXT");
                            // The marker row goes first so the parsed items follow it in the
                            // stored list.
                            TdtcFeeItemEntity entityExt = new TdtcFeeItemEntity();
                            entityExt.BZ = MARK_EXTRA_ITEM;
                            mItemsList.add(entityExt);
                            for(int i=0;i<jsonArray.length();i++){
                                // Each TEXT element's PART string is run through SignCode and the
                                // returned text parsed as a JSON object whose DETAIL array holds
                                // the item rows.
                                JSONArray jsonResultArr = new JSONObject(new SignCode(jsonArray.getJSONObject(i).getString("PART")).executeSign()).getJSONArray("DETAIL");
                                Log.e("lly",jsonResultArr.toString());
                                for(int j=0;j<jsonResultArr.length();j++){
                                    TdtcFeeItemEntity entity = new TdtcFeeItemEntity();
                                    // Any of the five fields missing from a row becomes an empty
                                    // string instead of failing the whole parse.
                                    entity.JFBH = jsonResultArr.getJSONObject(j).has("JFBH")?jsonResultArr.getJSONObject(j).getString("JFBH"):"";
                                    entity.XMMC = jsonResultArr.getJSONObject(j).has("XMMC")? jsonResultArr.getJSONObject(j).getString("XMMC"):"";
                                    entity.JYYE = jsonResultArr.getJSONObject(j).has("JYYE")? jsonResultArr.getJSONObject(j).getString("JYYE"):"";
                                    entity.DETAIL = jsonResultArr.getJSONObject(j).has("DETAIL")? jsonResultArr.getJSONObject(j).getString("DETAIL"):"";
                                    entity.BZ = jsonResultArr.getJSONObject(j).has("BZ")? jsonResultArr.getJSONObject(j).getString("BZ"):"";
                                    mItemsList.add(entity);
                                }
                            }

                        } catch (JSONException e) {
                            // On malformed JSON the rows parsed so far, plus the marker, are still
                            // stored and shown below.
                            e.printStackTrace();
                        }
                        // Replaces this user's cached items, then reloads the adapter from the
                        // cache so display and storage stay in step.
                        schoolFeeTable.set(mItemsList, AXFUser.getInstance().getLoginUserName());
                        reloadSchoolFeeItems();
                        updateEmptyView(null);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failed load clears both adapter and cache, so reloadSchoolFeeItems
                        // falls into its empty branch and shows only the marker row.
                        mFeeAdapter.clearTdtcFees();
                        schoolFeeTable.clear();
                        reloadSchoolFeeItems();
                    }
                };
                // The full loading view appears only for the refresh started by
                // EXTRA_NEED_REFERSH; onLoadEnd removes that argument, so later pulls show only
                // the pull header.
                if (getArguments() != null && !Util.isEmpty(getArguments().getString(EXTRA_NEED_REFERSH))) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }

                task.setEmuSlowConnection(false);
                task.execute();
                // Cancels any notice task from an earlier pull before starting a fresh one, so at
                // most one toast sequence runs per fragment.
                if (mConnectionSlowNoticeTask!=null){
                    mConnectionSlowNoticeTask.cancel(true);
                }
                mConnectionSlowNoticeTask = new ConnectionSlowNoticeTask(getActivity());
                mConnectionSlowNoticeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passing mList instead of the content view bases the pull check on the list's own
                // scroll position.
                return super.checkCanDoRefresh(frame, mList, header);
            }
        });
        // Created before the first reloadSchoolFeeItems call below, which clears it.
        mSubmitTdtcDataList = new ArrayList<>();
        mSubmit.setOnClickListener(OnBtnTdtcFeeSubmitListener);
        // The adapter must exist before either branch below, since both paths fill it through
        // reloadSchoolFeeItems.
        mFeeAdapter = new TdtcFeeAdapter(getActivity(),(String) mData.get(NAME_DATA_KEY_IN_SERVER),(String) mData.get(STU_ID_DATA_KEY_IN_SERVER));
        mList.setAdapter(mFeeAdapter);
        // With the flag set the fragment fetches from the server at once; otherwise it shows
        // whatever the cache already holds for this user.
        if (getArguments() != null && !Util.isEmpty(getArguments().getString(EXTRA_NEED_REFERSH))) {
            mPullView.autoRefresh();
        } else {
            reloadSchoolFeeItems();
        }
    }

    @Override
    public void onSetPrimary() {
        super.onSetPrimary();
        Log.d("SchoolFeeDebug", "set as primary");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Waits 300 ms after becoming primary, then refreshes only when the user has a
                // bound school account and the adapter has no rows.
                if (AXFUser.getInstance().hasBindSchoolAccount() && mFeeAdapter.getCount() <= 0) {
                    mPullView.autoRefresh();
                }
            }
        }, 300l);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the notice toasts when the fragment leaves the foreground; a load still running
        // keeps going.
        if (mConnectionSlowNoticeTask!=null){
            mConnectionSlowNoticeTask.cancel(true);
            mConnectionSlowNoticeTask = null;
        }
    }

    private void updateEmptyView(Throwable t) {
        // A missing adapter counts as empty; the message is the default one unless a Throwable is
        // given, then ErrorMessage builds it with a fallback text.
        boolean empty = mFeeAdapter == null || mFeeAdapter.getCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            String error = "这里空荡荡~";
            if (t != null) {
                error = new ErrorMessage().getErrorMessage(t, "出错拉");
            }
            if (t instanceof IOException) {
            }
            mEmptyMsg.setText(error);
            mEmptyImg.setImageResource(R.drawable.ico_null_b);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void reloadSchoolFeeItems(){
        //缴费项目
        mSubmitTdtcDataList.clear();
        // Reads the cache for the logged-in user; an empty result gets the single marker row and
        // the submit button's visibility is left as it is.
        List<TdtcSchoolFee> schoolFees = schoolFeeTable.get(AXFUser.getInstance().getLoginUserName());
        if (schoolFees.size() == 0) {
            TdtcFeeItemEntity entityExt = new TdtcFeeItemEntity();
            entityExt.BZ = MARK_EXTRA_ITEM;
            mItemsList.add(entityExt);
            TdtcSchoolFee tdtcSchoolFee = new TdtcSchoolFee();
            tdtcSchoolFee.BZ = entityExt.BZ;
            List<TdtcSchoolFee> list = new ArrayList<>();
            list.add(tdtcSchoolFee);
            mFeeAdapter.setTdtcFees(list);
        } else {
            // Shows the submit button only when cached items exist, so a student with no items
            // never sees it turn visible.
            mFeeAdapter.setTdtcFees(schoolFeeTable.get(AXFUser.getInstance().getLoginUserName()));
            mSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any non-cancelled result for request code 4002 triggers a fresh server load.
        if (requestCode == 4002 && resultCode != Activity.RESULT_CANCELED) {
            mPullView.autoRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    View.OnClickListener OnBtnTdtcFeeSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is opened until at least one item is ticked.
            if(mSubmitTdtcDataList.size()==0){
                Util.showToast(getActivity(),"请选择缴费项!",Toast.LENGTH_LONG);
            }else{
                Intent intent = new Intent(getActivity(),TdtcPayDetailActivity.class);
                Bundle bundle = new Bundle();
                // The ticked list and the three student values go in as extras under "pay_data"
                // and this class's private key names.
                bundle.putSerializable("pay_data",mSubmitTdtcDataList);
                bundle.putSerializable(EXTRA_NAME,(String) mData.get(NAME_DATA_KEY_IN_SERVER));
                bundle.putSerializable(EXTRA_ID,(String) mData.get(STU_ID_DATA_KEY_IN_SERVER));
                bundle.putSerializable(EXTRA_CREDENTIAL_NUMBER,(String) mData.get(ID_DATA_KEY_IN_SERVER));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    @Override
    public void save(TdtcFeeItemEntity val) {
        // No duplicate check: saving the same item twice adds it twice.
        mSubmitTdtcDataList.add(val);
    }

    @Override
    public void remove(TdtcFeeItemEntity val) {
        // Removes only the first element equal to val.
        mSubmitTdtcDataList.remove(val);
    }

    @Override
    public String getViewName() {
        return "home_axf_payment";
    }

    /**
     * Static nested class, so it holds no reference to the fragment, only the Context given to it.
     */
    private static class ConnectionSlowNoticeTask extends AsyncTask {
        private static final String[] NOTICES = {
                "努力获取中, 请耐心等待哦...",
                "仍然获取中, 教务系统较繁忙, 1分钟内有结果, 请耐心等待哦...",
                "继续获取中, 教务系统繁忙, 1分钟内有结果, 请耐心等待哦...",
                "拼命获取中, 教务系统繁忙, 1分钟内有结果, 请耐心等待哦...",
                "玩命获取中, 教务系统繁忙, 1分钟内有结果, 请耐心等待哦..."
        };
        /**
         * Seconds to wait before each notice; index i pairs with NOTICES[i], e.g. toasts at 10 s,
         * 20 s, 40 s, 60 s, 80 s, then every 20 s.
         */
        public static final int[] WAIT_TIMES = new int[]{10, 10, 20, 20, 20};

        private Context context;

        public ConnectionSlowNoticeTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The bound is effectively unlimited; the loop only ends through cancellation.
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (isCancelled()) {
                    break;
                }
                // Math.min pins the index at the last entry, so from the fifth pass on the final
                // notice and a 20-second wait repeat.
                String notice = NOTICES[Math.min(i, NOTICES.length - 1)];
                int waitSeconds = WAIT_TIMES[Math.min(i, WAIT_TIMES.length - 1)];
                long waitMillis = waitSeconds * 1000;
                try {
                    // cancel(true) interrupts this sleep; the exception is caught and the next
                    // isCancelled check ends the loop.
                    Thread.sleep(waitMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(notice);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            String notice = (String) values[0];
            // Shown with the Context passed in, on the thread the AsyncTask delivers progress to.
            Util.showToastLong(context, notice);

        }
    }
}
