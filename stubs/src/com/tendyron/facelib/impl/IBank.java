/*
 * Stand-in for the face check library com.tendyron.facelib (not served by the registry): the face
 * check is a device (camera). Each check is answered at once, on a worker thread as the library
 * would, with NO_CAMERA and no faces.
 */
package com.tendyron.facelib.impl;

import android.app.Activity;
import android.content.Context;

public class IBank implements FacelibInterface {
    /** The check could not run: no camera. */
    public static final int NO_CAMERA = -2;

    private static IBank sInstance;

    private IBank() {
    }

    public static synchronized FacelibInterface getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IBank();
        }
        return sInstance;
    }

    @Override
    public void initLiveness(int actions, int timeout) {
    }

    @Override
    public void startLivenessAsync(Activity activity, String action, final FaceCallback<faceInfo[]> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(NO_CAMERA, null);
            }
        }).start();
    }
}
