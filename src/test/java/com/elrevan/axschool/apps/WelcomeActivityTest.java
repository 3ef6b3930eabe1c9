/*
 * Pages through the welcome ViewPager of five pictures. It shows that building the activity
 * already clears needShowWelcome, so the screen is due only once. It also shows that only the last
 * page's click finishes it.
 */
package com.elrevan.axschool.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.elrevan.axschool.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** The five pictures page by page; the last one closes the screen, which is then not due again. */
    @Test
    public void showsFivePicturesAndTheLastCloses() {
        assertTrue(WelcomeActivity.needShowWelcome(App.app()));
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        // The flag is cleared by setup alone, before any page is clicked.
        assertFalse(WelcomeActivity.needShowWelcome(App.app()));

        // Clicking the first page must not close the screen.
        pager.getChildAt(0).performClick();
        assertFalse(activity.isFinishing());

        // Jumping without animation to index 4 may leave neighbouring pages as children too, so
        // only pages with click listeners are clicked.
        pager.setCurrentItem(4, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
