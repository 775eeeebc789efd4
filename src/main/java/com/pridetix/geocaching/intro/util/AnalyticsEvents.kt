/*
 * Extension functions on BigQueryEventLogger that each record one user action as a named event
 * through logEvent, passing a second label string and optional TrackingProperty key/value pairs.
 * Many of them also send a matching tag through Analytics.tagEvent, so both sinks see the same
 * action. Campaign functions turn the Int campaign id into a "Campaign Id" string property. Upsell
 * functions reuse shared cohort, test and step properties from BigQueryEventLogger. No state is
 * kept, so each call stands alone.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.analytics.Analytics.TrackingProperty
import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger

/**
 * Only logEvent is called here, so no Analytics tag is sent for this tap.
 */
fun BigQueryEventLogger.userTapsFilterFromToolbar() {
    logEvent("Top nav - Filters", "Filters")
}

fun BigQueryEventLogger.userTapsAttributesLineItemFromFilter() {
    Analytics.tagEvent("screen-filter_attributes_tap")
    logEvent("screen-filter_attributes_tap", "Filters")
}
fun BigQueryEventLogger.userTapsApplyOnAttributesFilter() {
    logEvent("screen-filter_attributes-apply_tap", "Filters")
}

fun BigQueryEventLogger.userTapsApplyOnFilter() {
    Analytics.tagEvent("screen-filter_button-apply_tap")
    logEvent("screen-filter_button-apply_tap", "Filters")
}

/**
 * The id goes to logEvent as a string property (42 becomes "42") and to
 * Analytics.trackTreasureLinkToMainTap as the raw Int.
 */
fun BigQueryEventLogger.userTapsLinkToGameboardFromTreasureDetails(campaignId : Int) {
    val promoIdLabel = TrackingProperty("Campaign Id", campaignId.toString())
    Analytics.trackTreasureLinkToMainTap(campaignId)
    logEvent("Profile - Marketing promotion", "Treasure Details", promoIdLabel)
}

/**
 * This uses the same event name as the treasure details link, so only the second argument,
 * "Profile", tells the two apart in the log.
 */
fun BigQueryEventLogger.userTapsDigitalTreasureLineItemFromProfile(campaignId: Int) {
    val promoIdLabel = TrackingProperty("Campaign Id", campaignId.toString())
    logEvent("Profile - Marketing promotion", "Profile", promoIdLabel)
}

fun BigQueryEventLogger.userTapsLinkToDigitalTreasureCampaignGameboardFromIndex(campaignId: Int) {
    val promoIdLabel = TrackingProperty("Campaign Id", campaignId.toString())
    Analytics.trackWowIndexLinkTap(campaignId)
    logEvent("Profile - Marketing promotion", "Cache Details wow index", promoIdLabel)
}

/**
 * Filters are joined with commas and no spaces, so ["a","b"] gives "a,b" and an empty list gives
 * an empty value.
 */
fun BigQueryEventLogger.sendUserCommitsDigitalTreasureCampaignFiltersEvent(filters: List<String>, campaignId: Int) {
    val campaignIdAttribute = TrackingProperty("Campaign Id", campaignId.toString())
    val filterAttributes = TrackingProperty("Filters", filters.joinToString(","))
    logEvent("Filter - Campaign Filter", "Filters", campaignIdAttribute, filterAttributes)
}

/**
 * The accepted flag picks both the tag and the event name, and both sinks get the same two
 * properties. Unlike most functions here, this one logs before it tags.
 */
fun BigQueryEventLogger.sendUserAcceptsCampaignEvent(accepted: Boolean, campaignId: Int, accountID: String) {
    val campaignIdAttribute = TrackingProperty("Campaign Id", campaignId.toString())
    val accountIdAttribute = TrackingProperty(Analytics.accountIdKey, accountID)
    val tag = if (accepted) "screen-intent_opt-in_tap" else "screen-intent_opt-out_tap"
    val eventName = if(accepted) "Intent_Opt in" else "Intent_Opt out"
    logEvent(eventName, Analytics.intentKey, campaignIdAttribute, accountIdAttribute)
    Analytics.tagEvent(tag, campaignIdAttribute, accountIdAttribute)
}

/**
 * The success event carries testStep2, while the premium view carries testStep1, so the pair marks
 * two steps of the same upsell test.
 */
fun BigQueryEventLogger.sendUpsellSuccessTestCohortEvents(screenName: String) {
    Analytics.tagEvent("screen-premium-success_test-group_view")
    logEvent("Instant Upsell Conversion Success", screenName,
        BigQueryEventLogger.instantUpsellTest,
        BigQueryEventLogger.testCohort,
        BigQueryEventLogger.testStep2)
}

/**
 * The test and control sign-up functions log the same event name and differ only in their cohort
 * property and tag.
 */
fun BigQueryEventLogger.sendUpsellSignUpTestCohortEvents(screenName: String) {
    Analytics.tagEvent("screen-signup_test-group_view")
    logEvent("Test Cohort Assignment", screenName,
        BigQueryEventLogger.instantUpsellTest,
        BigQueryEventLogger.testCohort)
}

fun BigQueryEventLogger.sendUpsellSignUpControlCohortEvents(screenName: String) {
    Analytics.tagEvent("screen-signup_control-group_view")
    logEvent("Test Cohort Assignment", screenName,
        BigQueryEventLogger.instantUpsellTest,
        BigQueryEventLogger.controlCohort)
}

fun BigQueryEventLogger.sendUpsellPremiumTestCohortEvents(screenName: String) {
    Analytics.tagEvent("screen-new-upsell_test-group_view")
    logEvent("View Instant Upsell Page", screenName,
        BigQueryEventLogger.instantUpsellTest,
        BigQueryEventLogger.testCohort,
        BigQueryEventLogger.testStep1)
}

// Events for FW-7D
fun BigQueryEventLogger.sendFW7DAssignmentEvent(isTest: Boolean) {
    // The cohort and test name are built inline here rather than taken from the shared properties
    // used by the upsell functions.
    val cohort = if (isTest) "Test" else "Control"
    Analytics.tagEvent(if(isTest) "screen-map-group_view" else "screen-map_control-group_view")
    logEvent("Test Cohort Assignment", "Map",
        TrackingProperty("Test Cohort", cohort),
        TrackingProperty("Test Name", "FW7D"))
}
