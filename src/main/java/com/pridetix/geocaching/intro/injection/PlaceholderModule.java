/*
 * Declares an empty final class with no members or behaviour.
 */
package com.pridetix.geocaching.intro.injection;

public final class PlaceholderModule {}
