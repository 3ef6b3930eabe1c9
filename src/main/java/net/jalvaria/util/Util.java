package net.jalvaria.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalvaria.util.log.Log;

/**
 * Helpers shared by the whole app: bytes and text, local resources by url, numbers, dates, input
 * checks and toasts.
 */
public class Util {
    private static final String TAG = "Util";

    public static final String RAW_URL_PREFIX = "raw://";
    public static final String ASSETS_URL_PREFIX = "assets://";
    public static final String FILE_URL_PREFIX = "file://";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Thrown by getInputAndCheck; the message is the one to show to the user.
     */
    public static class IllegalInputException extends Exception {
        public IllegalInputException(String message) {
            super(message);
        }
    }

    public interface Converter<A, B> {
        B convert(A obj);
    }

    // ---- bytes and text ----

    public static String byte2HexStr(byte[] data) {
        // Two lowercase hex digits per byte. Masking with 0xff keeps a negative byte such as -1 as
        // "ff" instead of sign-extending it.
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStr2Byte(String hex) {
        // Reads pairs of hex digits in either case. An odd length leaves the last digit unread, so
        // "abc" gives the one byte 0xab, and a non-hex pair throws NumberFormatException.
        int len = hex.length() / 2;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * Big-endian; at most the last 8 bytes count.
     */
    public static long byte2Long(byte[] data) {
        long value = 0;
        for (byte b : data) {
            // Each byte shifts the total left 8 bits, so {0x01, 0x02} gives 0x0102 = 258. Bytes
            // before the last 8 are shifted out, and an empty array gives 0.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static byte[] long2Byte(long value) {
        byte[] data = new byte[8];
        for (int i = 7; i >= 0; i--) {
            // Filled from the last index backwards, so the result is big-endian. All 64 bits are
            // written after 8 steps, so byte2Long(long2Byte(v)) equals v for any v, negatives
            // included.
            data[i] = (byte) (value & 0xff);
            value >>>= 8;
        }
        return data;
    }

    public static String getMD5(byte[] data) {
        try {
            // The result is 32 lowercase hex characters.
            return byte2HexStr(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a digest every Java platform must provide, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static byte[] getUtf8Bytes(String s) {
        return toUTF8ByteArray(s);
    }

    public static String toUTF8String(byte[] data) {
        return new String(data, Charset.forName("UTF-8"));
    }

    public static byte[] toUTF8ByteArray(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * XOR with the key's bytes, then Base64 on one line.
     */
    public static String encrypt(String key, String s) {
        // The same key and text always give the same output. decrypt undoes it by decoding the
        // Base64 and applying the same XOR, since XOR with the same key byte twice restores the
        // byte.
        return Base64.encodeToString(xor(toUTF8ByteArray(key), toUTF8ByteArray(s)), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String s) {
        return toUTF8String(xor(toUTF8ByteArray(key), Base64.decode(s, Base64.NO_WRAP)));
    }

    private static byte[] xor(byte[] key, byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats cyclically: with a 3-byte key, data index 3 uses key index 0 (3 %
            // 3). An empty key makes the modulo throw ArithmeticException.
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    // ---- local resources by url: raw://name, assets://path, file://path ----

    public static boolean isRawUrl(String url) {
        return url != null && url.startsWith(RAW_URL_PREFIX);
    }

    public static boolean isAssetsUrl(String url) {
        return url != null && url.startsWith(ASSETS_URL_PREFIX);
    }

    public static boolean isFileUrl(String url) {
        return url != null && url.startsWith(FILE_URL_PREFIX);
    }

    public static boolean isHTTPUrl(String url) {
        return url != null && url.toLowerCase(Locale.US).startsWith("http://");
    }

    public static boolean isHTTPSUrl(String url) {
        return url != null && url.toLowerCase(Locale.US).startsWith("https://");
    }

    /**
     * Throws IllegalArgumentException for any other kind of url, and for an unknown raw name.
     */
    public static InputStream getStream(Context context, String url) throws IOException {
        if (isRawUrl(url)) {
            String name = url.substring(RAW_URL_PREFIX.length());
            // getIdentifier returns 0 when no raw resource has that name, so that case is turned
            // into an exception here rather than reaching the open call.
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            if (id == 0) {
                throw new IllegalArgumentException("raw resource not found: " + url);
            }
            return context.getResources().openRawResource(id);
        } else if (isAssetsUrl(url)) {
            return context.getAssets().open(url.substring(ASSETS_URL_PREFIX.length()));
        } else if (isFileUrl(url)) {
            return new FileInputStream(url.substring(FILE_URL_PREFIX.length()));
        }
        throw new IllegalArgumentException("unsupported url: " + url);
    }

    public static String getString(Context context, String url, String charset) throws IOException {
        InputStream is = getStream(context, url);
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            writeStream(is, os);
            // The bytes are decoded only after the whole stream is read. An unknown charset name
            // throws UnsupportedEncodingException, which is an IOException, and the finally still
            // closes the stream.
            return new String(os.toByteArray(), charset);
        } finally {
            is.close();
        }
    }

    public static void writeStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // Neither stream is closed here; the caller keeps ownership of both.
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        os.flush();
    }

    public static File createTempFile(Context context, String ext) throws IOException {
        // getExternalCacheDir returns null when shared storage is not available, and then the
        // app's internal cache is used.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // ext "jpg" gives the suffix ".jpg", while null lets File.createTempFile use its default
        // ".tmp".
        return File.createTempFile("tmp", ext != null ? "." + ext : null, dir);
    }

    // ---- system ----

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while its code runs, so a failure here is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * "wifi", "mobile" (or the mobile subtype's name), or "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // On mobile the subtype name is returned as given, for example "LTE". Only when it is
        // empty does the lower-cased type name stand in.
        return isEmpty(info.getSubtypeName()) ? info.getTypeName().toLowerCase(Locale.US) : info.getSubtypeName();
    }

    public static boolean isInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only the process named exactly like the package is checked; other processes of the
            // app, with a ":" suffix, are not.
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static void dumpCursor(Cursor cursor) {
        Log.d(TAG, DatabaseUtils.dumpCurrentRowToString(cursor));
    }

    // ---- values ----

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEnabled(String s) {
        return !isEmpty(s);
    }

    public static boolean isEnabled(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getFirstNonEmpty(String... values) {
        for (String s : values) {
            if (!isEmpty(s)) {
                return s;
            }
        }
        // Null when every value is null or empty, or when none is passed.
        return null;
    }

    public static <A, B> List<B> listConvert(List<A> list, Converter<A, B> converter) {
        // Always a new list. A null input gives an empty one, and each element is converted in
        // order.
        List<B> ret = new ArrayList<B>();
        if (list != null) {
            for (A a : list) {
                ret.add(converter.convert(a));
            }
        }
        return ret;
    }

    public static long parseLong(String s, long def) {
        try {
            // The text is trimmed first, so " 42 " gives 42. A null, empty, non-numeric or
            // out-of-range text ends in the catch and returns def; the other parsers below work
            // the same way.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static int parseInteger(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float parseFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double parseDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * At least minFractionDigits and at most 2 decimals: (30, 0) gives "30", (12.5, 0) "12.5",
     * (12.5, 2) "12.50". Text that is no number comes back as it is.
     */
    public static String formatAmount(double amount, int minFractionDigits) {
        // String.valueOf avoids the double's long binary expansion, so 0.1 stays 0.1. Rounding
        // half up to 2 places turns 12.345 into 12.35, and stripping zeros turns 30.00 into 3E+1,
        // whose scale is -1.
        BigDecimal value = new BigDecimal(String.valueOf(amount)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros();
        // A negative scale is below any minFractionDigits of 0 or more, so 3E+1 is set back to
        // scale 0. toPlainString then prints "30", never exponent notation.
        if (value.scale() < minFractionDigits) {
            value = value.setScale(minFractionDigits);
        }
        return value.toPlainString();
    }

    public static String formatAmount(String amount, int minFractionDigits) {
        try {
            // NaN and infinity parse but land in the catch because BigDecimal cannot hold them, so
            // the original text comes back.
            return formatAmount(Double.parseDouble(amount.trim()), minFractionDigits);
        } catch (Exception e) {
            return amount;
        }
    }

    // ---- dates and times ----

    /**
     * The numbers in a time text, in order: "2024-03-05 14:07:09" gives {2024, 3, 5, 14, 7, 9}.
     * A run of 8 or more digits is read as yyyyMMddHHmmss.
     */
    public static int[] getTimeItems(String time) {
        ArrayList<Integer> items = new ArrayList<Integer>();
        // Each run of digits is one match; signs, spaces and separators only split runs.
        Matcher m = Pattern.compile("\\d+").matcher(time);
        while (m.find()) {
            String digits = m.group();
            // A 9-digit run such as "123456789" gives 1234, 56 and 78 and drops the final 9, since
            // only whole pairs are read after the first four digits.
            if (digits.length() >= 8) {
                items.add(Integer.parseInt(digits.substring(0, 4)));
                for (int i = 4; i + 2 <= digits.length(); i += 2) {
                    items.add(Integer.parseInt(digits.substring(i, i + 2)));
                }
            } else {
                // Runs under 8 digits stay whole, so "5" and "0005" both give 5.
                items.add(Integer.parseInt(digits));
            }
        }
        int[] ret = new int[items.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = items.get(i);
        }
        return ret;
    }

    public static String formatDateTime(long millis) {
        // A new format is made per call, so no SimpleDateFormat instance is shared between
        // threads. The device's default time zone applies.
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date(millis));
    }

    public static String getCurrentTime() {
        return formatDateTime(System.currentTimeMillis());
    }

    /**
     * Whole days from the date of from to the date of to (negative when to is earlier); times of
     * day are ignored.
     */
    public static int getDaysDiff(String from, String to) {
        int[] a = getTimeItems(from);
        int[] b = getTimeItems(to);
        // Date.UTC counts milliseconds in UTC, so no daylight-saving shift makes a day 23 or 25
        // hours, and both values are whole days. The 28th of February to the 1st of March gives 2
        // in a leap year and 1 otherwise. Each text needs at least three numbers, or an
        // ArrayIndexOutOfBoundsException is thrown.
        long dayA = java.util.concurrent.TimeUnit.MILLISECONDS.toDays(
                Date.UTC(a[0] - 1900, a[1] - 1, a[2], 0, 0, 0));
        long dayB = java.util.concurrent.TimeUnit.MILLISECONDS.toDays(
                Date.UTC(b[0] - 1900, b[1] - 1, b[2], 0, 0, 0));
        return (int) (dayB - dayA);
    }

    /**
     * True for a real date written yyyy-MM-dd.
     */
    public static boolean isValidDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            // The pattern demands a four-digit year and two-digit month and day, which the parser
            // alone would not, and the non-lenient parse then rejects the 30th of February or
            // month 13. A null date throws NullPointerException, as only ParseException is caught.
            return date.matches("\\d{4}-\\d{2}-\\d{2}") && format.parse(date) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    // ---- input and toasts ----

    /**
     * The view's text, trimmed when trim is set, checked against regex (null: any). An empty
     * text fails when required; a mismatch always fails. Failures throw with errorMessage.
     */
    public static String getInputAndCheck(TextView view, String regex, String defaultValue,
                                          String errorMessage, boolean trim, boolean required)
            throws IllegalInputException {
        String text = view.getText().toString();
        if (trim) {
            text = text.trim();
        }
        // An empty text returns defaultValue without the regex check, so a field that is not
        // required may be left blank.
        if (text.length() == 0) {
            if (required) {
                throw new IllegalInputException(errorMessage);
            }
            return defaultValue;
        }
        // String.matches needs the whole text to match, so a pattern does not need ^ and $
        // anchors.
        if (regex != null && !text.matches(regex)) {
            throw new IllegalInputException(errorMessage);
        }
        return text;
    }

    public static void showToast(Context context, String text, int duration) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, duration).show();
    }

    public static void showToastLong(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showToastShort(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    // ---- HTTP: the server protocol's requests ----

    /**
     * A multipart/form-data POST of the given fields. With emuSlow it waits a few seconds before
     * sending, to emulate a slow connection.
     */
    public static org.apache.http.client.methods.HttpUriRequest createMultiPartDataPostRequest(String url, java.util.HashMap<String, String> params, boolean emuSlow) {
        return new MultiPartPostRequest(url, params, emuSlow);
    }

    /**
     * Sends the request and reads the whole answer; a status other than 2xx or an abort is an
     * IOException.
     */
    public static HttpResult doHttpRequest(org.apache.http.client.methods.HttpUriRequest request) throws IOException {
        // execute runs on the calling thread and blocks for the whole request, including any
        // emuSlow wait.
        return ((MultiPartPostRequest) request).execute();
    }

    /**
     * The request owns its form fields and, while execute runs, the open connection. abort may be
     * called from another thread, which is why connection and aborted are volatile.
     */
    public static class MultiPartPostRequest implements org.apache.http.client.methods.HttpUriRequest {
        private final String url;
        private final java.util.HashMap<String, String> params;
        private final boolean emuSlow;
        private volatile java.net.HttpURLConnection connection;
        private volatile boolean aborted;

        MultiPartPostRequest(String url, java.util.HashMap<String, String> params, boolean emuSlow) {
            this.url = url;
            this.params = params;
            this.emuSlow = emuSlow;
        }

        HttpResult execute() throws IOException {
            if (emuSlow) {
                try {
                    // The 3000 ms wait happens before any byte is sent. An interrupt during it
                    // becomes an InterruptedIOException, so callers see it as an IOException.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    throw new java.io.InterruptedIOException("interrupted");
                }
            }
            // The boundary is built from the nano clock and a random long, giving "----" plus up
            // to 32 hex digits, which makes it unlikely to appear inside a field value.
            String boundary = "----" + Long.toHexString(System.nanoTime()) + Long.toHexString(new java.util.Random().nextLong());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (java.util.Map.Entry<String, String> e : params.entrySet()) {
                // Each field becomes one text/plain part, and a null value is sent as an empty
                // part.
                body.write(toUTF8ByteArray("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + (e.getValue() != null ? e.getValue() : "") + "\r\n"));
            }
            // The closing boundary carries two trailing dashes, which ends the multipart body.
            body.write(toUTF8ByteArray("--" + boundary + "--\r\n"));

            // An abort that arrives before a connection exists has nothing to disconnect, so it is
            // caught here.
            if (aborted) {
                throw new IOException("Request aborted");
            }
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection = conn;
            try {
                // This second check covers an abort that ran after the first check but before
                // connection was set, when abort found no connection to cut.
                if (aborted) {
                    throw new IOException("Request aborted");
                }
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // Building the whole body first gives its exact length, so fixed-length streaming
                // sends it without chunking.
                conn.setFixedLengthStreamingMode(body.size());
                OutputStream os = conn.getOutputStream();
                body.writeTo(os);
                os.close();
                int status = conn.getResponseCode();
                // Integer division keeps only the hundreds digit: 200 and 204 pass, 301 and 404
                // throw, and -1 for an unreadable answer gives 0 and throws.
                if (status / 100 != 2) {
                    throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
                }
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                // Reads until end of stream and holds the whole answer in memory.
                while ((n = is.read(buf)) > 0) {
                    data.write(buf, 0, n);
                }
                is.close();
                return new HttpResult(data.toByteArray());
            } catch (IOException e) {
                // After abort, the disconnect makes pending I/O fail, and that error is reported
                // as "Request aborted" with the original as its cause.
                throw aborted ? new IOException("Request aborted", e) : e;
            } finally {
                // Runs on success and on failure, so the connection is released each time.
                conn.disconnect();
            }
        }

        @Override
        public void abort() {
            // The flag is set before disconnecting, so execute sees it whether it is before or
            // after its checks.
            aborted = true;
            java.net.HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public boolean isAborted() {
            return aborted;
        }
    }

    /**
     * Holds the whole response body. getResponseString decodes it with a caller-chosen charset,
     * and an unknown charset name throws UnsupportedEncodingException.
     */
    public static class HttpResult {
        private final byte[] data;

        HttpResult(byte[] data) {
            this.data = data;
        }

        public String getResponseString(String charset) throws IOException {
            return new String(data, charset);
        }
    }
}
