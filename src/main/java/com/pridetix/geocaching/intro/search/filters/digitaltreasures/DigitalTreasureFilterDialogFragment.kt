/*
 * A dialog lets the user pick which digital treasures of one campaign to filter by, shown under
 * level headers. newInstance stores the campaign's prefs as semicolon-joined strings in the
 * arguments. onCreateView decodes them with parsePrefs, builds a flat header-then-treasures list
 * with groupTreasures and hands it to the adapter. The adapter calls back into showFilterGroup and
 * showWowLevel, which replace entries in the shared treasures list, refresh the header select-all
 * flags and the apply button, then push the list to the adapter again. Apply logs the checked ids
 * and passes every treasure pref, with isApplied taken from its checkbox, to the host activity,
 * which must be a FilterActivity.
 */
package com.pridetix.geocaching.intro.search.filters.digitaltreasures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.campaigns.CampaignLookup
import com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData
import com.pridetix.geocaching.intro.databinding.DigitalTreasureFilterBinding
import com.pridetix.geocaching.intro.database.digitaltreasurefilter.DigitalTreasureFilterPref
import com.pridetix.geocaching.intro.geocachefilter.FilterActivity
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.util.sendUserCommitsDigitalTreasureCampaignFiltersEvent
import javax.inject.Inject

class DigitalTreasureFilterDialogFragment : DialogFragment(), DigitalTreasureFilterView {

    companion object {
        /**
         * Only prefs whose parentCampaignId equals campaignId are kept, and each becomes
         * "treasurePrefId;parentCampaignId;levelId;isApplied", for example "12;3;5;true", the
         * format parsePrefs reads back.
         */
        fun newInstance(treasurePrefs: List<DigitalTreasureFilterPref>, campaignId: Int): DigitalTreasureFilterDialogFragment {
            val fragment = DigitalTreasureFilterDialogFragment()
            fragment.arguments = Bundle().also {
                it.putStringArray(
                        KEY_TREASURE_PREF,
                        treasurePrefs.filter { it.parentCampaignId == campaignId }.map { "${it.treasurePrefId};${it.parentCampaignId};${it.levelId};${it.isApplied}" }.toTypedArray()
                )
            }
            return fragment
        }

        private const val KEY_TREASURE_PREF = ".DigitalTreasureFilterDialogFragment.UserFilterPrefs"
    }

    private lateinit var binding: DigitalTreasureFilterBinding

    private val treasureAdapter: DigitalTreasureFilterAdapter by lazy { DigitalTreasureFilterAdapter(requireContext(), this) }
    /**
     * A flat list that the adapter shows, with each CampaignLevelHeaderItem followed by the
     * TreasureItems of its level. Both callbacks swap in copies at the same index, so the order
     * stays fixed.
     */
    private val treasures: MutableList<DigitalTreasureFilterItem> = mutableListOf()

    @Inject
    lateinit var bigQueryUtil: BigQueryEventLogger

    init {
        // Injection runs when the fragment is constructed, so bigQueryUtil is set before any view
        // exists.
        getAppComponent().inject(this)
    }

    override fun showFilterGroup(treasure: DigitalTreasureFilterItem.TreasureItem) {
        // Items are matched by treasurePrefId, and an item that is not in the list is ignored.
        val existingIndex = treasures.indexOfFirst { it is DigitalTreasureFilterItem.TreasureItem && it.pref.treasurePrefId == treasure.pref.treasurePrefId }
        if (existingIndex < 0) return

        treasures[existingIndex] = treasure

        // Counts only the treasures at the changed item's level. The header keeps offering
        // select-all while fewer than all of them are checked: 2 of 3 checked gives true, and 3 of
        // 3 gives false.
        val selectedWowTreasures = treasures.filterIsInstance<DigitalTreasureFilterItem.TreasureItem>().filter { it.staticData.level == treasure.staticData.level }
        val numTreasuresSelected = selectedWowTreasures.filter { it.isChecked }.size
        val totalNumTreasures = selectedWowTreasures.size

        val existingCampaign = treasures
                .filterIsInstance<DigitalTreasureFilterItem.CampaignLevelHeaderItem>()
                .find { it.levelData == treasure.staticData.level }
        if (existingCampaign != null) {
            treasures[treasures.indexOf(existingCampaign)] = existingCampaign.copy(shouldShowSelectAll = numTreasuresSelected < totalNumTreasures)
        }

        updateSaveButton()
        treasureAdapter.updateItems(treasures)
    }

