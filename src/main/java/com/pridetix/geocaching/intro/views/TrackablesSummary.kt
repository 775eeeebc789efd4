/*
 * Compound view that inflates a fixed layout to summarise a list of trackables with a header, a
 * count line, up to five tappable icons and one action button. Assigning trackables redraws
 * everything through updateContent. Its wording depends on gcCode, so gcCode must be set before
 * trackables, because changing gcCode alone does not redraw. The button passes its clicks to
 * onActionClickListener, which is read at click time, and each icon opens the details screen for
 * its own trackable.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity
import com.pridetix.geocaching.intro.types.Trackable
import com.makeramen.roundedimageview.RoundedTransformationBuilder

class TrackablesSummary : FrameLayout {
    /**
     * The initial empty list is stored without running the setter, so nothing is drawn before init
     * has found the child views.
     */
    var trackables: List<Trackable> = emptyList()
        set(value) {
            field = value
            updateContent()
        }

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun updateContent() {
        // For a non-empty list, the header names the cache when gcCode is set, or the user's own
        // inventory when it is not.
        if (!trackables.isEmpty()) {
            if (gcCode != null) {
                tb_inventory_header.text = context.getString(R.string.tb_inventory_for_s, gcCode)
                view_trackables.setText(R.string.log_from_inventory)
                tb_subheader.visibility = View.VISIBLE
            } else {
                tb_inventory_header.text = context.getString(R.string.my_trackable_inventory)
                view_trackables.setText(R.string.view_my_inventory)
                tb_subheader.visibility = View.VISIBLE
            }
            // This clears the large top drawable that the empty state puts on the header, because
            // the same views switch between both states.
            tb_inventory_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            // The plural form follows the full count, while the first argument is capped at the
            // icon slots, e.g. 8 trackables give the arguments 5 and 8.
            tb_subheader.text = context.resources.getQuantityString(R.plurals.viewing_s_s_trackables, trackables.size,
                    Math.min(trackables.size, iconViews.size), trackables.size)
            tb_subheader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trackable_bug, 0, 0, 0)
            tb_icon_container.visibility = View.VISIBLE

            (0..iconViews.size -1).forEach { index ->
                val iconView = iconViews[index]
                if (index < trackables.size) {
                    val trackable = trackables[index]

                    iconView.visibility = View.VISIBLE

                    val t: Transformation = RoundedTransformationBuilder().cornerRadiusDp(20.0f).oval(false).build()

                    // The bug drawable stays as the placeholder until the icon loads. fit() waits
                    // for the view's size, and centerCrop fills that size with 20dp rounded
                    // corners.
                    Picasso.get().load(trackable.iconUrl).placeholder(R.drawable.trackable_bug).transform(t).fit().centerCrop().into(iconView)

                    // The listener keeps this slot's trackable and the current gcCode, so the next
                    // redraw replaces it.
                    iconView.setOnClickListener {
                        val intent = TrackableDetailsActivity.createIntent(context, trackable.referenceCode, null, gcCode)
                        context.startActivity(intent)
                    }
                } else {
                    iconView.visibility = View.GONE
                }
            }
        } else {
            // With a cache code, the subheader stays visible with its own message. Without one,
            // the subheader is hidden.
            if (gcCode != null) {
                tb_inventory_header.setText(R.string.tb_cache_details_empty)
                view_trackables.setText(R.string.view_my_inventory)
                tb_subheader.setText(R.string.tb_visit_inv_to_drop)
                tb_subheader.visibility = View.VISIBLE
            } else {
                tb_inventory_header.setText(R.string.no_trackables_in_your_inventory)
                view_trackables.setText(R.string.search_for_trackables)
                tb_subheader.visibility = View.GONE
            }
            tb_inventory_header.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.trackable_large, 0, 0)
            tb_subheader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tb_icon_container.visibility = View.GONE
        }
    }

    private val tb_inventory_header: TextView
    private val tb_subheader: TextView
    private val tb_icon_container: LinearLayout
    private val view_trackables: Button
    private val iconViews: Array<ImageView>
    var gcCode: String? = null
    var onActionClickListener: View.OnClickListener? = null

    /**
     * Initialisers run in declaration order, so gcCode is still null here and the first redraw
     * shows the empty own-inventory state.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_trackables_summary, this, true)
        tb_inventory_header = findViewById<TextView>(R.id.tb_inventory_header)
        tb_subheader = findViewById<TextView>(R.id.tb_subheader)
        tb_icon_container = findViewById<LinearLayout>(R.id.tb_icon_container)
        view_trackables = findViewById<Button>(R.id.view_trackables)
        // The five slots cap how many trackables are ever drawn.
        iconViews = arrayOf(
                findViewById<View>(R.id.tb_icon_1) as ImageView,
                findViewById<View>(R.id.tb_icon_2) as ImageView,
                findViewById<View>(R.id.tb_icon_3) as ImageView,
                findViewById<View>(R.id.tb_icon_4) as ImageView,
                findViewById<View>(R.id.tb_icon_5) as ImageView)
        view_trackables.setOnClickListener { onActionClickListener?.onClick(it) }
        updateContent()
    }
}
