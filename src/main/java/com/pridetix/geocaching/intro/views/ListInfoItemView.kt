/*
 * Renders one row for a saved list: the last-update date, the name and the item count. In FULL
 * mode it also shows a download button and an overflow menu that reflect the list's download
 * status. bind stores the list and rewrites each part of the row. Setting downloadPercentage
 * reruns bind with the stored list, so callers can push progress without re-supplying the list.
 * Lists with more than 1000 items are shown disabled in any mode, with an error icon in the
 * overflow slot and no download button. Overflow taps reach MenuClickListener with the list from
 * the latest bind.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.welviro.api.list.type.ListInfo
import com.welviro.api.list.type.ListInfo.DownloadStatus.DOWNLOADING
import com.welviro.api.list.type.ListInfo.DownloadStatus.INCOMPLETE
import com.welviro.api.list.type.ListInfo.DownloadStatus.NOT_DOWNLOADED
import com.welviro.api.list.type.ListInfo.DownloadStatus.OFFLINE
import com.welviro.api.list.type.ListInfo.DownloadStatus.QUEUED
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.ViewUtils
import app.ui.binding.ListItemDownloadBinding
import app.ui.binding.UnifiedListItemBinding2
import com.pridetix.geocaching.intro.uicommon.touch.expandTouchTargets

/**
 * mode is fixed at construction; NO_DOWNLOAD_INFO hides both action views for lists that are
 * within the size limit.
 */
