/*
 * Holds one trackable log entry. The log type, the geocache and the logging profile are fixed when
 * the object is built. Every other public field stays at its Java default until whoever reads the
 * log assigns it.
 */
package com.pridetix.geocaching.intro.types;

import java.util.Date;

@SuppressWarnings("unused")
public class TrackableLog {
    public final LogType logType;
    public final Geocache geocache;
    public final ProfileSummary loggedBy;
    public String trackingNumber;
    public Date date;
    public int imageCount;
    public String text;
    public boolean isArchived;
    public boolean isEncoded;
    public String code;
    public String referenceCode;
    public double latitude;
    public double longitude;

    /**
     * The raw int log type is wrapped in a LogType here, so callers pass only the id. The geocache
     * and profile references are stored as given, and may be null.
     */
    public TrackableLog(int logType, Geocache geocache, ProfileSummary loggedBy) {
        this.logType = new LogType(logType);
        this.geocache = geocache;
        this.loggedBy = loggedBy;
    }

    public static class Geocache {
        public final String gcCode;
        public final String name;

        public Geocache(String gcCode, String name) {
            this.gcCode = gcCode;
            this.name = name;
        }
    }

    public static class LogType {
        public final int id;

        public LogType(int id) {
            this.id = id;
        }
    }
}
