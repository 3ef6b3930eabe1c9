/*
 * Turns each start request carrying a serialized TaskItem into an intent aimed at this app's own
 * package, and starts an activity, starts a service or sends a broadcast depending on the item's
 * type. For a repeat task it first checks whether the next run would reach the end time, and if so
 * stops the repeating alarm through TaskManager.
 */
package net.jalvaria.tasks;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.jalvaria.util.log.Log;

public class DistributeTaskService extends Service
{
	public static final String TAG = "DistributeTaskService";
	public static final String EXTRA_TASK_ITEM = "task_item";

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		processRequest(intent);
		return START_NOT_STICKY;
	}

	private void processRequest(Intent intent)
	{
		if (intent != null)
		{
			TaskItem item = (TaskItem) intent.getSerializableExtra(EXTRA_TASK_ITEM);
			if (item != null)
			{
				Log.d(TAG, "Got task: " + item);
				executeTask(item);
			}
		}
	}

	/**
	 * Runs the task; for a repeat task, also checks whether its end time is up.
	 */
	@SuppressWarnings("deprecation")
	private void executeTask(TaskItem item)
	{
		if (item.isRepeatTask())
		{
			long currentMilli = System.currentTimeMillis();
			// This asks whether the next run would land at or after the end. Example: frequency
			// 1h, now 10:30, end 11:00 gives 11:30 >= 11:00, so the repeating alarm is cancelled.
			// The current run is still dispatched below.
			if (currentMilli + item.getRepeatFrequency() >= item.getEndTimeMilli())
			{
				TaskManager.getInstance(DistributeTaskService.this).cancelTask(item);
				// 在整个重复任务 结束时, include end time的任务没执行, 则仍然执行一次
				if (currentMilli < item.getEndTimeMilli() && item.isIncludeEndTime())
				{
					TaskManager.getInstance(DistributeTaskService.this).registerForTheFinal(item);
				}
			}
		}
		Intent intent = new Intent(item.getAction()).setPackage(getPackageName());
		if ("activity".equalsIgnoreCase(item.getType()))
		{
			// A service has no activity task of its own, so the activity must be started in a new
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else if ("service".equalsIgnoreCase(item.getType()))
		{
			startService(intent);
		}
		else if ("broadcast".equalsIgnoreCase(item.getType()))
		{
			sendBroadcast(intent);
		}
	}
}
