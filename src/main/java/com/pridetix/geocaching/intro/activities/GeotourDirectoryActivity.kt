/*
 * Shows a swipe-to-refresh list of geotours, driven by a presenter that is injected in onCreate.
 * onCreate builds the dependency component from the required source extra, then wires up the swipe
 * layout and the RecyclerView, whose ItemAdapter reads the shared items list. Five presenter
 * streams are folded into a fresh list of rows (offline notice, sort header, geotour rows, loading
 * or error row), which replaces items before the adapter is told to redraw. A separate location
 * stream updates userLocation, which geotour rows read when bound. Presenter callbacks open the
 * geotour details, the location prompt and the sort dialog, and onDestroy drops both
 * subscriptions.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welviro.api.geotours.GeotourService
import com.welviro.api.geotours.type.Geotour
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.adapters.recycler.ItemAdapter
import com.pridetix.geocaching.intro.di.modules.GeotourDirectoryModule
import com.pridetix.geocaching.intro.fragments.dialogs.GeotourSortTypeDialogFragment
import com.pridetix.geocaching.intro.mvp.GeotourDirectoryMvp
import com.pridetix.geocaching.intro.mvp.GeotourDirectoryPresenter
import com.pridetix.geocaching.intro.mvp.GeotourListView
import com.pridetix.geocaching.intro.tiles.SwipeRefreshColors
import com.pridetix.geocaching.intro.util.TextUtils
import com.pridetix.geocaching.intro.views.GenericActionableInfoView
import com.pridetix.geocaching.intro.views.GeotourListItemView
import com.pridetix.geocaching.intro.views.GeotourSortHeaderItemView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class GeotourDirectoryActivity : PresenterActivity<GeotourListView, GeotourDirectoryPresenter>(), GeotourListView,
    GeotourSortTypeDialogFragment.OnSortTypeChangedListener {
    companion object {
        /**
         * Intent extra key for the source string, which onCreate reads with requireStringExtra
         * before injection, so callers should open this screen through start.
         */
        private const val SOURCE = "GeotourDirectoryActivity.SOURCE"
        // Request code for the location prompt
        private const val REQ_LOCATION = 2894

        fun start(context: Context, source: String) {
            context.startActivity(Intent(context, GeotourDirectoryActivity::class.java).apply {
                putExtra(SOURCE, source)
            })
        }
    }

    /**
     * Set by injectGeotourDirectoryActivity in onCreate and returned by getPresenter, so presenter
     * is usable only after that call.
     */
    @Inject lateinit protected var geotourPresenter: GeotourDirectoryPresenter

    /**
     * Rows shown by the adapter; only the list subscription changes it, clearing and refilling it
     * in place before notifying the adapter.
     */
    private val items = mutableListOf<ItemAdapter.AdapterItem<*>>()
    /**
     * Latest value from presenter.location, null until one arrives or when the stream emits null;
     * GeotourItem.bind passes it on to each row.
     */
    private var userLocation: LatLng? = null
    private val subscriptions = CompositeSubscription()

    /**
     * Header row. data.first is the total and serves both to pick the plural form and as its
     * format argument, so a total of 12 yields the plural text for 12; data.second is the current
     * sort.
     */
    private inner class SortHeaderItem(data: Pair<Int, GeotourService.Sort>) : ItemAdapter.AdapterItem<Pair<Int, GeotourService.Sort>>(data) {
        override fun createView(parent: ViewGroup) = GeotourSortHeaderItemView(this@GeotourDirectoryActivity)

        override fun bind(holder: ItemAdapter.ItemViewHolder) {
            val headerView = holder.itemView as? GeotourSortHeaderItemView
            headerView?.let {
                val text = resources.getQuantityString(R.plurals.d_geotours_worldwide, data.first, data.first)
                it.bind(text, data.second)
            }
            holder.itemView.setOnClickListener { presenter.retry() }
        }
    }

    /**
     * Added alone when the offline stream emits true; it has no bind override, so the view shows
     * only the fixed drawable and strings given here.
     */
    private inner class OfflineItem : ItemAdapter.AdapterItem<Unit>(Unit) {
        override fun createView(parent: ViewGroup): GenericActionableInfoView {
            return GenericActionableInfoView(this@GeotourDirectoryActivity,
                    R.drawable.illo_offline,
                    R.string.generic_offline_title,
                    R.string.offline_geotours_body)
        }
    }

    /**
     * bind passes the current userLocation, so rows rebound after a location change pick it up; a
     * tap hands this geotour to presenter.selectGeotour.
     */
    private inner class GeotourItem(data: Geotour) : ItemAdapter.AdapterItem<Geotour>(data) {
        override fun createView(parent: ViewGroup) = GeotourListItemView(this@GeotourDirectoryActivity)

        override fun bind(holder: ItemAdapter.ItemViewHolder) {
            val geotourItemView = holder.itemView as? GeotourListItemView
            geotourItemView?.bindGeotour(data, userLocation)
            holder.itemView.setOnClickListener { presenter.selectGeotour(data) }
        }
    }

    private inner class LoadingItem(data: GeotourDirectoryMvp.LoadingState) : ItemAdapter.AdapterItem<GeotourDirectoryMvp.LoadingState>(data) {
        override fun createView(parent: ViewGroup): View {
            // Inflated with the RecyclerView as parent only for layout params and not attached
            // (false), since RecyclerView attaches holder views itself.
            return LayoutInflater.from(this@GeotourDirectoryActivity)
                    .inflate(R.layout.list_item_info, findViewById<RecyclerView>(R.id.recycler), false)
        }

        override fun bind(holder: ItemAdapter.ItemViewHolder) {
            val loadingTextView = holder.itemView as? TextView
            loadingTextView?.let {
                // LOADING shows a disabled row with no click action. The only other state the list
                // builder adds here is ERROR, which becomes a tappable retry calling
                // presenter.loadMore.
                when (data) {
                    GeotourDirectoryMvp.LoadingState.LOADING -> {
                        it.text = getString(R.string.loading)
                        it.isEnabled = false
                        it.setOnClickListener(null)
                    }
                    else -> {
                        it.text = getString(R.string.error_loading_try_again)
                        it.isEnabled = true
                        it.setOnClickListener { presenter.loadMore() }
                    }
                }
            }
        }
    }

    /**
     * Only stops the spinner; the reload itself is started by the refresh listener set in
     * onCreate.
     */
    override fun onRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing = false
    }

    override fun showGeotour(geotour: Geotour) {
        startActivity(GeotourInfoActivity.createIntent(this, geotour.referenceCode, geotour.localeInfo.name, "GeoTour directory", null))
    }

    override fun onLoadMore() {
        Toast.makeText(this, R.string.check_connection, Toast.LENGTH_LONG).show()
    }

    override fun onError() {
        // The answer returns through onActivityResult under REQ_LOCATION.
        startActivityForResult(LocationPromptActivity.createIntent(this, true, true), REQ_LOCATION)
    }

    override fun getPresenter(): GeotourDirectoryPresenter {
        return geotourPresenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result from the location prompt triggers a refresh; any other request or
        // result goes to the superclass.
        if (requestCode == REQ_LOCATION && resultCode == RESULT_OK) {
            presenter.refresh()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before injection because GeotourDirectoryModule is built from it.
        val source = TextUtils.requireStringExtra(intent, SOURCE)
        appComponent.geotourDirectoryComponent(GeotourDirectoryModule(source)).injectGeotourDirectoryActivity(this)
        setContentView(R.layout.swipe_refresh_recycler)
        supportActionBar?.t(true)

        findViewById<SwipeRefreshLayout>(R.id.swipe_container).apply {
            SwipeRefreshColors.applyColorSchemeResources(this)
            setOnRefreshListener {
                presenter.refresh()
            }
        }

        val outlineDrawable = ContextCompat.getDrawable(this, R.drawable.inset_horizontal_divider_cloud)
        findViewById<RecyclerView>(R.id.recycler).apply {
            adapter = ItemAdapter(items).apply {
                setPositionAction { presenter.selectPosition(it) }
            }
            layoutManager = LinearLayoutManager(this@GeotourDirectoryActivity, RecyclerView.VERTICAL, false)
            // The divider is added only when the drawable resolves; otherwise the list has no
            // separators.
            if (outlineDrawable != null) addItemDecoration(DividerItemDecoration(this@GeotourDirectoryActivity, RecyclerView.VERTICAL).apply {
                setDrawable(outlineDrawable)
            })
        }

        // Builds the list items from the presenter's streams
        subscriptions.a(Observable.g(presenter.geotours, presenter.count, presenter.sort, presenter.loadingState, presenter.offline) { geotours, total, sort, loadingState, offline ->
            val result = ArrayList<ItemAdapter.AdapterItem<*>>(geotours.size + 2)
            // offline is compared with true and false explicitly, so a null value adds no rows and
            // the list is emptied. The capacity geotours.size + 2 leaves room for the header and
            // the loading row. The header is skipped only while loading with no total: total 0 and
            // LOADING gives geotour rows only, while total 0 in any other state shows the header
            // with a zero count.
            if (offline == true) {
                result.add(OfflineItem())
            } else if (offline == false) {
                if (total > 0 || loadingState != GeotourDirectoryMvp.LoadingState.LOADING)
                    result.add(SortHeaderItem(Pair(total, sort)))
                val geotourItems = geotours.map { GeotourItem(it) }
                result.addAll(geotourItems)
                // A trailing LoadingItem appears only for LOADING and ERROR; every other state
                // adds nothing after the geotours.
                when (loadingState) {
                    GeotourDirectoryMvp.LoadingState.ERROR, GeotourDirectoryMvp.LoadingState.LOADING -> result.add(LoadingItem(loadingState))
                    else -> {
                    }
                }
            }
            result
        }.z0(Schedulers.d()).a0(AndroidSchedulers.mainThread()).subscribe(object : Action1<ArrayList<ItemAdapter.AdapterItem<*>>> {
            override fun call(items: ArrayList<ItemAdapter.AdapterItem<*>>) {
                this@GeotourDirectoryActivity.items.clear()
                this@GeotourDirectoryActivity.items.addAll(items)
                findViewById<RecyclerView>(R.id.recycler).adapter?.notifyDataSetChanged()
            }
        }))

        // A new location changes no rows, only the value GeotourItem.bind passes on, so the whole
        // list is rebound to show it.
        subscriptions.a(presenter.location.subscribe(object : Action1<LatLng?> {
            override fun call(newLocation: LatLng?) {
                userLocation = newLocation
                findViewById<RecyclerView>(R.id.recycler).adapter?.notifyDataSetChanged()
            }
        }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes both streams so no emission touches items or views after the activity is
        // destroyed.
        subscriptions.b()
    }

    override fun setSort(sort: GeotourService.Sort) {
        // The dialog receives a lambda that forwards the chosen sort to the presenter.
        showDialog(GeotourSortTypeDialogFragment.newInstance(sort, { presenter.setSort(it) }))
    }

    // A sort dialog the system recreated has lost its callback and reports here.
    override fun onSortTypeChanged(sort: GeotourService.Sort) {
        presenter.setSort(sort)
    }
}
