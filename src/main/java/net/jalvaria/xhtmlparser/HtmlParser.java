/*
 * Scans the text for tags and appends the unescaped text between them to a builder. Line breaks
 * and images are inserted where their tags stand. f and b tags are pushed on a stack with their
 * start offset and become spans when the matching close tag arrives. An unknown tag, a misnested
 * close, a leftover open tag or an unparseable colour or size makes the whole result null.
 */
package net.jalvaria.xhtmlparser;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the app's small markup into styled text. Text and line breaks are kept as written.
 * <ul>
 * <li>&lt;f color='#rrggbb' size='1.2'&gt;...&lt;/f&gt; (also c and s): colour and relative size;</li>
 * <li>&lt;b&gt;...&lt;/b&gt;: bold; &lt;br/&gt;: a line break;</li>
 * <li>&lt;img src='name'/&gt;: the ImageGetter's drawable for name;</li>
 * <li>&amp;lt; &amp;gt; &amp;amp; &amp;quot; &amp;#39;: the characters.</li>
 * </ul>
 */
public class HtmlParser {
    /**
     * Matches open, close and self-closing tags whose attribute values are all quoted. Text that
     * looks like a tag but does not fit, such as one with an unquoted value, is not matched and
     * stays as plain text.
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z]+)((?:\\s+[a-zA-Z]+\\s*=\\s*(?:'[^']*'|\"[^\"]*\"))*)\\s*(/?)>");
    private static final Pattern ATTR = Pattern.compile("([a-zA-Z]+)\\s*=\\s*(?:'([^']*)'|\"([^\"]*)\")");

    private Html.ImageGetter mImageGetter;

    public HtmlParser(Html.ImageGetter imageGetter) {
        mImageGetter = imageGetter;
    }

    private static class OpenTag {
        String name;
        HashMap<String, String> attrs;
        int start;
    }

    /**
     * Null when the markup is broken (an unknown or unbalanced tag, a bad colour or size).
     */
    public Spannable parseText(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        ArrayList<OpenTag> stack = new ArrayList<OpenTag>();
        Matcher m = TAG.matcher(text);
        int pos = 0;
        try {
            while (m.find()) {
                sb.append(unescape(text.substring(pos, m.start())));
                pos = m.end();
                // Tag names are case-insensitive, so <B> is handled as b.
                String name = m.group(2).toLowerCase();
                boolean closing = m.group(1).length() > 0;
                boolean empty = m.group(4).length() > 0;
                HashMap<String, String> attrs = new HashMap<String, String>();
                Matcher am = ATTR.matcher(m.group(3));
                while (am.find()) {
                    attrs.put(am.group(1).toLowerCase(), am.group(2) != null ? am.group(2) : am.group(3));
                }
                // br and img are handled the same whether written open, closing or self-closing,
                // so </br> also adds a line break.
                if (name.equals("br")) {
                    sb.append('\n');
                } else if (name.equals("img")) {
                    appendImage(sb, attrs.get("src"));
                } else if (!name.equals("f") && !name.equals("b")) {
                    return null;
                } else if (closing) {
                    // A close tag must match the innermost open tag, so <b><f></b></f> gives null.
                    if (stack.isEmpty() || !stack.get(stack.size() - 1).name.equals(name)) {
                        return null;
                    }
                    OpenTag tag = stack.remove(stack.size() - 1);
                    // Spans are set at close time over [start, end), so nested tags give nested
                    // spans.
                    setSpans(sb, tag, sb.length());
                } else if (!empty) {
                    OpenTag tag = new OpenTag();
                    tag.name = name;
                    tag.attrs = attrs;
                    tag.start = sb.length();
                    stack.add(tag);
                }
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!stack.isEmpty()) {
            return null;
        }
        sb.append(unescape(text.substring(pos)));
        return sb;
    }

    private void appendImage(SpannableStringBuilder sb, String src) {
        // With no getter, no src or no drawable, the image is left out and no character is
        // inserted.
        Drawable d = (mImageGetter != null && src != null) ? mImageGetter.getDrawable(src) : null;
        if (d != null) {
            int start = sb.length();
            // U+FFFC, the object replacement character, carries the image span, so each image
            // takes one character of the text.
            sb.append('\uFFFC');
            sb.setSpan(new ImageSpan(d, src), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void setSpans(SpannableStringBuilder sb, OpenTag tag, int end) {
        if (tag.name.equals("b")) {
            sb.setSpan(new StyleSpan(Typeface.BOLD), tag.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }
        // The long name wins when both are given. containsKey is used so that an empty long value
        // still wins, and it then fails to parse.
        String color = tag.attrs.containsKey("color") ? tag.attrs.get("color") : tag.attrs.get("c");
        if (color != null) {
            sb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), tag.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String size = tag.attrs.containsKey("size") ? tag.attrs.get("size") : tag.attrs.get("s");
        if (size != null) {
            // size is a factor of the surrounding text size: 1.2 draws the text 20% larger.
            sb.setSpan(new RelativeSizeSpan(Float.parseFloat(size)), tag.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static String unescape(String s) {
        // &amp; is replaced last, so &amp;lt; becomes the text &lt; and not <.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }
}
