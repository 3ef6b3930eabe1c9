/*
 * Decodes a sign string: a native routine transforms it with a fixed key, then the result is
 * Base64-decoded into text.
 */
package com.example.ndktest;

import android.util.Base64;

/**
 * 序列码解码类
 */
public class SignCode {
	public String sign;

	public SignCode(String sign) {
		this.sign = sign;
	}

	public String executeSign() {
		String mineSign = NativeClass.jniDecode(sign, "plkm!8ty");
		byte[] mineSign1;
		mineSign1 = Base64.decode(mineSign, Base64.DEFAULT);
		// Bytes become text with the platform default charset.
		String sign = new String(mineSign1);
		return sign;
	}
}
