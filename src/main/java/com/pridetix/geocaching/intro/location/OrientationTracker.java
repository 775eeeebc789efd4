/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and reports it
 * to one OrientationListener. startListening registers a single SensorEventListener for both
 * sensors, and stopListening unregisters it. Each event smooths its reading into the gravity or
 * geomagnetic array, which persist between events. The latest values of both are then combined
 * into a rotation matrix, remapped for the current screen rotation and reduced to an azimuth.
 * Nothing is reported until startListening has been called, and reports continue until
 * stopListening.
 */
package com.pridetix.geocaching.intro.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

/**
 * quick class that tracks the orientation of a given device using the accelerometer and magnetometer.
 */
public class OrientationTracker {

    public interface OrientationListener {
        void onHeadingChanged(float heading);
    }

    private final Context appContext;
    private final OrientationListener listener;
    /**
     * Both filtered arrays start at zero, so early values ramp up from zero: a first reading of
     * 9.8 becomes 1.47.
     */
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    private float[] orientationAngles = new float[3];
    private float[] rotationMatrix = new float[9];

    public OrientationTracker(Context context, OrientationListener listener) {
        appContext = context;
        this.listener = listener;
    }

    /**
     * Exponential smoothing in place: each call moves output 15% of the way toward input and
     * returns the same output array. For example, output 0 and input 10 give 1.5, then 2.775 on
     * the next call. Only the first min(lengths) entries change, and a null output returns input
     * unfiltered.
     */
    private static float[] lowPassFilter(float[] input, float[] output) {
        if (output == null) {
            return input;
        }

        final float ALPHA = .15f;

        for (int i = 0; i < Math.min(input.length, output.length); i++) {
            output[i] += ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Every event from either sensor tries to build a matrix from the most recent filtered values
     * of both, so a heading can be reported after a single sensor update.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            //LowPassFilter used to smooth out values
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // A copy is passed so that the null-output branch of lowPassFilter never
                    // stores the event's own values array in the field.
                    gravity = lowPassFilter(event.values.clone(), gravity);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagnetic = lowPassFilter(event.values.clone(), geomagnetic);
                    break;
            }

            // Rotation matrix based on current readings from accelerometer and magnetometer.
            if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {

                // Express the updated rotation matrix as three orientation angles.
                //but first re-map coordinate system based on displayrotation
                int xAxis = SensorManager.AXIS_X;
                // With no match in the switch below (Surface.ROTATION_0), the axes stay X and Y
                // and the matrix is left as the device reports it.
                int yAxis = SensorManager.AXIS_Y;

                // The rotation is read again on each usable event, so a screen rotation takes
                // effect without restarting the tracker.
                final int displayRotation = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getRotation();

                switch (displayRotation) {
                    case Surface.ROTATION_90:
                        xAxis = SensorManager.AXIS_Y;
                        yAxis = SensorManager.AXIS_MINUS_X;
                        break;

                    case Surface.ROTATION_180:
                        xAxis = SensorManager.AXIS_MINUS_X;
                        yAxis = SensorManager.AXIS_MINUS_Y;
                        break;
                    case Surface.ROTATION_270:
                        xAxis = SensorManager.AXIS_MINUS_Y;
                        yAxis = SensorManager.AXIS_X;
                        break;
                }

                // The remapped result goes into a new array rather than back into rotationMatrix,
                // which keeps the input matrix separate from the output.
                float[] adjustedMatrix = new float[9];

                SensorManager.remapCoordinateSystem(rotationMatrix, xAxis, yAxis, adjustedMatrix);

                // Index 0 of the result is the azimuth in radians, from -π to π, so the reported
                // heading runs from -180 to 180 degrees; π/2 becomes 90.
                SensorManager.getOrientation(adjustedMatrix,
                        orientationAngles);

                // Report the azimuth converted from radians to degrees
                listener.onHeadingChanged((float) (orientationAngles[0] * 180 / Math.PI));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * The same listener instance is registered for both sensors, and onSensorChanged tells them
     * apart by sensor type.
     */
    public void startListening() {
        SensorManager sensorService = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor magnetometer = sensorService.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorService.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_UI);
        Sensor accelerometer = sensorService.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorService.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void stopListening() {
        SensorManager sensorService = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        sensorService.unregisterListener(sensorListener, sensorService.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        sensorService.unregisterListener(sensorListener, sensorService.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
    }
}
