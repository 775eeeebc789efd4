/*
 * Shows an in-app banner announcing a found treasure, with its image looked up from the treasure
 * code, then hides it again. init must run with a parent holding the notification views before
 * showNotification; otherwise the null-safe blocks skip setup and animateShow returns early.
 * showNotification gives the root view and the inner layout separate gesture detectors: an upward
 * fling on either hides the banner, and a single tap on the inner layout opens the campaign
 * screen. The banner also hides itself four seconds after it is shown.
 */
package com.pridetix.geocaching.intro.promo

import android.content.Context
import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.TaskStackBuilder
import androidx.core.view.GestureDetectorCompat
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.campaign.WowResolver
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignNavHost
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.TreasureAndCampaign
import com.pridetix.geocaching.intro.souvenirs.notification.NotificationAnimationUtil
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DigitalTreasureCampaignNotificationManager(
    val context: Context,
    val treasure: TreasureAndCampaign
) {
    companion object {
    }

    /**
     * Both views stay null until init finds them in the parent; every method that uses them skips
     * its work while they are null.
     */
    private var notificationLayout: View? = null
    private var notificationRootLayout: ViewGroup? = null

    private fun animateHide() {
        val rootLayout = notificationRootLayout ?: return
        // The onHidden callback is empty, so nothing is reset or removed once the hide animation
        // ends.
        NotificationAnimationUtil(object : NotificationAnimationUtil.AnimationState() {
            override fun onHidden() {
            }}
        ).hideNotification(rootLayout)
    }

    private fun animateShow(){
        val rootLayout = notificationRootLayout ?: return
        NotificationAnimationUtil(object : NotificationAnimationUtil.AnimationState() {}
        ).showNotification(rootLayout)
        // Hide the notification automatically after four seconds
        GeoApplication.applicationScope().launch(Dispatchers.Main) {
            delay(4000)
            animateHide()
        }
    }

    fun showNotification() {
        val swipeDetector = GestureDetectorCompat(context, NotificationGestureListener())

            notificationRootLayout?.apply {
                // Returning the detector's result consumes the touch only when it is part of a
                // gesture the detector handles; performClick is called for accessibility.
                setOnTouchListener { v, event ->
                    v?.performClick()
                    swipeDetector.onTouchEvent(event)
                }

                // There is no click action, so taps act only through the gesture detector.
                setOnClickListener(null)

                findViewById<TextView>(R.id.new_souvenir_header).setText(R.string.wow_you_found_a_wonder)
                findViewById<TextView>(R.id.new_souvenir_footnote).setText(R.string.souvenir_notification_footnote)
                findViewById<RoundedImageView>(R.id.new_souvenir_image).apply {
                    // The image comes from WowResolver using the treasure's code rather than from
                    // a resource in the layout.
                    this.setImageResource(
                        WowResolver.treasureForCode(
                            treasure.treasure.code
                        ).imageResId
                    )
                }

            }
        // The inner layout gets its own detector so that a tap there opens the campaign, while
        // taps elsewhere on the root do nothing.
        val tapDetector = GestureDetectorCompat(context, NotificationGestureListenerWithTap())

        notificationLayout?.apply {
            setOnTouchListener { v, event ->
                v?.performClick()
                tapDetector.onTouchEvent(event)
            }

            setOnClickListener(null)
        }

        animateShow()
    }

    inner class NotificationGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true consumes the tap without acting on it.
         */
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // An upward fling hides the notification
            if (e1.getY() > e2.getY()) {
                animateHide()
            }
            return true
        }
    }

    inner class NotificationGestureListenerWithTap : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            // The campaignId extra tells the target screen which campaign to open.
            val intent = Intent(context, DigitalTreasureCampaignNavHost::class.java).apply {
                putExtra("campaignId", treasure.campaignId)
                val skipGPSCheck = false
                // Passing false means the location permission check is not skipped.
                putExtra("com.pridetix.geocaching.intro.MainActivity.MainActivity.SKIP_LOCATION_PERMISSIONS", skipGPSCheck)
            }
            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addNextIntent(intent)
            stackBuilder.startActivities()
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // An upward fling hides the notification
            if (e1.getY() > e2.getY()) {
                animateHide()
            }
            return true
        }
    }

    /**
     * Both lookups return null if the parent lacks those ids, which leaves the manager inert.
     */
    fun init(parent: ViewGroup) {
        notificationRootLayout = parent.findViewById(R.id.notification_root_view)
        notificationLayout = parent.findViewById(R.id.notification_layout)
        val image =
            parent.findViewById<RoundedImageView>(R.id.new_souvenir_image)

    }
}
