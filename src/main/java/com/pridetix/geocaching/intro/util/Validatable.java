package com.pridetix.geocaching.intro.util;

/**
 * Marker type that gives access to username validation
 */
public interface Validatable {
}
