/*
 * Opens the about screen by clicking its button on the settings screen and building
 * AboutAppActivity from the captured intent, then checks the version label. It then follows the
 * user-agreement button into X5WebPageActivity and checks the page's title and the address its X5
 * web view was given.
 */
package com.elrevan.sytalor.app.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.X5WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The about screen, from the settings: the installed version, and the agreements in the X5 web page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    @Test
    public void showsTheVersionAndOpensTheUserAgreement() {
        MeSettingActivity setting = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_about_axf).performClick();
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("当前版本：1.1.6", about.tvVersion.getText().toString());

        about.findViewById(R.id.btn_user_agreement).performClick();
        // Building X5WebPageActivity from the intent the about screen started shows which title
        // and address that screen passed.
        Intent intent = shadowOf(about).getNextStartedActivity();
        X5WebPageActivity page = Robolectric.buildActivity(X5WebPageActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals("http://docs.example/agreements/user-agreement",
                ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.web_view)).getUrl());
    }
}
