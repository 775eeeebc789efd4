/*
 * Declaration order fixes the ordinals: IDLE is 0 and COMPLETE is 3.
 */
package com.pridetix.geocaching.intro.listhub;

public enum ListLoadingState {
    IDLE,
    LOADING,
    ERROR,
    COMPLETE;
}
