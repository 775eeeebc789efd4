package com.pridetix.geocaching.intro.compass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SensorFusionTest {

    @Test
    public void headingsAreBlendedAcrossTheSouthWrap() {
        // 3.1 and -3.1 rad lie 0.08 rad apart across ±π; a plain average would point north (0).
        assertEquals(Math.PI, Math.abs(SensorFusionKt.combineAngles(3.1f, -3.1f, 0.5f)), 1e-3);
        // The gyro estimate keeps 98.5% of the weight, so one step moves about 0.0127 rad toward 1 rad.
        assertEquals(0.0127f, SensorFusionKt.combineAngles(0f, 1f, 0.985f), 2e-4);
    }
}
