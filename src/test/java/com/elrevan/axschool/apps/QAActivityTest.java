/*
 * Checks that the help screen lists the stub server's questions in order and that a tap opens the
 * screen matching each question's type. The first question opens the plain answer screen. That
 * screen is then built from the captured intent to read its title and answer text. The fourth
 * question starts the supported-bank list instead. setUp resets the server and signs a customer in
 * before the screen is created.
 */
package com.elrevan.axschool.apps;

import static com.elrevan.axschool.apps.me.MeTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.axschool.apps.me.MeTests;
import com.elrevan.sytalor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubserver.State;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class QAActivityTest {
    private State state;

    @Before
    public void setUp() {
        state = TestServer.reset();
        MeTests.signIn(state, "13900000031");
    }

    private static String title(ListView list, int position) {
        // Builds a fresh row view for the position and reads its title text.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    /** The server's questions are listed; a plain answer opens the answer screen, "banklist" the bank list. */
    @Test
    public void questionsFromTheServerOpenByTheirType() {
        QAActivity activity = Robolectric.buildActivity(QAActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The list fills asynchronously; waiting for the full server count avoids reading rows
        // that are not there yet.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == state.questions.size());
        assertEquals("如何绑定学生账号?", title(list, 0));
        assertEquals("支持哪些银行卡?", title(list, 3));

        // A null view is enough because the click is dispatched by position; the started intent is
        // then read back from the shadow activity.
        list.performItemClick(null, 0, 0);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(QASimpleAnswerActivity.class.getName(), answer.getComponent().getClassName());
        // Building the answer activity from the captured intent delivers the extras the list put
        // in, so the shown text comes from the server's question.
        QASimpleAnswerActivity shown = Robolectric.buildActivity(QASimpleAnswerActivity.class, answer).setup().get();
        assertEquals("问题解答", shown.getTitle().toString());
        assertEquals("在首页点击饭卡或缴费, 输入学号和姓名即可绑定。", ((TextView) shown.findViewById(R.id.a)).getText().toString());

        list.performItemClick(null, 3, 3);
        assertEquals(UnionPaySupportedBankActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
