/*
 * Supplies helpers over geocache filter settings: reading and testing the float values of
 * difficulty and terrain filters, deciding whether each kind of setting is left at its default,
 * and comparing a loaded view state's line items against a candidate list. The comparison looks up
 * each current setting's counterpart by type in the candidate list. List-based settings are
 * compared with listsEqual, so the order of their entries matters.
 */
package com.pridetix.geocaching.intro.geocachefilter

import com.pridetix.geocaching.intro.util.FlaggedValue
import kotlinx.coroutines.flow.StateFlow

/**
 * Exhaustive over the difficulty, terrain and Unset cases. It checks membership in the filter's
 * values list with float equality.
 */
fun FilterType.containsValue(value: Float): Boolean =
    when (this) {
        is GeocacheFilterItem.FilterSetting.DifficultyFilter -> difficulties.values.contains(value)
        is GeocacheFilterItem.FilterSetting.TerrainFilter -> terrains.values.contains(value)
        // Unset carries no values, so no value can match.
        FilterType.Unset -> false
    }

/**
 * Drops every item that is not a FilterSetting, leaving only the entries that hold filter
 * criteria.
 */
fun List<GeocacheFilterItem>.filterCriteria() = filterIsInstance<GeocacheFilterItem.FilterSetting>()

fun FilterType.getValues(): List<Float> =
    when (this) {
        is GeocacheFilterItem.FilterSetting.DifficultyFilter -> difficulties.values
        is GeocacheFilterItem.FilterSetting.TerrainFilter -> terrains.values
        // An empty list lets callers iterate Unset the same way as a set filter.
        FilterType.Unset -> emptyList()
    }

/**
 * The sense of "unset" differs by kind. Attributes are unset when none is enabled. Sizes and types
 * are unset when all are enabled, meaning nothing is excluded. For example, three sizes all
 * enabled gives true, and disabling one gives false. Min favorites is unset only at zero.
 */
fun GeocacheFilterItem.FilterSetting.isUnset(): Boolean =
    when (this) {
        is GeocacheFilterItem.FilterSetting.TerrainFilter -> terrains.values.isEmpty()
        is GeocacheFilterItem.FilterSetting.DifficultyFilter -> difficulties.values.isEmpty()
        is GeocacheFilterItem.FilterSetting.EventDateFilter -> selection == GeocacheFilterItem.FilterSetting.EventDateFilter.DEFAULT_SELECTION
        is GeocacheFilterItem.FilterSetting.AttributeFilter -> prefs.all { !it.enabled }
        is GeocacheFilterItem.FilterSetting.GeocacheSizeFilter -> sizes.all { it.enabled }
        is GeocacheFilterItem.FilterSetting.GeocacheTypeFilter -> types.all { it.enabled }
        is GeocacheFilterItem.FilterSetting.HideFindsFilter -> !isChecked
        is GeocacheFilterItem.FilterSetting.HideOwnCachesFilter -> !isChecked
        is GeocacheFilterItem.FilterSetting.MinFavoritesFilter -> minCount == 0
        is GeocacheFilterItem.FilterSetting.ShowEmptyFizzyCachesFilter -> !isChecked
        is GeocacheFilterItem.FilterSetting.ShowTrackableCachesFilter -> !isChecked
        is GeocacheFilterItem.FilterSetting.HidePastEventsFilter -> isSelected == GeocacheFilterItem.FilterSetting.HidePastEventsFilter.DEFAULT_SELECTION
    }

/**
 * Reads the current value once and runs action only in the HasPreferences state; it does not wait for a
 * later state.
 */
fun StateFlow<FilterViewModel.ViewState>.ifLoaded(action: ((List<GeocacheFilterItem>) -> Unit)) {
    (value as? FilterViewModel.ViewState.HasPreferences)?.let {
        // Only the line items reach the action; the rest of the state is not passed.
        action(it.lineItems)
    }
}

/**
 * When the current filter state matches the [newState] defined.
 */
fun FilterViewModel.ViewState.HasPreferences.matchesState(newState: List<GeocacheFilterItem>): Boolean {
    // Only the current line items are checked, so extra items in newState are ignored and an empty
    // lineItems yields true. A setting with no counterpart of the same type in newState makes the
    // result false, because null never equals a value. For example, a HideFindsFilter with no
    // match compares null with the setting. Value and flag lists must match in order. For example,
    // current sizes [a on, b off] against new sizes [b off, a on] do not match.
    return lineItems.all { setting ->
        when (setting) {
            is GeocacheFilterItem.FilterSetting.TerrainFilter ->
                newState.filterIsInstance<GeocacheFilterItem.FilterSetting.TerrainFilter>().firstOrNull()?.terrains?.values == setting.terrains.values
            is GeocacheFilterItem.FilterSetting.DifficultyFilter ->
                newState.filterIsInstance<GeocacheFilterItem.FilterSetting.DifficultyFilter>().firstOrNull()?.difficulties?.values == setting.difficulties.values
            is GeocacheFilterItem.FilterSetting.AttributeFilter ->
                newState.filterIsInstance<GeocacheFilterItem.FilterSetting.AttributeFilter>().firstOrNull()?.prefs?.listsEqual(setting.prefs) ?: false
            is GeocacheFilterItem.FilterSetting.GeocacheSizeFilter ->
                newState.filterIsInstance<GeocacheFilterItem.FilterSetting.GeocacheSizeFilter>().firstOrNull()?.sizes?.listsEqual(setting.sizes) ?: false
            is GeocacheFilterItem.FilterSetting.GeocacheTypeFilter ->
                newState.filterIsInstance<GeocacheFilterItem.FilterSetting.GeocacheTypeFilter>().firstOrNull()?.types?.listsEqual(setting.types) ?: false
            is GeocacheFilterItem.FilterSetting.HideFindsFilter -> newState.filterIsInstance<GeocacheFilterItem.FilterSetting.HideFindsFilter>().firstOrNull() == setting
            is GeocacheFilterItem.FilterSetting.HideOwnCachesFilter -> newState.filterIsInstance<GeocacheFilterItem.FilterSetting.HideOwnCachesFilter>().firstOrNull() == setting
            is GeocacheFilterItem.FilterSetting.MinFavoritesFilter ->
                newState.filterIsInstance<GeocacheFilterItem.FilterSetting.MinFavoritesFilter>()
                    .firstOrNull()?.minCount == setting.minCount
            is GeocacheFilterItem.FilterSetting.ShowEmptyFizzyCachesFilter -> newState.filterIsInstance<GeocacheFilterItem.FilterSetting.ShowEmptyFizzyCachesFilter>().firstOrNull() == setting
            is GeocacheFilterItem.FilterSetting.ShowTrackableCachesFilter -> newState.filterIsInstance<GeocacheFilterItem.FilterSetting.ShowTrackableCachesFilter>().firstOrNull() == setting
            is GeocacheFilterItem.FilterSetting.EventDateFilter ->
                newState.filterIsInstance<GeocacheFilterItem.FilterSetting.EventDateFilter>().firstOrNull()?.selection == setting.selection
            is GeocacheFilterItem.FilterSetting.HidePastEventsFilter ->
                newState.filterIsInstance<GeocacheFilterItem.FilterSetting.HidePastEventsFilter>()
                    .firstOrNull()?.isSelected == setting.isSelected
            else -> true
        }
    }
}

/**
 * True when both lists have the same size and equal elements at each position.
 */
fun List<FlaggedValue<*>>.listsEqual(other: List<FlaggedValue<*>>): Boolean =
    size == other.size && asSequence().mapIndexed { index, element -> element == other[index] }.all { it }
