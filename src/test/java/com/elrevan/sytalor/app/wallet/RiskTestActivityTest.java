/*
 * Signs in the wallet mobile, opens WalletActivity, taps its risk-test row and follows to
 * RiskTestActivity. choose lays out the question list and taps one option in one row. Rows 1 to 5
 * hold the questions, and row 1 is question 0 of the adapter's list. Committing with a question
 * unanswered only shows a toast. After all are answered, the commit makes the server record a risk
 * level, which the result dialog names.
 */
package com.elrevan.sytalor.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.elrevan.sytalor.app.home.BizScreens.viewWithText;
import static com.elrevan.sytalor.app.wallet.WalletScreens.next;
import static com.elrevan.sytalor.app.wallet.WalletScreens.waitUntil;
import static com.elrevan.sytalor.app.wallet.WalletScreens.waitUntilLoaded;

import android.view.View;
import android.view.ViewGroup;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.adapter.RiskQuestionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.sytalor.SytalorData;
import stubserver.sytalor.SytalorServer;

/**
 * The risk test the wallet home offers until it is done (commit_risk_answer).
 */
@RunWith(RobolectricTestRunner.class)
public class RiskTestActivityTest {

    @Test
    public void allQuestionsAnsweredGiveTheRiskLevel() throws Exception {
        State.Customer customer = WalletScreens.signIn(WalletScreens.WALLET_MOBILE);
        // This is the server's wallet record. riskLevel stays null until the answers reach the
        // server.
        final SytalorData.Wallet wallet = SytalorServer.current().data().account(customer).wallet;
        WalletActivity home = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitUntilLoaded();
        assertEquals(View.VISIBLE, home.llRiskTest.getVisibility());
        home.llRiskTest.performClick();
        RiskTestActivity test = next(home, RiskTestActivity.class);

        // a single choice keeps only the option chosen last
        choose(test, 1, 0);
        // Choosing option 3 after option 0 in the same question leaves only option 3 marked, with
        // is_default 1 on option 3 and 0 on option 0.
        choose(test, 1, 3);
        RiskQuestionAdapter.RiskQuestion first = test.mQuestionAdapter.getRiskQuestions().get(0);
        assertEquals(0, first.answers.get(0).is_default);
        assertEquals(1, first.answers.get(3).is_default);
        choose(test, 2, 0);
        choose(test, 2, 2);
        choose(test, 3, 1);
        choose(test, 4, 1);

        // one question left open: nothing is sent
        test.findViewById(R.id.btn_commit).performClick();
        // The question in row 5 is still open, so the toast "当前有题目未完成。" appears and nothing
        // reaches the server.
        assertEquals("当前有题目未完成。", ShadowToast.getTextOfLatestToast());
        choose(test, 5, 0);
        test.findViewById(R.id.btn_commit).performClick();
        // The level is written on the server when the answers arrive. waitUntilLoaded then lets
        // the screen finish loading before the dialog is read.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wallet.riskLevel != null;
            }
        });
        waitUntilLoaded();

        // boldest options 3, 2, 1, 1, 0: level 2
        assertEquals("2", wallet.riskLevel);
        // "平衡型" (balanced) is the name the dialog gives to level 2.
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的等級为平衡型"));
    }

    /** Taps an option of the question in this row of the list. */
    private static void choose(RiskTestActivity test, int row, int option) {
        // Without a measure and layout pass, the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null. An exact 1080x8000 size gives enough
        // height for the rows tapped.
        test.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        test.recyclerView.layout(0, 0, 1080, 8000);
        View item = test.recyclerView.findViewHolderForAdapterPosition(row).itemView;
        ((ViewGroup) item.findViewById(R.id.question_answer_container)).getChildAt(option).performClick();
    }
}
