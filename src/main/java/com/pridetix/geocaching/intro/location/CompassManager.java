/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and pushes it to
 * a HeadingListener. start registers one shared listener for both sensors, and stop unregisters
 * it. Each sensor event smooths the new reading into the stored values with a low-pass filter,
 * then builds a rotation matrix from both stored readings. The matrix is remapped for the current
 * screen rotation before the azimuth is taken from it. The filter state lives in this object and
 * carries over between events.
 */
package com.pridetix.geocaching.intro.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

public class CompassManager {

    private final Context context;
    /**
     * Starts at zeros, so the filtered values climb toward the real readings over several events
     * instead of jumping to the first one.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];
    private final float[] orientationAngles = new float[3];
    private final float[] rotationMatrix = new float[9];
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events from any other sensor type change neither array, but they still lead to a
            // heading being recomputed.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = CompassManager.lowPass(event.values.clone(), accelerometerValues);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magnetometerValues = CompassManager.lowPass(event.values.clone(), magnetometerValues);
                    break;
            }
            // getRotationMatrix returns false when the two readings cannot give a matrix; in that
            // case the listener gets no heading for this event.
            if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues)) {
                int axisX;
                int axisY;
                // Read on every event, so turning the device is reflected at once in the axis
                // remapping below.
                int rotation =  ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                // Remap the axes so the heading follows the current screen rotation
                switch (rotation) {
                    case Surface.ROTATION_0:
                    default:
                        axisX = SensorManager.AXIS_X;
                        axisY = SensorManager.AXIS_Y;
                        break;
                    case Surface.ROTATION_90:
                        axisX = SensorManager.AXIS_Y;
                        axisY = SensorManager.AXIS_MINUS_X;
                        break;
                    case Surface.ROTATION_180:
                        axisX = SensorManager.AXIS_MINUS_X;
                        axisY = SensorManager.AXIS_MINUS_Y;
                        break;
                    case Surface.ROTATION_270:
                        axisX = SensorManager.AXIS_MINUS_Y;
                        axisY = SensorManager.AXIS_X;
                        break;
                }
                // A new array is created for each event, while rotationMatrix and
                // orientationAngles are reused.
                float[] remappedMatrix = new float[9];
                SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, remappedMatrix);

                SensorManager.getOrientation(remappedMatrix, orientationAngles);
                // The azimuth comes in radians from -π to π and becomes degrees. For example, π/2
                // gives 90 and -π/2 gives -90, so headings range from -180 to 180.
                final float degrees = (float) (orientationAngles[0] * 180 / Math.PI);
                headingListener.onHeadingChanged(degrees);
            }
        }
    };

    private final HeadingListener headingListener;

    public CompassManager(Context context, HeadingListener headingListener) {
        this.context = context;
        this.headingListener = headingListener;
    }

    /**
     * Exponential smoothing: each call moves the stored value 15% of the way toward the new
     * reading. For example, from 0 with input 10 the result is 1.5, then 1.5 + 0.15 × 8.5 = 2.775.
     * A null output returns the input unchanged.
     */
    private static float[] lowPass(float[] input, float[] output) {
        float alpha = 0.15F;
        if (output == null) {
            return input;
        }

        // Only the shorter array's length is walked, so arrays of different lengths do not
        // overrun.
        for (int i = 0; i < Math.min(input.length, output.length); i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Both sensors go to the same listener at the UI delivery rate. Call stop to undo this.
     */
    public void start() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        Sensor sensorMagnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(sensorListener, sensorMagnetic, SensorManager.SENSOR_DELAY_UI);

        Sensor sensorAcceleration = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensorAcceleration, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Removes the listener from the same two default sensors that start registered it with.
     */
    public void stop() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
    }

    public interface HeadingListener {
        void onHeadingChanged(float heading);
    }
}
