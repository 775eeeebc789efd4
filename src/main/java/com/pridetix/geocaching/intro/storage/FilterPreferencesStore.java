/*
 * Reads and writes cache filter settings in one private SharedPreferences file: difficulty and
 * terrain ranges, a size bit mask, per-type show flags, and hide flags. Each getter reopens the
 * file and each setter opens a new editor and applies it, so nothing is cached here and the last
 * applied write wins. getSizeTypeIds and getCacheTypeIds turn the stored flags into id lists. The
 * two range getters depend on the user's premium status. isDefaultFilter compares the stored
 * values, plus the session filters checked through SessionFilterPrefsKt, against their defaults.
 */
package com.pridetix.geocaching.intro.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.sharedprefs.SessionFilterPrefsKt;
import com.pridetix.geocaching.intro.sharedprefs.SessionSharedPrefs;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

import java.util.ArrayList;
import java.util.List;

public class FilterPreferencesStore implements SessionSharedPrefs {

    private final Context context;

    /**
     * This is consulted on every range read, so a change in premium status affects the next range
     * call without any stored value being rewritten.
     */
    UserProfile userPrefs;

    public FilterPreferencesStore(Context context, UserProfile userPrefs) {
        // Only the application context is kept, so the store holds no reference to a shorter-lived
        // context such as the Activity that created it.
        this.context = context.getApplicationContext();
        this.userPrefs = userPrefs;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void clear() {
        // This removes every key in the file at once. Afterwards each getter returns its
        // hard-coded default, for example true for the type flags and 62 for the size mask.
        editor(context).clear().apply();
    }

    /**
     * Checks whether the traditional, multi, mystery and event types are all enabled.
     */
    private boolean allTypesEnabled(SharedPreferences prefs) {
        boolean hasAllEnabled = true;
        String[] cacheKeys = {
                "FilterPreferences.SHOW_TRAD",
                "FilterPreferences.SHOW_MULTI",
                "FilterPreferences.FILTER_PREF_SHOW_MYSTERIES",
                "FilterPreferences.FILTER_PREF_SHOW_EVENTS"
        };
        for (String cacheKey : cacheKeys) {
            // The non-short-circuit & still reads all four keys. A missing key counts as enabled
            // because its default is true, so a never-written file gives true.
            hasAllEnabled = hasAllEnabled & prefs.getBoolean(cacheKey, true);
        }
        return hasAllEnabled;
    }

    private static SharedPreferences prefs(Context context) {
        // All reads, writes and clear go through this one file name in private mode, which is what
        // ties the getters and setters together.
        return context.getSharedPreferences("FilterPreferences.NAME", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor editor(Context context) {
        return context.getSharedPreferences("FilterPreferences.NAME", Context.MODE_PRIVATE).edit();
    }

    public boolean isShowFizzy() {
        // Unlike the type flags, this flag defaults to false when it has never been set.
        return prefs(context).getBoolean("FilterPreferences.SHOW_FIZZY", false);
    }

    public void setShowFizzy(boolean value) {
        editor(context).putBoolean("FilterPreferences.SHOW_FIZZY", value).apply();
    }

    public void setDifficultyRange(float minDifficulty, float maxDifficulty){
        // Both bounds go into one editor and one apply, so a reader never sees a new minimum
        // paired with an old maximum.
        editor(context).putFloat("FilterPreferences.MIN_DIFF", minDifficulty).putFloat("FilterPreferences.MAX_DIFF", maxDifficulty).apply();
    }

    public void setTerrainRange(float minTerrain, float maxTerrain){
        // This uses the same single-apply pairing as setDifficultyRange, here for the terrain
        // bounds.
        editor(context).putFloat("FilterPreferences.MIN_TERRAIN", minTerrain).putFloat("FilterPreferences.MAX_TERRAIN", maxTerrain).apply();
    }

    /**
     * Determines if the saved preferences are default values or not.
     *
     * @return true if any filters have been changed from their default value.
     */
    public boolean isDefaultFilter() {

        // isDefault starts true and each check can only clear it. Because each default passed to
        // getFloat or getInt equals the value it is compared with, an unset key counts as default.
        // For example, a stored MIN_DIFF of 2.0 makes the first check false, isDefault stays
        // false, and the method returns true.
        SharedPreferences prefs = prefs(context);
        boolean isDefault = true;

        // The comparison uses exact float equality. 1.0f and 5.0f are exactly representable, so
        // values saved from those literals compare equal.
        isDefault &= prefs.getFloat("FilterPreferences.MIN_DIFF", 1.0f) == 1.0f;
        isDefault &= prefs.getFloat("FilterPreferences.MAX_DIFF", 5.0f) == 5.0f;

        isDefault &= prefs.getFloat("FilterPreferences.MIN_TERRAIN", 1.0f) == 1.0f;
        isDefault &= prefs.getFloat("FilterPreferences.MAX_TERRAIN", 5.0f) == 5.0f;

        // 62 is the mask with bits 2, 4, 8, 16 and 32 set, the same default that getSizeFlags and
        // getSizeTypeIds use.
        isDefault &= prefs.getInt("FilterPreferences.SIZES_FLAGS", 62) == 62;

        isDefault &= prefs.getInt("FilterPreferences.TREASURE_FLAGS", 1) == 1;

        isDefault &= allTypesEnabled(prefs);

        isDefault &= !prefs.getBoolean("FilterPreferences.HIDE_FINDS", false);

        // The store passes itself as the SessionSharedPrefs, so the session filter check is folded
        // into the same result.
        isDefault &= SessionFilterPrefsKt.isNoneApplied(this);

        isDefault &= !prefs.getBoolean("FilterPreferences.HIDE_CACHES", false);

        // The accumulated flag is negated here, so true means at least one check differed from its
        // default.
        return !isDefault;
    }

    public boolean isHideCaches() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.HIDE_CACHES", false);
    }

    public boolean isHideFinds() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.HIDE_FINDS", false);
    }

    public void setHideCaches(boolean value) {
        editor(context).putBoolean("FilterPreferences.HIDE_CACHES", value).apply();
    }

    public void setHideFinds(boolean value) {
        editor(context).putBoolean("FilterPreferences.HIDE_FINDS", value).apply();
    }

    public Pair<Float, Float> getDifficultyRange() {
        Float minVal = 1.0f;
        Float maxVal = 5.0f;
        // Stored values apply only when isPremiumMember() is true. Otherwise the full 1 to 5 range
        // is returned whatever was saved, while isDefaultFilter still reads the stored values.
        if (userPrefs.isPremiumMember()) {
            SharedPreferences prefs = prefs(context);
            minVal = prefs.getFloat("FilterPreferences.MIN_DIFF", 1.0f);
            maxVal = prefs.getFloat("FilterPreferences.MAX_DIFF", 5.0f);
        }
        return new Pair<>(minVal, maxVal);
    }

    public Pair<Float, Float> getTerrainRange() {
        Float minVal = 1.0f;
        Float maxVal = 5.0f;
        // This uses the same premium gating as getDifficultyRange, so non-premium users always get
        // the range 1 to 5 here.
        if (userPrefs.isPremiumMember()) {
            SharedPreferences prefs = prefs(context);
            minVal = prefs.getFloat("FilterPreferences.MIN_TERRAIN", 1.0f);
            maxVal = prefs.getFloat("FilterPreferences.MAX_TERRAIN", 5.0f);
        }
        return new Pair<>(minVal, maxVal);
    }

    public int getSizeFlags() {
        SharedPreferences prefs = prefs(context);
        return prefs.getInt("FilterPreferences.SIZES_FLAGS", 62);
    }

    public void setSizeFlags(int sizeFlags) {
        editor(context).putInt("FilterPreferences.SIZES_FLAGS", sizeFlags).apply();
    }

    public List<Integer> getSizeTypeIds() {
        List<Integer> sizeTypes = new ArrayList<>();
        SharedPreferences prefs = prefs(context);
        // Each set bit maps to one or more ids, and the list follows bit order from 2 up to 32.
        // With the default 62 the result is [2, 8, 3, 4, 5, 6, 1], and with 6 it is [2, 8]. Bit 1
        // and bits above 32 add nothing, and 0 gives an empty list.
        int flag = prefs.getInt("FilterPreferences.SIZES_FLAGS", 62);
        if ((flag & 2) == 2){
            sizeTypes.add(2);
        }
        if((flag & 4) == 4){
            sizeTypes.add(8);
        }
        if ((flag & 8) == 8){
            sizeTypes.add(3);
        }
        if ((flag & 16) == 16){
            sizeTypes.add(4);
        }
        if ((flag & 32) == 32){
            // Bit 32 on its own contributes three ids.
            sizeTypes.add(5);
            sizeTypes.add(6);
            sizeTypes.add(1);
        }
        return sizeTypes;
    }

    public void setShowTrad(boolean showTrad) {
        editor(context).putBoolean("FilterPreferences.SHOW_TRAD", showTrad).apply();
    }

    public void setShowMulti(boolean showMulti) {
        editor(context).putBoolean("FilterPreferences.SHOW_MULTI", showMulti).apply();
    }

    public void setShowMysteries(boolean showMysteries) {
        editor(context).putBoolean("FilterPreferences.FILTER_PREF_SHOW_MYSTERIES", showMysteries).apply();
    }

    public boolean isShowTrad() {
        SharedPreferences prefs = prefs(context);
        // Every type flag defaults to true, so a type that was never set is shown.
        return prefs.getBoolean("FilterPreferences.SHOW_TRAD", true);
    }

    public boolean isShowMulti() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.SHOW_MULTI", true);
    }

