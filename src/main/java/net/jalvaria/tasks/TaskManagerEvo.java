/*
 * Schedules XML-defined tasks as AlarmManager alarms, using the same parsing, request codes and
 * alarm rules as TaskManager and reading its asset path. Unlike TaskManager, cancelTask() never
 * loads the list: it cancels only items already held, so the first registerTask() call cancels
 * nothing and then loads. One shared instance keeps the parsed list, the service action from the
 * root Tasks element and the alarm service between calls. Each PendingIntent carries the item as
 * an extra under the key DistributeTaskService reads, with the item id as its request code.
 */
package net.jalvaria.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Xml;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import net.jalvaria.util.Util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TaskManagerEvo
{
	private Context context;
	private ArrayList<TaskItem> taskList = new ArrayList<TaskItem>();
	private AlarmManager am;
	private String serviceAction;
	private static TaskManagerEvo instance;

	private TaskManagerEvo(Context context)
	{
		this.context = context;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Only the first caller's context is stored; later contexts are ignored.
	 */
	public static TaskManagerEvo getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new TaskManagerEvo(context);
		}
		return instance;
	}

	public void registerTask()
	{
		// This only cancels items loaded by an earlier call, so on first use the list is empty and
		// nothing is cancelled.
		cancelTask();
		if (taskList.size() == 0)
		{
			try
			{
				// Reads the same asset as TaskManager.
				loadTaskList(Util.getString(context, TaskManager.TASK_FILE_URL, "utf-8"));
			} catch (Exception e)
			{
				// The error is reported in a toast and the stack trace instead of being thrown.
				Toast.makeText(context, "Something wrong on loading task list", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		for (TaskItem item : taskList)
		{
			registerTask(item);
		}
	}

	public void cancelTask()
	{
		// Does nothing while the list is empty, since nothing has been loaded to cancel.
		for (TaskItem item : taskList)
		{
			cancelTask(item);
		}
	}

	public void cancelTask(TaskItem item)
	{
		// Must match the action, package and request code used at registration; extras play no
		// part in PendingIntent matching.
		Intent intent = new Intent(serviceAction);
		intent.setPackage(context.getPackageName());
		intent.putExtra(DistributeTaskService.EXTRA_TASK_ITEM, item);
		PendingIntent pendingService = PendingIntent.getService(context, item.getId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.cancel(pendingService);
	}

	@SuppressWarnings("deprecation")
	public void registerForTheFinal(TaskItem item)
	{
		if (item.isRepeatTask() && item.isIncludeEndTime())
		{
			Intent intent = new Intent(serviceAction);
			intent.setPackage(context.getPackageName());
			intent.putExtra(DistributeTaskService.EXTRA_TASK_ITEM, item);
			PendingIntent pendingService = PendingIntent.getService(context, item.getId(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// Shares its PendingIntent with the repeating alarm, so the repeating schedule is
			// replaced by this single run at the end time.
			am.set(AlarmManager.RTC_WAKEUP, item.getEndTimeMilli(), pendingService);
		}
	}

	private void registerTask(TaskItem item)
	{
		if (item.isRepeatTask())
		{
			registerRepeatTask(item);
		}
		else
		{
			registerOneTimeTask(item);
		}
	}

	@SuppressWarnings("deprecation")
	private void registerOneTimeTask(TaskItem item)
	{
		// A past time means the task is silently skipped.
		if (System.currentTimeMillis() < item.getTimeMilli())
		{
			Intent intent = new Intent(serviceAction);
			intent.setPackage(context.getPackageName());
			intent.putExtra(DistributeTaskService.EXTRA_TASK_ITEM, item);
			PendingIntent pendingService = PendingIntent.getService(context, item.getId(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			am.set(AlarmManager.RTC_WAKEUP, item.getTimeMilli(), pendingService);
		}
	}

	@SuppressWarnings("deprecation")
	private void registerRepeatTask(TaskItem item)
	{
		// Nothing is scheduled once the end time has passed.
		if (System.currentTimeMillis() < item.getEndTimeMilli())
		{
			Intent intent = new Intent(serviceAction);
			intent.setPackage(context.getPackageName());
			intent.putExtra(DistributeTaskService.EXTRA_TASK_ITEM, item);
			PendingIntent pendingService = PendingIntent.getService(context, item.getId(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// Example: start at 8:00 with a 30m frequency fires first at 8:00 if includeStartTime
			// is true, else at 8:30.
			long triggerTimeMilli = item.isIncludeStartTime() ? item.getTimeMilli() : item.getTimeMilli()
					+ item.getRepeatFrequency();
			am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTimeMilli, item.getRepeatFrequency(), pendingService);
		}
	}

	private void loadTaskList(String task) throws IOException, XmlPullParserException
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(task));
		int eventType = parser.getEventType();
		TaskItem currentItem = null;
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
			case XmlPullParser.END_TAG:
				if ("Item".equals(parser.getName()) && currentItem != null)
				{
					// The list position overrides any id attribute and becomes the request code,
					// so ids run 0, 1, 2 in document order.
					currentItem.setId(taskList.size());
					taskList.add(currentItem);
				}
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if ("Tasks".equals(tag))
				{
					// A Tasks start tag clears items collected before it.
					taskList.clear();
					for (int i = 0; i < parser.getAttributeCount(); i++)
					{
						if ("action".equals(parser.getAttributeName(i)))
						{
							serviceAction = parser.getAttributeValue(i);
						}
					}
				}
				else if ("Item".equals(tag))
				{
					currentItem = new TaskItem();
					for (int i = 0; i < parser.getAttributeCount(); i++)
					{
						setTaskValue(currentItem, parser.getAttributeName(i), parser.getAttributeValue(i));
					}
				}
				break;
			}
			eventType = parser.next();
		}
		// Without an action no alarm intent can be built.
		if (Util.isEmpty(serviceAction))
		{
			throw new RuntimeException("action attribute not found in Tasks");
		}
	}

	private void setTaskValue(TaskItem item, String attributeName, String attributeValue)
	{
		if ("action".equals(attributeName))
		{
			item.setAction(attributeValue);
		}
		else if ("time".equals(attributeName))
		{
			item.setTime(parseTime(attributeValue));
		}
		else if ("repeatFrequency".equals(attributeName))
		{
			item.setRepeatFrequency(parseRepeatFrequency(attributeValue));
		}
		else if ("endTime".equals(attributeName))
		{
			item.setEndTime(parseTime(attributeValue));
		}
		else if ("type".equals(attributeName))
		{
			item.setType(attributeValue);
		}
		else if ("includeStartTime".equals(attributeName))
		{
			// Only "true", in any letter case, gives true.
			item.setIncludeStartTime(Boolean.valueOf(attributeValue));
		}
		else if ("includeEndTime".equals(attributeName))
		{
			item.setIncludeEndTime(Boolean.valueOf(attributeValue));
		}
		else if ("id".equals(attributeName))
		{
			item.setId(Integer.valueOf(attributeValue));
		}
	}

	private int[] parseTime(String strTime)
	{
		// For example, "18:05" gives {18, 5}; anything other than digits, a colon and digits
		// throws.
		if (strTime.matches("[0-9]+:[0-9]+"))
		{
			int[] result = new int[2];
			String[] times = strTime.split(":");
			result[0] = Integer.valueOf(times[0]);
			result[1] = Integer.valueOf(times[1]);
			return result;
		}
		else
		{
			throw new RuntimeException("Parse task xml error: illegal time: " + strTime);
		}
	}

	private int parseRepeatFrequency(String strRepeatFrequency)
	{
		int result;
		// The suffix selects the unit: "3H" gives 10800000 ms and "15m" gives 900000 ms, while
		// bare digits count as seconds.
		if (strRepeatFrequency.matches("[0-9]+[Hh]"))
		{
			result = Integer.valueOf(strRepeatFrequency.substring(0, strRepeatFrequency.length() - 1)) * 3600 * 1000;
		}
		else if (strRepeatFrequency.matches("[0-9]+[Mm]"))
		{
			result = Integer.valueOf(strRepeatFrequency.substring(0, strRepeatFrequency.length() - 1)) * 60 * 1000;
		}
		else if (strRepeatFrequency.matches("[0-9]+"))
		{
			result = Integer.valueOf(strRepeatFrequency) * 1000;
		}
		else
		{
			// Stops the load, and the caller reports it in a toast.
			throw new RuntimeException("Parse task xml error: illegal repeatFrequency: " + strRepeatFrequency);
		}
		return result;
	}
}
