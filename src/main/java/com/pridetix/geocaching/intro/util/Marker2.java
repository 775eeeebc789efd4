/*
 * Declares an empty interface with no members or behaviour.
 */
package com.pridetix.geocaching.intro.util;

public interface Marker2 {
}
