package com.pridetix.geocaching.intro.util;

/**
 * Two boolean state queries that implementers must answer: whether the unmetered (Wi-Fi) network
 * is up, and whether any network is up.
 */
public interface NetworkMonitor
{
    boolean isUnmetered();
    boolean isConnected();
}
