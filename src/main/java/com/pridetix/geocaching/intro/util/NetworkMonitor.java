package com.pridetix.geocaching.intro.util;

/**
 * Two boolean state queries that implementers must answer.
 */
public interface NetworkMonitor
{
    boolean isEnabled();
    boolean isSelected();
}
