/*
 * Shows a risk questionnaire in a RecyclerView. Row 0 is a fixed header and each later row binds
 * one RiskQuestion, so each adapter position is one more than its list index. Each question row
 * holds a container of CheckBox options; setAnswer grows or shrinks that container to match the
 * answer count, then rebinds every option. Taps are written back into each Answer's is_default
 * flag. That flag sets the checked state on rebind and also records the user's choices, which
 * getRiskQuestions returns.
 */
package com.elrevan.sytalor.app.wallet.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

import java.util.List;

public class RiskQuestionAdapter extends RecyclerView.Adapter {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_QUESTION = 2;

    /**
     * The caller's list is kept by reference, so answers changed by clicks land in the same
     * objects the caller holds.
     */
    private List<RiskQuestion> mRiskQuestions;

    public List<RiskQuestion> getRiskQuestions() {
        return mRiskQuestions;
    }

    public RiskQuestionAdapter(List<RiskQuestion> riskQuestions) {
        this.mRiskQuestions = riskQuestions;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and every other position is a question, which matches the extra
        // row counted in getItemCount.
        if (position == 0)
            return TYPE_HEADER;
        else
            return TYPE_QUESTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_QUESTION) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.risk_test_question_item,parent,false);

            holder = new QuestionViewHolder(view);

        } else {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.risk_test_header_item,parent,false);

            // The header layout binds no data, so an empty anonymous subclass of the abstract
            // ViewHolder is enough.
            holder = new RecyclerView.ViewHolder(view) {
            };
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header has nothing to bind, and it is not a QuestionViewHolder, so the cast below
        // must be skipped for it.
        if (position == 0)
            return;

        QuestionViewHolder questionHolder = (QuestionViewHolder) holder;

        // One is subtracted for the header, so position 3 reads list index 2. mQuestion must be
        // set before setAnswer, because setAnswer reads its question_type.
        questionHolder.mQuestion = mRiskQuestions.get(position - 1);

        // Type "2" gets a suffix marking it as multiple choice; any other value, null included,
        // shows the plain title.
        if (!TextUtils.equals(questionHolder.mQuestion.question_type, "2"))
            questionHolder.tvQuestionTitle.setText(questionHolder.mQuestion.question);
        else
            questionHolder.tvQuestionTitle.setText(questionHolder.mQuestion.question + "（多选题）");

        questionHolder.setAnswer(questionHolder.mQuestion.answers);
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, so an empty list still shows it.
        return mRiskQuestions.size() + 1;
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * 题目内容
         */
        TextView tvQuestionTitle;

        /**
         * 答案选项容器
         */
        LinearLayout answerContainer;


        /**
         * 题目
         */
        RiskQuestion mQuestion;

        QuestionViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void setAnswer(List<Answer> answers) {

            // 5dp converted to pixels, for example 10px at a density of 2. It is used as the
            // drawable padding and, times 1.5, as each option's top margin (15px there).
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, answerContainer.getResources().getDisplayMetrics());

            // A recycled holder keeps the option views of an earlier question. Options are added
            // or removed one at a time until the child count equals the answer count. Extra views
            // are removed from the front, and every remaining view is relabelled in the loop
            // below.
            while (answers.size() != answerContainer.getChildCount()) {

                if (answers.size() > answerContainer.getChildCount()) {
                    CompoundButton answerRadioButton = new CheckBox(itemView.getContext());

                    // The stock check mark is removed; the left compound drawable set below serves
                    // as the indicator instead.
                    answerRadioButton.setButtonDrawable(null);
                    answerRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    answerRadioButton.setGravity(Gravity.CENTER_VERTICAL);

                    // Type "1" uses the single-choice drawable and any other type uses the
                    // multi-choice one.
                    Drawable checkboxDrawable = ContextCompat.getDrawable(answerContainer.getContext(), TextUtils.equals(mQuestion.question_type, "1") ? R.drawable.risk_question_option_button : R.drawable.risk_question_option_muilt_button);
                    // setCompoundDrawables draws nothing without bounds, so the drawable's
                    // intrinsic size is applied first.
                    checkboxDrawable.setBounds(0, 0, checkboxDrawable.getIntrinsicWidth(), checkboxDrawable.getIntrinsicHeight());
                    answerRadioButton.setCompoundDrawables(checkboxDrawable, null, null, null);

                    answerRadioButton.setCompoundDrawablePadding(margin);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = (int) (margin * 1.5f);

                    answerContainer.addView(answerRadioButton, params);

                } else {
                    answerContainer.removeViewAt(0);
                }
            }

            for (int i = 0; i < answers.size(); i++) {

                Answer answer = answers.get(i);

                CompoundButton answerRadioButton = (CompoundButton) answerContainer.getChildAt(i);
                answerRadioButton.setText(String.valueOf(answer.answer_option + "." + answer.answer));

                // The drawable is reset on every child, not only new ones, because a reused
                // CheckBox may have been built for a question of the other type.
                Drawable optionDrawable = ContextCompat.getDrawable(answerContainer.getContext(), TextUtils.equals(mQuestion.question_type, "1") ? R.drawable.risk_question_option_button : R.drawable.risk_question_option_muilt_button);
                optionDrawable.setBounds(0, 0, optionDrawable.getIntrinsicWidth(), optionDrawable.getIntrinsicHeight());
                answerRadioButton.setCompoundDrawables(optionDrawable, null, null, null);
                // The tag links each view back to its Answer, so onClick can update the model.
                answerRadioButton.setTag(answer);

                // The checked state comes only from is_default, so a rebind after scrolling
                // restores what earlier clicks stored.
                answerRadioButton.setChecked(isAnswerSelected(answer));
                answerRadioButton.setOnClickListener(this);
            }
        }

        private boolean isAnswerSelected(Answer answer) {

            // Returns false when no question is bound; otherwise is_default 1 means selected and
            // any other value means not selected.
            if (mQuestion == null)
                return false;

            return answer.is_default == 1;
        }

        @Override
        public void onClick(View v) {
            // CompoundButton toggles itself before the click listener runs, so isChecked below
            // already gives the new state.
            Answer answer = (Answer) v.getTag();

            if (answer != null) {

                // Any type other than "2" acts as single choice: every other option in the
                // container is unchecked and no longer chosen.
                if (!TextUtils.equals(mQuestion.question_type, "2")) {

                    for (int i = 0; i < answerContainer.getChildCount(); i++) {

                        // Every child's tag is an Answer here, because setAnswer tags all children
                        // after matching their count to the answers.
                        if (answerContainer.getChildAt(i) != v) {
                            ((CompoundButton) answerContainer.getChildAt(i)).setChecked(false);
                            ((Answer) answerContainer.getChildAt(i).getTag()).is_default = 0;
                        }
                    }
                }

                // This runs after the others are cleared, so the clicked option keeps its own
                // flag. Tapping an already-checked single-choice option sets it to 0, leaving no
                // option chosen.
                answer.is_default = ((CompoundButton) v).isChecked() ? 1 : 0;
            }
        }
    }

    public static class RiskQuestion {
        /**
         * 题目
         */
        public String question;

        /**
         * 题目类型
         * 1单选 2多选
         */
        public String question_type;

        /**
         * 答案列表，多选为可能多个
         */
        public List<Answer> answers;
    }

    public static class Answer {
        /**
         * 答案的选项ID
         */
        public String answer_option;

        /**
         * 答案描述
         */
        public String answer;

        /**
         * 是否默认选中
         */
        public int is_default;
    }
}
