/*
 * Models a two-way idle or busy status as a closed set, so `when` checks over it can be
 * exhaustive.
 */
package com.pridetix.geocaching.intro.activities

sealed class ResultState {
    internal class Idle: ResultState()
    internal class Busy: ResultState()
}
