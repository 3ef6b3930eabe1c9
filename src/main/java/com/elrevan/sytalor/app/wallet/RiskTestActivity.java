/*
 * Shows a risk questionnaire built from five sample questions in a RecyclerView. It turns the
 * marked options into one answer string, sends that string to the wallet service, and shows the
 * returned risk level in a dialog that closes the screen. onCreate fills mQuestionAdapter, and
 * onViewClicked later reads its questions back. onViewClicked passes the string to
 * commit_risk_answer, whose subscriber parses a RiskResponse and calls showRiskTestResultAlert.
 * The adapter must be set in onCreate before any click reaches the commit branch.
 */
package com.elrevan.sytalor.app.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obtaza.modellib.service.WalletService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.google.gson.Gson;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.TopAlertDialog;
import com.elrevan.sytalor.app.wallet.adapter.RiskQuestionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class RiskTestActivity extends AppCompatActivity {

    TextView btnCommit;
    RecyclerView recyclerView;
    /**
     * Assigned in onCreate; onViewClicked counts an Answer as chosen only when its is_default
     * equals 1.
     */
    RiskQuestionAdapter mQuestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_test);
        ButterKnife.bind(this);
        List<RiskQuestionAdapter.RiskQuestion> list = new ArrayList<>();
        // Each of the five questions gets four options, and question_type alternates between 1 and
        // 2 (for i = 0..4 it is 1, 2, 1, 2, 1).
        for (int i = 0; i < 5; i++) {
            RiskQuestionAdapter.RiskQuestion riskQuestion = new RiskQuestionAdapter.RiskQuestion();
            riskQuestion.question = "题目" + i + ":" + "这是题目" + i;
            riskQuestion.question_type = String.valueOf(i % 2 + 1);
            riskQuestion.answers = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                RiskQuestionAdapter.Answer answer = new RiskQuestionAdapter.Answer();
                answer.answer_option = "选项" + j;
                answer.answer = "this is answer";
                riskQuestion.answers.add(answer);
            }
            list.add(riskQuestion);
        }
        recyclerView.addItemDecoration(new MyItemDecoration(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mQuestionAdapter = new RiskQuestionAdapter(list));
    }

    /**
     * The answer is wrapped into request parameters, and NetUtils.getSign signs that same string,
     * so the parameters and signature are passed together. Work is subscribed on a new thread, but
     * results arrive on the main thread, where onNext can show the dialog.
     */
    public void commit_risk_answer(String ans) {
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        Map<String, Object> content = new HashMap<>();
        content.put("risk_answer", ans);
        WalletService service = ApiFactory.getFactory().create(WalletService.class);
        String temp_up = NetUtils.getRequestParams(this, content);
        service.commit_risk_answer(temp_up, NetUtils.getSign(temp_up))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object o) {
                        // The result is read by converting the emitted object to text and parsing
                        // it. The dialog appears only when the response code is "AS0000"; any
                        // other code ends the call with nothing shown here.
                        RiskResponse response = new Gson().fromJson(o.toString(), RiskResponse.class);
                        if (response.resp.resp_code.equals("AS0000")) {
                            showRiskTestResultAlert(response.risk_level);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Gson fills these package-private fields by name from the response JSON.
     */
    public static class RiskResponse {

        BaseResponse resp;

        String risk_level;

    }

    private void showRiskTestResultAlert(String risk_level) {
        // The values "4" down to "0" each map to one of five level names. Any other value falls
        // through to a label that embeds the raw value, which includes null because
        // TextUtils.equals treats null as unequal to each literal.
        String levelName = TextUtils.equals(risk_level, "4") ? "保守型" :
                TextUtils.equals(risk_level, "3") ? "稳健型" :
                        TextUtils.equals(risk_level, "2") ? "平衡型" :
                                TextUtils.equals(risk_level, "1") ? "成长型" :
                                        TextUtils.equals(risk_level, "0") ? "进取型" :
                                                "未知（" + risk_level + "）";

        TopAlertDialog dialog = new TopAlertDialog(this);
        dialog.setAlertMessage("您的等級为" + levelName);
        dialog.setAlertTitle("测评结果");
        // Confirming both dismisses the dialog and finishes the activity, so the result is the
        // last thing the screen shows.
        dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RiskTestActivity.this.finish();
            }
        });
        dialog.show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // The chosen options of one question are joined with "|" and the questions with
                // ";". For example, if question 0 has options A and C marked and question 1 has B,
                // the result is "A|C;B".
                StringBuilder answer = new StringBuilder();
                List<RiskQuestionAdapter.RiskQuestion> questions = mQuestionAdapter.getRiskQuestions();
                for (int i = 0; i < questions.size(); i++) {
                    StringBuilder builder = new StringBuilder();
                    for (int j = 0; j < questions.get(i).answers.size(); j++) {
                        RiskQuestionAdapter.Answer answers = questions.get(i).answers.get(j);
                        if (answers.is_default == 1) {
                            builder.append(answers.answer_option).append("|");
                        }
                    }
                    // A question with no marked option stops the whole commit: a toast is shown,
                    // the list scrolls to position i + 1, and nothing is sent.
                    if (builder.length() == 0) {
                        Toast.makeText(this, "当前有题目未完成。", Toast.LENGTH_SHORT).show();
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        mLayoutManager.scrollToPositionWithOffset(i + 1, 0);
                        return;
                    }
                    // This strips the trailing "|"; it cannot fail because builder is non-empty
                    // here.
                    answer.append(builder.deleteCharAt(builder.length() - 1));
                    // The ";" separator is skipped after the last question, so the string never
                    // ends with one.
                    if (i != questions.size() - 1) {
                        answer.append(";");
                    }

                }
                Log.i("answer", answer.toString());
                commit_risk_answer(answer.toString());
                break;
            case R.id.backview:
                onBackPressed();
                break;
        }
    }

    private static class MyItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public MyItemDecoration(Context context) {
            this.space = context.getResources().getDimensionPixelOffset(R.dimen.s15);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the s15 spacing on its left, top and right. Only the last item also
            // gets it below, so the list closes with one space of padding and adjacent items are
            // separated by a single top gap.
            if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
                outRect.set(space, space, space, 0);
            } else {
                outRect.set(space, space, space, space);
            }
        }
    }
}
