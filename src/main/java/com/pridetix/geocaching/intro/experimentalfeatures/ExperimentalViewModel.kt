/*
 * ViewModel for the experimental-features screen that exposes every piece of UI state as a
 * read-only StateFlow backed by a private MutableStateFlow. refresh builds the feature sections
 * from remote feature flags and a preference, dropping empty ones. The open/close detail calls
 * move the selected feature and toolbar title together. A single shared enabled flag is loaded per
 * feature and written back to preferences when toggled.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

import android.content.Context
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import com.pridetix.geocaching.intro.sharedprefs.ExperimentalPrefs
import com.pridetix.geocaching.intro.sharedprefs.isFeatureEnabled
import com.pridetix.geocaching.intro.sharedprefs.setFeatureEnabled
import com.pridetix.geocaching.intro.sharedprefs.showExperimentalFeaturesAsEmpty
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The two prefs interfaces let the imported pref extension functions run against this instance,
 * reading through prefContext.
 */
class ExperimentalViewModel : BaseViewModel(), ExperimentalPrefs, BuildAwarePrefs {
  override val prefContext: Context = GeoApplication.instance
  private val _sections = MutableStateFlow<ExperimentalFeaturesState>(ExperimentalFeaturesState.EmptyState)
  private val _sheetVisible = MutableStateFlow(false)
  private val _detailVisible = MutableStateFlow(false)
  /**
   * The first element carries the loadChildPages flag and the second the title text.
   */
  private val _toolbarTitle = MutableStateFlow(Pair(true, ""))
  private val _selectedFeature = MutableStateFlow<ExperimentalFeature?>(null)
  /**
   * Only one flag exists for all features, so it reflects whichever feature was loaded or set
   * last.
   */
  private val _featureEnabled = MutableStateFlow(false)

  val sections: StateFlow<ExperimentalFeaturesState>
    get() = _sections
  val sheetVisible: StateFlow<Boolean>
    get() = _sheetVisible
  val detailVisible: StateFlow<Boolean>
    get() = _detailVisible
  val toolbarTitle: StateFlow<Pair<Boolean, String>>
    get() = _toolbarTitle
  val selectedFeature: StateFlow<ExperimentalFeature?>
    get() = _selectedFeature
  private val featureEnabled: StateFlow<Boolean>
    get() = _featureEnabled

  /**
   * Persists the choice first, then mirrors it into the flow returned by loadFeatureEnabled so
   * collectors see the change.
   */
  fun setFeatureEnabled(enabled: Boolean, feature: ExperimentalFeature) {
    setFeatureEnabled(feature, enabled)
    _featureEnabled.value = enabled
  }


  /**
   * Example: with the profile, filters and ten-percent flags all off, both built sections are
   * empty, the filter removes them, takeIf yields null and the state becomes EmptyState. The
   * preference forces EmptyState regardless of flags.
   */
  fun refresh() {
    _sections.value = when (showExperimentalFeaturesAsEmpty) {
      true -> ExperimentalFeaturesState.EmptyState
      else -> {
        buildSections().filter {
          it.features.isNotEmpty()
        }.takeIf {
          it.isNotEmpty()
        }?.let { ExperimentalFeaturesState.LoadedState(it) } ?: ExperimentalFeaturesState.EmptyState
      }
    }
  }

  fun openFeatureDetail(feature: ExperimentalFeature, title: String) {
    _detailVisible.value = true
    _selectedFeature.value = feature
    setTitle(title)
  }

  /**
   * The selected feature is left in place after closing.
   */
  fun closeDetail() {
    _detailVisible.value = false
    setTitle("")
  }

  /**
   * Each call returns the same flow, so loading a second feature replaces the value seen by
   * collectors of the first.
   */
  fun loadFeatureEnabled(feature: ExperimentalFeature): StateFlow<Boolean> {
    _featureEnabled.value = isFeatureEnabled(feature)
    return featureEnabled
  }

  fun toggleSheet() {
    _sheetVisible.value = !_sheetVisible.value
  }

  fun setTitle(value: String, loadChildPages: Boolean = true) {
    _toolbarTitle.value = Pair(loadChildPages, value)
  }

  /**
   * This section always holds three features, so once added it survives the empty-section filter.
   */
  private fun buildTenPercentSection(): FeatureSection {
    return FeatureSection(
      title = prefContext.getString(R.string.ten_percent),
      features = mutableListOf<ExperimentalFeature>().apply {
        add(ExperimentalFeature.ConfettiFeature)
        add(ExperimentalFeature.ClipboardSearchFeature)
        add(ExperimentalFeature.TrackableSearchFeature)
      }.toList()
    )
  }

  private fun buildFiltersSection(): FeatureSection {
    return FeatureSection(
      title = prefContext.getString(R.string.filters),
      features = mutableListOf<ExperimentalFeature>().apply {
        if (isFlagEnabled(LaunchDarklyFlag.SHOW_FIZZY_D_T_SEARCH)) {
          add(ExperimentalFeature.FizzyFeature)
        }
      }.toList()
    )
  }

  private fun buildProfileSection(): FeatureSection {
    return FeatureSection(
      title = prefContext.getString(R.string.profile),
      features = mutableListOf<ExperimentalFeature>().apply {
        if (isFlagEnabled(LaunchDarklyFlag.SHOW_NEW_PROFILE)) {
          add(ExperimentalFeature.NewProfileFeature)
        }
      }.toList()
    )
  }

  /**
   * Sections keep this order: profile, filters, then ten percent only when its flag is on.
   */
  private fun buildSections(): List<FeatureSection> {
    return arrayListOf<FeatureSection>().apply {
      add(buildProfileSection())
      add(buildFiltersSection())
      if (isFlagEnabled(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)) {
        add(buildTenPercentSection())
      }
    }.toList()
  }
}
