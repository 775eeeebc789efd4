/*
 * Checks two things in GeocacheLogTypeMetadata. First, the FOUND_IT log type resolves to the
 * FOUND_IT metadata. Second, isFoundType counts virtual finds and webcam photos as finds, but does
 * not count an attended log as one.
 */
package com.pridetix.geocaching.intro.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welviro.commons.log.GeocacheLogType;

import org.junit.Test;

public class GeocacheLogTypeMetadataTest {

    @Test
    public void logTypeMapsToItsFirstMetadataAndFindsAreCounted() {
        assertEquals(GeocacheLogTypeMetadata.FOUND_IT, GeocacheLogTypeMetadata.fromGeocacheLogType(GeocacheLogType.FOUND_IT));
        assertTrue(GeocacheLogTypeMetadata.isFoundType(GeocacheLogTypeMetadata.VIRTUAL_FOUND_IT));
        assertTrue(GeocacheLogTypeMetadata.isFoundType(GeocacheLogTypeMetadata.WEBCAM_PHOTO));
        assertFalse(GeocacheLogTypeMetadata.isFoundType(GeocacheLogTypeMetadata.ATTENDED));
    }
}
