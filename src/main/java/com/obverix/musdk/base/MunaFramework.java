/*
 * Public entry point that initializes the framework once: it validates the context and hands its
 * application context to ContextHolder, and calls after the first successful one do nothing.
 */
package com.obverix.musdk.base;

import android.content.Context;

/**
 * Muna framework对外唯一接口类
 */
public class MunaFramework {

    private static boolean sInited = false;

    /**
     * 初始化
     * <p>
     * 建议在{@link android.app.Application#onCreate()}中执行初始化
     * </p>
     * 此方法是线程安全的，不会被重复多次执行
     */
    public synchronized static void init(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext cannot be null");
        }

        if (sInited) {
            return;
        }

        // Converting to the application context satisfies ContextHolder's cast to Application even
        // when an Activity is passed in.
        ContextHolder.init(applicationContext.getApplicationContext());

        sInited = true;
    }

}
