/*
 * Holds the quick guide screen's state as a flow that starts idle, together with fixed video tabs
 * and a fixed list of guide topics. Callers switch between IdleState and ContentState through
 * setState or resetIfNotIdle. getTitleRes maps the current state to a title string resource.
 */
package app.guide

import androidx.lifecycle.ViewModel
import app.help.HelpTopics
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.model.UserProfile
import kotlinx.coroutines.flow.MutableStateFlow

class GuideViewModel internal constructor(val user:UserProfile, val analyticsRepo:AnalyticsRepo):
  ViewModel() {

  val tabs = arrayOf(
    HelpTopics.getWhatIsGeocachingVideo(),
    HelpTopics.getGuideToFindingVideo(),
    HelpTopics.getEtiquetteVideo(),
    HelpTopics.getOtherVideos()
  )

  fun getTitleRes(state: GuideUiState) = when (state) {
    is ContentState -> {
      // Each branch compares the guide type to a HelpTopics value. Any topic not listed here gets
      // the empty-string resource.
      when (state.guideType) {
        HelpTopics.getTitleTreasures() -> R.string.title_treasures
        HelpTopics.getDrafts() -> R.string.drafts
        HelpTopics.getAboutLists() -> R.string.my_lists
        HelpTopics.getWhenYouFind() -> R.string.when_you_find_a_geocache
        HelpTopics.getGeocacheTypes() -> R.string.geocache_types
        HelpTopics.getTipsForFinding() -> R.string.tips_for_finding_a_cache
        else -> R.string.empty_string
      }
    }
    IdleState -> R.string.quick_guide_updated
  }

  val guides = arrayOf(
    HelpTopics.getTipsForFinding(),
    HelpTopics.getWhenYouFind(),
    HelpTopics.getGeocacheTypes(),
    HelpTopics.getDrafts(),
    HelpTopics.getAboutLists(),
    HelpTopics.getTitleTreasures(),
    HelpTopics.getTrackables(),
    HelpTopics.getAboutGeotours()
  )

  /**
   * Starts at IdleState, so the first title shown is the updated quick guide text.
   */
  private val mutableState = MutableStateFlow<GuideUiState>(IdleState)
  val state: MutableStateFlow<GuideUiState> = mutableState

  /**
   * Returns true only when it actually moved a non-idle state back to IdleState, so callers can
   * tell whether anything changed.
   */
  fun resetIfNotIdle(): Boolean {
    if (state.value != IdleState) {
      setState(IdleState)
      return true
    }
    return false
  }

  fun setState(newValue: GuideUiState) {
    mutableState.value = newValue
  }
}
