/*
 * Turns app values (cache types, waypoints, distances, experimental features, log entries and user
 * profiles) into fixed text labels and user properties for Firebase Analytics. setUserProperties
 * is the main entry for a signed-in profile: it sets the ids and signup dates itself and hands
 * finds, member level and push-notification state to the smaller setters further down.
 * clearUserProperties reverses this by nulling the user id and every FirebaseUserProperty key.
 * Bucket labels carry letter prefixes ("a.", "b.", ...) so that sorting them as text keeps them in
 * numeric order.
 */
@file:JvmName("AnalyticsPropertiesKt")

package app.analytics

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.FirebaseUserProperty
import com.pridetix.geocaching.intro.experimentalfeatures.ExperimentalFeature
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.WaypointType
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.formatCompactDate
import com.pridetix.geocaching.intro.util.formatYear
import app.geocache.toLabel
import java.util.Calendar
import kotlin.math.floor

/**
 * Nulls the user id, then every FirebaseUserProperty key; ACCOUNT_LAST_DIGIT is cleared explicitly
 * first and again by the loop, since it is one of the enum values.
 */
fun FirebaseAnalytics.clearUserProperties() {
    setUserId(null)
    setUserProperty(FirebaseUserProperty.ACCOUNT_LAST_DIGIT.key, null)
    FirebaseUserProperty.values().map { it.key }.forEach {
        setUserProperty(it, null)
    }
}

/**
 * Only these five cache types get a label; any other type yields an empty string.
 */
fun cacheTypeLabel(cacheType: CacheType) = when (cacheType) {
    CacheType.TRADITIONAL -> "Geocache Types - Traditional"
    CacheType.EVENT -> "Geocache Types - Event"
    CacheType.MULTI -> "Geocache Types - Multi-Cache"
    CacheType.MYSTERY -> "Geocache Types - Mystery"
    CacheType.EARTH_CACHE -> "Geocache Types - EarthCache"
    else -> ""
}

/**
 * Order matters: posted and solved coordinates are checked before isUserCreated, so a user-created
 * waypoint with one of those ids keeps its type label, while the later type ids are matched only
 * for waypoints that are not user-created; unmatched ids give "Other".
 */
inline val Waypoint.waypointTypeLabel
    get() = when {
        wptTypeId == WaypointType.POSTED_COORDINATES.typeId -> WaypointType.POSTED_COORDINATES.analyticsName
        wptTypeId == WaypointType.SOLVED_COORDINATES.typeId -> WaypointType.SOLVED_COORDINATES.analyticsName
        isUserCreated -> WaypointType.USER_CREATED.analyticsName
        wptTypeId == WaypointType.PARKING_AREA.typeId -> WaypointType.PARKING_AREA.analyticsName
        wptTypeId == WaypointType.VIRTUAL_STAGE.typeId -> WaypointType.VIRTUAL_STAGE.analyticsName
        wptTypeId == WaypointType.PHYSICAL_STAGE.typeId -> WaypointType.PHYSICAL_STAGE.analyticsName
        wptTypeId == WaypointType.FINAL_LOCATION.typeId -> WaypointType.FINAL_LOCATION.analyticsName
        wptTypeId == WaypointType.TRAILHEAD.typeId -> WaypointType.TRAILHEAD.analyticsName
        wptTypeId == WaypointType.REFERENCE_POINT.typeId -> WaypointType.REFERENCE_POINT.analyticsName
        else -> "Other"
    }


/**
 * Infix, case-insensitive equality, so "google" equalsIgnoreCase "Google" is true.
 */
infix fun String.equalsIgnoreCase(otherString: String) = equals(otherString, ignoreCase = true)

// Maps login provider names to analytics labels
fun loginProviderName(name: String) = when {
    // Any name other than these three providers is reported as "Email".
    name equalsIgnoreCase "Facebook" -> "Facebook"
    name equalsIgnoreCase "Apple" -> "Apple"
    name equalsIgnoreCase "Google" -> "Google"
    else -> "Email"
}

