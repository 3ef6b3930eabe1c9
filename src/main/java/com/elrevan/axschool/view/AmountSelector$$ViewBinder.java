/*
 * Fills AmountSelector's bound fields from its inflated layout by view id, and clears them again
 * on unbind. The input field, the hint and the four value buttons are required lookups, which fail
 * when the id is absent, while the edit text container may be missing.
 */
package com.elrevan.axschool.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

import net.jalvaria.view.CheckableRelativeLayout;

public class AmountSelector$$ViewBinder<T extends AmountSelector> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_value, "field 'mInputValue'");
    target.mInputValue = finder.castView(view, R.id.input_value, "field 'mInputValue'");
    view = finder.findRequiredView(source, R.id.input_hint, "field 'mAmountHint'");
    target.mAmountHint = finder.castView(view, R.id.input_hint, "field 'mAmountHint'");
    // Because the lookup is optional, mEditTextContainer is null when the layout lacks this id.
    view = finder.findOptionalView(source, R.id.edit_text_container, null);
    target.mEditTextContainer = finder.castView(view, R.id.edit_text_container, "field 'mEditTextContainer'");
    // The array order btn_value1 to btn_value4 is the index order that AmountSelector pairs with
    // mValues.
    target.mBtnValues = ButterKnife.Finder.arrayOf(
        finder.<CompoundButton>findRequiredView(source, R.id.btn_value1, "field 'mBtnValues'"),
        finder.<CompoundButton>findRequiredView(source, R.id.btn_value2, "field 'mBtnValues'"),
        finder.<CompoundButton>findRequiredView(source, R.id.btn_value3, "field 'mBtnValues'"),
        finder.<CompoundButton>findRequiredView(source, R.id.btn_value4, "field 'mBtnValues'")
    );
  }

  @Override
  public void unbind(T target) {
    target.mInputValue = null;
    target.mAmountHint = null;
    target.mEditTextContainer = null;
    target.mBtnValues = null;
  }
}
