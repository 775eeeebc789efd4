/*
 * Contract for types that expose one long timestamp value.
 */
package com.pridetix.geocaching.intro.database.push;

public interface Timestamped {

    long getTimestamp();
}
