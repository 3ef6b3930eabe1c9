/*
 * Stand-in for the face check library com.tendyron.facelib (not served by the registry): a
 * liveness check through the camera, answered to a callback with an error code (0: passed) and the
 * faces taken. See IBank.
 */
package com.tendyron.facelib.impl;

import android.app.Activity;

public interface FacelibInterface {

    /** Sets how many actions the check asks for and how long it may take (-1: no limit). */
    void initLiveness(int actions, int timeout) throws Exception;

    void startLivenessAsync(Activity activity, String action, FaceCallback<faceInfo[]> callback) throws Exception;

    interface FaceCallback<T> {
        void onResult(int errCode, T result);
    }

    /** A face taken during the check: the picture (JPEG). */
    class faceInfo {
        public byte[] img;
    }
}
