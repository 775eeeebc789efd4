package com.pridetix.geocaching.intro.notifications

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import app.push.InAppNotification
import com.pridetix.geocaching.intro.ui.compose.AppTheme

/**
 * Shows an award's in-app notification over the activity's content.
 */
class AwardMomentWindow(private val activity: AppCompatActivity) {
    private val owners = ActivityViewTreeOwners(activity)

    /**
     * onShown runs once the notification is attached; the view is removed after it has slid out.
     */
    fun displayAwardNotification(notification: InAppNotification, onShown: () -> Unit) {
        val root = activity.window.decorView as ViewGroup
        val view = ComposeView(activity)
        owners.bindViews(view)
        view.setContent {
            AppTheme {
                Notification(modifier = Modifier.clickable { notification.onClickAction() },
                             drawable = notification.drawable,
                             notification = notification)
            }
        }
        root.addView(view)
        view.postDelayed({ root.removeView(view) }, 5000)
        onShown()
    }
}
