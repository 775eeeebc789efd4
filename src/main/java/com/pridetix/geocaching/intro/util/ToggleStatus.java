/*
 * Reports two separate boolean states of a toggle: whether it is enabled and whether it is active.
 */
package com.pridetix.geocaching.intro.util;

public interface ToggleStatus {
	boolean isEnabled();
	boolean isActive();
}
