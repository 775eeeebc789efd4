/*
 * Builds a Flow of compass headings and supplies the rotation math that the fused listener uses.
 * Each collection creates one listener and registers it for whichever of magnetometer,
 * accelerometer and gyroscope exist. It then starts the listener's repeating emit loop, and on
 * close it unregisters the sensors and stops that loop. The helper functions work on row-major 3x3
 * rotation matrices and on rotation vectors in the (x, y, z, w) layout that
 * SensorManager.getRotationMatrixFromVector reads.
 */
@file:JvmName("FusedCompassFlowListenerKt")

package com.pridetix.geocaching.intro.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Yields compass heading degrees where 0 is north and 90 is east.
 */
fun Context.getCompassFlow(): Flow<Float> {

  val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

  val magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
  val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
  val gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

  return channelFlow<Float> {
    val listener = FusedCompassFlowListener {
      // trySend does not suspend the emit loop, and a failed send is ignored.
      trySend(it)
    }

    // A missing sensor is null and is never registered. Without a gyroscope no gyro steps run, and
    // without accelerometer events orientationAngles stays at zero.
    if (magneticField != null) {
      sensorManager.registerListener(listener, magneticField, SensorManager.SENSOR_DELAY_UI)
    }
    if (accelerometer != null) {
      sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }
    if (gyroscope != null) {
      sensorManager.registerListener(listener, gyroscope, SensorManager.SENSOR_DELAY_UI)
    }

    // Started in this producer scope, so the emit loop is cancelled together with the flow.
    listener.start(this)

    // Runs when the collector cancels or the channel closes, releasing the sensors and stopping
    // the emit loop.
    awaitClose {
      sensorManager.unregisterListener(listener, magneticField)
      sensorManager.unregisterListener(listener, accelerometer)
      sensorManager.unregisterListener(listener, gyroscope)
      listener.stop()
    }
  }
}

/**
 * Takes angles in the order getOrientation writes them (azimuth, pitch, roll) and returns Z·(X·Y)
 * in row-major form. All-zero angles give the identity matrix, because every sine is 0 and every
 * cosine is 1.
 */
internal fun orientationToMatrix(orientation: FloatArray): FloatArray {
  val sinX = sin(orientation[1])
  val cosX = cos(orientation[1])
  val sinY = sin(orientation[2])
  val cosY = cos(orientation[2])
  val sinZ = sin(orientation[0])
  val cosZ = cos(orientation[0])
  val xMatrix = floatArrayOf(1f, 0f, 0f, 0f, cosX, sinX, 0f, -sinX, cosX)
  val yMatrix = floatArrayOf(cosY, 0f, sinY, 0f, 1f, 0f, -sinY, 0f, cosY)
  val zMatrix = floatArrayOf(cosZ, sinZ, 0f, -sinZ, cosZ, 0f, 0f, 0f, 1f)
  return multiplyRotations(zMatrix, multiplyRotations(xMatrix, yMatrix))
}

/**
 * Writes a rotation vector for a turn of 2·magnitude·factor radians about the gyro axis; the
 * caller passes dt/2, so the turn matches the one measured over dt. If the magnitude is at most
 * 1e-9, the axis stays zero and the result is (0, 0, 0, cos(angle)), which is close to no turn.
 */
internal fun addGyroRotation(gyroValues: FloatArray, deltaRotation: FloatArray, factor: Float) {
  val axis = FloatArray(3)
  val x = gyroValues[0]
  val y = gyroValues[1]
  val z = gyroValues[2]
  val magnitude = sqrt(x * x + y * y + z * z)
  if (magnitude > 1e-9f) {
    axis[0] = gyroValues[0] / magnitude
    axis[1] = gyroValues[1] / magnitude
    axis[2] = gyroValues[2] / magnitude
  }
  // Quaternion (x, y, z, w) for a turn about the normalized gyro axis
  val angle = (magnitude * factor).toDouble()
  val sinAngle = sin(angle).toFloat()
  val cosAngle = cos(angle).toFloat()
  deltaRotation[0] = axis[0] * sinAngle
  deltaRotation[1] = axis[1] * sinAngle
  deltaRotation[2] = sinAngle * axis[2]
  deltaRotation[3] = cosAngle
}

/**
 * Returns a new array holding the row-major 3x3 product of the first argument times the second;
 * neither input is modified. Passing the identity as the first argument returns the values of
 * deltaMatrix.
 */
internal fun multiplyRotations(fusedMatrix: FloatArray, deltaMatrix: FloatArray): FloatArray {
  return floatArrayOf(
    fusedMatrix[0] * deltaMatrix[0] + fusedMatrix[1] * deltaMatrix[3] + fusedMatrix[2] * deltaMatrix[6],
    fusedMatrix[0] * deltaMatrix[1] + fusedMatrix[1] * deltaMatrix[4] + fusedMatrix[2] * deltaMatrix[7],
    fusedMatrix[0] * deltaMatrix[2] + fusedMatrix[1] * deltaMatrix[5] + fusedMatrix[2] * deltaMatrix[8],
    fusedMatrix[3] * deltaMatrix[0] + fusedMatrix[4] * deltaMatrix[3] + fusedMatrix[5] * deltaMatrix[6],
    fusedMatrix[3] * deltaMatrix[1] + fusedMatrix[4] * deltaMatrix[4] + fusedMatrix[5] * deltaMatrix[7],
    fusedMatrix[3] * deltaMatrix[2] + fusedMatrix[4] * deltaMatrix[5] + fusedMatrix[5] * deltaMatrix[8],
    deltaMatrix[0] * fusedMatrix[6] + deltaMatrix[3] * fusedMatrix[7] + deltaMatrix[6] * fusedMatrix[8],
    deltaMatrix[1] * fusedMatrix[6] + deltaMatrix[4] * fusedMatrix[7] + deltaMatrix[7] * fusedMatrix[8],
    fusedMatrix[6] * deltaMatrix[2] + fusedMatrix[7] * deltaMatrix[5] + fusedMatrix[8] * deltaMatrix[8]
  )
}