fun FirebaseAnalytics.setUserProperties(
    context: Context,
    inAppID: String,
    user: UserProfile,
    isAccountCreation: Boolean = false
) {
    val userId = user.userId
    setUserId(userId)
    // userId!! throws NullPointerException when the profile has no id; takeLast(1) keeps the final
    // character, so "12345" gives "5".
    setUserProperty(FirebaseUserProperty.ACCOUNT_LAST_DIGIT.key, userId!!.takeLast(1))
    setUserProperty(FirebaseUserProperty.INSTALLATION_ID.key, inAppID)

    setFindsProperties(user.findCount)
    setMemberLevelProperty(user.memberTypeId)
    setPushNotificationsProperty(context)

    // On account creation today's date stands in as the signup date; otherwise a null joinedDate
    // clears both properties by passing null.
    if (isAccountCreation) {
        setUserProperty(FirebaseUserProperty.SIGNUP_YEAR.key, Calendar.getInstance().time.formatYear())
        setUserProperty(FirebaseUserProperty.SIGNUP_DATE.key, Calendar.getInstance().time.formatCompactDate())
    } else {
        setUserProperty(FirebaseUserProperty.SIGNUP_YEAR.key, user.joinedDate?.formatYear())
        setUserProperty(FirebaseUserProperty.SIGNUP_DATE.key, user.joinedDate?.formatCompactDate())
    }

    // Hide bucket example: 7 hides gives "d. 6-10"; a negative count matches no range and falls to
    // "i. 201+".
    listOf(
        FirebaseUserProperty.HIDES.key to user.hideCount.toString(),
        FirebaseUserProperty.HIDES_BUCKET.key to when (user.hideCount) {
            0 -> "a. 0"
            1 -> "b. 1"
            in 2..5 -> "c. 2-5"
            in 6..10 -> "d. 6-10"
            in 11..25 -> "e. 11-25"
            in 26..50 -> "f. 26-50"
            in 51..100 -> "g. 51-100"
            in 101..200 -> "h. 101-200"
            else -> "i. 201+"
        },
        FirebaseUserProperty.IS_VALIDATED.key to if (user.isValidated) "Yes" else "No"
    ).forEach {
        setUserProperty(it.first, it.second)
    }
}

/**
 * The distance is floored to whole meters first. Each bucket's upper bound is inclusive, so
 * exactly 1000 m stays in the meter branch as "901-1000 m".
 */
fun distanceBucketLabel(distanceMeters: Double): String {
    val distanceMetersInt = floor(distanceMeters).toInt()
    return when {
        distanceMetersInt > 1000 -> {
            // 1500.7 m floors to 1500 and becomes 1.5 km, which gives "1.0-2.0 km"; above 50 km
            // every distance is "50.0+ km".
            val distanceKm = distanceMetersInt / 1000.0
            when {
                distanceKm <= 2 -> "1.0-2.0"
                distanceKm <= 3 -> "2.0-3.0"
                distanceKm <= 4 -> "3.0-4.0"
                distanceKm <= 5 -> "4.0-5.0"
                distanceKm <= 10 -> "5.0-10.0"
                distanceKm <= 15 -> "10.0-15.0"
                distanceKm <= 20 -> "15.0-20.0"
                distanceKm <= 30 -> "20.0-30.0"
                distanceKm <= 40 -> "30.0-40.0"
                distanceKm <= 50 -> "40.0-50.0"
                else -> "50.0+"
            } + " km"
        }
        distanceMetersInt > 100 -> {
            // Buckets of 100 m: 101-200, 201-300, ...
            val factor100 = (distanceMetersInt - 1) / 100 * 100
            val lowerBound = factor100 + 1
            val upperBound = factor100 + 100
            "$lowerBound-$upperBound m"
        }
        // Negative distances also land here, since they floor to values at or below 10.
        distanceMetersInt <= 10 -> "0-10 m"
        else -> {
            // Buckets of 10 m: 11-20, 21-30, ...
            val factor10 = (distanceMetersInt - 1) / 10 * 10
            val lowerBound = factor10 + 1
            val upperBound = factor10 + 10
            "$lowerBound-$upperBound m"
        }
    }
}


