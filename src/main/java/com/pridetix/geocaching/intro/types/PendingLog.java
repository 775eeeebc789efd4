/*
 * Holds one log queued for a geocache: its code, a GeocacheService postable log, and an optional
 * note, image URL and trackable code. Fields are set once in the constructor and read through
 * getters, while hasContent tells whether a note or image goes with the log.
 */
package com.pridetix.geocaching.intro.types;

import com.welviro.api.geocache.GeocacheService;

public final class PendingLog {

    private final String cacheCode;
    private final GeocacheService.PostableGeocacheLog log;
    private final String note;
    private final String imageUrl;
    private final String trackableCode;

    /**
     * Arguments are stored unchecked, so any of them may be null.
     */
    public PendingLog(String cacheCode, GeocacheService.PostableGeocacheLog postableGeocacheLog,
            String note, String imageUrl, String trackableCode) {
        this.cacheCode = cacheCode;
        this.log = postableGeocacheLog;
        this.note = note;
        this.imageUrl = imageUrl;
        this.trackableCode = trackableCode;
    }

    public final String getCacheCode() {
        return cacheCode;
    }

    public final GeocacheService.PostableGeocacheLog getLog() {
        return log;
    }

    public final String getNote() {
        return note;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getTrackableCode() {
        return trackableCode;
    }

    // True when there is a non-empty note or an image.
    public final boolean hasContent() {
        // An image URL counts even when it is an empty string, unlike the note, so an empty note
        // with a null image gives false.
        return ((note != null && note.length() != 0)) || (imageUrl != null);
    }
}
