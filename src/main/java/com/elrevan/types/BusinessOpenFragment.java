/*
 * Fragment that shows a vertical layout built beforehand and collects the EditText from each
 * LinearLayout row of that layout.
 */
package com.elrevan.types;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BusinessOpenFragment extends BaseFragment {

    private LinearLayout mMainView;

    /**
     * When the system recreates the fragment through this constructor, mMainView stays null:
     * onCreateView returns null and getAllAXEditText throws.
     */
    public BusinessOpenFragment() {
    }

    @SuppressLint("ValidFragment")
    public BusinessOpenFragment(LinearLayout mainView) {
        mMainView = mainView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mMainView;
    }

    public List<EditText> getAllAXEditText() {
        List<EditText> res = new ArrayList<EditText>();
        for (int i = 0; i < mMainView.getChildCount(); i++) {
            View child = mMainView.getChildAt(i);
            if (!(child instanceof LinearLayout)) {
                continue;
            }
            LinearLayout lo = (LinearLayout) child;
            // Assumes the first child of every row is an EditText and fails with a
            // ClassCastException otherwise.
            EditText edit = (EditText) lo.getChildAt(0);
            res.add(edit);

        }

        // When the layout has no children at all and the fragment is attached, it adds a "no input
        // detected" message. The list returned is still empty.
        if (res.size() == 0 && mMainView.getChildCount() == 0 && getActivity() != null) {
            TextView noView = new TextView(getActivity());
            noView.setText("未检测到输入内容！");
            mMainView.addView(noView);
        }
        return res;
    }
}
