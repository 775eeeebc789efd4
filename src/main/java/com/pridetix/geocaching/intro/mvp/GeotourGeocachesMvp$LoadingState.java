/*
 * Four loading states for a geotour's geocache list: idle, loading, complete and error.
 */
package com.pridetix.geocaching.intro.mvp;

public enum GeotourGeocachesMvp$LoadingState {

    IDLE,

    LOADING,

    COMPLETE,

    ERROR
}
