/*
 * Feeds a ListView with fee rows: an optional tuition-fee header at position 0, then SchoolFee
 * entries shown with a single or grouped layout depending on whether they carry sub-items.
 * setSchoolFees, setSchoolFee and clearSchoolFees replace the data and call notifyDataSetChanged.
 * getView chooses or inflates a view by row type, works out from row 0 whether a priority fee
 * leads, and fills lock and notice icons, name, deadline and amounts, graying non-priority rows.
 * Deadline text is built only when Util.isEnabled accepts end_date; otherwise the date view is
 * hidden.
 */
package com.elrevan.axschool.apps.payment;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.axschool.data.SchoolFee;
import com.elrevan.axschool.data.SchoolFeeExt;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_school.SchoolingFee;

public class FeeNewStudentAdapter extends BaseAdapter {

    /**
     * Id for the header row, kept distinct from fee ids, which start at 0.
     */
    private int ID_SCHOOL_FEE = -1;

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * When set, this is row 0 and every fee index shifts by one.
     */
    private SchoolingFee schoolingFee;
    /**
     * Owned copy, replaced wholesale by setSchoolFees.
     */
    private List<SchoolFee> schoolFees = new ArrayList<SchoolFee>();
    //第一条是否为优先缴费项
    private boolean isHasPriority = false;

    /**
     * Ordinals serve as view types through getItemViewType.
     */
    enum ItemType {
        TuitionFee,
        FeeSingle,
        FeeGroup,
        Invalid,
    }