    public boolean isShowMysteries() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.FILTER_PREF_SHOW_MYSTERIES", true);
    }

    public void setShowEvents(boolean showEvents) {
        editor(context).putBoolean("FilterPreferences.FILTER_PREF_SHOW_EVENTS", showEvents).apply();
    }

    public boolean isShowEvents() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.FILTER_PREF_SHOW_EVENTS", true);
    }

    public void setShowEarthcache(boolean showEarthcache) {
        editor(context).putBoolean("FilterPreferences.FILTER_PREF_SHOW_EARTHCACHE", showEarthcache).apply();
    }

    public boolean isShowEarthcache() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.FILTER_PREF_SHOW_EARTHCACHE", true);
    }

    public void setShowLetterbox(boolean showLetterbox) {
        editor(context).putBoolean("FilterPreferences.FILTER_PREF_SHOW_LETTERBOX", showLetterbox).apply();
    }

    public boolean isShowLetterbox() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.FILTER_PREF_SHOW_LETTERBOX", true);
    }

    public void setShowVirtual(boolean showVirtual) {
        editor(context).putBoolean("FilterPreferences.FILTER_PREF_SHOW_VIRTUAL", showVirtual).apply();
    }

    public boolean isShowVirtual() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.FILTER_PREF_SHOW_VIRTUAL", true);
    }

    public void setShowWebcam(boolean showWebcam) {
        editor(context).putBoolean("FilterPreferences.FILTER_PREF_SHOW_WEBCAM", showWebcam).apply();
    }

    public boolean isShowWebcam() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.FILTER_PREF_SHOW_WEBCAM", true);
    }

    public void setShowLocationless(boolean showLocationless) {
        editor(context).putBoolean("FilterPreferences.FILTER_PREF_SHOW_LOCATIONLESS", showLocationless).apply();
    }

    public boolean isShowLocationless() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.FILTER_PREF_SHOW_LOCATIONLESS", true);
    }

    public void setShowWhereigo(boolean showWhereigo) {
        editor(context).putBoolean("FilterPreferences.FILTER_PREF_SHOW_WHEREIGO", showWhereigo).apply();
    }

    public boolean isShowWhereigo() {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("FilterPreferences.FILTER_PREF_SHOW_WHEREIGO", true);
    }

    public List<Integer> getCacheTypeIds() {
        List<Integer> geocacheTypeIds = new ArrayList<>();
        // Each isShow call reopens the preferences, and ids are appended in this fixed order,
        // giving an empty list if every flag is false. The traditional flag adds three type ids,
        // and the events flag adds the whole EVENT_CACHE_TYPES collection.
        if (isShowTrad()) {
            geocacheTypeIds.add(LegacyGeocache.GeocacheType.TRADITIONAL.id);
            geocacheTypeIds.add(LegacyGeocache.GeocacheType.HEADQUARTERS.id);
            geocacheTypeIds.add(LegacyGeocache.GeocacheType.PROJECT_APE_CACHE.id);
        }
        if (isShowMulti()) geocacheTypeIds.add(LegacyGeocache.GeocacheType.MULTI_CACHE.id);
        if (isShowMysteries()) {
            geocacheTypeIds.add(LegacyGeocache.GeocacheType.MYSTERY.id);
        }
        if (isShowEvents()) geocacheTypeIds.addAll(LegacyGeocache.GeocacheType.EVENT_CACHE_TYPES);
        if (isShowEarthcache()) geocacheTypeIds.add(LegacyGeocache.GeocacheType.EARTHCACHE.id);
        if (isShowLetterbox()) {
            geocacheTypeIds.add(LegacyGeocache.GeocacheType.LETTERBOX_HYBRID.id);
        }
        if (isShowVirtual()) geocacheTypeIds.add(LegacyGeocache.GeocacheType.VIRTUAL_CACHE.id);
        if (isShowWebcam()) geocacheTypeIds.add(LegacyGeocache.GeocacheType.WEBCAM.id);
        if (isShowWhereigo()) geocacheTypeIds.add(LegacyGeocache.GeocacheType.WHERIGO.id);
        if (isShowLocationless()) geocacheTypeIds.add(LegacyGeocache.GeocacheType.LOCATIONLESS.id);
        return geocacheTypeIds;
    }
}
