/*
 * Shows a map on which the user picks a geocache for a trackable log, then opens the log screen
 * for that cache. Each resume restores the saved camera, asks the view model to refresh caches,
 * and starts a child coroutine scope whose collectors turn cache lists into pins, drive the map
 * banner from the download state and record the latest location. Pausing cancels that scope.
 * Selecting a matching pin enables the log button, clearing pins disables it and nulls the
 * downloader's destination, and the button only launches when a destination is set.
 */
package com.pridetix.geocaching.intro.trackables.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.base.BaseMapFragInjected
import com.pridetix.geocaching.intro.location.LocationViewModel.LocationState
import com.pridetix.geocaching.intro.location.LocationViewModel.LocationState.Location as LocationUpdate
import com.pridetix.geocaching.intro.search.LocationSearchActivity
import com.pridetix.geocaching.intro.trackables.logs.CreateTrackableLogActivity
import com.pridetix.geocaching.intro.types.TrackableLogType
import com.pridetix.geocaching.intro.util.TouchInterceptLayout
import com.pridetix.geocaching.intro.util.attachOverlay
import com.pridetix.geocaching.intro.util.collectNotEmpty
import com.pridetix.geocaching.intro.util.createChildScope
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.util.wrap
import com.pridetix.geocaching.intro.views.MapBanner.MapBannerError
import com.pridetix.geocaching.intro.views.MapBanner.MapBannerLoadingContent
import com.pridetix.geocaching.intro.views.SummaryCard
import app.ui.binding.BrateLinBinding
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.zalririx.findMatchingPin
import app.map.pins.MapPin
import app.map.pins.PinManager
import app.map.pins.PinRenderer
import app.map.pins.Pinnable
import app.map.pins.toListItem
import app.map.pins.toPins
import app.prefs.UserPrefs
import app.prefs.isNearOrigin
import app.remoteconfig.RemoteConfigDebugPrefs
import app.state.CacheDownloader
import app.state.CacheDownloader.CacheDownloadState
import app.state.ItemsStateHolder