    public FeeNewStudentAdapter(Activity activity) {
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Example: two fees plus a header make 3 rows.
        int count = schoolFees.size();
        count += schoolingFee != null ? 1 : 0;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header when one is set; later positions subtract one, so position 2
        // reads schoolFees.get(1).
        if (position == 0 && schoolingFee != null) {
            return schoolingFee;
        }
        return schoolFees.get(schoolingFee != null ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        if (position == 0 && schoolingFee != null) {
            return ID_SCHOOL_FEE;
        }
        // Without a header the id equals the position.
        return schoolingFee != null ? position - 1 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = createOrReuseView(position, convertView, parent);
        Object item = getItem(position);
        ItemType itemType = getItemType(item);

        //第一条为优先项时记录下来，其余非优先项置灰
        // Recomputed from the current row 0 on every bind, so it follows the data shown.
        Object firstItem = getItem(0);
        // A tuition header at row 0 is not a SchoolFee, so with a header this stays false and
        // nothing is grayed.
        isHasPriority = firstItem instanceof SchoolFee && ((SchoolFee) firstItem).is_priority;
        // Tag holds the item until a fee update method replaces it with the priority flag.
        convertView.setTag(item);

        // Invalid rows get no binding.
        switch (itemType) {
            case TuitionFee:
                updateTuitionFeeView(convertView, (SchoolingFee) item);
                break;
            case FeeGroup:
                SchoolFee schoolFeeGroup = (SchoolFee) item;
                updateGroupFeeView(convertView, schoolFeeGroup, isHasPriority);
                break;
            case FeeSingle:
                SchoolFee schoolFeeSingle = (SchoolFee) item;
                updateSingleFeeView(convertView, schoolFeeSingle, isHasPriority);
                break;
        }

        return convertView;
    }

    /**
     * Keeps convertView when its tag maps to the same ItemType as this row; otherwise inflates the
     * matching layout without attaching it, and any other type gets a blank View.
     */
    private View createOrReuseView(int position, View convertView, ViewGroup parent) {
        ItemType itemType = getItemType(getItem(position));
        if (convertView != null) {
            Object tagObj = convertView.getTag();
            ItemType other = getItemType(tagObj);
            if (itemType == other) {
                return convertView;
            }
        }

        switch (itemType) {
            case TuitionFee:
                convertView = layoutInflater.inflate(R.layout.fee_item_tuition_fee, parent, false);
                break;
            case FeeGroup:
                convertView = layoutInflater.inflate(R.layout.fee_item_group, parent, false);
                break;
            case FeeSingle:
                convertView = layoutInflater.inflate(R.layout.fee_item_single, parent, false);
                break;
            default:
                convertView = new View(activity);
                break;
        }

        return convertView;
    }

    /**
     * Left empty, so the tuition layout is shown without data.
     */
    private void updateTuitionFeeView(View convertView, SchoolingFee item) {

    }

    /**
     * Binds a fee without sub-items: lock icon, name, notice icon with a more_info dialog,
     * optional deadline and amount.
     */
    private void updateSingleFeeView(View convertView, final SchoolFee fee, boolean isHasPriority) {
        convertView.setTag(isHasPriority);
        final ImageView suoImg = (ImageView) convertView.findViewById(R.id.suo);
        boolean isNeedShowSuo = fee.is_locked;
        suoImg.setVisibility(isNeedShowSuo ? View.VISIBLE : View.GONE);

        TextView tvName = (TextView) convertView.findViewById(R.id.name);
        View notice = convertView.findViewById(R.id.ico_notice);
        TextView tvValidDate = (TextView) convertView.findViewById(R.id.valid_date);
        TextView tvAmount = (TextView) convertView.findViewById(R.id.amount);

        tvName.setText(fee.name);
        boolean hasNotice = Util.isEnabled(fee.more_info);
        notice.setVisibility(hasNotice ? View.VISIBLE : View.GONE);
        if (hasNotice) {
            notice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SimpleDialog dialog = new SimpleDialog(activity);
                    dialog.setTitle("提示");
                    dialog.setMessage(fee.more_info);
                    dialog.setPositiveButton("确定", null);
                    dialog.show();
                }
            });
        }
        // Placed after the listener is set, because setOnClickListener turns clickable on; this
        // call then disables taps on grayed rows.
        if (isHasPriority && !fee.is_priority) {
            tvName.setTextColor(Color.rgb(170, 170, 170));
            tvValidDate.setTextColor(Color.rgb(170, 170, 170));
            convertView.findViewById(R.id.ico_notice).setClickable(false);
        }
        // INVISIBLE keeps the date view's layout space when end_date is missing, whereas the group
        // row uses GONE and collapses it.
        boolean isValidDate = Util.isEnabled(fee.end_date);
        tvValidDate.setVisibility(isValidDate ? View.VISIBLE : View.INVISIBLE);
        if (isValidDate) {
            String strValidDate = getValidDateText(fee.end_date);
            tvValidDate.setText(strValidDate);
        }
        // e.g. amount "80" shows as "￥80".
        String strAmount = String.format("￥%s", fee.amount);
        tvAmount.setText(strAmount);

    }

    /**
     * Group row: same header binding as the single row, then one child row per sub-item.
     */
    private void updateGroupFeeView(View convertView, final SchoolFee fee, boolean isHasPriority) {
        convertView.setTag(isHasPriority);
        final ImageView suoImg = (ImageView) convertView.findViewById(R.id.suo);
        boolean isNeedShowSuo = fee.is_locked;
        suoImg.setVisibility(isNeedShowSuo ? View.VISIBLE : View.GONE);

        TextView tvName = (TextView) convertView.findViewById(R.id.name);
        View notice = convertView.findViewById(R.id.ico_notice);
        LinearLayout itemsContainer = (LinearLayout) convertView.findViewById(R.id.item_container);
        TextView tvValidDate = (TextView) convertView.findViewById(R.id.valid_date);

        tvName.setText(fee.name);
        boolean hasNotice = Util.isEnabled(fee.more_info);
        notice.setVisibility(hasNotice ? View.VISIBLE : View.GONE);
        if (hasNotice) {
            notice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SimpleDialog dialog = new SimpleDialog(activity);
                    dialog.setTitle("提示");
                    dialog.setMessage(fee.more_info);
                    dialog.setPositiveButton("确定", null);
                    dialog.show();
                }
            });
        }
        if (isHasPriority && !fee.is_priority) {
            tvName.setTextColor(Color.rgb(170, 170, 170));
            tvValidDate.setTextColor(Color.rgb(170, 170, 170));
            convertView.findViewById(R.id.ico_notice).setClickable(false);
        }

        boolean isValidDate = Util.isEnabled(fee.end_date);
        // GONE removes the date view from layout when end_date is missing.
        tvValidDate.setVisibility(isValidDate ? View.VISIBLE : View.GONE);
        if (isValidDate) {
            String strValidDate = getValidDateText(fee.end_date);
            tvValidDate.setText(strValidDate);
        }

        // Reused views still hold the previous fee's children, so they are removed before
        // re-adding.
        itemsContainer.removeAllViews();
        // Non-empty here, because only fees with sub-items classify as FeeGroup.
        for (SchoolFeeExt itemExt : fee.getExtList()) {
            View item = layoutInflater.inflate(R.layout.fee_item_group_item, itemsContainer, false);
            TextView tvItemName = (TextView) item.findViewById(R.id.name);
            TextView tvItemAmount = (TextView) item.findViewById(R.id.amount);

            //非优先项的子项也置灰
            if (isHasPriority && !fee.is_priority) {
                tvItemName.setTextColor(Color.rgb(170, 170, 170));
                tvItemAmount.setTextColor(Color.rgb(170, 170, 170));
            }

            tvItemName.setText(itemExt.name);
            String strAmount = String.format("￥%s", itemExt.amount);
            tvItemAmount.setText(strAmount);

            itemsContainer.addView(item);
        }
    }

    /**
     * Both callers pass only an end_date that Util.isEnabled accepted; it must have at least eight
     * characters, read as year, month and day, or substring throws
     * StringIndexOutOfBoundsException.
     */
    private String getValidDateText(String strDate) {
        // Date(year - 1900, month - 1, day) yields local midnight of the end day.
        long end = new Date(Util.parseInteger(strDate.substring(0, 4), 0) - 1900,
                Util.parseInteger(strDate.substring(4, 6), 0) - 1,
                Util.parseInteger(strDate.substring(6, 8), 0)).getTime();
        long today = System.currentTimeMillis();
        // Milliseconds to whole days, truncated toward zero: 40 days out prints the date as
        // yyyy-MM-dd, 5 days prints 剩5天, and a past date gives a negative count.
        int day = (int) ((end - today) / (1000 * 60 * 60 * 24));
        if (day > 30) {
            strDate = String.format("截止日期: %s-%s-%s", strDate.substring(0, 4),
                    strDate.substring(4, 6), strDate.substring(6, 8));
        } else {
            strDate = String.format("剩%s天", day);
        }

        return strDate;
    }

    @Override
    public int getItemViewType(int position) {
        // Reports the ItemType ordinal, 0 to 3.
        ItemType type = getItemType(getItem(position));
        return type.ordinal();
    }

    /**
     * Anything not a fee, including null or a Boolean tag, is Invalid; a SchoolFee is single when
     * Util.isEmpty holds for its ext list.
     */
    private ItemType getItemType(Object obj) {
        if (obj instanceof SchoolingFee) {
            return ItemType.TuitionFee;
        } else if (obj instanceof SchoolFee) {
            List<SchoolFeeExt> extList = ((SchoolFee) obj).getExtList();
            return Util.isEmpty(extList) ? ItemType.FeeSingle : ItemType.FeeGroup;
        }

        return ItemType.Invalid;
    }

    public void setSchoolFees(List<SchoolFee> schoolFees) {
        // Clear then copy, so the adapter does not share the caller's list.
        this.schoolFees.clear();
        this.schoolFees.addAll(schoolFees);
        notifyDataSetChanged();
    }

    public void setSchoolFee(SchoolingFee obj) {
        // null drops the header row.
        this.schoolingFee = obj;
        notifyDataSetChanged();
    }

    public void clearSchoolFees() {
        // The header, if set, is kept.
        schoolFees.clear();
        notifyDataSetChanged();
    }

}
