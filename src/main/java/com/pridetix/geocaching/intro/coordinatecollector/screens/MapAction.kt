/*
 * Actions the map screen can receive: start a permission check, set or advance the swivel mode, or
 * open settings.
 */
package com.pridetix.geocaching.intro.coordinatecollector.screens

import com.pridetix.geocaching.intro.views.MapSwiveler

sealed interface MapAction {

    data object LaunchPermissionsCheck: MapAction

    data class SetSwivelMode(
        val newMode: MapSwiveler.Mode
    ): MapAction

    data object AdvanceSwivelMode: MapAction

    data object SettingsClick: MapAction
}
