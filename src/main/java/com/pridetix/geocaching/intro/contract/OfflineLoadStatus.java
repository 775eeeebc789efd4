/*
 * Log load states emitted by GeocacheLogsPresenter.getLoadStatus; OFFLINE is a fifth value beyond
 * the four in LoadStatus.
 */
package com.pridetix.geocaching.intro.contract;

public enum OfflineLoadStatus {
    IDLE,
    LOADING,
    COMPLETE,
    ERROR,
    OFFLINE
}
