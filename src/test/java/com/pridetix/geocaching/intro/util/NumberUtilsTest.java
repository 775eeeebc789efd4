/*
 * Calls top-level Kotlin functions from Java through NumberUtilsKt.
 * computeFavoriteCountToDisplay(50, 5, 60) gives 5, and (50, 5, 52) gives 2. 777 counts as
 * repeating digits while 666 does not; 1234 counts as consecutive from one, and 100 ends with
 * zero.
 */
package com.pridetix.geocaching.intro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberUtilsTest {

    @Test
    public void favoriteCountIsThePercentageOfCachesInView() {
        assertEquals(5, NumberUtilsKt.computeFavoriteCountToDisplay(50, 5, 60));
        assertEquals(2, NumberUtilsKt.computeFavoriteCountToDisplay(50, 5, 52));
        assertEquals(7, NumberUtilsKt.computeFavoriteCountToDisplay(7, 5, 60));
    }

    @Test
    public void milestoneNumbers() {
        assertTrue(NumberUtilsKt.isRepeatingDigits(777));
        assertFalse(NumberUtilsKt.isRepeatingDigits(666));
        assertTrue(NumberUtilsKt.isConsecutiveFromOne(1234));
        assertTrue(NumberUtilsKt.endsWithZero(100));
    }
}
