/*
 * Pins three rules of a Waypoint made through its Builder: its type name, whether it stands for
 * the cache's coordinate, and its equality.
 */
package com.pridetix.geocaching.intro.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WaypointTest {

    @Test
    public void typeNameFollowsCreatorThenTypeId() {
        // With no guid, type 217 reads "User created". Once a guid is set, the same type reads
        // "Parking area", and type 5 with a guid has no name.
        assertEquals("User created", new Waypoint.Builder().setWptTypeId(217).build().getWptTypeName());
        assertEquals("Parking area", new Waypoint.Builder().setGuid("g").setWptTypeId(217).build().getWptTypeName());
        assertNull(new Waypoint.Builder().setGuid("g").setWptTypeId(5).build().getWptTypeName());
    }

    @Test
    public void cacheCoordinateByTypeOrCorrection() {
        // Type -1002 counts as a cache coordinate on its own. Type 5 counts only with the
        // corrected flag set, and type 217 does not count.
        assertFalse(new Waypoint.Builder().setWptTypeId(217).build().isCacheCoordinate());
        assertTrue(new Waypoint.Builder().setWptTypeId(-1002).build().isCacheCoordinate());
        assertTrue(new Waypoint.Builder().setWptTypeId(5).setCorrectedCoordinate(true).build().isCacheCoordinate());
    }

    @Test
    public void waypointsMatchByCodeBeforeId() {
        Waypoint a = new Waypoint.Builder().setCode("WP1").setId(1).build();
        Waypoint b = new Waypoint.Builder().setCode("WP1").setId(2).build();
        Waypoint c = new Waypoint.Builder().setId(2).build();
        // When both waypoints have the code WP1, the code decides and the ids 1 and 2 do not
        // matter. When c has no code, the ids decide: b and c share id 2, while a and c have ids 1
        // and 2.
        assertEquals(a, b);
        assertFalse(a.equals(c));
        assertEquals(b, c);
    }
}
