/*
 * Turns accelerometer readings into the integer codes of ORIENTATION with the same degree bands as
 * the player's nested listener, and passes them to the current Jzvd's autoFullscreen. It forwards
 * at most once per 2000 ms window, tracked in the static lastAutoFullscreenTime.
 */
package com.ixdalio.media;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.jzvd.Jzvd;

public class CustomSensorEventListener implements SensorEventListener {

    /**
     * Time of the last forwarded reading, shared by all instances; 0 lets the first reading
     * through.
     */
    public static long lastAutoFullscreenTime = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {

        // 0 is TOP, the value kept when the degree falls in the upright bands.
        int orientation = 0;
        float x = -event.values[SensorManager.DATA_X];
        float y = -event.values[SensorManager.DATA_Y];
        float z = -event.values[SensorManager.DATA_Z];

        int degree;
        float magnitude = x * x + y * y;
        // Don't trust the angle if the magnitude is small compared to the z value
        if (magnitude * 4 >= z * z) {
            float oneEightyOverPi = 57.29577957855f;
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            degree = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            while (degree >= 360) {
                degree -= 360;
            }
            while (degree < 0) {
                degree += 360;
            }
        } else {
            degree = -1;
        }
        //竖屏范围以外
        if (!(((degree >= 0) && (degree <= 10)) || ((degree >= 350) && (degree <= 360)))) {
            if ((degree >= 80) && (degree <= 100)) {
                orientation = 2;
            } else if ((degree >= 170) && (degree <= 190)) {
                orientation = 1;
            } else if ((degree >= 270) && (degree <= 280)) {
                orientation = 3;
            } else {
                orientation = -1;
            }
        }

        long now = System.currentTimeMillis();
        // 两次自动全屏之间至少间隔2秒
        if (now - lastAutoFullscreenTime > 2000) {
            if (Jzvd.CURRENT_JZVD != null) {
                Jzvd.CURRENT_JZVD.autoFullscreen(orientation);
            }
            lastAutoFullscreenTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