class BrateLinFragment : BaseMapFragInjected<BrateLinVM>(BrateLinVM::class),
  TouchInterceptLayout.TouchableWrapperInteractor,
  SummaryCard.SummaryCardInteractor {

  @Inject
  lateinit var userSharedPrefs: UserPrefs

  @Inject
  lateinit var forYouPinsFlow: ItemsStateHolder

  @Inject
  lateinit var analytics: RemoteConfigDebugPrefs

  /**
   * Falls back to -1 when the extra is absent. requireActivity throws if the fragment is detached,
   * so the first read has to happen while attached, as it does in bindLayout during onCreateView.
   */
  private val logTypeId by lazy(LazyThreadSafetyMode.NONE) {
    requireActivity().intent.getIntExtra("BrateLin.LOG_TYPE_ID", -1)
  }

  private val trackableName by lazy(LazyThreadSafetyMode.NONE) {
    requireActivity().intent.getStringExtra("BrateLin.TRACKABLE_NAME")
  }

  private val trackableRefCode by lazy(LazyThreadSafetyMode.NONE) {
    requireActivity().intent.getStringExtra("BrateLin.TRACKABLE_REF_CODE")
  }

  private val trackableSecret by lazy(LazyThreadSafetyMode.NONE) {
    requireActivity().intent.getStringExtra("BrateLin.TRACKABLE_SECRET")
  }

  /**
   * Holds a new child scope for each resume, and onPause cancels it, so collectors never outlive
   * the resumed state.
   */
  private var jobScope: CoroutineScope? = null

  private lateinit var binding: BrateLinBinding

  override fun onPinnableClicked(pin: Pinnable) {

  }

  /**
   * Builds pin drawing from the inherited map prefs, the given pin manager and the injected items
   * state holder.
   */
  override fun createPinOverlay(mapPinManager: PinManager) = PinRenderer.create(mapPinManager, userMapPrefs, forYouPinsFlow)

  /**
   * On each camera move the banner is updated, and the view model decides whether the new position
   * calls for a cache refetch.
   */
  override fun onCameraMove(cameraPosition: CameraPosition) {
    binding.mapBanner.onCameraChanged(cameraPosition)
    viewModel.refreshCachesIfRequired(cameraPosition, userSharedPrefs.lastSearchedLocation)
  }

  override fun onPinSelected(pin: MapPin) {
    // When no cache matches the pin, nothing changes and the log button keeps its previous enabled
    // state.
    viewModel.caches.findMatchingPin(pin)?.let { cache ->
      CacheDownloader.setSelectedItem(cache.toListItem())
      binding.summaryCard.bind(viewModel.user, cache, userSharedPrefs.unlockSettings, false)
      binding.trackableInfoCard.tbDipDrop.isEnabled = true
    }
  }

  /**
   * Nulling the destination makes openCreateLog do nothing until a pin is selected again.
   */
  override fun onPinsCleared() {
    binding.summaryCard.dismissTrays()
    binding.trackableInfoCard.tbDipDrop.isEnabled = false
    CacheDownloader.destination = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection and view model creation both run before super.onCreate, so viewModel is already
    // assigned while the base class runs its own onCreate.
    AppComponentHolder.getComponent().inject(this)
    val factory = viewModelFactory.get()
    viewModel = ViewModelProvider(this, factory).get(BrateLinVM::class.java)
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The base view is wrapped and then moved by bindLayout into an overlay inside the binding's
    // layout, so the binding root is what gets returned.
    val rootView = super.onCreateView(inflater, container, savedInstanceState)
      .wrap()
    val binding = BrateLinBinding.inflate(inflater, container, false)
    this.binding = binding.bindLayout(rootView)
    return this.binding.root
  }

  @Deprecated("Deprecated in Java")
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_trackable_map, menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onPause() {
    super.onPause()
    // Cancelling stops all three collectors started in startCollectors.
    jobScope?.cancel("Pausing BrateLinFrag; cancelling jobs.")
  }

  override fun onResume() {
    super.onResume()
    // Marks when resume began. The map-loaded callback logs the elapsed time, e.g. resume at 1000
    // ms and load at 1450 ms logs 450, then removes itself so it logs once per resume.
    val t = System.currentTimeMillis()
    // Read once, so the camera move and the forced refresh below use the same position.
    val initialPosition = userMapPrefs.cameraPosition
    getMapAsync {
      it.moveCamera(CameraUpdateFactory.newCameraPosition(initialPosition))
    }
    getMapAsync {
      it.setOnMapLoadedCallback {
        viewModel.logScreenView(System.currentTimeMillis() - t)
        it.setOnMapLoadedCallback(null)
      }
    }

    val activity = requireActivity()
    activity.invalidateOptionsMenu()
    activity.setUpActionBar {
      configureActionBar(activity, this)
    }

    // Unlike the call in onCameraMove, this one passes true as its third argument.
    viewModel.refreshCachesIfRequired(initialPosition, userSharedPrefs.lastSearchedLocation, true)

    // Collectors are launched inside the new child scope, so they can be cancelled as a group.
    jobScope = coroutineScope.createChildScope {
      startCollectors()
    }

  }

  @Deprecated("Deprecated in Java")
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.action_search) {
      startActivity(LocationSearchActivity.createIntent(requireContext(), true))
    }

    return super.onOptionsItemSelected(item)
  }

  private fun CoroutineScope.startCollectors() {
    launch(Dispatchers.Main) {
      // every list update, update pins
      viewModel.caches.collectNotEmpty {
        it.size
        it.toPins(viewModel.user).submitPins()
      }
    }
    launch(Dispatchers.Main) {
      CacheDownloader.downloadState.collect {
        updateBanner(it)
      }
    }
    launch(Dispatchers.Main) {
      viewModel.state.collect {
        it.handleLocation()
      }
    }
  }

  /**
   * Only Location states update the downloader's selected coordinates; any other state is ignored.
   */
  private fun LocationState.handleLocation() {
    if (this is LocationUpdate) {
      CacheDownloader.selectedLatLng = location.toLatLng()
    }
  }

  private fun configureActionBar(activity: FragmentActivity, it: ActionBar) {
    it.setDisplayHomeAsUpEnabled(false)
    it.setTitle(activity.getString(R.string.select_a_cache))
  }

  /**
   * InProgress shows the loading banner. Idle hides the banner unless the camera is near the
   * origin. Interrupted leaves everything as it is. Each error state shows its matching banner
   * error.
   */
  private fun updateBanner(it: CacheDownloadState) {
    val banner = binding.mapBanner
    when (it) {
      is CacheDownloadState.InProgress -> {
        // setProgressVisible toggles the tbDipdropInfo hint text, not a progress indicator, so
        // loading and error states hide the hint.
        setProgressVisible(false)
        banner.setLoading(MapBannerLoadingContent.LOADING_GEOCACHES)
      }
      is CacheDownloadState.Idle -> {
        // Idle shows the hint only when caches are already loaded.
        if (viewModel.caches.value.isNotEmpty()) {
          setProgressVisible(true)
        }
        getMapAsync { map ->
          val camPos = map.cameraPosition
          if (!camPos.isNearOrigin())
            banner.hide()
        }
      }
      is CacheDownloadState.Interrupted -> {
      }
      is CacheDownloadState.Error.Offline -> {
        setProgressVisible(false)
        banner.setError(MapBannerError.OFFLINE)
      }
      is CacheDownloadState.Error.General -> {
        setProgressVisible(false)
        banner.setError(MapBannerError.GENERAL)
      }
      is CacheDownloadState.Error.NoCachesFound -> {
        setProgressVisible(false)
        banner.setError(MapBannerError.NO_GEOCACHES_IN_AREA)
      }
    }
  }

  /**
   * After the pins are replaced, the downloader's destination pin is reselected if the manager
   * finds one, so the summary card and the enabled button survive each pin refresh.
   */
  private fun List<MapPin>.submitPins() {
    size
    pinManager.setItems(this)
    pinManager.selectPin(CacheDownloader.destination?.refCode)?.let { summaryPin ->
      showSummaryCard(summaryPin)
    }
  }

  private fun BrateLinBinding.bindLayout(child: View): BrateLinBinding {
    // Generated ids give the moved map view and the overlay ids that are unique in the hierarchy.
    child.id = View.generateViewId()
    val grandparent = this@bindLayout.layout
    grandparent.attachOverlay(MapOverlayView().also {
      it.id = View.generateViewId()
      it.addView(child)
    })

    summaryCard.summaryCardInteractor = this@BrateLinFragment
    // The visit id selects the visit text, and any other id, including the -1 fallback, selects
    // the drop text.
    tbDipdropInfo.setText(if (logTypeId == TrackableLogType.VISIT.id) R.string.select_geocache_for_trackable_visit else R.string.select_geocache_for_trackable_drop)

    with(trackableInfoCard) {
      tbDipDrop.setText(TrackableLogType.fromId(logTypeId).logResId)
      tbDipDrop.setOnClickListener {
        openCreateLog(it)
      }
      tbCancel.setOnClickListener {
        navigateBack(it)
      }
      // The name view is left as it is when the intent had no trackable name.
      trackableName?.let {
        name.text = it
      }
    }

    return this
  }

  private fun openCreateLog(@Suppress("UNUSED_PARAMETER") view: View) {
    // Does nothing without a destination. The cache's ref code goes to the log screen as gcCode,
    // next to the log type and trackable codes.
    CacheDownloader.destination?.let {
      // The cast throws if the fragment is hosted by any other activity type.
      val activity = requireActivity() as BrateLinActivity
      activity.resultLauncher.launch(CreateTrackableLogActivity.createIntent(requireContext(), logTypeId, trackableRefCode, trackableSecret, gcCode = it.refCode))
    }
  }


  private fun navigateBack(@Suppress("UNUSED_PARAMETER") view: View) {
    activity?.onBackPressedDispatcher?.onBackPressed()
  }

  private fun setProgressVisible(visible: Boolean) {
    binding.tbDipdropInfo.visibility = if (visible) View.VISIBLE else View.GONE
  }


  /**
   * The card is rebound only when no tray is visible, so an open tray is not replaced. The log
   * button is enabled whenever a cache matches.
   */
  private fun showSummaryCard(summaryPin: MapPin) {
    viewModel.caches.findMatchingPin(summaryPin)?.let { cache ->
      with(binding.summaryCard) {
        if (!hasVisibleTray()) {
          bind(viewModel.user, cache, userSharedPrefs.unlockSettings, false)
        }
      }
      binding.trackableInfoCard.tbDipDrop.isEnabled = true
    }
  }

  /**
   * requireContext runs when the overlay is constructed, so it can only be created while attached,
   * as it is in bindLayout.
   */
  private inner class MapOverlayView : TouchInterceptLayout(requireContext(), this@BrateLinFragment)

  companion object

}
