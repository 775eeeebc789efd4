/*
 * Map screen ViewModel that takes its dependencies through the constructor and exposes the
 * proximity monitor. It also exposes the downtime-banner flag, which is read once from
 * remote-config debug prefs when the ViewModel is built. When the ViewModel is cleared, it marks
 * any in-progress download in the shared `CacheDownloader` as interrupted.
 */
package app.zalririx

import com.pridetix.geocaching.intro.location.LocationViewModel
import com.pridetix.geocaching.intro.location.ProximityMonitor
import com.pridetix.geocaching.intro.model.UserProfile
import app.database.GeocacheDatabaseHelper
import app.database.OnboardingFlagsStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.state.CacheDownloader
import app.state.CacheDownloader.CacheDownloadState

class MapViewModel(
    private val user: UserProfile,
    private val databaseHelper: GeocacheDatabaseHelper,
    private val onboardingFlags: OnboardingFlagsStore,
    proximityMonitor: ProximityMonitor,
    private val userSharedPrefs: UserPrefs,
    private val userMapPrefs: UserMapPrefs,
    remoteConfigPrefs: RemoteConfigDebugPrefs,
) : LocationViewModel() {

    val proximityMonitor : ProximityMonitor

    private val remoteConfigFlow = MutableStateFlow(remoteConfigPrefs.isDowntimeBannerShown())
    val remoteConfigState: StateFlow<Boolean> = remoteConfigFlow

    init {
        this.proximityMonitor = proximityMonitor
    }

    override fun onCleared() {
        super.onCleared()
        // `CacheDownloader` outlives this ViewModel, so a download that is still `InProgress` here
        // is reported as `Interrupted`; idle, error and other states are left alone.
        CacheDownloader.run {
            if (downloadState.value is CacheDownloadState.InProgress) {
                setState(CacheDownloadState.Interrupted)
            }
        }
    }

    companion object
}
