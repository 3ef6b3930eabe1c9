/*
 * Adapter for a fee list where each row is either a checkable fee item or a student info row that
 * opens an edit action. Which kind is chosen by the entity's BZ value. Check states live in
 * mCheckMap, keyed by JFBH, because every getView call inflates a fresh row. Ticking or unticking
 * a box reports the item to the static ISaveFeeItem callback, and the edit button calls the static
 * IModifyStuMsg callback. Both callbacks must be set before the user clicks.
 */
package com.elrevan.axschool.apps.payment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elrevan.axschool.data.TdtcSchoolFee;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TdtcFeeAdapter extends BaseAdapter {

    /**
     * Static, so it is shared by every adapter instance. The most recent setSaveFeeItem call wins.
     */
    public static ISaveFeeItem iSaveFeeItem;
    public static IModifyStuMsg iModifyStuMsg;
    private List<TdtcFeeItemEntity> TdtcFees = new ArrayList<>();
    /**
     * A missing key means unchecked. Items that share a JFBH value share one check state.
     */
    private HashMap<String, Boolean> mCheckMap;
    private Activity activity;
    private String mName;
    private String mStuId;

    public TdtcFeeAdapter(Activity activity, String mName, String mStuId) {
        this.mName = mName;
        this.mStuId = mStuId;
        this.activity = activity;
        mCheckMap = new HashMap<>();
    }

    public static void setSaveFeeItem(ISaveFeeItem iSaveFeeItem) {
        TdtcFeeAdapter.iSaveFeeItem = iSaveFeeItem;
    }

    public static void setModifyStuMsg(IModifyStuMsg iModifyStuMsg) {
        TdtcFeeAdapter.iModifyStuMsg = iModifyStuMsg;
    }

    @Override
    public int getCount() {
        return TdtcFees.size();
    }

    @Override
    public Object getItem(int i) {
        return TdtcFees.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are inflated anew on every call and the recycled view is not used. BZ must be
        // non-null, since equals is called on it.
        TdtcFeeItemEntity entity = TdtcFees.get(i);
        View viewItem;
        if (entity.BZ.equals("modifyStuMsg")) {
            viewItem = LayoutInflater.from(activity).inflate(R.layout.fee_item_modifyitem_tdtc, viewGroup, false);
        } else {
            viewItem = LayoutInflater.from(activity).inflate(R.layout.fee_item_tdtc, viewGroup, false);
        }
        updateItemView(entity, viewItem);
        return viewItem;
    }

    private void updateItemView(TdtcFeeItemEntity item, View view) {
        if (item.BZ.equals("modifyStuMsg")) {
            updateModifyItem(view);
        } else {
            updateCommonItem(item, view);
        }
    }

    private void updateCommonItem(final TdtcFeeItemEntity item, View view) {
        ((TextView) view.findViewById(R.id.name)).setText(item.XMMC);
        ((TextView) view.findViewById(R.id.bh)).setText(item.JFBH);
        ((TextView) view.findViewById(R.id.main_pay_amount)).setText(item.JYYE + "");
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
        // The tag carries the item so the click listener can pass the same entity to the callback.
        checkBox.setTag(item);

        view.findViewById(R.id.ico_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDialog dialog = new SimpleDialog(activity);
                dialog.setTitle("提示");
                dialog.setMessage(item.XMMC);
                dialog.setPositiveButton("确定", null);
                dialog.show();
            }
        });

        // Restores the box from mCheckMap because the row view was just inflated unchecked.
        boolean checked = mCheckMap.get(item.JFBH) == null? false: mCheckMap.get(item.JFBH);
        checkBox.setChecked(checked);

        final TdtcFeeItemEntity localEntity = item;
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox box = (CheckBox) view;
                // isChecked already reflects the toggle the click just made, so a tick saves the
                // item and an untick removes it.
                if (box.isChecked()) {
                    mCheckMap.put(localEntity.JFBH, true);
                    iSaveFeeItem.save((TdtcFeeItemEntity) view.getTag());
                } else {
                    mCheckMap.put(localEntity.JFBH, false);
                    iSaveFeeItem.remove((TdtcFeeItemEntity) view.getTag());
                }

            }
        });
    }

    /**
     * Shows the name and student id passed to the constructor. The row's entity is not read.
     */
    private void updateModifyItem(View view) {
        ((TextView) view.findViewById(R.id.name_value)).setText(mName);
        ((TextView) view.findViewById(R.id.id_value)).setText(mStuId);
        view.findViewById(R.id.edit_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iModifyStuMsg.modifyStyMsg();
            }
        });

    }


    /**
     * addAll compiles only because TdtcSchoolFee is a subtype of TdtcFeeItemEntity. Replacing the
     * rows also resets every check state.
     */
    public void setTdtcFees(List<TdtcSchoolFee> TdtcFees) {
        this.TdtcFees.clear();
        this.TdtcFees.addAll(TdtcFees);
        notifyDataSetChanged();

        if (mCheckMap != null) {
            mCheckMap.clear();
        }
    }

    /**
     * Unlike setTdtcFees, this leaves mCheckMap untouched, so old check states return if the same
     * JFBH values are loaded again.
     */
    public void clearTdtcFees() {
        TdtcFees.clear();
        notifyDataSetChanged();
    }

    public interface ISaveFeeItem {
        void save(TdtcFeeItemEntity feeitem);
        void remove(TdtcFeeItemEntity feeitem);
    }

    public interface IModifyStuMsg {
        void modifyStyMsg();
    }
}
