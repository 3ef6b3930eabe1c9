/*
 * Keeps the application context and the most recently resumed activity in static fields, so other
 * classes can reach them without being passed a context. init stores the context once and
 * registers lifecycle callbacks that keep the current-activity field up to date; later init calls
 * return early. The getters read the fields without locking and return null until init has run,
 * and for the activity, until some activity has resumed.
 */
package com.obverix.musdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * @desc 获取全局Context
 *
 * @attention 线程安全的单例类
 */
public final class ContextHolder {
    private static boolean sInited = false;
    private static Context sApplicationContext;
    private static Activity sCurrentActivity;

    public synchronized static void init(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext cannot be null");
        }

        if (sInited) {
            return;
        }

        // The context must be an Application instance because it is cast to register lifecycle
        // callbacks; MunaFramework passes the result of getApplicationContext().
        sApplicationContext = applicationContext;

        ((Application) sApplicationContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The last activity to resume becomes the current one, so callers that start
                // activities launch them from the foreground screen.
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the field only if the destroyed activity is still the current one; if
                // another activity has already resumed, that newer reference is kept.
                if (sCurrentActivity == activity) {
                    sCurrentActivity = null;
                }
            }
        });

        sInited = true;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }
}
