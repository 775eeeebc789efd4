package com.pridetix.geocaching.intro.types;

/**
 * A trackable's place as seen by the current user, split by whether the user owns it
 * (see TrackableUtil.resolveStatus).
 */
public enum Status {
    OWNED_MY_COLLECTION, NOT_OWNED_MY_COLLECTION,
    OWNED_MY_INVENTORY, NOT_OWNED_MY_INVENTORY,
    OWNED_OTHER_COLLECTION, NOT_OWNED_OTHER_COLLECTION,
    OWNED_OTHER_INVENTORY, NOT_OWNED_OTHER_INVENTORY,
    OWNED_GEOCACHE, NOT_OWNED_GEOCACHE,
    OWNED_MISSING, NOT_OWNED_MISSING,
    OWNED_UNKNOWN, NOT_OWNED_UNKNOWN
}
