package com.pridetix.geocaching.intro.souvenirs.notifications

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.souvenirs.NotificationResponse
import com.pridetix.geocaching.intro.souvenirs.ScreenContext
import com.pridetix.geocaching.intro.util.ImageUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.pridetix.geocaching.intro.storage.SouvenirNotificationRepository
import com.pridetix.geocaching.intro.souvenirs.notifications.filter.filterExcludedScreen
import com.pridetix.geocaching.intro.souvenirs.notifications.filter.filterExpired
import com.pridetix.geocaching.intro.souvenirs.notifications.filter.filterWithoutToken
import java.util.Date
import java.util.concurrent.TimeUnit
import com.pridetix.geocaching.intro.souvenirs.notifications.NotificationPayload
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * This is a slim class to help manage the display, lifecycle, and overall housekeeping related to showing souvenir notifications.
 */
class SouvenirCustomNotification constructor(
  val context: Context,
  val souvenirNotificationsDbManager: SouvenirNotificationRepository,
  private val user: UserProfile
) {

  // region Data Members

  private var model: NotificationCallbacks? = null
  private var roundedImageView: RoundedImageView? = null
  private var notificationLayout: View? = null
  private var rootView: ViewGroup? = null
  private var isShown = false
  /**
   * Created without a Looper argument, so it posts to the thread that built this object, and that
   * thread must have a Looper.
   */
  private val handler = Handler()
  /**
   * EMPTY_NOTIFICATION means nothing is current. cancel relies on it to skip reporting when there
   * is no notification.
   */
  private var currentNotification = EMPTY_NOTIFICATION

  // endregion

  // region State Methods

  /**
   * Animate the notification off the screen and mark the database record as completed.
   * @param notificationResponse Flag for the reason the notification was hidden.
   */
  fun dismiss(
    notificationResponse: NotificationResponse
  ) {
    // Does nothing until createView has run, and again after reset.
    rootView?.apply {
      // Clears the pending auto-dismiss so it cannot trigger a second dismiss.
      this@SouvenirCustomNotification.handler.removeCallbacksAndMessages(null)
      val callback = object : NotificationAnimator.AnimationListener() {
        override fun onHidden() {
          // The response is reported and the current notification reset only when the slide-out
          // ends, not when dismiss is called.
          if (currentNotification != EMPTY_NOTIFICATION) {
            onNotificationHidden(
                currentNotification,
                notificationResponse
            )
          }
          resetCurrentNotification()
        }
      }
      NotificationAnimator(callback).hide(this)
    }
  }

  /**
   * Animates the current notification to show.  Sets the hide delay.
   */
  fun show() {
    rootView?.apply {
      // ShowEndListener ignores the end of the show animation.
      NotificationAnimator(ShowEndListener()).show(this)
      // Schedules the automatic dismissal. Both dismiss and cancel remove it.
      this@SouvenirCustomNotification.handler.postDelayed(
          { dismiss(NotificationResponse.RESPONSE_NOTIFICATION_DISMISSED_AUTOMATICALLY) },
          this@SouvenirCustomNotification.context.resources.getInteger(R.integer.duration_notification_hide_delay)
              .toLong()
      )
    }
  }

  /**
   * Set internal state to mark the notification as visible.
   */
  fun markVisible() {
    // Only reset clears this flag. dismiss and cancel leave it set.
    isShown = true
  }

  /**
   * Create the visual assets for the notification.
   * @param parentImageLayout The parent layout for the whole screen which house the notification.
   * @param topMargin Added to the top padding of the notification.
   * @param model Callbacks for clicks on the notification and for hiding it.
   * @return The [View] for the notification.
   */
  fun createView(parentImageLayout: ViewGroup, topMargin: Int, model: NotificationCallbacks): View {
    GeoLogger.logDebug(TAG, "create() with model: $model")
    // Kept for click and hide callbacks. reset does not clear it.
    this.model = model
    val cachedDetailsLayout = LayoutInflater.from(context)
        .inflate(R.layout.notification_new_souvenir, parentImageLayout, false)
    rootView = cachedDetailsLayout.findViewById(R.id.notification_root_view)
    notificationLayout = cachedDetailsLayout.findViewById(R.id.notification_layout)
    val roundedImage = cachedDetailsLayout.findViewById<RoundedImageView>(R.id.new_souvenir_image)
    roundedImage.background = ContextCompat.getDrawable(
        roundedImage.context,
        R.drawable.rounded_souvenir_item_background
    )
    roundedImageView = roundedImage
    val largePadding = context.resources.getDimension(R.dimen.large)
        .toInt()
    cachedDetailsLayout
        .findViewById<View>(R.id.notification_root_view)
        .setPadding(0, topMargin + largePadding, 0, 160)
    // INVISIBLE rather than GONE keeps the view in layout, so it is measured before it is shown.
    cachedDetailsLayout.visibility = View.INVISIBLE
    return cachedDetailsLayout
  }

  /**
   * Reset all the views and flags
   */
  fun reset() {
    // Drops only the view references and the flag. The model, pending callbacks and
    // currentNotification are kept.
    isShown = false
    roundedImageView = null
    notificationLayout = null
    rootView = null
  }

  /**
   * Cancel the notification (without any details of the user's interaction).
   */
  fun cancel() {
    // Removes the auto-dismiss first so it cannot report a second response after this one.
    handler.removeCallbacksAndMessages(null)
    rootView?.apply {
      // HideEndListener ignores the end of the animation, so the response below is reported at
      // once rather than after the slide-out.
      NotificationAnimator(HideEndListener()).hide(this)
    }
    // Skips reporting when no notification is current, for example on a repeated cancel.
    if (currentNotification != EMPTY_NOTIFICATION) {
      onNotificationHidden(
          currentNotification,
          NotificationResponse.RESPONSE_NOTIFICATION_FORCE_CANCELED_SCREEN_CHANGE
      )
    }
    resetCurrentNotification()
  }
  // endregion

  // region Accessors

  /**
   * @return True if the notification is currently displayed to the user.
   */
  fun isVisible(): Boolean {
    return isShown
  }
  // endregion

  // region Interaction Listeners

  /**
   * Once the notification is clicked add the relevant data to the database.  Notify the model of a click.
   */
  fun onGestureDetectorClick() {
    model?.let {
      // Copied before the click callback runs, so the id marked shown matches the one passed to
      // the callback even if the callback resets the current notification.
      val currentNotification = currentNotification
      it.notificationOnClick.invoke(currentNotification)
      "onGestureDetectorClick() - Setting souvenir shown: " + currentNotification.id
      souvenirNotificationsDbManager.deleteSouvenir(currentNotification.id)
    }
  }

  // endregion

  // region Notification State Helpers

  /**
   * Mark the [NotificationPayload] as shown in the [SouvenirNotificationRepository] and notify the model
   * that it was hidden with the given [NotificationResponse].
   */
  fun onNotificationHidden(
    souvenirNotification: NotificationPayload,
    notificationResponse: NotificationResponse
  ) {
    // Mark the record as shown.
    "onNotificationHidden() - setting souvenir " + souvenirNotification.id + " shown."
    // The record is marked shown before the model is told, whatever the response.
    souvenirNotificationsDbManager.deleteSouvenir(souvenirNotification.id)

    model?.notificationHideCallback?.invoke(
        souvenirNotification,
        notificationResponse
    )
  }

  // endregion

  // region Notification Layout

  /**
   * Sets the current notification and binds it to the notification views.
   */
  fun bindNotification(souvenirNotification: NotificationPayload) {
    currentNotification = souvenirNotification
    // A new detector is built on each bind, and it holds this object for swipe handling.
    val gestureDetector = GestureDetectorCompat(
        context,
        SwipeDismissGestureListener(this)
    )
    rootView?.apply {
      // performClick keeps click accessibility behaviour. The detector's result decides whether
      // the touch is consumed.
      this.setOnTouchListener { view: View?, motionEvent: MotionEvent ->
        view?.performClick()
        gestureDetector.onTouchEvent(
            motionEvent
        )
      }
      // Removes any earlier click listener, so taps are handled only through the touch listener
      // above.
      setOnClickListener(null)
      findViewById<MaterialTextView>(R.id.new_souvenir_header).setText(R.string.souvenir_notification_header)
      findViewById<MaterialTextView>(R.id.new_souvenir_footnote).setText(R.string.souvenir_notification_footnote)
    }

    roundedImageView?.apply {
      // Load souvenir image if available.
      if (souvenirNotification.imageUrl
              .isEmpty()
      ) {
        this.background = ContextCompat.getDrawable(
            this@SouvenirCustomNotification.context,
            R.drawable.rounded_souvenir_item_background
        )
        this.setImageDrawable(null)
      } else {
        // Background behind the image while Picasso loads it.
        val backgroundColor = ImageUtils.getThemeColor(
            this@SouvenirCustomNotification.context,
            9
        )
        this.setBackgroundColor(backgroundColor)
        Picasso.get()
            .load(souvenirNotification.imageUrl)
            .placeholder(R.drawable.rounded_souvenir_item_background)
            .into(this)
      }
    }

    // The inner layout gets its own detector, built on SwipeDismissTapListener and separate from
    // the root's.
    val tapGestureDetector = GestureDetectorCompat(
        context,
        SwipeDismissTapListener(
            this
        )
    )
    notificationLayout?.apply {
      this.setOnTouchListener { view: View?, motionEvent: MotionEvent ->
        view?.performClick()
        tapGestureDetector.onTouchEvent(
            motionEvent
        )
      }
      setOnClickListener(null)
    }
  }
  // endregion

  // region Observables

  /**
   * Sets up the observable of souvenir notifications for the notification to observe and bind against.
   * Each new value from [SouvenirNotificationRepository.observeSouvenirs] is combined with [hasStatusBarHeightSubject].
   *
   * Notifications that are filtered out on the way are marked as shown in the database:
   *  1) the user is not valid.
   *  2) the notification is not within a reasonable timespan.
   *
   * @param hasStatusBarHeightSubject to know when the caller has finished figuring out where to set the notification.
   * @return an observable stream of the notifications to show.
   */
  fun souvenirNotificationObservable(
    hasStatusBarHeightSubject: BehaviorSubject<Boolean>,
    isEnabled: Boolean,
    screenContext: ScreenContext
  ): Observable<NotificationPayload> {
    // The combiner keeps only the notification and drops the Boolean from
    // hasStatusBarHeightSubject.
    return Observable.combineLatest(
            souvenirNotificationsDbManager.observeSouvenirs()
                .delay(200, TimeUnit.MILLISECONDS),
            hasStatusBarHeightSubject
        ) { check, _ -> check }
        .flatMap(
            filterWithoutToken(
                user
            ) { i ->
                "User is valid. Setting souvenir: $i shown."
                // The user filter's lambda marks the given id as shown.
                souvenirNotificationsDbManager.deleteSouvenir(i)
            }
        )
        .flatMap(filterExcludedScreen(isEnabled, screenContext.label))
        .flatMap(
            filterExpired { i ->
              "Souvenir: $i is within reasonable timespan. Setting shown."
              // The stale filter's lambda also marks the given id as shown.
              souvenirNotificationsDbManager.deleteSouvenir(i)
            }
        )
        .map { NotificationPayload(it.id, it.title, it.discoveredUtc, it.thumbPath) }
  }

  private fun resetCurrentNotification() {
    currentNotification = EMPTY_NOTIFICATION
  }
  // endregion

  companion object {
    private const val TAG = "SouvenirNotification"
    /**
     * Sentinel with id -1 and blank text. cancel compares against it with !=.
     */
    private val EMPTY_NOTIFICATION = NotificationPayload(-1, "", Date(), "")
  }

  /**
   * No-op listeners for animations whose end needs no action.
   */
  private class ShowEndListener : NotificationAnimator.AnimationListener()
  private class HideEndListener : NotificationAnimator.AnimationListener()
}
