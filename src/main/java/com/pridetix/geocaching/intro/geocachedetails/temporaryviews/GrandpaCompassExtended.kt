/*
 * Ties a compass view's updates to the window lifecycle: attaching subscribes the view itself to
 * an optional external location stream and starts the CompassManager built around it, and
 * detaching undoes both, so no updates arrive while off-screen.
 */
package com.pridetix.geocaching.intro.geocachedetails.temporaryviews

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import com.pridetix.geocaching.intro.location.CompassManager
import com.pridetix.geocaching.intro.views.GrandpaCompassView
import rx.Observable
import rx.Subscription

class GrandpaCompassExtended @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GrandpaCompassView(context, attrs, defStyleAttr) {
    private val locationTracker = CompassManager(context, this)

    private var locationObservable: Observable<Location>? = null
    /**
     * Non-null only between attach and detach.
     */
    private var subscription: Subscription? = null

    /*
    Set the location observable for this compass to your own.
    Do this before onAttachToWindow is called or your changes will be ignored.
     */
    fun setLocationObservable(observable: Observable<Location>) {
        locationObservable = observable
    }

    private fun unsubscribeLocation() {
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Drops any earlier subscription first, so a repeated attach never leaves two
        // subscriptions feeding the view.
        unsubscribeLocation()
        // Stays null when no observable was set, leaving only the CompassManager running.
        subscription = locationObservable?.subscribe(this)
        locationTracker.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unsubscribeLocation()
        locationTracker.stop()
    }
}
