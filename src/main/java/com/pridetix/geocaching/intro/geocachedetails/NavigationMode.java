/*
 * Two plain constants, NAVIGATE and COMPASS, with no fields or methods.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public enum  NavigationMode {
  NAVIGATE,
  COMPASS,
}
