/*
 * Abstract base for consent SDK entries; updateTrackingSettings matches their name against each
 * service's dataProcessor.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics

abstract class ConsentCategory2(internal val name: String, private val id: Int)
