/*
 * Provides the math and sensor wiring for a compass fed by magnetometer, accelerometer and
 * gyroscope readings. getFusionCompassObservable registers one FusedCompassEmitter for all three
 * sensors and emits Float values. The public wrappers expose private helpers that turn gyro rates
 * into delta-rotation quaternions, build 3x3 row-major rotation matrices from three angles,
 * multiply those matrices and blend two angles by weight.
 */
@file:JvmName("SensorFusionKt")

package com.pridetix.geocaching.intro.compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import rx.Emitter
import rx.Observable
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

fun rotationMatrixFromOrientation(o: FloatArray): FloatArray {
    return getRotationMatrixFromOrientation(o)
}

/**
 * Writes into deltaRotationVector, which needs four slots laid out as x, y, z and then the scalar
 * w; gyroValues needs at least three.
 */
private fun getRotationVectorFromGyro(gyroValues: FloatArray, deltaRotationVector: FloatArray, timeFactor: Float) {
    val normValues = FloatArray(3)

    // Calculate the angular speed of the sample
    val omegaMagnitude = sqrt(gyroValues[0] * gyroValues[0] +
            gyroValues[1] * gyroValues[1] +
            gyroValues[2] * gyroValues[2])

    // Normalize the rotation vector if it's big enough to get the axis
    val EPSILON = .000000001f
    // Below the threshold normValues stays zero, so the output is (0, 0, 0, cos(tiny)),
    // effectively no rotation, instead of dividing by a near-zero magnitude.
    if (omegaMagnitude > EPSILON) {
        normValues[0] = gyroValues[0] / omegaMagnitude
        normValues[1] = gyroValues[1] / omegaMagnitude
        normValues[2] = gyroValues[2] / omegaMagnitude
    }

    // Integrate around this axis with the angular speed by the timestep
    // in order to get a delta rotation from this sample over the timestep
    // We will convert this axis-angle representation of the delta rotation
    // into a quaternion.
    val thetaOverTwo = omegaMagnitude * timeFactor
    val sinThetaOverTwo = sin(thetaOverTwo)
    val cosThetaOverTwo = cos(thetaOverTwo)
    deltaRotationVector[0] = sinThetaOverTwo * normValues[0]
    deltaRotationVector[1] = sinThetaOverTwo * normValues[1]
    deltaRotationVector[2] = sinThetaOverTwo * normValues[2]
    deltaRotationVector[3] = cosThetaOverTwo
}

fun updateRotationVector(gyroValues: FloatArray, deltaRotationVector: FloatArray, timeFactor: Float) {
    getRotationVectorFromGyro(gyroValues, deltaRotationVector, timeFactor)
}


fun matrixMultiply(A: FloatArray, B: FloatArray): FloatArray {
    return matrixMultiplication(A, B)
}

fun combineAngles(angle1: Float, angle2: Float, firstWeight: Float): Float {
    return weightedAngleCombine(angle1, angle2, firstWeight)
}

fun getFusionCompassObservable(context: Context): Observable<Float> {
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    val gyro   = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
    // Each subscription builds its own listener, and the cancellation is installed before
    // registering, so unsubscribing unregisters all three sensors and stops the listener; with
    // LATEST backpressure a slow subscriber sees only the newest value.
    return Observable.create({ emitter ->
        val listener = FusedCompassEmitter(emitter)
        emitter.setCancellation{
            sensorManager.unregisterListener(listener, magnetometer)
            sensorManager.unregisterListener(listener, accelerometer)
            sensorManager.unregisterListener(listener, gyro)
            listener.stop()
        }
        // getDefaultSensor returns null when the device lacks that sensor, so only the sensors
        // that are present get registered.
        magnetometer?.apply {
            sensorManager.registerListener(listener, this, SensorManager.SENSOR_DELAY_FASTEST)
        }
        accelerometer?.apply {
            sensorManager.registerListener(listener, this, SensorManager.SENSOR_DELAY_FASTEST)
        }
        gyro?.apply {
            sensorManager.registerListener(listener, this, SensorManager.SENSOR_DELAY_FASTEST)
        }
        listener.start()
    }, Emitter.BackpressureMode.LATEST)
}


