/*
 * Keeps onboarding and hint-dismissal state in a private SharedPreferences file, as boolean "seen"
 * flags plus two int bitmasks keyed by geocache type. Construction runs migrate(), which uses a
 * stored version number to copy known flags once from the older UserPreferences file into this
 * one. Each getter reads the current file with a false or 0 default, and each setter opens a fresh
 * editor and applies one change. The per-type methods map a LegacyGeocache type to a GeocacheType,
 * then test or set its flagBit in the matching mask.
 */
package com.pridetix.geocaching.intro.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.pridetix.geocaching.intro.util.GeocacheType;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import javax.inject.Inject;

public class OnboardingStore {
    /**
     * NAME is the file every method opens, and VERSION is a key inside that same file, so clearing
     * the file also removes the recorded version unless it is written again afterwards.
     */
    private static final String
            NAME = "com.pridetix.geocaching.intro.db.OnboardingFlags.NAME",
            VERSION = "com.pridetix.geocaching.intro.db.OnboardingFlags.VERSION";

    private final Context appContext;

    @Inject
    public OnboardingStore(Context applicationContext) {
        // Keeping the application context rather than the caller's context means the store does
        // not hold a shorter-lived context alive.
        appContext = applicationContext.getApplicationContext();
        // Migration runs before the constructor returns, so reads through a new instance see
        // migrated values.
        migrate();
    }

    /**
     * A new editor per call means each setter applies only its own change.
     */
    private static SharedPreferences.Editor editor(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
    }

