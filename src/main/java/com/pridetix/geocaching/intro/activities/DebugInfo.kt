package com.pridetix.geocaching.intro.activities

/**
 * Debug switches; Sushi opens the quick guide straight on its treasures page. Off unless set.
 */
enum class DebugInfo(var enabled: Boolean) {
    Sushi(false)
}
