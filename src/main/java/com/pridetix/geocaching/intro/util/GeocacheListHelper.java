/*
 * Gathers geocache list helpers: merging paged requests into one list, converting a LegacyGeocache
 * into the Geocache model, and deciding whether a cache is locked for a user. The lock check and
 * the difficulty and terrain limit lookups all read the same UnlockSetting list and match entries
 * by cache type id. isGeocacheLocked reduces a LegacyGeocache to a GeocacheStub and hands it to
 * isStubLocked. Every member is static, so no state is kept between calls.
 */
package com.pridetix.geocaching.intro.util;

import android.content.Context;

import com.welviro.api.geocache.UnlockSetting;
import com.welviro.api.type.Geocache;
import com.welviro.api.type.GeocacheListItem;
import com.welviro.api.type.PagedResponse;
import com.welviro.commons.geocache.GeocacheType;
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.ArrayList;
import java.util.List;

public class GeocacheListHelper {

    /**
     * Upper limit returned when no unlock setting matches a cache type; terrain uses the same 2.0
     * value.
     */
    public static final Double DEFAULT_DIFFICULTY = 2.0;
    public static final Double DEFAULT_TERRAIN = DEFAULT_DIFFICULTY;

    /**
     * The page count is total / limit rounded up, so total 25 with limit 10 gives 3. A
     * zero limit throws ArithmeticException before any request. Each page response is reduced to
     * its data list.
     */
    public static rx.c<List<GeocacheListItem>> fetchAllPages(int total, int limit, rx.l.g_2<Integer, rx.c<PagedResponse<GeocacheListItem>>> requestHandler) {
        return rx.c.j0(0, total / limit + (total % limit == 0 ? 0 : 1))
                .K(requestHandler)
                .L(new rx.l.g_2<PagedResponse<GeocacheListItem>, Iterable<GeocacheListItem>>() {
                    @Override
                    public Iterable<GeocacheListItem> call(PagedResponse<GeocacheListItem> response) {
                        return response.data;
                    }
                }).J0();
    }

