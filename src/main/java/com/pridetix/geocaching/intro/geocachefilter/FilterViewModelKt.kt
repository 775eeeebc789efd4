/*
 * Extension helpers read, compare and inspect the cache filters held by FilterViewModel.
 * invokeWithFilters reads the state once and hands over its filters only when loaded.
 * hasFilterChanged compares the loaded filters kind by kind against a new list, and uses
 * areListsEqual for lists of checkable items. isFilterEmpty applies a per-kind emptiness rule, and
 * floatValues and containsFloatValue read the float values carried by Difficulty and Terrain.
 */
@file:JvmName("FilterViewModelKt")

package com.pridetix.geocaching.intro.geocachefilter

import com.pridetix.geocaching.intro.util.CheckableItem
import kotlinx.coroutines.flow.StateFlow

/**
 * Invokes [action] with all filters in the [kotlinx.coroutines.flow.StateFlow] if
 * it is in the [FilterViewModel.ViewState.Loaded] state.
 */
fun StateFlow<FilterViewModel.ViewState>.invokeWithFilters(action: (List<CacheFilter>) -> Unit) {
    // The state value is read once, so the check and the call see the same snapshot; in any other
    // state action is not invoked.
    value.let {
        if (it is FilterViewModel.ViewState.Loaded) {
            action.invoke(it.filters)
        }
    }
}

/**
 * Returns true when every active filter matches the last filter of the same kind in [newState].
 */
fun FilterViewModel.ViewState.Loaded.hasFilterChanged(newState: List<CacheFilter>): Boolean {
    // Returns false at the first mismatch. Filters that are not ActiveFilter fall to the else
    // branch and count as matching.
    filters.forEach {
        val matchesPreviousState = when (it) {
            is CacheFilter.ActiveFilter.Attributes -> {
                // If newState has no filter of this kind, the whole function returns false at
                // once. When several exist, only the last one is compared.
                val lastAttributes = newState
                    .filterIsInstance<CacheFilter.ActiveFilter.Attributes>()
                    .lastOrNull() ?: return@hasFilterChanged false
                lastAttributes.items.areListsEqual(it.items)
            }
            is CacheFilter.ActiveFilter.CacheSizes -> {
                val lastSizes = newState
                    .filterIsInstance<CacheFilter.ActiveFilter.CacheSizes>()
                    .lastOrNull() ?: return@hasFilterChanged false
                lastSizes.items.areListsEqual(it.items)
            }
            is CacheFilter.ActiveFilter.CacheTypes -> {
                val lastTypes = newState
                    .filterIsInstance<CacheFilter.ActiveFilter.CacheTypes>()
                    .lastOrNull() ?: return@hasFilterChanged false
                // Cache types need both the checkable list and the toggle's checked flag to match.
                lastTypes.types.areListsEqual(it.types) && lastTypes.toggle.checked == it.toggle.checked
            }
            is CacheFilter.ActiveFilter.Treasures -> {
                val treasures = newState
                    .filterIsInstance<CacheFilter.ActiveFilter.Treasures>()
                    .lastOrNull() ?: return@hasFilterChanged false
                // Pairs are matched by index over newState's treasures. A treasure missing at that
                // index in this filter gives null, which never equals a Boolean, so the pair
                // fails. Extra treasures in this filter are not looked at.
                treasures.treasures
                    .asSequence()
                    .mapIndexed { index, treasurePreference ->
                        it.treasures.getOrNull(index)?.selected == treasurePreference.selected
                    }.all { value -> value }
            }
            is CacheFilter.ActiveFilter.Favorites -> {
                // Favorites, Found, Owned and Trackables compare whole objects with ==. If no such
                // filter exists, null is compared and the result is false.
                newState
                    .filterIsInstance<CacheFilter.ActiveFilter.Favorites>()
                    .lastOrNull() == it
            }
            is CacheFilter.ActiveFilter.Found -> {
                newState
                    .filterIsInstance<CacheFilter.ActiveFilter.Found>()
                    .lastOrNull() == it
            }
            is CacheFilter.ActiveFilter.Rating -> {
                // Rating compares only value. A missing filter gives null, which does not match.
                newState
                    .filterIsInstance<CacheFilter.ActiveFilter.Rating>()
                    .lastOrNull()?.value == it.value
            }
            is CacheFilter.ActiveFilter.Owned -> {
                newState
                    .filterIsInstance<CacheFilter.ActiveFilter.Owned>()
                    .lastOrNull() == it
            }
            is CacheFilter.ActiveFilter.Trackables -> {
                newState
                    .filterIsInstance<CacheFilter.ActiveFilter.Trackables>()
                    .lastOrNull() == it
            }
            is CacheFilter.ActiveFilter.Terrain -> {
                // Terrain and Difficulty compare only their lists of float values.
                newState
                    .filterIsInstance<CacheFilter.ActiveFilter.Terrain>()
                    .lastOrNull()?.value?.values == it.value.values
            }
            is CacheFilter.ActiveFilter.Difficulty -> {
                newState
                    .filterIsInstance<CacheFilter.ActiveFilter.Difficulty>()
                    .lastOrNull()?.value?.values == it.value.values
            }
            else -> true
        }
        if (!matchesPreviousState) {
            return false
        }
    }
    return true
}

