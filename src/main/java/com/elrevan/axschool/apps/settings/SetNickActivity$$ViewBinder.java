/*
 * Looks up the nickname EditText by id and stores it in SetNickActivity.mNick; unbind clears the
 * field.
 */
package com.elrevan.axschool.apps.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class SetNickActivity$$ViewBinder<T extends SetNickActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nick, "field 'mNick'");
    // castView converts the found view to the field's EditText type.
    target.mNick = finder.castView(view, R.id.nick, "field 'mNick'");
  }

  @Override public void unbind(T target) {
    target.mNick = null;
  }
}
