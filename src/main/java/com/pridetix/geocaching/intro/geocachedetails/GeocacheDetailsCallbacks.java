/*
 * Empty interface that declares no methods for implementers.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public interface GeocacheDetailsCallbacks {

}