/**
 * The when has no else, so it must cover every ExperimentalFeature; adding a new feature makes
 * this fail to compile until it gets a label here.
 */
val ExperimentalFeature.experimentalFeatureLabel: String
    get() = when (this) {
        is ExperimentalFeature.Confetti -> "Confetti"
        is ExperimentalFeature.HasParking -> "Has parking"
        is ExperimentalFeature.TrackablesOnly -> "Trackables only"
        is ExperimentalFeature.Signatures -> "Signatures"
        ExperimentalFeature.LatestActivity -> "Activity Feed"
        ExperimentalFeature.OmniSearch -> "Omni Search"
        ExperimentalFeature.TraditionalHiding -> "Traditional hides"
        ExperimentalFeature.PastLogsGallery -> "Past Logs Gallery"
        ExperimentalFeature.CacheLogTranslation -> "Cache Log Translation"
        ExperimentalFeature.UpcomingSouvenirs -> "Upcoming Souvenirs"
        ExperimentalFeature.TrackableLogs -> "Trackable Logging"
    }

/**
 * Only a null-metadata item whose label equals the send-message string becomes "Send Answers"; a
 * null metadata with any other label throws at metadata!!.
 */
internal fun GeocacheDetailsActivity.ListItem.logEntryTypeLabel(context: Context): String =
    if (metadata == null && label == context.getString(R.string.log_send_message)) {
        "Send Answers"
    } else {
        metadata!!.logTypeLabel
    }

internal val GeocacheLogTypeMetadata.logTypeLabel
    get() = when (this) {
        // Earth and virtual finds report the same label as FOUND_IT, so all three count as one
        // analytics value.
        GeocacheLogTypeMetadata.EARTH_FOUND_IT,
        GeocacheLogTypeMetadata.VIRTUAL_FOUND_IT -> GeocacheLogTypeMetadata.FOUND_IT.type.toLabel()
        else -> type.toLabel()
    }

internal fun Boolean.yesNo() = if (this) "Yes" else "No"

/**
 * Reads the app's notification setting at call time, so the property holds the state from the last
 * call.
 */
internal fun FirebaseAnalytics.setPushNotificationsProperty(context: Context) {
    setUserProperty(
        FirebaseUserProperty.PUSH_NOTIFICATIONS.key,
        NotificationManagerCompat.from(context).areNotificationsEnabled().yesNo()
    )
}

/**
 * Finds bucket example: 150 gives "e. 100-200"; a negative count matches no range and falls to "m.
 * 10000+".
 */
internal fun FirebaseAnalytics.setFindsProperties(find: Int) {
    setUserProperty(FirebaseUserProperty.FINDS.key, find.toString())
    setUserProperty(
        FirebaseUserProperty.FINDS_BUCKET.key, when (find) {
            0 -> "a. 0"
            in 1..5 -> "b. 1-5"
            in 6..20 -> "c. 6-20"
            in 21..99 -> "d. 21-99"
            in 100..200 -> "e. 100-200"
            in 201..300 -> "f. 201-300"
            in 301..400 -> "g. 301-400"
            in 401..499 -> "h. 401-499"
            in 500..1000 -> "i. 500-1000"
            in 1001..3000 -> "j. 1001-3000"
            in 3001..5000 -> "k. 3001-5000"
            in 5001..9999 -> "l. 5001-9999"
            else -> "m. 10000+"
        }
    )
}

/**
 * Only ids 1 and 3 have their own labels; every other id, unknown ones included, is reported as
 * "Charter".
 */
internal fun FirebaseAnalytics.setMemberLevelProperty(membershipType: Int) {
    val memberLevel = when (membershipType) {
        1 -> "Basic"
        3 -> "Premium"
        else -> "Charter"
    }
    setUserProperty(FirebaseUserProperty.MEMBER_LEVEL.key, memberLevel)
}