    private static SharedPreferences preferences(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private void migrate() {
        SharedPreferences prefs = preferences(appContext);
        // A missing version reads as 1, so a file without VERSION goes through the step to 2.
        // Example: no VERSION key gives version 1, the loop bumps it to 2, copyLegacyFlags runs,
        // and VERSION is stored as 2, so later constructions skip the loop.
        int version = prefs.getInt(VERSION, 1);

        while (version < 2) {
            version++;

            if (version == 2) {
                // A throw inside copyLegacyFlags happens before its apply(), so its pending edits
                // are dropped. The clear in the catch block then empties the file, and the finally
                // write comes after that clear, so VERSION survives it.
                try {
                    copyLegacyFlags();
                } catch (Exception e) {
                    // Abandon the migration, remove everything from the new prefs file.
                    editor(appContext).clear().apply();
                    Crashlytics.logException(e);
                } finally {
                    // And make sure the version is recorded so the migration is not retried.
                    editor(appContext).putInt(VERSION, version).apply();
                }
            } else {
                // Reached only when the stored version is below 1. For example, 0 records 1 here,
                // and the next pass performs the step to 2.
                editor(appContext).putInt(VERSION, version).apply();
            }
        }
    }

    /**
     * Copies only keys present in the old file, keeping their stored values, so a flag never set
     * there stays absent here and still reads as its default. The old file is only read, never
     * edited.
     */
    private void copyLegacyFlags() {
        final String[] BOOLEAN_FLAGS = {
                "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_LOG_PHOTO_SPOILER_WARNING",
                "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_CACHE_PHOTO_SPOILER_WARNING",
                "com.pridetix.geocaching.intro.db.UserPreferences.RECENT_SEARCH_QUERIES.HAS_SEEN_TRACKABLE_LOG_EDUCATION",
                "com.pridetix.geocaching.intro.db.UserPreferences.HAS_DISMISSED_CACHE_INVENTORY_ONBOARDING",
                "com.pridetix.geocaching.intro.db.UserPreferences.HAS_DISMISSED_USER_INVENTORY_ONBOARDING",
                "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_LIST_MAPPING_ONBOARDING",
                "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_OFFLINE_LIST_ONBOARDING",
                "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_GEOTOUR_ONBOARDING",
                "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_DRAFT_ONBOARDING",
                "com.pridetix.geocaching.intro.db.UserPreferences.SHOW_PROXIMITY_ALERT",
        };
        final String ONBOARDING_FLAGS = "com.pridetix.geocaching.intro.db.UserPreferences.ONBOARDING_FLAGS";

        final SharedPreferences oldPrefs = UserPreferences.getPreferences(appContext);
        final SharedPreferences.Editor newPrefs = editor(appContext);

        for (String flag: BOOLEAN_FLAGS) {
            if (oldPrefs.contains(flag)) {
                newPrefs.putBoolean(flag, oldPrefs.getBoolean(flag, false));
            }
        }

        if (oldPrefs.contains(ONBOARDING_FLAGS)) {
            // The per-type bitmask is carried over as one int. The prenav bitmask and the DNF and
            // found-it flags are not part of this copy, so they start unset here.
            newPrefs.putInt(ONBOARDING_FLAGS, oldPrefs.getInt(ONBOARDING_FLAGS, 0));
        }

        // One apply for all copied keys, so the copy lands as a single edit.
        newPrefs.apply();
    }

    /**
     * Returns true unless every bit of the type's flagBit is already set. Example: flagBit 4 with
     * stored flags 5 gives 4 & 5 = 4, which is equal, so the result is false. With flags 1 it
     * gives 0, so the result is true.
     */
    public boolean shouldShowOnboarding(LegacyGeocache.GeocacheType geocacheType) {
        GeocacheType type = GeocacheType.fromTypeCode(geocacheType.id);
        SharedPreferences prefs = preferences(appContext);
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.ONBOARDING_FLAGS";
        int flags = prefs.getInt(name, 0);
        return (type.flagBit & flags) != type.flagBit;
    }

    public boolean shouldShowPrenavOnboarding(LegacyGeocache.GeocacheType geocacheType) {
        // Only these three types can show pre-navigation onboarding. Any other type returns false
        // without reading preferences.
        if (geocacheType != LegacyGeocache.GeocacheType.MYSTERY
                && geocacheType != LegacyGeocache.GeocacheType.LETTERBOX_HYBRID
                && geocacheType != LegacyGeocache.GeocacheType.WHERIGO) {
            return false;
        }
        GeocacheType type = GeocacheType.fromTypeCode(geocacheType.id);
        SharedPreferences prefs = preferences(appContext);
        // This is a separate mask from ONBOARDING_FLAGS, so the same flagBit can be recorded in
        // each independently.
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.PRENAV_ONBOARDING_FLAGS";
        int flags = prefs.getInt(name, 0);
        return (type.flagBit & flags) != type.flagBit;
    }

    public boolean hasSeenOfflineListOnboarding() {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_OFFLINE_LIST_ONBOARDING";
        SharedPreferences prefs = preferences(appContext);
        // A missing key reads false, so the onboarding counts as unseen until it is set.
        return prefs.getBoolean(name, false);
    }

    public boolean hasSeenLogPhotoSpoilerWarning()
    {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_LOG_PHOTO_SPOILER_WARNING";
        SharedPreferences prefs = preferences(appContext);
        return prefs.getBoolean(name, false);
    }

    public boolean hasSeenDnfOnboarding(){
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_DNF_ONBOARDING";
        SharedPreferences prefs = preferences(appContext);
        return prefs.getBoolean(name, false);
    }

    public boolean hasSeenDraftOnboarding() {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_DRAFT_ONBOARDING";
        SharedPreferences prefs = preferences(appContext);
        return prefs.getBoolean(name, false);
    }

    public boolean hasSeenFoundItOnboarding() {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_FOUNDIT_ONBOARDING";
        SharedPreferences prefs = preferences(appContext);
        return prefs.getBoolean(name, false);
    }

    /**
     * The mark methods can only set true. The set methods below take a value and can also clear a
     * flag.
     */
    public void markDnfOnboardingSeen(){
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_DNF_ONBOARDING";
        editor(appContext).putBoolean(name, true).apply();
    }

    public void markDraftOnboardingSeen() {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_DRAFT_ONBOARDING";
        editor(appContext).putBoolean(name, true).apply();
    }

    public void markFoundItOnboardingSeen() {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_FOUNDIT_ONBOARDING";
        editor(appContext).putBoolean(name, true).apply();
    }

    public void addOnboardingFlags(LegacyGeocache.GeocacheType geocacheType) {
        GeocacheType type = GeocacheType.fromTypeCode(geocacheType.id);
        SharedPreferences prefs = preferences(appContext);
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.ONBOARDING_FLAGS";
        int flags = prefs.getInt(name, 0);
        // OR-ing keeps the bits of other types and is idempotent. Example: flags 1 with flagBit 4
        // become 5, and a repeat call leaves 5.
        flags |= type.flagBit;
        editor(appContext).putInt(name, flags).apply();
    }

    /**
     * Accepts any type. The three-type filter applies only in shouldShowPrenavOnboarding.
     */
    public void addPrenavOnboardingFlags(LegacyGeocache.GeocacheType geocacheType) {
        GeocacheType type = GeocacheType.fromTypeCode(geocacheType.id);
        SharedPreferences prefs = preferences(appContext);
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.PRENAV_ONBOARDING_FLAGS";
        int flags = prefs.getInt(name, 0);
        flags |= type.flagBit;
        editor(appContext).putInt(name, flags).apply();
    }

    /**
     * Passing false clears the flag, so the onboarding reads as unseen again.
     */
    public void setHasSeenOfflineListOnboarding(boolean flag) {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_OFFLINE_LIST_ONBOARDING";
        editor(appContext).putBoolean(name, flag).apply();
    }

    public void setHasSeenLogPhotoSpoilerWarning(boolean flag) {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_LOG_PHOTO_SPOILER_WARNING";
        editor(appContext).putBoolean(name, flag).apply();
    }

    public boolean hasSeenGeotourOnboarding() {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_GEOTOUR_ONBOARDING";
        SharedPreferences prefs = preferences(appContext);
        return prefs.getBoolean(name, false);
    }

    public void setHasSeenGeotourOnboarding(boolean flag) {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_GEOTOUR_ONBOARDING";
        editor(appContext).putBoolean(name, flag).apply();
    }

    public boolean hasSeenListMappingOnboarding() {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_LIST_MAPPING_ONBOARDING";
        SharedPreferences prefs = preferences(appContext);
        return prefs.getBoolean(name, false);
    }

    public boolean hasDismissedCacheInventoryOnboarding() {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_DISMISSED_CACHE_INVENTORY_ONBOARDING";
        SharedPreferences prefs = preferences(appContext);
        return prefs.getBoolean(name, false);
    }

    public boolean hasDismissedUserInventoryOnboarding() {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_DISMISSED_USER_INVENTORY_ONBOARDING";
        SharedPreferences prefs = preferences(appContext);
        return prefs.getBoolean(name, false);
    }

    public void setHasSeenListMappingOnboarding(boolean flag) {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_LIST_MAPPING_ONBOARDING";
        editor(appContext).putBoolean(name, flag).apply();
    }

    public void setHasDismissedCacheInventoryOnboarding(boolean flag) {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_DISMISSED_CACHE_INVENTORY_ONBOARDING";
        editor(appContext).putBoolean(name, flag).apply();
    }

    public void setHasDismissedUserInventoryOnboarding(boolean flag) {
        final String name = "com.pridetix.geocaching.intro.db.UserPreferences.HAS_DISMISSED_USER_INVENTORY_ONBOARDING";
        editor(appContext).putBoolean(name, flag).apply();
    }
}
