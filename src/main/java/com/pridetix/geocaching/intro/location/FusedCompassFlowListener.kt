/*
 * Fuses accelerometer, magnetometer and gyroscope readings into a compass heading that is passed
 * to the emitter callback. Each accelerometer event recomputes orientationAngles from the latest
 * accelerometer and magnetic values. Once both sensors have reported, each gyroscope event rotates
 * fusedMatrix by the measured turn and writes the resulting orientation into previousOrientation.
 * A coroutine launched by start blends previousOrientation toward orientationAngles, rebuilds
 * fusedMatrix from the result, emits the azimuth in degrees and then waits 15 ms before repeating.
 * The sensor callbacks and that coroutine share these arrays, and stop cancels the coroutine.
 */
package com.pridetix.geocaching.intro.location

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FusedCompassFlowListener(private val emitter: (Float) -> Unit): SensorEventListener {

  private var lastTimestamp = 0L
  private var job: Job? = null
  private var hasAccel = false
  private var hasMag = false

  private val accelValues = FloatArray(3)
  private val magneticValues = FloatArray(3)
  private val orientationAngles = FloatArray(3)
  /**
   * Row-major 3x3 rotation that starts as the identity; emitHeading replaces it and each gyro step
   * advances it.
   */
  private var fusedMatrix = floatArrayOf(1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f)
  private val smoothedOrientation = FloatArray(3)
  private val gyroValues = FloatArray(3)
  private val previousOrientation = FloatArray(3)
  private val rotationMatrix = FloatArray(9)
  /**
   * Cleared after the first gyro step, which seeds fusedMatrix from the
   * accelerometer-and-magnetometer orientation.
   */
  private var needsInit = true



  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    /* We don't care */
  }

  override fun onSensorChanged(event: SensorEvent) {
    when(event.sensor.type) {
      Sensor.TYPE_ACCELEROMETER -> {
        System.arraycopy(event.values, 0, accelValues, 0, 3)
        updateRotationMatrix()
        hasAccel = true
      }

      Sensor.TYPE_MAGNETIC_FIELD -> {
        System.arraycopy(event.values, 0, magneticValues, 0, 3)
        hasMag = true
      }

      Sensor.TYPE_GYROSCOPE -> {
        // Gyro steps need a reference orientation, so they wait until both the accelerometer and
        // the magnetometer have reported at least once.
        if (hasAccel && hasMag) {
          integrateGyro(event)
        }
      }
    }
  }

  private fun updateRotationMatrix() {
    // Only accelerometer events call this, and it uses whatever magnetic values were stored last;
    // if getRotationMatrix returns false, orientationAngles keeps its previous values.
    val success = SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues)
    if (success) {
      SensorManager.getOrientation(rotationMatrix, orientationAngles)
    }
  }

  private suspend fun emitRepeating() {

    while (true) {
      emitHeading()
      delay(15L)
    }
  }

  private fun emitHeading() {

    // All three angles get the same weight, 0.985. When the gyroscope is running,
    // previousOrientation holds the gyro-propagated angles rather than the last output.
    smoothedOrientation[0] = blendAngle(previousOrientation[0], orientationAngles[0], 0.985f)
    smoothedOrientation[1] = blendAngle(previousOrientation[1], orientationAngles[1], 0.985f)
    smoothedOrientation[2] = blendAngle(previousOrientation[2], orientationAngles[2], 0.985f)

    // Resetting fusedMatrix here makes the following gyro steps continue from the blended
    // orientation.
    fusedMatrix = orientationToMatrix(smoothedOrientation)

    System.arraycopy(smoothedOrientation, 0, previousOrientation, 0, 3)

    val azimuth = smoothedOrientation[0]
    // Converts the azimuth from radians to degrees, so π/2 gives 90 and −π/2 gives −90.
    val degrees = (180 * azimuth / Math.PI).toFloat()

    emitter(degrees)
  }

  private fun integrateGyro(event: SensorEvent) {
    if (needsInit) {
      // One-time init: build fusedMatrix from the current magnetometer-based orientationAngles
      val initialMatrix = orientationToMatrix(orientationAngles)
      fusedMatrix = multiplyRotations(fusedMatrix, initialMatrix)
      needsInit = false
    }

    val deltaRotation = FloatArray(4)

    // Timestamps are in nanoseconds, so a gap of 20,000,000 ns gives dt = 0.02 s and a factor of
    // 0.01; at 1 rad/s that is a half-angle of 0.01 rad. On the first event only the timestamp is
    // stored, and deltaRotation stays all zero.
    if (lastTimestamp != 0L) {
      val dt = (event.timestamp - lastTimestamp) * 1e-9f
      System.arraycopy(event.values, 0, gyroValues, 0, 3)
      addGyroRotation(gyroValues, deltaRotation, dt / 2f)
    }

    lastTimestamp = event.timestamp

    // Convert quaternion to rotation matrix and multiply
    val deltaMatrix = FloatArray(9)
    SensorManager.getRotationMatrixFromVector(deltaMatrix, deltaRotation)
    fusedMatrix = multiplyRotations(fusedMatrix, deltaMatrix)

    // Extract orientation from fused matrix
    SensorManager.getOrientation(fusedMatrix, previousOrientation)
  }

  fun start(scope: ProducerScope<Float>) {
    // Launched in the producer scope, so the loop also ends when that scope is cancelled.
    job = scope.launch {
      emitRepeating()
    }
  }

  fun stop() {
    job?.cancel()
  }
}
