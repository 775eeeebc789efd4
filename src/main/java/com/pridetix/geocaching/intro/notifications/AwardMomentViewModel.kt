/*
 * Keeps at most one award notification pending for the UI, drawn from the repository's
 * notification stream. Notifications that fail the eligibility check are deleted from the
 * repository and passed on as null. pendingAwardFlow is only filled while a coroutine is running
 * collectNotifications. The collector and dismissNotification share one mutex, so clearing,
 * deleting and pausing finish before another award can fill the slot.
 */
package com.pridetix.geocaching.intro.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.push.PushNotification
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.util.isRecent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ftue.FtueSuggestionFlowState
import util.NotificationUtil

class AwardMomentViewModel(
    private val awardNotificationRepo: AwardNotificationRepository,
    private val ftueSuggestionFlowState: FtueSuggestionFlowState,
    private val user : User,
    application: GeoApplication
) : ViewModel() {

    /**
     * Read once when the view model is built, so later changes to the notification setting are not
     * seen here.
     */
    private val enabled = NotificationUtil.areNotificationsEnabled(application)

    /**
     * The eligibility check and deletion run only while collectNotifications is collecting, once
     * per emission.
     */
    private val notifications = awardNotificationRepo.notificationFlow.map { notification ->
        if (notification != null && !isEligible(notification)) {
            // dismiss the ineligible notification
            awardNotificationRepo.deleteNotification(notification)
            null
        } else {
            notification
        }
    }

    private fun isEligible(notification: PushNotification): Boolean {
        // Eligible only when no FTUE suggestion is showing, the app has been started at least 3
        // times, and the timestamp is recent.
        return ftueSuggestionFlowState.isSuggestionShowing(user, enabled)
            .not() && user.launchCount > 2 && notification.timestamp.isRecent()
    }

    private val mutex = Mutex()
    private val _pendingAwardFlow = MutableStateFlow<PushNotification?>(null)
    val pendingAwardFlow = _pendingAwardFlow.asStateFlow()

    companion object {
        const val SIZE = 8
    }

    suspend fun collectNotifications() {
        notifications.collect {
            mutex.withLock {
                // An award already pending is never replaced, and a null emission never clears it;
                // a new award arriving then is not placed in the slot.
                if (_pendingAwardFlow.value == null) {
                    _pendingAwardFlow.value = it
                }
            }
        }
    }

    fun dismissNotification(award: PushNotification) {
        viewModelScope.launch {
            // Holding the lock through the delay stops the collector from filling the slot for 600
            // ms after a dismissal.
            mutex.withLock {
                _pendingAwardFlow.value = null
                awardNotificationRepo.deleteNotification(award)
                // short pause before releasing the lock
                delay(600)
            }
        }
    }

}
