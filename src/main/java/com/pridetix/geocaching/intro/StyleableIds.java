/*
 * Public constant int arrays of resource attribute ids, one array per kind of view, with no
 * behavior around them. Within every array the values run in ascending order.
 */
package com.pridetix.geocaching.intro;

public final class StyleableIds {

    /**
     * Private and empty, so no other class can create an instance; only the static arrays are
     * meant to be read.
     */
    private StyleableIds() {
    }

    public static final int[] ANDROID_ATTRS = {
            16842804,
            16842930,
            16843121,
            16843161,
    };

    /**
     * The largest group, with 26 entries. Positions are fixed by declaration order, so adding or
     * removing an entry shifts every later index.
     */
    public static final int[] MAP_VIEW_ATTRS = {
            2130968845,
            2130968846,
            2130968853,
            2130968854,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130968860,
            2130968861,
            2130968862,
            2130968864,
            2130968874,
            2130968875,
            2130968879,
            2130968880,
            2130968881,
            2130968883,
            2130968891,
            2130968894,
            2130968895,
            2130968902,
            2130968903,
            2130968908,
            2130968923,
            2130968924,
    };

    public static final int[] CHIP_ATTRS = {
            2130968979,
            2130969235,
            2130970118,
    };


    public static final int[] BADGE_ATTRS = {
            2130968993,
    };

    public static final int[] PROGRESS_ATTRS = {
            2130968705,
            2130968987,
            2130969247,
    };

    public static final int[] SPINNER_ATTRS = {
            2130969436,
    };


    public static final int[] TOOLBAR_ATTRS = {
            2130969780,
            2130969783,
            2130969807,
            2130969904,
            2130969959,
    };

    public static final int[] TAB_ATTRS = {
            2130969416,
            2130969815,
            2130969816,
            2130970090
    };

    public static final int[] CARD_ATTRS = {
            2130969956,
            2130969957,
    };

    public static final int[] RATING_ATTRS = {
            2130970082,
            2130970083,
    };
}
