/*
 * Seven constants naming where a trackable currently is, including UNKNOWN.
 */
package com.pridetix.geocaching.intro.types;

public enum TrackableLocation {
	MY_COLLECTION,
	MY_INVENTORY,
	OTHER_COLLECTION,
	OTHER_INVENTORY,
	GEOCACHE,
	MISSING,
	UNKNOWN
}
