/*
 * Builds the encrypted body for one upload. toBytes writes a JSON header line and one
 * tab-separated line per event into a deflate stream, then encrypts the compressed bytes with AES
 * in CBC mode. Any failure along the way yields an empty array instead of an exception, and upload
 * still sends that array.
 */
package com.elrevan.userbehaviourcollector;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Key;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

public class EventDataPack {

    private static final String TAG = "EventDataPack";

    private List<Event> events;
    private Context context;

    public EventDataPack(Context context, List<Event> events) {
        this.events = events;
        this.context = context;
    }


    public byte[] toBytes() {
        ByteArrayOutputStream outStream;
        byte[] bytes;
        try {
            outStream = new ByteArrayOutputStream();
            DeflaterOutputStream zipOutStream = new DeflaterOutputStream(outStream);
            DataPackHead head = new DataPackHead(context);

            // Each line is written as UTF-8 followed by '\n', so the inflated text splits on
            // newlines: the header first, then the events in list order.
            writeLine(zipOutStream, new Gson().toJson(head));
            for (Event event : events) {
                writeLine(zipOutStream, createEventLine(event));
            }
            // Closing finishes the deflate stream; the compressed bytes are complete only after
            // this.
            zipOutStream.close();

            byte[] zipBytes = outStream.toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : zipBytes) {

                sb.append(Integer.toHexString(b & 0xff)).append(", ");
            }
            System.out.println(sb.toString());
            Log.d(TAG, "zip data len: " + zipBytes.length);

            // A key that is not exactly 16 bytes is cut or zero-padded to 16: a 10-byte key gets 6
            // zero bytes, and a 20-byte key keeps its first 16. Sixteen bytes means AES-128.
            byte[] keyData = Constants.ENCRYPT_KEY.getBytes();
            if (keyData.length != 16) {
                byte[] formatKey = new byte[16];
                System.arraycopy(keyData, 0, formatKey, 0, formatKey.length > keyData.length ? keyData.length : formatKey.length);
                keyData = formatKey;
            }
            Key key = new SecretKeySpec(keyData, "AES");

            // Cipher object
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // The same 16-byte IV is used for every pack, so the body carries no IV.
            byte[] ivData = new byte[16];
            Arrays.fill(ivData, (byte)0x30);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivData); // 16 bytes

            // Initialize
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);

            // Perform encryption
            bytes = cipher.doFinal(zipBytes);
            Log.d(TAG, "data pack len: " + bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "create data pack failed", e);
            bytes = new byte[0];
        }

        return bytes;
    }

    private void writeLine(OutputStream os, String line) throws IOException {
        os.write(Util.getUtf8Bytes(line));
        os.write('\n');
    }

    /**
     * Example line: 1<TAB><17-digit time><TAB>View<TAB>{"viewName":...}; the type prints as its
     * enum name. Gson escapes newlines and tabs inside strings, so the content stays one field.
     */
    public String createEventLine(Event event) {
        StringBuilder sb = new StringBuilder();

        sb.append(event.getVersion()).append('\t');
        sb.append(event.getTime()).append('\t');
        sb.append((event.getType())).append('\t');
        sb.append(formatContentString(event.getContentText()));

        System.out.println("event line: " + sb.toString());

        return sb.toString();
    }

    private String formatContentString(String c) {
        return c;
    }

}
