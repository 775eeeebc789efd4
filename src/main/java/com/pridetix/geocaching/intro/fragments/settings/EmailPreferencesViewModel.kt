/*
 * Loads the user's email and communication settings, keeps the user's unsaved edits in a loaded
 * state flow, and writes back only the sections that changed. The private preferences field holds
 * the last copy fetched or saved, and it is the baseline for change detection. Each setter
 * replaces prefsState with a modified copy, and saveChangesIfNeeded compares that copy with the
 * baseline. Setters and saving do nothing useful until loadPrefs has produced a loaded state. A
 * separate destination flow and visibility flag tell the UI which overlay to show.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welviro.ktor.SuccessfulEmptyResponse
import com.pridetix.geocaching.intro.network.api.settings.NewsletterLocale
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.api.settings.UserPreferences
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EmailPreferencesViewModel(private val settingsApi: SettingsApi) : ViewModel() {

    /**
     * Set to true only by setDestination with a destination other than EmailPreferencesOverlay,
     * and cleared only by hideDestination.
     */
    private val destinationVisible = MutableStateFlow(false)
    val destinationVisibleFlow: StateFlow<Boolean> = destinationVisible

    private val prefsState = MutableStateFlow<SettingsState>(LoadingViewState)
    val prefsStateFlow: StateFlow<SettingsState> = prefsState

    private val destination = MutableStateFlow<OverlayState>(EmailPreferencesOverlay)
    val destinationFlow: StateFlow<OverlayState> = destination

    /**
     * Baseline for change detection: null until the first successful load, and advanced only after
     * a fully successful save.
     */
    private var preferences: UserPreferences? = null

    fun hideDestination() {
        destinationVisible.value = false
    }

    /**
     * Choosing EmailPreferencesOverlay updates the destination but leaves the visibility flag as
     * it was.
     */
    fun setDestination(destination: OverlayState) {
        this.destination.value = destination
        if (destination != EmailPreferencesOverlay) {
            destinationVisible.value = true
        }
    }

    fun loadPrefs() {
        // Setters return early while this loading state is current, so edits made before the
        // response arrives are ignored.
        prefsState.value = LoadingViewState

        viewModelScope.launch {
            when (val response = settingsApi.getUserEmailAndCommunicationSettings()) {
                is ApiResult.Failure -> prefsState.value = Error(response)
                is ApiResult.Success -> {
                    // The baseline is stored before the state is published, so a save right after
                    // loading sees no changes.
                    preferences = response.value
                    prefsState.value = LoadedViewState(response.value)
                }
            }
        }
    }

    /**
     * Returns Success(true) if something was written and Success(false) if nothing differs or no
     * baseline exists. Returns Failure if the state isn't loaded or if a request failed.
     */
    suspend fun saveChangesIfNeeded(): ApiResult<Boolean, out NetworkFailure> {
        val prefs = (prefsStateFlow.value as? LoadedViewState)?.preferences
            ?: return ApiResult.Failure(NetworkFailure.NotFound)

        val savedPrefs = preferences
        if (prefs == savedPrefs || savedPrefs == null) {
            return ApiResult.Success(false) // no changes
        }

        // The overlay is cleared while saving; trySaveChangesOnPause sets it back afterwards.
        destination.value = NoOverlay

        // Only changed sections are sent. For example, toggling promotions calls only
        // updateEmailPreferences, and the unchanged locale yields a placeholder success.
        val emailPrefsResponse = if (prefs.emailPreferences == savedPrefs.emailPreferences) {
            ApiResult.Success(SuccessfulEmptyResponse)
        } else {
            settingsApi.updateEmailPreferences(prefs.emailPreferences)
        }

        // updateLanguage also changes notificationWeeklyNewsletter, so a language change usually
        // triggers both requests.
        val communicationResponse =
            if (prefs.communication.newsletterLocale == savedPrefs.communication.newsletterLocale) {
                ApiResult.Success(SuccessfulEmptyResponse)
            } else {
                settingsApi.updateLanguagePreference(
                    NewsletterLocale(
                        prefs.communication.newsletterLocale,
                    )
                )
            }
        // Both requests have already run, and an email failure is reported first. On any failure
        // the baseline stays unchanged, so the next save resends every differing section.
        if (emailPrefsResponse is ApiResult.Failure) {
            return emailPrefsResponse
        }
        if (communicationResponse is ApiResult.Failure) {
            return communicationResponse
        }
        preferences = prefs
        return ApiResult.Success(true)
    }

    /**
     * The save result is discarded, and the overlay is restored whether or not saving succeeded.
     */
    fun trySaveChangesOnPause() {
        viewModelScope.launch {
            saveChangesIfNeeded()
            destination.value = EmailPreferencesOverlay
        }
    }

    fun setNotificationsEnabled(newValue: Boolean) {
        // Writes notificationTipsAndTricks in a copy so the new state object notifies collectors.
        val loadedState = (prefsStateFlow.value as? LoadedViewState) ?: return
        val originalPrefs = loadedState.preferences
        val newPrefs =
            originalPrefs.copy(emailPreferences = originalPrefs.emailPreferences.copy(notificationTipsAndTricks = newValue))

        prefsState.value = LoadedViewState(newPrefs)
    }

    fun setPromotionsEnabled(newValue: Boolean) {
        // Writes notificationLogMentions in a copy of the loaded preferences.
        val loadedState = (prefsStateFlow.value as? LoadedViewState) ?: return
        val originalPrefs = loadedState.preferences
        val newPrefs =
            originalPrefs.copy(emailPreferences = originalPrefs.emailPreferences.copy(notificationLogMentions = newValue))

        prefsState.value = LoadedViewState(newPrefs)
    }

    fun setMessageCenterOption(newValue: MessageCenterOption) {
        val loadedState = (prefsStateFlow.value as? LoadedViewState) ?: return
        // The actual field changes are delegated to withMessageCenterOption.
        val newPrefs = withMessageCenterOption(newValue, loadedState.preferences)

        prefsState.value = LoadedViewState(newPrefs)
    }

    fun updateLanguage(weeklyNewsletter: Boolean, newLanguage: String) {
        val loadedState = (prefsStateFlow.value as? LoadedViewState) ?: return
        val originalPrefs = loadedState.preferences
        // The newsletter flag and the locale change in one state update, so collectors never see
        // only one of them applied.
        val newPrefs = originalPrefs.copy(
            emailPreferences = originalPrefs.emailPreferences.copy(notificationWeeklyNewsletter = weeklyNewsletter),
            communication = originalPrefs.communication.copy(newsletterLocale = newLanguage)
        )
        prefsState.value = LoadedViewState(newPrefs)
    }

}
