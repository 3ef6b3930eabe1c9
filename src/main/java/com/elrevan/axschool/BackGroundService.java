/*
 * Refreshes customer, e-card, fee, message, static-data, credit, share and school-business data in
 * the background, with each refresh run as an asynchronous task started by an intent from
 * updateAll or update. onStartCommand passes each intent to handleRequest. For ACTION_UPDATE_ALL,
 * needContinue first applies a per-user time throttle, and then every handler is offered the
 * intent. Each handler acts only on its own action or on ACTION_UPDATE_ALL, and it starts a task
 * unless the login state forbids it or a task of the same class is still running. Started tasks
 * are kept in mTasks, so later requests can see them and ACTION_ABORT can cancel them.
 */
package com.elrevan.axschool;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.elrevan.axschool.config.Config;
import com.elrevan.axschool.tasks.GetAxdCreditTask;
import com.elrevan.axschool.tasks.GetEcardInfoTask;
import com.elrevan.axschool.tasks.GetMessageTask;
import com.elrevan.axschool.tasks.GetSchoolBusinessConfigTask;
import com.elrevan.axschool.tasks.GetSchoolFeeItemsTask;
import com.elrevan.axschool.tasks.GetSchoolFeeTask;
import com.elrevan.axschool.tasks.NewInspectShareContentTask;
import com.elrevan.axschool.tasks.UpdateAreaTask;
import com.elrevan.axschool.tasks.UpdateBankTask;
import com.elrevan.axschool.tasks.UpdateSchoolTask;
import com.elrevan.staticdata.UpdateStaticDataVersionTask;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.types.AXFUser;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.auto_gen.axinpay_resource.StaticResType;
import thrift.auto_gen.axinpay_resource.StaticResVersion;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.Executor;

/**
 * Update data from server with service in background
 *   update all the data if appropriate with action ACTION_UPDATE_ALL
 *   update specified items if appropriate with same action if the caller specify what to update
 *   no update will happen if not appropriate even calls ACTION_UPDATE_ALL
 */
public class BackGroundService extends Service
{
    public static final String TAG = "BackGroundService";

    /**
     * Cancels every stored task that is pending or running and then stops the service; because it
     * is not ACTION_UPDATE_ALL, it is never throttled.
     */
    public static final String ACTION_ABORT       = "com.elrevan.sytalor.action.abort";

    public static final String ACTION_UPDATE_ALL  = "com.elrevan.sytalor.action.update_all";
    public static final String ACTION_UPDATE_CUSTOMER = "com.elrevan.sytalor.action.update_customer";
    public static final String ACTION_UPDATE_ECARD = "com.elrevan.sytalor.action.update_ecard";
    public static final String ACTION_UPDATE_MESSAGE = "com.elrevan.sytalor.action.update_message";
    public static final String ACTION_UPDATE_STATIC_DATA = "com.elrevan.sytalor.action.update_static_data";
    public static final String ACTION_UPDATE_AXD_CREDIT = "com.elrevan.sytalor.action.update_axd_credit";
    public static final String ACTION_UPDATE_SCHOOL_FEE = "com.elrevan.sytalor.action.update_school_fee";
    public static final String ACTION_UPDATE_SHARE = "com.elrevan.sytalor.action.update_share";
    public static final String ACTION_UPDATE_SCHOOL_BUSINESS_CONFIG = "com.elrevan.sytalor.action.update_school_business_config";
    public static final String ACTION_UPDATE_SCHOOLING_FEE = "com.elrevan.sytalor.action.update_schooling_fee";

    /**
     * Stored in the preference file named by TAG, with the login user name appended, so each user
     * has a separate last full-refresh time.
     */
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";

    private static final long AUTO_REFRESH_IF_ELAPSE = AXFuConstants.AUTO_REFRESH_IF_ELAPSE;

    /**
     * Boolean extra that is read only for ACTION_UPDATE_ALL; a true value skips the time check and
     * records no new timestamp.
     */
    private static final String EXTRA_FORCE_UPDATE = "force_update";

