/*
 * Opens the share sheet with no extras and checks two paths. A share to a client that is not
 * installed reports the failure in a toast and leaves the sheet open. A tap on the backdrop view
 * closes the sheet.
 */
package com.elrevan.axschool.apps;

import android.view.View;

import com.elrevan.sytalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MobileFlowPresentViewActivityTest {

    /** A share goes to the platform and its outcome is told; the backdrop closes the sheet. */
    @Test
    public void shareTellsOutcomeAndBackdropCloses() {
        MobileFlowPresentViewActivity a = Robolectric.buildActivity(MobileFlowPresentViewActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_view).getVisibility());

        a.findViewById(R.id.share_wechat).performClick();
        // The outcome toast is posted to the looper, so the looper is idled before the toast is
        // read. Its text is a fixed prefix followed by the platform's error message.
        ShadowLooper.idleMainLooper();
        assertEquals("分享失败Wechat client not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.share_view).performClick();
        assertTrue(a.isFinishing());
    }
}
