/*
 * Shows the geocaches of a map viewport as a sortable list with a header row, for a host activity
 * that must implement NeoMapView. In onStart it merges two stub streams from the collection
 * provider, keeps only stubs inside the optional bounds argument by way of a quad tree, drops
 * locked stubs while noting that some were dropped, sorts the rest by the user's chosen order, and
 * posts the result into the shared stubs list on the main thread. The adapter, the header text and
 * the menu all read that list plus fields set by other subscriptions. onStop clears every
 * subscription so that onStart can add them again. Filtering and sorting open a premium upsell
 * instead when the profile is not isAlwaysValid.
 */
package com.pridetix.geocaching.intro.fragments

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welviro.api.type.GeocacheSort
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import com.google.maps.android.quadtree.PointQuadTree
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.BookmarkGeocacheActivity
import com.pridetix.geocaching.intro.activities.LocationPromptActivity
import com.pridetix.geocaching.intro.adapters.recycler.BindableViewHolder
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.fragments.dialogs.GeocacheSortTypeDialogFragment
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.geocachefilter.FilterActivity
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.mainmap.NeoMapView
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider
import com.pridetix.geocaching.intro.model.GeocacheNavigator
import com.pridetix.geocaching.intro.model.GeocacheSearcher
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.storage.OnboardingPrefs
import com.pridetix.geocaching.intro.storage.UserPreferences
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.util.EmailValidationBanner
import com.pridetix.geocaching.intro.util.GeocacheListHelper
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.util.userTapsApplyOnFilter
import com.pridetix.geocaching.intro.views.GeocacheListItemView
import com.pridetix.geocaching.intro.views.GeocacheSortHeaderItemView
import kotlinx.android.synthetic.main.fragment_geocache_list.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Action2
import rx.functions.Func0
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.text.Collator
import java.util.Collections
import java.util.Locale
import kotlin.properties.Delegates

class GeocacheListFragment : Fragment() {
    /**
     * Assigned once in onCreate; Delegates.notNull throws if it is read earlier, so any callback
     * that touches the adapter must run after onCreate.
     */
    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by Delegates.notNull()
    lateinit var bigQueryUtil: BigQueryEventLogger

    lateinit var bus: f.e.a.b
    /**
     * Orders stubs by great-circle distance from the monitor's latest location, nearest first. For
     * example, with lhs 120 m away and rhs 80 m away the result is 1, so rhs sorts ahead. When no
     * location is known, every pair compares equal, and the stable sort leaves the incoming order
     * as it was. The location is read again on each comparison.
     */
    private val distanceComparator = Comparator<GeocacheStub> { lhs, rhs ->
        var result = 0
        locationMonitor.getLastLocation()?.let {
            val latLng = it.toLatLng()
            val lhsLocation = SphericalUtil.computeDistanceBetween(latLng, lhs.position)
            val rhsLocation = SphericalUtil.computeDistanceBetween(latLng, rhs.position)

            result = if (lhsLocation < rhsLocation) {
                -1
            } else if (lhsLocation > rhsLocation) {
                1
            } else {
                0
            }
        }
        result
    }
    /**
     * Latest location from the location stream, passed to each list row when it binds. It stays
     * null until the first update, and the distance sort does not read it.
     */
    private var lastLocation: LatLng? = null
    /**
     * True when the most recent stub emission held at least one locked stub; it switches the
     * header to the locked message. It is written only on the main thread in the pipeline's
     * onNext.
     */
    private var hasLockedCaches: Boolean = false

    /**
     * Sorts by favorite points, highest first: 50 against 12 gives -1, so the 50-point cache is
     * listed first. Ties keep their prior order.
     */
    private val favoritePointsComparator = Comparator<GeocacheStub> { lhs, rhs ->
        when {
            lhs.favoritePoints > rhs.favoritePoints -> -1
            lhs.favoritePoints < rhs.favoritePoints -> 1
            else -> 0
        }
    }

