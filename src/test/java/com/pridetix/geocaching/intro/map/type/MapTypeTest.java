/*
 * Checks that MapType's companion fromId turns stored ids 2 and 5 into satellite and trails, and
 * an unknown id into hybrid.
 */
package com.pridetix.geocaching.intro.map.type;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MapTypeTest {

    @Test
    public void storedIdSelectsTheMapTypeAndUnknownIdsFallBackToHybrid() {
        assertEquals(MapType.SATELLITE, MapType.Companion.fromId(2));
        assertEquals(MapType.TRAILS, MapType.Companion.fromId(5));
        assertEquals(MapType.HYBRID, MapType.Companion.fromId(99));
    }
}
