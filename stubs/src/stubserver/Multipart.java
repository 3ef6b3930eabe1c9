/*
 * Splits a multipart/form-data body at its boundary into name-to-text fields, read as UTF-8 with
 * each part's trailing CRLF cut.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server: reads the text fields of a multipart/form-data body.
 */
final class Multipart {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    static Map<String, String> parse(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = contentType != null ? BOUNDARY.matcher(contentType) : null;
        if (m == null || !m.find()) {
            return fields;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split("--" + Pattern.quote(m.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            Matcher name = NAME.matcher(part.substring(0, headerEnd));
            if (name.find()) {
                String value = part.substring(headerEnd + 4);
                fields.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return fields;
    }
}
