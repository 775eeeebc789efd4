package com.pridetix.geocaching.intro.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import rx.Emitter
import rx.Observable

/**
 * Emits the device heading in degrees, fused from the magnetometer, accelerometer and gyroscope.
 */
fun createOrientationFlow(context: Context): Observable<Float> {
    val manager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val magnetometer = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    val accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    val gyroscope = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

    return Observable.create<Float>({ emitter ->

        val orientationSensor = OrientationSensorListener(emitter)

        // Cancellation is set before registering. stopEmit ends the handler loop, which would
        // otherwise keep emitting after unsubscribe.
        emitter.setCancellation {
            manager.unregisterListener(orientationSensor, magnetometer)
            manager.unregisterListener(orientationSensor, accelerometer)
            manager.unregisterListener(orientationSensor, gyroscope)
            orientationSensor.stopEmit()
        }

        // Absent sensors are skipped. With no gyroscope, the heading comes only from blending
        // toward the accelerometer/magnetometer angles on each emit.
        magnetometer?.let {
            manager.registerListener(orientationSensor, it, SensorManager.SENSOR_DELAY_FASTEST)
        }

        accelerometer?.let {
            manager.registerListener(orientationSensor, it, SensorManager.SENSOR_DELAY_FASTEST)
        }

        gyroscope?.let {
            manager.registerListener(orientationSensor, it, SensorManager.SENSOR_DELAY_FASTEST)
        }

        orientationSensor.startPeriodicEmit()
    }, Emitter.BackpressureMode.LATEST)
}

/**
 * Multiplies two 3x3 matrices stored row by row.
 */
internal fun multiplyMatrices(a: FloatArray, b: FloatArray): FloatArray {
    // Results go into a fresh array, so a and b are never modified.
    val result = FloatArray(9)

    result[0] = a[0] * b[0] + a[1] * b[3] + a[2] * b[6]
    result[1] = a[0] * b[1] + a[1] * b[4] + a[2] * b[7]
    result[2] = a[0] * b[2] + a[1] * b[5] + a[2] * b[8]

    result[3] = a[3] * b[0] + a[4] * b[3] + a[5] * b[6]
    result[4] = a[3] * b[1] + a[4] * b[4] + a[5] * b[7]
    result[5] = a[3] * b[2] + a[4] * b[5] + a[5] * b[8]

    result[6] = a[6] * b[0] + a[7] * b[3] + a[8] * b[6]
    result[7] = a[6] * b[1] + a[7] * b[4] + a[8] * b[7]
    result[8] = a[6] * b[2] + a[7] * b[5] + a[8] * b[8]

    return result
}

/**
 * Blends two angles using circular interpolation to avoid 359/0 wrapping anomalies.
 */
internal fun blendAngle(previous: Float, current: Float, factor: Float): Float {
    // factor weights previous. For example, previous 179° and current -179° (in radians) at 0.985
    // give about 179°, where a plain weighted average gives about 173.6°.
    val sinPrev = sin(previous.toDouble())
    val cosPrev = cos(previous.toDouble())
    val sinCurrent = sin(current.toDouble())
    val cosCurrent = cos(current.toDouble())
    val sinBlend = (factor * sinPrev + (1 - factor) * sinCurrent)
    val cosBlend = (factor * cosPrev + (1 - factor) * cosCurrent)
    return atan2(sinBlend, cosBlend).toFloat()
}

// Rotation quaternion for one gyroscope step
internal fun FloatArray.integrateGyroStep(deltaRotationVector: FloatArray, dtOverTwo: Float) {
    // Transform the angular velocity into components for the quaternion
    val normalizedVector = FloatArray(3)

    // Calculate the norm (length) of the angular velocity vector
    val omegaMagnitude = sqrt(this[0] * this[0] + this[1] * this[1] + this[2] * this[2])

    // Normalize the rotation vector if it's big enough to get the axis
    val epsilon = 1.0e-9f

    // Below epsilon the axis stays zero, which avoids dividing by nearly zero; the result is then
    // close to the identity quaternion.
    if (omegaMagnitude > epsilon) {
        normalizedVector[0] = this[0] / omegaMagnitude
        normalizedVector[1] = this[1] / omegaMagnitude
        normalizedVector[2] = this[2] / omegaMagnitude
    }

    // theta is the half angle, because the caller passes dT/2. The output is x, y, z, then the
    // scalar at index 3, the order getRotationMatrixFromVector reads.
    val theta = omegaMagnitude * dtOverTwo
    val sinTheta = sin(theta)
    val cosTheta = cos(theta)

    deltaRotationVector[0] = normalizedVector[0] * sinTheta
    deltaRotationVector[1] = normalizedVector[1] * sinTheta
    deltaRotationVector[2] = normalizedVector[2] * sinTheta
    deltaRotationVector[3] = cosTheta
}

// Builds a rotation matrix from the orientation angles
internal fun FloatArray.eulerToMatrix(): FloatArray {
    // Angles are in getOrientation order (azimuth, pitch, roll). Index 0 feeds rotZ, index 1 feeds
    // rotX and index 2 feeds rotY; the local names don't match the indices.
    val sinY = sin(this[1])
    val cosY = cos(this[1])
    val sinZ = sin(this[2])
    val cosZ = cos(this[2])
    val sinX = sin(this[0])
    val cosX = cos(this[0])

    // Rotation matrices around the three axes
    val rotX = floatArrayOf(
        1f, 0f, 0f,
        0f, cosY, sinY,
        0f, -sinY, cosY
    )
    val rotY = floatArrayOf(
        cosZ, 0f, sinZ,
        0f, 1f, 0f,
        -sinZ, 0f, cosZ
    )
    val rotZ = floatArrayOf(
        cosX, sinX, 0f,
        -sinX, cosX, 0f,
        0f, 0f, 1f
    )

    // Matrix multiplication for ZYX order (Roll, Pitch, Yaw)
    val rotYX = multiplyMatrices(rotX, rotY)
    return multiplyMatrices(rotZ, rotYX)
}