class ListInfoItemView(context: Context, private val mode: Mode) :
    FrameLayout(context, null) {

    /**
     * Attached to this view on inflation, so the row's views are children of this FrameLayout.
     */
    val binding = ListItemDownloadBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * binding.listItem and UnifiedListItemBinding2 both bind over the list item included above, so
     * all three bindings point into the same view tree.
     */
    val unifiedListItemBaseBinding =
        binding.listItem

    val listItemBaseBinding = UnifiedListItemBinding2.bind(unifiedListItemBaseBinding.root)

    /**
     * Null until the first bind; it lets downloadPercentage rebind without the caller passing the
     * list again.
     */
    private var list: ListInfo? = null

    var downloadPercentage = 0f
        set(value) {
            field = value
            // Before any bind, the percentage is only stored and is applied on the first bind.
            list?.let {
                bind(it)
            }
        }

    var menuClickListener: MenuClickListener? = null

    enum class Mode {
        FULL,
        NO_DOWNLOAD_INFO
    }

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // These parts of the shared row layout are hidden once here, and bind never shows them
        // again.
        listItemBaseBinding.apply {

            icon.isVisible = false
            unifiedListBadge.isVisible = false
            headerText1.isVisible = false
            designation.isVisible = false
            footerText1.isVisible = false
            footerText2.isVisible = false

            // The count in footerText0 gets a fixed tinted icon at its start, set once because it
            // does not depend on the list.
            val icon = ImageUtils.loadVectorDrawableWithTint(
                resources,
                R.drawable.ic_list_item_caches,
                null,
                ImageUtils.getThemeColor(context, 18)
            )
            ViewUtils.setStartDrawable(footerText0, icon)
        }
    }

    fun bind(list: ListInfo) {
        this.list = list
        listItemBaseBinding.apply {
            // A list type id of 1 selects the last_generated_s wording; every other type uses
            // last_modified_s with the same formatted date.
            headerText0.text = context.getString(
                if (list.type.id == 1) R.string.last_generated_s else R.string.last_modified_s,
                FormatUtils.formatDate(context, list.lastUpdateUtc)
            )
            title.text = list.name
            footerText0.text = list.count.toString()
            // The check is strictly greater than, so a list of exactly 1000 items takes the normal
            // path.
            if (list.count > 1000) {
                binding.listItemLayout.isEnabled = false
                this.headerText0.isEnabled = false
                // Clears any status drawable an earlier bind left, because the same view can be
                // bound again.
                headerText0.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                this.title.isEnabled = false
                this.footerText0.isEnabled = false
                binding.unifiedListActionDownload.isVisible = false
                val errorColor = ImageUtils.getThemeColor(context, 2)
                val overflowIcon = ImageUtils.loadVectorDrawableWithTint(
                    resources,
                    R.drawable.ic_error,
                    null,
                    errorColor
                )
                binding.unifiedListActionOverflow.let {
                    it.isEnabled = true
                    // The overflow stays enabled and visible but loses its click handler, so
                    // tapping the error icon opens no menu.
                    it.setOnClickListener(null)
                    it.setImageDrawable(overflowIcon)
                    it.isVisible = true
                }
            } else {
                if (mode == Mode.FULL) {
                    // Set again on each bind so the listener receives the list bound now, not an
                    // earlier one.
                    binding.unifiedListActionOverflow.setOnClickListener { onOverflowClick(list, it) }
                    binding.listItemLayout.isEnabled = true
                    this.headerText0.isEnabled = true
                    this.title.isEnabled = true
                    this.footerText0.isEnabled = true
                    val overflowIcon = ImageUtils.loadVectorDrawableWithTint(
                        resources,
                        R.drawable.ic_overflow,
                        null,
                        ImageUtils.getThemeColor(context, 17)
                    )
                    binding.unifiedListActionOverflow.let {
                        it.isVisible = true
                        it.setImageDrawable(overflowIcon)
                    }

                    // Passes the stored percentage; the button also rebuilds its own click handler
                    // for this status.
                    binding.unifiedListActionDownload.setStatus(list.status, downloadPercentage)

                    // NOT_DOWNLOADED clears the header icon and OFFLINE shows ico_check; both hide
                    // the download button. QUEUED, DOWNLOADING and INCOMPLETE show
                    // ico_check_repair and the button.
                    when (list.status) {
                        NOT_DOWNLOADED -> {
                            headerText0.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null
                            )
                            binding.unifiedListActionDownload.isVisible = false
                        }

                        QUEUED -> {
                            ViewUtils.setStartDrawable(
                                headerText0,
                                VectorDrawableCompat.create(
                                    context.resources,
                                    R.drawable.ico_check_repair,
                                    null
                                )
                            )
                            binding.unifiedListActionDownload.isVisible = true
                        }

                        DOWNLOADING -> {
                            ViewUtils.setStartDrawable(
                                headerText0,
                                VectorDrawableCompat.create(
                                    context.resources,
                                    R.drawable.ico_check_repair,
                                    null
                                )
                            )
                            binding.unifiedListActionDownload.isVisible = true
                        }

                        OFFLINE -> {
                            ViewUtils.setStartDrawable(
                                headerText0,
                                VectorDrawableCompat.create(
                                    context.resources,
                                    R.drawable.ico_check,
                                    null
                                )
                            )
                            binding.unifiedListActionDownload.isVisible = false
                        }

                        INCOMPLETE -> {
                            ViewUtils.setStartDrawable(
                                headerText0,
                                VectorDrawableCompat.create(
                                    context.resources,
                                    R.drawable.ico_check_repair,
                                    null
                                )
                            )
                            binding.unifiedListActionDownload.isVisible = true
                        }
                    }
                } else {
                    // This branch restores the enabled states and hides both actions, but it does
                    // not change the header drawable.
                    binding.listItemLayout.isEnabled = true
                    this.headerText0.isEnabled = true
                    this.title.isEnabled = true
                    this.footerText0.isEnabled = true
                    binding.unifiedListActionDownload.isVisible = false
                    binding.unifiedListActionOverflow.isVisible = false
                }
            }
        }
        // Runs after every bind, on both the oversized and normal paths, with the overflow and
        // download views and the large dimension resource.
        expandTouchTargets(
            resources,
            this,
            binding.listItemLayout,
            listOf(binding.unifiedListActionOverflow, binding.unifiedListActionDownload),
            R.dimen.large
        )
    }

    /**
     * Forwards the list captured at bind time; with no listener set, the tap does nothing.
     */
    private fun onOverflowClick(list: ListInfo, view: View) {
        menuClickListener?.onMenuClick(list)
    }

    interface MenuClickListener {
        fun onMenuClick(listInfo: ListInfo)
    }
}
