/*
 * Watches the accelerometer and calls a listener when the device is shaken. startListening stores
 * the listener and registers this object for accelerometer events, and stopListening unregisters
 * it. Each reading is turned into its size in units of gravity. A reading counts as a shake only
 * when that size is above SHAKE_G and at least SHAKE_GAP_MS has passed since the last shake that
 * was reported.
 */
package com.tornemex.usrcck.units;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells of a shake: an accelerometer reading of more than SHAKE_G times gravity, at most once per
 * SHAKE_GAP_MS.
 */
public class ShakeDetector implements SensorEventListener {
    static final float SHAKE_G = 2.5f;
    private static final long SHAKE_GAP_MS = 500;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener listener;
    /**
     * Wall-clock time of the last reported shake, in milliseconds. It starts at 0, so the first
     * strong reading always gets past the gap check.
     */
    private long lastShake;

    public ShakeDetector(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Listens to the accelerometer; a device without one never reports a shake.
     */
    public void startListening(OnShakeListener onShakeListener) {
        // The listener is stored before the sensor lookup, so on a device without an accelerometer
        // it is kept but never called.
        listener = onShakeListener;
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            BstLog.e("ShakeDetector", "no accelerometer");
            return;
        }
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each axis is divided by standard gravity, which gives a device at rest a size of about
        // 1. A reading of 30 m/s² on each axis is about 3.06 g per axis and about 5.3 g in total,
        // which is above 2.5.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(x * x + y * y + z * z) <= SHAKE_G) {
            return;
        }
        long now = System.currentTimeMillis();
        // Strong readings that arrive within 500 ms of the last reported shake are dropped. For
        // example, readings at 1000 and 1300 ms report only once, and a further one at 1600 ms
        // reports again.
        if (now - lastShake < SHAKE_GAP_MS) {
            return;
        }
        lastShake = now;
        if (listener != null) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
