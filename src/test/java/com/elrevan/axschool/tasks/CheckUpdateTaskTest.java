/*
 * Tests the update check that runs when the index screen starts, by editing the app versions in
 * the server config. A current version above the app's own offers an update; confirming it
 * downloads the package and starts an install view intent for it. A minimum version above the
 * app's own makes the update required, and refusing it finishes the screen.
 */
package com.elrevan.axschool.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elrevan.axschool.HomeTests;
import com.elrevan.axschool.IndexActivity;
import com.elrevan.dialog.SimpleDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTaskTest {
    private State state;

    @Before
    public void setUp() {
        state = HomeTests.reset();
        // The check and the download are AsyncTasks; running them inline lets each idle of the
        // main looper finish them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A newer version on the server is offered; accepting downloads it and asks to install it. */
    @Test
    public void optionalUpdateDownloadsAndInstalls() throws Exception {
        // 9.0.0 is above the installed version, so an update is offered; min_version is left
        // unchanged, so the update stays optional.
        state.config.getAsJsonObject("app").addProperty("current_version", "9.0.0");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        SimpleDialog dialog = (SimpleDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getPositiveButton().performClick();
        ShadowLooper.idleMainLooper();

        // The install request is a view intent carrying the package archive MIME type.
        Intent install = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file, found through the intent's data URI, must match the server's file
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/app/axschool-1.1.6.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** Below the minimum version the update is required: refusing it closes the app. */
    @Test
    public void requiredUpdateRefusedClosesApp() {
        // Raising only min_version above the app's version turns the same offer into a required
        // update.
        state.config.getAsJsonObject("app").addProperty("min_version", "9.0.0");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ((SimpleDialog) ShadowDialog.getLatestDialog()).getNegativeButton().performClick();
        ShadowLooper.idleMainLooper();
        // Refusing a required update finishes the launching screen.
        assertTrue(index.isFinishing());
    }
}
