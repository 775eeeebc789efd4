/*
 * Shows map types grouped under section headers in a full-screen list and lets the user pick one.
 * Once onCreate has injected the presenter, the presenter's data arrives through refresh, which
 * stores the items and current selection and redraws every row. A tap on a type row is passed back
 * to the presenter through setSelectedType. The recycler and its adapter are built lazily, and the
 * adapter reads the activity's items and selected fields on each bind. Opening the screen logs an
 * analytics event carrying the source label from the intent.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.localytics.Analytics
import com.pridetix.geocaching.intro.contract.MapTypeSelectionDialogView
import com.pridetix.geocaching.intro.contract.MapTypeSelectionItem
import com.pridetix.geocaching.intro.contract.MapTypeSelectionPresenter
import com.pridetix.geocaching.intro.di.ServiceLocator
import com.pridetix.geocaching.intro.subcomponents.MapTypeSelectionComponent
import com.pridetix.geocaching.intro.map.MapType
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import javax.inject.Inject

class MapTypeSelectionActivity: PresenterActivity<MapTypeSelectionDialogView, MapTypeSelectionPresenter>(), MapTypeSelectionDialogView {
    companion object {
        /**
         * Extra key shared by createIntent, which writes the source label, and onCreate, which
         * reads it back.
         */
        private const val KEY_SOURCE = "MapTypeSelectionActivity.SOURCE"

        @JvmStatic
        fun createIntent(context: Context, source: MapOverflowOption) =
                Intent(context, MapTypeSelectionActivity::class.java)
                        .apply { putExtra(KEY_SOURCE, source.label) }
    }

    /**
     * Stays null until the first refresh, so no row shows a check before then.
     */
    private var selected: MapType? = null
    /**
     * Starts empty so the adapter reports zero rows until the presenter calls refresh.
     */
    private var items: List<MapTypeSelectionItem> = emptyList()

    @Inject
    protected lateinit var presenter: MapTypeSelectionPresenter

    /**
     * Built on first access, in setContentView; reading adapter inside it also creates the adapter
     * at that point.
     */
    private val recycler by lazy {
        RecyclerView(this).also { recycler ->
            recycler.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            recycler.layoutManager = LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
            recycler.adapter = adapter
            recycler.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(this, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))
        }
    }

    private val adapter by lazy {
        object: RecyclerView.Adapter<ViewHolder>() {
            override fun getItemCount() = items.count()

            // 1: section header, 2: map type row
            override fun getItemViewType(position: Int): Int {
                // Picks the view type by item class, e.g. [Section, MapType, MapType] gives 1, 2,
                // 2; onCreateViewHolder relies on the same numbers.
                return if (items[position] is MapTypeSelectionItem.SectionItem)
                    1
                else
                    2
            }


            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                return if (viewType == 1) {
                    ViewHolder.SectionViewHolder(LayoutInflater.from(this@MapTypeSelectionActivity).inflate(R.layout.list_item_map_type_section, parent, false))
                } else {
                    ViewHolder.TypeViewHolder(LayoutInflater.from(this@MapTypeSelectionActivity).inflate(R.layout.list_item_map_type, parent, false))
                }
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                if (holder is ViewHolder.SectionViewHolder) {
                    // If the item at this position is not the kind the holder expects, binding
                    // stops and the holder keeps its old content.
                    val item = items[position] as? MapTypeSelectionItem.SectionItem ?: return
                    holder.text.setText(item.titleRes)
                } else if (holder is ViewHolder.TypeViewHolder) {
                    val item = items[position] as? MapTypeSelectionItem.MapTypeItem ?: return
                    holder.title.text = getString(item.mapType.label)
                    holder.blurb.text = getString(item.mapType.description)
                    holder.preview.setImageResource(item.mapType.preview)
                    holder.premium.visibility = if (item.mapType.premium) View.VISIBLE else View.GONE
                    // INVISIBLE rather than GONE keeps the check's space, so rows line up whether
                    // or not they are selected.
                    holder.check.visibility = if (item.mapType == selected) View.VISIBLE else View.INVISIBLE
                    // Set again on each bind so a recycled holder reports the item it now shows.
                    holder.itemView.setOnClickListener {
                        subscribeToSouvenirs().setSelectedType(item.mapType)
                    }
                }
            }
        }
    }

    /**
     * The row click handler reaches the presenter through this method.
     */
    override fun subscribeToSouvenirs(): MapTypeSelectionPresenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the presenter is used; reading the lateinit field earlier throws.
        ServiceLocator.get()
                .mapTypeSelectionComponent(MapTypeSelectionComponent.MapTypeSelectionModule())
                .inject(this)

        setContentView(recycler)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // May be null if the intent lacked the extra; the value goes to the analytics event
        // unchanged.
        val source = intent.getStringExtra(KEY_SOURCE)
        Analytics.tagEvent("Map Types - Open", Analytics.EventAttribute("Source", source))
    }

    /**
     * Both the list and the selection can change at once, so every row is rebound.
     */
    override fun refresh(items: List<MapTypeSelectionItem>, selected: MapType) {
        this.items = items
        this.selected = selected
        adapter.notifyDataSetChanged()
    }

    override fun goToUpsell(type: MapType) {
        // Opens the upsell screen with a fixed source label.
        startActivity(PremiumUpsellActivity.createIntent(this, source = "Map Types - Trails"))
    }

    override fun dismiss() {
        finish()
    }

    /**
     * Sealed, so the adapter's type checks cover both holder kinds.
     */
    sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class SectionViewHolder(view: View) : ViewHolder(view) {
            /**
             * The section layout must contain a view with the id android.R.id.text1.
             */
            val text: TextView = view.findViewById(android.R.id.text1)
        }

        class TypeViewHolder(view: View) : ViewHolder(view) {
            val preview: ImageView = view.findViewById(R.id.image_preview)
            val title: TextView = view.findViewById(R.id.text_title)
            val blurb: TextView = view.findViewById(R.id.text_blurb)
            val premium: TextView = view.findViewById(R.id.text_premium)
            val check: ImageView = view.findViewById(R.id.image_check)
        }
    }

}