    /**
     * Uses a US collator rather than String.compareTo, so "apple" comes before "Banana". Raw
     * code-point order would put "Banana" first, because 'B' (66) is less than 'a' (97).
     */
    private val nameComparator = Comparator<GeocacheStub> { lhs, rhs ->
        val collator = Collator.getInstance(Locale.US)
        collator.compare(lhs.name, rhs.name)
    }
    /**
     * Backing list for the adapter: adapter position n (n ≥ 1) shows stubs[n - 1]. The stub
     * pipeline replaces its contents on the main thread, and it is emptied when a search starts
     * loading.
     */
    private val stubs = mutableListOf<GeocacheStub>()
    lateinit var userPrefs: UserPreferences
    lateinit var prefsStore: GeocacheDatabaseHelper
    lateinit var navigator: GeocacheNavigator
    lateinit var user: UserProfile
    /**
     * Assigned in onViewCreated because it needs email_validation_banner, which exists only after
     * the view is inflated; first use is in onStart.
     */
    private var validationHelper: EmailValidationBanner by Delegates.notNull()
    lateinit var locationMonitor: LocationMonitor
    lateinit var geocacheProvider: GeocacheCollectionProvider
    /**
     * Holds every subscription made in onStart. clear() in onStop unsubscribes them but leaves the
     * composite usable, so the next onStart can add to it again.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Read on first use from the arguments written by newInstance. It is null when the fragment
     * was created with null bounds, and onStart then skips the viewport filter.
     */
    private val latLngBounds by lazy {
        requireArguments().getParcelable<LatLngBounds>(
            "com.pridetix.geocaching.intro.fragments.GeocacheListFragment.LAT_LNG_BOUNDS"
        )
    }
    lateinit var searcher: GeocacheSearcher
    lateinit var onboardingFlags: OnboardingPrefs

    companion object {
        @JvmStatic
        fun newInstance(latLngBounds: LatLngBounds?) = GeocacheListFragment().apply {
            arguments = Bundle().apply {
                putParcelable(
                    "com.pridetix.geocaching.intro.fragments.GeocacheListFragment.LAT_LNG_BOUNDS",
                    latLngBounds
                )
            }
        }
    }

