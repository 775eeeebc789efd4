/*
 * Holds static helpers for geocache data. One check returns true for caches that fall outside a
 * user's unlock settings. Two lookups give the difficulty and terrain caps for a cache type,
 * falling back to 2.0. Another helper converts a LegacyGeocache into the API Geocache type, and
 * two more build a paged fetch whose pages are flattened into one list. The LegacyGeocache
 * overload of isVisible wraps the cache in a GeocacheStub and defers to the stub overload, so both
 * overloads apply one rule set.
 */
package com.pridetix.geocaching.intro.util;

import android.content.Context;

import com.welviro.api.geocache.UnlockSetting;
import com.welviro.api.type.Geocache;
import com.welviro.api.type.GeocacheListItem;
import com.welviro.api.type.PagedResponse;
import com.pridetix.geocaching.intro.fetch.FetchExceptions;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import geocache.type.GeocacheType;

import java.util.ArrayList;
import java.util.List;

public class GeocacheUtils {


    public static final Double DEFAULT_DIFFICULTY_MAX = 2.0;
    /**
     * Shares the 2.0 value of the difficulty default, so both caps fall back to the same number.
     */
    public static final Double DEFAULT_TERRAIN_MAX = DEFAULT_DIFFICULTY_MAX;

    /**
     * Checks run from user-based exclusions to cache-based ones, and the first matching exclusion
     * returns false. For a non-null gc, profile and unlockSettings are dereferenced, so they must
     * be non-null. Example: a non-premium user views a non-premium cache with difficulty 1.5 and
     * terrain 3.0, and the only setting for its type allows difficulty 1–2 and terrain 1–2.
     * Difficulty matches but terrain does not, so the loop finds nothing, the list is not empty,
     * and the result is true.
     */
    public static boolean isVisible(UserProfile profile, List<UnlockSetting> unlockSettings, GeocacheStub gc) {

        // an unknown geocache yields true
        if(gc == null) {
            return true;
        }

        // premium users, finders and owners yield false
        if (profile.isPremium() || gc.getFoundDate() != null || gc.owner.publicGuid.equals(profile.getPublicGuid())) {
            return false;
        }

        // geotour and event-type geocaches yield false
        if (gc.geoTourInfo != null && gc.geoTourInfo.getReferenceCode() != null || LegacyGeocache.GeocacheType.isEventType(gc.type)) {
            return false;
        }

        // headquarters and locationless geocaches yield false
        if (gc.type == LegacyGeocache.GeocacheType.HEADQUARTERS
                || gc.type == LegacyGeocache.GeocacheType.LOCATIONLESS) {
            return false;
        }

        // Premium caches skip the unlock checks entirely and fall through to true.
        if (!gc.premium) {
            // a non-premium geocache covered by an unlock setting yields false
            for (UnlockSetting u: unlockSettings) {
                // make sure type matches
                // make sure difficulty is in range
                // make sure terrain is in range
                if( (u.getType() == gc.type.id) &&
                        ((gc.difficulty >= u.getDifficulty().getMin()) && (gc.difficulty <= u.getDifficulty().getMax())) &&
                        ((gc.terrain >= u.getTerrain().getMin()) && (gc.terrain <= u.getTerrain().getMax())) ) {
                    return false;
                }
            }
            // no unlock settings known yet
            if(unlockSettings.isEmpty()) {
                return false;
            }
        }

        // premium geocaches and non-premium ones outside the unlock settings
        return true;
    }

    /**
     * The first setting whose type id matches wins because of the break, and later duplicates for
     * the same type are ignored. Example: settings for types 2 and 3 with difficulty max 3.0 and
     * 4.0, queried for type 3, give 4.0. Querying a type with no setting, or passing an empty
     * list, gives 2.0.
     */
    public static Double findDifficultyMax(List<UnlockSetting> unlockSettings, GeocacheType type) {
        Double maxDifficulty = DEFAULT_DIFFICULTY_MAX;
        for (UnlockSetting u: unlockSettings) {
            if(u.getType() == type.getId()) {
                maxDifficulty = u.getDifficulty().getMax();
                break;
            }
        }
        return maxDifficulty;
    }

