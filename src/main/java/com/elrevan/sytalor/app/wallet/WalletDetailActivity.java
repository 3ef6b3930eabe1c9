/*
 * Shows a paged, filterable list of wallet trade records and lets the user narrow it by month or
 * by transaction type. Every fetch goes through getDataFromServer, which resets or advances mPage
 * and passes the current month range and type label to the presenter's loadPayList2. The presenter
 * answers through setPayList2, which rebuilds or appends the adapter rows. The month picker and
 * the bottom type chooser each update the filter state (isCheckDate, startdate/endDate, the type
 * label and its tag) before requesting page 0 again. Pull-to-refresh clears only the month filter
 * and keeps the chosen type.
 */
package com.elrevan.sytalor.app.wallet;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtaza.modellib.thrift.fee.PaymentRecord;
import com.obtaza.modellib.thrift.unqr.UPQRPayRecord;
import com.elrevan.axutil.SchedulerProvider;
import com.elrevan.axutil.Util;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.me.contract.IMePayListContract;
import com.elrevan.sytalor.app.me.presenter.MePayListPresenter;
import com.elrevan.sytalor.app.view.ListRecyclerView;
import com.elrevan.sytalor.app.wallet.adapter.WalletPayListAdapter;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WalletDetailActivity extends BaseRealmActionBarActivity implements IMePayListContract.IMePayListView, ListRecyclerView.OnItemClickListener {

    // Views are bound by WalletDetailActivity$$ViewInjector
    SwipeRefreshLayout mSwipeRefreshLayout;
    ListRecyclerView mListRecyclerView;
    TextView nullData;

    View searchTimeView;
    TextView searchTimeTxt;
    View searchTimeImg;

    View searchPayForView;
    TextView searchPayForTxt;
    View searchPayForImg;

    View backImg;
    View backView;

    /**
     * Stays null until the presenter built in initViews calls setPresenter, so that construction
     * must happen before the first getDataFromServer call.
     */
    private IMePayListContract.IMePayListPresenter mPresenter;
    private WalletPayListAdapter mAdapter;
    /**
     * Zero-based page index: set to 0 for a fresh query and incremented by one for each load-more
     * request.
     */
    private int mPage = 0;
    /**
     * True when the last page came back with exactly 20 records, the page size sent with every
     * request.
     */
    private boolean mCanLoad = false;
    /**
     * When false, empty strings are sent instead of startdate/endDate, so stale range values from
     * an earlier pick are ignored.
     */
    private boolean isCheckDate = false;
    /**
     * Month the picker opens on and the month shown in the time label; onDateSet changes only its
     * year and month fields.
     */
    private Calendar showDate;
    /**
     * Written as four-digit year, two-digit month and two-digit day concatenated; startdate always
     * uses day 01.
     */
    private String startdate;
    private String endDate;

    @Override protected int getContentViewId() {
        return R.layout.wallet_detail_activity;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // 不使用Bar, hide层
        findViewById(R.id.action_bar).setVisibility(View.GONE);

        // The presenter registers itself through setPresenter()
        new MePayListPresenter(this, this, SchedulerProvider
            .getInstance());

        showDate = Calendar.getInstance();

        // Refresh drops the month filter and moves the picker back to today, but keeps the
        // selected type, then reloads page 0.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                isCheckDate = false;
                showDate = Calendar.getInstance();
                setSearchTimeTxt(true);
                getDataFromServer(false);
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        mListRecyclerView.setOnItemClickListener(this);
        // Scrolling to the end asks for the next page; setPayList2 appends it because mPage is no
        // longer 0.
        mListRecyclerView.setOnScrollLoadMoreListener(new ListRecyclerView.OnScrollLoadMoreListener() {
            @Override public void onLoadMore() {
                getDataFromServer(true);
            }
        });

        // The divider height is 1dp converted to pixels for the current screen density.
        mListRecyclerView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.axf_bg_blue)),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        mAdapter = new WalletPayListAdapter();
        mListRecyclerView.setAdapter(mAdapter);

        View headerView = getLayoutInflater().inflate(R.layout.wallet_detail_list_header, null);
        mListRecyclerView.addHeaderView(headerView);

        searchTimeView.setOnClickListener(listener);
        searchPayForView.setOnClickListener(listener);

        // Runs before the first fetch so the type label holds the all-types text, which
        // getDataFromServer sends as the type filter.
        resetSearchUI();
        getDataFromServer(false);
    }

    /**
     * Opens the detail screen for the tapped row, passing its trade record under the key
     * "extra_date"; a null item is ignored.
     */
    @Override public void onItemClick(ListRecyclerView.BaseAdapter adapter, View view, int position, long id) {
        WalletPayListAdapter.PaymentRecordExt extDate = (WalletPayListAdapter.PaymentRecordExt) adapter.getItem(position);
        if(extDate != null) {
            Intent intent = new Intent(this, WalletPayListDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_date", extDate.paymentRecord);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void resetSearchUI() {
        showDate = Calendar.getInstance();
        searchPayForTxt.setText("全部类型");
        setSearchTimeTxt(true);
    }

    /**
     * With isReset true, the label shows the all-time text and the month filter is switched off;
     * otherwise showDate is shown as year-month with the month zero-padded, e.g. Calendar.MONTH 8
     * becomes "9" and then "09".
     */
    private void setSearchTimeTxt(boolean isReset) {
        if(isReset) {
            isCheckDate = false;
            searchTimeTxt.setText("全部时间");
        } else {
            String month = String.valueOf(showDate.get(Calendar.MONTH)+1);
            searchTimeTxt.setText(showDate.get(Calendar.YEAR) + "-" + (month.length()==1?"0"+month:month));
        }
    }

    /**
     * A new query (loadMore false) restarts at page 0 so setPayList2 replaces the list instead of
     * appending to it.
     */
    private void getDataFromServer(boolean loadMore) {
        if(loadMore) {
            mPage++;
        } else {
            mPage = 0;
        }
        // The type filter is the label's displayed text, so whatever text a chooser button shows
        // is what the presenter receives.
        mPresenter.loadPayList2(isCheckDate?startdate:"", isCheckDate?endDate:"",
                String.valueOf(mPage), String.valueOf(20), searchPayForTxt.getText().toString());
    }

    @Override public void loadStart() {}

    @Override public void loadError(String error) {}

    /**
     * Only refreshes the adapter and stops the refresh spinner; the rows themselves arrive through
     * setPayList2.
     */
    @Override public void loadComplete() {
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override public void setPayList(List<PaymentRecord> list) {}

    @Override public void setPayList3(List<PaymentRecord> list) {}

    /**
     * Page 0 clears existing rows and shows the empty-data view only if nothing came back; later
     * pages append and keep that view hidden. Each record is wrapped with a year-month category
     * taken from its trade_time, and a null trade_time gives an empty category.
     */
    @Override public void setPayList2(List<WalletTradeRecord> walletTradeRecords) {
        mCanLoad = walletTradeRecords.size() == 20;

        if(mPage == 0) {
            mAdapter.getData().clear();
            nullData.setVisibility(walletTradeRecords.size() == 0?View.VISIBLE:View.GONE);
        } else {
            nullData.setVisibility(View.GONE);
        }

        for(WalletTradeRecord walletTradeRecord : walletTradeRecords) {
            WalletPayListAdapter.PaymentRecordExt paymentRecordExt = new WalletPayListAdapter.PaymentRecordExt();
            paymentRecordExt.paymentRecord = walletTradeRecord;

            // The first two entries from getTimeItems are zero-padded to four and two digits and
            // joined with a dash, e.g. 7 in the second entry becomes "07".
            int[] timeItems = null;
            if(walletTradeRecord.trade_time != null) {
                timeItems = Util.getTimeItems(walletTradeRecord.trade_time);
            }

            paymentRecordExt.category_value = timeItems != null ? String.format("%04d-%02d", timeItems[0], timeItems[1]) : "";
            paymentRecordExt.category = paymentRecordExt.category_value;
            mAdapter.getData().add(paymentRecordExt);
        }

        mAdapter.notifyDataSetChanged();
        mListRecyclerView.setLoadingMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override public void setUnionSwepPayList(List<UPQRPayRecord> list) {}

    @Override public void setPayClosedList(List<PaymentRecord> list) {}

    @Override public void setPresenter(IMePayListContract.IMePayListPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * The constructor walks the picker's internal view tree: the first child's first child holds
     * the spinner columns. The column to hide is at index 2 under a Chinese locale and at index 1
     * otherwise, and each index is null-checked before use.
     */
    public class MonPickerDialog extends DatePickerDialog {

        MonPickerDialog(Context context, int theme, OnDateSetListener listener, int y, int m, int d) {
            super(context, theme, listener, y, m, d);
            // Hide the day column so only year and month can be picked
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2) != null) {
                    ((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                }
            } else {
                if (((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1) != null) {
                    ((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                }
            }
        }

        /**
         * After every change the title is reset to show only the year followed by the year
         * character.
         */
        @Override public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            setTitle(year + "年");
        }
    }

    /**
     * isCheckDate is cleared and the views are unbound from this activity when it is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        isCheckDate = false;
        ButterKnife.unbind(this);
    }

    /**
     * Shared by both search bars and dispatched by view id; clicks from other views do nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.searchtimeview:
                    showDateDialog();
                    break;
                case R.id.searchpayforview:
                    showWalletDetailTypeChooser();
                    break;
            }
        }
    };

    /**
     * The action bar's right button opens the same month picker as the time search bar.
     */
    @Override public void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        showDateDialog();
    }

    /**
     * The arrow points up while the picker is open and is reset to down on any dismiss, whether a
     * date was set or the dialog was cancelled.
     */
    private void showDateDialog() {
        searchTimeImg.setBackgroundResource(R.drawable.icon_up);

        MonPickerDialog dialog = new MonPickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, monthOfYear);
                DecimalFormat format = new DecimalFormat("00");
                // Builds a range covering the whole picked month: picking February in a non-leap
                // year gives month "02" and max "28", so the range runs from day 01 to day 28.
                String month = format.format(Integer.parseInt("" + (monthOfYear + 1)));
                String max = format.format(Integer.parseInt("" + getDaysByYearMonth(year, monthOfYear + 1)));
                isCheckDate = true;
                startdate = year + month + "01";
                endDate = year + month + max;
                // The fetch runs before the label update; both read showDate and the filter fields
                // already set above.
                getDataFromServer(false);
                setSearchTimeTxt(false);
            }
        }, showDate.get((Calendar.YEAR)), showDate.get((Calendar.MONTH)), showDate.get((Calendar.DAY_OF_MONTH)));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                searchTimeImg.setBackgroundResource(R.drawable.icon_down);
            }
        });
        // The max date is the first day of the current month, so the current month can still be
        // picked but no later month can.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }

    /**
     * The id of the chosen button is stored as the tag of the type label so the choice can be
     * highlighted when the chooser is reopened. On the first opening, with no tag set, the
     * all-types button is selected and its id is stored.
     */
    private void showWalletDetailTypeChooser() {
        searchPayForImg.setBackgroundResource(R.drawable.icon_up);

        final Dialog dialog = new Dialog(this, R.style.base_dialog);
        dialog.setContentView(R.layout.dialog_wallet_detail_type_chooser);

        if(searchPayForTxt.getTag() != null) {
            dialog.findViewById((int) searchPayForTxt.getTag()).setSelected(true);
        } else {
            dialog.findViewById(R.id.btn_type_all).setSelected(true);
            searchPayForTxt.setTag(R.id.btn_type_all);
        }

        // Un-highlights the previous choice, copies the tapped button's text into the label,
        // stores its id and reloads page 0.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(searchPayForTxt.getTag() != null) {
                    dialog.findViewById((int) searchPayForTxt.getTag()).setSelected(false);
                }
                searchPayForTxt.setText(((TextView)v).getText());
                searchPayForTxt.setTag(v.getId());
                searchPayForImg.setBackgroundResource(R.drawable.icon_down);
                getDataFromServer(false);
                dialog.dismiss();
            }
        };

        dialog.findViewById(R.id.btn_type_all).setOnClickListener(listener);
        dialog.findViewById(R.id.btn_type_trans_in).setOnClickListener(listener);
        dialog.findViewById(R.id.btn_type_trans_out).setOnClickListener(listener);
        dialog.findViewById(R.id.btn_type_consume).setOnClickListener(listener);
        dialog.findViewById(R.id.btn_type_dispatch).setOnClickListener(listener);

        // Cancel only resets the arrow; the filter and the label are left unchanged.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                searchPayForImg.setBackgroundResource(R.drawable.icon_down);
                dialog.dismiss();
            }
        });

        // Pins the dialog to the bottom edge at full screen width with a slide animation.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = getResources().getDisplayMetrics().widthPixels;
        attributes.horizontalMargin = 0;
        attributes.windowAnimations = R.style.DialogAnimBottom;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }


    /**
     * Takes a 1-based month, unlike Calendar.MONTH. It sets day 1 and rolls the date back by one,
     * which wraps within the same month to its last day without changing the month, e.g. (2024, 2)
     * gives 29.
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }
}
