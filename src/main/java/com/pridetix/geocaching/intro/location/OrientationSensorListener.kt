/*
 * Fuses accelerometer, magnetometer and gyroscope readings into a heading pushed to an Rx emitter.
 * Accelerometer events recompute absolute angles; gyroscope events, once both other sensors have
 * reported, are integrated into fusedRotation, whose angles land in orientation. A handler loop
 * started by startPeriodicEmit blends the two angle sets, resets the gyro state to the blend and
 * emits the azimuth in degrees until stopEmit.
 */
package com.pridetix.geocaching.intro.location

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import rx.Emitter

internal class OrientationSensorListener(private val emitter: Emitter<Float>) :
    SensorEventListener {
    /**
     * Sensor timestamps are in nanoseconds: a gap of 20,000,000 ns becomes 0.02 s.
     */
    private val nanosToSeconds = 1.0f / 1_000_000_000.0f

    private val filteredAngles = FloatArray(3)
    private val gyroValues = FloatArray(3)
    /**
     * Row-major 3x3 identity, seeded from the absolute angles on the first gyroscope event.
     */
    private var fusedRotation = floatArrayOf(1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f)
    private var lastTimestamp = 0L
    private var firstSample = true
    /**
     * Gyro-integrated angles, overwritten with the filtered angles on every emit so integration
     * continues from the blend.
     */
    private val orientation = FloatArray(3)
    private var hasAccelerometer = false
    private var hasMagnetometer = false
    private val magnetometerValues = FloatArray(3)
    private val accelerometerValues = FloatArray(3)
    private val orientationAngles = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val handler = Handler()

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_MAGNETIC_FIELD -> {
                System.arraycopy(event.values, 0, magnetometerValues, 0, 3)
                hasMagnetometer = true
            }

            Sensor.TYPE_ACCELEROMETER -> {
                System.arraycopy(event.values, 0, accelerometerValues, 0, 3)
                updateOrientation()
                hasAccelerometer = true
            }

            Sensor.TYPE_GYROSCOPE -> {
                // Gyro events are ignored until at least one accelerometer and one magnetometer
                // reading exist.
                if (hasAccelerometer && hasMagnetometer) {
                    integrateGyro(event)
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private fun updateOrientation() {
        val success = SensorManager.getRotationMatrix(
            rotationMatrix,
            null,
            accelerometerValues,
            magnetometerValues
        )
        if (success) {
            SensorManager.getOrientation(rotationMatrix, orientationAngles)
        }
    }

    /**
     * With factor 0.985, each 15 ms tick keeps 98.5% of the gyro angle; blending sin and cos
     * before atan2 makes 170° and -170° meet near 180° rather than 0°.
     */
    private fun emitHeading() {
        // Complementary filter blending the gyro orientation with the accelerometer/magnetometer angles
        filteredAngles[0] = blendAngle(orientation[0], orientationAngles[0], 0.985f)
        filteredAngles[1] = blendAngle(orientation[1], orientationAngles[1], 0.985f)
        filteredAngles[2] = blendAngle(orientation[2], orientationAngles[2], 0.985f)

        fusedRotation = filteredAngles.eulerToMatrix()

        System.arraycopy(filteredAngles, 0, orientation, 0, 3)

        // Converts azimuth radians to degrees in -180..180, for example π/2 gives 90.
        val heading = (filteredAngles[0] * 180 / 3.14159265358979323846).toFloat()
        emitter.onNext(heading)
    }

    /**
     * Reschedules itself every 15 ms, so emits continue until stopEmit removes the pending
     * callback.
     */
    private fun emitPeriodically() {
        emitHeading()
        handler.postDelayed({ emitPeriodically() }, 15L)
    }

    private fun integrateGyro(event: SensorEvent) {
        if (firstSample) {
            val initial = orientationAngles.eulerToMatrix()
            fusedRotation = multiplyMatrices(fusedRotation, initial)
            firstSample = false
        }

        val deltaRotationVector = FloatArray(4)
        // The first event has no previous timestamp, so no step is integrated for it.
        if (lastTimestamp != 0L) {
            val dT = (event.timestamp - lastTimestamp) * nanosToSeconds
            System.arraycopy(event.values, 0, gyroValues, 0, 3)
            // Half the interval is passed because the step builds a quaternion from half the
            // rotation angle: 1 rad/s over 0.02 s gives theta 0.01.
            gyroValues.integrateGyroStep(deltaRotationVector, dT / 2.0f)
        }
        lastTimestamp = event.timestamp
        val deltaRotationMatrix = FloatArray(9)
        SensorManager.getRotationMatrixFromVector(deltaRotationMatrix, deltaRotationVector)
        fusedRotation = multiplyMatrices(fusedRotation, deltaRotationMatrix)

        // Output the actual heading orientation (not the delta between frames)
        SensorManager.getOrientation(fusedRotation, orientation)
    }

    fun startPeriodicEmit() {
        // The first emit comes 1000 ms after start; without gyro events, orientation starts at
        // zero and moves 1.5% toward the absolute angles per tick.
        handler.postDelayed({ emitPeriodically() }, 1000L)
    }

    fun stopEmit() {
        handler.removeCallbacksAndMessages(null)
    }
}
