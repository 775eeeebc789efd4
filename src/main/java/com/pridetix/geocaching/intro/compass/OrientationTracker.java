/*
 * Turns accelerometer and magnetometer readings into a compass azimuth that accounts for screen
 * rotation, and reports it in degrees to an OrientationListener. Each sensor event is smoothed
 * into that sensor's stored vector by a low-pass filter. Both vectors then build a rotation
 * matrix, which is remapped for the display's current rotation before azimuth, pitch and roll are
 * extracted. start registers the one shared listener for both sensors at UI rate, and stop
 * unregisters it from both.
 */
package com.pridetix.geocaching.intro.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Tracks the orientation of the device using native Android APIs.
 */
public class OrientationTracker {

    private final Context context;
    private final OrientationListener listener;

    private float[] accelerometerValues = new float[3];
    private float[] magneticValues = new float[3];
    private float[] angles = new float[3];
    private float[] rotationMatrix = new float[9];

    /**
     * Serves both sensor registrations; every event, from either sensor, triggers a full
     * recomputation from the latest filtered values of both.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    // The filter writes into the stored array; the cloned copy is kept only when
                    // the stored array is null, so the event's own array is never retained.
                    magneticValues = lowPassFilter(event.values.clone(), magneticValues);
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = lowPassFilter(event.values.clone(), accelerometerValues);
                    break;
            }

            // When the matrix cannot be computed, the event produces no callback.
            boolean getRotationMatrixSuccess = SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
            if (getRotationMatrixSuccess) {
                // Looked up on each successful event, so a change in display rotation takes effect
                // on the next reading.
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int worldAxisForDeviceAxisX;
                int worldAxisForDeviceAxisY;

                // Remap the matrix based on current device/activity rotation.
                switch (windowManager.getDefaultDisplay().getRotation()) {
                    // Each case picks the axis pair for remapCoordinateSystem so the azimuth
                    // follows the screen as currently drawn; unknown rotations fall through to the
                    // unrotated mapping.
                    case Surface.ROTATION_90:
                        worldAxisForDeviceAxisX = SensorManager.AXIS_Y;
                        worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_X;
                        break;
                    case Surface.ROTATION_180:
                        worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_X;
                        worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_Y;
                        break;
                    case Surface.ROTATION_270:
                        worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_Y;
                        worldAxisForDeviceAxisY = SensorManager.AXIS_X;
                        break;
                    case Surface.ROTATION_0:
                    default:
                        worldAxisForDeviceAxisX = SensorManager.AXIS_X;
                        worldAxisForDeviceAxisY = SensorManager.AXIS_Y;
                        break;
                }

                // Need to recompute the rotation matrix.
                float[] adjustedRotationMatrix = new float[9];
                SensorManager.remapCoordinateSystem(rotationMatrix, worldAxisForDeviceAxisX, worldAxisForDeviceAxisY, adjustedRotationMatrix);

                // Get the orientation of the device (azimuth, pitch, roll).
                SensorManager.getOrientation(adjustedRotationMatrix, angles);

                // angles[0] is azimuth in radians from -π to π, so the listener gets -180 to 180
                // degrees; -π/4 becomes -45.
                listener.onOrientationChanged((float) (180 * angles[0] / Math.PI));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Weight of each new reading in the filter; a smaller value smooths more but reacts more
     * slowly.
     */
    private static final float ALPHA = 0.15f;

    /**
     * Smooths in place: each element moves 15% of the way toward the input, so output 10 and input
     * 20 give 11.5. Only the shorter array's length is processed, and a null output returns the
     * input unchanged.
     */
    private static float[] lowPassFilter(float[] input, float[] output) {
        if (output == null) {
            return input;
        }

        for (int i = 0; i < Math.min(input.length, output.length); i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }

        return output;
    }

    /**
     * @param context  android context, needed for SensorManager
     * @param listener gets notified when Orientation changes
     */
    public OrientationTracker(Context context, OrientationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both sensors use the same listener at SENSOR_DELAY_UI.
     */
    public void start() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // use mag and acceleration to get pose
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Removes the listener from each sensor that start registered it with.
     */
    public void stop() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
    }

    /**
     * Called on every event that yields a rotation matrix.
     */
    public interface OrientationListener {

        /**
         * @param degrees azimuth in degrees
         */
        void onOrientationChanged(float degrees);
    }
}
