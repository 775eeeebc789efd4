/*
 * Load states returned by GeocacheListPresenter.getListStatus; the values match LoadStatus, but
 * the two types are distinct.
 */
package com.pridetix.geocaching.intro.contract;

public enum ListLoadStatus {
    IDLE,
    LOADING,
    COMPLETE,
    ERROR
}
