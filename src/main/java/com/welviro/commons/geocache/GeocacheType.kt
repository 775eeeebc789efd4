/*
 * Enumerates geocache kinds, each tied to a fixed numeric id, and maps an id back to its kind.
 */
package com.welviro.commons.geocache

import java.util.EnumSet

enum class GeocacheType (val typeId: Int) {
    TRADITIONAL(2),
    MULTI(3),
    MYSTERY(8),
    EARTHCACHE(137),
    LETTERBOX_HYBRID(5),
    EVENT(6),
    WEBCAM(11),
    WHEREIGO(1858),
    VIRTUAL(4),
    PROJECT_APE(9),
    LOCATIONLESS(12),
    CITO(13),
    MEGA_EVENT(453),
    GPS_ADVENTURES(1304),
    CELEBRATION_EVENT(3653),
    HQ(3773),
    HQ_CELEBRATION(3774),
    BLOCK_PARTY(4738),
    GIGA_EVENT(7005)
    ;

    companion object {
        /**
         * Builds a fresh EnumSet on every call and scans it; first throws NoSuchElementException
         * when no constant has the id.
         */
        fun fromId(id: Int) = EnumSet.allOf(GeocacheType::class.java).first { it.typeId == id }
    }
}
