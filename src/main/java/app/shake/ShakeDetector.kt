/*
 * Turns sensor events into shake callbacks: once a listener is set, each event whose total
 * acceleration exceeds 2.3 g calls onShake.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.crashshield.CrashShield
import kotlin.math.sqrt

// Every entry point is skipped once this object is marked as crashing; throwables go to CrashShield.
class ShakeDetector : SensorEventListener {

    private var listener: OnShakeListener? = null

    fun setListener(listener: OnShakeListener?) {
        if (CrashShield.isCrashed(this)) return
        try {
            this.listener = listener
        } catch (e: Throwable) {
            CrashShield.recordCrash(e, this)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashShield.isCrashed(this)) return
        try {
            //do nothing
        } catch (e: Throwable) {
            CrashShield.recordCrash(e, this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashShield.isCrashed(this)) return
        try {
            // With no listener set, events are received but nothing is computed.
            listener?.let { l ->
                val x = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
                val y = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
                val z = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()
                val gForce = sqrt(x * x + y * y + z * z)

                // a shake is an acceleration above 2.3 g
                if (gForce > 2.3) {
                    // Fires for every event over the threshold, with no time spacing enforced
                    // between calls.
                    l.onShake()
                }
            }
        } catch (e: Throwable) {
            CrashShield.recordCrash(e, this)
        }
    }


    interface OnShakeListener {
        fun onShake()
    }

    companion object
}
