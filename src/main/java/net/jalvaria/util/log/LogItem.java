/*
 * Holds one log entry as public fields that Gson turns to and from JSON; Gson uses the empty
 * constructor when decoding.
 */
package net.jalvaria.util.log;

public class LogItem {
	public DebugLevel level;
	public long time;
	public String tag;
	public String msg;
	public String thread;
	
	public LogItem() {
		
	}
	
	public LogItem (long time, DebugLevel level, String tag, String msg, String thread) {
		this.level = level;
		this.time = time;
		this.tag = tag;
		this.msg = msg;
		this.thread = thread;
	}
}
