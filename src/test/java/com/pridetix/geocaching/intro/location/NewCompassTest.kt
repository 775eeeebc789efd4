/*
 * Checks NewCompass, which reads the heading from a rotation vector sensor. The create factory
 * returns an ApiResult: Failure when the device has no such sensor, Success with the compass when
 * it has one. The compass is sent readings through onSensorChanged, and after start it emits
 * headings on headingFlow inside the scope it is given.
 */
package com.pridetix.geocaching.intro.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class NewCompassTest {

    @Test
    fun compassNeedsARotationVectorSensor() {
        val context: Context = RuntimeEnvironment.getApplication()
        // No rotation vector sensor is registered yet, so creation must fail with exactly this
        // message.
        assertEquals(ApiResult.Failure("User does not have appropriate sensors."), NewCompass.create(context))

        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        assertTrue(NewCompass.create(context) is ApiResult.Success)
    }

    // A device turned a quarter turn, whose rotation vector sensor reports four values, reads a heading of -90°
    @Test
    fun compassReadsTheHeadingOfAFourValueRotationVector() {
        val context: Context = RuntimeEnvironment.getApplication()
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).addSensor(sensor)
        val compass = (NewCompass.create(context) as ApiResult.Success).value
        // √0.5 ≈ 0.7071 is both sin 45° and cos 45°, so the quaternion (0, 0, 0.7071, 0.7071) is a
        // 90° turn about the z axis.
        val half = Math.sqrt(0.5).toFloat()
        // The same reading is sent thirty times before start, so every reading the compass has
        // received describes this one orientation.
        repeat(30) { compass.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f, 0f, half, half)).build()) }

        // A Job of its own gives the test a scope it can cancel, which stops the compass's work
        // once the first heading has been read.
        val job = Job()
        compass.start(CoroutineScope(job))
        // The timeout makes the test fail after five seconds if no heading is emitted, instead of
        // blocking forever.
        val heading = runBlocking { withTimeout(5000) { compass.headingFlow.first() } }
        job.cancel()
        assertEquals(-90f, heading, 1f)
    }
}
