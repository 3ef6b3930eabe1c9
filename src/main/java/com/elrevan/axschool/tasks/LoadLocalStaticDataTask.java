/*
 * Loads city, school and bank-tip tables from three URLs on a background thread, then starts the
 * static data update service. A static flag makes a run that overlaps another return at once. Each
 * loader initialises its table with the application context and asks it to load only if empty. The
 * first loader that throws stops the rest, and the error becomes the result instead of
 * propagating.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.elrevan.axschool.apps.chooseschool.data.CityTable;
import com.elrevan.axschool.apps.chooseschool.data.SchoolTable;
import com.elrevan.axschool.apps.chooseschool.data.UPSupportBankData;
import com.elrevan.staticdata.StaticDataStatus;

import java.io.IOException;

import net.jalvaria.util.log.Log;

public class LoadLocalStaticDataTask extends AsyncTask<String, Object, Object> {

    private static final String TAG = "LoadLocalStaticDataTask";

    /**
     * Static, so it is shared by all instances; it is set before loading and reset after loading,
     * whether loading succeeded or failed.
     */
    private static boolean sIsRunning = false;
    private Context mContext;

    public LoadLocalStaticDataTask(Context context) {
        // The application context is kept so the task does not hold an Activity after it finishes.
        mContext = context.getApplicationContext();
        // The update tasks this one leads to record each table's status there.
        StaticDataStatus.initialize(mContext);
    }

    @Override
    protected Object doInBackground(String ... args) {
        Log.d("STATIC_RESOURCE", "LoadLocalStaticDataTask execute on background");
        Object result;
        // 如果在没有结束后又调用，第二次的将会被忽略
        if (sIsRunning) {
            Log.d("STATIC_RESOURCE", "LoadLocalStaticDataTask is running, skip");
            // TRUE here only means the call was skipped; onPostExecute still starts the service.
            result = Boolean.TRUE;
        } else {
            Log.d("STATIC_RESOURCE", "LoadLocalStaticDataTask mark is running as true");
            sIsRunning = true;
            // Expects at least three arguments in this order: city URL, school URL, bank-tips URL.
            String cityUrl = args[0];
            String schoolUrl = args[1];
            String bankTipsUrl = args[2];

            try {
                // If city loading throws, schools and bank tips are not attempted.
                loadCityData(cityUrl);
                loadSchoolData(schoolUrl);
                loadBankTips(bankTipsUrl);
                result = Boolean.TRUE;
            } catch (Throwable e) {
                Log.e(TAG, "load static resource failed", e);
                // Returned as the result, but onPostExecute ignores it, so a failure shows only in
                // the log.
                result = e;
            }
            Log.d("STATIC_RESOURCE", "LoadLocalStaticDataTask end");
            sIsRunning = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        Intent intent = new Intent("com.elrevan.sytalor.action.update_static_data");
        // setPackage restricts the intent to this app's own service.
        intent.setPackage(getContext().getPackageName());
        getContext().startService(intent);
    }

    private void clearOldData() {
        CityTable.getInstance().clear();
        SchoolTable.getInstance().clear();
        UPSupportBankData.getInstance().clear();
    }

    private void loadCityData(String cityUrl) throws IOException {
            Log.d("STATIC_RESOURCE", "load local data on initialize");
            // initialize must run before getInstance; SchoolTable and UPSupportBankData follow the
            // same pattern.
            CityTable.initialize(getContext());
            CityTable.getInstance().loadDataIfEmpty(cityUrl);
    }

    private void loadSchoolData(String schoolUrl) throws IOException {
            Log.d("STATIC_RESOURCE", "load local data on initialize");
            SchoolTable.initialize(getContext());
            SchoolTable.getInstance().loadDataIfEmpty(schoolUrl);
    }

    private void loadBankTips(String bankTipsUrl) throws IOException {
            Log.d("STATIC_RESOURCE", "load local data on initialize");
            UPSupportBankData.initialize(getContext());
            UPSupportBankData.getInstance().loadDataIfEmpty(bankTipsUrl);
    }

    public Context getContext() {
        return mContext;
    }
}
