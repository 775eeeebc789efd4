/*
 * Two-state progress marker: either still in progress or complete.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

public enum CompletionStatus {
   IN_PROGRESS,
   COMPLETE
}
