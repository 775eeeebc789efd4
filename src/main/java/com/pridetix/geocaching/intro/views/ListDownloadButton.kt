/*
 * Shows a list's download state as an icon, optionally over a radial progress ring, and turns taps
 * into download actions for a registered listener. setStatus is the only way the state changes. It
 * redraws the icon and ring and reinstalls the click handler with that status captured, so a tap
 * acts on the status last set. onButtonClick maps the captured status to CANCEL, STOP or DOWNLOAD
 * and passes it to ActionListener together with this button.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.welviro.api.list.type.ListInfo
import com.welviro.api.list.type.ListInfo.DownloadStatus.DOWNLOADING
import com.welviro.api.list.type.ListInfo.DownloadStatus.INCOMPLETE
import com.welviro.api.list.type.ListInfo.DownloadStatus.NOT_DOWNLOADED
import com.welviro.api.list.type.ListInfo.DownloadStatus.OFFLINE
import com.welviro.api.list.type.ListInfo.DownloadStatus.QUEUED
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.services.ListDownloadService.Action.CANCEL
import com.pridetix.geocaching.intro.services.ListDownloadService.Action.DOWNLOAD
import com.pridetix.geocaching.intro.services.ListDownloadService.Action.STOP
import com.pridetix.geocaching.intro.util.ImageUtils
import app.ui.binding.ListDownloadButtonBinding

/**
 * Button for list downloading.
 */
class ListDownloadButton(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    /**
     * Receives the action chosen on tap; while it is null, taps are ignored.
     */
    var listener: ActionListener? = null

    val binding = ListDownloadButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Starts in NOT_DOWNLOADED, which hides both the icon and the ring until a real status is
        // set.
        setStatus(NOT_DOWNLOADED, 0f)
    }

    private fun onButtonClick(status: ListInfo.DownloadStatus, view: View) {
        // NOT_DOWNLOADED and OFFLINE give no action, so taps in those states do nothing. For
        // example, a tap while DOWNLOADING sends STOP.
        val action = when (status) {
            QUEUED -> CANCEL
            DOWNLOADING -> STOP
            INCOMPLETE -> DOWNLOAD
            else -> null
        }
        action?.let {
            listener?.onDownloadAction(this, it)
        }
    }

    fun setStatus(status: ListInfo.DownloadStatus, percent: Float) = binding.run {
        // Replaced on every call so the captured status matches what the button currently shows.
        setOnClickListener { onButtonClick(status, it) }
        // Progress is stored for every status, but the ring is visible only while DOWNLOADING.
        radialProgress.progress = percent
        val tintColor = ImageUtils.getThemeColor(context, 18)
        when (status) {
            QUEUED -> {
                imageIcon.isVisible = true
                radialProgress.isVisible = false
                // QUEUED tints its cancel icon with a different theme color from the stop and
                // retry icons.
                val errorColor = ImageUtils.getThemeColor(context, 20)
                val icon = ImageUtils.loadVectorDrawableWithTint(resources, R.drawable.ic_cancel, null, errorColor)
                imageIcon.setImageDrawable(icon)
            }
            DOWNLOADING -> {
                imageIcon.isVisible = true
                radialProgress.isVisible = true
                val icon = ImageUtils.loadVectorDrawableWithTint(
                    resources,
                    R.drawable.ic_stop,
                    null,
                    tintColor
                )
                imageIcon.setImageDrawable(icon)
            }
            INCOMPLETE -> {
                imageIcon.isVisible = true
                radialProgress.isVisible = false
                val icon = ImageUtils.loadVectorDrawableWithTint(
                    resources,
                    R.drawable.ic_retry,
                    null,
                    tintColor
                )
                imageIcon.setImageDrawable(icon)
            }
            // Both states hide everything, which leaves the button blank while it keeps its click
            // handler.
            NOT_DOWNLOADED, OFFLINE -> {
                imageIcon.isVisible = false
                radialProgress.isVisible = false
            }
        }
    }

    interface ActionListener {
        fun onDownloadAction(button: ListDownloadButton, action: ListDownloadService.Action)
    }
}