    /**
     * Keyed by the simple name of each task's named class (an anonymous subclass uses its nearest
     * named superclass). Each key holds one entry, so a later
     * task under the same key replaces the earlier one.
     */
    private HashMap<String, AsyncTask> mTasks = new HashMap<String, AsyncTask>();

    public BackGroundService()
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The intent can be null when the system restarts the service after killing it; such a
        // start does nothing.
        if (intent != null)
        {
            handleRequest(intent);
        }

        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleRequest(Intent intent)
    {
        if (needContinue(intent))
        {
            // Every handler receives every intent and filters on the action itself, so
            // ACTION_UPDATE_ALL reaches all nine refresh handlers, while a single-item action
            // matches just one of them.
            handleAbort(intent);

            handleUpdateCustomer(intent);
            handleUpdateECard(intent);
            handleUpdateSchoolFee(intent);
            handleUpdateMessage(intent);
            handleUpdateStaticData(intent);
            handleUpdateAxdCredit(intent);
            handShareContent(intent);
            handleUpdateSchoolBusinessConfig(intent);
            handleUpdateSchoolingFee(intent);
        }
    }

    /**
     * Any action other than ACTION_UPDATE_ALL always continues. ACTION_UPDATE_ALL continues when
     * it is forced, or when at least 15 minutes have passed since the current user's last recorded
     * full refresh. Example: with a stored time of 1,000,000 ms and a current time of 1,600,000
     * ms, the gap is 600,000, which is below 900,000, so the request is skipped. At 1,900,000 ms
     * the gap is exactly 900,000, so the request runs and 1,900,000 is stored.
     */
    private boolean needContinue(Intent intent)
    {
        boolean canContinue = false;

        String action = intent.getAction();
        if (ACTION_UPDATE_ALL.equals(action))
        {
            boolean forceUpdate = intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false);
            if (forceUpdate)
            {
                canContinue = true;
            }
            else
            {
                SharedPreferences sp = getSharedPreferences(TAG, Context.MODE_PRIVATE);
                String lastUpdateTimeKey = KEY_LAST_UPDATE_TIME + Util.getFirstNonEmpty(AXFUser.getInstance().getLoginUserName(), "");
                // A missing entry reads as 0, so the first full refresh for a user name always
                // passes the check.
                long lastUpdateTime = sp.getLong(lastUpdateTimeKey, 0);
                long currentUpdateTime = System.currentTimeMillis();
                if (currentUpdateTime - lastUpdateTime < AUTO_REFRESH_IF_ELAPSE)
                {
                    canContinue = false;
                }
                else
                {
                    canContinue = true;

                    // The time is recorded before any task starts, so a refresh whose tasks later
                    // fail still counts toward the wait. commit writes synchronously, so an
                    // ACTION_UPDATE_ALL handled right after this one already sees the new time.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong(lastUpdateTimeKey, currentUpdateTime);
                    editor.commit();
                }
            }
        }
        else
        {
            canContinue = true;
        }

