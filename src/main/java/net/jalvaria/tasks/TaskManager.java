/*
 * Reads a task list from an XML asset and schedules each task as an AlarmManager alarm that starts
 * a service, named by the root Tasks element's action, with the item attached as an extra. Each
 * Item element becomes a TaskItem. One shared instance holds the parsed list, that action and the
 * alarm service, and the list is loaded lazily on the first register or cancel and then reused.
 * Every PendingIntent uses the item id as its request code. That lets cancelTask rebuild a
 * matching PendingIntent, and lets registerForTheFinal swap a repeating alarm for one last
 * one-shot.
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

public class TaskManager
{
	public static final String TASK_FILE_URL = "assets://everyday_task.xml";
	private Context context;
	private ArrayList<TaskItem> taskList = new ArrayList<TaskItem>();
	private AlarmManager am;
	private String serviceAction;
	private static TaskManager instance;

	private TaskManager(Context context)
	{
		this.context = context;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Keeps the first context it is given; later calls return the same instance whatever context
	 * they pass.
	 */
	public static TaskManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new TaskManager(context);
		}
		return instance;
	}

	public void registerTask()
	{
		// Cancelling first keeps a re-registration from stacking on old alarms. cancelTask()
		// already loads an empty list, so the load below only runs again if that attempt left the
		// list empty.
		cancelTask();
		if (taskList.size() == 0)
		{
			try
			{
				loadTaskList(Util.getString(context, TASK_FILE_URL, "utf-8"));
			} catch (Exception e)
			{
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
		if (taskList.size() == 0)
		{
			try
			{
				loadTaskList(Util.getString(context, TASK_FILE_URL, "utf-8"));
			} catch (Exception e)
			{
				Toast.makeText(context, "Something wrong on loading task list", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		for (TaskItem item : taskList)
		{
			cancelTask(item);
		}
	}

	public void cancelTask(TaskItem item)
	{
		// PendingIntent matching ignores extras, so this matches the registered alarm as long as
		// the action, the package and the request code (the item id) are equal.
		Intent intent = new Intent(serviceAction).setPackage(context.getPackageName());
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
			Intent intent = new Intent(serviceAction).setPackage(context.getPackageName());
			intent.putExtra(DistributeTaskService.EXTRA_TASK_ITEM, item);
			PendingIntent pendingService = PendingIntent.getService(context, item.getId(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// This PendingIntent equals the repeating one, so the one-shot alarm at the end time
			// takes the repeating alarm's place.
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
		// A one-time task whose time has already passed is skipped, not fired late.
		if (System.currentTimeMillis() < item.getTimeMilli())
		{
			Intent intent = new Intent(serviceAction).setPackage(context.getPackageName());
			intent.putExtra(DistributeTaskService.EXTRA_TASK_ITEM, item);
			PendingIntent pendingService = PendingIntent.getService(context, item.getId(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			am.set(AlarmManager.RTC_WAKEUP, item.getTimeMilli(), pendingService);
		}
	}

	@SuppressWarnings("deprecation")
	private void registerRepeatTask(TaskItem item)
	{
		if (System.currentTimeMillis() < item.getEndTimeMilli())
		{
			Intent intent = new Intent(serviceAction).setPackage(context.getPackageName());
			intent.putExtra(DistributeTaskService.EXTRA_TASK_ITEM, item);
			PendingIntent pendingService = PendingIntent.getService(context, item.getId(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// Example: with getTimeMilli at 8:00 and a 1h frequency, the first run is at 8:00 when
			// includeStartTime is true, otherwise at 9:00, then hourly after that.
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
					// The id becomes the item's list position (0, 1, 2, ...), replacing any id
					// attribute, so each item gets its own request code.
					currentItem.setId(taskList.size());
					taskList.add(currentItem);
				}
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if ("Tasks".equals(tag))
				{
					// A Tasks start tag discards any items parsed before it.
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
		// The action is required because every alarm intent is built from it.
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
			// Boolean.valueOf gives true only for "true", in any letter case, and false for any
			// other text.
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
		// Each side must be digits only. For example, "08:30" gives {8, 30}, while a sign, a space
		// or a missing part throws.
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
		// Converts to milliseconds: hours with h, minutes with m, bare digits as seconds. "2h"
		// gives 7200000, "30m" gives 1800000 and "45" gives 45000.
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
			// An unknown unit such as "1d" throws, which aborts the whole load.
			throw new RuntimeException("Parse task xml error: illegal repeatFrequency: " + strRepeatFrequency);
		}
		return result;
	}
}
