/*
 * Plain data holders for one geotour and its nested locale, coordinate, sponsor and state parts,
 * with GeotourImage used for the logo and cover. Every field is public final with a null, zero or
 * false default and has no setter, so other values can only arrive through reflective writes such
 * as a JSON mapper's.
 */
package com.welviro.api.geotours.type;

public class Geotour {
    public final int geocacheCount;
    public final LocaleInfo localeInfo;
    public final int favoritePoints;
    public final SponsorInfo sponsorInfo = null;
    public final String metaDescription = null;
    public final PostedCoordinate postedCoordinate = null;
    public final State state = null;
    public final GeotourImage logoImage;
    public final String referenceCode = null;
    public final String urlName = null;
    public final GeotourImage coverImage;

    /**
     * Primitive finals are set here rather than at declaration. A declaration like int
     * geocacheCount = 0 would be a compile-time constant that readers inline, hiding any
     * reflectively written value.
     */
    public Geotour() {
        geocacheCount = 0;
        favoritePoints = 0;
        localeInfo = null;
        logoImage = null;
        coverImage = null;
    }

    public static class LocaleInfo {
        public final String description = null;
        public final String location = null;
        public final String name = null;
        public final String visitLinkText = null;

        LocaleInfo() {}
    }

    public static class PostedCoordinate {
        public final double latitude;
        public final double longitude;

        /**
         * The same constructor-assignment rule applies, so reads of these doubles see reflectively
         * written coordinates.
         */
        PostedCoordinate() {
            longitude = 0.0;
            latitude = 0.0;
        }
    }

    public static class SponsorInfo {
        public final String sponsorName = null;
        public final String sponsorUrl = null;

        SponsorInfo() {}
    }

    public static class State {
        public final boolean isActive;
        public final boolean isExpired;
        public final boolean isFeaturedListing;

        State() {
            isExpired = false;
            isActive = false;
            isFeaturedListing = false;
        }
    }
}
