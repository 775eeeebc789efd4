package com.pridetix.geocaching.intro.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.pridetix.geocaching.intro.util.ApiResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class NewCompassTest {

    @Test
    fun compassNeedsARotationVectorSensor() {
        val context: Context = RuntimeEnvironment.getApplication()
        assertEquals(ApiResult.Failure("User does not have appropriate sensors."), NewCompass.create(context))

        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        assertTrue(NewCompass.create(context) is ApiResult.Success)
    }
}
