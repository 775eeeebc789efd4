/*
 * Persists geocache search filters in Android SharedPreferences and rebuilds them into a single
 * FilterState snapshot. Each property reads or writes one key at the moment it is accessed,
 * encoding lists as checked maps or comma-joined strings and decoding them against the known
 * option lists. loadFilterState gathers every property into a FilterState for premium members and
 * returns the shared defaults for everyone else. A FilterState then decides whether any filter
 * narrows results and offers text forms for logging and comparison.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachefilter.EventDateSelection
import com.pridetix.geocaching.intro.geocachefilter.FilterType
import com.pridetix.geocaching.intro.geocachefilter.FilterValues
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.FlaggedValue
import com.pridetix.geocaching.intro.util.parseCheckedMap
import com.pridetix.geocaching.intro.util.toPrefString
import java.time.Instant
import java.time.ZoneId

/**
 * The user is consulted on every read, so a change in premium status takes effect on the next
 * property access without recreating this object.
 */
class FilterPreferences(private val database: GeoDatabase, context: Context, private val user: UserProfile) {

    /**
     * CacheType.availableTypes is read once, on first use, and that list is reused for every later
     * cacheTypes read.
     */
    private val cacheTypeOptions: List<CacheType> by lazy { CacheType.availableTypes }

    /**
     * Holds every filter key; clearPreferences wipes only this file.
     */
    private val filterPrefs = context.getSharedPreferences("Filters.NAMESPACE", Context.MODE_PRIVATE)
    /**
     * Only read here, to gate the trackables filter; nothing in this class writes to it.
     */
    private val experimentalPrefs = context.getSharedPreferences("ExperimentalSharedPrefs.NAME_SPACE", Context.MODE_PRIVATE)

    /**
     * Each property getter below reads SharedPreferences when it is called, so the state reflects
     * whatever was last written through the setters or applyEdit.
     */
    suspend fun loadFilterState(): FilterState {
        return when {
            // Premium members get their saved values; showTrackableCachesOnly is passed as a fixed
            // true rather than read from storage.
            user.isPremiumMember -> {
                FilterState(
                    cacheTypes,
                    appliedAttributes,
                    difficulty,
                    terrain,
                    cacheSizes,
                    hideMyFinds,
                    hideMyCaches,
                    showEmptyFizzyOnly,
                    showTrackablesOnly,
                    minFavPoints,
                    true,
                    eventDateSelection,
                    hideEventPastEvents
                )
            }
            else -> defaultFilters
        }
    }

    /**
     * Always empty; used only as the attribute list of the default state.
     */
    private val attributeSelections: List<FlaggedValue<Attribute>> = emptyList()

    /**
     * Built once and the same instance is returned on every non-premium load; empty difficulty and
     * terrain defaults come from the filter setting constants.
     */
    private val defaultFilters by lazy {
        FilterState(
            emptyList(),
            attributeSelections,
            GeocacheFilterItem.FilterSetting.DifficultyFilter.DEFAULT_DIFFICULTIES,
            GeocacheFilterItem.FilterSetting.TerrainFilter.DEFAULT_TERRAINS,
            emptyList(),
            null,
            null,
            null,
            null,
            null,
            null,
            EventDateSelection.empty(),
            false)
    }


