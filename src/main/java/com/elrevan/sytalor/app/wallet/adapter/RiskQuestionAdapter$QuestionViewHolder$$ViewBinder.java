/*
 * Binds a risk question row's title label and answer container by id to the view holder's fields,
 * and unbind nulls both, so the holder keeps no views after it.
 */
package com.elrevan.sytalor.app.wallet.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class RiskQuestionAdapter$QuestionViewHolder$$ViewBinder<T extends RiskQuestionAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Throws, naming the field, when the row layout lacks this id.
    target.tvQuestionTitle = (TextView) finder.findRequiredView(source, R.id.tv_question_title, "field 'tvQuestionTitle'");
    target.answerContainer = (LinearLayout) finder.findRequiredView(source, R.id.question_answer_container, "field 'answerContainer'");
  }

  @Override public void unbind(T target) {
    target.tvQuestionTitle = null;
    target.answerContainer = null;
  }
}