/**
 * Element-wise ==, and lists of different length never match. Two empty lists match.
 */
fun List<CheckableItem<*>>.areListsEqual(other: List<CheckableItem<*>>) =
    size == other.size && asSequence().mapIndexed { index, checkableItem ->
        checkableItem == other[index]
    }.all { item -> item }

/**
 * The rules differ by kind. Attributes is empty when nothing is checked, but sizes, types and
 * treasures are empty when everything is checked or selected. all() on an empty list is true, so
 * an empty list counts as empty.
 */
val CacheFilter.ActiveFilter.isFilterEmpty: Boolean
    get() = when (this) {
        is CacheFilter.ActiveFilter.Attributes -> items.all { item -> !item.checked }
        is CacheFilter.ActiveFilter.CacheSizes -> items.all { item -> item.checked }
        is CacheFilter.ActiveFilter.CacheTypes -> types.all { item -> item.checked } && toggle.checked
        is CacheFilter.ActiveFilter.Treasures -> treasures.all { item -> item.selected }
        is CacheFilter.ActiveFilter.Favorites -> !enabled
        is CacheFilter.ActiveFilter.Found -> !enabled
        is CacheFilter.ActiveFilter.Rating -> value == 0
        is CacheFilter.ActiveFilter.Owned -> !enabled
        is CacheFilter.ActiveFilter.Trackables -> !enabled
        is CacheFilter.ActiveFilter.Terrain -> value.values.isEmpty()
        is CacheFilter.ActiveFilter.Difficulty -> value.values.isEmpty()
    }

val FilterValue.floatValues: List<Float>
    get() = when (this) {
        is CacheFilter.ActiveFilter.Difficulty -> value.values
        is CacheFilter.ActiveFilter.Terrain -> value.values
        // CheckedValue carries no floats.
        FilterValue.CheckedValue -> emptyList()
    }

/**
 * Uses exact Float equality, so 1.5f matches only a stored 1.5f.
 */
fun FilterValue.containsFloatValue(value: Float): Boolean {
    return when(this) {
        is CacheFilter.ActiveFilter.Difficulty -> this.value.values.contains(value)
        is CacheFilter.ActiveFilter.Terrain -> this.value.values.contains(value)
        FilterValue.CheckedValue -> false
    }
}

/**
 * Keeps only ActiveFilter entries and drops all other CacheFilter kinds.
 */
fun List<CacheFilter>.filterSubFilters(): List<CacheFilter.ActiveFilter> {
    return filterIsInstance<CacheFilter.ActiveFilter>()
}
