/*
 * Robolectric test that HtmlParser turns f tags into spans. The s attribute gives a size span, and
 * c or color gives a colour span over the tag's text, while an unclosed tag or an unreadable
 * colour makes parseText return null.
 */
package net.jalvaria.xhtmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlParserTest {

    @Test
    public void fTagsColourAndSizeTheirTextAndBrokenMarkupGivesNull() {
        HtmlParser parser = new HtmlParser(new ResourceImageGetter(RuntimeEnvironment.getApplication()));

        Spannable s = parser.parseText("还款金额: <f s='1.2' c='#ff6600'>12.50</f> 元\n次行");
        assertEquals("还款金额: 12.50 元\n次行", s.toString());
        ForegroundColorSpan color = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        // The colour #ff6600 is given full alpha, which makes 0xffff6600.
        assertEquals(0xffff6600, color.getForegroundColor());
        // Span bounds count characters of the text with tags stripped: "还款金额: " is 6 characters,
        // so 12.50 spans from 6 to 11.
        assertEquals(6, s.getSpanStart(color));
        assertEquals(11, s.getSpanEnd(color));
        assertEquals(1.2f, s.getSpans(0, s.length(), RelativeSizeSpan.class)[0].getSizeChange(), 0f);

        Spannable days = parser.parseText("剩余<f color='#ff0000'>3</f>天");
        assertEquals("剩余3天", days.toString());

        assertNull(parser.parseText("<f color='#ff0000'>3天"));
        assertNull(parser.parseText("<f color='red-ish'>3</f>"));
    }
}
