/*
 * Names three screen states: idle, first load, and refresh.
 */
package com.pridetix.geocaching.intro.profile

sealed class ProfileScreenState {

    data object Idle: ProfileScreenState()
    data object InitialLoad: ProfileScreenState()
    data object Refreshing: ProfileScreenState()
}
