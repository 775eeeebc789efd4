/*
 * Turns one event into a hit body, flattening caller properties into a string map beside the
 * user's id and fixed platform and version values, then posts it to the staging endpoint on
 * preview builds and the production one otherwise. The companion's properties describe one sign-up
 * upsell test.
 */
package com.pridetix.geocaching.intro.hitstream

import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.sharedprefs.ReleaseChannelSharedPrefs
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class BigQueryEventLogger(
    private val user: UserProfile,
    private val bigQueryService: HitStreamApi
) {
    companion object {
        /**
         * specific field for Instant Upsell At Sign Up test
         */
        val instantUpsellTest =
            Analytics.TrackingProperty("Test Name", "Instant Upsell At Sign Up")
        /**
         * Both cohorts use the key "Test Cohort", so passing both to logEvent leaves only the
         * later one in the attributes.
         */
        val testCohort =
            Analytics.TrackingProperty("Test Cohort", "Test")
        val controlCohort =
            Analytics.TrackingProperty("Test Cohort", "Control")
        val testStep1 =
            Analytics.TrackingProperty("Test Step", "1")
        val testStep2 =
            Analytics.TrackingProperty("Test Step", "2")
    }

    open fun logEvent(eventName: String, screen: String, vararg properties: Analytics.TrackingProperty) {
        val attributes: MutableMap<String, String> = HashMap(properties.size)
        // Pack the properties into the attribute map
        if (properties.isNotEmpty()) {
            for (prop in properties) {
                // Null values are sent as the text "null", and a repeated key keeps its last
                // value.
                attributes[prop.key] = prop.value ?: "null"
            }
        }
        val body = BigQueryEventBody(
            accountid = user.userId.toInt(),
            event = eventName,
            screen = screen,
            platform = "Android",
            version = "8.38.2",
            attribute = attributes
        )

        val observable = if (ReleaseChannelSharedPrefs.isPreviewBuild()) {
            bigQueryService.postMobileHitsStaging(body)
        } else {
            bigQueryService.postMobileHits(body)
        }
        // The post runs on the IO scheduler and its result comes back on the main thread, so
        // logEvent does not wait for it.
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SimpleSubscriber())
    }
}