    /**
     * Same lookup as findDifficultyMax, but it reads the terrain range of the first matching
     * setting and defaults to 2.0.
     */
    public static Double findTerrainMax(List<UnlockSetting> unlockSettings, GeocacheType type) {
        Double maxTerrain = DEFAULT_TERRAIN_MAX;
        for (UnlockSetting u: unlockSettings) {
            if(u.getType() == type.getId()) {
                maxTerrain = u.getTerrain().getMax();
                break;
            }
        }
        return maxTerrain;
    }

    public static boolean isVisible(UserProfile profile, List<UnlockSetting> unlockSettings, LegacyGeocache gc) {

        // Returns true for null without building a stub, matching the result the stub overload
        // gives for null.
        if(gc == null)
        {
            return true;
        }

        return isVisible(profile, unlockSettings, new GeocacheStub(gc));
    }

    public static float toAlpha(boolean available){
        // Full opacity when available, half opacity otherwise.
        return available ? 1.0f : 0.5f;
    }

    public static Geocache toGeocache(LegacyGeocache gc){
        // The attributes are copied into a new ArrayList, so the result does not share the legacy
        // list. Several fields have no legacy source and are filled with fixed values: the fourth
        // argument, the last two CallerSpecific values and the final argument are null, the
        // owner's second field is an empty string, and the last State flag is false.
        return new Geocache(gc.shortDescription,
                gc.longDescription,
                gc.encodedHints,
                null, new ArrayList<>(gc.attributes),
                gc.code,
                gc.name,
                gc.difficulty,
                gc.terrain,
                gc.favoritePoints,
                gc.trackableCount,
                gc.utcPlaceDate,
                gc.placedBy,
                new GeocacheListItem.Type(gc.getGeocacheType().id),
                new GeocacheListItem.ContainerType(gc.containerType.containerTypeId),
                new GeocacheListItem.CallerSpecific(gc.foundDate,
                        gc.hasBeenFavoritedByUser,
                        gc.dnfDate,
                        gc.willAttendDate,
                        null,
                        null),
                new GeocacheListItem.State(gc.archived, gc.isPremium, gc.isPublished, gc.available, gc.isLocked, false),
                new GeocacheListItem.Coordinates(gc.latitude, gc.longitude),
                new GeocacheListItem.Owner(gc.owner.publicGuid, "", gc.owner.username, gc.owner.avatarUrl ),
                gc.geoTourInfo,
                null
                );
    }

    /**
     * Rounded-up division: 95 results with pageSize 20 gives 5, and a pageSize of 0 throws
     * ArithmeticException. The callback throws NoConnectionException when NetworkUtils reports no
     * connection.
     */
    @Deprecated
    public static q.e_2<List<GeocacheListItem>> fetchAllGeocaches(final Context context, int resultsFound, int pageSize, q.o.o_2<Integer, q.e_2<PagedResponse<GeocacheListItem>>> fetch) {
        return q.e_2.b(0, resultsFound / pageSize + (resultsFound % pageSize == 0 ? 0 : 1))
                .b(new q.o.b<Integer>() {
                    @Override
                    public void call(Integer skip) {
                        if (!NetworkUtils.isConnected(context)) {
                            throw new FetchExceptions.NoConnectionException();
                        }
                    }
                })
                .c(fetch)
                .d(new q.o.o_2<PagedResponse<GeocacheListItem>, Iterable<GeocacheListItem>>() {
                    @Override
                    public Iterable<GeocacheListItem> call(PagedResponse<GeocacheListItem> page) {
                        return page.data;
                    }
                })
                .m();
    }

    /**
     * Same as fetchAllGeocaches without the connectivity callback; the same rounded-up division and
     * zero pageSize rule apply.
     */
    public static q.e_2<List<GeocacheListItem>> fetchAllGeocachesUnchecked(int resultsFound, int pageSize, q.o.o_2<Integer, q.e_2<PagedResponse<GeocacheListItem>>> fetch) {
        return q.e_2.b(0, resultsFound / pageSize + (resultsFound % pageSize == 0 ? 0 : 1))
                .c(fetch)
                .d(new q.o.o_2<PagedResponse<GeocacheListItem>, Iterable<GeocacheListItem>>() {
                    @Override
                    public Iterable<GeocacheListItem> call(PagedResponse<GeocacheListItem> page) {
                        return page.data;
                    }
                })
                .m();
    }
}
