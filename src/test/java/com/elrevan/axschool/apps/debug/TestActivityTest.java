/*
 * Checks the debug test screen against a signing certificate the test installs itself. A fake
 * signature is placed on the app's package in Robolectric's package manager, and TestActivity is
 * started. Its sign_md5 text is compared with an MD5 the test computes over the same bytes.
 * DebugSettingsActivity is expected to finish during setup.
 */
package com.elrevan.axschool.apps.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.TextView;

import com.elrevan.sytalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /** The test screen shows the MD5 of the package's signing certificate; the debug editor is closed in this build. */
    @Test
    public void testScreenShowsTheSigningCertificateMd5() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_SIGNATURES);
        // The six bytes hashed below repeat this hex string byte for byte, so the screen and the
        // test hash identical input.
        info.signatures = new Signature[]{new Signature("30820102a003")};
        // Installing the edited PackageInfo is what makes getPackageInfo return this signature to
        // TestActivity.
        shadowOf(pm).installPackage(info);

        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(new byte[]{0x30, (byte) 0x82, 0x01, 0x02, (byte) 0xa0, 0x03});
        // %032x pads to 32 hex digits, because BigInteger drops leading zeros. A digest starting
        // 0x0a would otherwise print with 31 digits. The screen text is lowercased so its case
        // does not matter.
        assertEquals(String.format("%032x", new BigInteger(1, md5)),
                ((TextView) activity.findViewById(R.id.sign_md5)).getText().toString().toLowerCase());

        // isFinishing right after setup shows the activity ended itself during creation.
        assertTrue(Robolectric.buildActivity(DebugSettingsActivity.class).setup().get().isFinishing());

    }
}
