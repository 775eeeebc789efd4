/*
 * Builds the geocache filter screen as an ordered list of filter line items and writes the user's
 * edits back to the stored filter preferences. populatePrefs merges parsed filter options with
 * stored preferences through buildLineItems and publishes the result as a HasPreferences view
 * state; the first such state is kept as the baseline for later comparison. Difficulty and terrain
 * are edited in a separate selectedType flow and only enter the line items through onTypeClicked,
 * which calls updateLineItem like the other edit methods. onApplyFilters saves every line item
 * and, when the list differs from the baseline, flags a pending cache download and logs the
 * change. Edit, query and apply methods act only on a loaded HasPreferences state, so
 * populatePrefs has to finish first.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.FilterPreferences
import app.state.CacheDownloader
import kotlinx.coroutines.Dispatchers
import com.pridetix.geocaching.intro.FiltersNavGraphArgs
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.campaign.treasureids.UserDigitalTreasureFilterPref
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.AttributeFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.DifficultyFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.EventDateFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.GeocacheSizeFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.GeocacheTypeFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.HideFindsFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.HideOwnCachesFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.HidePastEventsFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.MinFavoritesFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.ShowEmptyFizzyCachesFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.ShowTrackableCachesFilter
import com.pridetix.geocaching.intro.geocachefilter.GeocacheFilterItem.FilterSetting.TerrainFilter
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.FlaggedValue
import com.pridetix.geocaching.intro.util.noneChecked
import com.pridetix.geocaching.intro.util.setAllChecked
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.time.LocalDate
import models.TreasureFilter

/**
 * Keeps three observable states: the screen content in viewState, the difficulty or terrain filter
 * being edited in selectedType, and a load error in errorStateFlow.
 */
