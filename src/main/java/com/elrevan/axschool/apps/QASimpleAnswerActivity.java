/*
 * Shows one question and its answer, with the screen title, all read from intent extras. The
 * EXTRA_ keys are the ones QAActivity.showSimpleAnswer fills. The question text is also reported
 * as the argument for the view name "help_content".
 */
package com.elrevan.axschool.apps;

import android.os.Bundle;
import android.widget.TextView;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.sytalor.R;

public class QASimpleAnswerActivity extends AXActionBarActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_Q = "q";
    public static final String EXTRA_A = "a";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_simple_answer);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        TextView q = (TextView) findViewById(R.id.q);
        q.setText(getIntent().getStringExtra(EXTRA_Q));
        TextView a = (TextView) findViewById(R.id.a);
        a.setText(getIntent().getStringExtra(EXTRA_A));
    }

    @Override
    public String getViewName() {
        return "help_content";
    }

    @Override
    public String[] getShowViewArgs() {
        // If the extra is absent, the array holds one null element rather than being empty.
        return new String[]{getIntent().getStringExtra(EXTRA_Q)};
    }
}