/**
 * Multiplies two 3x3 row-major matrices as A times B into a new array; entry 0 is row 0 of A
 * dotted with column 0 of B (A0*B0 + A1*B3 + A2*B6), and swapping the arguments generally changes
 * the result.
 */
private fun matrixMultiplication(A: FloatArray, B: FloatArray): FloatArray {
    return floatArrayOf(
            A[0] * B[0] + A[1] * B[3] + A[2] * B[6],
            A[0] * B[1] + A[1] * B[4] + A[2] * B[7],
            A[0] * B[2] + A[1] * B[5] + A[2] * B[8],

            A[3] * B[0] + A[4] * B[3] + A[5] * B[6],
            A[3] * B[1] + A[4] * B[4] + A[5] * B[7],
            A[3] * B[2] + A[4] * B[5] + A[5] * B[8],

            A[6] * B[0] + A[7] * B[3] + A[8] * B[6],
            A[6] * B[1] + A[7] * B[4] + A[8] * B[7],
            A[6] * B[2] + A[7] * B[5] + A[8] * B[8])
}


/**
 * Treats o[0], o[1] and o[2] as radians and builds rotations about z, x and y in that order,
 * returning matrix0 * (matrix1 * matrix2); all-zero angles give the identity matrix.
 */
private fun getRotationMatrixFromOrientation(o: FloatArray): FloatArray {
    val matrix1 = FloatArray(9)
    val matrix2 = FloatArray(9)
    val matrix0 = FloatArray(9)
    val sin1 = sin(o[1].toDouble()).toFloat()
    val cos1 = cos(o[1].toDouble()).toFloat()
    val sin2 = sin(o[2].toDouble()).toFloat()
    val cos2 = cos(o[2].toDouble()).toFloat()
    val sin0 = sin(o[0].toDouble()).toFloat()
    val cos0 = cos(o[0].toDouble()).toFloat()
    matrix1[0] = 1f
    matrix1[1] = 0f
    matrix1[2] = 0f
    matrix1[3] = 0f
    matrix1[4] = cos1
    matrix1[5] = sin1
    matrix1[6] = 0f
    matrix1[7] = -sin1
    matrix1[8] = cos1
    matrix2[0] = cos2
    matrix2[1] = 0f
    matrix2[2] = sin2
    matrix2[3] = 0f
    matrix2[4] = 1f
    matrix2[5] = 0f
    matrix2[6] = -sin2
    matrix2[7] = 0f
    matrix2[8] = cos2
    matrix0[0] = cos0
    matrix0[1] = sin0
    matrix0[2] = 0f
    matrix0[3] = -sin0
    matrix0[4] = cos0
    matrix0[5] = 0f
    matrix0[6] = 0f
    matrix0[7] = 0f
    matrix0[8] = 1f
    return matrixMultiplication(matrix0, matrixMultiplication(matrix1, matrix2))
}

/**
 * Averages the angles as weighted unit vectors and takes atan2, so wraparound is handled: 3.1 and
 * -3.1 at weight 0.5 give pi rather than the arithmetic mean 0, and the result lies between -pi
 * and pi.
 */
private fun weightedAngleCombine(angle1: Float, angle2: Float, firstWeight: Float): Float {
    val cos1 = cos(angle1.toDouble())
    val sin1 = sin(angle1.toDouble())
    val cos2 = cos(angle2.toDouble())
    val sin2 = sin(angle2.toDouble())
    val x = firstWeight.toDouble() * cos1 + (1 - firstWeight).toDouble() * cos2
    val y = firstWeight.toDouble() * sin1 + (1 - firstWeight).toDouble() * sin2
    return atan2(y, x).toFloat()
}
