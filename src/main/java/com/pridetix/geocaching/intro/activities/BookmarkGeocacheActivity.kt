/*
 * Lets the user pick one of their bookmark lists and add either a single geocache or a batch of
 * geocache codes to it, with an option to create a new list instead. The launch helpers pick the
 * mode by putting either CACHE_CODE or CACHE_CODE_LIST into the intent, and every later step
 * checks CACHE_CODE first. Each resume calls reloadLists, which resets the shared listsSubject and
 * rebuilds the recycler's adapter chain so that bookmark lists are fetched page by page. Tapping a
 * row, or returning from CreateListActivity, sends the add request through listService. Every add
 * subscription is held in one CompositeSubscription that onDestroy unsubscribes.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welviro.api.list.ListService
import com.welviro.api.list.type.ListGeocacheCreatable
import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.ApiError
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.adapters.recycler.BindableViewHolder
import com.pridetix.geocaching.intro.adapters.recycler.EmptyAdapter
import com.pridetix.geocaching.intro.adapters.recycler.FooterAdapter
import com.pridetix.geocaching.intro.adapters.recycler.HeaderRecyclerAdapter
import com.pridetix.geocaching.intro.adapters.recycler.ObservableRecyclerAdapter
import com.pridetix.geocaching.intro.adapters.recycler.PageFetchingAdapter
import com.pridetix.geocaching.intro.analytics.Analytics
import com.pridetix.geocaching.intro.analytics.Analytics.TrackingProperty
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.pridetix.geocaching.intro.tiles.applyColorSchemeResources
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.TextUtils
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.views.GenericActionableInfoView
import com.pridetix.geocaching.intro.views.ListInfoItemView
import kotlinx.android.synthetic.main.swipe_refresh_recycler.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class BookmarkGeocacheActivity : Activity() {
    /**
     * Buckets for counting the per-item outcomes of a bulk add; both server spellings of an error
     * code fall into the same bucket.
     */
    private enum class Result {
        ADDED,
        TOO_MANY,
        PRE_EXISTING,
        OTHER
    }

    /**
     * Holds the intent extra keys, the request code used with CreateListActivity and the paging
     * size, plus the static entry points that fill the extras.
     */
    companion object {
        private const val CACHE_CODE = "com.pridetix.geocaching.intro.activities.BookmarkGeocacheActivity.CACHE_CODE"
        private const val CACHE_NAME = "com.pridetix.geocaching.intro.activities.BookmarkGeocacheActivity.CACHE_NAME"
        private const val CACHE_CODE_LIST = "com.pridetix.geocaching.intro.activities.BookmarkGeocacheActivity.CACHE_CODE_LIST"
        private const val SOURCE = "com.pridetix.geocaching.intro.activities.BookmarkGeocacheActivity.SOURCE"
        private const val CREATE_LIST_REQCODE = 521
        /**
         * Serves both as the number of lists asked for per page and as the threshold that marks a
         * page as the last one.
         */
        private const val PAGE_SIZE = 50

        /**
         * Single-geocache mode: the code is sent to the API and the name is only used in the
         * success toast.
         */
        @JvmStatic
        fun launch(context: Context, stub: GeocacheStub, source: String) = context.startActivity(Intent(context, BookmarkGeocacheActivity::class.java).apply {
            putExtra(CACHE_CODE, stub.code)
            putExtra(CACHE_NAME, stub.name)
            putExtra(SOURCE, source)
        })

        fun launch(context: Context, geocache: LegacyGeocache, source: String) = launch(context, GeocacheStub(geocache), source)

        /**
         * Batch mode: only codes are passed, so the results use counts rather than geocache names.
         */
        @JvmStatic
        fun launchForCodes(context: Context, geocacheIds: ArrayList<String>, source: String) = context.startActivity(Intent(context, BookmarkGeocacheActivity::class.java).apply {
            putStringArrayListExtra(CACHE_CODE_LIST, geocacheIds)
            putExtra(SOURCE, source)
        })
    }

    @Inject
    lateinit var listService: ListService
    @Inject
    lateinit var user: UserProfile

    /**
     * Seeded with an empty list and added to page by page, so its value is always every list
     * loaded since the last reloadLists.
     */
    private val listsSubject = BehaviorSubject.create(emptyList<ListInfo>())
    private val subscriptions = CompositeSubscription()

    private var adapter: FooterAdapter? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bookmark_list_selection, menu)
        return true
    }

    /**
     * Cancels any add request that is still running, so its callbacks cannot touch the finished
     * activity, and closes the current adapter chain.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
        adapter?.close()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a successful result that carries data is handled; the new list is rebuilt from
            // the returned code and name and gets the same add as a tapped row. The returned
            // SAVE_OFFLINE flag is what makes logAndDownload run afterwards.
            CREATE_LIST_REQCODE -> if (resultCode == RESULT_OK && data != null) {
                val name = data.getStringExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.LIST_NAME")
                val code = data.getStringExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.LIST_CODE")
                val list = ListInfo(code, name)
                val save = data.getBooleanExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.SAVE_OFFLINE", false)
                showProgressDialog(R.string.wait)
                when {
                    intent.hasExtra(CACHE_CODE) -> addCacheToList(list, save)
                    intent.hasExtra(CACHE_CODE_LIST) -> addCachesToList(list, save)
                    else -> {
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add -> {
                // The last argument tells CreateListActivity whether geocaches are waiting to be
                // added, which is true in both launch modes.
                startActivityForResult(CreateListActivity.launch(this, "Add To List - Menu", true,
                    intent.hasExtra(CACHE_CODE) || intent.hasExtra(CACHE_CODE_LIST)), CREATE_LIST_REQCODE)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The add-list menu item is hidden unless user.isAlwaysValid() returns true, matching the
        // paywall that updateContent shows in the same case.
        menu.findItem(R.id.menu_item_add).isVisible = user.isAlwaysValid()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)

        setContentView(R.layout.swipe_refresh_recycler)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        swipe_container.applyColorSchemeResources()

        // A pull-to-refresh reloads only while online; offline it stops the spinner right away,
        // because nothing else would stop it, and shows a toast.
        swipe_container.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                when {
                    Util.isNetworkConnected(this@BookmarkGeocacheActivity) -> reloadLists()
                    else -> {
                        swipe_container.isRefreshing = false
                        Toast.makeText(this@BookmarkGeocacheActivity, R.string.check_connection, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })

        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
    }

    /**
     * Reloading on every resume means a list made in CreateListActivity shows up when the user
     * comes back. onActivityResult runs before this.
     */
    override fun onResume() {
        super.onResume()
        reloadLists()
    }

    private fun addCachesToList(info: ListInfo, downloadList: Boolean) {
        // The codes are read again when the result arrives, so the counts below are compared with
        // the full batch size.
        val codes = TextUtils.requireStringArrayListExtra(intent, CACHE_CODE_LIST)
        // Every code is wrapped and gathered into one list, so the whole batch goes out in a
        // single bulkAddGeocaches call on the io scheduler.
        subscriptions.add(Observable.from(codes)
            .map { ListGeocacheCreatable(it) }
            .toList()
            .flatMap { listService.bulkAddGeocaches(info.referenceCode, it) }
            .map {
                // Turns the response into counts per outcome. For example, 3 successes plus
                // failures ItemAlreadyInList, ItemAlreadyInListException and TooManyItems give
                // ADDED=3, PRE_EXISTING=2, TOO_MANY=1.
                val resultMap = mutableMapOf<Result, Int>()
                resultMap[Result.ADDED] = it.successes.size
                it.failures.forEach { failure ->
                    val result = when (failure.errorCode) {
                        "ItemAlreadyInList", "ItemAlreadyInListException" -> Result.PRE_EXISTING
                        "TooManyItemsException", "TooManyItems" -> Result.TOO_MANY
                        else -> Result.OTHER
                    }
                    resultMap[result] = (resultMap[result] ?: 0) + 1
                }
                resultMap
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { dismissDialogs() }
            .subscribe(object : SimpleSubscriber<Map<Result, Int>>() {
                override fun onNext(results: Map<Result, Int>) {
                    val added = results[Result.ADDED] ?: 0
                    val preexisting = results[Result.PRE_EXISTING] ?: 0
                    // A geocache that was already in the list counts as a success, since it ends
                    // up in the list either way.
                    val successfulCount = added + preexisting
                    val tooMany = results[Result.TOO_MANY] ?: 0
                    // The TOO_MANY case is checked first and shows a dialog without finishing.
                    // Otherwise, with 10 codes: 10 successes give the plain toast, 9 successes
                    // give a 9-of-10 toast, and in both cases the screen closes; 0 successes give
                    // an error dialog and the screen stays open.
                    when {
                        tooMany > 0 -> showMessageDialog(null, getString(R.string.exceeded_list_size_bulk_add_d_s, successfulCount, info.name))
                        successfulCount == codes.size -> {
                            Toast.makeText(this@BookmarkGeocacheActivity, getString(R.string.added_d_geocaches_to_s, successfulCount, info.name), Toast.LENGTH_LONG).show()
                            finish()
                        }
                        successfulCount < codes.size && successfulCount > 0 -> {
                            Toast.makeText(this@BookmarkGeocacheActivity, getString(R.string.added_d_of_d_geocaches_to_s, successfulCount, codes.size, info.name), Toast.LENGTH_LONG).show()
                            finish()
                        }
                        successfulCount == 0 -> showMessageDialog(getString(R.string.error_title), getString(R.string.error_performing_action))
                    }
                    // Runs after any outcome with at least one success, including the too-many
                    // case. The Count property holds only newly added items, not pre-existing
                    // ones.
                    if (successfulCount != 0) {
                        if (downloadList) logAndDownload(info, "Download List")
                        Analytics.tagEvent("Bulk Add Geocaches",
                                TrackingProperty("Result", "Success"),
                                TrackingProperty("Count", added.toString()),
                                TrackingProperty("Source", intent.getStringExtra(SOURCE)))
                    }
                }

                // A failure of the whole request, as opposed to per-item failures, leaves the
                // screen open so that another list can be picked.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    showMessageDialog(getString(R.string.error_title), getString(R.string.error_performing_action))
                    Analytics.tagEvent("Bulk Add Geocaches", TrackingProperty("Result", "Error"))
                }
            }))
    }

    private fun addCacheToList(info: ListInfo, downloadList: Boolean) {
        // The call emits no items, so success is handled in onCompleted. doOnTerminate dismisses
        // the progress dialog on both success and error.
        subscriptions.add(listService.addCacheToList(info.referenceCode, ListGeocacheCreatable(intent.getStringExtra(CACHE_CODE)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { dismissDialogs() }
            .subscribe(object : SimpleSubscriber<Void>() {
                override fun onCompleted() {
                    if (downloadList) logAndDownload(info, "Download List")
                    Analytics.tagEvent("Cache Added",
                            TrackingProperty("Result", "Success"),
                            TrackingProperty("Source", intent.getStringExtra(SOURCE)))
                    Toast.makeText(
                        this@BookmarkGeocacheActivity,
                        getString(R.string.geocache_s_added_to_list_s, intent.getStringExtra(CACHE_NAME), info.name),
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    when {
                        // Errors are sorted by ApiError.isApiErrorOf into already-in-list,
                        // too-many-items and everything else. Each one is logged with its own
                        // Result value and shown in a dialog, and none of them finishes the
                        // activity.
                        ApiError.isApiErrorOf(e, "ItemAlreadyInListException") -> {
                            Analytics.tagEvent("Cache Added",
                                    TrackingProperty("Result", "ItemAlreadyInListException"),
                                    TrackingProperty("Source", intent.getStringExtra(SOURCE)))
                            showMessageDialog(getString(R.string.geocache_not_added), getString(R.string.geocache_already_in_list))
                        }
                        ApiError.isApiErrorOf(e, "TooManyItemsException") -> {
                            Analytics.tagEvent("Cache Added",
                                    TrackingProperty("Result", "TooManyItemsException"),
                                    TrackingProperty("Source", intent.getStringExtra(SOURCE)))
                            showMessageDialog(getString(R.string.list_too_large), getString(R.string.warning_list_text))
                        }
                        else -> {
                            Analytics.tagEvent("Cache Added",
                                    TrackingProperty("Result", "Failed"),
                                    TrackingProperty("Source", intent.getStringExtra(SOURCE)))
                            showMessageDialog(getString(R.string.error_title), getString(R.string.error_performing_action))
                        }
                    }
                }
            }))
    }

    /**
     * Tagged with a fixed source because only the create-list path passes downloadList as true;
     * row taps always pass false.
     */
    private fun logAndDownload(list: ListInfo, eventName: String) {
        Analytics.tagEvent(eventName, TrackingProperty("Source", "Create list checkbox"))
        ListDownloadService.start(this, list)
    }

    /**
     * Clearing the subject before rebuilding the adapter makes paging start again from an empty
     * list.
     */
    private fun reloadLists() {
        listsSubject.onNext(emptyList())
        updateContent()
    }

    private fun updateContent() {
        // The old chain is closed before a new one replaces it, so only one page loader is active
        // at a time.
        adapter?.close()
        // The paywall view also stops the refresh spinner, because no page load will run to stop
        // it. Otherwise the empty-state view offers a create-list button that uses the same
        // request code as the menu item.
        val emptyView: View = when {
            !user.isAlwaysValid() -> {
                swipe_container.isRefreshing = false
                LayoutInflater.from(this)
                        .inflate(R.layout.list_hub_paywall, recycler, false)
                        .apply { findViewById<Button>(R.id.button_upgrade)?.setOnClickListener { startActivity(PremiumUpsellActivity.createIntent(this@BookmarkGeocacheActivity, source = "Add to list")) } }
            }
            else -> LayoutInflater.from(this)
                    .inflate(R.layout.list_hub_empty, recycler, false)
                    .apply {
                        findViewById<Button>(R.id.button_create)?.setOnClickListener {
                            startActivityForResult(CreateListActivity.launch(this@BookmarkGeocacheActivity, "Add to list", true,
                                intent.hasExtra(CACHE_CODE) || intent.hasExtra(CACHE_CODE_LIST)), CREATE_LIST_REQCODE)
                        }
                    }
        }

        // The network check comes first, so offline users see the offline notice even if they
        // would otherwise get the paywall. Only the last branch loads lists.
        adapter = when {
            !Util.isNetworkConnected(this) -> FooterAdapter(EmptyAdapter()).apply { showView(GenericActionableInfoView(this@BookmarkGeocacheActivity, R.drawable.illo_offline, R.string.generic_offline_title, R.string.list_hub_offline_body)) }
            !user.isAlwaysValid() -> FooterAdapter(EmptyAdapter()).apply { showView(emptyView) }
            else -> {
                // Debouncing by 250 ms merges emissions that come close together, such as the
                // reset to empty followed by the first page, into one update of the recycler.
                val sync = listsSubject
                        .debounce(250, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                val observer = object : ObservableRecyclerAdapter<ListInfo, ListInfoHolder>(sync) {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ListInfoHolder(ListInfoItemView(this@BookmarkGeocacheActivity, ListInfoItemView.Mode.NO_DOWNLOAD_INFO))
                }
                val pageAdapter = object : PageFetchingAdapter(observer) {
                    override fun createLoadObservable(): Observable<Boolean> {
                        // The offset is the number of items the observable adapter holds, so after
                        // two full pages the next request starts at 100.
                        return listService.lists(observer.itemCount, PAGE_SIZE, ListService.ListSortType.SORT_UPDATED, ListService.ListType.BOOKMARK)
                                .map { it.data }
                                .doOnNext {
                                    // The empty view is shown only when the list is still empty
                                    // after this page is added, that is, when the user has no
                                    // bookmark lists at all.
                                    val allLists = listsSubject.value + it
                                    listsSubject.onNext(listsSubject.value + it)
                                    if (allLists.isEmpty()) {
                                        adapter?.showView(emptyView)
                                    }
                                }
                                // a short page means there is nothing more to fetch
                                .map { it.size < PAGE_SIZE }
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnTerminate { swipe_container?.isRefreshing = false }
                    }
                }
                // Only batch mode gets a header. It shows how many geocaches are selected, and the
                // text is set only if the inflated root is a TextView.
                FooterAdapter(if (intent.hasExtra(CACHE_CODE_LIST)) {
                    object : HeaderRecyclerAdapter(pageAdapter) {
                        override fun getHeaderView(): View {
                            return LayoutInflater.from(this@BookmarkGeocacheActivity).inflate(R.layout.list_item_info, recycler, false).apply {
                                if (this is TextView) {
                                    val selectedCount = TextUtils.requireStringArrayListExtra(intent, CACHE_CODE_LIST).size
                                    text = getString(R.string.d_geocaches_in_search, selectedCount)
                                }
                            }
                        }
                    }
                } else pageAdapter)
            }
        }
        recycler.adapter = adapter
    }

    /**
     * Binds one list row, and a tap on it starts the add for whichever mode the activity was
     * launched in.
     */
    private inner class ListInfoHolder(private val listInfoView: ListInfoItemView) : BindableViewHolder<ListInfo>(listInfoView) {
        override fun bind(item: ListInfo) {
            listInfoView.bind(item)
            listInfoView.setOnClickListener {
                when {
                    // Lists holding more than 1000 items are refused before any request is made: a
                    // count of 1001 shows the too-large dialog, while 1000 goes ahead.
                    item.count > 1000 -> showMessageDialog(getString(R.string.list_too_large), getString(R.string.warning_list_text))
                    Util.isNetworkConnected(this@BookmarkGeocacheActivity) -> {
                        // The progress dialog shown here is dismissed by the add request's
                        // doOnTerminate.
                        showProgressDialog(R.string.wait)
                        when {
                            intent.hasExtra(CACHE_CODE) -> addCacheToList(item, false)
                            intent.hasExtra(CACHE_CODE_LIST) -> addCachesToList(item, false)
                        }
                    }
                    else -> showMessageDialog(getString(R.string.geocache_not_added), getString(R.string.make_sure_not_offline))
                }
            }
        }
    }
}
