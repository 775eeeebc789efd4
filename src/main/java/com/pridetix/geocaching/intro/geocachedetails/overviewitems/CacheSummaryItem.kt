/*
 * Fills the overview tab's summary card from a CacheSummaryData: title, code, type, designation,
 * navigate button, a one-off tooltip, log, favorites, calendar, and the difficulty, terrain and
 * size segments. createView has to supply the inflated layout before bindViewHolder, which finds
 * every child by id inside holder.itemView. Clicks are not handled here; each listener just calls
 * the matching callback on the data. DtsSegment wraps one five-box segment and draws either a
 * half-step rating or a single highlighted size box. Each bind sets every listener and image
 * again, so a reused view shows only the latest data.
 */
package com.pridetix.geocaching.intro.geocachedetails.overviewitems

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.Group
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocachedetails.OverviewItem
import com.pridetix.geocaching.intro.ui.componentlibrary.PointerDirection
import com.pridetix.geocaching.intro.ui.componentlibrary.Tooltip
import com.pridetix.geocaching.intro.ui.componentlibrary.TooltipComponent
import com.pridetix.geocaching.intro.ui.componentlibrary.TooltipData
import com.pridetix.geocaching.intro.util.DesignationUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import formatting.CacheFormatter
import overview.CacheSummaryData
import java.util.ArrayList
import java.util.Locale

/**
 * An item for displaying the basic cache info in the overview tab
 */
