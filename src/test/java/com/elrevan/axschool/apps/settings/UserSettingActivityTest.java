package com.elrevan.axschool.apps.settings;

import static com.elrevan.axschool.apps.me.MeTests.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elrevan.apps.takepicture.TakePictureActivity;
import com.elrevan.axschool.BackGroundService;
import com.elrevan.axschool.apps.me.MeTests;
import com.elrevan.sytalor.R;
import com.elrevan.types.AXFUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.State;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    private State state;
    private State.Customer customer;
    private ActivityController<UserSettingActivity> controller;
    private UserSettingActivity activity;

    @Before
    public void setUp() {
        state = TestServer.reset();
        MeTests.allowClicks();
        customer = MeTests.signIn(state, "13900000051", "00102");
        // what the server holds now, newer than what the app keeps
        customer.base.nickname = "小明";
        customer.base.sexual = 0;
        controller = Robolectric.buildActivity(UserSettingActivity.class).setup();
        activity = controller.get();
        // the screen asks the background service for the customer; the service runs the request
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackGroundService.ACTION_UPDATE_CUSTOMER, update.getAction());
        Robolectric.buildService(BackGroundService.class, update).create().startCommand(0, 1);
        await(() -> "小明".equals(text(R.id.nick)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the started screen gives back reaches the profile (through the fragment's request code). */
    private void returnResult(Activity started, ShadowActivity.IntentForResult request) {
        shadowOf(activity).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void profileShowsTheServersDataAndSavesNickAndGender() {
        assertEquals("女", text(R.id.gender));
        assertEquals("13900000051", text(R.id.mobile));
        assertEquals("北京实验小学", text(R.id.school));

        activity.findViewById(R.id.btn_set_nick).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SetNickActivity setNick = Robolectric.buildActivity(SetNickActivity.class, request.intent).setup().get();
        EditText nick = setNick.findViewById(R.id.nick);
        assertEquals("小明", nick.getText().toString());
        nick.setText("明明");
        setNick.getActionBarView().findViewById(R.id.btn_right).performClick();
        await(setNick::isFinishing);
        returnResult(setNick, request);
        assertEquals("明明", customer.base.nickname);
        assertEquals("明明", text(R.id.nick));

        activity.findViewById(R.id.btn_set_gender).performClick();
        Dialog genders = ShadowDialog.getLatestDialog();
        genders.findViewById(R.id.btn_male).performClick();
        await(() -> "男".equals(text(R.id.gender)));
        assertEquals(Integer.valueOf(1), customer.base.sexual);
    }

    /** A picture taken for the avatar goes to the picture store when the screen closes, and its address to the customer. */
    @Test
    public void avatarIsUploadedAndItsAddressSaved() throws Exception {
        activity.findViewById(R.id.btn_change_avatar).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertArrayEquals(new int[]{120, 120}, request.intent.getIntArrayExtra("required_size"));
        TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class, request.intent).setup().get();
        returnResult(camera, request);
        byte[] picture = Files.readAllBytes(new File(shadowOf(camera).getResultIntent().getStringExtra("output_path")).toPath());

        activity.finish();
        controller.pause();
        await(() -> AXFUser.getInstance().getCustomerInfo().base_info.head_url.startsWith("http"));
        String key = customer.base.head_url.substring(customer.base.head_url.indexOf("/files/") + "/files/".length());
        assertArrayEquals(picture, state.uploads.get(key));
        assertEquals(customer.base.head_url, AXFUser.getInstance().getCustomerInfo().base_info.head_url);
    }
}
