/*
 * Memberless marker type for details dialog events, implemented by DismissDialog.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public interface GeocacheDetailsDialogEvent {
}
