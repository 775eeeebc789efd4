/*
 * Six plain constants naming click targets; they carry no fields or methods.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public enum TrackedClickTarget {
  SUMMARY_TRAY_START,
  NAVIGATE_BUTTON,
  LOCATION_PROMPT_OK,
  GEOCACHE_TYPE_PROMPT_OK,
  PARTIAL_DATA_WARNING_OK,
  AR_DEEPLINK,
}
