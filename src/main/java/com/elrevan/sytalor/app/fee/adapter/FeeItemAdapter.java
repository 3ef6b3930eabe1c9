/*
 * Shows one row per sub-fee in a RecyclerView and keeps a running total of the selected fees for
 * the listener. Each fee either shows a fixed amount or, when it allows partial payment, an
 * editable amount limited by a minimum and a maximum. The group type changes how rows are picked:
 * "normal" toggles one fee at a time, "single" keeps one selected, and "pack" locks every row as
 * checked. Row clicks, edits and focus changes go from the view holder back into the adapter. The
 * adapter then recomputes the total and the selection and reports both through
 * OnFeeCheckedChangedListener.
 */
package com.elrevan.sytalor.app.fee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.modellib.thrift.fee.SubFee;
import com.sytalor.axpay.Util;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.AmountEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FeeItemAdapter extends RecyclerView.Adapter<FeeItemAdapter.FeeItemViewHolder> {

    /**
     * Callbacks to the screen that hosts the list: the selected fees and whether all are selected,
     * focus changes on an amount field, and the new total after any selection or amount change.
     */
    public static interface OnFeeCheckedChangedListener {
        void onFeeCheckedChanged(FeeItemAdapter adapter, List<SubFee> subFees, boolean isAllSelected);

        void onFeeEditFocusChanged(FeeItemAdapter adapter, SubFee subFee, boolean hasFocus);

        void onFeeAmountChanged(FeeItemAdapter adapter, float totalAmount);
    }

    /**
     * Binds one row's views and sends its clicks, amount edits and focus changes back to the
     * owning adapter, acting on mSubFee, the fee bound most recently.
     */
    public static class FeeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AmountEditText.OnAmountChangedListener, View.OnFocusChangeListener {
        @Bind(R.id.checkbox)
        CheckBox checkbox;

        @Bind(R.id.tv_fee_name)
        TextView tvFeeName;

        @Bind(R.id.tv_fee_balance)
        TextView tvFeeBalance;

        @Bind(R.id.tv_fee_amount)
        TextView tvFeeAmount;

        @Bind(R.id.part_amount)
        LinearLayout partAmount;

        @Bind(R.id.ed_fee_amount_input)
        AmountEditText edFeeAmountInput;

        @Bind(R.id.part_amount_input)
        LinearLayout partAmountInput;

        @Bind(R.id.btn_more)
        ImageView btnMore;

        @Bind(R.id.grid_fee_detail)
        MyGridView gridFeeDetail;

        /**
         * Set on every bind, so a recycled holder always acts on the fee it is currently showing;
         * the listeners check it for null because they can fire before the first bind.
         */
        SubFee mSubFee;
        FeeItemAdapter mAdapter;

        public FeeItemViewHolder(View itemView, FeeItemAdapter adapter) {
            super(itemView);
            mAdapter = adapter;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            checkbox.setOnClickListener(this);
            btnMore.setOnClickListener(this);
            edFeeAmountInput.setGroupingUsed(false);
            edFeeAmountInput.setOnFocusChangeListener(this);
            // With beMaxAmount, input above the bound set by setMaxAmount in onBindViewHolder is
            // capped at that bound.
            edFeeAmountInput.setExceedStrategy(AmountEditText.ExceedStrategy.beMaxAmount);
            edFeeAmountInput.setOnAmountChangedListener(this);
        }

        @Override
        public void onClick(View view) {
            // Toggling "more" only flips the flag; notifyItemChanged rebinds the row, and that
            // rebind shows or hides the detail grid. Clicks on the row or the checkbox go to the
            // adapter's selection logic.
            if (view.getId() == R.id.btn_more) {
                mSubFee._isShowMore = !mSubFee._isShowMore;
                btnMore.setSelected(mSubFee._isShowMore);
                mAdapter.notifyItemChanged(getAdapterPosition());
            } else {
                mAdapter.setSelectedItem(mSubFee, this);
            }
        }

        @Override
        public void onAmountChanged(AmountEditText v, double amount, String amountText) {
            if (mSubFee != null) {
                // Clearing the field is stored as "0", so the balance and total treat an empty
                // field as zero rather than failing to parse it.
                mSubFee._inputAmount = TextUtils.isEmpty(amountText) ? "0" : amountText;
                mAdapter.setAmountBalance(mSubFee, FeeItemViewHolder.this);
                mAdapter.notifyFeeAmountChanged();
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mSubFee != null) {
                // When the field loses focus, the amount is clamped to the range between the
                // minimum and the unpaid amount. For example, with min_pay_amount "20" and amount
                // "100", typing 5 turns into 20 and typing 150 turns into 100.
                if (!hasFocus) {
                    float inputAmount = mSubFee.getInputAmount();
                    if (inputAmount < Float.parseFloat(mSubFee.min_pay_amount)) {
                        edFeeAmountInput.setText(mSubFee.min_pay_amount);
                    } else if (inputAmount > Float.parseFloat(mSubFee.amount)) {
                        edFeeAmountInput.setText(mSubFee.amount);
                    }
                }

                mAdapter.notifyFeeEditFocusChanged(v, hasFocus, mSubFee);
            }
        }
    }

    private String mGroupType;
    private List<SubFee> data;
    private OnFeeCheckedChangedListener mOnFeeCheckedChangedListener;
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * The amount field that currently has focus, or null. clearFocus uses it to hide the keyboard
     * before a selection change.
     */
    private View focusAmountEditView;

    public FeeItemAdapter(List<SubFee> data, String groupType, OnFeeCheckedChangedListener onFeeCheckedChangedListener) {
        mGroupType = groupType;
        mOnFeeCheckedChangedListener = onFeeCheckedChangedListener;
        // The list is a new ArrayList, but it holds the same SubFee objects as the caller's list.
        // The loop below therefore changes the caller's fees too: it resets each input to the full
        // amount and, for "pack", forces is_priority.
        this.data = new ArrayList<SubFee>();
        this.data.addAll(data);

        for (int i = 0; i < data.size(); i++) {
            SubFee subFee = data.get(i);
            subFee._inputAmount = subFee.amount;
            if(mGroupType.equals("pack")){
                subFee.is_priority = true;
            }
        }

        // Runs once at construction, so the listener gets the starting total before any row is
        // bound.
        notifyFeeAmountChanged();
    }

    @Override
    public FeeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fee_details_subfee_item, parent, false);
        FeeItemViewHolder holder = new FeeItemViewHolder(itemView, this);

        // In a "single" group the checkbox uses a radio-button background, because only one fee
        // can be picked.
        if (mGroupType.equals("single")) {
            holder.checkbox.setBackgroundResource(R.drawable.fee_item_radiobutton);
        }

        return holder;
    }

    /**
     * A fee is partial-payable only when min_pay_amount is non-empty and parses to a value above
     * zero. With "0", the fee shows a fixed amount, and the total counts its full amount.
     */
    public boolean isSubFeeCanPartial(SubFee subFee) {
        boolean isCanPartial = !TextUtils.isEmpty(subFee.min_pay_amount) && Util.parseFloat(subFee.min_pay_amount, -1) > 0;
        return isCanPartial;
    }

    @Override
    public void onBindViewHolder(FeeItemViewHolder holder, int position) {

        SubFee subFee = data.get(position);
        // Assigned before the setText calls below, so if the amount listener fires during binding
        // it updates this fee rather than the one the holder showed before.
        holder.mSubFee = subFee;
        holder.tvFeeName.setText(subFee.title);

        boolean isCanPartial = isSubFeeCanPartial(subFee);
        holder.partAmount.setVisibility(isCanPartial ? View.GONE : View.VISIBLE);
        holder.partAmountInput.setVisibility(isCanPartial ? View.VISIBLE : View.GONE);
        // A fixed fee shows its formatted amount. A partial fee gets an input capped at amount,
        // pre-filled with its current input, and a balance line.
        if (!isCanPartial) {
            holder.tvFeeBalance.setVisibility(View.GONE);
            holder.tvFeeAmount.setText(df.format(Float.valueOf(subFee.amount)));
        } else {
            holder.tvFeeBalance.setVisibility(View.VISIBLE);
            holder.edFeeAmountInput.setMaxAmount(Double.parseDouble(subFee.amount));
            holder.edFeeAmountInput.setText((df.format(subFee.getInputAmount())));
            setAmountBalance(subFee, holder);
        }

        // A priority fee, which includes every fee in a "pack" group, shows as checked and
        // disabled, whatever its selected flag says.
        if (subFee.is_priority) {
            holder.checkbox.setEnabled(false);
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setEnabled(true);
            holder.checkbox.setChecked(subFee.isSelected());
        }

        List<String> otherInfoList = new ArrayList<String>();
        //添加未缴参数
        if (!TextUtils.isEmpty(subFee.amount) && Math.abs(Float.parseFloat(subFee.amount)) != 0.00f) {
            otherInfoList.add("未缴: " + subFee.amount);
        }
        //添加应收参数
        if (!TextUtils.isEmpty(subFee.total_amount) && Math.abs(Float.parseFloat(subFee.total_amount)) != 0.00f) {
            otherInfoList.add("应收: " + subFee.total_amount);
        }
        //添加减免参数
        if (!TextUtils.isEmpty(subFee.deduct_amount) && Math.abs(Float.parseFloat(subFee.deduct_amount)) != 0.00f) {
            otherInfoList.add("减免: " + subFee.deduct_amount);
        }
        //添加已缴参数，需减去贷款部分

        if (!TextUtils.isEmpty(subFee.paid_amount)) {
            // The paid figure leaves out the loan. For example, paid "500" with loan "200" shows
            // "已缴: 300.00", and nothing is shown when they are equal.
            float load_amount = !TextUtils.isEmpty(subFee.loan_amt) ? Float.parseFloat(subFee.loan_amt) : 0.00f;
            if (Float.parseFloat(subFee.paid_amount) - load_amount != 0.00f) {
                otherInfoList.add("已缴: " + df.format(Float.parseFloat(subFee.paid_amount) - load_amount));
            }
        }

        //添加贷款参数
        if (!TextUtils.isEmpty(subFee.loan_amt) && Math.abs(Float.parseFloat(subFee.loan_amt)) != 0.00f) {
            otherInfoList.add("贷款: " + subFee.loan_amt);
        }

        //添加退款参数
        if (!TextUtils.isEmpty(subFee.refund_amount) && Math.abs(Float.parseFloat(subFee.refund_amount)) != 0.00f) {
            otherInfoList.add("退款: " + subFee.refund_amount);
        }

        // The "more" button appears only if at least one detail line exists. The grid gets a new
        // adapter on every bind, and its visibility follows the row's _isShowMore flag.
        if (!otherInfoList.isEmpty()) {
            holder.btnMore.setVisibility(View.VISIBLE);
            holder.btnMore.setSelected(subFee._isShowMore);
            holder.gridFeeDetail.setAdapter(new FeeOtherInfoAdapter(otherInfoList));
            holder.gridFeeDetail.deferNotifyDataSetChanged();
            holder.gridFeeDetail.setVisibility(subFee._isShowMore ? View.VISIBLE : View.GONE);
        } else {
            holder.btnMore.setVisibility(View.GONE);
            holder.gridFeeDetail.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    public List<SubFee> getSelectedItems() {
        List<SubFee> selected = new ArrayList<>();
        if (data != null) {
            for (SubFee item : data) {
                if (item.isSelected()) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    /**
     * Sets every fee's flag directly, so priority fees change too. It then rebinds all rows and
     * reports the new total and selection.
     */
    public void selectedAll(boolean select) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            data.get(i).setSelected(select);
        }
        notifyDataSetChanged();
        notifyFeeAmountChanged();
        notifyFeeCheckedChanged();
    }

    public void notifyFeeCheckedChanged() {
        if (mOnFeeCheckedChangedListener != null) {
            List<SubFee> selectedSubFees = new ArrayList<SubFee>();
            for (SubFee subFee : data) {
                if (subFee.isSelected()) {
                    selectedSubFees.add(subFee);
                }
            }

            // An empty list counts as all selected, because 0 equals 0.
            boolean isAllSelected = selectedSubFees.size() == data.size();
            mOnFeeCheckedChangedListener.onFeeCheckedChanged(this, selectedSubFees, isAllSelected);
        }
    }

    /**
     * Adds the typed input for partial fees and the full amount for the others, counting selected
     * fees only. For example, a partial fee with input 30 and a fixed fee of "50", both selected,
     * give 80.
     */
    public void notifyFeeAmountChanged() {
        if (mOnFeeCheckedChangedListener != null) {
            float totalAmount = 0;
            for (SubFee subFee : data) {
                if (subFee.isSelected()) {
                    totalAmount += isSubFeeCanPartial(subFee) ? subFee.getInputAmount() : Float.parseFloat(subFee.amount);
                }
            }
            mOnFeeCheckedChangedListener.onFeeAmountChanged(this, totalAmount);
        }
    }

    private void notifyFeeEditFocusChanged(View v, boolean hasFocus, SubFee subFee) {

        if (hasFocus) {
            focusAmountEditView = v;
        } else {
            focusAmountEditView = null;
        }

        if (mOnFeeCheckedChangedListener != null) {
            mOnFeeCheckedChangedListener.onFeeEditFocusChanged(this, subFee, hasFocus);
        }
    }

    private void setAmountBalance(SubFee subFee, FeeItemViewHolder holder) {
        StringBuilder amountTextBuilder = new StringBuilder();
        // A worked example: amount "100" with input 30 shows "未缴100.00元，剩余70.00元". An input above
        // the amount would make the remainder negative, so it is shown as "0.00".
        float remainingAmount = Float.parseFloat(subFee.amount) - subFee.getInputAmount();
        amountTextBuilder.append("未缴")
                .append(df.format(Float.parseFloat(subFee.amount)))
                .append("元，")
                .append("剩余")
                .append((remainingAmount < 0) ? "0.00" : df.format(remainingAmount))
                .append("元");
        holder.tvFeeBalance.setText(amountTextBuilder);

    }

    public void clearFocus() {
        if (focusAmountEditView != null && focusAmountEditView.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) focusAmountEditView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before clearing focus, so it does not stay open after the
            // amount field loses focus.
            imm.hideSoftInputFromWindow(focusAmountEditView.getWindowToken(), 0);
            focusAmountEditView.clearFocus();
        }
        focusAmountEditView = null;
    }

    private void setSelectedItem(SubFee subFee, FeeItemViewHolder holder) {
        // Focus is cleared first, so the focused field's focus-loss handling runs before the
        // selection changes.
        clearFocus();

        if (mGroupType.equals("normal")) {
            if (!subFee.is_priority) {
                // In "normal" mode the CheckBox has already toggled itself on click. Setting it
                // from the model keeps it in step, and a priority fee stays unchanged.
                subFee.setSelected(!subFee.isSelected());
                holder.checkbox.setChecked(subFee.isSelected());
            }
        } else if (mGroupType.equals("single")) {
            // In "single" mode every fee that was selected is cleared, then the clicked one is
            // set. All rows are rebound, because the previously checked row may be anywhere in the
            // list.
            List<SubFee> prevSelectedSubFees = getSelectedItems();
            for (int i = 0; i < prevSelectedSubFees.size(); i++) {
                prevSelectedSubFees.get(i).setSelected(false);
            }
            subFee.setSelected(true);
            notifyDataSetChanged();
        } else if (mGroupType.equals("pack")) {
            // In a "pack" group clicks change nothing, and neither listener call below is made.
            return;
        }

        notifyFeeAmountChanged();
        notifyFeeCheckedChanged();
    }

}
