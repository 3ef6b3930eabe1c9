/*
 * Turns a log call into one text line of four space-separated fields: time, level ordinal, tag
 * MD5, then the LogItem as Gson JSON encrypted with ENCRYPT_KEY; decryptLogItem undoes the last
 * field.
 */
package net.jalvaria.util.log;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import net.jalvaria.util.Util;

public class EncryptLogLineCreator {
	public static final String ENCRYPT_KEY = "zhax";
	
	private static Gson gson = new Gson();
	
	public String getLine (DebugLevel level, String tag, String msg, String threadInfo) throws UnsupportedEncodingException {
		long time = System.currentTimeMillis();
		LogItem item = new LogItem(time, level, tag, msg, threadInfo);
		// One time value feeds both the prefix and the item, so readers can filter lines without
		// decrypting them.
		return String.format("%s %s %s %s", time, level.ordinal(), Util.getMD5(Util.getUtf8Bytes(tag)), encryptLogItem(item));
	}
	
	public static String encryptLogItem (LogItem log) {
		String strItem = gson.toJson(log);
		return Util.encrypt(ENCRYPT_KEY, strItem);
	}
	
	public static LogItem decryptLogItem (String line) {
		String strItem = Util.decrypt(ENCRYPT_KEY, line);
		return gson.fromJson(strItem, LogItem.class);
	}
}
