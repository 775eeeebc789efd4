package com.welviro.ktor.geocaches;

/**
 * Container sizes a search can filter by, each with the id the server gives it.
 */
public enum CacheSize {
    NOT_CHOSEN(1),
    MICRO(2),
    SMALL(8),
    REGULAR(3),
    LARGE(4),
    VIRTUAL(5),
    OTHER(6);

    private final int code;

    CacheSize(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
