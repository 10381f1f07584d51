/*
 * Detects a double shake from the accelerometer and reports it to one OnShakeListener. startShake
 * registers this object with the SensorManager and stopShake unregisters it; isRegister makes both
 * idempotent. The listener stays registered until stopShake is called. Each reading whose
 * magnitude passes the threshold advances a two-step state kept in shakeTime and lastTime.
 */
package com.ixvavia.car.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class SensorUtil implements SensorEventListener {
    /** 传感器管理器 */
    private SensorManager sensorManager;
    /** 是否注册传感器 */
    private boolean isRegister;
    /**
     * Threshold in m/s² on the acceleration magnitude, which includes gravity. It is compared
     * squared (225) to avoid a square root.
     */
    private static final int SENSOR_VALUE = 15;

    private OnShakeListener onShakeListener;
    private volatile int shakeTime = 0;
    private volatile long lastTime;

    /**
     * Instantiates a new Sensor call back.
     *
     * @param context
     *            the context
     */
    public SensorUtil(Context context) {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public void stopShake() {
        if (isRegister) {
            sensorManager.unregisterListener(this);
            isRegister = false;
        }
    }

    public boolean isRegister(){
        return isRegister;
    }

    public void startShake() {
        // 获取加速度传感器
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 注册传感器
        if (sensor != null && !isRegister) {
            // Does nothing when the device has no accelerometer; isRegister then stays false, and
            // no shake is ever reported.
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            isRegister = true;
        }
    }

    // ---SensorEventListener接口，监听手机的感应事件-----------------------------------

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // TYPE_ACCELEROMETER：加速度传感器
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                if (isSensor(sensorEvent)) {
                    System.out.println("shakeTime== " + shakeTime +  "  currentTimeMillis== " + System.currentTimeMillis()  + "  lastTime == " + lastTime);
                    // A strong reading arms the detector only when more than 2000 ms have passed
                    // since the last strong reading. A second strong reading within 350 ms fires
                    // onShake. Any other strong reading, whether it fired or not, disarms the
                    // detector and restarts the timer. Example: after a quiet spell, strong
                    // readings at 0, 200 and 1000 ms fire at 200; the reading at 1000 only resets,
                    // so arming again needs 2 s with no strong readings.
                    if(shakeTime == 0 && System.currentTimeMillis() - lastTime > 2000){
                            shakeTime ++;
                            lastTime = System.currentTimeMillis();
                          return;
                    }
                    if(shakeTime == 1){
                        if(System.currentTimeMillis() - lastTime< 350){
                            if(onShakeListener != null) {
                                onShakeListener.onShake();
                            }
                        }
                    }
                    shakeTime = 0;
                    lastTime = System.currentTimeMillis();
                }
                break;
        }
    }

    /**
     * judge whether shaking or not
     *
     * @param event
     * @return true if shake
     */
    private boolean isSensor(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        return  x * x + y * y + z * z > SENSOR_VALUE * SENSOR_VALUE;
    }


    public interface OnShakeListener{
        void onShake();
    }
}