    /**
     * Immutable snapshot of all filter settings; null Boolean and Int fields mean the setting is
     * unset, which isFiltered treats the same as false or zero.
     */
    class FilterState(
            val cacheTypes: List<FlaggedValue<CacheType>>,
            val attributes: List<FlaggedValue<Attribute>>,
            val difficulty: FilterValues.Continuous,
            val terrain: FilterValues.Discrete,
            val cacheSizes: List<FlaggedValue<CacheSize>>,
            val hideMyFinds: Boolean?,
            val hideMyCaches: Boolean?,
            val showEmptyFizzyOnly: Boolean?,
            val showTrackablesOnly: Boolean?,
            val minFavPoints: Int?,
            val showTrackableCachesOnly: Boolean?,
            val eventDateSelection : EventDateSelection,
            val hidePastEvents : Boolean
    ) {

        /**
         * Returns true as soon as any one setting narrows the results; the when checks them in
         * order and stops at the first true.
         */
        fun isFiltered(): Boolean {
            // A list filter counts only when some but not all entries are enabled: with 3 types, 0
            // or 3 enabled means no filter, while 1 or 2 enabled means a filter.
            val applyCacheTypes = cacheTypes.any { it.enabled } && !cacheTypes.all { it.enabled }
            val applyAttributes = attributes.any { it.enabled }
            // An empty values list is how "all difficulties" is stored, because writeDifficulty
            // saves a full selection as a blank string.
            val applyDifficulty = difficulty.values.isNotEmpty()
            val applyTerrain = terrain.values.isNotEmpty()
            val applyCacheSizes = cacheSizes.any { it.enabled } && !cacheSizes.all { it.enabled }
            // Null and 0 both mean no minimum; 5 would apply a filter.
            val applyMinFavPts = (minFavPoints ?: 0) != 0
            // A date range applies only when both ends are set; a selection with only one date is
            // ignored.
            var applyEventDateSelection = eventDateSelection.endDate != null && eventDateSelection.startDate != null

            val applyHidePastEvents = hidePastEvents

            describeFilters()
            return when {
                applyCacheTypes -> true
                applyAttributes -> true
                applyDifficulty -> true
                applyTerrain -> true
                applyCacheSizes -> true
                applyMinFavPts -> true
                applyEventDateSelection -> true
                applyHidePastEvents -> true
                hideMyFinds == true -> true
                hideMyCaches == true -> true
                showEmptyFizzyOnly == true -> true
                showTrackablesOnly == true -> true
                else -> false
            }
        }

        /**
         * Recomputes the same flags as isFiltered and returns them as multi-line text; the
         * trackables flags are left out of this text.
         */
        fun describeFilters(): String {
            val applyCacheTypes = cacheTypes.any { it.enabled } && !cacheTypes.all { it.enabled }
            val applyAttributes = attributes.any { it.enabled }
            val applyDifficulty = difficulty.values.isNotEmpty()
            val applyTerrain = terrain.values.isNotEmpty()
            val applyCacheSizes = cacheSizes.any { it.enabled } && !cacheSizes.all { it.enabled }
            val applyMinFavPts = (minFavPoints ?: 0) != 0

            var applyEventDateSelection = eventDateSelection.endDate != null && eventDateSelection.startDate != null

            val applyHidePastEvents = hidePastEvents

            return """
                Are filters applied? 
                CacheTypes: ${applyCacheTypes}, 
                Attributes: ${applyAttributes}, 
                Difficulty: ${applyDifficulty},
                Terrain: ${applyTerrain},
                CacheSizes: ${applyCacheSizes},
                Hide My Finds: $hideMyFinds, 
                Hide My Caches: ${hideMyCaches}, 
                Show Empty Fizzies Only: ${showEmptyFizzyOnly},
                Min fave point filter: ${applyMinFavPts},
                Event Date Selection Applied: ${applyEventDateSelection},
                Hide Past Events Applied: ${applyHidePastEvents}
            """.trimIndent()

        }


        /**
         * Lists raw field values one per line, unlike describeFilters, which shows only whether
         * each filter applies.
         */
        override fun toString(): String {
            val sb = StringBuilder()
            sb.appendLine("Filter - CacheTypes = $cacheTypes")
            sb.appendLine("Filter - Applied Attributes = $attributes")
            sb.appendLine("Filter - Difficulty Range = $difficulty")
            sb.appendLine("Filter - Terrain Range = $terrain")
            sb.appendLine("Filter - CacheSizes = $cacheSizes")
            sb.appendLine("Filter - Hide My Finds = $hideMyFinds")
            sb.appendLine("Filter - Hide My Caches = $hideMyCaches")
            sb.appendLine("Filter - Show Empty Grids Only = $showEmptyFizzyOnly")
            sb.appendLine("Filter - Show Caches With Trackables Only = $showTrackablesOnly")
            sb.appendLine("Filter - Min favorite points = $minFavPoints")
            sb.appendLine("Filter - Event Date Selection = $eventDateSelection")
            sb.appendLine("Filter - Hide Past Events = $hidePastEvents")

            return sb.toString()
        }


        /**
         * Compares all 13 constructor fields, so two states built from the same stored values are
         * equal even when they are different instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FilterState) return false

            if (cacheTypes != other.cacheTypes) return false
            if (attributes != other.attributes) return false
            if (difficulty != other.difficulty) return false
            if (terrain != other.terrain) return false
            if (cacheSizes != other.cacheSizes) return false
            if (hideMyFinds != other.hideMyFinds) return false
            if (hideMyCaches != other.hideMyCaches) return false
            if (showEmptyFizzyOnly != other.showEmptyFizzyOnly) return false
            if (showTrackablesOnly != other.showTrackablesOnly) return false
            if (minFavPoints != other.minFavPoints) return false
            if (showTrackableCachesOnly != other.showTrackableCachesOnly) return false
            if (eventDateSelection != other.eventDateSelection) return false
            if (hidePastEvents != other.hidePastEvents) return false

            return true
        }

        /**
         * Combines the same 13 fields as equals with the usual multiply-by-31 scheme; null fields
         * contribute 0, so equal states always hash equally.
         */
        override fun hashCode(): Int {
            var result = cacheTypes.hashCode()
            result = 31 * result + attributes.hashCode()
            result = 31 * result + difficulty.hashCode()
            result = 31 * result + terrain.hashCode()
            result = 31 * result + cacheSizes.hashCode()
            result = 31 * result + (hideMyFinds?.hashCode() ?: 0)
            result = 31 * result + (hideMyCaches?.hashCode() ?: 0)
            result = 31 * result + (showEmptyFizzyOnly?.hashCode() ?: 0)
            result = 31 * result + (showTrackablesOnly?.hashCode() ?: 0)
            result = 31 * result + (minFavPoints?.hashCode() ?: 0)
            result = 31 * result + (showTrackableCachesOnly?.hashCode() ?: 0)
            result = 31 * result + eventDateSelection.hashCode()
            result = 31 * result + hidePastEvents.hashCode()

            return result
        }


    }