    /**
     * Handles results for the two request codes this fragment waits on; work happens only on
     * RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Returning from FilterActivity with RESULT_OK reruns the search so the new filter
            // settings apply; the new stubs then arrive through the pipeline built in onStart.
            2316 -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    searcher.refresh()
                }
            }
            // Returning from the location prompt opened for a distance sort: the list is re-sorted
            // in place and redrawn, since a location may now be known.
            6104 -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    sortStubs(stubs)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to a host that is not a NeoMapView fails at once, so the menu handlers can
        // call mainActivityInterface without checks.
        if (context !is NeoMapView) {
            throw ClassCastException(
                "Calling Activity must implement MainActivityFragmentMenuInterface"
            )
        }
        mainActivityInterface = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills the lateinit fields before anything below, or later in the lifecycle,
        // reads them.
        appComponent.inject(this)
        setHasOptionsMenu(true)

        // Row 0 is always the sort header and rows 1..n are the stubs, so a header shows even when
        // stubs is empty. For example, 3 stubs give 4 rows, and row 2 binds stubs[1].
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = stubs.count() + 1
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is SortHeaderViewHolder -> {
                        // Header message priority: loading while nothing is listed yet, then a
                        // search error, then the locked notice, and only otherwise the plural
                        // count of stubs.
                        val text = if (stubs.isEmpty() && searcher.loadingState
                            .value == GeocacheSearcher.LoadingState.LOADING
                        ) {
                            getString(R.string.loading_geocaches)
                        } else if (searcher.loadingState
                                .value == GeocacheSearcher.LoadingState.ERROR
                        ) {
                            getString(R.string.no_network_connection)
                        } else if (hasLockedCaches) {
                            getString(R.string.cache_locked)
                        } else {
                            resources.getQuantityString(
                                R.plurals.s_caches_in_area,
                                stubs.count(), stubs.count()
                            )
                        }

                        holder.bind(text to userPrefs.geocacheSort)
                        // The listener is set again each time the header binds. A click removes
                        // it, so a second tap cannot open another dialog, and the next bind
                        // installs a fresh one.
                        holder.itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // Only profiles with isAlwaysValid may change the sort; all others
                                // are sent to the upsell screen.
                                if (user.isAlwaysValid) {
                                    this@GeocacheListFragment.geoActivity
                                        .showDialog(
                                            GeocacheSortTypeDialogFragment
                                                .createWithCallback(userPrefs.geocacheSort) { sort ->
                                                    Analytics.tagEvent(
                                                        "List Cache Sort",
                                                        Analytics.TrackingProperty(
                                                            "Screen",
                                                            "Viewport List"
                                                        ),
                                                        Analytics.TrackingProperty(
                                                            "Sort Type",
                                                            userPrefs.geocacheSort.name
                                                        )
                                                    )

                                                    userPrefs.geocacheSort = sort

                                                    // A distance sort with no known location would leave
                                                    // every pair equal. So the location prompt opens
                                                    // first, and the re-sort happens in onActivityResult
                                                    // under request code 6104.
                                                    if (sort == GeocacheSort.DISTANCE &&
                                                        !locationMonitor.hasLastLocation()
                                                    ) {
                                                        startActivityForResult(
                                                            LocationPromptActivity.createIntent(
                                                                requireContext(),
                                                                true,
                                                                true
                                                            ),
                                                            6104
                                                        )
                                                    } else {
                                                        sortStubs(stubs)
                                                        adapter.notifyDataSetChanged()
                                                    }
                                                }
                                        )
                                } else {
                                    startActivity(
                                        PremiumUpsellActivity.createIntent(
                                            requireContext(),
                                            featureName = "List Sort"
                                        )
                                    )
                                }

                                // Avoid multiple clicks.
                                holder.itemView.setOnClickListener(null)
                            }
                        })
                    }
                    is GeocacheViewHolder -> {
                        // Offset by one because position 0 is the header row.
                        val stub = stubs[position - 1]
                        holder.bind(stub)
                        holder.itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // The tapped stub is handed to the navigator before the details
                                // screen opens with its code and type under request code 6176.
                                navigator.setGeocache(stub)
                                val code = stub.code

                                this@GeocacheListFragment.startActivityForResult(
                                    GeocacheDetailsActivity.createForCache(
                                        requireContext(),
                                        code,
                                        "Search List",
                                        onboardingFlags,
                                        stub.type
                                    ),
                                    6176
                                )

                                // Avoid multiple clicks
                                holder.itemView.setOnClickListener(null)
                            }
                        })
                    }
                }
            }

            // View types are the hash codes of the two holder classes, and onCreateViewHolder
            // matches on the same hash codes, so both methods must change together if a row type
            // is added.
            override fun getItemViewType(position: Int): Int = when (position) {
                0 -> SortHeaderViewHolder::class.java
                else -> GeocacheViewHolder::class.java
            }.hashCode()

            // Stub rows are built with geoActivity as their context, while the header uses the
            // parent's context.
            override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
                return when (type) {
                    SortHeaderViewHolder::class.java.hashCode() -> SortHeaderViewHolder(
                        GeocacheSortHeaderItemView(parent.context)
                    )
                    else -> GeocacheViewHolder(GeocacheListItemView(geoActivity))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflates the shared map menu; onPrepareOptionsMenu then hides the items that do not
        // apply to the list.
        inflater.inflate(R.menu.menu_map_view, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_geocache_list, container, false)
    }

    /**
     * Only the search branch returns true directly; every other branch, and any unmatched item,
     * ends with the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_bulk_add -> {
                Analytics.tagEvent(
                    Analytics.overflowAddAllToList,
                    Analytics.TrackingProperty("Source", Analytics.listView)
                )
                // Collects the codes of the stubs currently listed and opens the bookmark screen
                // with them. The subscription joins the composite, so onStop cancels it if it is
                // still running.
                subscriptions.add(
                    Observable.from<GeocacheStub>(stubs)
                        .map(CacheCodeMapper)
                        .toList()
                        .subscribeOn(Schedulers.a())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Action1<List<String>> {
                            override fun call(codes: List<String>) {
                                BookmarkGeocacheActivity.launchForCodes(
                                    requireContext(),
                                    ArrayList(codes),
                                    "Viewport list"
                                )
                            }
                        })
                )
            }
            R.id.menu_item_filter -> {
                userTapsApplyOnFilter(bigQueryUtil)
                Analytics.trackFiltersTapFromList()
                if (user.isAlwaysValid) {
                    startActivityForResult(Intent(
                        activity,
                        FilterActivity::class.java
                    ), 2316)
                } else {
                    startActivity(
                        PremiumUpsellActivity.createIntent(
                            requireContext(),
                            featureName = "Filter"
                        )
                    )
                }
            }
            // Switching to the map is left to the host through onPresenterAttached.
            R.id.menu_item_map -> {
                Analytics.tagEvent(
                    Analytics.overflowMenuMapView,
                    Analytics.TrackingProperty("Source", Analytics.listView)
                )
                mainActivityInterface.onPresenterAttached()
            }
            // Search is left to the host through onDataCleared, and the event is consumed here.
            R.id.menu_item_search -> {
                Analytics.trackSearchTapFromList()
                mainActivityInterface.onDataCleared()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private lateinit var mainActivityInterface: NeoMapView

    private var filterEnabled = true
    /**
     * Filter visibility follows filterEnabled, which the collection stream sets. The list,
     * add-selected, note and share items from the shared menu are always hidden in this fragment.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_item_filter).apply {
            isVisible = filterEnabled
        }
        menu.findItem(R.id.menu_item_list).apply {
            isVisible = false
        }
        menu.findItem(R.id.menu_item_add_selected).apply { isVisible = false }
        menu.findItem(R.id.menu_item_geocache_note).apply { isVisible = false }
        menu.findItem(R.id.menu_item_share).apply { isVisible = false }
    }

    override fun onStart() {
        super.onStart()
        // bus.j is given this fragment here and bus.l in onStop, so the two calls bracket the
        // started state.
        bus.j(this)
        // The banner status is checked on every start, since the profile may have changed while
        // the fragment was stopped.
        validationHelper.checkStatus()
        validationHelper.updateVisibility()
        // Each new location is kept for row binding, and all rows are redrawn so they bind against
        // it. The list itself is not re-sorted here.
        subscriptions.add(
            locationMonitor.locationObservable.subscribe(object : SimpleSubscriber<Location>() {
                override fun onNext(location: Location) {
                    lastLocation = location.toLatLng()
                    adapter.notifyDataSetChanged()
                }
            })
        )
        // combineLatest emits only after both provider streams have emitted once, and then on
        // every later emission from either. The union keeps a single copy of stubs that appear in
        // both sets, going by the stubs' equality.
        subscriptions.add(
            Observable.combineLatest(
                geocacheProvider.mapSearchSubject,
                geocacheProvider.floatingSubject,
                StubSetUnion
            )
                .compose { parent ->
                    // Remove all out of bounds geocaches for current viewport.
                    latLngBounds?.let { bounds ->
                        parent.flatMap(QuadTreeBuilder)
                            .map(object : Func1<PointQuadTree<GeocacheStub>, Set<GeocacheStub>> {
                                // A new tree is built for each emission, and only stubs inside the
                                // viewport bounds survive the search; they are put back into a set
                                // for the steps below.
                                override fun call(tree: PointQuadTree<GeocacheStub>): Set<GeocacheStub> {
                                    return HashSet(tree.search(Util.toQuadTreeBounds(bounds)))
                                }
                            })
                    } ?: parent
                }
                .map(object : Func1<Set<GeocacheStub>, Pair<ArrayList<GeocacheStub>, Boolean>> {
                    // Splits an emission into the stubs to keep and a flag. Any locked stub sets
                    // the flag and is left out of the list, so 5 stubs with 2 locked give a 3-stub
                    // list and true.
                    override fun call(geocacheStubs: Set<GeocacheStub>): Pair<ArrayList<GeocacheStub>, Boolean> {
                        val filteredList = ArrayList<GeocacheStub>()
                        // The locked flag is computed per emission and travels with the list; it
                        // is applied on the main thread when the new list is posted.
                        var locked = false
                        for (stub in geocacheStubs) {
                            if (GeocacheListHelper.isStubLocked(
                                    user,
                                    userPrefs.unlockSettings,
                                    stub
                                )
                            ) {
                                locked = true
                            } else {
                                filteredList.add(stub)
                            }
                        }
                        return filteredList to locked
                    }
                })
                .map(object : Func1<Pair<ArrayList<GeocacheStub>, Boolean>, Pair<ArrayList<GeocacheStub>, Boolean>> {
                    // Sorting happens here, before the list is posted to the main thread, so
                    // onNext only swaps contents. The sort reads userPrefs.geocacheSort at this
                    // moment.
                    override fun call(geocacheStubs: Pair<ArrayList<GeocacheStub>, Boolean>): Pair<ArrayList<GeocacheStub>, Boolean> {
                        sortStubs(geocacheStubs.first)
                        return geocacheStubs
                    }
                })
                .subscribeOn(Schedulers.d())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<Pair<ArrayList<GeocacheStub>, Boolean>>() {
                    // The flag and the list are applied together before the whole adapter, header
                    // included, is redrawn, so the header text matches the new count or locked
                    // state.
                    override fun onNext(geocacheStubs: Pair<ArrayList<GeocacheStub>, Boolean>) {
                        hasLockedCaches = geocacheStubs.second
                        stubs.clear()
                        stubs.addAll(geocacheStubs.first)
                        adapter.notifyDataSetChanged()
                    }
                })
        )
        subscriptions.add(
            searcher.loadingState
                .subscribeOn(Schedulers.d())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<GeocacheSearcher.LoadingState>() {
                    // When a search starts loading, the list is emptied so the header falls back
                    // to the loading message. Other states leave the list alone and affect only
                    // the header text on its next bind.
                    override fun onNext(loadingState: GeocacheSearcher.LoadingState) {
                        when (loadingState) {
                            GeocacheSearcher.LoadingState.LOADING -> {
                                stubs.clear()
                                adapter.notifyDataSetChanged()
                            }
                            else -> {
                                //no op
                            }
                        }
                    }
                })
        )
        // The searcher starts only after its loading-state subscription exists, and it is stopped
        // in onStop.
        searcher.start()

        subscriptions.add(
            geocacheProvider.collectionData
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<Pair<String, Intent?>?>() {
                    override fun onNext(data: Pair<String, Intent?>?) {
                        // Any non-null collection value hides the filter item;
                        // invalidateOptionsMenu makes onPrepareOptionsMenu run again with the new
                        // flag.
                        filterEnabled = data == null
                        activity?.invalidateOptionsMenu()
                    }
                })
        )
    }

    override fun onStop() {
        super.onStop()
        // Clearing unsubscribes every callback added in onStart, so none of them keeps updating
        // the adapter or fields after the fragment stops.
        subscriptions.clear()
        searcher.stop()
        bus.l(this)
    }

    /**
     * Re-checks the email banner each time this method receives a profile update event, using the
     * same two calls as onStart.
     */
    @f.e.a.h_2
    fun onUserProfileUpdatedEvent(event: UserProfile.ProfileUpdatedEvent) {
        validationHelper.checkStatus()
        validationHelper.updateVisibility()
    }