class CacheSummaryItem(
    private val context: Context,
    summaryData: CacheSummaryData
) : OverviewItem.Item<CacheSummaryData>(summaryData) {

    override fun createView(parent: ViewGroup): View {
        // attachToRoot is false, so the parent only supplies layout params and the caller must
        // attach the returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.cd_item_summary, parent, false)
    }

    override fun bindViewHolder(holder: OverviewItem.Holder) {
        val ctx = context

        holder.itemView.findViewById<MaterialTextView>(R.id.textview_summary_cachetitle).text =
            data.stub.name

        val checkIcon =
            VectorDrawableCompat.create(ctx.resources, R.drawable.check_circled, null)

        val codeTextView = holder.itemView.findViewById<MaterialTextView>(
            R.id.textview_summary_cachecode
        ).apply {
            text = data.stub.code
            // The else branch clears the drawable, so a reused view that last showed a downloaded
            // cache does not keep its check icon.
            if (data.stub.downloaded) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(checkIcon, null, null, null)
            } else {
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
        }

        val cacheTypeTextView =
            holder.itemView.findViewById<MaterialTextView>(R.id.textview_summary_cachetype)
        cacheTypeTextView.text = CacheFormatter.typeInfo(data.stub.type).label()

        val designationView =
            holder.itemView.findViewById<MaterialTextView>(R.id.textview_summary_designation)
        DesignationUtils.bind(data.stub, designationView)

        holder.itemView.findViewById<ImageView>(R.id.imageview_navigate_button_icon)
            .setImageResource(R.drawable.tray_nav)
        setupNavigateButton(holder)

        val tooltipComposeView = holder.itemView.findViewById<ComposeView>(R.id.tooltip_compose_view)
        tooltipComposeView.setContent {
            // remember keeps the first value of data.showTooltip for the life of this composition,
            // and nothing here sets it to false. Dismissal instead calls the data callback and
            // hides the whole ComposeView.
            val showTooltipState = remember { mutableStateOf(data.showTooltip) }
            if (showTooltipState.value) {
                Tooltip(
                    data = TooltipData(
                        bubble = TooltipComponent.Bubble(
                            pointer = TooltipComponent.Pointer.create(
                                direction = PointerDirection.UP,
                                horizontalOffset = 0.45f,
                            )
                        ),
                        body = TooltipComponent.Body(
                            content = TooltipComponent.Content.Text(
                                text = tooltipComposeView.context.getString(R.string.nav_button_tool_tip)
                            )
                        )
                    ),
                    anchor = 0.5f,
                    transparentTapTarget = true,
                    onDismiss = {
                        data.onTooltipDismiss()
                        tooltipComposeView.visibility = View.GONE
                    }
                )
            }
        }

        val logButton = holder.itemView.findViewById<MaterialButton>(R.id.button_log).apply {
            setOnClickListener { data.onLogClick() }
            // Returning false leaves the long press unconsumed, so after the toast the view may
            // still run the click listener when the finger lifts.
            setOnLongClickListener {
                Toast.makeText(context, context.getString(R.string.log), Toast.LENGTH_SHORT).show()
                false
            }
        }
        // This block runs only when favorites are shown. When they are not, group_favorites is set
        // to GONE below, so any icon or text left from an earlier bind stays hidden.
        if (data.showFavorites) {
            // The shut or open heart is chosen by stub.isFavorite, and both are sized to 19 dp
            // converted to pixels for this context.
            val favIcon =
                if (data.stub.isFavorite) {
                    ImageUtils.vectorDrawable(ctx.resources, R.drawable.cache_details_heart_shut,
                        null, ImageUtils.dpToPx(ctx, 19))
                } else {
                    ImageUtils.vectorDrawable(ctx.resources, R.drawable.cache_details_heart_open,
                        null, ImageUtils.dpToPx(ctx, 19))
                }
            val favIconImageView = holder.itemView.findViewById<ImageView>(R.id.imageview_favorites)
            favIconImageView.setImageDrawable(favIcon)

            val favoritesTextView = holder.itemView.findViewById<MaterialTextView>(R.id.textview_favorites)
            // favoritePoints is passed twice: once as the count that picks the plural form and
            // once as the format argument printed in the text.
            favoritesTextView.text =
                favoritesTextView.resources.getQuantityString(
                    R.plurals.d_favorites,
                    data.stub.favoritePoints, data.stub.favoritePoints
                )
        }

        holder.itemView.findViewById<Group>(R.id.group_favorites).visibility =
            if (data.showFavorites) View.VISIBLE else View.GONE

        val calendarButton = holder.itemView.findViewById<MaterialTextView>(R.id.textview_calendar)
        calendarButton.setOnClickListener {
            data.onCalendarClick()
        }
        // The listener is set even when the button is hidden; it can only fire while showCalendar
        // is true.
        calendarButton.visibility = if (data.showCalendar) View.VISIBLE else View.GONE

        // The spacer shows only when both favorites and calendar are hidden. For example,
        // showFavorites=false and showCalendar=false gives VISIBLE, while either one true gives
        // GONE.
        holder.itemView.findViewById<View>(R.id.button_space).visibility =
            if (!data.showFavorites && !data.showCalendar) View.VISIBLE else View.GONE

        val dtsDifficulty = holder.itemView.findViewById<ViewGroup>(R.id.difficulty_segment)
        val dtsTerrain = holder.itemView.findViewById<ViewGroup>(R.id.terrain_segment)
        val dtsSize = holder.itemView.findViewById<ViewGroup>(R.id.size_segment)

        // New segment wrappers are made on every bind, each doing its own findViewById lookups on
        // the current view.
        val difficultySegment = DtsSegment(dtsDifficulty)
        val terrainSegment = DtsSegment(dtsTerrain)
        val sizeSegment = DtsSegment(dtsSize)

        difficultySegment.setRating(data.difficulty)
        terrainSegment.setRating(data.terrain)
        sizeSegment.setSize(data.size)

        difficultySegment.label.setText(R.string.difficulty)
        terrainSegment.label.setText(R.string.terrain)
        sizeSegment.label.setText(R.string.size)

        // With "%2.1f", 1.5 formats as "1.5", or "1,5" in locales that use a decimal comma,
        // because the device default locale is used.
        difficultySegment.value.text =
            String.format(Locale.getDefault(), "%2.1f", data.difficulty)
        terrainSegment.value.text = String.format(Locale.getDefault(), "%2.1f", data.terrain)
        // Only the text label maps NOT_CHOSEN to OTHER. setSize above got the raw value, and it
        // fills the fifth box for both.
        val size = if (data.size == CacheSize.NOT_CHOSEN) CacheSize.OTHER else data.size
        sizeSegment.value.setText(CacheFormatter.sizeInfo(size).stringRes())

        holder.itemView.findViewById<LinearLayout>(R.id.dts_container).setOnClickListener {
            data.onDtsClick()
        }
    }

    private fun setupNavigateButton(holder: OverviewItem.Holder) {
        holder.itemView.findViewById<View>(R.id.button_navigate).apply {
            setOnClickListener { data.onNavigateClick() }
            setOnLongClickListener {
                Toast.makeText(context, context.getString(R.string.navigate), Toast.LENGTH_SHORT)
                    .show()
                false
            }
        }
    }

    class DtsSegment(private val holder: ViewGroup) {
        /**
         * The list order must match the box ids, because index 0 is box 1, and both setRating and
         * setSize index into it.
         */
        private val bars = ArrayList<ImageView>(5).also { list ->
            list.add(holder.findViewById(R.id.dts_box_1))
            list.add(holder.findViewById(R.id.dts_box_2))
            list.add(holder.findViewById(R.id.dts_box_3))
            list.add(holder.findViewById(R.id.dts_box_4))
            list.add(holder.findViewById(R.id.dts_box_5))
        }

        val label: TextView = holder.findViewById(R.id.label)
        val value: TextView = holder.findViewById(R.id.value)

        /**
         * Box n (1 to 5) is full when n <= rating and half when n <= rating + 0.51; otherwise it
         * is empty. For 2.5, boxes 1 and 2 are full, box 3 is half (3 <= 3.01), and boxes 4 and 5
         * are empty. For 3.0, box 4 fails 4 <= 3.51, so no half box appears. A rating of 0 leaves
         * every box empty, and 5 or more fills all five.
         */
        fun setRating(rating: Double) {
            bars.forEachIndexed { i, imageView ->
                val pos = i + 1
                when {
                    pos <= rating -> imageView.setImageResource(
                        R.drawable.difficulty_terrain_bar_full
                    )
                    pos <= rating + .51 -> imageView.setImageResource(
                        R.drawable.difficulty_terrain_bar_half
                    )
                    else -> imageView.setImageResource(R.drawable.difficulty_terrain_bar_empty)
                }
            }
        }

        fun setSize(size: CacheSize) {
            // Every box is reset to empty first, so at most one box is highlighted and no fill
            // survives from a previous bind.
            bars[0].setImageResource(R.drawable.s_1_empty)
            bars[1].setImageResource(R.drawable.s_2_empty)
            bars[2].setImageResource(R.drawable.s_3_empty)
            bars[3].setImageResource(R.drawable.s_4_empty)
            bars[4].setImageResource(R.drawable.s_5_empty)
            // VIRTUAL, OTHER and NOT_CHOSEN all highlight the fifth box. Any other size falls into
            // else and leaves all five boxes empty.
            when (size) {
                CacheSize.MICRO -> bars[0].setImageResource(R.drawable.s_1_full)
                CacheSize.SMALL -> bars[1].setImageResource(R.drawable.s_2_full)
                CacheSize.REGULAR -> bars[2].setImageResource(R.drawable.s_3_full)
                CacheSize.LARGE -> bars[3].setImageResource(R.drawable.s_4_full)
                CacheSize.VIRTUAL -> bars[4].setImageResource(R.drawable.s_5_full)
                CacheSize.OTHER -> bars[4].setImageResource(R.drawable.s_5_full)
                CacheSize.NOT_CHOSEN -> bars[4].setImageResource(R.drawable.s_5_full)
                else -> {}
            }
        }
    }
}
