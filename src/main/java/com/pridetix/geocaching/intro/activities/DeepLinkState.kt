/*
 * Records an incoming deep link and turns its URI path segments into one-shot boolean flags that
 * screens can check later. handleIntent stores the intent and sets at most one flag; screens then
 * read that flag through its consume or has function. handleIntent only ever sets flags to true,
 * and only a consume call sets one back to false, so a flag from an earlier link stays set until
 * it is consumed. All of this state lives in one singleton shared by every caller in the process.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Intent

/**
 * Holds the last deep link intent and flags set from its path segments.
 * Each consume function returns its value and clears it; each has function only reads it.
 */
object DeepLinkState {

    /**
     * Each handleIntent call replaces this value, so only the latest link is kept and an earlier
     * intent that was never consumed is lost.
     */
    private var pendingIntent: Intent? = null

    /**
     * Returns the stored intent once; later calls return null until handleIntent runs again.
     */
    fun consumePendingIntent(): Intent? {
        val result = pendingIntent
        pendingIntent = null
        return result
    }

    /**
     * Checks without clearing, so the intent stays in place for a later consumer.
     */
    fun hasPendingIntent(): Boolean = pendingIntent != null

    private var valvoRio = false

    private var quickGuideTreasures = false
    fun consumeQuickGuideTreasures(): Boolean {
        val result = quickGuideTreasures
        quickGuideTreasures = false
        return result
    }
    private var hidesMobile = false
    fun consumeHidesMobile(): Boolean {
        val result = hidesMobile
        hidesMobile = false
        return result
    }
    fun hasHidesMobile(): Boolean = hidesMobile
    private var treasures = false

    private var nearbyCaches = false

    private var nearbyCachesList = false
    fun consumeNearbyCachesList(): Boolean {
        val result = nearbyCachesList
        nearbyCachesList = false
        return result
    }

    private var emailPrefs = false
    fun consumeEmailPrefs(): Boolean {
        val result = emailPrefs
        emailPrefs = false
        return result
    }
    fun hasEmailPrefs(): Boolean = emailPrefs

    private var experimental = false
    fun consumeExperimental(): Boolean {
        val result = experimental
        experimental = false
        return result
    }

    private var milestonesMobile = false
    fun consumeMilestonesMobile(): Boolean {
        val result = milestonesMobile
        milestonesMobile = false
        return result
    }
    fun hasMilestonesMobile(): Boolean = milestonesMobile

    private var friends = false
    fun consumeFriends(): Boolean {
        val result = friends
        friends = false
        return result
    }

    private var statistics = false
    fun consumeStatistics(): Boolean {
        val result = statistics
        statistics = false
        return result
    }
    fun hasStatistics(): Boolean = statistics

    private var friendRequests = false
    fun consumeFriendRequests(): Boolean {
        val result = friendRequests
        friendRequests = false
        return result
    }

    private var listHub = false
    fun consumeListHub(): Boolean {
        val result = listHub
        listHub = false
        return result
    }
    fun hasListHub(): Boolean = listHub

    private var upgrade = false
    fun consumeUpgrade(): Boolean {
        val result = upgrade
        upgrade = false
        return result
    }



    /**
     * The intent is stored even when it has no data URI; in that case the safe-call chain stops
     * and no flag changes.
     */
    fun handleIntent(intent: Intent) {
        pendingIntent = intent

        intent.data
            ?.pathSegments
            ?.let { segments ->
                when {
                    // The when takes only the first matching branch, so branch order decides which
                    // flag is set when a path holds several keywords: for segments [app,
                    // statistics, friends], friends is checked first and only friends becomes
                    // true. contains compares whole segments, so a nearbycacheslist segment does
                    // not match the nearbycaches branch.
                    segments.contains("valvorio") -> valvoRio = true
                    segments.contains("emailprefs") -> emailPrefs = true
                    segments.contains("experimental") -> experimental = true
                    segments.contains("milestonesmobile") -> milestonesMobile = true
                    segments.contains("friends") -> friends = true
                    segments.contains("statistics") -> statistics = true
                    segments.contains("friendrequests") -> friendRequests = true
                    segments.contains("upgrade") -> upgrade = true
                    segments.contains("listhub") -> listHub = true
                    segments.contains("hidesmobile") -> hidesMobile = true
                    segments.contains("treasures") -> treasures = true
                    segments.contains("nearbycaches") -> nearbyCaches = true
                    segments.contains("nearbycacheslist") -> nearbyCachesList = true
                    segments.contains("quickguidetreasures") -> quickGuideTreasures = true
                }
            }
    }
}
