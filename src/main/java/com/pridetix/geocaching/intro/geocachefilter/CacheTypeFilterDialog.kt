/*
 * Filter dialog for geocache types. On resume it reads the applied type preferences from the
 * shared view model, lists the non-lab types and adds the lab type as a separate adventure row.
 * Applying collects the list's preference items back into a FilterContent view state. The apply
 * button is clickable only while the lab row or at least one type checkbox is checked.
 */
package com.pridetix.geocaching.intro.geocachefilter

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.util.AppliedPref
import com.pridetix.geocaching.intro.util.ImageUtils

class CacheTypeFilterDialog : FilterMenuDialogFragment<CacheType>() {

    override val titleResId: Int = R.string.type

    /**
     * Only PreferenceItem entries are kept, and the unchecked cast assumes each one wraps a
     * CacheType preference; enabled=true with reset=false marks the result as an active filter
     * rather than a reset.
     */
    override fun applyFilters() {
        @Suppress("UNCHECKED_CAST")
        val prefs = listAdapter.items
            .filterIsInstance<FilterItem.PreferenceItem<*>>()
            .map {
                it.item as AppliedPref<CacheType>
            }
        val viewState = RxUtils.FilterViewState.FilterContent(enabled = true, reset = false, types = prefs)
        viewModel.setViewState(viewState)
    }

    override fun setupApplyButton(empty: Boolean) {
        // A missing adventure holder, binding or checkbox list counts as unchecked, so with
        // neither the lab row nor any type checked the button is disabled.
        val labIsChecked = listAdapter.adventureHolder?.binding?.body?.checkBox?.isChecked ?: false
        val anyTypesAreChecked = listAdapter.checkBoxes?.any { it.isChecked } ?: false
        binding.applyButton.run {
            setOnClickListener {
                applyFilters()
                dismissAllowingStateLoss()
            }
            // This check runs after setOnClickListener because setting a listener makes an Android
            // view clickable again, which would undo isClickable=false if the order were swapped.
            if (!labIsChecked && !anyTypesAreChecked) {
                isClickable = false
                setBackgroundColor(ImageUtils.getThemeColor(context, 11))
            } else {
                isClickable = true
                setBackgroundColor(ImageUtils.getThemeColor(context, 18))
            }
        }
    }

    /**
     * Returns an empty list when the view state has no preferences; otherwise flattens the type
     * lists of every FilterContent entry into one list.
     */
    fun getSelectedPrefs(): List<AppliedPref<CacheType>> {
        @Suppress("UNCHECKED_CAST")
        val filterPrefs =
            (viewModel.viewState.value as? FilterViewModel.ViewState.HasPreferences)
                ?.preferences
                ?.filterIsInstance<RxUtils.FilterViewState.FilterContent<CacheType>>()
                ?: emptyList()
        return filterPrefs.flatMap { it.types }
    }

    override fun onResume() {
        // Example: applied prefs [LAB disabled, X enabled] split into labPrefs=[LAB] and
        // otherPrefs=[X], so the lab row is added unchecked; with no LAB pref stored the lab row
        // defaults to checked.
        val (labPrefs, otherPrefs) =
            getSelectedPrefs().partition { it.value.id == CacheType.LAB.id }
        listAdapter.setItems(otherPrefs.filter { it.value.id != CacheType.LAB.id })
        listAdapter.addAdventure(
            AppliedPref(
                AdventureLabCacheTypeIcon,
                labPrefs.firstOrNull()?.enabled ?: true
            )
        )

        // Items are set first so the list is populated before the base class's onResume runs.
        super.onResume()
    }
}
