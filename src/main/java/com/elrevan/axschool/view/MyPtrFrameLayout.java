/*
 * A pull-to-refresh layout that adds autoRefreshIfElapse, which starts a refresh when more than a
 * given number of milliseconds has passed since the header's last recorded update. initialize
 * reads the base class's private header and its header class's private last-update key field
 * through reflection. That key then looks up the stored time in the "cube_ptr_classic_last_update"
 * SharedPreferences. A reflection failure is printed and leaves the affected field null.
 */
package com.elrevan.axschool.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.reflect.Field;

public class MyPtrFrameLayout extends PtrClassicFrameLayout {
    private PtrClassicDefaultHeader mMyPtrClassicHeader;
    private Field mPtrClassicHeaderField;
    private Field mLastUpdateTimeKeyField;

    public MyPtrFrameLayout(Context context) {
        super(context);
        initialize();
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        try {
            mPtrClassicHeaderField = PtrClassicFrameLayout.class.getDeclaredField("mPtrClassicHeader");
            mPtrClassicHeaderField.setAccessible(true);
            // The header instance is captured once, after the base constructor has run, and later
            // key reads use this reference.
            mMyPtrClassicHeader = (PtrClassicDefaultHeader) mPtrClassicHeaderField.get(this);

            mLastUpdateTimeKeyField = PtrClassicDefaultHeader.class.getDeclaredField("mLastUpdateTimeKey");
            mLastUpdateTimeKeyField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private String getLastUpdateTimeKey() {
        if (mLastUpdateTimeKeyField != null) {
            try {
                return (String) mLastUpdateTimeKeyField.get(mMyPtrClassicHeader);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // This value is returned when the key field could not be found or read.
        return "";
    }

    private long getPtrClassicHeaderLastUpdateTimeMillis() {
        String keyName = getLastUpdateTimeKey();
        SharedPreferences sp = getContext().getSharedPreferences("cube_ptr_classic_last_update", Context.MODE_PRIVATE);
        // The time is -1 when nothing is stored under the key.
        return sp.getLong(keyName, -1);
    }

    private long getLastUpdateTimeMillis() {
        // Without a captured header the last update counts as -1.
        return mMyPtrClassicHeader != null ? getPtrClassicHeaderLastUpdateTimeMillis() : -1;
    }

    public void autoRefreshIfElapse(long timeMillis) {
        // E.g. last update at 1,000,000, now 1,090,000 and a threshold of 60,000 gives 90,000 >
        // 60,000, so it refreshes; a stored -1 makes the difference larger than now.
        if (System.currentTimeMillis() - getLastUpdateTimeMillis() > timeMillis) {
            autoRefresh();
        }
    }
}
