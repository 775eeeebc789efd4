/*
 * Shows the user's bookmark lists and adds either the single geocache in the "geoRefCode" extra or
 * the comma-separated codes in "geocacheRefList" to the list the user taps, or to a list just made
 * in CreateListActivity. Lists are loaded page by page into listsSubject, which the list adapter
 * observes, and refreshLists resets that subject and rebuilds the adapter stack. Adding a geocache
 * calls ListService on DatabaseScheduler, then writes the result to GeocacheDatabaseHelper in a
 * second background step. Only after that does the activity show a toast, finish and optionally
 * start an offline download. Every Rx chain is held in subscriptions so onDestroy can drop them
 * together.
 */
package com.pridetix.geocaching.intro.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.scheduling.DatabaseScheduler
import app.view.banner.MessageBannerView
import app.adapter.BindingViewHolder
import app.adapter.EmptyAdapter
import app.adapter.ObservableAdapter
import com.welviro.api.list.ListService
import com.welviro.api.list.type.BulkResponse
import com.welviro.api.list.type.ListGeocacheCreatable
import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.ApiError
import com.welviro.api.type.PagedResponse
import com.google.android.material.button.MaterialButton
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.adapters.recycler.HeaderAdapter
import com.pridetix.geocaching.intro.adapters.recycler.PageFetchingAdapter
import com.pridetix.geocaching.intro.adapters.recycler.PlaceholderAdapter
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import com.pridetix.geocaching.intro.util.nowMillis
import com.pridetix.geocaching.intro.views.ListInfoItemView
import app.database.GeocacheDatabaseHelper
import app.ui.binding.SwipeRefreshRecyclerBinding
import rx.android.schedulers.AndroidSchedulers
import app.remoteconfig.RemoteConfigDebugPrefs
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription
import subscribers.SingleSubscriber
import app.ui.applySecondaryColor
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

/**
 * Lets the user add a single geocache, or a list of geocache reference codes, to one of their lists.
 */
class AddGeocacheToListActivity : com.pridetix.geocaching.intro.activities.Activity() {
  /**
   * Created lazily without locking because the binding is only touched from main-thread lifecycle
   * and view callbacks.
   */
  val binding: SwipeRefreshRecyclerBinding by lazy(LazyThreadSafetyMode.NONE) {
    SwipeRefreshRecyclerBinding.inflate(layoutInflater)
  }
  /**
   * Starts with an empty list so that the value read in mergeListsAndUpdate is a list rather than
   * absent before the first page arrives.
   */
  private val listsSubject = BehaviorSubject.create<List<ListInfo>>(emptyList())
  /**
   * Outermost adapter currently on the recycler; replaced on every refresh and closed in
   * onDestroy.
   */
  private var adapter: PlaceholderAdapter? = null
  private val subscriptions = CompositeSubscription()

  @Inject lateinit var dbHelper: GeocacheDatabaseHelper
  @Inject lateinit var listService: ListService
  @Inject lateinit var user: CurrentUser
  @Inject lateinit var remoteConfigDebugPrefs: RemoteConfigDebugPrefs

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppInjector.getComponent().inject(this)
    setContentView(binding.root)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    binding.swipeContainer.applySecondaryColor()
    binding.swipeContainer.setOnRefreshListener {
      onRefresh()
    }

