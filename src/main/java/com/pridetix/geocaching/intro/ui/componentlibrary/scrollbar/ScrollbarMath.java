package com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar;

public final class ScrollbarMath {

    /**
     * Converts the scrollbar state values into a fraction representing the
     * amount of content that's visible within the scrollable area
     */
    public static final float visibleFraction(int viewportSize, int offset, int start, int end) {
        // A zero viewport returns 0 instead of dividing by zero.
        if (viewportSize == 0) return 0.0f;

        int endIndex = offset + viewportSize;

        int offsetDiff;
        int endDiff;

        if (offset > start) {
            offsetDiff = 0;
        } else {
            offsetDiff = Math.abs(Math.abs(start) - Math.abs(offset));
        }

        if (endIndex >= end) {
            endDiff = Math.abs(Math.abs(endIndex) - Math.abs(end));
        } else {
            endDiff = 0;
        }

        // Example: viewport 100, offset 10, start 0, end 105 gives endDiff 5 and result 0.95.
        return ((float) viewportSize - offsetDiff - endDiff) / viewportSize;
    }
}