    //region Block Read Values

    // Convenience method for reading
    fun <R> readWith(p: SharedPreferences = filterPrefs, getValue: SharedPreferences.() -> R) = p.getValue()

    /**
     * Stored as a checked map string keyed by attribute id, written by writeAppliedAttributes; a
     * missing key parses from the empty default.
     */
    private fun SharedPreferences.readAppliedAttributes(): Map<Int, Boolean> {
        val string = getString("Filters.APPLIED_ATTRIBUTES", "")
        return string.parseCheckedMap()
    }

    private fun SharedPreferences.readCacheSizes(): Map<Int, Boolean> {
        val string = getString("Filters.CACHE_SIZES", "")
        return string.parseCheckedMap()
    }

    private fun SharedPreferences.readCacheTypes(): Map<Int, Boolean> {
        val string = getString("Filters.CACHE_TYPES", "")
        return string.parseCheckedMap()
    }

    /**
     * Non-premium users always get an empty list here, whatever is stored, so their difficulty
     * filter never applies.
     */
    private fun SharedPreferences.readDifficulty(): FilterValues.Continuous {
        // The default is "", so the double-bang cannot fail on a missing key.
        val string = getString("Filters.DIFFICULTY_STRING", "")!!
        return if (user.isPremiumMember && string.isNotBlank()) {
            // The stored form is comma-joined floats, e.g. "1.0,1.5,2.0" becomes three values; an
            // entry that is not a number makes toFloat throw.
            val valueStrings  = string.split(",")
            val values = valueStrings.map {  it.toFloat() }
            FilterValues.Continuous(values)
        } else {
            FilterValues.Continuous(emptyList())
        }
    }

    /**
     * Returns the raw "start,end" millisecond string or null when never saved; eventDateSelection
     * parses it.
     */
    private fun SharedPreferences.readEventDateSelection(): String? {
        val eventDateSelectionPreferenceString= getString("Filters.EVENT_DATE_SELECTION", null)
        return eventDateSelectionPreferenceString
    }
    private fun SharedPreferences.readHideMyCaches() = getBoolean("Filters.HIDE_MY_CACHES", false)
    private fun SharedPreferences.readHideMyFinds() = getBoolean("Filters.HIDE_MY_FINDS", false)

