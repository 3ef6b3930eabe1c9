package com.obtaza.modellib.thrift.lock;

import java.io.Serializable;

/**
 * Gesture and fingerprint lock settings of one mobile.
 */
public class Lock implements Serializable {
    public String gesturePassword;
    public boolean fingerStatus;
    public boolean gestureStatus;
    public String mobile;
    public boolean laterStatus;
    public boolean remindStatus;
}
