/*
 * Shows the supported banks in a list with a fast-scroll section index. onCreate starts a
 * background task that reads the ordered list from UPSupportBankData, and updateList copies the
 * result into the adapter's backing list and refreshes the view. Each character of SELECTIONS is
 * one section, and a bank belongs to the section matching the upper-cased first character of its
 * index field.
 */
package com.elrevan.axschool.apps;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.apps.chooseschool.data.UPSupportBank;
import com.elrevan.axschool.apps.chooseschool.data.UPSupportBankData;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.List;

public class UnionPaySupportedBankActivity extends AXActionBarActivity {

    /**
     * The adapter reads this list directly; updateList changes its contents in place, so the
     * adapter keeps the same reference.
     */
    private List<UPSupportBank> mBankInfoDataList = new ArrayList<UPSupportBank>();
    private BankInfoAdapter mBankInfoAdapter;
    private ListView mBankList;
    /**
     * A leading label character followed by A to Z, 27 sections in all; a character's position
     * here is its section index.
     */
    public static final String SELECTIONS = "主ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unionpay_supported_bank);
        mBankList = (ListView) findViewById(com.elrevan.axpay.R.id.list);
        // onPostExecute runs on the main thread only after onCreate returns, so mBankInfoAdapter
        // below is already set when updateList uses it.
        new LoadBankInfoTask() {
            @Override
            protected void onPostExecute(List<UPSupportBank> objects) {
                updateList(objects);
            }
        }.execute();

        mBankInfoAdapter = new BankInfoAdapter();
        mBankList.setFastScrollEnabled(true);
        mBankList.setAdapter(mBankInfoAdapter);
    }

    private void updateList(List<UPSupportBank> dataList) {
        mBankInfoDataList.clear();
        mBankInfoDataList.addAll(dataList);
        mBankInfoAdapter.notifyDataSetChanged();
    }

    private class BankInfoAdapter extends BaseAdapter implements SectionIndexer {
        @Override
        public int getCount() {
            return mBankInfoDataList.size();
        }

        @Override
        public UPSupportBank getItem(int position) {
            return mBankInfoDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                ViewGroup parent) {
            View view;
            // Reuses the recycled row when the list offers one and inflates a new row only
            // otherwise.
            if (convertView != null) {
                view = convertView;
            } else {
                view = UnionPaySupportedBankActivity.this.getLayoutInflater().inflate(
                        R.layout.unionpay_supported_bank_item, parent, false);
            }
            UPSupportBank info = getItem(position);
            TextView nameView = (TextView) view.findViewById(R.id.name);
            TextView noticeView = (TextView) view.findViewById(R.id.notice);
            nameView.setText(info.name);
            noticeView.setText(info.notice);
            return view;
        }

        @Override
        public String[] getSections() {
            // Splits SELECTIONS into one-character strings, for example "A" at index 1 and "Z" at
            // index 26.
            String[] sections = new String[SELECTIONS.length()];
            for (int i = 0; i < sections.length; i++) {
                sections[i] = SELECTIONS.substring(i, i + 1);
            }
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // sectionIndex must lie in 0 to 26 or charAt throws; section 2 means "B", and the scan
            // returns the first bank whose index starts with b or B.
            String character = String.valueOf(SELECTIONS.charAt(sectionIndex));
            for (int i = 0; i < getCount(); i++) {
                UPSupportBank cityExt = getItem(i);
                String index = cityExt.index.substring(0, 1).toUpperCase();
                if (index.equals(character)) {
                    return i;
                }
            }
            // -1 when no bank falls in that section.
            return -1;
        }


        @Override
        public int getSectionForPosition(int position) {
            UPSupportBank city = getItem(position);
            String index = city.index.substring(0, 1).toUpperCase();
            // indexOf gives -1 when the first character is not in SELECTIONS, for example a digit;
            // index must be non-empty for substring to work.
            return SELECTIONS.indexOf(index);
        }

    }

    @Override
    public String getViewName() {
        return "bank_list";
    }

    public static class BankInfo {
        public String index;
        public String name;
        public String notice;
        public String category;
    }

    private class LoadBankInfoTask extends AsyncTask<String, Object, List<UPSupportBank>> {

        @Override
        protected List<UPSupportBank> doInBackground(String... strings) {
            // Loads off the main thread; the result goes to the onPostExecute defined in onCreate.
            List<UPSupportBank> list = UPSupportBankData.getInstance()
                    .getByOrder();
            return list;
        }

    }
}
