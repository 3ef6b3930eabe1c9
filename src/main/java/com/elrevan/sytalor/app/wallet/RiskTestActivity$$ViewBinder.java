/*
 * Binds RiskTestActivity's recycler view and commit button to its fields, and sends clicks on both
 * the commit button and the back view to one onViewClicked, which receives the pressed view.
 */
package com.elrevan.sytalor.app.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class RiskTestActivity$$ViewBinder<T extends RiskTestActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");

        View btnCommit;
        // The commit view is both stored and given a listener, so this single lookup serves the
        // field and the method.
        btnCommit = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = (TextView) btnCommit;
        btnCommit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        View backview;
        backview = finder.findRequiredView(source, R.id.backview, "method 'onViewClicked'");
        backview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * The back view has no field, so only two fields are cleared; the listeners remain set on
     * their views.
     */
    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.btnCommit = null;
    }
}
