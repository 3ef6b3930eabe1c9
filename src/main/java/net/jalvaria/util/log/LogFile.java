/*
 * Appends lines to one log file per local calendar day under a cached root folder, switching files
 * when the date changes and pruning to the newest ten when a new file is made. write goes through
 * getOutputStream, which keeps the open stream and its file as shared state; getLogFiles lists
 * files newest first for pruning and for readers.
 */
package net.jalvaria.util.log;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import net.jalvaria.util.Util;

public class LogFile {
	public static final int MAX_LOG_FILE_COUNT = 10;
	
	private OutputStream outputStream;
	private File currentLogFile;
	private File rootPath;
	
	public void write (String line) throws IOException {
		OutputStream os = getOutputStream();
		os.write(Util.getUtf8Bytes(line));
		os.write('\n');
		os.flush();
	}
	
	private OutputStream getOutputStream () throws IOException {
		File logFile = getRequiredLogFile();
		// Compared on every write, so the first write after midnight closes yesterday's stream and
		// opens today's file in append mode.
		if (!logFile.equals(currentLogFile)) {
			if (outputStream != null) {
				outputStream.close();
			}
			createFileIfNotExists(logFile);
			outputStream = new FileOutputStream(logFile, true);
			currentLogFile = logFile;
		}
		return outputStream;
	}
	
	private void createFileIfNotExists (File logFile) throws IOException {
		if (!logFile.exists()) {
			logFile.createNewFile();
			// Pruning runs only when a new day file is created, and that new file already counts
			// toward the ten kept.
			removeOldLogFiles();
		}
	}
	
	/**
	 * yyyyMMdd.log
	 */
	private File getRequiredLogFile () {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentDate = sdf.format(new Date());
		String fileName = String.format("%s.log", currentDate);
		return new File(getRootPath(), fileName);
	}
	
	public File getRootPath () {
		if (rootPath == null) {
			File dataDirectory = Environment.getExternalStorageDirectory();
			if (dataDirectory == null || !dataDirectory.exists()) {
				dataDirectory = Environment.getDataDirectory();
			} else if (Util.isEnabled(Log.pkgName)) {
				// Used only when external storage exists and Util.isEnabled accepts Log.pkgName;
				// otherwise the log folder sits directly under the chosen directory.
				dataDirectory = new File(dataDirectory, "Android/data/" + Log.pkgName + "/");
			}
			rootPath = new File(dataDirectory, "log");
			if (!rootPath.exists()) {
				rootPath.mkdirs();
			}
		}
		return rootPath;
	}
	
	/**
	 * in descending order, the later date is in the front.
	 */
	public File[] getLogFiles () {
		File root = getRootPath();
		File[] logFiles = root.listFiles(new FilenameFilter() {
			@Override
			public boolean accept (File dir, String filename) {
				return filename.endsWith(".log");
			}
		});
		Arrays.sort(logFiles, new Comparator<File>() {
			@Override
			public int compare (File lhs, File rhs) {
				// Names are yyyyMMdd.log, so reversed path order puts the newest date first.
				return -lhs.compareTo(rhs);
			}
		});
		return logFiles;
	}
	
	/**
	 * keeps the newest MAX_LOG_FILE_COUNT log files
	 */
	public void removeOldLogFiles () {
		File[] logFiles = getLogFiles();
		// Example: with 12 files, indices 10 and 11, the two oldest, are deleted.
		for (int i = MAX_LOG_FILE_COUNT; i < logFiles.length; i++) {
			logFiles[i].delete();
		}
	}
	
	public void cleanLogFiles () {
		try {
			Runtime.getRuntime().exec("rm -rf " + getRootPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
