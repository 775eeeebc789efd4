/*
 * Load states emitted by GeotourListPresenter.getListStatus; the values match ListLoadStatus, but
 * the two types cannot be swapped.
 */
package com.pridetix.geocaching.intro.contract;

public enum LoadStatus {
    IDLE,
    LOADING,
    COMPLETE,
    ERROR
}
