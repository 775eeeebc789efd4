package com.pridetix.geocaching.intro.util;

/**
 * This enum represents the different possible resolutions for Thumb images.
 */
public enum ThumbnailSize {
    /**
     * Each constant carries its resolution value: SMALL is 200, LARGE 400.
     */
    SMALL(200), LARGE(400);

    private final int size;
    ThumbnailSize(int size) {
        this.size = size;
    }

    public final int getSize() {
        return size;
    }

}
