/*
 * Cache types, each bound to a fixed integer code that getCode returns.
 */
package com.welviro.ktor.geocaches;

public enum CacheType {
    /**
     * Codes are sparse, from 2 up to 7005 with gaps (MYSTERY is 8, EARTH_CACHE 137), so ordinal()
     * never equals a code.
     */
    TRADITIONAL(2),
    MULTI(3),
    VIRTUAL(4),
    LETTERBOX(5),
    EVENT(6),
    MYSTERY(8),
    PROJECT_APE(9),
    WEB_CAM(11),
    LOCATIONLESS(12),
    CITO(13),
    EARTH_CACHE(137),
    MEGA_EVENT(453),
    MAZE(1304),
    WHERE_I_GO(1858),
    CELEBRATION_EVENT(3653),
    HQ(3773),
    HQ_CELEBRATION(3774),
    BLOCKPARTY(4738),
    GIGA_EVENT(7005);

    private final int code;

    CacheType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
