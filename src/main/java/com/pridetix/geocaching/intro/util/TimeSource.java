/*
 * An empty interface with no methods, implemented by EmailPattern.
 */
package com.pridetix.geocaching.intro.util;

public interface TimeSource
{
}
