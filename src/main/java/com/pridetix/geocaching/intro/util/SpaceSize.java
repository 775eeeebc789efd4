/*
 * Twelve named spacing sizes; the order of declaration sets each ordinal.
 */
package com.pridetix.geocaching.intro.util;

public enum SpaceSize {
    miniscule,
    tiny,
    small,
    medium,
    marge,
    large,
    huge,
    grande,
    giant,
    ginormous,
    enormous,
    preferencePadding
}
