package com.pridetix.geocaching.intro.mvp;

/**
 * Error kinds of the search screens, one enum per screen.
 */
public interface SearchMvp {

    /**
     * Geocache search failures; ordinals follow this declaration order.
     */
    enum GeocacheSearchError {
        GENERAL,
        INVALID_CODE,
        ARCHIVED,
        PREMIUM_ONLY
    }

    /**
     * Only two failure kinds are defined, so nothing finer than INVALID_CODE is reported.
     */
    enum GeotourSearchError {
        GENERAL,
        INVALID_CODE
    }

    /**
     * Same two kinds as the geotour errors but a separate type, so the two never mix.
     */
    enum LocationSearchError {
        GENERAL,
        INVALID_CODE
    }

    /**
     * NOT_ACTIVATED applies to trackables only; the other search error types lack it.
     */
    enum TrackableSearchError {
        GENERAL,
        INVALID_CODE,
        NOT_ACTIVATED
    }
}
