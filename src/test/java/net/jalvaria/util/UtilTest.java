/*
 * Robolectric tests of Util's helpers. They cover splitting time text into numbers, day
 * differences and date checks, amount formatting and lenient number parsing, checking a TextView's
 * input against a pattern, and the hex, long and text-encryption round trips.
 */
package net.jalvaria.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void timeTextsOfBothFormsGiveTheirNumbers() {
        // Both the dashed form and the bare-digit form give year, month, day, hour, minute and
        // second, while a bare date gives only three numbers.
        assertArrayEquals(new int[]{2024, 3, 5, 14, 7, 9}, Util.getTimeItems("2024-03-05 14:07:09"));
        assertArrayEquals(new int[]{2024, 3, 5, 14, 7, 9}, Util.getTimeItems("20240305140709"));
        assertArrayEquals(new int[]{2015, 1, 1}, Util.getTimeItems("20150101"));
        // Only the dates count here: from 28 Feb 23:00 to 2 Mar of leap year 2024 passes 29 Feb, 1
        // Mar and 2 Mar, so the result is 3, and the next line shows the hour is dropped too.
        assertEquals(3, Util.getDaysDiff("2024-02-28 23:00:00", "20240302"));
        assertEquals(-1, Util.getDaysDiff("2024-01-02", "2024-01-01 08:00:00"));
        // Only the dashed form is accepted, and leap years are known: 29 Feb exists in 2024 but
        // not in 2023, and the digit form is refused.
        assertTrue(Util.isValidDate("2024-02-29"));
        assertFalse(Util.isValidDate("2023-02-29"));
        assertFalse(Util.isValidDate("20240229"));
    }

    @Test
    public void amountsKeepAtLeastTheAskedDecimalsAndAtMostTwo() {
        // Trailing zeros are cut back to the asked decimals, so 30 keeps none, 12.5 keeps one, and
        // with 2 asked 12.5 becomes 12.50.
        assertEquals("30", Util.formatAmount(30f, 0));
        assertEquals("12.5", Util.formatAmount(12.5f, 0));
        assertEquals("12.50", Util.formatAmount("12.5", 2));
        // 0.1f is not exact as a float, yet it prints as 0.1, so digits past the second decimal
        // are rounded away.
        assertEquals("0.1", Util.formatAmount(0.1f, 0));
        // Text that is not a number comes back as it is.
        assertEquals("-", Util.formatAmount("-", 2));
        // Empty text gives the default, and surrounding spaces are trimmed before an integer is
        // parsed.
        assertEquals(-1f, Util.parseFloat("", -1f), 0f);
        assertEquals(7, Util.parseInteger(" 7 ", 0));
    }

    @Test
    public void inputCheckRefusesEmptyAndMismatchedText() throws Exception {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText(" 13800000000 ");
        // Matching input comes back with its spaces trimmed.
        assertEquals("13800000000", Util.getInputAndCheck(view, "[0-9]{11}", null, "bad", true, true));
        view.setText("1380000000");
        try {
            // Ten digits miss the pattern, so IllegalInputException is thrown carrying the error
            // text passed in as its message.
            Util.getInputAndCheck(view, "[0-9]{11}", null, "请输入11位手机号", true, true);
            fail();
        } catch (Util.IllegalInputException e) {
            assertEquals("请输入11位手机号", e.getMessage());
        }
        view.setText("");
        // For empty text, the flag pair (true, false) gives null, while (false, true) throws with
        // the error text.
        assertNull(Util.getInputAndCheck(view, ".+", null, "x", true, false));
        try {
            Util.getInputAndCheck(view, ".+", null, "请输入密码", false, true);
            fail();
        } catch (Util.IllegalInputException e) {
            assertEquals("请输入密码", e.getMessage());
        }
    }

    @Test
    public void signBytesRoundTrip() {
        // The four bytes 00 ff 10 a0 survive the hex round trip and read as a long with the first
        // byte highest.
        byte[] sign = Util.hexStr2Byte("00ff10a0");
        assertEquals("00ff10a0", Util.byte2HexStr(sign));
        assertEquals(0x00ff10a0L, Util.byte2Long(sign));
        // long2Byte gives eight bytes here, high first, so 0xdeadbeef gains eight leading zero
        // digits.
        assertEquals("00000000deadbeef", Util.byte2HexStr(Util.long2Byte(0xdeadbeefL)));
        // encrypt and decrypt under the same key give the JSON back, Chinese text included.
        String line = Util.encrypt("zhax", "{\"msg\":\"日志\"}");
        assertEquals("{\"msg\":\"日志\"}", Util.decrypt("zhax", line));
    }
}
