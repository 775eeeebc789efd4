/*
 * A list download button that shows a DownloadStatus and turns clicks into download actions.
 * updateStatus stores the status and switches the icon and the radial progress bar. The click
 * handler reads that stored status to choose CANCEL, STOP or DOWNLOAD and passes it to listener if
 * one is set. init calls updateStatus before installing the click handler, so the lateinit status
 * is set before any click can read it.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.welviro.api.list.type.ListInfo.DownloadStatus
import com.welviro.api.list.type.ListInfo.DownloadStatus.DOWNLOADING
import com.welviro.api.list.type.ListInfo.DownloadStatus.FAILED
import com.welviro.api.list.type.ListInfo.DownloadStatus.NOT_DOWNLOADED
import com.welviro.api.list.type.ListInfo.DownloadStatus.QUEUED
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.services.ListDownloadService.Action
import com.pridetix.geocaching.intro.util.ImageUtils

class ListDownloadButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

	/**
	 * Read by the click handler; init assigns it before clicks are possible.
	 */
	private lateinit var status: DownloadStatus
	/**
	 * While null, clicks are dropped.
	 */
	var listener: OnActionListener? = null

	init {
		LayoutInflater.from(context).inflate(R.layout.view_list_download_button, this, true)

		// Starts in the hidden NOT_DOWNLOADED state with zero progress.
		updateStatus(NOT_DOWNLOADED, 0f)

		setOnClickListener {
			// Only the states that show an icon trigger an action
			val action: Action? = when (status) {
				QUEUED -> Action.CANCEL
				DOWNLOADING -> Action.STOP
				FAILED -> Action.DOWNLOAD
				else -> null
			}
			// NOT_DOWNLOADED and DOWNLOADED map to null, so clicks in those states do nothing.
			if (action != null) {
				listener?.onActionSelected(this, action)
			}
		}
	}


	fun updateStatus(status: DownloadStatus, progress: Float) {
		this.status = status

		val progressBar = findViewById<RadialProgressView>(ViewIds.radial_progress)
		// Progress is stored even when the bar is about to be hidden.
		progressBar.setProgress(progress)

		when (status) {
			// Both states hide the icon and the bar, leaving the button empty.
			NOT_DOWNLOADED, DownloadStatus.DOWNLOADED -> {
				findViewById<ImageView>(ViewIds.image_icon).visibility = View.GONE
				progressBar.visibility = View.GONE
			}
			// The cancel icon here matches Action.CANCEL in the click handler.
			QUEUED -> {
				findViewById<ImageView>(ViewIds.image_icon).visibility = View.VISIBLE
				progressBar.visibility = View.GONE
				val color = ContextCompat.getColor(context, R.color.gc_cloud)
				val icon = ImageUtils.getVectorDrawableWithTint(resources, R.drawable.ic_cancel, null, color)
				findViewById<ImageView>(ViewIds.image_icon).setImageDrawable(icon)
			}
			// This is the only state that shows the progress bar; the stop icon matches
			// Action.STOP.
			DOWNLOADING -> {
				findViewById<ImageView>(ViewIds.image_icon).visibility = View.VISIBLE
				progressBar.visibility = View.VISIBLE
				val color = ContextCompat.getColor(context, R.color.gc_sea)
				val icon = ImageUtils.getVectorDrawableWithTint(resources, R.drawable.ic_stop, null, color)
				findViewById<ImageView>(ViewIds.image_icon).setImageDrawable(icon)
			}
			// The retry icon matches Action.DOWNLOAD, so a click restarts the download.
			FAILED -> {
				findViewById<ImageView>(ViewIds.image_icon).visibility = View.VISIBLE
				progressBar.visibility = View.GONE
				val color = ContextCompat.getColor(context, R.color.gc_sea)
				val icon = ImageUtils.getVectorDrawableWithTint(resources, R.drawable.ic_retry, null, color)
				findViewById<ImageView>(ViewIds.image_icon).setImageDrawable(icon)
			}
		}
	}

	/**
	 * The button is passed along so that one listener can serve several buttons.
	 */
	interface OnActionListener {
		fun onActionSelected(button: ListDownloadButton, action: ListDownloadService.Action)
	}
}
