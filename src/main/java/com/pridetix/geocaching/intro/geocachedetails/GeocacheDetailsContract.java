/*
 * Declares an empty interface with no members or constants.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public interface GeocacheDetailsContract {}
