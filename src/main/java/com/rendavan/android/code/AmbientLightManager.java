/*
 * Drives the camera torch from the device's light sensor. start keeps the CameraManager and
 * registers for the default light sensor, and stop unregisters. Each reading turns the torch on at
 * or below 30 lux and off at or above 35 lux. Readings strictly between the two thresholds, such
 * as 32 lux, match neither branch and leave the torch as it is. dispose drops the Context, so
 * start must not be called after it.
 */
package com.rendavan.android.code;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class AmbientLightManager implements SensorEventListener {
    private static final float TOO_DARK_LUX = 30.0f;
    private static final float BRIGHT_ENOUGH_LUX = 35.0f;
    private Context context;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    AmbientLightManager(Context context) {
        this.context = context;
    }

    void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // On devices without a light sensor nothing is registered, and stop then does nothing.
        if (lightSensor != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    void stop() {
        if (lightSensor != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                    .unregisterListener(this);
            // onSensorChanged checks cameraManager for null, so clearing it here stops any further
            // torch changes.
            cameraManager = null;
            lightSensor = null;
        }
    }

    public void dispose() {
        context=null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // event.values[0]代表光照强度，单位为lx
        float ambientLightLux = event.values[0];
        if (cameraManager != null) {
            if (ambientLightLux <= TOO_DARK_LUX) {
                cameraManager.setTorch(true);
            } else if (ambientLightLux >= BRIGHT_ENOUGH_LUX) {
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
