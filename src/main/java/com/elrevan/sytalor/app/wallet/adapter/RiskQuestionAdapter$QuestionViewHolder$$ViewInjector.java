package com.elrevan.sytalor.app.wallet.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class RiskQuestionAdapter$QuestionViewHolder$$ViewInjector {
  /**
   * Binds the holder's title and answer container by id. findRequiredView fails if either id is
   * missing from the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final RiskQuestionAdapter.QuestionViewHolder target, Object source) {
    target.tvQuestionTitle = (TextView) finder.findRequiredView(source, R.id.tv_question_title, "field 'tvQuestionTitle'");
    target.answerContainer = (LinearLayout) finder.findRequiredView(source, R.id.question_answer_container, "field 'answerContainer'");
  }

  /**
   * Clears both bound views.
   */
  public static void reset(RiskQuestionAdapter.QuestionViewHolder target) {
    target.tvQuestionTitle = null;
    target.answerContainer = null;
  }
}
