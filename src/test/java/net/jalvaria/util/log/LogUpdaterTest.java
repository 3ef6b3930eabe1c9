/*
 * Robolectric test that LogUpdater gathers, from the log file, only the lines stamped after the
 * last automatic upload time it was given.
 */
package net.jalvaria.util.log;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUpdaterTest {

    /** In today's file, a line from before the last upload is passed over and the later ones are collected. */
    @Test
    public void collectsTheLinesWrittenAfterTheLastUpload() throws Exception {
        LogFile file = new LogFile();
        EncryptLogLineCreator lines = new EncryptLogLineCreator();
        file.write(lines.getLine(DebugLevel.Error, "Pay", "uploaded before", "main"));
        // The 5 ms sleeps put the upload time strictly between the two lines' timestamps, so the
        // split never rests on a millisecond tie.
        Thread.sleep(5);
        LogUpdater updater = new LogUpdater();
        updater.setLatestAutoUpdateLogTime(System.currentTimeMillis());
        Thread.sleep(5);
        file.write(lines.getLine(DebugLevel.Error, "Pay", "card 6222 declined", "main"));

        List<LogItem> items = updater.getAutoUpdateLogItems();
        assertEquals(1, items.size());
        assertEquals("card 6222 declined", items.get(0).msg);
    }
}
