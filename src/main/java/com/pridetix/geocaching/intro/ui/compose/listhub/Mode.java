/*
 * A two-value switch between FULL and NO_DOWNLOAD_INFO, with no fields.
 */
package com.pridetix.geocaching.intro.ui.compose.listhub;

public enum Mode {
    FULL,
    NO_DOWNLOAD_INFO
}
