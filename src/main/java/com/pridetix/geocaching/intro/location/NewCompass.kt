/*
 * Reads the rotation-vector sensor and smooths its raw values with a low-pass filter. It turns
 * them into an azimuth in degrees, corrected for display rotation, and keeps those in a ring
 * buffer. A coroutine started by start sends the circular mean of the buffer to headingFlow every
 * delayMillis. Instances come only from create, which fails when the device has no rotation-vector
 * sensor. The channel is a rendezvous channel, so each send waits for a collector, and stop
 * unregisters only the sensor listener while the loop runs until its scope is cancelled.
 */
package com.pridetix.geocaching.intro.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NewCompass private constructor(
    private val context: Context,
    private val sampleCount: Int,
    private val delayMillis: Long,
    private val sensor: Sensor,
) : SensorEventListener {

    /**
     * Ring buffer of headings in degrees, where filledSamples counts written slots up to
     * sampleCount so averaging skips the zeros never written.
     */
    private val samples = FloatArray(sampleCount)
    private var sampleIndex: Int = 0
    private var filledSamples: Int = 0

    private val headingChannel = Channel<Float>()
    val headingFlow = headingChannel.receiveAsFlow()

    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Filter state that starts at zero and is replaced by lowPassFilter's return value, which is
     * this same array.
     */
    private var rotationVector = FloatArray(4)
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)

    companion object {
        fun create(
            context: Context,
            sampleCount: Int = 14,
            delayMillis: Long = 100
        ): ApiResult<NewCompass, String> {
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)

            return sensor?.let {
                ApiResult.Success(NewCompass(context, sampleCount, delayMillis, it))
            } ?: ApiResult.Failure("User does not have appropriate sensors.")
        }
    }


    fun start(scope: CoroutineScope) {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
        startUserHeadingEvents(scope)
    }

    fun stop() {
        sensorManager.unregisterListener(this)
    }

    /**
     * Exponential smoothing: each output moves alpha of the way toward the input, e.g. with output
     * 0, input 1 and alpha 0.45 it goes 0.45, then 0.6975.
     */
    private fun lowPassFilter(input: FloatArray, output: FloatArray, alpha: Float): FloatArray {
        // Covers every index present in both arrays, so a 4- or 5-value event fills all four slots.
        for (i in 0 until minOf(input.size, output.size)) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    private fun addSample(value: Float) {
        // The call that finds the index at sampleCount rewinds it and then stores its value.
        if (sampleIndex == sampleCount) {
            sampleIndex = 0
        }
        samples[sampleIndex] = value
        sampleIndex += 1
        // Stops at sampleCount once every slot holds a value.
        if (filledSamples < sampleCount) filledSamples += 1
    }

    /**
     * Averages unit vectors rather than raw degrees, so 350 and 10 give 0 instead of 180, and the
     * result lies between -180 and 180; slots 0 until count are exactly the written ones because
     * writing starts at index 0.
     */
    private fun averageHeading(): Float {
        val count = filledSamples
        if (count == 0) return 0f
        var sinSum = 0.0
        var cosSum = 0.0
        for (i in 0 until count) {
            val rad = Math.toRadians(samples[i].toDouble())
            sinSum += Math.sin(rad)
            cosSum += Math.cos(rad)
        }
        return Math.toDegrees(Math.atan2(sinSum, cosSum)).toFloat()
    }

    private fun startUserHeadingEvents(scope: CoroutineScope) =
        scope.launch(Dispatchers.Default) {
            // The first value can come before any sensor event, in which case averageHeading
            // returns 0.
            delay(delayMillis)
            while (true) {
                // Sends the circular mean of the samples stored so far.
                headingChannel.send(averageHeading())
                delay(delayMillis)
            }
        }

    /**
     * Has no effect, since accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        sensor?.name
    }

    override fun onSensorChanged(event: SensorEvent?) {
        when (event?.sensor?.type) {
            Sensor.TYPE_ROTATION_VECTOR -> {
                // Alpha 0.45 takes a little under half of each new reading.
                rotationVector = lowPassFilter(event.values, rotationVector, 0.45f)
            }
            else -> {
                event?.sensor?.name
            }
        }

        // Runs for every event, so an event of another type rebuilds the matrix from the previous
        // filtered vector.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);

        val worldAxisX: Int
        val worldAxisY: Int

        // Remaps axes so the azimuth follows the screen, and the else branch covers ROTATION_0.
        when ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.rotation) {

            Surface.ROTATION_90 -> {
                worldAxisX = SensorManager.AXIS_Y;
                worldAxisY = SensorManager.AXIS_MINUS_X;
            }
            Surface.ROTATION_180 -> {
                worldAxisX = SensorManager.AXIS_MINUS_X;
                worldAxisY = SensorManager.AXIS_MINUS_Y;
            }
            Surface.ROTATION_270 -> {
                worldAxisX = SensorManager.AXIS_MINUS_Y;
                worldAxisY = SensorManager.AXIS_X;
            }
            else -> {
                worldAxisX = SensorManager.AXIS_X;
                worldAxisY = SensorManager.AXIS_Y;
            }
        }

        val adjustedRotationMatrix = FloatArray(9);
        SensorManager.remapCoordinateSystem(
            rotationMatrix,
            worldAxisX,
            worldAxisY,
            adjustedRotationMatrix
        )

        SensorManager.getOrientation(adjustedRotationMatrix, orientation)

        // orientation[0] is the azimuth in radians from -π to π, so π/2 is stored as 90.
        addSample((180 * orientation[0] / Math.PI).toFloat())
    }
}
