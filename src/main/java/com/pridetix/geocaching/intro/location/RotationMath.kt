/*
 * Supplies the math and sensor wiring for a fused compass heading. Angles become a row-major 3x3
 * matrix by multiplying three single-axis rotations, gyroscope rates over a time step become a
 * four-element rotation, and two headings are blended on the unit circle. Each subscription to the
 * compass observable registers one listener with whichever sensors exist, and cancelling
 * unregisters it and calls its stop.
 */
package com.pridetix.geocaching.intro.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object RotationMath {
    @JvmStatic
    fun getRotationMatrix(angles: FloatArray) = buildRotationMatrix(angles)

    @JvmStatic
    fun integrateGyroscope(gyro: FloatArray, result: FloatArray, dt: Float) = integrateGyroscope2(gyro, result, dt)

    @JvmStatic
    fun multiplyRotations(a: FloatArray, b:FloatArray) = multiplyMatrix3x3(a, b)

    @JvmStatic
    fun blendAngles(angle1: Float, angle2: Float, fraction: Float) = interpolateAngle(angle1, angle2, fraction)

    /**
     * LATEST keeps only the newest heading when the subscriber lags; one emitter serves the
     * observable, so every subscription shares its sensor lookups but gets its own listener.
     */
    @JvmStatic
    fun createCompassObservable(context: Context) = Observable.create(CompassSensorEmitter(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager), Emitter.BackpressureMode.LATEST)

    /**
     * Returns Rz·(Rx·Ry), where angles[0] turns about z, angles[1] about x and angles[2] about y;
     * with all three zero every factor, and so the result, is the identity matrix.
     */
    private fun buildRotationMatrix(angles: FloatArray): FloatArray {
        val identity = FloatArray(9)
        val faceUpDown = FloatArray(9)
        val rotation = FloatArray(9)

        val cosX: Float = cos(angles[1])
        val sinX: Float = sin(angles[1])
        val cosY: Float = cos(angles[2])
        val sinY: Float = sin(angles[2])
        val cosZ: Float = cos(angles[0])
        val sinZ: Float = sin(angles[0])

        // identity holds the rotation about x by angles[1]; it equals the identity matrix only
        // when that angle is zero.
        identity[0] = 1f
        identity[1] = 0f
        identity[2] = 0f

        identity[3] = 0f
        identity[4] = cosX
        identity[5] = sinX


        identity[6] = 0f
        identity[7] = -sinX
        identity[8] = cosX

        faceUpDown[0] = cosY
        faceUpDown[1] = 0f
        faceUpDown[2] = sinY


        faceUpDown[3] = 0f
        faceUpDown[4] = 1f
        faceUpDown[5] = 0f


        faceUpDown[6] = -sinY
        faceUpDown[7] = 0f
        faceUpDown[8] = cosY

        rotation[0] = cosZ
        rotation[1] = sinZ
        rotation[2] = 0f

        rotation[3] = -sinZ
        rotation[4] = cosZ
        rotation[5] = 0f

        rotation[6] = 0f
        rotation[7] = 0f
        rotation[8] = 1f

        return multiplyMatrix3x3(rotation, multiplyMatrix3x3(identity, faceUpDown))
    }

    /**
     * Writes in place, so result needs four or more elements: indices 0 to 2 get the unit axis
     * times sin theta, index 3 gets cos theta. Gyro (0, 0, 2) with dt 0.5 gives magnitude 2, axis
     * (0, 0, 1), theta 1, result (0, 0, 0.841, 0.540).
     */
    private fun integrateGyroscope2(gyro: FloatArray, result: FloatArray, dt: Float) {
        val deltaRotationVector = FloatArray(3)

        val sqr = sqrt(gyro[0]*gyro[0] + gyro[1]*gyro[1] + gyro[2]*gyro[2])
        val EPSILON = 1e-9f
        // Below the threshold the axis stays zero rather than dividing by a near-zero magnitude,
        // giving (0, 0, 0, cos theta).
        if (sqr > EPSILON) {
            deltaRotationVector[0] = gyro[0] / sqr
            deltaRotationVector[1] = gyro[1] / sqr
            deltaRotationVector[2] = gyro[2] / sqr
        }

        val theta = sqr * dt
        val sinTheta = sin(theta)
        val cosTheta = cos(theta)

        result[0] = sinTheta * deltaRotationVector[0]
        result[1] = sinTheta * deltaRotationVector[1]
        result[2] = sinTheta * deltaRotationVector[2]
        result[3] = cosTheta
    }

    /**
     * Row-major product a·b in a new nine-element array; neither input is modified, so the same
     * array may be passed as both.
     */
    private fun multiplyMatrix3x3(a: FloatArray, b: FloatArray): FloatArray {
        val m = a[0]*b[0] + a[1]*b[3] + a[2]*b[6]
        val n = a[0]*b[1] + a[1]*b[4] + a[2]*b[7]
        val p = a[0]*b[2] + a[1]*b[5] + a[2]*b[8]

        val q = a[3]*b[0] + a[4]*b[3] + a[5]*b[6]
        val r = a[3]*b[1] + a[4]*b[4] + a[5]*b[7]
        val s = a[3]*b[2] + a[4]*b[5] + a[5]*b[8]

        val t = a[6]*b[0] + a[7]*b[3] + a[8]*b[6]
        val u = a[6]*b[1] + a[7]*b[4] + a[8]*b[7]
        val v = a[6]*b[2] + a[7]*b[5] + a[8]*b[8]

        return floatArrayOf(m, n, p, q, r, s, t, u, v)
    }

    /**
     * fraction weights angle1, so 1 returns angle1 and 0 returns angle2. For 3.0 and -3.0 at 0.5,
     * x is about -0.99 and y is 0, so atan2 gives about 3.14 rather than the arithmetic mean 0.
     */
    private fun interpolateAngle(angle1: Float, angle2: Float, fraction: Float): Float {
        // Blends the unit vectors of both angles so that wrap-around is handled
        val oneMinusFraction = 1.0f - fraction

        val x1 = cos(angle1.toDouble())
        val y1 = sin(angle1.toDouble())

        val x2 = cos(angle2.toDouble())
        val y2 = sin(angle2.toDouble())

        val y = fraction * y1 + oneMinusFraction * y2
        val x = fraction * x1 + oneMinusFraction * x2

        return atan2(y, x).toFloat()
    }

    class CompassSensorEmitter(private val manager: SensorManager): Action1<Emitter<Float>> {
        private val magnetometer: Sensor? = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        private val accelerometer: Sensor? = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        private val gyroscope: Sensor? = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)


        internal class CompassSensorCancellable(private val outer: CompassSensorEmitter, private val listener: FusedCompassRxListener): rx.functions.Cancellable {
            override fun cancel() {
                outer.manager.unregisterListener(listener, outer.magnetometer)
                outer.manager.unregisterListener(listener, outer.accelerometer)
                outer.manager.unregisterListener(listener, outer.gyroscope)
                listener.stop()
            }
        }

        override fun call(emitter: Emitter<Float>) {
            val listener = FusedCompassRxListener(emitter)
            // Cancellation is attached before any sensor is registered, so an unsubscribe runs the
            // unregister calls and stop for this listener.
            emitter.setCancellation(CompassSensorCancellable(this, listener))

            // Missing sensors are skipped, so the listener may run with any subset of the three,
            // even none.
            magnetometer?.let { manager.registerListener(listener, magnetometer, SensorManager.SENSOR_DELAY_FASTEST) }
            accelerometer?.let { manager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST) }
            gyroscope?.let { manager.registerListener(listener, gyroscope, SensorManager.SENSOR_DELAY_FASTEST) }

            listener.start()
        }
    }

}
