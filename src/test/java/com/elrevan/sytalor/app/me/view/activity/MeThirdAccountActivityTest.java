/*
 * Each test starts with setUp, which creates a fresh customer, sets App.mSession to a new server
 * session for them, and keeps that account's thirds map with a WeChat nickname seeded into it. The
 * tests drive the settings screen into MeThirdAccountActivity and MeThirdAccountSetActivity,
 * capturing each next intent with clickAndNext. They then read the same map to see what the server
 * holds. The bind test builds the intent that WXEntryActivity receives, so WeChat's sign-in answer
 * is produced inside the test.
 */
package com.elrevan.sytalor.app.me.view.activity;

import static com.elrevan.axschool.apps.CardTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.os.Bundle;

import com.elrevan.sytalor.App;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.bean.ThirdAccountType;
import com.elrevan.sytalor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.State;
import stubserver.TestServer;
import stubserver.sytalor.SytalorServer;

/**
 * Linked accounts, from the settings: the list shows what the stand-in holds; a linked account is
 * unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class MeThirdAccountActivityTest {
    /**
     * The tests read this map after the app has acted, to see the binds and unbinds the server
     * recorded.
     */
    private Map<ThirdAccountType, String> thirds;

    @Before
    public void setUp() throws Exception {
        State state = TestServer.reset();
        State.Customer customer = state.newCustomer("13800000001", "phone-1");
        App.mSession.setSession(state.newSession(customer));
        thirds = SytalorServer.current().data().account(customer).thirds;
        // With this seed, WeChat shows as linked and Alipay as unbound ("未绑定").
        thirds.put(ThirdAccountType.wx, "微信用户1234");
    }

    /**
     * Returns the intent the click started, or null if none. Reading it removes it from the
     * shadow's queue.
     */
    private static Intent clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLinkedWechatAccountIsUnbound() {
        MeSettingActivity setting = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        ActivityController<MeThirdAccountActivity> list = Robolectric.buildActivity(MeThirdAccountActivity.class,
                clickAndNext(setting, R.id.btn_third_account)).setup();
        MeThirdAccountActivity accounts = list.get();
        // The nickname arrives after a server call, so the test waits for the text.
        await(() -> "微信用户1234".equals(accounts.tvWechatNickname.getText().toString()));
        assertEquals("未绑定", accounts.tvAlipayNickname.getText().toString());

        Intent intent = clickAndNext(accounts, R.id.btn_wechat);
        // For a linked platform, the row opens the set screen with Action.Unbind, and the button
        // reads "解除绑定".
        assertEquals(MeThirdAccountSetActivity.Action.Unbind, intent.getSerializableExtra(MeThirdAccountSetActivity.KEY_ACTION));
        MeThirdAccountSetActivity set = Robolectric.buildActivity(MeThirdAccountSetActivity.class, intent).setup().get();
        assertEquals("解除绑定", set.btnAction.getText().toString());
        set.btnAction.performClick();
        await(set::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(thirds.containsKey(ThirdAccountType.wx));

        // Pausing and resuming the list makes it show the server's new state. The WeChat row then
        // reads unbound and opens the set screen with Action.Bind.
        list.pause().resume();
        await(() -> "未绑定".equals(accounts.tvWechatNickname.getText().toString()));
        assertEquals(MeThirdAccountSetActivity.Action.Bind,
                clickAndNext(accounts, R.id.btn_wechat).getSerializableExtra(MeThirdAccountSetActivity.KEY_ACTION));
    }

    /** What WeChat sends back to the app after the user allowed the sign-in. */
    private static Intent wechatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success code for a response.
        resp.errCode = 0;
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle, and those fields become the
        // intent's extras.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The content string, the SDK version number and the package name appear both as their own
        // extras and as the arguments that produce the checksum extra. Changing one without the
        // others leaves the extras out of step.
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
    }

    @Test
    public void wechatIsBoundWithTheCodeWechatAnswers() {
        // Clearing the map leaves WeChat unbound, so the set screen opens in bind mode with the
        // "绑定" button.
        thirds.clear();
        Intent intent = new Intent().putExtra(MeThirdAccountSetActivity.KEY_PLATFORM, ThirdAccountType.wx)
                .putExtra(MeThirdAccountSetActivity.KEY_ACTION, MeThirdAccountSetActivity.Action.Bind);
        MeThirdAccountSetActivity set = Robolectric.buildActivity(MeThirdAccountSetActivity.class, intent).setup().get();
        assertEquals("绑定", set.btnAction.getText().toString());
        set.btnAction.performClick();
        // No WeChat app is installed under Robolectric, so the click only shows "请先安装微信". The set
        // screen stays open until the answer below arrives.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // WXEntryActivity takes the answer and finishes at once. The set screen then completes the
        // bind, and the server stores a nickname ending in the code's last four characters, 0042.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer("wxcode0042")).setup().get();
        assertTrue(entry.isFinishing());
        await(set::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("微信用户0042", thirds.get(ThirdAccountType.wx));
    }
}
