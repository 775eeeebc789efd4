package com.pridetix.geocaching.intro.location

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import rx.Emitter

/**
 * Fuses accelerometer, magnetometer and gyroscope readings with a complementary filter and,
 * once started, emits the resulting azimuth in degrees to the given emitter every
 * [TIME_CONSTANT] ms.
 */

private const val TIME_CONSTANT = 15
private const val FILTER_COEFFICIENT = 0.985f

internal class FusedCompassRxListener(private val emitter: Emitter<Float>) : SensorEventListener {

  /**
   * The no-argument Handler binds to the constructing thread's Looper, so that thread needs one
   * and every tick runs on it.
   */
  private val handler: Handler = Handler()

  /**
   * Sensor timestamps are in nanoseconds: 15,000,000 ns gives 0.015 s.
   */
  private val NS_TO_S = 1.0f / 1000000000.0f

  /**
   * Orientation computed from the gyroscope, replaced by the fused orientation on each tick.
   */
  private val gyroscopeOrientation = floatArrayOf(0f, 0f, 0f)

  /**
   * contains the gyroscope angular speed values.
   */
  private val gyroscope = FloatArray(3)

  /**
   * Rotation matrix integrated from the gyroscope.
   */
  private var gyroscopeMatrix = floatArrayOf(1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f)


  /**
   * Output of the complementary filter.
   */
  private val filteredOrientation = FloatArray(3)

  /**
   * Time stamp of the latest event processed by this device's event listener.
   */
  private var lastTimestamp: Long = 0L

  /**
   * True until the gyroscope rotation matrix has been initialised from the orientation
   * measured by the accelerometer and magnetometer.
   */
  private var initialState = true

  /**
   * Accelerometer reading.
   */
  private val accelerometer = FloatArray(3)

  /**
   * True if accelerometer data have already been read.
   */
  private var hasAccelerometer = false

  /**
   * Magnetometer reading.
   */
  private val magnetic = FloatArray(3)

  /**
   * Orientation measured by accelerometer and magnetometer.
   */
  private var accMagOrientation = floatArrayOf(0f, 0f, 0f)

  /**
   * Rotation matrix computed from the accelerometer and magnetometer readings.
   */
  private val rotationMatrix = FloatArray(9)

  /**
   * True if magnetometer data have already been read.
   */
  private var hasMagnetic = false

  /**
   * Fuses first and then reschedules; stop() must cancel the pending post to end the loop.
   */
  private fun emitRepeating() {
    // Fuse the orientation and emit it.
    fuseOrientation()
    // Schedule the next "tick" in a fixed amount of time using the
    // [Handler] and the predetermined time constant.
    handler.postDelayed({ emitRepeating() }, TIME_CONSTANT.toLong())
  }

  private fun processGyroscope(event: SensorEvent) {
    // Process the gyroscope data.
    if (initialState) {
      // apply the rotation from the accelerometer and magnetometer orientation to gyroscopeMatrix
      val initMatrix = RotationMath.getRotationMatrix(accMagOrientation)
      // Runs once, on the first gyroscope event after both accelerometer and magnetometer have
      // been read.
      gyroscopeMatrix = RotationMath.multiplyRotations(gyroscopeMatrix, initMatrix)
      initialState = false
    }

    val deltaVector = FloatArray(4) { 0f }
    // The first event has no earlier timestamp, so deltaVector stays all zero and yields an
    // identity matrix.
    if (lastTimestamp != 0L) {
      val dT = (event.timestamp - lastTimestamp) * NS_TO_S
      System.arraycopy(event.values, 0, gyroscope, 0, 3)
      // Passes half the interval: 20 ms between events gives dT = 0.02 s, passed as 0.01.
      RotationMath.integrateGyroscope(gyroscope, deltaVector, dT / 2.0f)
    }

    // Measurement done, save current time for next interval
    lastTimestamp = event.timestamp

    // Get the rotation matrix from the gyroscope
    val deltaMatrix = FloatArray(9) { 0f }
    SensorManager.getRotationMatrixFromVector(deltaMatrix, deltaVector)

    // Apply the new rotation interval on the gyroscope based rotation matrix
    gyroscopeMatrix = RotationMath.multiplyRotations(gyroscopeMatrix, deltaMatrix)

    // Get the gyroscope based orientation from the rotation matrix
    SensorManager.getOrientation(gyroscopeMatrix, gyroscopeOrientation)
  }

  fun start() {
    // The first fusion runs 1000 ms after start, then every TIME_CONSTANT (15) ms.
    handler.postDelayed({ emitRepeating() }, 1000)
  }

  fun stop() {
    // A null token removes every pending callback, which ends the emitRepeating loop.
    handler.removeCallbacksAndMessages(null)
  }

  override fun onSensorChanged(event: SensorEvent) {

    when (event.sensor.type) {
      Sensor.TYPE_ACCELEROMETER -> {
        // copy new accelerometer data into accelerometer array
        System.arraycopy(event.values, 0, accelerometer, 0, 3)
        // Compute the orientation from acc and mag.
        updateOrientation()
        // Indicate that we now have accelerometer data
        hasAccelerometer = true
      }
      // No orientation update here; a new magnetic reading takes effect on the next accelerometer
      // event.
      Sensor.TYPE_MAGNETIC_FIELD -> {
        // Get the magnetic field
        System.arraycopy(event.values, 0, magnetic, 0, 3)
        // Indicate that we now have magnetometer data
        hasMagnetic = true
      }
      Sensor.TYPE_GYROSCOPE -> {
        // process the gyroscope data
        if (hasAccelerometer && hasMagnetic) {
          processGyroscope(event)
        }
      }
    }
  }

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

  private fun updateOrientation() {
    // When getRotationMatrix returns false, the previous accMagOrientation is kept.
    if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometer, magnetic)) {
      SensorManager.getOrientation(rotationMatrix, accMagOrientation)
    }
  }

  private fun fuseOrientation() {
    // Apply the complementary filter: a weighted average of the gyroscope orientation and the
    // absolute orientation (acc + mag), where FILTER_COEFFICIENT is the weight of the gyroscope.
    filteredOrientation[0] = RotationMath.blendAngles(gyroscopeOrientation[0], accMagOrientation[0], FILTER_COEFFICIENT)
    filteredOrientation[1] = RotationMath.blendAngles(gyroscopeOrientation[1], accMagOrientation[1], FILTER_COEFFICIENT)
    filteredOrientation[2] = RotationMath.blendAngles(gyroscopeOrientation[2], accMagOrientation[2], FILTER_COEFFICIENT)

    // Update the gyroscope orientation to be identical to the complementary filter output
    gyroscopeMatrix = RotationMath.getRotationMatrix(filteredOrientation)
    // Feeding the fused result back keeps gyroscope drift from accumulating across ticks.
    System.arraycopy(filteredOrientation, 0, gyroscopeOrientation, 0, 3)

    // Emit the azimuth in degrees
    emitter.onNext(((180 * filteredOrientation[0]).toDouble() / Math.PI).toFloat())
  }
}
