/*
 * Five loading states for geocache logs; the sibling enums stop at ERROR and have no OFFLINE.
 */
package com.pridetix.geocaching.intro.mvp;

public enum GeocacheLogsMvp$LoadingState {

    IDLE,

    LOADING,

    COMPLETE,

    ERROR,

    OFFLINE
}