    private fun SharedPreferences.readHideEventPastEvents() = getBoolean("Filters.EVENT_HIDE_PAST_EVENTS", false)


    /**
     * Zero is the default and means no minimum.
     */
    private fun SharedPreferences.readMinFavPoints(): Int = getInt("Filters.MIN_FAV_POINTS", 0)

    /**
     * Never returns null; a missing value becomes the empty string.
     */
    private fun SharedPreferences.readRecentSearches(): String {
        return getString("Filters.FILTERS_RECENT_SEARCHES", null) ?: ""
    }

    private fun SharedPreferences.readShowEmptyFizzyOnly(): Boolean {
        return getBoolean("Filters.SHOW_EMPTY_FIZZY_ONLY", false)
    }

    /**
     * Read from the experimental preferences file, not the filter file.
     */
    private fun SharedPreferences.readShowTrackablesOnly(): Boolean {
        return getBoolean("ExperimentalSharedPrefs.SHOW_TRACKABLES_ONLY", false)
    }

    /**
     * The stored choice counts only when the passed flag is also true, so a false flag hides a
     * saved true.
     */
    private fun SharedPreferences.readShowTrackableCachesOnly(showTrackablesFolder: Boolean): Boolean {
        val shouldShowTrackables = getBoolean("Filters.SHOW_TRACKABLE_CACHES_ONLY", false) && showTrackablesFolder
        return shouldShowTrackables
    }

    /**
     * Same format and premium rule as readDifficulty, but builds a Discrete value from a mutable
     * list.
     */
    private fun SharedPreferences.readTerrain(): FilterValues.Discrete {
        val string = getString("Filters.TERRAIN_STRING", "")!!
        return if (user.isPremiumMember && string.isNotBlank()) {
            val valueStrings  = string.split(",")
            val values = valueStrings.map { it.toFloat() }
            FilterValues.Discrete(values.toMutableList())
        } else {
            FilterValues.Discrete(mutableListOf())
        }
    }

    //endregion

    //region Block Write Values

    private fun SharedPreferences.Editor.writeAppliedAttributes(appliedAttributes: List<FlaggedValue<Attribute>>) = putString("Filters.APPLIED_ATTRIBUTES", appliedAttributes.toPrefString { id })

    /**
     * Stores each size as its id with its enabled flag; readCacheSizes maps them back by id.
     */
    private fun SharedPreferences.Editor.writeCacheSizes(cacheSizes: List<FlaggedValue<CacheSize>>) = putString("Filters.CACHE_SIZES", cacheSizes.toPrefString { id })

    private fun SharedPreferences.Editor.writeCacheTypes(cacheTypes: List<FlaggedValue<CacheType>>) = putString("Filters.CACHE_TYPES", cacheTypes.toPrefString { id })

    /**
     * A selection that covers every value in FilterType.allValues() is saved as "", which reads
     * back as an empty list, meaning no difficulty filter.
     */
    private fun SharedPreferences.Editor.writeDifficulty(difficulty: FilterValues.Continuous): SharedPreferences.Editor {
        val stringToSave = if (difficulty.values.containsAll(FilterType.allValues())) {
            ""
        } else {
            difficulty.values.joinToString(",")
        }
        return putString("Filters.DIFFICULTY_STRING", stringToSave)
    }

    private fun SharedPreferences.Editor.writeEventDateSelection(eventDateSelection: EventDateSelection): SharedPreferences.Editor {
        // A date is saved as local midnight in the system time zone, in epoch milliseconds
        // (seconds times 1000).
        val startDate = eventDateSelection.startDate?.atStartOfDay()?.atZone(ZoneId.systemDefault())?.let { e -> (e.toEpochSecond() * 1000).toString() }
        val endDate = eventDateSelection.endDate?.atStartOfDay()?.atZone(ZoneId.systemDefault())?.let { e -> (e.toEpochSecond() * 1000).toString() }
        // A missing date joins as the text "null", e.g. "null,<millis>"; on read toLongOrNull
        // turns it back into a null date.
        return putString("Filters.EVENT_DATE_SELECTION", listOf(startDate, endDate).joinToString(","))
    }

