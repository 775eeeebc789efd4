package com.pridetix.geocaching.intro.analytics.apptentive;

/**
 * Whether a custom data entry belongs to the person or to the device.
 */
public enum ApptentiveDataType {
    PERSON,
    DEVICE
}
