/*
 * The three states a treasure can be in; the diff compares these with ==.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

public enum TreasureStatus {
    LOCKED,
    IN_PROGRESS,
    COMPLETE
}
