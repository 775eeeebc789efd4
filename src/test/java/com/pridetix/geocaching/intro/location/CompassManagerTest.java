/*
 * Checks how the compass turns sensor readings into a heading. One test gives CompassManager fake
 * accelerometer and magnetic-field sensors and collects each heading it reports through its
 * callback. It checks that a heading is reported only while the compass is started and once both
 * sensors have reported. The other test checks TrueNorthHelper's correction from magnetic to true
 * north.
 */
package com.pridetix.geocaching.intro.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompassManagerTest {

    @Test
    public void headingFollowsMagneticNorthWhileStarted() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors are registered with the shadow SensorManager before the CompassManager is
        // built, so that start() finds both of them.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        List<Float> headings = new ArrayList<>();
        CompassManager compass = new CompassManager(context, headings::add);

        compass.start();
        // Phone lying flat; the field points to the phone's right side, so its top faces west.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{30f, 0f, -40f}).build());
        compass.stop();
        // A field turned a quarter turn would give a different heading, so any heading it produced
        // would show up as a second entry.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{0f, 30f, -40f}).build());

        // Nothing before both sensors have reported, and nothing after stop().
        assertEquals(1, headings.size());
        // -90° means west; the half-degree tolerance absorbs float rounding.
        assertEquals(-90f, headings.get(0), 0.5f);
    }

    @Test
    public void trueNorthAddsDeclinationAndWrapsIntoHalfCircle() {
        // With no location, the heading comes back exactly as given.
        assertEquals(170f, TrueNorthHelper.adjustToTrueNorth(170f, null), 0f);
        Location seattle = new Location("test");
        seattle.setLatitude(47.6);
        seattle.setLongitude(-122.3);
        // Seattle's declination is about 15 degrees east, so 170 passes 180 and wraps below -170.
        float adjusted = TrueNorthHelper.adjustToTrueNorth(170f, seattle);
        // 170 + 15 = 185, which wraps to 185 - 360 = -175; the 3° tolerance allows for the
        // declination model being only approximately 15° here.
        assertEquals(-175f, adjusted, 3f);
    }
}
