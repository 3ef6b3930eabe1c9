/*
 * Signs in, builds WalletBankCardPassActivity with no extras, and types on its number keyboard
 * through WalletScreens.press. Six digits set the password and six more confirm it. A mismatch
 * shows an error and goes back to the first title. Twelve digits in one press set and confirm the
 * password, which brings up an offer dialog whose negative button leads on to WalletHtmlActivity.
 */
package com.elrevan.sytalor.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.elrevan.sytalor.app.wallet.WalletScreens.next;
import static com.elrevan.sytalor.app.wallet.WalletScreens.press;
import static com.elrevan.sytalor.app.wallet.WalletScreens.waitUntilLoaded;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The older card-password step of opening (nothing starts it; shown as an intent without
 * extras would): the password twice, then on to the wallet's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletBankCardPassActivityTest {

    @Test
    public void passwordTwiceThenTheWalletPage() throws Exception {
        WalletScreens.signIn("13800000009");
        WalletBankCardPassActivity pass = Robolectric.buildActivity(WalletBankCardPassActivity.class).setup().get();
        waitUntilLoaded();
        assertEquals("请设置一个密码", pass.title.getText().toString());

        press(pass.mNkvKeyboard, "246810");
        assertEquals("请再次确认你的银行卡密码", pass.title.getText().toString());
        // "246811" differs from "246810" only in the last digit. The confirmation fails, and the
        // screen asks for the first entry again.
        press(pass.mNkvKeyboard, "246811");
        assertEquals("两次输入的密码不一致", pass.errorTxt.getText().toString());
        assertEquals("请设置一个密码", pass.title.getText().toString());

        // The twelve digits are two six-digit entries, "246810" twice, so the password is set and
        // confirmed in one call.
        press(pass.mNkvKeyboard, "246810246810");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即开通安心零钱包支付功能，有机会参与支付优惠活动", shadowOf(dialog).getMessage().toString());
        // The negative button is the one pressed here, and the web page still follows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(pass, WalletHtmlActivity.class);
    }
}
