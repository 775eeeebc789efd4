/*
 * Holds the navigation setting toggles and writes their changes back to UserPrefs. Both lists are
 * built from the prefs values on first access and are not rebuilt afterwards. interact stores a
 * toggle's new state on a background coroutine.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.util.lazyUnsynchronized
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.prefs.UserPrefs

class NavPreferencesViewModel(private val user: CurrentUser, val prefs: UserPrefs) : ViewModel() {
    val settings by lazyUnsynchronized { createSettingsList() }
    val toggleSettings by lazyUnsynchronized { createToggleList() }


    /**
     * The Metric toggle holds the negation of useMetric; for example, useMetric true shows the
     * toggle as off.
     */
    private fun createToggleList(): List<SettingItem.ToggleItem.Metric> =
        listOf(SettingItem.ToggleItem.Metric(!prefs.useMetric))

    private fun createSettingsList(): List<SettingItem.ToggleItem> = listOf(
        SettingItem.ToggleItem.VibrateCloseToCache(
            isOn = prefs.showProximityAlert,
        ),
        SettingItem.ToggleItem.KeepMapNorthUp(
            isOn = prefs.preferNavNorthUp
        )
    )

    fun interact(setting: SettingItem.ToggleItem, on: Boolean) {
        // Writes run on Dispatchers.Default inside viewModelScope, so the caller does not wait for
        // the prefs write.
        viewModelScope.launch(Dispatchers.Default) {
            // Metric stores !on, which undoes the inversion in createToggleList; turning it on
            // stores useMetric false.
            when (setting) {
                is SettingItem.ToggleItem.VibrateCloseToCache -> prefs.showProximityAlert = on
                is SettingItem.ToggleItem.KeepMapNorthUp -> prefs.preferNavNorthUp = on
                is SettingItem.ToggleItem.Metric -> prefs.useMetric = !on
            }
        }
    }

}
