/*
 * Submits feedback as a signed-in customer. Content made only of spaces is refused with a toast
 * and stores nothing. Real content with a contact reaches the server, which keeps it as one entry:
 * the contact is element 0 and the content is element 1.
 */
package com.elrevan.axschool.apps;

import static com.elrevan.axschool.apps.me.MeTests.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elrevan.axschool.apps.me.MeTests;
import com.elrevan.sytalor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private State state;

    @Before
    public void setUp() {
        state = TestServer.reset();
        MeTests.signIn(state, "13900000011");
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.content);
        EditText contact = activity.findViewById(R.id.contact);

        content.setText("   ");
        activity.getActionBarView().findViewById(R.id.btn_right).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        content.setText("希望支持更多银行卡");
        contact.setText("qq 12345");
        activity.getActionBarView().findViewById(R.id.btn_right).performClick();
        // The success toast comes from the background request's answer, so the await keeps running
        // the main looper until it shows.
        await(() -> "成功提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, state.feedbacks.size());
        assertArrayEquals(new String[]{"qq 12345", "希望支持更多银行卡"},
                new String[]{state.feedbacks.get(0)[0], state.feedbacks.get(0)[1]});
        // A successful submit does not close the screen.
        assertTrue(!activity.isFinishing());
    }
}
