package com.pridetix.geocaching.intro.types;

import java.util.Arrays;
import java.util.List;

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
    OWNED_UNKNOWN, NOT_OWNED_UNKNOWN;

    /**
     * The log types a user can post for a trackable in this status, in the order the log choice
     * screen offers them (at most four cards). Marking missing and moving between inventory and
     * collection are offered only where they apply.
     */
    public List<TrackableLogType> getLogTypes() {
        switch (this) {
            case OWNED_MY_INVENTORY:
            case NOT_OWNED_MY_INVENTORY:
                return Arrays.asList(TrackableLogType.DROP, TrackableLogType.VISIT,
                        TrackableLogType.MOVE_TO_COLLECTION, TrackableLogType.WRITE_NOTE);
            case OWNED_MY_COLLECTION:
            case NOT_OWNED_MY_COLLECTION:
                return Arrays.asList(TrackableLogType.MOVE_TO_INVENTORY, TrackableLogType.WRITE_NOTE);
            case OWNED_OTHER_INVENTORY:
            case NOT_OWNED_OTHER_INVENTORY:
                return Arrays.asList(TrackableLogType.GRAB_USER, TrackableLogType.DISCOVER,
                        TrackableLogType.WRITE_NOTE);
            case OWNED_OTHER_COLLECTION:
            case NOT_OWNED_OTHER_COLLECTION:
                return Arrays.asList(TrackableLogType.DISCOVER, TrackableLogType.WRITE_NOTE);
            case OWNED_GEOCACHE:
                return Arrays.asList(TrackableLogType.RETRIEVE, TrackableLogType.DISCOVER,
                        TrackableLogType.MARK_MISSING, TrackableLogType.WRITE_NOTE);
            case NOT_OWNED_GEOCACHE:
                return Arrays.asList(TrackableLogType.RETRIEVE, TrackableLogType.DISCOVER,
                        TrackableLogType.WRITE_NOTE);
            default:
                // Missing or unknown: it can be grabbed from wherever it turned up.
                return Arrays.asList(TrackableLogType.GRAB, TrackableLogType.DISCOVER,
                        TrackableLogType.WRITE_NOTE);
        }
    }
}