    private fun SharedPreferences.Editor.writeHideMyCaches(HideMyCaches: Boolean) = putBoolean("Filters.HIDE_MY_CACHES", HideMyCaches)
    private fun SharedPreferences.Editor.writeHideMyFinds(hideMyFinds: Boolean) = putBoolean("Filters.HIDE_MY_FINDS", hideMyFinds)
    private fun SharedPreferences.Editor.writeHideEventPastEvents(hidePastEvents: Boolean) = putBoolean("Filters.EVENT_HIDE_PAST_EVENTS", hidePastEvents)
    private fun SharedPreferences.Editor.writeMinFavPoints(newValue: Int) = putInt("Filters.MIN_FAV_POINTS", newValue)
    private fun SharedPreferences.Editor.writeRecentSearches(newValue: String) = putString("Filters.FILTERS_RECENT_SEARCHES", newValue)
    private fun SharedPreferences.Editor.writeShowEmptyFizzyOnly(showEmptyFizzyOnly: Boolean) = putBoolean("Filters.SHOW_EMPTY_FIZZY_ONLY", showEmptyFizzyOnly)
    /**
     * The showTrackablesOnly setter writes this key, which readShowTrackableCachesOnly reads.
     */
    private fun SharedPreferences.Editor.writeShowTrackableCachesOnly(showTrackablesOnly: Boolean) = putBoolean("Filters.SHOW_TRACKABLE_CACHES_ONLY", showTrackablesOnly)
    /**
     * Same rule as writeDifficulty: a full selection is stored as "" so it reads back as no
     * terrain filter.
     */
    private fun SharedPreferences.Editor.writeTerrain(terrain: FilterValues.Discrete) = putString("Filters.TERRAIN_STRING", if (terrain.values.containsAll(FilterType.allValues())) "" else terrain.values.joinToString(","))

    //endregion

    // Convenience method for editing
    private fun SharedPreferences.Editor.clearEditor() = clear()
    /**
     * The block receives the editor and must return it, which lets several write helpers be
     * chained into one apply; apply updates memory at once and writes to disk in the background.
     */
    fun applyEdit(put: SharedPreferences.Editor.() -> SharedPreferences.Editor) = filterPrefs.edit().put().apply()

    /**
     * Plain string kept as-is; setRecentSearches writes it.
     */
    val recentSearches: String
        get() = filterPrefs.readRecentSearches()

    // Event Filters
    var eventDateSelection: EventDateSelection
        set(eventDateSelection) = filterPrefs.edit().writeEventDateSelection(eventDateSelection).apply()
        get() = filterPrefs.readEventDateSelection()?.let {
            // Splits the stored "start,end" string; a missing or non-numeric part gives a null
            // date instead of an error.
            val dates = it.split(",")
            val startDateEpochMilli = dates.getOrNull(0)
            // Converts milliseconds back to a date in the system zone, reversing
            // writeEventDateSelection.
            val startDate= startDateEpochMilli?.toLongOrNull()?.let { Instant.ofEpochMilli(it) }?.atZone(ZoneId.systemDefault())?.toLocalDate()
            val endDateEpochMilli = dates.getOrNull(1)
            val endDate = endDateEpochMilli?.toLongOrNull()?.let { Instant.ofEpochMilli(it) }?.atZone(ZoneId.systemDefault())?.toLocalDate()

            // A key that was never written gives a selection with both dates null.
            EventDateSelection(startDate,endDate)
        } ?: EventDateSelection(null, null)

    var showEmptyFizzyOnly: Boolean
        get() = filterPrefs.readShowEmptyFizzyOnly()
        set(showEmptyFizzyOnly) = filterPrefs.edit().writeShowEmptyFizzyOnly(showEmptyFizzyOnly).apply()

    /**
     * Reads true only when both this file's stored flag and the experimental flag are true; the
     * setter writes just the stored flag.
     */
    var showTrackablesOnly: Boolean
        set(showTrackablesOnly) = filterPrefs.edit().writeShowTrackableCachesOnly(showTrackablesOnly).apply()
        get() {
            val experimentShowTrackable = experimentalPrefs.readShowTrackablesOnly()
            return filterPrefs.readShowTrackableCachesOnly(experimentShowTrackable)
        }


    fun setRecentSearches(newValue: String) = filterPrefs.edit().writeRecentSearches(newValue).apply()




