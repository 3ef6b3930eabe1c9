/*
 * Shows the fees passed in the intent whose business_channel matches the given channel, and lets
 * the user select any of them to send back. Tapping a row flips that fee's _isSelected flag. The
 * OK button gathers the flagged fees, returns them under "data" with RESULT_OK and closes the
 * screen. The filtered list is shared by the adapter, the row click handler and the button, so the
 * flags set by taps are the ones the button reads.
 */
package com.elrevan.sytalor.app.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.modellib.thrift.fee.SubFee;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.fee.adapter.DeductionAdapter;
import com.elrevan.sytalor.app.view.ListRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeductionActivity extends BaseRealmActionBarActivity implements ListRecyclerView.OnItemClickListener {

    public static final String EXTRA_DEDUCTION_FEES = "EXTRA_DEDUCTION_FEES";
    public static final String EXTRA_BUSS_TYPE = "buss_type";

    @Bind(R.id.recyclerview)
    ListRecyclerView recyclerview;
    @Bind(R.id.btn_ok)
    Button btnOk;

    /**
     * Channel read from EXTRA_BUSS_TYPE; only fees whose business_channel equals it exactly are
     * listed.
     */
    public String type;

    /**
     * The same list object is handed to the adapter, so selection flags changed through the
     * adapter are visible here when OK is pressed.
     */
    private List<SubFee> subFeeItems;
    private List<SubFee> newSelect;

    private DeductionAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.deduction_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the fields are used below; until then recyclerview and btnOk
        // are null.
        ButterKnife.bind(this);

        type = getIntent().getStringExtra(EXTRA_BUSS_TYPE);

        List<SubFee> fees = (List<SubFee>) getIntent().getSerializableExtra(EXTRA_DEDUCTION_FEES);

        subFeeItems = new ArrayList<>();

        // For example, channels A, B, A with type A keep the first and third fees, in their
        // original order.
        for (int i = 0; i < fees.size(); i++) {
            if (fees.get(i).business_channel.equals(type)) {
                subFeeItems.add(fees.get(i));
            }
        }

        adapter = new DeductionAdapter(subFeeItems);
        recyclerview.setAdapter(adapter);
        recyclerview.setOnItemClickListener(this);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               List<SubFee> newBackFees = new ArrayList<>();

                // Selection is read from each fee's own flag rather than kept in a separate set,
                // so results follow list order.
                for (int i = 0; i < subFeeItems.size(); i++) {
                   if (subFeeItems.get(i)._isSelected)
                       newBackFees.add(subFeeItems.get(i));
                }

                Intent i = new Intent();
                // The caller must read the result under the literal key "data", not one of this
                // class's constants.
                i.putExtra("data", (Serializable) newBackFees);
                setResult(Activity.RESULT_OK,i);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(ListRecyclerView.BaseAdapter adapter, View view, int position, long id) {
        // The fee comes from the adapter given to the callback. A second tap on the same row
        // clears the flag again, and only that row is redrawn.
        SubFee fee = (SubFee) adapter.getItem(position);
        if (fee != null) {
            fee._isSelected = !fee._isSelected;
            adapter.notifyItemChanged(position);
        }
    }
}
