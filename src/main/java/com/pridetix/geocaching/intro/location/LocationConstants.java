/*
 * Declares an empty final class with no fields or methods.
 */
package com.pridetix.geocaching.intro.location;

public final class LocationConstants
{
}
