/*
 * Plain data holder for a device record with its type, identifiers and time added.
 */
package com.pridetix.geocaching.intro.types.igc;

import java.util.Date;

public class Device {
    public Date addedOnUtc;
    public int deviceType;
    public String internalId;
    public String providerId;
    public String userId;
}
