/*
 * Applies the local side effects of posting a geocache log, then announces it. The log type id
 * picks the branch. Found-style types raise the user's find count and the review counter and
 * update the stored geocache. Will-attend and did-not-find only update the stored geocache, and
 * any other type touches neither. An undo then takes back a point and deletes the stored geocache,
 * and a LogGeocacheArgs for the cache is always passed to bus.a last.
 */
package com.pridetix.geocaching.intro.util;

import com.welviro.api.type.GeocacheListItem;
import com.pridetix.geocaching.intro.activities.LogGeocacheActivity;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata;

import kotlin.jvm.internal.Intrinsics;

public final class GeocacheLogUtilsKt {
    public static final void logGeocache(
            GeocacheListItem geocache,
            GeocacheLogTypeMetadata metadata,
            boolean undo,
            UserProfile user,
            UserPreferences prefs,
            GeocacheDatabase db,
            g.f.a.b bus) {

        Intrinsics.checkParameterIsNotNull(geocache, "geocache");
        Intrinsics.checkParameterIsNotNull(metadata, "metadata");
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(prefs, "prefs");
        Intrinsics.checkParameterIsNotNull(db, "db");
        Intrinsics.checkParameterIsNotNull(bus, "bus");

        // Types are matched by id, not by metadata identity, so any metadata whose type shares one
        // of these ids takes the same branch.
        int logTypeId = metadata.type.getId();
        if (logTypeId == GeocacheLogTypeMetadata.FOUND_IT.type.getId() ||
                logTypeId == GeocacheLogTypeMetadata.ATTENDED.type.getId() ||
                logTypeId == GeocacheLogTypeMetadata.WEBCAM_PHOTO.type.getId()) {

            // update user found count
            user.setFindCount(user.getFindCount() + 1);
            prefs.incrementReviewFindCount();
            user.markRefreshed();

            // update stored geocache with the log type
            db.updateGeocache(geocache.getReferenceCode(), metadata.type);
        } else if (logTypeId == GeocacheLogTypeMetadata.WILL_ATTEND.type.getId() ||
                logTypeId == GeocacheLogTypeMetadata.DID_NOT_FIND.type.getId()) {

            // update stored geocache with the log type
            db.updateGeocache(geocache.getReferenceCode(), metadata.type);
        }

        // Runs after the branch above, so for an undone found log the geocache is first updated
        // and then removed.
        if (undo) {
            user.setPointsAvailable(user.getPointsAvailable() - 1);
            db.removeGeocache(geocache.getReferenceCode());
        }

        bus.a(new LogGeocacheActivity.LogGeocacheArgs(geocache.getReferenceCode()));
    }
}
