/*
 * A dialog pinned to the bottom of the screen that shows a list of choices and a cancel button.
 * The constructor inflates the layout, binds the views, and stretches the window to the full
 * display width. setData wraps a list or array in an adapter that shows each item's toString. Item
 * clicks go to an OnItemSelectedListener with the dialog, the item and its index. That listener
 * can be passed in or set later. Picking an item does not dismiss the dialog, so the listener has
 * to do that if needed.
 */
package com.elrevan.sytalor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.elrevan.sytalor.R;

import java.util.Arrays;
import java.util.List;

public class BottomSelectionsDialog extends Dialog {

    @Bind(R.id.rv_selections)
    ListRecyclerView rvSelections;
    @Bind(R.id.btn_cancel)
    TextView btnCancel;

    OnItemSelectedListener mOnItemSelectedListener;

    public BottomSelectionsDialog(Context context) {
        this(context, null);
    }

    public BottomSelectionsDialog(Context context, OnItemSelectedListener listener) {
        super(context, R.style.BottomDialogSimple);
        setContentView(R.layout.dialog_bottom_selection);
        // Binding must follow setContentView because the bound views are looked up in that content
        // layout, and until then rvSelections and btnCancel stay null.
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The width is taken from the display metrics so the dialog spans the whole screen width,
        // and the height wraps the list.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        mOnItemSelectedListener = listener;

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        rvSelections.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.axf_line_gray)), 2);
        rvSelections.setOnItemClickListener(new ListRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(ListRecyclerView.BaseAdapter adapter, View view, int position, long id) {
                // A dialog built with the one-argument constructor has no listener, so clicks are
                // ignored until setOnItemSelectedListener is called.
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(BottomSelectionsDialog.this, adapter.getItem(position), position);
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    public void setData(Object[] selections) {
        setData(Arrays.asList(selections));
    }

    public void setData(List<?> selections) {
        // Each call installs a new adapter, so earlier data is replaced; for example, setData(new
        // String[]{"A","B"}) shows exactly two rows.
        rvSelections.setAdapter(generateSelectionAdapter(selections));
    }

    private ListRecyclerView.BaseAdapter<?> generateSelectionAdapter(List<?> data) {
        return new SelectionAdapter(data);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomSelectionsDialog dialog, Object item, int index);
    }

    private static class SelectionAdapter extends ListRecyclerView.BaseAdapter<RecyclerView.ViewHolder> {

        /**
         * This may be null, in which case getItemCount reports 0 and no rows are bound.
         */
        List<?> data;

        public SelectionAdapter(List<?> data) {
            this.data = data;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_bottom_selection_item, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the
            // inflated row.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * The bind step casts itemView to TextView, so the root of the row layout must be a
         * TextView; each row shows getItem(position).toString().
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position).toString());
        }

        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }
    }
}
