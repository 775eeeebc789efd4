/*
 * Holds the state for a screen that lists experimental features, exposing read-only StateFlows
 * backed by private mutable ones. updateFilters rebuilds the list from remote flags and drops
 * empty sections, unless a debug preference forces the empty state. One shared enabled-state flow
 * is set by getFeatureEnabled from stored preferences, and by saveFeaturePreference once it has
 * written locally and then to the server. The title, search and expanded flows are simple UI
 * values set directly by their methods.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.FilterPreferences
import app.prefs.PrefsContextHolder
import app.prefs.getShowExpFeaturesAsEmpty
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ExpFeaturesViewModel(private val filterSharedPrefs: FilterPreferences,private val experimentalSharedPrefs: ExperimentalFeaturePrefs,private val debugSharedPrefs: PrefsContextHolder, private val efRepo: ExperimentalRepo) : ViewModel() {
    /**
     * Application context, used only to resolve the title of the ten percent section.
     */
    private val context = GeoApplication.instance.applicationContext

    /**
     * Starts as NoFeaturesAvailable, so the list shows as empty until updateFilters first runs.
     */
    private val filterState = MutableStateFlow<FeatureListState>(FeatureListState.NoFeaturesAvailable)
    val filters: StateFlow<FeatureListState> = filterState

    private val expanded = MutableStateFlow(false)
    private val searchActive = MutableStateFlow(false)
    /**
     * First element is whether the icon shows, second is the title text; it starts with the icon
     * on and an empty title.
     */
    private val titleState = MutableStateFlow<Pair<Boolean, String>>(Pair(true, ""))
    val titleStateFlow : StateFlow<Pair<Boolean, String>> = titleState

    private val selectedFeature = MutableStateFlow<ExperimentalFeature?>(null)
    val selectedFeatureFlow: StateFlow<ExperimentalFeature?> = selectedFeature

    private val featureEnabled = MutableStateFlow(false)

    val expandedFlow: StateFlow<Boolean> = expanded
    val searchActiveFlow: StateFlow<Boolean> = searchActive

    /**
     * Read-only view of featureEnabled, returned by getFeatureEnabled so callers cannot write to
     * it.
     */
    private val featureEnabledFlow: StateFlow<Boolean>
        get() = featureEnabled

    private fun buildBaseFilterGroup(): FeatureSection {
        val availableFeatures: MutableList<ExperimentalFeature> = mutableListOf()

        // Each feature is added only when its own flag is on, so this untitled section holds zero
        // to four items; with every flag off, updateFilters drops it.
        if (isFlagEnabled(LaunchDarklyFlag.SHOW_TRAD_HIDING)) {
            availableFeatures.add(ExperimentalFeature.TraditionalHiding)
        }

        if (isFlagEnabled(LaunchDarklyFlag.SHOW_TRACKABLE_ONLY_FILTER)) {
            availableFeatures.add(ExperimentalFeature.TrackablesOnly)
        }

        if (isFlagEnabled(LaunchDarklyFlag.PAST_LOGS_GALLERY)) {
            availableFeatures.add(ExperimentalFeature.PastLogsGallery)
        }
        if (isFlagEnabled(LaunchDarklyFlag.SHOW_UPCOMING_SOUVENIRS)) {
            availableFeatures.add(ExperimentalFeature.UpcomingSouvenirs)
        }

        return FeatureSection("", availableFeatures.toList())
    }

    private fun buildFilterGroups(): List<FeatureSection> {
        val sectionGroups = mutableListOf<FeatureSection>()

        sectionGroups.add(buildBaseFilterGroup())

        // The base section always comes first, and the ten percent section follows it only when
        // this flag is on.
        if (isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)) {
            sectionGroups.add(buildTenPercentGroup())
        }

        return sectionGroups.toList()
    }

    /* Feature group shown when the ten percent menu flag is enabled */
    private fun buildTenPercentGroup(): FeatureSection {
        val groupTitle = context.getString(R.string.ten_percent)
        val features: MutableList<ExperimentalFeature> = mutableListOf()

        // Unlike the base group, these six features are not gated one by one; the whole group is
        // gated by its single flag.
        features.add(ExperimentalFeature.Confetti)
        features.add(ExperimentalFeature.Signatures)
        features.add(ExperimentalFeature.HasParking)
        features.add(ExperimentalFeature.OmniSearch)
        features.add(ExperimentalFeature.LatestActivity)
        features.add(ExperimentalFeature.CacheLogTranslation)

        return FeatureSection(groupTitle, features.toList())
    }

    fun updateFilters() {
        val showEmpty = debugSharedPrefs.getShowExpFeaturesAsEmpty()
        if(showEmpty) {
            filterState.value = FeatureListState.NoFeaturesAvailable
        } else {
            // Example: with all four base flags off and the ten percent flag on, this yields one
            // section holding the six ten percent features.
            val sections = buildFilterGroups().filter { group -> group.features.isNotEmpty() }
            filterState.value  = if (sections.isNotEmpty()) FeatureListState.Sections(sections) else FeatureListState.NoFeaturesAvailable
        }
    }

    fun clearSearch() {
        searchActive.value = false
        setTitle("")
    }

    fun getFeatureEnabled(feature: ExperimentalFeature): StateFlow<Boolean> {
        // Update the featureEnabled flow with the current feature enabled status
        val isEnabled = experimentalSharedPrefs.isFeatureEnabled(feature)
        // One flow serves every feature, so each call overwrites the value seen by collectors from
        // earlier calls.
        featureEnabled.value = isEnabled
        return featureEnabledFlow
    }

    fun saveFeaturePreference(preferenceValue: Boolean, feature: ExperimentalFeature) {
        // The local preference is written first, with filterSharedPrefs passed along, then the
        // server call runs; the flow changes only after both return.
        viewModelScope.launch {
            experimentalSharedPrefs.setFeatureEnabled(feature, preferenceValue, filterSharedPrefs)
            efRepo.saveFeatureToServer(feature, preferenceValue)
            featureEnabled.value = preferenceValue
        }

    }

    fun toggleExpanded() {
        expanded.value = !expanded.value
    }

    /**
     * icon defaults to true, so clearSearch also turns the icon back on while clearing the title.
     */
    fun setTitle(title: String, icon: Boolean = true) {
        titleState.value = Pair(icon, title)
    }
}