        return canContinue;
    }

    private void handleAbort(Intent intent)
    {
        String action = intent.getAction();
        // cancel(true) may interrupt a task's worker thread; tasks that have already finished are
        // left alone.
        if (ACTION_ABORT.equals(action))
        {
            Collection<AsyncTask> tasks = mTasks.values();
            for (AsyncTask task : tasks)
            {
                if (task != null
                        && (task.getStatus() == AsyncTask.Status.PENDING
                                || task.getStatus() == AsyncTask.Status.RUNNING))
                {
                    task.cancel(true);
                }
            }

            stopSelf();
        }
    }

    /**
     * Looks up the stored task by the class's simple name. The cast is unchecked and relies on
     * keyOf having stored each task under the name of the class passed here.
     */
    private <T extends AsyncTask> T getTask(Class<T> clazz)
    {
        return (T) mTasks.get(clazz.getSimpleName());
    }

    private void putTask(AsyncTask task)
    {
        mTasks.put(keyOf(task), task);
    }

    private void removeTask(AsyncTask task)
    {
        mTasks.remove(keyOf(task));
    }

    private static String keyOf(AsyncTask task)
    {
        Class<?> c = task.getClass();
        // Anonymous subclasses, which most handlers create, have no usable simple name, so the
        // loop climbs to the first named class. An anonymous GetEcardInfoTask subclass is
        // therefore stored under "GetEcardInfoTask", the same key that
        // getTask(GetEcardInfoTask.class) reads.
        while (c.isAnonymousClass())
        {
            c = c.getSuperclass();
        }
        return c.getSimpleName();
    }

    private void handleUpdateCustomer(Intent intent)
    {
        String action = intent.getAction();
        if (ACTION_UPDATE_CUSTOMER.equals(action) || ACTION_UPDATE_ALL.equals(action))
        {
            GetCustomerInfoTask task = getTask(GetCustomerInfoTask.class);
            // Unlike the e-card handler, this one needs only a login and no bound school account.
            // A new task starts only when none is stored or the stored one reports that it is not
            // running.
            if (AXFUser.getInstance().hasLogin() && (task == null || !task.isRunning()))
            {
                GetCustomerInfoTask newTask = new GetCustomerInfoTask(BackGroundService.this);
                newTask.execute();

                // Storing after execute replaces any finished task under the same key, so the map
                // holds at most one task per key.
                putTask(newTask);
            }
        }
    }
    private void handShareContent(Intent intent){
        String action=intent.getAction();
        if(action.equals(ACTION_UPDATE_SHARE)||action.equals(ACTION_UPDATE_ALL)){
            NewInspectShareContentTask task=getTask(NewInspectShareContentTask.class);
            // Requires both a login and a bound school account; the anonymous subclass turns
            // showErrorToast off for this request.
            if(AXFUser.getInstance().hasLogin()&&AXFUser.getInstance().hasBindSchoolAccount()&&(task==null||!task.isRunning())) {
                NewInspectShareContentTask newTask = new NewInspectShareContentTask(this){
                    @Override
                    public boolean showErrorToast() {
                        return false;
                    }
                };
                newTask.execute();
                putTask(newTask);
            }
        }
    }
    private void handleUpdateECard(Intent intent)
    {
        String action = intent.getAction();
        if (ACTION_UPDATE_ECARD.equals(action) || ACTION_UPDATE_ALL.equals(action))
        {
            GetEcardInfoTask task = getTask(GetEcardInfoTask.class);
            if (AXFUser.getInstance().hasLogin()
                    && AXFUser.getInstance().hasBindSchoolAccount()
                    && (task == null || !task.isRunning()))
            {
                // Same guard as the share handler; this request also has its error toast turned
                // off.
                GetEcardInfoTask newTask = new GetEcardInfoTask(BackGroundService.this) {
                    @Override
                    public boolean showErrorToast() {
                        return false;
                    }
                };
                newTask.execute();

                putTask(newTask);
            }
        }
    }

    private void handleUpdateSchoolFee(Intent intent)
    {
        String action = intent.getAction();
        if (ACTION_UPDATE_SCHOOL_FEE.equals(action) || ACTION_UPDATE_ALL.equals(action))
        {
            GetSchoolFeeItemsTask task = getTask(GetSchoolFeeItemsTask.class);
            if (AXFUser.getInstance().hasLogin()
                    && (task == null || !task.isRunning())
                    && AXFUser.getInstance().hasBindSchoolAccount())
            {
                // Any failure is only logged under TAG, and the task is stored as usual.
                GetSchoolFeeItemsTask newTask = new GetSchoolFeeItemsTask(BackGroundService.this, false) {
                    @Override
                    public void onError(Throwable t) {
                        Log.w(TAG, "GetSchoolFeeItemsTask onError", t);
                    }
                };
                newTask.execute();

                putTask(newTask);
            }
        }
    }

    private void handleUpdateMessage(Intent intent)
    {
        String action = intent.getAction();

        if (ACTION_UPDATE_MESSAGE.equals(action) || ACTION_UPDATE_ALL.equals(action))
        {
            GetMessageTask task = getTask(GetMessageTask.class);
            if (AXFUser.getInstance().hasLogin() && (task == null || !task.isRunning()))
            {
                GetMessageTask newTask = new GetMessageTask(BackGroundService.this, false) {
                    @Override
                    public void onError(Throwable t) {
                        Log.w(TAG, "GetMessageTask onError", t);
                    }
                };
                // This task is started through loadLatest instead of execute, but it is stored and
                // checked for running in the same way.
                newTask.loadLatest();

                putTask(newTask);
            }
        }
    }

    private void handleUpdateStaticData(Intent intent)
    {
        String action = intent.getAction();

        if (ACTION_UPDATE_STATIC_DATA.equals(action) || ACTION_UPDATE_ALL.equals(action))
        {
            UpdateStaticDataVersionTask task = getTask(UpdateStaticDataVersionTask.class);
            // Static data is refreshed whether or not anyone is logged in.
            if (task == null || !task.isRunning())
            {
                UpdateStaticDataVersionTask newTask = new UpdateStaticDataVersionTask(this) {
                    @Override
                    public void onSuccess(List<StaticResVersion> staticResVersions) {
                        // After the base handling, each returned version of type AreaInfo,
                        // SchoolInfo or BankTips starts its own update task, but only when
                        // needUpdate approves that version; other types are ignored. These
                        // sub-tasks are never put into mTasks, so ACTION_ABORT does not cancel
                        // them and they are not checked for duplicates.
                        super.onSuccess(staticResVersions);

                        for (StaticResVersion version : staticResVersions)
                        {
                            if (StaticResType.AreaInfo == version.type)
                            {
                                UpdateAreaTask task = new UpdateAreaTask(getContext()) {
                                    @Override
                                    public void onError(Throwable t) {
                                        Log.w(TAG, "UpdateAreaTask onError", t);
                                    }
                                };
                                if (task.needUpdate(version))
                                {
                                    task.execute(version);
                                }
                            }
                            else if (StaticResType.SchoolInfo == version.type)
                            {
                                UpdateSchoolTask task = new UpdateSchoolTask(getContext()) {
                                    @Override
                                    public void onError(Throwable t) {
                                        Log.w(TAG, "UpdateSchoolTask onError", t);
                                    }
                                };
                                if (task.needUpdate(version))
                                {
                                    task.execute(version);
                                }
                            }
                            else if (StaticResType.BankTips == version.type)
                            {
                                UpdateBankTask task = new UpdateBankTask(getContext()) {
                                    @Override
                                    public void onError(Throwable t) {
                                        Log.w(TAG, "UpdateBankTask onError", t);
                                    }
                                };
                                if (task.needUpdate(version))
                                {
                                    task.execute(version);
                                }
                            }
                        }
                    }
                };
                newTask.execute();

                putTask(newTask);
            }
        }
    }

    private void handleUpdateSchoolBusinessConfig(Intent intent)
    {
        String action = intent.getAction();

        if (ACTION_UPDATE_SCHOOL_BUSINESS_CONFIG.equals(intent.getAction())
                || ACTION_UPDATE_ALL.equals(action))
        {
            GetSchoolBusinessConfigTask task = getTask(GetSchoolBusinessConfigTask.class);
            // Needs only a login; this plain GetSchoolBusinessConfigTask is stored under its own
            // class name.
            if (AXFUser.getInstance().hasLogin() && (task == null || !task.isRunning()))
            {
                GetSchoolBusinessConfigTask newTask = new GetSchoolBusinessConfigTask(this);
                newTask.execute();

                putTask(newTask);
            }
        }
    }

    private void handleUpdateAxdCredit(Intent intent)
    {
        String action = intent.getAction();

        if (ACTION_UPDATE_AXD_CREDIT.equals(intent.getAction())
                || ACTION_UPDATE_ALL.equals(action))
        {
            GetAxdCreditTask task = getTask(GetAxdCreditTask.class);
            if (AXFUser.getInstance().hasLogin()
                    && AXFUser.getInstance().hasBindSchoolAccount()
                    && (task == null || !task.isRunning())
                    && AXFUser.getInstance().hasBindSchoolAccount())
            {
                // Needs a login and a bound school account. The empty onError drops failures
                // silently, and the onPreExecute override only calls super.
                GetAxdCreditTask newTask = new GetAxdCreditTask(this) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                };
                newTask.execute();

                putTask(newTask);
            }
        }
    }

    private void handleUpdateSchoolingFee(Intent intent)
    {
        String action = intent.getAction();

        if (ACTION_UPDATE_SCHOOLING_FEE.equals(intent.getAction())
                || ACTION_UPDATE_ALL.equals(action))
        {
            GetSchoolFeeTask task = getTask(GetSchoolFeeTask.class);
            // Besides a login and a bound school account, this also requires Config.getConfig(0)
            // to be true; failures are dropped silently.
            if (AXFUser.getInstance().hasLogin()
                    && Config.getConfig(0)
                    && AXFUser.getInstance().hasBindSchoolAccount()
                    && (task == null || !task.isRunning())
                    && AXFUser.getInstance().hasBindSchoolAccount())
            {
                GetSchoolFeeTask newTask = new GetSchoolFeeTask(this) {
                    @Override
                    public void onError(Throwable t) {
                    }
                };
                newTask.execute();

                putTask(newTask);
            }
        }
    }

    /**
     * An inner class, so it can reach TAG and the service's context for the broadcast.
     */
    private class GetCustomerInfoTask extends DoAxfRequestTask<CustomerService.GetCustomerResponse>
    {
        protected GetCustomerInfoTask(Context context) {
            super(context);
        }

        @Override
        protected CustomerService.GetCustomerResponse doRequest(Object... args) throws Throwable {
            Executor executor = newExecuter(CustomerService.GetCustomerResponse.class);
            CustomerService.GetCustomerResponse page = new CustomerService().getCustomer(executor, new CustomerMessageFactory().create(getContext(), BaseRequest.class));
            // The customer info is stored in AXFUser and saved before doRequest returns, so
            // receivers of the broadcast in onSuccess read the new data.
            AXFUser.getInstance().setCustomerInfo(page.info);

            AXFUser.getInstance().save();

            return page;
        }

        @Override
        public void onSuccess(CustomerService.GetCustomerResponse homePage) {
            super.onSuccess(homePage);

            Intent intent = new Intent(AXFuConstants.ACTION_CUSTOMER_UPDATED);
            // LocalBroadcastManager delivers this only to receivers registered inside this app's
            // process.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        @Override
        public void onError(Throwable t) {
            Log.w(TAG, "GetHomePageTask onError", t);
        }
    }

    /**
     * setPackage limits the implicit action to this app, and the application context starts the
     * service. Passing true for forceUpdate bypasses the 15-minute throttle.
     */
    public static void updateAll(Context context, boolean forceUpdate)
    {
        Intent intent = new Intent(ACTION_UPDATE_ALL);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_FORCE_UPDATE, forceUpdate);
        context.getApplicationContext().startService(intent);
    }

    /**
     * Sends any action without the force extra, so ACTION_UPDATE_ALL sent through this method is
     * always subject to the throttle.
     */
    public static void update(Context context, String action)
    {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.getApplicationContext().startService(intent);
    }

    public static void clearCache(Context context)
    {
        // Clears both preference files with apply, which writes asynchronously. This erases every
        // user's last-update time, so the next unforced ACTION_UPDATE_ALL runs.
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences spTdtc = context.getSharedPreferences("sptdtc", Context.MODE_PRIVATE);
        String lastUpdateTimeKey = KEY_LAST_UPDATE_TIME + Util.getFirstNonEmpty(AXFUser.getInstance().getLoginUserName(), "");
        spTdtc.edit().clear().apply();//清空tdtc
        sp.edit().clear().apply();//清空其他相关
    }
}
