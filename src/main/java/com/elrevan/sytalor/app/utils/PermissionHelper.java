package com.elrevan.sytalor.app.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of runtime permissions; the activity hands its onRequestPermissionsResult on.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 0x5e1;

    public interface Callback {
        void onPermissionAllow();

        /**
         * @param requestAgain whether the system will still show its request for a denied one
         */
        void onPermissionDenied(boolean requestAgain);
    }

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();
    private Callback mCallback;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void add(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
    }

    /**
     * Calls back at once when all are granted, else after the user has answered.
     */
    public void request(Callback callback) {
        mCallback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionAllow();
        } else {
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        if (grantResults.length == 0) {
            // the request was interrupted before the user answered
            mCallback.onPermissionDenied(true);
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                mCallback.onPermissionDenied(ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i]));
                return;
            }
        }
        mCallback.onPermissionAllow();
    }
}