    override fun showWowLevel(shouldSelect: Boolean, level: WOWLevelStaticData) {
        // Sets every treasure of the level to shouldSelect and that level's header to the
        // opposite, so the header stops offering select-all after everything has been selected.
        // Other levels are untouched, and the list size never changes.
        treasures.forEachIndexed { index, digitalTreasureFilterItem ->
            if (digitalTreasureFilterItem is DigitalTreasureFilterItem.TreasureItem && digitalTreasureFilterItem.staticData.level == level) {
                treasures[index] = digitalTreasureFilterItem.copy(isChecked = shouldSelect)
            } else if (digitalTreasureFilterItem is DigitalTreasureFilterItem.CampaignLevelHeaderItem) {
                if (digitalTreasureFilterItem.levelData == level) {
                    treasures[index] = digitalTreasureFilterItem.copy(shouldShowSelectAll = !shouldSelect)
                }
            }
        }

        updateSaveButton()
        treasureAdapter.updateItems(treasures)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_digital_treasure_filter_dialog, container, false)

        // The list is cleared first so that a recreated view does not append to items from an
        // earlier view. A missing argument array gives an empty list.
        treasures.clear()
        val filterDetails = requireArguments().getStringArray(KEY_TREASURE_PREF)
        val treasureList = filterDetails?.let { groupTreasures(parsePrefs(it)) } ?: emptyList()
        treasures.addAll(treasureList)

        binding.treasureList.apply {
            adapter = treasureAdapter
            // With no animator, rows change without animation when updateItems replaces them.
            itemAnimator = null
        }

        updateSaveButton()
        treasureAdapter.updateItems(treasures)

        binding.applyButton.setOnClickListener {
            val filterDetails = requireArguments().getStringArray(KEY_TREASURE_PREF)!!
            // newInstance kept one campaign only, so the first pref's parentCampaignId is shared
            // by all of them.
            val parentCampaignId = parsePrefs(filterDetails)[0].parentCampaignId
            val selectedTreasures = treasures.filterIsInstance<DigitalTreasureFilterItem.TreasureItem>().filter {  it.isChecked }.map { it.staticData.id.toString() }
            Analytics.trackCampaignFilterTapWithFilters(selectedTreasures, parentCampaignId)
            bigQueryUtil.sendUserCommitsDigitalTreasureCampaignFiltersEvent(selectedTreasures, parentCampaignId)
            applySelection()
        }
        // Setting a click listener makes the button clickable again
        updateSaveButton()

        // Cancel closes the dialog without calling FilterActivity, so nothing is applied.
        binding.cancelButton.setOnClickListener { dismissAllowingStateLoss() }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The apply button is clickable and emerald only while at least one treasure is checked.
     * Otherwise it is unclickable and storm-coloured.
     */
    private fun updateSaveButton() {
        val hasCheckedTreasures = treasures.filterIsInstance<DigitalTreasureFilterItem.TreasureItem>().any { it.isChecked }
        val button = binding.applyButton
        if (!hasCheckedTreasures) {
            button.isClickable = false
            button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gc_storm))
        } else if (hasCheckedTreasures) {
            button.isClickable = true
            button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gc_emerald))
        }
    }

    private fun groupTreasures(treasures: List<DigitalTreasureFilterPref>): List<DigitalTreasureFilterItem> {
        // groupBy keeps levels in first-seen order. Each level becomes a header, with select-all
        // shown if any pref in it is not applied, followed by its treasures, which start checked
        // according to isApplied. For example, prefs at levels 5, 5 and 7 give header 5, two
        // treasures, header 7, one treasure.
        return treasures.groupBy { it.levelId }
                .mapKeys {
                    val staticData = CampaignLookup.getLevelStaticData(it.key)
                    DigitalTreasureFilterItem.CampaignLevelHeaderItem(staticData, it.value.any { !it.isApplied })
                }
                .mapValues {
                    it.value.map { treasure ->
                        DigitalTreasureFilterItem.TreasureItem(treasure, CampaignLookup.getTreasureStaticData(treasure.treasurePrefId), treasure.isApplied)
                    }
                }
                .flatMap { listOf(it.key) + it.value }
    }

    private fun applySelection() {
        val activity = (requireActivity() as FilterActivity)
        // Every treasure in this dialog is sent, including unchecked ones with isApplied false, so
        // deselections reach the activity too.
        activity.applyTreasureFilter(treasures.filterIsInstance<DigitalTreasureFilterItem.TreasureItem>().map {
            it.pref.copy(isApplied = it.isChecked)
        })
        dismissAllowingStateLoss()
    }

    private fun parsePrefs(filterDetails: Array<String>) = filterDetails.map { preference ->
        val attributes = preference.split(";")
        DigitalTreasureFilterPref(
                treasurePrefId = attributes[0].toInt(),
                parentCampaignId = attributes[1].toInt(),
                levelId = attributes[2].toInt(),
                isApplied = attributes[3].toBoolean()
        )
    }
}