    /**
     * Runs after onCreate, so the adapter already exists when it is attached to the recycler here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        validationHelper = EmailValidationBanner(
            activity,
            email_validation_banner,
            null
        )
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // The divider is added only if the drawable resolves; otherwise rows have no separator.
        val separatorDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.inset_horizontal_divider_cloud)
        if (separatorDrawable != null) {
            recycler
                .addItemDecoration(
                    DividerItemDecoration(
                        activity,
                        DividerItemDecoration.VERTICAL
                    ).apply { setDrawable(separatorDrawable) })
        }
    }

    /**
     * Performs the same host check as the Context overload, for the Activity-based attach
     * callback; both assign the same field.
     */
    override fun onAttach(activity: android.app.Activity) {
        super.onAttach(activity)

        if (activity !is NeoMapView) {
            throw ClassCastException(
                "Calling Activity must implement MainActivityFragmentMenuInterface"
            )
        }
        mainActivityInterface = activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the header text chosen in onBindViewHolder together with the current sort.
     */
    private inner class SortHeaderViewHolder(private val header: GeocacheSortHeaderItemView) :
        BindableViewHolder<Pair<String, GeocacheSort>>(header) {

        override fun bind(item: Pair<String, GeocacheSort>) {
            header.setSortHeader(item.first, item.second)
        }
    }

    /**
     * Sorts the given list in place and returns that same list. Sort types without their own
     * comparator fall back to distance. Collections.sort is stable, so equal stubs keep their
     * prior relative order.
     */
    private fun sortStubs(geocacheStubs: MutableList<GeocacheStub>): List<GeocacheStub> {
        Collections.sort(
            geocacheStubs,
            when (userPrefs.geocacheSort) {
                GeocacheSort.DISTANCE -> distanceComparator
                GeocacheSort.FAVORITE_POINTS -> favoritePointsComparator
                GeocacheSort.NAME -> nameComparator
                else -> distanceComparator
            }
        )
        return geocacheStubs
    }

    /**
     * Binds each row with the profile and the last streamed location, which is null until the
     * location stream emits.
     */
    private inner class GeocacheViewHolder(private val listItemView: GeocacheListItemView) :
        BindableViewHolder<GeocacheStub>(listItemView) {

        override fun bind(item: GeocacheStub) {
            listItemView.bindGeocache(item, user, lastLocation, null)
        }
    }

    /**
     * Merges the two provider sets into a new set; neither input is changed.
     */
    private object StubSetUnion : Func2<Set<GeocacheStub>, Set<GeocacheStub>, Set<GeocacheStub>> {
        override fun call(primary: Set<GeocacheStub>, secondary: Set<GeocacheStub>):
            Set<GeocacheStub> = primary.union(secondary)
    }

    /**
     * Turns a stub set into a stream with a single filled quad tree. collect starts from a fresh
     * tree, adds each stub, and emits the tree once the whole set has been read. The tree spans
     * -180..180 on x and -90..90 on y.
     */
    private object QuadTreeBuilder : Func1<Set<GeocacheStub>, Observable<out PointQuadTree<GeocacheStub>>> {

        private object QuadTreeFactory : Func0<PointQuadTree<GeocacheStub>> {
            override fun call(): PointQuadTree<GeocacheStub> {
                return PointQuadTree(-180.0, 180.0, -90.0, 90.0)
            }
        }

        private object QuadTreeAdder : Action2<PointQuadTree<GeocacheStub>, GeocacheStub> {
            override fun call(tree: PointQuadTree<GeocacheStub>, next: GeocacheStub) {
                tree.add(next)
            }
        }

        override fun call(stubs: Set<GeocacheStub>?): Observable<out PointQuadTree<GeocacheStub>> {
            return Observable.from(stubs).collect(QuadTreeFactory, QuadTreeAdder)
        }
    }

    /**
     * Maps a stub to its code for the bulk-add screen.
     */
    private object CacheCodeMapper : Func1<GeocacheStub, String> {
        override fun call(cache: GeocacheStub) = cache.code
    }
}