    binding.recycler.run {
      layoutManager = LinearLayoutManager(this@AddGeocacheToListActivity, RecyclerView.VERTICAL, false)
      addItemDecoration(DividerItemDecoration(this@AddGeocacheToListActivity, DividerItemDecoration.VERTICAL))
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_bookmark_list_selection, menu)
    return true
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing unsubscribes all pending requests, so a destroyed activity gets no success or error
    // callbacks that would show dialogs or toasts.
    subscriptions.clear()
    adapter?.close()
  }


  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.menu_item_add -> {
        addGeocacheToListFromMenu()
      }
    }
    // The add item is handled above and still passed to super; super's return value becomes the
    // result.
    return super.onOptionsItemSelected(item)
  }

  override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    // The create-and-add item is shown only to premium members, matching the placeholder shown to
    // everyone else in refreshAdapter.
    menu.findItem(R.id.menu_item_add).isVisible = user.isPremiumMember
    return true
  }

  override fun onResume() {
    super.onResume()
    // Lists reload on every resume, including the return from CreateListActivity or the upsell
    // screen.
    refreshLists()
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, so a non-premium user is sent to the upsell screen each time this
    // screen becomes visible.
    if (!user.isPremiumMember) showPremiumUpsell()
  }

  private fun showPremiumUpsell() {
    val intent = PremiumUpsellActivity.createIntent(this,
        source = "Add to List")
    startActivity(intent)
  }

  @SuppressLint("CheckResult")
  private fun addGeocacheToList(listInfo: ListInfo, saveOffline: Boolean) {
    // May be null when the activity was started for a bulk add; it is passed on unchanged.
    val geoRefCode = intent.getStringExtra("geoRefCode")
    // Adds one geocache on the server first, and only on success records it locally, so the local
    // copy never shows a geocache the server rejected.
    subscriptions.add(listService.addCacheToList(listInfo.referenceCode, ListGeocacheCreatable(geoRefCode))
        .subscribeOn(DatabaseScheduler.get())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnTerminate { dismissWaitDialog(this@AddGeocacheToListActivity) }
        .subscribe(object : SingleSubscriber<Void>() {
          override fun onSuccess() {
            // The database writes run as a separate background step; the toast and finish happen
            // only after they complete.
            subscriptions.add(Observable.fromCallable {
              recordAddition(this@AddGeocacheToListActivity, listInfo, geoRefCode)
            }
                .subscribeOn(DatabaseScheduler.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SingleAddSubscriber(saveOffline, this@AddGeocacheToListActivity, listInfo)))
          }

          override fun onError(error: Throwable) {
            super.onError(error)
            // Maps the server error code to a message, e.g. "ItemAlreadyInListException" gives the
            // already-in-list dialog; any other error gets the generic one.
            when {
              ApiError.isApiErrorOf(error, "ItemAlreadyInListException") -> {
                showMessageDialog(getString(R.string.geocache_not_added),
                    getString(R.string.geocache_already_in_list))
              }
              ApiError.isApiErrorOf(error, "TooManyItemsException") -> {
                showMessageDialog(getString(R.string.list_too_large),
                    getString(R.string.warning_list_text))
              }
              else -> showMessageDialog(getString(R.string.error_title),
                  getString(R.string.error_performing_action))
            }
          }
        }))
  }

  private fun recordAddition(activity: AddGeocacheToListActivity, listInfo: ListInfo,
      geoRefCode: String?) {
    with(activity) {
      // Saves the list info before linking, so the list row is stored locally when the geocache is
      // attached to it.
      dbHelper.saveListInfos(listOf(listInfo))
      // A geocache with no stored details is passed to addToFloatingList before it is linked to
      // the list.
      if (geoRefCode != null && dbHelper.getGeocacheWithDetails(geoRefCode) == null) {
        dbHelper.addToFloatingList(geoRefCode)
      }
      dbHelper.addGeocacheToList(geoRefCode, listInfo.referenceCode)
      // Bumps the stored item count once for the single geocache added.
      dbHelper.incrementListCount(listInfo.referenceCode)
    }
  }

  private fun addGeocachesToList(listInfo: ListInfo, saveOffline: Boolean) {
    // The extra must be present and is split on ", ", so each code must be separated by a comma
    // and a space.
    val geocacheRefs = intent.getStringExtraNonNull(
        "geocacheRefList").split(", ")
    val requestObservable = Observable.from(geocacheRefs)
        .map { newGeocacheRequest(it) }
        .toList()
        .flatMap { bulkAddGeocaches2(this, listInfo, it) }
    // The refs the server added or already had; a partial add links only these locally.
    val completedRefs = mutableListOf<String>()

    // One bulk request carries every code; the response is reduced to counts per Result before
    // reaching the main thread.
    subscriptions.add(requestObservable
        .map { toResultMapFromBulk(it, completedRefs) }
        .subscribeOn(DatabaseScheduler.get())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnTerminate { dismissWaitDialogAfterBulk(this) }
        .subscribe(object : SingleSubscriber<Map<Result, Int>>() {
          override fun onNext(results: Map<Result, Int>) {
            val added = results[Result.ADDED] ?: 0
            // Already-listed geocaches count as completed, e.g. 3 added plus 1 pre-existing gives
            // 4.
            val completed = added + (results[Result.PRE_EXISTING] ?: 0)
            val tooLarge = results[Result.TOO_MANY] ?: 0

            // A size-limit failure takes precedence over the other branches and reports how many
            // did get in.
            if (tooLarge > 0) {
              showMessageDialog(null, getString(R.string.exceeded_list_size_bulk_add_d_s, completed, listInfo.name))
            } else if (completed == geocacheRefs.size) {
              subscriptions.add(Observable.fromCallable {
                countResults(this@AddGeocacheToListActivity, listInfo, geocacheRefs, completed)
              }
                  .subscribeOn(DatabaseScheduler.get())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(AllAddedSubscriber(this@AddGeocacheToListActivity, completed, listInfo, saveOffline)))
            } else if (completed < geocacheRefs.size && completed > 0) {
              subscriptions.add(Observable.fromCallable {
                toResultMap(this@AddGeocacheToListActivity, listInfo, geocacheRefs.filter { it in completedRefs }, completed)
              }
                  .subscribeOn(DatabaseScheduler.get())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(PartialAddSubscriber(this@AddGeocacheToListActivity, completed, geocacheRefs, listInfo, saveOffline)))
            } else if (completed == 0) {
              showMessageDialog(getString(R.string.error_title),
                  getString(R.string.error_performing_action))
            }
          }

          override fun onError(err: Throwable) {
            super.onError(err)
            showMessageDialog(getString(R.string.error_title),
                getString(R.string.error_performing_action))
          }
        }))
  }

  /**
   * Saves the list info, links the first completed codes and raises the stored count by completed.
   * For example, completed 3 gives three links and three increments.
   */
  private fun countResults(activity: AddGeocacheToListActivity, listInfo: ListInfo,
      geocacheRefs: List<String>, completed: Int) {
    activity.dbHelper.saveListInfos(listOf(listInfo))
    // Relies on the caller passing exactly the codes that succeeded, or all codes when every one
    // succeeded.
    geocacheRefs.take(completed).forEach {
      if (activity.dbHelper.getGeocacheWithDetails(it) == null) {
        activity.dbHelper.addToFloatingList(it)
      }
      activity.dbHelper.addGeocacheToList(it, listInfo.referenceCode)
    }
    repeat(completed) {
      activity.dbHelper.incrementListCount(listInfo.referenceCode)
    }
  }

  private fun toResultMap(activity: AddGeocacheToListActivity, listInfo: ListInfo,
      geocacheRefs: List<String>, completed: Int) {
    countResults(activity, listInfo, geocacheRefs, completed)
  }

  private enum class Result {
    ADDED, TOO_MANY, PRE_EXISTING, OTHER
  }

  /**
   * Counts successes as ADDED and each failure by its error code, accepting both the plain and
   * "Exception" spellings. For example, 2 successes, 1 "ItemAlreadyInList" and 1 unknown code give
   * ADDED 2, PRE_EXISTING 1, OTHER 1.
   */
  private fun toResultMapFromBulk(bulkResponse: BulkResponse, completedRefs: MutableList<String>): Map<Result, Int> {
    val resultSets = mutableMapOf<Result, Int>()
    resultSets[Result.ADDED] = bulkResponse.successes.size
    // Successful codes are appended to the caller's list so a partial add can tell which codes to
    // record locally.
    bulkResponse.successes.mapTo(completedRefs) { it.referenceCode }
    bulkResponse.failures.forEach {
      val errorType = when (it.errorCode) {
        "TooManyItems", "TooManyItemsException" -> Result.TOO_MANY
        "ItemAlreadyInList", "ItemAlreadyInListException" -> Result.PRE_EXISTING
        null -> Result.OTHER
        else -> Result.OTHER
      }
      if (errorType == Result.PRE_EXISTING) completedRefs.add(it.referenceCode)
      // Failure counts start at zero for a type not yet seen; ADDED is always present, even when
      // it is 0.
      val previousCount = resultSets[errorType] ?: 0
      resultSets[errorType] = previousCount + 1
    }
    return resultSets
  }

  private fun dismissWaitDialog(activity: AddGeocacheToListActivity) {
    activity.hideDialog()
  }

  private fun dismissWaitDialogAfterBulk(activity: AddGeocacheToListActivity) {
    activity.hideDialog()
  }

  private fun newGeocacheRequest(geocacheRef: String) = ListGeocacheCreatable(geocacheRef)

  private fun bulkAddGeocaches2(activity: AddGeocacheToListActivity,
      listInfo: ListInfo, requests: List<ListGeocacheCreatable>): Observable<BulkResponse> {
    return activity.listService.bulkAddGeocaches(listInfo.referenceCode, requests)
  }

  /**
   * Runs after the partial-add database writes and reports both counts, e.g. "4 of 5", before
   * closing the screen.
   */
  private inner class PartialAddSubscriber(val activity: AddGeocacheToListActivity,
      val completed: Int,
      val geocacheRefs: List<String>,
      val listInfo: ListInfo,
      val saveOffline: Boolean) : SingleSubscriber<Unit>() {
    override fun onSuccess() {
      with(activity) {
        Toast.makeText(this, getString(R.string.added_d_of_d_geocaches_to_s, completed, geocacheRefs.size, listInfo.name),
            Toast.LENGTH_LONG).show()
        finish()
        if (saveOffline) {
          startDownload(listInfo)
        }
      }
    }
  }

  /**
   * Runs after the full-add database writes; the toast carries the completed count.
   */
  private inner class AllAddedSubscriber(val activity: AddGeocacheToListActivity,
      val completed: Int, val listInfo: ListInfo, val saveOffline: Boolean) : SingleSubscriber<Unit>() {
    override fun onSuccess() {
      Toast.makeText(activity, activity.getString(R.string.added_d_geocaches_to_s, completed, listInfo.name),
          Toast.LENGTH_LONG).show()
      activity.finish()
      // Starts the download after finishing; the call uses this activity as context even though it
      // is finishing.
      if (saveOffline) {
        startDownload(listInfo)
      }
    }
  }

  private fun startDownload(listInfo: ListInfo) {
    ListDownloadService.sendDownloadIntent(this, listInfo)
  }

  private inner class SingleAddSubscriber(val saveOffline: Boolean,
      val activity: AddGeocacheToListActivity,
      val listInfo: ListInfo) : SingleSubscriber<Unit>() {
    /**
     * Takes the geocache name from the launching intent; startFromStub always sets it, but it may
     * be null for other launches.
     */
    override fun onSuccess() {
      if (saveOffline) {
        startDownload(listInfo)
      }
      val listName = listInfo.name
      val geocacheName = activity.intent.getStringExtra("geocacheName")
      val toastMsg = activity.getString(R.string.geocache_s_added_to_list_s, geocacheName, listName)
      Toast.makeText(activity,
          toastMsg,
          Toast.LENGTH_LONG).show()
      activity.finish()
    }
  }


  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // Request code 521 is the one used to launch CreateListActivity from the menu and from the
      // empty-state button.
      521 -> {
        if (resultCode == RESULT_OK && data != null) {
          val listName = data.getStringExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.LIST_NAME")
          val listRefCode = data.getStringExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.LIST_CODE")
          // Builds the new list's ListInfo locally from the returned code and name, stamped with
          // the current time, without fetching it from the server.
          val listInfo = ListInfo(listRefCode, listName, null, 2, 0, Date(nowMillis()), 0L, false, 0)
          val saveOffline = data.getBooleanExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.SAVE_OFFLINE", false)
          showProgressDialog(R.string.wait)
          // The same intent extras decide between single and bulk add here and in onItemClick; an
          // intent carrying neither extra adds nothing.
          when {
            intent.hasExtra("geoRefCode") -> {
              addGeocacheToList(listInfo, saveOffline)
            }
            intent.hasExtra("geocacheRefList") -> {
              addGeocachesToList(listInfo, saveOffline)
            }
          }
        }
      }
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  private fun onRefresh() {
    // Offline refresh stops the spinner right away and keeps the current adapter; only an online
    // refresh reloads.
    if (Util.isNetworkConnected(this)) {
      refreshLists()
    } else {
      binding.swipeContainer.isRefreshing = false
      Toast.makeText(this, R.string.check_connection, Toast.LENGTH_LONG).show()
    }
  }

  private fun refreshLists() {
    // Empties the shared list before building new adapters, so the first page is not appended to
    // stale lists.
    listsSubject.onNext(emptyList())
    refreshAdapter()
  }

  private fun refreshAdapter() {
    adapter?.close()
    // Used as the empty-state view for non-premium users and when the loaded lists turn out empty;
    // its create button opens CreateListActivity.
    val view = LayoutInflater.from(this).inflate(R.layout.list_hub_empty, binding.recycler, false)
    view.findViewById<MaterialButton?>(R.id.button_create)?.let { button ->
      button.setOnClickListener {
        openCreateList(this, it)
      }
    }

    when {
      // Connectivity is checked before membership, so an offline non-premium user sees the offline
      // banner.
      Util.isNetworkConnected(this).not() -> adapter = getViewForOffline()
      user.isPremiumMember.not() -> adapter = PlaceholderAdapter(EmptyAdapter()).apply { showPlaceholder(view) }
      else -> {
        // Passes through at most the latest list value every 250 ms, so quick successive page
        // merges do not each redraw the list.
        val listSubscription = listsSubject.sample(250, TimeUnit.MILLISECONDS)
            .subscribeOn(DatabaseScheduler.get())
            .observeOn(AndroidSchedulers.mainThread())
        val listAdapter = ListInfoAdapter(listSubscription)
        val pagingListAdapter = UserListsPagingAdapter(listAdapter, view)
        val finalAdapter: RecyclerView.Adapter<*> = when {
          // A bulk add gets a header that counts the geocaches being added.
          intent.hasExtra("geocacheRefList") -> GeocacheCountHeaderAdapter(pagingListAdapter, this)
          else -> pagingListAdapter
        }
        adapter = PlaceholderAdapter(finalAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
      }
    }
    binding.recycler.adapter = adapter
  }

  private fun getViewForOffline(): PlaceholderAdapter {
    val placeholder = MessageBannerView(this, R.drawable.offline, R.string.generic_offline_title,
        R.string.list_hub_offline_body)
    return PlaceholderAdapter(EmptyAdapter()).apply {
      showPlaceholder(placeholder)
    }
  }

  private fun addGeocacheToListFromMenu() {
    val createListIntent = CreateListActivity.createIntent(this,
        "Add To List - Menu",
        true,
        intent.hasExtra("geoRefCode") || intent.hasExtra("geocacheRefList"))
    startActivityForResult(createListIntent, 521)
  }

  private fun openCreateList(activity: AddGeocacheToListActivity, v: View) {
    val intent = CreateListActivity.createIntent(activity,
        "Add to List",
        true,
        activity.intent.hasExtra("geoRefCode") || activity.intent.hasExtra("geocacheRefList"))
    activity.startActivityForResult(intent, 521)
  }

  private inner class ListInfoAdapter(listItems: Observable<List<ListInfo>>)
    : ObservableAdapter<ListInfo, ListInfoViewHolder>(listItems) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListInfoViewHolder {
      return ListInfoViewHolder(ListInfoItemView(this@AddGeocacheToListActivity, ListInfoItemView.Mode.NO_DOWNLOAD_INFO))
    }
  }

  private inner class ListInfoViewHolder(val view: ListInfoItemView) : BindingViewHolder<ListInfo>(view) {
    override fun bind(item: ListInfo) {
      view.bind(item)
      view.setOnClickListener { onItemClick(item, this@AddGeocacheToListActivity, it) }
    }

    private fun onItemClick(listInfo: ListInfo, activity: AddGeocacheToListActivity, v: View) {
      // Lists with more than 1000 items are rejected on the device without calling the server.
      if (listInfo.count > 1000) {
        activity.showMessageDialog(activity.getString(R.string.list_too_large), activity.getString(R.string.warning_list_text))
        return
      }

      if (Util.isNetworkConnected(activity)) {
        activity.showProgressDialog(R.string.wait)
        when {
          // Taps in the list always pass saveOffline as false; only lists created through
          // CreateListActivity can trigger a download.
          intent.hasExtra("geoRefCode") -> activity.addGeocacheToList(listInfo, false)
          intent.hasExtra("geocacheRefList") -> activity.addGeocachesToList(listInfo, false)
        }
      } else {
        activity.showMessageDialog(activity.getString(R.string.geocache_not_added),
            activity.getString(R.string.make_sure_not_offline))
      }
    }
  }

  private inner class UserListsPagingAdapter(private val listAdapter: ListInfoAdapter,
      private val headerView: View)
    : PageFetchingAdapter(listAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>) {
    /**
     * The offset is the number of lists already shown, and pages are requested 100 at a time,
     * sorted by last update and limited to bookmark lists.
     */
    override fun createLoadObservable() =
        listService.lists(listAdapter.itemCount, 100, ListService.ListSortType.SORT_UPDATED, ListService.ListType.BOOKMARK)
            .map(PagedResponse<ListInfo>::data)
            .doOnNext { mergeListsAndUpdate(this@AddGeocacheToListActivity, headerView, it) }
            .map {
              // True when the page is short, e.g. 37 lists, which means there are no further
              // pages; a full page of 100 gives false.
              it.size < 100
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate {
              // Stops the swipe spinner when loading ends, whether it succeeded or failed.
              binding.swipeContainer.isRefreshing = false
            }

    private fun mergeListsAndUpdate(activity: AddGeocacheToListActivity, listHeader: View, listsPage: ArrayList<ListInfo>) {
      // Appends the new page to the lists already loaded; when the combined list is empty, the
      // create-list view becomes the placeholder.
      val existingLists = activity.listsSubject.value
      val allLists = existingLists + listsPage
      activity.listsSubject.onNext(existingLists + listsPage)
      if (allLists.isEmpty()) {
        activity.adapter?.showPlaceholder(listHeader)
      }
    }
  }


  companion object {
    /**
     * Launches the screen for a single geocache; the "geoRefCode" and "geocacheName" extras it
     * sets select the single-add path and the toast text.
     */
    fun startFromStub(context: Context, geocacheStub: GeocacheStub, source: String) {
      val intent = Intent(context, AddGeocacheToListActivity::class.java).apply {
        putExtra("geoRefCode", geocacheStub.code)
        putExtra("geocacheName", geocacheStub.name)
        putExtra("screenSource", source)
      }
      context.startActivity(intent)
    }


    /**
     * Converts the legacy geocache to a stub so that both entry points set the same extras.
     */
    fun startFromLegacy(context: Context, geocache: LegacyGeocache, source: String) {
      val geocacheStub = GeocacheStub(geocache)
      startFromStub(context, geocacheStub, source)
    }

  }

  private inner class GeocacheCountHeaderAdapter(adapter: AddGeocacheToListActivity.UserListsPagingAdapter,
      private val activity: AddGeocacheToListActivity)
    : HeaderAdapter(adapter) {
    override fun createHeaderView(): View {
      @SuppressLint("InflateParams") val view = LayoutInflater.from(activity).inflate(R.layout.list_item_info, activity.binding.recycler, false)
      // Counts entries split on "," and uses that count to pick the plural form, e.g. 1 gives the
      // singular form.
      val geocacheRefList = intent.getStringExtraNonNull("geocacheRefList").split(",")
      val size = geocacheRefList.size
      (view as? TextView)?.text = resources.getQuantityString(R.plurals.d_geocaches_in_search, size, size)
      return view
    }
  }

}
