/*
 * Rotates the map marker for the current position to follow the device heading. After
 * registerSensorListener, each orientation reading is corrected for screen rotation and normalised
 * to 0..360. The result is applied to the marker given to setCurrentMarker, unless it differs from
 * the last applied angle by less than 3 degrees. A device without the orientation sensor never
 * registers, so its marker never rotates.
 */
package com.telvevik.solobikeapp.amap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

/**
 * 方向传感器：按手机朝向旋转当前定位图标。
 */
public class SensorEventHelper implements SensorEventListener {

    /** 小于该角度的变化不旋转图标 */
    private static final float MIN_ANGLE_CHANGE = 3;

    private final SensorManager mSensorManager;

    /** 设备没有方向传感器时为 null */
    private final Sensor mSensor;

    private final WindowManager mWindowManager;

    /**
     * This is the last heading applied to the marker, in degrees, and it starts at 0.
     */
    private float mAngle;

    private Marker mMarker;

    public SensorEventHelper(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }

    public void registerSensorListener() {
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 方向角加上屏幕旋转角，归一到 0..360
        float angle = (event.values[0] + getScreenRotation()) % 360;
        if (angle < 0) {
            angle += 360;
        }
        float change = Math.abs(angle - mAngle);
        // The check uses the shorter way round the circle: a change from 358 to 2 counts as 4
        // degrees and is applied, while a change from 100 to 102 is skipped.
        if (Math.min(change, 360 - change) < MIN_ANGLE_CHANGE) {
            return;
        }
        mAngle = angle;
        if (mMarker != null) {
            // The marker turns opposite to the heading, so a heading of 80 sets a rotation of 280.
            mMarker.setRotateAngle(360 - mAngle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** 屏幕旋转角度 */
    private int getScreenRotation() {
        switch (mWindowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
