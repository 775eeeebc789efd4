/*
 * An immutable pair of a Date and a String label, set once through a constructor and read through
 * getters.
 */
package com.apptimize;

import java.util.Date;

public class TimestampedValue {
    private final Date timestamp;
    private final String label;

    private TimestampedValue(Date date, String str) {
        this.timestamp = date;
        this.label = str;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * The FlagFileReader argument is not kept; only the date and label are stored.
     */
    TimestampedValue(Date date, String str, FlagFileReader flagFileReader) {
        this(date, str);
    }
}
