/*
 * Turns accelerometer readings into shake callbacks. start registers this object at UI rate for
 * the default accelerometer, and does nothing if the device has none. Every reading is then tested
 * in onSensorChanged.
 */
package com.ixdemex.winjibug.Invocation

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Listens to the accelerometer once started. An acceleration above 2.7 g counts as a shake, and
 * shakes closer than half a second to the last one are ignored.
 */
class ShakeDetector(private val sensorManager: SensorManager, private val listener: ShakeListener) :
    SensorEventListener {

    interface ShakeListener {
        fun onShake()
    }

    private var lastShakeAt = 0L

    fun start() {
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values.map { it / SensorManager.GRAVITY_EARTH }
        val now = System.currentTimeMillis()
        // Readings are in g, so a device at rest reads about 1. For example, (0, 9.81, 26) m/s²
        // gives a magnitude near 2.83, which fires if the last shake was more than 500 ms ago.
        if (sqrt(x * x + y * y + z * z) > 2.7f && now - lastShakeAt > 500) {
            lastShakeAt = now
            listener.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
