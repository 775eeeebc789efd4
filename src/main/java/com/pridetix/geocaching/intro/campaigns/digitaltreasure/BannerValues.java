/*
 * Immutable value holding three ints labelled beginning text, number string and ending text, with
 * equality, hashing and text form all based on the three fields.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure;

public final class BannerValues {
    private final int beginningText;
    private final int numberString;
    private final int endingText;

    /**
     * Stores the arguments as given with no range check, so zero or negative values are accepted.
     */
    public BannerValues(int beginningText, int numberString, int endingText) {
        this.beginningText = beginningText;
        this.numberString = numberString;
        this.endingText = endingText;
    }

    public final int getBeginningText() {
        return beginningText;
    }

    public final int getEndingText() {
        return endingText;
    }

    public final int getNumberString() {
        return numberString;
    }

    /**
     * Two instances are equal only when all three ints match; any other type, including null,
     * gives false.
     */
    @java.lang.Override
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other)
            return true;
        if (!(other instanceof com.pridetix.geocaching.intro.campaigns.digitaltreasure.BannerValues))
            return false;
        com.pridetix.geocaching.intro.campaigns.digitaltreasure.BannerValues that = (com.pridetix.geocaching.intro.campaigns.digitaltreasure.BannerValues) other;
        if (this.beginningText != that.beginningText)
            return false;
        if (this.numberString != that.numberString)
            return false;
        if (this.endingText != that.endingText)
            return false;
        return true;
    }

    @java.lang.Override()
    public int hashCode() {
        // Uses the multiply-by-31 scheme: for (1, 2, 3) the result goes 1, then 33, then 1026.
        // Large values wrap on overflow, which changes only the spread of hashes.
        int result = java.lang.Integer.hashCode(beginningText);
        result = result * 31 + java.lang.Integer.hashCode(numberString);
        result = result * 31 + java.lang.Integer.hashCode(endingText);
        return result;
    }

    @java.lang.Override()
    public java.lang.String toString() {
        // Prints, for example, BannerValues(beginningText=1, numberString=2, endingText=3).
        return ((((("BannerValues(beginningText=" + beginningText) + ", numberString=") + numberString) + ", endingText=") + endingText) + ")";
    }
}
