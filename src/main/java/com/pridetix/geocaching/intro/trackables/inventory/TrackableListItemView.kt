/*
 * Shows one trackable as a row inside a shared list item layout. The binding is inflated once, and
 * the parts of that layout that this row leaves unused are hidden when the view is built.
 * bindTrackable fills in the icon, texts and click handlers for a given trackable. Clicking the
 * row opens the details screen, and the action button opens the log choice screen with a status
 * picked from the inventory mode. Both screens are started through companion helpers that use the
 * view's context.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.ui.binding.TrackableListItemBinding
import coil.load
import com.google.android.material.button.MaterialButton
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity
import com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryMvp.InventoryMode
import com.pridetix.geocaching.intro.trackables.logs.TrackableLogChoiceActivity
import com.pridetix.geocaching.intro.types.Status
import com.pridetix.geocaching.intro.types.Trackable
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.layoutInflaterOf
import com.pridetix.geocaching.intro.util.lazyUnsynchronized
import com.pridetix.geocaching.intro.util.upgradeHttpToHttps
import layout.ListItemLayoutHelper

class TrackableListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Passing true attaches the inflated hierarchy directly to this FrameLayout as its child.
     */
    val binding = TrackableListItemBinding.inflate(layoutInflaterOf(this), this, true)
    /**
     * The shared item is read from the binding on first use without thread synchronization, so
     * only touch it from the UI thread.
     */
    private val lazyBaseItem = lazyUnsynchronized { binding.unifiedListItem }
    val baseItem get() = lazyBaseItem.value

    init {
        // Hide the parts of the shared list item that trackables don't use
        baseItem.apply {
            unifiedListBadge.visibility = View.GONE
            headerText1.visibility = View.GONE
            designation.visibility = View.GONE
            footerText2.visibility = View.GONE
        }
        // The row fills the parent's width and wraps its content in height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun bindTrackable(trackable: Trackable, mode: InventoryMode , source: String?) {
        baseItem.apply {

            icon.scaleType = ImageView.ScaleType.FIT_CENTER
            // The URL is upgraded from http to https before loading. The default trackable image
            // is used both while loading and on error.
            icon.load(trackable.iconUrl?.upgradeHttpToHttps()) {
                error(R.drawable.default_trackable)
                placeholder(R.drawable.default_trackable)
            }

            // The format string joins the localized trackable label and the reference code.
            headerText0.text = resources.getString(R.string.s_s_pipe_split,
                context.getString(R.string.trackable), trackable.referenceCode)
            title.text = trackable.name

            footerText0.apply {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.distance_traveled), null, null, null)
                // The kilometer value is multiplied by 1000 before formatting, so 2.5 km is passed
                // as 2500.
                text = FormatUtils.formatDistance(context, trackable.distanceTraveledInKilometers * 1000, false)
            }

            footerText1.apply {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.key_16), null, null, null)
                // A null secret code is shown as blank dashes.
                text = trackable.secretCode ?: context.getString(R.string.blank_dashes)
            }
        }


        // Listeners are replaced on every bind, so a reused row always acts on the trackable it
        // was last bound to.
        setOnClickListener {
            openDetails(this, trackable, source, it)
        }

        binding.actionButton.apply {

            setText(R.string.log)
            setOnClickListener {
                openLogChoice(binding.actionButton, trackable, mode, source, it)
            }
        }

        ListItemLayoutHelper.configure(resources,
            this,
            binding.listItemRoot,
            binding.actionButton,
            R.dimen.large)
    }

    companion object {
        private fun openDetails(view: TrackableListItemView, trackable: Trackable, source: String?, v: View) {
            view.context.startActivity(TrackableDetailsActivity.createIntent(
                view.context,
                trackable.referenceCode,
                null,
                source))
        }

        private fun openLogChoice(button: MaterialButton,
                                  trackable: Trackable,
                                  mode: InventoryMode,
                                  source: String?,
                                  v: View) {
            // CACHE mode maps to NOT_OWNED_GEOCACHE and every other mode to
            // NOT_OWNED_MY_INVENTORY. The secret code and its hash are passed along as they are,
            // including when they are null.
            val intent = TrackableLogChoiceActivity.createIntent(
                button.context,
                trackable.referenceCode,
                trackable.name,
                if (mode == InventoryMode.CACHE) Status.NOT_OWNED_GEOCACHE else Status.NOT_OWNED_MY_INVENTORY,
                trackable.secretCode,
                trackable.secretCodeHash,
                source)
            button.context.startActivity(intent)
        }
    }
}
