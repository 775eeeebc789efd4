/*
 * Works out where a trackable is, combines that with whether the user owns it, and turns the
 * result into display text. describeState calls resolveStatus, which calls resolveLocation, so the
 * text, status and location always come from the same checks. Each call works only from the
 * trackable and user passed in; no state is kept between calls. Holding and ownership are both
 * decided by comparing user names with the profile's username.
 */
package com.pridetix.geocaching.intro.types

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.model.UserProfile

class TrackableUtil {

    companion object {

        const val TAG = "TrackableUtil"

        /**
         * Owned and not-owned statuses give the same text. MISSING and UNKNOWN statuses both fall
         * to the else branch and show the missing text.
         */
        fun describeState(
            ctx: Context,
            trackable: Trackable,
            user: UserProfile
        ): CharSequence {
            val stateString = SpannableStringBuilder()
            when (resolveStatus(trackable, user)) {
                Status.OWNED_MY_COLLECTION, Status.NOT_OWNED_MY_COLLECTION -> {
                    stateString.append(ctx.getString(R.string.state_in_my_collection))
                }
                Status.OWNED_MY_INVENTORY, Status.NOT_OWNED_MY_INVENTORY -> {
                    stateString.append(ctx.getString(R.string.state_in_my_inventory))
                }
                Status.OWNED_OTHER_COLLECTION, Status.NOT_OWNED_OTHER_COLLECTION -> {
                    stateString.append(
                        ctx.getString(
                            R.string.state_in_holder_collection_s,
                            checkNotNull(trackable.holder).userName
                        )
                    )
                }
                Status.OWNED_OTHER_INVENTORY, Status.NOT_OWNED_OTHER_INVENTORY -> {
                    stateString.append(
                        ctx.getString(
                            R.string.state_in_holder_inventory_s,
                            checkNotNull(trackable.holder).userName
                        )
                    )
                }
                Status.OWNED_GEOCACHE, Status.NOT_OWNED_GEOCACHE -> {
                    val combinedStr = ctx.getString(
                        R.string.state_current_cache_code_s,
                        checkNotNull(trackable.currentGeocache).gcCode
                    )
                    val spannable = SpannableString(combinedStr)
                    // indexOf returns the first match. For a formatted text of "Cache: GC12AB",
                    // start is 7 and end is 13, so only the code is underlined.
                    val cacheCodeStart =
                        combinedStr.indexOf(trackable.currentGeocache!!.gcCode)
                    val span = UnderlineSpan()
                    spannable.setSpan(
                        span,
                        cacheCodeStart,
                        cacheCodeStart + trackable.currentGeocache!!.gcCode.length,
                        0
                    )
                    stateString.append(spannable)
                }
                else -> {
                    stateString.append(ctx.getString(R.string.state_is_missing))
                }
            }
            return stateString
        }

        /**
         * The order of checks sets precedence: missing beats everything, then the collection flag,
         * then any holder, then a current geocache. A trackable with both a holder and a geocache
         * counts as inventory.
         */
        fun resolveLocation(trackable: Trackable, user: UserProfile): TrackableLocation {
            return when {
                trackable.isMissing -> TrackableLocation.MISSING
                trackable.inHolderCollection -> {
                    // Both names must be non-null and equal, so a holder without a name never
                    // counts as the user's own.
                    if (trackable.holder?.userName == user.username && trackable.holder?.userName != null) {
                        TrackableLocation.MY_COLLECTION
                    } else {
                        TrackableLocation.OTHER_COLLECTION
                    }
                }
                trackable.holder != null -> {
                    if (trackable.holder?.userName == user.username && trackable.holder?.userName != null) {
                        TrackableLocation.MY_INVENTORY
                    } else {
                        TrackableLocation.OTHER_INVENTORY
                    }
                }
                trackable.hasCurrentGeocache() -> {
                    TrackableLocation.GEOCACHE
                }
                else -> {
                    TrackableLocation.UNKNOWN
                }
            }
        }

        fun resolveStatus(trackable: Trackable, user: UserProfile): Status {
            // Unlike the holder checks, this has no null guard. When the owner name and the
            // profile username are both null, the trackable counts as owned.
            val owned = trackable.owner?.userName == user.username
            // Each location maps to an OWNED_ or NOT_OWNED_ status. There is no else branch, so a
            // new location needs its own branch here.
            return when (resolveLocation(trackable, user)) {
                TrackableLocation.MY_COLLECTION -> if (owned) Status.OWNED_MY_COLLECTION else Status.NOT_OWNED_MY_COLLECTION
                TrackableLocation.MY_INVENTORY -> if (owned) Status.OWNED_MY_INVENTORY else Status.NOT_OWNED_MY_INVENTORY
                TrackableLocation.OTHER_COLLECTION -> if (owned) Status.OWNED_OTHER_COLLECTION else Status.NOT_OWNED_OTHER_COLLECTION
                TrackableLocation.OTHER_INVENTORY -> if (owned) Status.OWNED_OTHER_INVENTORY else Status.NOT_OWNED_OTHER_INVENTORY
                TrackableLocation.GEOCACHE -> if (owned) Status.OWNED_GEOCACHE else Status.NOT_OWNED_GEOCACHE
                TrackableLocation.MISSING -> if (owned) Status.OWNED_MISSING else Status.NOT_OWNED_MISSING
                TrackableLocation.UNKNOWN -> if (owned) Status.OWNED_UNKNOWN else Status.NOT_OWNED_UNKNOWN
            }
        }
    }
}
