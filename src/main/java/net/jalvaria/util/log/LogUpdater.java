/*
 * Picks which logged entries to report: it reads day files newest first, parses each line's clear
 * prefix, and decrypts only lines newer than a stored cutoff whose level is Warning or above or
 * whose tag hash is accepted. The cutoff time is cached in memory and kept in a file under the log
 * root, so lines are skipped only after setLatestAutoUpdateLogTime has stored a newer time.
 */
package net.jalvaria.util.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.Util;

public class LogUpdater {
	public static final int LATEST_LOG_FILE_COUNT = 3;
	
	public static final String[] ACCEPTED_TAGS = new String[] {
	};
	
	public static final DebugLevel ACCEPTED_DEBUG_LEVEL = DebugLevel.Warning;
	
	/**
	 * Static and computed once from ACCEPTED_TAGS, so all instances share it; with ACCEPTED_TAGS
	 * empty, only the level decides.
	 */
	public static String[] acceptedTagsMd5;
	
	private long latestAutoUpdateLogItemTime = 0;
	
	private LogFile logFile = new LogFile();
	
	public File[] getLatestLogFile () {
		File[] logFiles = logFile.getLogFiles();
		// Files come newest first, so keeping the first three keeps the latest days; for example,
		// five files yield indices 0 to 2.
		if (logFiles.length > LATEST_LOG_FILE_COUNT) {
			File[] latestFiles = new File[LATEST_LOG_FILE_COUNT];
			System.arraycopy(logFiles, 0, latestFiles, 0, LATEST_LOG_FILE_COUNT);
			logFiles = latestFiles;
		}
		return logFiles;
	}
	
	/**
	 * get the latest items from log file
	 */
	public List<LogItem> getAutoUpdateLogItems () {
		List<LogItem> logItemList = new ArrayList<LogItem>();
		File[] logFiles = logFile.getLogFiles();
		String timeStr;
		String levelStr;
		String tagMd5Str;
		long time;
		boolean needUpdate;
		int prePos;
		int currentPos;
		FileInputStream fileInputStream;
		BufferedReader reader;
		long lastestUpdateLogTime;
		boolean finish = false;
		for (File f : logFiles) {
			if (f.isDirectory()) {
				continue;
			}
			fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(f);
				
				lastestUpdateLogTime = getLatestAutoUpdateLogTime();
				reader = new BufferedReader(new InputStreamReader(fileInputStream, "utf-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0) {
						continue;
					}
					prePos = 0;
					currentPos = line.indexOf(' ', prePos);
					timeStr = line.substring(prePos, currentPos);
					time = Util.parseLong(timeStr, 0L);
					// Older or equal lines are skipped, and once any is seen, files older than
					// this one are not read.
					if (time <= lastestUpdateLogTime) {
						finish = true;
						continue;
					}
					
					prePos = currentPos + 1;
					currentPos = line.indexOf(' ', prePos);
					levelStr = line.substring(prePos, currentPos);
					
					prePos = currentPos + 1;
					currentPos = line.indexOf(' ', prePos);
					tagMd5Str = line.substring(prePos, currentPos);
					
					needUpdate = needAutoUpdate(levelStr, tagMd5Str);
					if (!needUpdate) {
						continue;
					}
					// The pre-increment steps past the space so only the encrypted field is
					// decrypted.
					String content = line.substring(++currentPos);
					logItemList.add(EncryptLogLineCreator.decryptLogItem(content));
				}
				if (finish) {
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return logItemList;
	}
	
	private String[] getAcceptedTagsMd5 () {
		if (acceptedTagsMd5 == null) {
			acceptedTagsMd5 = new String[ACCEPTED_TAGS.length];
			for (int i = 0; i < ACCEPTED_TAGS.length; i++) {
				acceptedTagsMd5[i] = Util.getMD5(Util.getUtf8Bytes(ACCEPTED_TAGS[i]));
			}
		}
		return acceptedTagsMd5;
	}
	
	private boolean needAutoUpdate (String strDebugLevel, String tagMd5) {
		int debugLevel = Util.parseInteger(strDebugLevel, 0);
		// The level field is the ordinal: "4" (Error) passes since it is not below 3 (Warning),
		// while "1" (Debug) needs a tag match; a level that does not parse gets the default 0.
		if (debugLevel >= ACCEPTED_DEBUG_LEVEL.ordinal()) {
			return true;
		}
		for (String acceptedTagMd5 : getAcceptedTagsMd5()) {
			if (acceptedTagMd5.equals(tagMd5)) {
				return true;
			}
		}
		return false;
	}
	
	public long getLatestAutoUpdateLogTime () {
		// Zero means not yet loaded, so while the stored time is 0 the file is read again on each
		// call.
		if (latestAutoUpdateLogItemTime <= 0) {
			String strTime = null;
			try {
				File f = getLatestAutoUpdateLogTimeFile();
				FileInputStream fis = new FileInputStream(f);
				byte[] data = new byte[(int) f.length()];
				fis.read(data);
				fis.close();
				strTime = Util.toUTF8String(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the file cannot be read, strTime stays null and Util.parseLong is given the
			// default 0.
			latestAutoUpdateLogItemTime = Util.parseLong(strTime, 0L);
		}
		return latestAutoUpdateLogItemTime;
	}
	
	public void setLatestAutoUpdateLogTime (long timeMilli) {
		// The cache is set before writing, so a failed write still leaves this instance using the
		// new time.
		this.latestAutoUpdateLogItemTime = timeMilli;
		try {
			File f = getLatestAutoUpdateLogTimeFile();
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(Util.toUTF8ByteArray(String.valueOf(latestAutoUpdateLogItemTime)));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private File getLatestAutoUpdateLogTimeFile () {
		return new File(logFile.getRootPath(), "lault.dat");
	}
}
