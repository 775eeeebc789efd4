/*
 * Shows the geocaches in one user list and lets the user sort, map, download, remove offline data
 * from or delete that list. The list code from the launching intent keys every lookup: the fetcher
 * supplies the list's ListInfo, and the database supplies the stored geocaches. Depending on the
 * download status, rows come either from the database or from server pages that are saved as they
 * arrive. The rows are wrapped in a sort header and a placeholder adapter. Subscriptions started
 * in onStart keep listInfo, the options menu, the download header and the last known location
 * current until onStop. Menu actions and dialog callbacks then act on the cached listInfo.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.NavUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.PagedResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.button.MaterialButton
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.adapters.recycler.PageFetchingAdapter
import com.pridetix.geocaching.intro.adapters.recycler.PlaceholderAdapter
import com.pridetix.geocaching.intro.adapters.recycler.SortHeaderAdapter
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.setMapMode
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.model.ListInfoFetcher
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.lists.ListRepository
import com.pridetix.geocaching.intro.profile.ProfileInfoDialog
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.GeocacheConverter
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.addHorizontalDivider
import com.pridetix.geocaching.intro.util.addTo
import com.pridetix.geocaching.intro.util.computeBounds
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.views.GeocacheListItemView
import com.pridetix.geocaching.intro.views.ListDownloadButton

import java.net.HttpURLConnection
import java.text.Collator
import java.util.Comparator
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode
import kotlin.Pair
import kotlin.properties.Delegates

import app.adapter.BindingViewHolder
import app.adapter.ObservableAdapter

import rx.android.schedulers.AndroidSchedulers

import app.ui.binding.ListDetailsBinding
import app.ui.binding.SwipeRefreshRecyclerBinding

import app.dialogs.ConfirmDialogFragment
import app.dialogs.SortByDialogFragment

import app.prefs.UserMapPrefs
import app.prefs.UserPrefs

import retrofit.RetrofitError

import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription

import rx.schedulers.Schedulers

import app.database.GeocacheDatabaseHelper
import app.database.OnboardingFlagsStore

import com.pridetix.geocaching.intro.rx.SimpleSubscriber

import com.pridetix.geocaching.intro.tiles.applyColorSchemeResources

class GeocacheListDetailsActivity : Activity(), ListDownloadButton.ActionListener {
    @Inject
    lateinit var listRepository: ListRepository

    @Inject
    lateinit var fetcher: ListInfoFetcher

    @Inject
    lateinit var listService: ListService

    @Inject
    lateinit var downloadEventBus: Observable<ListDownloadService.DownloadProgress>

    @Inject
    lateinit var locationMonitor: LocationMonitor

    @Inject
    lateinit var onboardingFlags: OnboardingFlagsStore

    @Inject
    lateinit var user: CurrentUser

    @Inject
    lateinit var userSharedPrefs: UserPrefs

    @Inject
    lateinit var userMapPrefs: UserMapPrefs

    @Inject
    lateinit var dbHelper: GeocacheDatabaseHelper

    /**
     * Inflated on first access; onCreate reads it before setContentView, and later code reaches
     * the same views through it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ListDetailsBinding.inflate(layoutInflater) }
    /**
     * Replaced with a fresh CompositeSubscription in every onStart and unsubscribed in onStop;
     * reading it before the first onStart throws, so loadGeocaches may only run while the activity
     * is started.
     */
    private var subscriptions: CompositeSubscription by Delegates.notNull()
    private val listCode: String? by lazy { intent.getStringExtra(LIST_CODE) }
    private var listInfo: ListInfo? = null
    private var adapter: PlaceholderAdapter? = null
    /**
     * Seeded with the saved sort preference so the sort header starts from it; handleSortResult
     * pushes each new choice.
     */
    private val sortSubject by lazy { BehaviorSubject.create(userSharedPrefs.geocacheSort.toStandardSort) }
    /**
     * Last location from locationMonitor; it feeds the distance comparator, the row binding and
     * the server page query, which sends 0.0/0.0 while it is null.
     */
    private var lastLatLng: LatLng? = null
    /**
     * Name order uses a US-locale collator, so ordering does not change with the device language.
     */
    private val collator = Collator.getInstance(Locale.US)

    // Set once the user accepted downloading without Wi-Fi
    private var dataWarningAccepted = false

    private val nameComparator = Comparator<LegacyGeocache> { a, b ->
        collator.compare(a.name, b.name)
    }

    /**
     * Most favorite points first, with ties broken by name: 12 points sorts before 5, and two
     * caches with 5 points fall back to alphabetical order.
     */
    private val favoritesComparator = Comparator<LegacyGeocache> { a, b ->
        when {
            a.favoritePoints > b.favoritePoints -> -1
            a.favoritePoints < b.favoritePoints -> 1
            else -> collator.compare(a.name, b.name)
        }
    }

    /**
     * Nearest first, measured from lastLatLng, with ties broken by name; while no location is
     * known every pair compares as 0, so the sort keeps the incoming order.
     */
    private val distanceComparator = Comparator<LegacyGeocache> { a, b ->
        lastLatLng?.let { ll ->
            val adist = SphericalUtil.computeDistanceBetween(ll, a.latLng)
            val bdist = SphericalUtil.computeDistanceBetween(ll, b.latLng)
            when {
                adist < bdist -> -1
                adist > bdist -> 1
                else -> collator.compare(a.name, b.name)
            }
        } ?: 0
    }

    /**
     * The injection call must run before loadList, because loadList and the adapters read the
     * injected fetcher, database helper and services.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_App_NoToolbar_White)
        AppInjector.component().inject(this)
        setContentView(binding.root)

        title = intent.getStringExtra(LIST_NAME)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }

        val recyclerView = binding.swipeContainer.recycler
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addHorizontalDivider(true)

        binding.swipeContainer.swipeContainer.setOnRefreshListener { onPullRefresh(this, binding.swipeContainer) }

        binding.swipeContainer.swipeContainer.applyColorSchemeResources()

        // The activity receives download, stop and cancel actions from the header button through
        // onDownloadAction.
        binding.downloadButton.listener = this
        loadList()
    }

    /**
     * Actions arriving before listInfo has loaded are dropped.
     */
    override fun onDownloadAction(view: ListDownloadButton, action: ListDownloadService.Action) {
        listInfo?.let { list ->
            when (action) {
                ListDownloadService.Action.DOWNLOAD -> startDownload(list)
                ListDownloadService.Action.STOP -> ListDownloadService.sendStopIntent(this, list)
                ListDownloadService.Action.CANCEL -> ListDownloadService.sendCancelIntent(this, list)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // The location prompt is launched from handleSortResult when distance sort is chosen
            // without permission; only a successful result reloads the list.
            requestCode == RCODE_LOCATION_PROMPT && resultCode == RESULT_OK -> loadList()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Takes the first ListInfo that the database reports for this list code and rebuilds the
     * adapter stack from its download status, so every call (create, sort change, refresh,
     * permission granted) replaces the whole stack.
     */
    private fun loadList() {
        val lc = intent.getStringExtra(LIST_CODE)
        fetcher.fetch(lc)
            .flatMap { queryListByCode(lc, it) }
            .first()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<ListInfo>() {
                override fun onNext(list: ListInfo) {
                    listInfo = list
                    refreshDownloadStatus(list.status)
                }
            })
    }

    private fun queryListByCode(s: String?, listInfo: ListInfo): Observable<ListInfo> {
        return dbHelper.observeListInfo(s)
    }

    private fun refreshDownloadStatus(status: ListInfo.DownloadStatus) {
        val geocaches = dbHelper.observeGeocaches(intent.getStringExtra(LIST_CODE), false, false)

        // Database changes are debounced by 250 ms and then sorted by the current preference, so a
        // burst of writes, such as a page being saved, leads to one sort and one emission.
        val combinedLatestValue = geocaches.debounce(250L, TimeUnit.MILLISECONDS).map {
            sortByCurrentOrder(this, it)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // This side effect runs on the main thread because onListLoaded touches the
                // refresh spinner and shows a toast.
                onListLoaded(this, it)
            }

        val listAdapter = ListAdapter(this, combinedLatestValue)
        val listPageAdapter: RecyclerView.Adapter<*> = ListPageAdapter(listAdapter, this)

        // The previous stack is closed before it is replaced, so an earlier adapter does not keep
        // working alongside the new one.
        adapter?.close()

        // Lists that are not fully stored offline are paged from the server
        val contentAdapter: RecyclerView.Adapter<*> = when (status) {
            // While a list is not fully stored, rows are fetched page by page from the server; for
            // any other status the database rows are shown directly.
            ListInfo.DownloadStatus.NOT_DOWNLOADED, ListInfo.DownloadStatus.DOWNLOADING, ListInfo.DownloadStatus.QUEUED -> {
                listPageAdapter
            }
            else -> {
                listAdapter
            }
        }

        val sortHeaderGenerator = View.OnClickListener { listener ->
            showSortDialog(this, listener)
        }
        // The header gets its own ListInfo stream and the sort subject, and a click on it opens
        // the sort dialog.
        val sortHeader = SortHeaderAdapter(
            contentAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>,
            sortHeaderGenerator,
            fetcher.fetch(intent.getStringExtra(LIST_CODE)),
            sortSubject
        )
        val newAdapter = PlaceholderAdapter(sortHeader)
        adapter = newAdapter
        binding.swipeContainer.recycler.adapter = adapter
    }

    /**
     * Rows come from the sorted, debounced geocache stream; each row is a ListItemHolder bound to
     * the activity's current location and listInfo.
     */
    private class ListAdapter(val activity: GeocacheListDetailsActivity, val geocaches: Observable<List<LegacyGeocache>>) : ObservableAdapter<LegacyGeocache, ListItemHolder>(geocaches) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder {
            return activity.ListItemHolder(GeocacheListItemView(activity))
        }
    }

    /**
     * Pages from the server are appended through the wrapped ListAdapter, whose item count is used
     * as the next offset.
     */
    private class ListPageAdapter(val listAdapter: ListAdapter, val activity: GeocacheListDetailsActivity) :
        PageFetchingAdapter(listAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>) {

        /**
         * Requests PAGE_SIZE items starting at the count already shown, saves them with the list
         * into the database and emits whether the page came back short. For example, with 100 rows
         * shown, offset 100 is requested, and a reply of 37 items emits true because 37 < 50.
         * Saving the page is what makes the database stream, and so the list, show the new rows.
         */
        override fun createLoadObservable(): Observable<Boolean> {
            return activity.listService.getListContents(activity.intent.getStringExtra(LIST_CODE), listAdapter.itemCount,
                PAGE_SIZE, activity.userSharedPrefs.geocacheSort.toStandardSort.value, activity.lastLatLng?.latitude ?: 0.0,
                activity.lastLatLng?.longitude ?: 0.0)
                .map { it.data }
                .doOnNext { showEmptyViewIfNeeded(listAdapter, activity, it) }
                .zipWith(activity.fetcher.fetch(activity.intent.getStringExtra(LIST_CODE)).first())
                { geocaches, listInfo -> geocaches to listInfo }
                .doOnNext { activity.dbHelper.saveListWithGeocaches(it.first, it.second) }
                .map { it.first.size < PAGE_SIZE }
        }

        /**
         * The empty view is shown only when the first page is empty and nothing is displayed yet;
         * an empty later page leaves the existing rows alone.
         */
        private fun showEmptyViewIfNeeded(listAdapter: ListAdapter, activity: GeocacheListDetailsActivity, list: List<*>) {
            if (list.isEmpty() && listAdapter.itemCount == 0) {
                val emptyView = LayoutInflater.from(activity)
                    .inflate(R.layout.list_details_empty, activity.binding.swipeContainer.recycler, false)
                emptyView.findViewById<MaterialButton>(R.id.button_browse)!!
                    .setOnClickListener { openBrowse(activity, it) }
                activity.adapter?.showPlaceholder(emptyView)
            }
        }

        /**
         * Goes up to the main screen, so the user can look for caches to add.
         */
        private fun openBrowse(activity: GeocacheListDetailsActivity, it: View) {
            NavUtils.navigateUpTo(activity, MainActivity.createIntent(activity))
        }
    }

    /**
     * The first time a loaded list has any caches, the mapping tip is shown once; the flag stops
     * it from showing again.
     */
    private fun onListLoaded(activity: GeocacheListDetailsActivity, it: List<LegacyGeocache>) {
        binding.swipeContainer.swipeContainer.isRefreshing = false
        if (it.isNotEmpty() && !onboardingFlags.isListMappingSeen) {
            Toast.makeText(activity, R.string.list_mapping_onboarding, Toast.LENGTH_LONG).show()
            onboardingFlags.setListMappingSeen(true)
        }
    }

    /**
     * Uses the stored preference at the moment of each emission, so a new sort choice applies to
     * the next emission or reload.
     */
    private fun sortByCurrentOrder(activity: GeocacheListDetailsActivity, it: List<LegacyGeocache>): List<LegacyGeocache> {
        return it.sortedWith(getComparator(userSharedPrefs.geocacheSort.toStandardSort))
    }

    private fun getComparator(option: SortingOption): Comparator<LegacyGeocache> {
        return when (option) {
            SortingOption.CACHE_NAME -> nameComparator
            SortingOption.DISTANCE -> distanceComparator
            SortingOption.FAVORITE_POINTS -> favoritesComparator
            else -> throw Exception("Unsupported sorter in GeocacheListDetailsActivity")
        }
    }

    /**
     * The preference and subject are updated only when the choice really changes, but the list is
     * always reloaded (or permission is requested first) so the new order is applied.
     */
    private fun handleSortResult(key: String, bundle: Bundle) {
        val selected = SortingOption.fromLabelResId(bundle.getInt(SORTING_OPTIONS))
        if (selected != userSharedPrefs.geocacheSort) {
            userSharedPrefs.geocacheSort = selected
            sortSubject.onNext(selected)
        }

        // Distance sort without location permission opens the prompt; onActivityResult reloads the
        // list once permission is granted.
        if (selected == SortingOption.DISTANCE && !locationMonitor.hasLocationPermission()) {
            startActivityForResult(LocationPromptActivity.createIntent(this, true, true), RCODE_LOCATION_PROMPT)
        } else {
            loadList()
        }
    }

    /**
     * Offline pulls stop the spinner right away with a message; online pulls rebuild the list, and
     * onListLoaded stops the spinner.
     */
    private fun onPullRefresh(activity: GeocacheListDetailsActivity, it: SwipeRefreshRecyclerBinding) {
        val onlineMode = Util.isNetworkConnected(activity)
        if (onlineMode) {
            loadList()
        } else {
            it.swipeContainer.isRefreshing = false
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Called when the cellular-data warning is accepted; the flag skips the warning for any later
     * download in this activity instance.
     */
    private fun redownloadList(listInfo: ListInfo) {
        dataWarningAccepted = true
        startDownloadService(listInfo)
    }

    private fun showSortDialog(activity: GeocacheListDetailsActivity, listener: View) {
        activity.showDialog(SortByDialogFragment.newInstance(activity.userSharedPrefs.geocacheSort.toStandardSort, SortingOption.standardSort))
    }

    /**
     * Offline shows a message; on a connection without Wi-Fi the user confirms once; otherwise the
     * download service starts directly.
     */
    private fun startDownload(listInfo: ListInfo) {
        if (Util.isNetworkConnected(this)) {
            if (isDataWarningNeeded()) {
                showDataWarning(listInfo)
            } else {
                startDownloadService(listInfo)
            }
        } else {
            showMessageDialog(null, getString(R.string.cannot_download_list_offline))
        }
    }

    private fun showDataWarning(listInfo: ListInfo) {
        // Only Continue starts the download; Cancel and dismissing the dialog leave the state
        // unchanged.
        val fragment = ConfirmDialogFragment.newInstanceWithButtons(getString(R.string.notification_title_data_warning),
            getString(R.string.notification_body_data_warning), getString(R.string.continue1),
            getString(R.string.cancel))
        fragment.setYesButton({ _, _ ->
            redownloadList(listInfo)
        }, getString(R.string.continue1))
        fragment.setNoButton({ _, _ ->
            // Nothing to do
        }, getString(R.string.cancel))
        fragment.setCancelListener {
            // Nothing to do
        }
        showDialog(fragment)
    }

    /**
     * Finishes the screen once the delete completes. A 404 is handled quietly, because
     * onDeleteError has already removed the local copy; any other error leaves the screen open
     * with a message.
     */
    private class DeleteListSubscriber(private val activity: GeocacheListDetailsActivity) : SimpleSubscriber<Void>() {
        override fun onCompleted() {
            activity.finish()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is RetrofitError && e.response?.status == HttpURLConnection.HTTP_NOT_FOUND) {
                return
            } else {
                activity.showMessageDialog(activity.getString(R.string.error_has_occurred),
                    activity.getString(R.string.list_not_deleted))
            }
        }
    }

    /**
     * The doOnNext and doOnError side effects come before observeOn and run on the IO thread with
     * the database work; doOnTerminate comes after it, so the progress dialog is hidden on the
     * main thread for both success and failure.
     */
    private fun deleteListConfirmed(activity: GeocacheListDetailsActivity, listInfo: ListInfo, dialog: DialogInterface, which: Int) {
        activity.showProgressDialog(R.string.wait)
        activity.listService.deleteList(listInfo.referenceCode)
            .doOnNext { onListDeleted(activity, listInfo, it) }
            .doOnError { onDeleteError(activity, listInfo, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { onDeleteComplete(activity) }
            .subscribe(DeleteListSubscriber(activity))
    }

    /**
     * When the server says the list no longer exists, the local copy is removed anyway so both
     * sides agree.
     */
    private fun onDeleteError(activity: GeocacheListDetailsActivity, listInfo: ListInfo, error: Throwable) {
        if (error is RetrofitError && error.response?.status == HttpURLConnection.HTTP_NOT_FOUND) {
            activity.dbHelper.deleteListInfo(listInfo.referenceCode)
        }
    }

    private fun onDeleteComplete(activity: GeocacheListDetailsActivity) {
        activity.hideDialog()
    }

    private fun onListDeleted(activity: GeocacheListDetailsActivity, listInfo: ListInfo, unit: Void?) {
        activity.dbHelper.deleteListInfo(listInfo.referenceCode)
    }

    /**
     * Only the stored status changes to NOT_DOWNLOADED; defer moves that database write onto the
     * IO thread at subscription time.
     */
    private fun removeDownloadConfirmed(activity: GeocacheListDetailsActivity, listInfo: ListInfo, dialog: DialogInterface, which: Int) {
        Observable.defer { markNotDownloaded(activity, listInfo) }
            .subscribeOn(Schedulers.io())
            .subscribe(SimpleSubscriber<Unit>())
    }

    private fun markNotDownloaded(activity: GeocacheListDetailsActivity, listInfo: ListInfo): Observable<Unit> {
        activity.dbHelper.updateListDownloadStatus(listInfo.referenceCode, ListInfo.DownloadStatus.NOT_DOWNLOADED)
        return Observable.just(Unit)
    }

    /**
     * Saves the trails map type first, so the map opened by loadGeocaches uses it.
     */
    private fun switchToTrailsAndReload(listInfo: ListInfo) {
        userMapPrefs.mapType = MapType.TRAILS
        loadGeocaches(listInfo)
    }

    /**
     * Refreshes ListInfo, gathers every cache in the list, then opens the map fitted to their
     * bounds; a progress dialog covers the work, and errors show a message. The subscription is
     * tied to the start/stop cycle through subscriptions.
     */
    private fun loadGeocaches(listInfo: ListInfo) {
        val listContents = fetcher.refresh(listInfo.referenceCode)
            .flatMap { fetchDownloadedContents(this, listInfo, it) }
        showProgressDialog(R.string.wait)
        listContents
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { hideProgress(this) }
            .subscribe(object : SimpleSubscriber<List<GeocacheListItem>>() {
                override fun onNext(response: List<GeocacheListItem>) {
                    openMapForList(listInfo.referenceCode, response.computeBounds(), listInfo.name)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showMessageDialog(getString(R.string.error_title), getString(R.string.error_performing_action))
                }
            }).addTo(subscriptions)
    }

    /**
     * A list that is not downloaded is fetched from the server in 250-item pages up to 1000 caches
     * and then saved; a downloaded list is read once from the database and converted to
     * GeocacheListItem.
     */
    private fun fetchDownloadedContents(activity: GeocacheListDetailsActivity, listInfo: ListInfo, it: ListInfo): Observable<out List<GeocacheListItem>> {
        return if (it.status === ListInfo.DownloadStatus.NOT_DOWNLOADED) {
            GeocacheConverter.fetchAllPages(MAX_GEOCACHES_TO_FETCH, LIST_FETCH_LIMIT) { offset ->
                fetchListPage(activity, listInfo, offset)
            }.doOnNext { saveListContents(activity, listInfo, it) }
        } else {
            activity.dbHelper.observeGeocaches(listInfo.referenceCode, false, true).first()
                .flatMapIterable { it }.map { GeocacheConverter.toGeocache(it) }.toList()
        }
    }

    /**
     * The callback's offset is a page index: offset 2 requests items from 500 to 749 (2 × 250,
     * with a count of 250). No sort and a 0.0/0.0 location are sent.
     */
    private fun fetchListPage(activity: GeocacheListDetailsActivity, listInfo: ListInfo, offset: Int): Observable<PagedResponse<GeocacheListItem>> {
        return activity.listService.getListContents(listInfo.referenceCode, LIST_FETCH_LIMIT * offset,
            LIST_FETCH_LIMIT, null, 0.0, 0.0)
    }

    private fun saveListContents(activity: GeocacheListDetailsActivity, listInfo: ListInfo, it: List<GeocacheListItem>) {
        activity.dbHelper.saveListWithGeocaches(it, listInfo)
    }

    private fun hideProgress(activity: GeocacheListDetailsActivity) {
        activity.hideDialog()
    }

    /**
     * Stores the list map mode before starting the main screen, then finishes so Back does not
     * return here.
     */
    fun openMapForList(refCode: String, bounds: LatLngBounds, listName: String) {
        setMapMode(MapMode.Prefab.List(refCode, listName, bounds))
        startActivity(MainActivity.createIntent(this))
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_list_details, menu)
        return true
    }

    /**
     * Every item is hidden until listInfo has loaded; after that each item follows the list's
     * count and download status, for example the map item shows only when the list has at least
     * one cache.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            item.isVisible = listInfo?.let {
                when (item.itemId) {
                    R.id.menu_item_download_list -> (it.count > 0) && (it.status.canDownload())
                    R.id.menu_item_map -> it.count > 0
                    R.id.menu_item_remove_list_download -> it.status.canRemoveOfflineData()
                    R.id.menu_item_delete_list -> it.status.canDelete(it)
                    R.id.menu_item_refresh_geocache_data -> it.status.canRefresh()
                    else -> false
                }
            } ?: false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_map -> {
                listInfo?.let { listInfo ->
                    if (listInfo.status == ListInfo.DownloadStatus.NOT_DOWNLOADED && !Util.isNetworkConnected(this)) {
                        showMessageDialog(null, getString(R.string.cannot_map_offline))
                    } else if (userMapPrefs.mapType != MapType.TRAILS && !Util.isNetworkConnected(this)) {
                        showSwitchToTrailsDialog(listInfo)
                    } else {
                        loadGeocaches(listInfo)
                    }
                }
            }
            // Downloading and refreshing cache data both start a new download through the same
            // path, including the data warning.
            R.id.menu_item_download_list, R.id.menu_item_refresh_geocache_data -> {
                listInfo?.let { startDownload(it) }
            }
            R.id.menu_item_remove_list_download -> {
                listInfo?.let { listInfo ->
                    val fragment = ConfirmDialogFragment.newInstanceWithButtons(getString(
                        R.string.delete_list_question),
                        getString(R.string.delete_list_confirmation),
                        getString(R.string.delete_list),
                        getString(R.string.cancel))
                    fragment.setYesButton({ dialog, which ->
                        removeDownloadConfirmed(this, listInfo, dialog, which)
                    }, getString(R.string.delete_list))
                    showDialog(fragment)
                }
            }
            R.id.menu_item_delete_list -> {
                if (!Util.isNetworkConnected(this)) {
                    showMessageDialog(null, getString(R.string.cannot_delete_list_offline))
                } else {
                    listInfo?.let { listInfo ->
                        val fragment = ConfirmDialogFragment.newInstanceWithButtons(getString(R.string.delete_list_question),
                            getString(R.string.delete_list_confirmation),
                            getString(R.string.delete_list), getString(R.string.cancel), true)
                        fragment.setYesButton({ dialog, which ->
                            deleteListConfirmed(this, listInfo, dialog, which)
                        }, getString(R.string.delete_list))
                        showDialog(fragment)
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.close()
    }

    /**
     * Each start creates a new CompositeSubscription and re-registers the sort result listener,
     * matching the teardown in onStop.
     */
    override fun onStart() {
        super.onStart()
        val subscriptions = CompositeSubscription()
        this.subscriptions = subscriptions

        supportFragmentManager.setFragmentResultListener(SORTING_OPTIONS, this) { key, bundle -> handleSortResult(key, bundle) }

        subscriptions.add(locationMonitor.locationObservable
            .subscribe(object : SimpleSubscriber<Location>() {
                override fun onNext(location: Location) {
                    lastLatLng = location.toLatLng()
                    // Rebinds the visible rows so distances use the new location; the order itself
                    // changes only on the next sorted emission or reload.
                    adapter?.notifyDataSetChanged()
                }
            }))

        // A missing ListInfo fails requireListInfo, which sends the stream to onError: a toast is
        // shown and the screen closes.
        subscriptions.add(fetcher.fetch(listCode)
            .first()
            .doOnNext { requireListInfo(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<ListInfo>() {
                override fun onNext(listInfo: ListInfo) {
                    this@GeocacheListDetailsActivity.listInfo = listInfo
                    this@GeocacheListDetailsActivity.invalidateOptionsMenu()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Toast.makeText(this@GeocacheListDetailsActivity, R.string.error_performing_action,
                        Toast.LENGTH_LONG).show()
                    finish()
                }
            }))

        // combineLatest emits only after both the list and the download bus have produced a value,
        // and again after each new value from either. Each emission refreshes listInfo, the menu,
        // the status header and the button.
        subscriptions.add(Observable.combineLatest(fetcher.fetch(listCode)
            .filter { listInfo ->
                this@GeocacheListDetailsActivity.hasListInfo(listInfo)
            }, downloadEventBus) { listInfo, progress ->
                pairWithProgress(listInfo, progress)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSubscriber<Pair<ListInfo, Float>>() {
                override fun onNext(pair: Pair<ListInfo, Float>) {
                    listInfo = pair.first
                    invalidateOptionsMenu()
                    val status = pair.first.status
                    binding.apply {
                        // The header is shown only for downloading, incomplete and queued lists;
                        // every other status hides it.
                        when (status) {
                            ListInfo.DownloadStatus.DOWNLOADING -> {
                                statusText.setText(R.string.downloading)
                                downloadHeader.visibility = View.VISIBLE
                            }
                            ListInfo.DownloadStatus.INCOMPLETE -> {
                                statusText.setText(R.string.retry_download)
                                downloadHeader.visibility = View.VISIBLE
                            }
                            ListInfo.DownloadStatus.QUEUED -> {
                                statusText.setText(R.string.waiting_for_download)
                                downloadHeader.visibility = View.VISIBLE
                            }
                            else -> {
                                downloadHeader.visibility = View.GONE
                            }
                        }
                    }
                    binding.downloadButton.setStatus(pair.first.status, pair.second.toFloat())
                }
            }))
    }

    private fun requireListInfo(listInfo: ListInfo?): Unit {
        listInfo ?: throw NoSuchElementException("Unable to fetch requested ListInfo.")
    }

    private fun pairWithProgress(listInfo: ListInfo, progress: ListDownloadService.DownloadProgress?): Pair<ListInfo, Float> {
        // Progress events for other lists count as 0: an event for another list code at 0.6 gives
        // this list 0f, and one for this code at 0.6 gives 0.6f.
        return Pair(listInfo, if (progress?.listRefCode == listCode) progress?.progress ?: 0f else 0f)
    }

    private fun hasListInfo(listInfo: ListInfo?): Boolean {
        return listInfo != null
    }

    private fun showSwitchToTrailsDialog(listInfo: ListInfo) {
        val fragment = ConfirmDialogFragment.newInstanceWithButtons(getString(R.string.notification_title_switch_to_trail_maps),
            getString(R.string.notification_body_switch_to_trail_maps), getString(R.string.switch1),
            getString(R.string.no_thanks))
        fragment.setYesButton({ dialog, which ->
            switchToTrailsAndReload(listInfo)
        }, getString(R.string.switch1))
        fragment.setNoButton({ dialog, which ->
            reloadAfterDecline(listInfo)
        }, getString(R.string.no_thanks))
        fragment.setCancelListener {
            reloadAfterDecline(listInfo)
        }
        showDialog(fragment)
    }

    private fun reloadAfterDecline(listInfo: ListInfo) {
        loadGeocaches(listInfo)
    }

    private fun startDownloadService(listInfo: ListInfo) {
        ListDownloadService.sendDownloadIntent(this, listInfo)
    }

    /**
     * Ends every subscription started in onStart and any mapping load added since, so nothing
     * updates the views after the screen stops.
     */
    override fun onStop() {
        super.onStop()
        subscriptions.unsubscribe()
    }

    /**
     * Warns only when Wi-Fi is not connected and the warning has not been accepted in this
     * activity instance.
     */
    private fun isDataWarningNeeded(): Boolean {
        return !Util.isWifiConnected(this) && !dataWarningAccepted
    }

    /**
     * Inner class, so binding can read the activity's user, lastLatLng and listInfo.
     */
    private inner class ListItemHolder(private val listItemView: GeocacheListItemView) : BindingViewHolder<LegacyGeocache>(listItemView) {
        override fun bind(item: LegacyGeocache) {
            listItemView.bindLegacy(item, user, lastLatLng, listInfo)
            // Requires listInfo to be loaded before any row binds; a null value throws here.
            listItemView.menuClickListener = GeocacheListItemView.ListItemMenuClickListener(this@GeocacheListDetailsActivity,
                listService, dbHelper, item, listInfo!!)
            // Only published, non-archived caches open details; the listener is otherwise cleared
            // because recycled views would keep the previous row's listener.
            if (item.isPublished && !item.archived) {
                listItemView.setOnClickListener { view ->
                    showCacheDetails(this@GeocacheListDetailsActivity, item, this, view) }
            } else {
                listItemView.setOnClickListener(null)
            }
        }

        /**
         * The profile dialog runs first, and its callback opens the cache details with this
         * activity's source tag.
         */
        private fun showCacheDetails(activity: GeocacheListDetailsActivity, item: LegacyGeocache, holder: ListItemHolder, view: View) {
            ProfileInfoDialog.show(activity, activity.onboardingFlags, LIST_SOURCE, item.getCacheType(),
                item.code) {
                openGeocacheDetails(activity, holder, item, it)
            }
        }

        private fun openGeocacheDetails(activity: GeocacheListDetailsActivity, holder: ListItemHolder, item: LegacyGeocache, it: String?) {
            activity.startActivity(GeocacheDetailsActivity.createIntent(holder.listItemView.context, item.code, SOURCE))
        }
    }

    /**
     * The LIST_CODE and LIST_NAME extras are read in onCreate and throughout;
     * RCODE_LOCATION_PROMPT matches the request code in onActivityResult; the paging constants set
     * the server page sizes and the cap.
     */
    companion object {
        private const val LIST_CODE = "GeocacheListDetailsActivity.LIST_CODE"
        private const val LIST_NAME = "GeocacheListDetailsActivity.LIST_NAME"
        private const val MAP_SRC = "GeocacheListDetailsActivity.SOURCE.MAP"
        private const val SOURCE = "GeocacheListDetailsActivity.SOURCE"
        private const val SORTING_OPTIONS = "SortByDialogFragment.SORTING_OPTIONS"
        private const val RCODE_LOCATION_PROMPT = 3193
        private const val MAX_GEOCACHES_TO_FETCH = 1000
        private const val LIST_FETCH_LIMIT = 250
        private const val PAGE_SIZE = 50
        private const val LIST_SOURCE = "User List"

        /**
         * Also tags the intent with the map source, which createNamedListIntent leaves out.
         */
        fun createListIntent(context: Context, list: ListInfo): Intent {
            return Intent(context, GeocacheListDetailsActivity::class.java)
                .putExtra(LIST_CODE, list.referenceCode)
                .putExtra(LIST_NAME, list.name)
                .putExtra(SOURCE, MAP_SRC)
        }

        fun createNamedListIntent(context: Context, listName: String, refCode: String): Intent {
            return Intent(context, GeocacheListDetailsActivity::class.java)
                .putExtra(LIST_CODE, refCode).putExtra(LIST_NAME, listName)
        }
    }
}