    /**
     * Uses the same page count as fetchAllPages, so a zero limit also throws ArithmeticException.
     * A callback placed ahead of requestHandler in the chain checks Util.isNetworkConnected for
     * each page index and throws NoConnectionException when it reports no connection.
     */
    @Deprecated
    public static rx.c<List<GeocacheListItem>> fetchAllPagesWithConnectionCheck(final Context context, int total, int limit,
                                                                                rx.l.g_2<Integer, rx.c<PagedResponse<GeocacheListItem>>> requestHandler) {
        return rx.c.j0(0, total / limit + (total % limit == 0 ? 0 : 1))
                .B(new rx.l.b<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (!Util.isNetworkConnected(context)) {
                            throw new GeocacheCollectionProvider.NoConnectionException();
                        }
                    }
                })
                .K(requestHandler)
                .L(new rx.l.g_2<PagedResponse<GeocacheListItem>, Iterable<GeocacheListItem>>() {
                    @Override
                    public Iterable<GeocacheListItem> call(PagedResponse<GeocacheListItem> response) {
                        return response.data;
                    }
                }).J0();
    }

    /**
     * Copies a LegacyGeocache field by field into the Geocache model. The attribute list goes into
     * a new ArrayList, the owner's second field is an empty string, several slots are null and the
     * last State flag is false. owner and containerType are read directly, so they must be
     * non-null.
     */
    public static Geocache toGeocache(LegacyGeocache geocache) {
        return new Geocache(
            geocache.shortDescription, geocache.longDescription,
            geocache.encodedHints, null, new ArrayList<>(geocache.attributes),
            geocache.code, geocache.name, geocache.difficulty, geocache.terrain,
            geocache.favoritePoints, geocache.trackableCount, geocache.utcPlaceDate,
            geocache.placedBy,
            new GeocacheListItem.Type(geocache.getGeocacheType().id),
            new GeocacheListItem.ContainerType(geocache.containerType.containerTypeId),
            new GeocacheListItem.CallerSpecific(
                geocache.foundDate, geocache.hasBeenFavoritedByUser, geocache.dnfDate,
                geocache.willAttendDate, null, null
            ),
            new GeocacheListItem.State(
                geocache.archived, geocache.isPremium, geocache.isPublished,
                geocache.available, geocache.isLocked, false
            ),
            new GeocacheListItem.Coordinates(geocache.latitude, geocache.longitude),
            new GeocacheListItem.Owner(
                geocache.owner.publicGuid, "",
                geocache.owner.username, geocache.owner.avatarUrl
            ),
            geocache.geoTourInfo,
            null
        );
    }

    /**
     * Returns the difficulty maximum of the first setting whose type equals the given type id, so
     * later entries for the same type are ignored. With no match, including an empty list, it
     * returns 2.0.
     */
    public static Double getDifficultyLimit(List<UnlockSetting> unlockSettings, GeocacheType fromId) {
        for (UnlockSetting setting : unlockSettings) {
            if (setting.getType() == fromId.getTypeId()) {
                return setting.getDifficulty().getMax();
            }
        }
        return DEFAULT_DIFFICULTY;
    }

    /**
     * Same lookup as getDifficultyLimit, but it reads the terrain maximum and falls back to
     * DEFAULT_TERRAIN.
     */
    public static Double getTerrainLimit(List<UnlockSetting> unlockSettings, GeocacheType fromId) {
        for (UnlockSetting setting : unlockSettings) {
            if (setting.getType() == fromId.getTypeId()) {
                return setting.getTerrain().getMax();
            }
        }
        return DEFAULT_TERRAIN;
    }

    /**
     * A null stub counts as locked; otherwise userProfile must be non-null, because it is read
     * first.
     */
    public static boolean isStubLocked(UserProfile userProfile, List<UnlockSetting> unlockSettings, GeocacheStub stub) {
        if (stub != null) {
            // These exemptions are checked before the premium flag. A premium cache the user found
            // or owns is therefore unlocked, as is any event, headquarters, locationless or
            // geo-tour cache.
            if (userProfile.isAlwaysValid() ||
                stub.getFoundDate() != null ||
                stub.owner.publicGuid.equals(userProfile.getPublicGuid()) ||
                (stub.geoTourInfo != null && stub.geoTourInfo.getReferenceCode() != null) ||
                LegacyGeocache.GeocacheType.isEventCache(stub.type) ||
                stub.type == LegacyGeocache.GeocacheType.HEADQUARTERS ||
                stub.type == LegacyGeocache.GeocacheType.LOCATIONLESS) {
                return false;
            } else if (stub.premium) {
                return true;
            } else {
                // The cache unlocks when any setting for its type has inclusive difficulty and
                // terrain ranges that both contain it. For example, difficulty 2.5 and terrain 1.5
                // pass ranges of 1.0 to 3.0, but terrain 3.5 fails.
                for (UnlockSetting setting : unlockSettings) {
                    if (setting.getType() == stub.type.id &&
                        stub.difficulty >= setting.getDifficulty().getMin() &&
                        stub.difficulty <= setting.getDifficulty().getMax() &&
                        stub.terrain >= setting.getTerrain().getMin() &&
                        stub.terrain <= setting.getTerrain().getMax()) {
                        return false;
                    }
                }
                // Reached when no setting matched: an empty settings list leaves the cache
                // unlocked, and any non-empty list locks it.
                return !unlockSettings.isEmpty();
            }
        } else {
            return true;
        }
    }

    public static boolean isGeocacheLocked(UserProfile userProfile, List<UnlockSetting> unlockSettings, LegacyGeocache geocache) {
        // A null geocache is locked without building a stub.
        return geocache == null || isStubLocked(userProfile, unlockSettings, new GeocacheStub(geocache));
    }

    /**
     * Full opacity for a selected item, half opacity otherwise.
     */
    public static float alphaFor(boolean selected) {
        return selected ? 1.0f : 0.5f;
    }
}