class FilterViewModel(
    private val user: UserProfile,
    private val filterRepository: GeocacheFilterParser,
    private val filterSharedPrefs: FilterPreferences,
    private val experimentalSharedPrefs: ExperimentalFeaturePrefs,
    private val analyticsRepo: AnalyticsRepo,
) : ViewModel() {

    /**
     * Holds a copy of a DifficultyFilter or TerrainFilter while its values are edited, or Unset;
     * toggles change only this copy, not the line items.
     */
    private val selectedType = MutableStateFlow<FilterType>(FilterType.Unset)
    val selectedTypeState: StateFlow<FilterType>
        get() = selectedType

    /**
     * Starts as Indeterminate until populatePrefs finishes, and becomes either HasPreferences or
     * Unavailable.
     */
    private val viewState = MutableStateFlow<ViewState>(ViewState.Indeterminate)
    val uiState: StateFlow<ViewState>
        get() = viewState

    // State as first loaded, used to tell whether the filters changed on apply
    private var savedPreferences: ViewState.HasPreferences? = null

    /**
     * Set to BASIC_USER or ERROR by populatePrefs and reset by clearErrorState or by a premium
     * load without errors.
     */
    private val errorStateFlow = MutableStateFlow<ErrorState>(ErrorState.ALL_GOOD)

    val errorStates: StateFlow<ErrorState> = errorStateFlow

    /**
     * Changes the receiver set itself and returns it. For example, toggling 2.0 in {1.0, 2.0}
     * gives {1.0}, and toggling 3.0 gives {1.0, 2.0, 3.0}.
     */
    private fun MutableSet<Float>.toggleValue(newValue: Float): Set<Float> {
        // value is already present, remove it
        if (!this.remove(newValue)) {
            // it was not present yet, add it
            this.add(newValue)
        }
        return this
    }

    fun populatePrefs(
        useDefaults: Boolean = false,
        args: FiltersNavGraphArgs?,
        filterBundle: Bundle? = null,
        applyAll: Boolean = false,
    ) {
        // The state flows are written from this IO coroutine, so collectors see the result only
        // after parsing and preference reads are done.
        viewModelScope.launch(Dispatchers.IO) {
            val filterOptions = filterRepository.buildFilterState(
                args,
                savedInstanceState = filterBundle,
                shouldParseEmptyFizzy = applyAll
            )
            if (!user.isPremiumMember) {
                // Inside this branch hasAnyFilter() is false, so isError and the BASIC_USER error
                // depend on filterOptions.error alone.
                if (!useDefaults && !filterOptions.hasAnyFilter()) {
                    viewState.value = ViewState.Unavailable(isError = filterOptions.hasAnyFilter() || filterOptions.error)
                    if (filterOptions.hasAnyFilter() || filterOptions.error) errorStateFlow.value = ErrorState.BASIC_USER
                } else {
                    val lineItems = buildLineItems(useDefaults, filterOptions)
                    viewState.value = ViewState.HasPreferences(lineItems.toMutableList())
                }
            } else {
                // Non-premium users get Unavailable unless defaults or filters were asked for. A
                // premium load resets the error state to ERROR or ALL_GOOD on every call.
                val lineItems = buildLineItems(useDefaults, filterOptions)
                viewState.value = ViewState.HasPreferences(lineItems.toMutableList())
                errorStateFlow.value = if (filterOptions.error) ErrorState.ERROR else ErrorState.ALL_GOOD
            }

            (viewState.value as? ViewState.HasPreferences)?.let {
                // Only the first loaded state becomes the baseline. A later reload, such as one
                // with useDefaults set, does not move it, so apply still compares against what was
                // first shown.
                if (savedPreferences == null) {
                    savedPreferences = it
                }
            }
        }
    }
    /**
     * For each setting, the value shown is chosen in this order: a value from filterOptions first,
     * then the default when useDefaults is set or any filter was parsed, and otherwise the stored
     * preference. isDefault mostly compares the stored preference, not the shown value, with the
     * default. Every item is enabled only for premium members, and items are appended in a fixed
     * order with breaks between them.
     */
    private suspend fun buildLineItems(
        useDefaults: Boolean,
        filterOptions: FilterOptions,
    ): MutableList<GeocacheFilterItem> {
        val items = mutableListOf<GeocacheFilterItem>()
        val isPremiumMember = user.isPremiumMember

        // showAdventures != true also covers null. A parsed adventures flag therefore sends the
        // cache types through applyCacheTypeFilters even when no cache types were parsed.
        val cacheTypes = if (filterOptions.cacheTypes.isEmpty() && filterOptions.showAdventures != true) {
            if (useDefaults || filterOptions.hasAnyFilter()) {
                filterRepository.applyCacheTypeFilters(
                    cacheTypes = emptyList(),
                    cacheTypeSharedPref = filterSharedPrefs.cacheTypes.map { it.copy(enabled = true) }
                )
            } else {
                filterSharedPrefs.cacheTypes
            }
        } else {
            filterRepository.applyCacheTypeFilters(filterOptions.cacheTypes, filterSharedPrefs.cacheTypes)
        }

        val cacheSizes = when {
            filterOptions.cacheSizes.isNotEmpty() -> {
                filterRepository.applyCacheSizeFilters(filterOptions.cacheSizes, filterSharedPrefs.cacheSizes)
            }
            useDefaults || filterOptions.hasAnyFilter() -> {
                filterRepository.applyCacheSizeFilters(emptyList(), filterSharedPrefs.cacheSizes)
            }
            else -> {
                filterSharedPrefs.cacheSizes
            }
        }

        items += GeocacheTypeFilter(
            isEnabled = isPremiumMember,
            isDefault = cacheTypes.none { it.enabled },
            types = cacheTypes
        )

        items += FilterSetting.LineBreak

        items += GeocacheSizeFilter(
            isEnabled = isPremiumMember,
            isDefault = cacheSizes.none { it.enabled },
            sizes = cacheSizes
        )

        items += FilterSetting.LineBreak

        // Checks the stored difficulty, not the difficulties shown, so a parsed difficulty filter
        // can appear while isDefault is still true.
        val isDifficultyDefault = useDefaults || DifficultyFilter.DEFAULT_DIFFICULTIES == filterSharedPrefs.difficulty
        val difficulties = if (filterOptions.cacheDifficulties.isNotEmpty()) {
            filterRepository.createDifficultyFilter(filterOptions.cacheDifficulties)
        } else if (useDefaults || filterOptions.hasAnyFilter()) {
            DifficultyFilter.DEFAULT_DIFFICULTIES
        } else {
            filterSharedPrefs.difficulty
        }

        items += DifficultyFilter(
            isEnabled = isPremiumMember,
            isDefault = isDifficultyDefault,
            difficulties = difficulties
        )

        items += FilterSetting.LineBreak

        val terrains = if (filterOptions.cacheTerrains.isNotEmpty()) {
            filterRepository.createTerrainFilter(filterOptions.cacheTerrains)
        } else if (useDefaults || filterOptions.hasAnyFilter()) {
            TerrainFilter.DEFAULT_TERRAINS
        } else {
            filterSharedPrefs.terrain
        }
        items += TerrainFilter(
            isEnabled = isPremiumMember,
            isDefault = useDefaults || TerrainFilter.DEFAULT_TERRAINS == filterSharedPrefs.terrain,
            terrains = terrains
        )

        items += FilterSetting.LineBreak

        val attributes = when {
            filterOptions.cacheAttributeIds.isNotEmpty() -> {
                filterRepository.applyAttributeFilters(filterOptions.cacheAttributeIds, filterSharedPrefs.appliedAttributes)
            }

            useDefaults || filterOptions.hasAnyFilter() -> {
                filterSharedPrefs.appliedAttributes.setAllChecked()
            }

            else -> {
                filterSharedPrefs.appliedAttributes
            }
        }
        items += AttributeFilter(
            isEnabled = isPremiumMember,
            isDefault = useDefaults || filterSharedPrefs.appliedAttributes.noneChecked(),
            prefs = attributes
        )

        items += FilterSetting.SectionBreak

        val findsValue = when {
            // For example, a parsed hideMyFinds of 1 shows the box checked and 0 shows it
            // unchecked. A null value with other filters parsed shows false, and with nothing
            // parsed the stored preference is shown.
            filterOptions.hideMyFinds != null -> filterOptions.hideMyFinds == 1
            useDefaults || filterOptions.hasAnyFilter() -> false
            else -> filterSharedPrefs.hideMyFinds
        }
        items += HideFindsFilter(
            isEnabled = isPremiumMember,
            isDefault = useDefaults || !filterSharedPrefs.hideMyFinds,
            isChecked = findsValue
        )

        items += FilterSetting.LineBreak

        val myCachesValue = when {
            filterOptions.hideOwnedCaches != null -> filterOptions.hideOwnedCaches == 1
            useDefaults || filterOptions.hasAnyFilter() -> false
            else -> filterSharedPrefs.hideMyCaches
        }
        items += HideOwnCachesFilter(
            isEnabled = isPremiumMember,
            isDefault = useDefaults || !filterSharedPrefs.hideMyCaches,
            isChecked = myCachesValue
        )

        items += FilterSetting.LineBreak

        val fizzyOnlyValue = when {
            filterOptions.showEmptyFizzy != null -> filterOptions.showEmptyFizzy == 1
            useDefaults || filterOptions.hasAnyFilter() -> false
            else -> filterSharedPrefs.showEmptyFizzyOnly
        }
        items += ShowEmptyFizzyCachesFilter(
            isEnabled = isPremiumMember,
            isDefault = useDefaults || !filterSharedPrefs.showEmptyFizzyOnly,
            isChecked = fizzyOnlyValue
        )

        // Shown only while the experimental preference is on. Its value comes from preferences
        // alone and is never read from filterOptions.
        if (experimentalSharedPrefs.isShowTrackablesOnly) {
            items += FilterSetting.LineBreak
            items += ShowTrackableCachesFilter(
                isEnabled = isPremiumMember,
                isDefault = useDefaults || !filterSharedPrefs.showTrackablesOnly,
                isChecked = if (useDefaults) false else filterSharedPrefs.showTrackablesOnly
            )

        }

        items += FilterSetting.SectionBreak

        val favPoints = when {
            // For example, a parsed minimum of 10 shows 10. With no parsed minimum but other
            // filters parsed it shows 0, and otherwise the stored minFavPoints is shown.
            filterOptions.minFavoritePoints != null -> filterOptions.minFavoritePoints
            useDefaults || filterOptions.hasAnyFilter() -> 0
            else -> filterSharedPrefs.minFavPoints
        }

        items += MinFavoritesFilter(
            isEnabled = isPremiumMember,
            isDefault = useDefaults || filterSharedPrefs.minFavPoints == 0,
            minCount = favPoints
        )

        items += FilterSetting.SectionBreak

        // Both event items are added only when the flag is on. Unlike the other items,
        // HidePastEventsFilter takes no premium-based isEnabled.
        if (isFlagEnabled(LaunchDarklyFlag.BETTER_EVENTS_FILTER)) {
            val eventDateSelection =
                if (useDefaults) EventDateFilter.DEFAULT_SELECTION else filterSharedPrefs.eventDateSelection
            // For this item isDefault compares the shown selection, while HidePastEventsFilter
            // below compares the stored one.
            items += EventDateFilter(
                isEnabled = isPremiumMember,
                selection = eventDateSelection,
                isDefault = eventDateSelection == EventDateFilter.DEFAULT_SELECTION,
            )

            items += HidePastEventsFilter(
                isSelected = if (useDefaults) HidePastEventsFilter.DEFAULT_SELECTION else filterSharedPrefs.hideEventPastEvents,
                isDefault = filterSharedPrefs.hideEventPastEvents == HidePastEventsFilter.DEFAULT_SELECTION,
            )
        }

        return items
    }

    /**
     * Writes each line item back to its preference. Items that match no branch, such as line and
     * section breaks, are skipped.
     */
    private fun savePreferences() {
        Log.i("FilterViewModel", "Saving preferences")
        (viewState.value as? ViewState.HasPreferences)?.let {
            val items = it.lineItems.filterIsInstance<FilterSetting>()
            items.forEach { item ->
                Log.i("FilterViewModel", "viewstate item: $item")
                when (item) {
                    is GeocacheTypeFilter -> filterSharedPrefs.cacheTypes = item.types
                    is GeocacheSizeFilter -> filterSharedPrefs.cacheSizes = item.sizes
                    is HideFindsFilter -> filterSharedPrefs.hideMyFinds = item.isChecked
                    is HideOwnCachesFilter -> filterSharedPrefs.hideMyCaches = item.isChecked
                    is ShowEmptyFizzyCachesFilter -> filterSharedPrefs.showEmptyFizzyOnly = item.isChecked
                    is ShowTrackableCachesFilter -> filterSharedPrefs.showTrackablesOnly = item.isChecked
                    is MinFavoritesFilter -> filterSharedPrefs.minFavPoints = item.minCount
                    is DifficultyFilter -> filterSharedPrefs.difficulty = item.difficulties
                    is TerrainFilter -> filterSharedPrefs.terrain = item.terrains
                    is AttributeFilter -> filterSharedPrefs.appliedAttributes = item.prefs
                    is EventDateFilter -> filterSharedPrefs.eventDateSelection = item.selection
                    is HidePastEventsFilter -> filterSharedPrefs.hideEventPastEvents = item.isSelected
                }
            }
        }
    }

    /**
     * The comparison is made before saving. Preferences are saved even when nothing changed, but
     * the download flag and analytics event fire only on a change.
     */
    private fun applyCurrentFilters(currentFilters: List<GeocacheFilterItem>) {
        // Nothing is saved until a state with line items has loaded and set the baseline.
        savedPreferences?.let { saved ->
            val noChange = saved.matchesState(currentFilters)
            savePreferences()
            if (!noChange) {
                // Marks cached geocaches for a new download so that the changed filters take
                // effect.
                CacheDownloader.downloadPending = true

                analyticsRepo.logApplyFilters()
            }
        }
    }

    /** The treasures of campaign [campaignId] in the user's digital treasure filter. */
    suspend fun loadTreasures(campaignId: Int): List<TreasureFilter> =
        GeoDatabase.getInstance().userDigitalTreasureFilterPreferenceDao().getAll()
            .filter { it.campaignId == campaignId }
            .map { TreasureFilter(it.treasureId, it.campaignId, it.levelId, it.isApplied) }

    /** Stores the treasures' selection in the digital treasure filter that searches apply. */
    fun applyAction(action: FilterItem.FilterAction) {
        when (action) {
            is FilterItem.FilterAction.Treasures -> viewModelScope.launch {
                // Launched without an explicit dispatcher, unlike populatePrefs. Each treasure
                // becomes one preference row built from its id, campaign, level and selected flag.
                GeoDatabase.getInstance().userDigitalTreasureFilterPreferenceDao().update(
                    action.treasures.map { UserDigitalTreasureFilterPref(it.id, it.campaignId, it.level, it.selected) }
                )
            }
        }
    }

    fun onApplyFilters() {
        // Applies the line items of the current ui state through ifLoaded.
        uiState.ifLoaded { applyCurrentFilters(it) }
    }

    /**
     * The state must already hold a DifficultyFilter or TerrainFilter that matches type, because
     * first() throws when nothing matches, including before loading.
     */
    fun selectFirstFilter(type: FilterCategory) {
        val currentFilters = (viewState.value as? ViewState.HasPreferences)?.lineItems ?: emptyList()
        val diffOrTerrain = currentFilters.filter {
            (type == FilterCategory.Difficulty && it is DifficultyFilter)
                    || (type == FilterCategory.Terrain && it is TerrainFilter)
        }.first()
        // Copies the matched line item into selectedType so that it can be edited apart from the
        // list.
        selectedType.value = diffOrTerrain as FilterType
    }

    fun clearSelectedValues() {
        // Empties the values but keeps the filter type selected. Any other selection falls back to
        // Unset.
        selectedType.value = when (val value = selectedType.value) {
            is DifficultyFilter -> value.copy(difficulties = FilterValues.Continuous(listOf()))
            is TerrainFilter -> value.copy(terrains = FilterValues.Discrete(mutableListOf()))
            else -> FilterType.Unset
        }
    }

    /**
     * Updates the event date filter, then adjusts the cache type selection only in three cases,
     * all decided from the date selection as it was before this call. If dates were just set and
     * no type at all was enabled, every event type is enabled. If both dates are cleared, every
     * type is enabled. If dates were just set and some event type is unselected, the selection is
     * normalized. Once a date is set, later date changes leave the types alone unless the dates
     * are cleared.
     */
    fun onEventDatesChanged(
        start: LocalDate?,
        end: LocalDate?,
    ) {
        val newDateSelection = EventDateSelection(start, end)
        val currentFilters = (viewState.value as? ViewState.HasPreferences)?.lineItems ?: emptyList()
        // Captured before the update below, so its selection holds the previous dates that the
        // branch conditions test.
        val existingDateFilter = currentFilters
            .filterIsInstance<EventDateFilter>().firstOrNull()
        val cacheTypeFilter = currentFilters
            .filterIsInstance<GeocacheTypeFilter>().firstOrNull()
        val existingTypes = cacheTypeFilter?.types

        existingDateFilter
            ?.copy(selection = newDateSelection)
            ?.let { updateLineItem(it) }

        // True when any cache type is enabled, whether or not it is an event type.
        val hasEventTypesSelected = existingTypes != null && existingTypes.any { it.enabled }

        if (existingTypes != null && cacheTypeFilter != null && (end != null || start != null)
            && (existingDateFilter?.selection?.startDate == null && existingDateFilter?.selection?.endDate == null)
            && !hasEventTypesSelected) {
            // With no type enabled, normalizeCacheTypes enables every event type and disables the
            // rest.
            updateLineItem(cacheTypeFilter.copy(types = normalizeCacheTypes(existingTypes)))
        } else if (start == null && end == null) {
            if (existingTypes != null && cacheTypeFilter != null) {
                val selectEverything = existingTypes.map { it.copy(enabled = true) }
                if (selectEverything.isNotEmpty()) {
                    updateLineItem(cacheTypeFilter.copy(types = selectEverything))
                }
            }
        } else if (hasEventTypesSelected && existingTypes != null && cacheTypeFilter != null
            && (existingDateFilter?.selection?.startDate == null && existingDateFilter?.selection?.endDate == null)) {
            // For example, take an event type A that is enabled, an event type B that is not, and
            // an enabled non-event type C. This is true, and normalizing keeps A, leaves B off and
            // disables C.
            val anyUnselected = existingTypes.any { it.value.isEvent && !it.enabled }
            if (anyUnselected) {
                updateLineItem(cacheTypeFilter.copy(types = normalizeCacheTypes(existingTypes)))
            }
        }
    }

    fun toggleFloatValue(value: Float) {
        selectedType.value = when (val currentType = selectedType.value) {
            is DifficultyFilter -> {
                // Going through a LinkedHashSet keeps the order and moves a newly added value to
                // the end. For example, toggling 1.5 in [1.0, 2.0] gives [1.0, 2.0, 1.5].
                val updated = currentType.difficulties.values.toMutableSet().toggleValue(value).toList()

                currentType.copy(difficulties = FilterValues.Continuous(updated))
            }

            is TerrainFilter -> {
                // Terrain uses the same toggle but keeps its values in a Discrete list instead of
                // a Continuous one.
                currentType.copy(
                    terrains = FilterValues.Discrete(
                        currentType.terrains.values.toMutableSet().toggleValue(value).toMutableList()
                    )
                )
            }

            else -> FilterType.Unset
        }
    }

    fun onTypeClicked() {
        if (selectedType.value is DifficultyFilter || selectedType.value is TerrainFilter) {
            // Moves the edited difficulty or terrain copy into the line items. Until this runs,
            // toggles are not part of what apply saves.
            updateLineItem(selectedType.value as FilterSetting)
        }
    }

    fun handleFilterCategory(filterType: FilterCategory) {
        // Neither category currently needs any handling.
        when (filterType) {
            is FilterCategory.Difficulty -> {}
            is FilterCategory.Terrain -> {}
        }
    }

    enum class SectionType {
        CacheTypes,
        EventTypes,
        EndType,
        LegacyHeader,
        Other
    }

    /**
     * Only HasPreferences holds line items, and every edit, query and save method returns early or
     * falls back to null or false in the other states.
     */
    sealed class ViewState {
        data object Indeterminate : ViewState()
        data class HasPreferences(
            val lineItems: List<GeocacheFilterItem>,
            val isError: Boolean = false,
        ) : ViewState()

        /**
         * This is shown to non-premium users in place of the line items when no defaults or
         * filters were asked for.
         */
        class Unavailable(val isError: Boolean = false) : ViewState()
    }

    /**
     * BASIC_USER comes from a failed non-premium load and ERROR from a premium load whose filter
     * options report an error.
     */
    enum class ErrorState {
        ERROR,
        BASIC_USER,
        ALL_GOOD
    }

    companion object {
        // Event types keep their selection if any is selected, otherwise all are selected; other types are cleared.
        fun normalizeCacheTypes(types: List<FlaggedValue<CacheType>>): List<FlaggedValue<CacheType>> {
            val hasAnySelected = types.any { it.value.isEvent && it.enabled }
            return types.map {
                // For example, take an enabled event type E1, an event type E2 that is not
                // enabled, and an enabled non-event type T. Because one event type is selected,
                // the result keeps E1, leaves E2 off and clears T. If no event type is enabled,
                // every event type becomes enabled.
                it.copy(enabled = it.value.isEvent && (!hasAnySelected || it.enabled))
            }
        }
    }

    fun clearErrorState() { errorStateFlow.value = ErrorState.ALL_GOOD }

    private fun isBeforeDate(date: LocalDate, testDate: LocalDate): Boolean {
        return date.isBefore(testDate)
    }

    /**
     * For example, with today as D, a start date of D minus one day gives true. A start or end on
     * D itself is not before today and gives false.
     */
    fun hasPastEventDate(): Boolean {
        // Past dates count only while hiding past events is selected, so without that selection
        // this is always false.
        if (!hidePastEventsSelected()) {
            return false
        }

        val today = LocalDate.now()
        val dateSelection = currentDateSelection()
        // A missing selection or a missing bound counts as not past.
        val startBeforeToday = dateSelection?.startDate?.let { isBeforeDate(it, today) } ?: false
        val endBeforeToday = dateSelection?.endDate?.let { isBeforeDate(it, today) } ?: false
        return startBeforeToday || endBeforeToday
    }

    /**
     * Null before loading, when no event date item exists because the flag is off, or when that
     * item has no selection.
     */
    fun currentDateSelection(): EventDateSelection? {
        return (viewState.value as? ViewState.HasPreferences)?.let { loadedState ->
            loadedState.lineItems.filterIsInstance<EventDateFilter>()
                .firstOrNull()?.selection
        }
    }

    fun currentSizeFilter(): GeocacheSizeFilter? {
        return (viewState.value as? ViewState.HasPreferences)?.let { loadedState ->
            loadedState.lineItems.filterIsInstance<GeocacheSizeFilter>()
                .firstOrNull()
        }
    }

    fun currentTypeFilter(): GeocacheTypeFilter? {
        return (viewState.value as? ViewState.HasPreferences)?.let { loadedState ->
            loadedState.lineItems.filterIsInstance<GeocacheTypeFilter>()
                .firstOrNull()
        }
    }

    /**
     * False before loading and when the flag left out the hide-past-events item.
     */
    fun hidePastEventsSelected(): Boolean {
        return (viewState.value as? ViewState.HasPreferences)?.let { loadedState ->
            loadedState.lineItems.filterIsInstance<HidePastEventsFilter>()
                .firstOrNull()?.isSelected
        } ?: false
    }

    /**
     * Replaces the line item whose ordinal matches, so each ordinal is expected to appear once. A
     * missing ordinal gives an index of -1, and the assignment then throws.
     */
    fun updateLineItem(
        updatedLineItem: FilterSetting,
    ) {
        (viewState.value as? ViewState.HasPreferences)?.let {
            val uiList = it.lineItems.toMutableList()
            // find modified item
            val indexToChange = uiList.indexOfFirst { item ->
                item.ordinal == updatedLineItem.ordinal
            }
            // Sets isDefault on the given item itself from isUnset, so edited items are marked
            // default only by their own values and not by the stored preferences.
            updatedLineItem.isDefault = updatedLineItem.isUnset()
            uiList[indexToChange] = updatedLineItem
            // A new HasPreferences is published with isError left at its default of false, so
            // collectors receive the edited list.
            viewState.value = ViewState.HasPreferences(uiList)
        }

    }
}