    /**
     * For premium members the getter returns one entry per recognized attribute, enabled where the
     * saved map says true; non-premium members always get an empty list.
     */
    var appliedAttributes: List<FlaggedValue<Attribute>>
        set(appliedAttributes) = filterPrefs.edit().writeAppliedAttributes(appliedAttributes).apply()
        get() {
            return when {
                user.isPremiumMember -> {
                    // Ids saved but no longer in Attribute.recognizedAttributes are dropped, and
                    // recognized ids missing from storage default to disabled.
                    val savedAttributes = filterPrefs.readAppliedAttributes()

                    // Take the returned values and make sure they map back to the attributes list so we get the
                    // full value for each attribute
                    val values = Attribute.recognizedAttributes.map { attr ->
                        FlaggedValue(attr, savedAttributes.getOrDefault(attr.id, false))
                    }
                    values
                }
                else -> {
                    // Not a premium member; there are no applied attributes - it's just an empty list
                    emptyList<FlaggedValue<Attribute>>()
                }
            }
        }


    var difficulty: FilterValues.Continuous
        get() = filterPrefs.readDifficulty()
        set(difficulty) = filterPrefs.edit().writeDifficulty(difficulty).apply()

    /**
     * The getter always returns one entry per cached available type, in that list's order, with
     * unsaved ids disabled.
     */
    var cacheTypes: List<FlaggedValue<CacheType>>
        set(cacheTypes) = filterPrefs.edit().writeCacheTypes(cacheTypes).apply()
        get() = filterPrefs.readCacheTypes().let {
            // Take the returned values and make sure they map back to the CacheType list so we get the
            // full value for each CacheType
            cacheTypeOptions.map { cacheType ->
                FlaggedValue(cacheType, it.getOrDefault(cacheType.id, false))
            }
        }



    var minFavPoints: Int
        get() = filterPrefs.readMinFavPoints()
        set(minFavPoints) = filterPrefs.edit().writeMinFavPoints(minFavPoints).apply()

    /**
     * Removes every key in the filter file; the experimental flag is untouched, so
     * showTrackablesOnly reads false afterwards because the stored flag is gone.
     */
    fun clearPreferences() {
        filterPrefs.edit().clearEditor().apply()
    }

    var terrain: FilterValues.Discrete
        get() = filterPrefs.readTerrain()
        set(terrain) = filterPrefs.edit().writeTerrain(terrain).apply()

    /**
     * Decodes against CacheSize.userFacingCacheSizes, so only those sizes come back, each disabled
     * unless saved as enabled.
     */
    var cacheSizes: List<FlaggedValue<CacheSize>>
        set(cacheSizes) = filterPrefs.edit().writeCacheSizes(cacheSizes).apply()
        get() = filterPrefs.readCacheSizes().let {
            // Take the returned values and make sure they map back to the CacheSize list so we get the
            // full value for each CacheSize
            CacheSize.userFacingCacheSizes.map { cs ->
                FlaggedValue(cs, it.getOrDefault(cs.id, false))
            }
        }


    var hideMyFinds: Boolean
        get() = filterPrefs.readHideMyFinds()
        set(hideMyFinds) = filterPrefs.edit().writeHideMyFinds(hideMyFinds).apply()



    var hideMyCaches: Boolean
        get() = filterPrefs.readHideMyCaches()
        set(hideMyCaches) = filterPrefs.edit().writeHideMyCaches(hideMyCaches).apply()

    /**
     * Stored under its own key and read into FilterState.hidePastEvents by loadFilterState.
     */
    var hideEventPastEvents: Boolean
        get() = filterPrefs.readHideEventPastEvents()
        set(hidePastEvents) = filterPrefs.edit().writeHideEventPastEvents(hidePastEvents).apply()


    /**
     * Whether the lab cache type is among the enabled cache types.
     */
    val isLabCacheSelected: Boolean
        get() = when {
            // cacheTypes is rebuilt from storage on each access, so this reads the current saved
            // state.
            cacheTypes.isEmpty() -> false
            else -> {
                // Matches by id and requires the entry to be enabled; a lab entry that is present
                // but disabled gives false.
                cacheTypes.any { it -> it.value.id == CacheType.LAB.id && it.enabled }
            }

        }

}
