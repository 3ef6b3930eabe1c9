/*
 * Binds an OcpAttentionDialog's content text, bottom bar and two buttons to its fields, and clears
 * them in unbind; no click handlers are attached here.
 */
package com.elrevan.sytalor.app.ocp.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class OcpAttentionDialog$$ViewBinder<T extends com.elrevan.sytalor.app.ocp.view.OcpAttentionDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup goes through view before the cast, which only splits the assignment in two; the
    // required check and the cast behave as they would in a single line.
    view = finder.findRequiredView(source, R.id.contain, "field 'contain'");
    target.contain = (TextView) view;
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.jixu, "field 'jixu'");
    target.jixu = (Button) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (Button) view;
  }

  /**
   * Nulls the four fields in the same order that bind set them.
   */
  @Override public void unbind(T target) {
    target.contain = null;
    target.bottomView = null;
    target.jixu = null;
    target.back = null;
  }
}
