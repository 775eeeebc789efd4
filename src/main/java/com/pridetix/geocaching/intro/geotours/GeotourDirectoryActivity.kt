/*
 * Shows a paged, pull-to-refresh list of geotours and passes every user action to an injected
 * presenter. onCreate injects the presenter using the source extra, then sets up the swipe
 * container and a RecyclerView whose adapter shares the items list. It combines five presenter
 * streams (tours, worldwide count, sort, loading state, offline flag) into rows that are rebuilt
 * off the main thread and applied on it. Scrolling, refresh, retry, row clicks, header clicks and
 * sort choices go back to the presenter. The presenter drives navigation, the sort dialog, toasts
 * and the location prompt through the view methods.
 */
package com.pridetix.geocaching.intro.geotours

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ItemAdapter
import app.dialogs.GeotourSortTypeDialogFragment
import app.ui.applySecondaryColor
import app.ui.binding.SwipeRefreshRecyclerBinding
import app.view.banner.MessageBannerView
import com.welviro.api.geotours.GeotourService
import com.welviro.api.geotours.type.Geotour
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LocationPromptActivity
import com.pridetix.geocaching.intro.activities.PresenterActivity
import com.pridetix.geocaching.intro.geotours.GeotourDirectoryMvp.LoadingState
import com.pridetix.geocaching.intro.injection.subcomponents.GeotourDirectoryComponent
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import com.pridetix.geocaching.intro.views.GeotourListItemView
import com.pridetix.geocaching.intro.views.GeotourSortHeaderItemView
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class GeotourDirectoryActivity : PresenterActivity<GeotourDirectoryView, GeotourDirectoryBase>(),
    GeotourDirectoryView, GeotourSortTypeDialogFragment.OnSortTypeChangedListener {

    /**
     * This is filled by the component in onCreate. Touching it before that throws, because it is
     * lateinit.
     */
    @Inject
    override lateinit var presenter: GeotourDirectoryBase

    /**
     * This is inflated on first access without any locking, so it must be read only on the main
     * thread. In onCreate, setContentView is the first read.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        SwipeRefreshRecyclerBinding.inflate(layoutInflater)
    }

    /**
     * The ItemAdapter holds this same list instance, so updateItems refills it in place rather
     * than replacing it.
     */
    private val items = arrayListOf<ItemAdapter.AdapterItem<*>>()

    /**
     * This holds both stream subscriptions made in onCreate so that onDestroy can drop them
     * together.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * GeotourItem.bind reads this for each row. It stays null until userLocation emits a value.
     */
    private var currentLocation: LatLng? = null

    override fun showConnectionError() {
        Toast.makeText(this, R.string.check_connection, Toast.LENGTH_LONG).show()
    }

    override fun showGeotourInfo(geotour: Geotour) {
        // The arguments are the tour's reference code, its localized name, a fixed label for where
        // the screen was opened from, and null for the last parameter.
        startActivity(
            GeotourInfoActivity.createIntent(
                this,
                geotour.referenceCode,
                geotour.localeInfo.name,
                "GeoTour directory",
                null,
            ),
        )
    }

    override fun hideRefreshing() {
        binding.swipeContainer.isRefreshing = false
    }

    override fun showLocationPrompt() {
        startActivityForResult(LocationPromptActivity.createIntent(this, true, true), REQ_LOCATION_PROMPT)
    }

    override fun showSortOptions(sort: GeotourService.Sort) {
        showDialog(
            GeotourSortTypeDialogFragment.newInstance(sort) {
                onSortSelected(it)
            },
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only a successful location prompt triggers a refresh. Any other request or result goes
        // to the superclass.
        if (requestCode == REQ_LOCATION_PROMPT && resultCode == Activity.RESULT_OK) {
            presenter.refresh()
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = AppComponentHolder.getComponent()
        // start() always puts this extra, and the injected module is built from its value.
        val source = intent.getStringExtraNonNull(EXTRA_SOURCE)
        // Injection has to come before the presenter streams are subscribed further down.
        component
            .newMainComponent(GeotourDirectoryComponent.GeotourDirectoryModule(source))
            .injectGeotourDirectoryActivity(this)

        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        with(binding.swipeContainer) {
            applySecondaryColor()
            setOnRefreshListener { refreshData() }
        }

        val divider = ContextCompat.getDrawable(this, R.drawable.horizontal_divider_inset)
        val recycler = binding.recycler
        // When the adapter reports a position change, it is forwarded to
        // presenter.onPositionChanged to drive paging.
        recycler.adapter = ItemAdapter(items).apply {
            setOnPositionChanged { loadPage(it) }
        }
        recycler.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        // getDrawable can return null, and in that case the list is shown without dividers.
        if (divider != null) {
            recycler.addItemDecoration(
                DividerItemDecoration(
                    this,
                    DividerItemDecoration.VERTICAL,
                ).apply { setDrawable(divider) },
            )
        }

        // combineLatest emits nothing until every one of the five streams has emitted at least
        // once. After that, any change rebuilds the whole row list. This local shadows the items
        // field.
        val items = Observable.combineLatest(
            presenter.geotours(),
            presenter.worldwideCount(),
            presenter.sortOrder(),
            presenter.loadingState(),
            presenter.isOffline(),
        ) { geotours, worldWideGeotourCount, sort, loadingState, isOffline ->
            buildItems(geotours, worldWideGeotourCount, sort, loadingState, isOffline)
        }
        // The rows are built on the io scheduler and delivered on the main thread, because
        // updateItems touches the adapter.
        subscriptions.add(
            items
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateItems),
        )

        subscriptions.add(
            presenter.userLocation().subscribe(this::updateLocation),
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing unsubscribes both streams, so no updates reach the views after the activity is
        // destroyed.
        subscriptions.clear()
    }

    private fun buildItems(
        geotours: List<Geotour>,
        worldWideGeotourCount: Int,
        sort: GeotourService.Sort,
        loadingState: LoadingState,
        isOffline: Boolean,
    ): ArrayList<ItemAdapter.AdapterItem<*>> {
        // The capacity leaves room for the tours plus one header and one footer row.
        val items = ArrayList<ItemAdapter.AdapterItem<*>>(geotours.size + 2)
        // When offline, only the banner is shown: no header, no tours and no footer.
        when (isOffline) {
            true -> items.add(OfflineItem())
            false -> {
                // don't show pagination header on initial load
                if (worldWideGeotourCount > 0 || loadingState != LoadingState.LOADING) {
                    items.add(SortHeaderItem(Pair(worldWideGeotourCount, sort)))
                }
                items.addAll(geotours.map { GeotourItem(it) })
                // A footer row is added only while a page is loading or after it has failed.
                when (loadingState) {
                    LoadingState.LOADING, LoadingState.ERROR -> items.add(LoadingStateItem(loadingState))
                    LoadingState.IDLE, LoadingState.COMPLETE -> {
                        // no-op
                    }
                }
            }
        }
        return items
    }

    private fun updateItems(items: List<ItemAdapter.AdapterItem<*>>) {
        this.items.clear()
        this.items.addAll(items)
        // The full data-set notification rebinds every row, because no diff is computed.
        binding.recycler.adapter?.notifyDataSetChanged()
    }

    private fun updateLocation(location: LatLng?) {
        currentLocation = location
        // Every row is rebound so each tour view gets the new currentLocation.
        binding.recycler.adapter?.notifyDataSetChanged()
    }

    private fun refreshData() {
        presenter.refresh()
    }

    private fun loadPage(page: Int) {
        presenter.onPositionChanged(page)
    }

    private fun onSortSelected(sort: GeotourService.Sort) {
        presenter.changeSort(sort)
    }

    /**
     * Receives the choice of a sort dialog the system recreated, which has lost its callback.
     */
    override fun onSortTypeChanged(sort: GeotourService.Sort) = onSortSelected(sort)

    /**
     * This is a tour row. Clicking it hands the tour to the presenter, and showGeotourInfo then
     * carries out the navigation.
     */
    private inner class GeotourItem(geotour: Geotour) : ItemAdapter.AdapterItem<Geotour>(geotour) {
        override fun createView(parent: ViewGroup): GeotourListItemView {
            return GeotourListItemView(this@GeotourDirectoryActivity)
        }

        override fun bind(holder: ItemAdapter.ItemViewHolder) {
            (holder.itemView as? GeotourListItemView)?.bind(getValue(), currentLocation)
            // The listener is set on every bind, so a recycled view always reports the tour it
            // currently shows.
            holder.itemView.setOnClickListener { onItemClick(it) }
        }

        private fun onItemClick(view: View) {
            presenter.onGeotourClicked(this.getValue())
        }
    }

    // for infinity scrollview loading state
    private inner class LoadingStateItem(loadingState: LoadingState) :
        ItemAdapter.AdapterItem<LoadingState>(loadingState) {
        override fun createView(parent: ViewGroup): View {
            return LayoutInflater
                .from(this@GeotourDirectoryActivity)
                .inflate(R.layout.list_item_info, binding.recycler, false)
        }

        override fun bind(holder: ItemAdapter.ItemViewHolder) {
            // Because of the safe cast and the ?. calls, a view that is not a TextView is left
            // untouched.
            with(holder.itemView as? TextView) {
                // buildItems creates this row only for LOADING or ERROR, so the else branch is
                // reached only for ERROR. That branch enables the row and makes a tap retry.
                when (getValue()) {
                    LoadingState.LOADING -> {
                        this?.text = getString(R.string.loading)
                        this?.isEnabled = false
                        this?.setOnClickListener(null)
                    }
                    else -> {
                        this?.text = getString(R.string.error_loading_try_again)
                        this?.isEnabled = true
                        this?.setOnClickListener { onRetryClick(it) }
                    }
                }
            }
        }

        private fun onRetryClick(view: View) {
            presenter.retry()
        }
    }

    // "x Geotours worldwide [sort options]"
    private inner class SortHeaderItem(data: Pair<Int, GeotourService.Sort>) :
        ItemAdapter.AdapterItem<Pair<Int, GeotourService.Sort>>(data) {
        override fun createView(parent: ViewGroup): View {
            return GeotourSortHeaderItemView(this@GeotourDirectoryActivity)
        }

        override fun bind(holder: ItemAdapter.ItemViewHolder) {
            (holder.itemView as? GeotourSortHeaderItemView)?.let { view ->
                val (count, sort) = getValue()
                // The count both picks the plural form and fills in the number in the string.
                val plural = resources.getQuantityString(
                    R.plurals.d_geotours_worldwide,
                    count,
                    count,
                )
                view.bind(plural, sort)
            }
            // A tap anywhere on the header, not just on the sort label, reports the header click
            // to the presenter.
            holder.itemView.setOnClickListener { onHeaderClick(it) }
        }

        private fun onHeaderClick(view: View) {
            presenter.onSortHeaderClicked()
        }
    }

    /**
     * No bind override is given, so the banner is built once with fixed icon and text resources.
     */
    private inner class OfflineItem : ItemAdapter.AdapterItem<Unit>(Unit) {
        override fun createView(parent: ViewGroup): MessageBannerView {
            return MessageBannerView(
                this@GeotourDirectoryActivity,
                R.drawable.offline,
                R.string.generic_offline_title,
                R.string.offline_geotours_body,
            )
        }
    }

    companion object {
        private const val EXTRA_SOURCE = "GeotourDirectoryActivity.SOURCE"
        /**
         * onActivityResult compares against this code to recognize the location prompt's result.
         */
        private const val REQ_LOCATION_PROMPT = 2894

        /**
         * This sets the source extra that onCreate requires for injection.
         */
        fun start(context: Context, source: String) {
            val intent = Intent(context, GeotourDirectoryActivity::class.java)
            intent.putExtra(EXTRA_SOURCE, source)
            context.startActivity(intent)
        }
    }
}
