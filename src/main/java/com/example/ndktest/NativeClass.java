package com.example.ndktest;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decoder of the TDTC server's "PART" values, in plain Java: the value is the hex text of a
 * DES/ECB/PKCS5 cipher text under the 8-byte key; the plain text is returned as a string.
 */
public class NativeClass {
	public static String jniDecode(String data, String key) {
		try {
			byte[] bytes = new byte[data.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
			return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
