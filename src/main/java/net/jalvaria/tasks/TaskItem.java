package net.jalvaria.tasks;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

/**
 * One &lt;Item&gt; of the task file: what to send (action, type), when today (time, endTime as
 * {hour, minute}) and how often (repeatFrequency in ms, 0 for once). It travels to
 * DistributeTaskService as an extra.
 */
public class TaskItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;
	private String action;
	/** "activity", "service" or "broadcast" */
	private String type;
	private int repeatFrequency;
	private int[] time;
	private int[] endTime;
	private boolean includeStartTime;
	private boolean includeEndTime;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public int getRepeatFrequency()
	{
		return repeatFrequency;
	}

	public void setRepeatFrequency(int repeatFrequency)
	{
		this.repeatFrequency = repeatFrequency;
	}

	public void setTime(int[] time)
	{
		this.time = time;
	}

	public void setEndTime(int[] endTime)
	{
		this.endTime = endTime;
	}

	public boolean isRepeatTask()
	{
		return repeatFrequency > 0;
	}

	public boolean isIncludeStartTime()
	{
		return includeStartTime;
	}

	public void setIncludeStartTime(boolean includeStartTime)
	{
		this.includeStartTime = includeStartTime;
	}

	public boolean isIncludeEndTime()
	{
		return includeEndTime;
	}

	public void setIncludeEndTime(boolean includeEndTime)
	{
		this.includeEndTime = includeEndTime;
	}

	/**
	 * Today at the start time; without one, today at 0:00.
	 */
	public long getTimeMilli()
	{
		return todayAt(time != null ? time : new int[] { 0, 0 });
	}

	/**
	 * Today at the end time; without one, the end of today.
	 */
	public long getEndTimeMilli()
	{
		return todayAt(endTime != null ? endTime : new int[] { 24, 0 });
	}

	private static long todayAt(int[] hourMinute)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourMinute[0]);
		calendar.set(Calendar.MINUTE, hourMinute[1]);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	@Override
	public String toString()
	{
		return "TaskItem{id=" + id + ", action=" + action + ", type=" + type + ", time=" + Arrays.toString(time)
				+ ", endTime=" + Arrays.toString(endTime) + ", repeatFrequency=" + repeatFrequency + "}";
	}
}
