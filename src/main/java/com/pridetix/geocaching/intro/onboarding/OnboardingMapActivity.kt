/*
 * Runs the onboarding screen: a non-interactive Google map with geocache markers, a pager of
 * prompt pages that cannot be swiped, and a summary tray for one geocache. In onCreate the
 * activity injects itself, shows a loading dialog and asks the MapView for its map. When the map
 * arrives, onMapReady configures it, builds the ForYouMarkerLayer and passes the map to the
 * presenter. The presenter then calls back through the OnboardingMapView methods to draw caches,
 * move the camera, turn pages and show the tray. Page clicks and the two interceptor views report
 * back to the presenter through private companion helpers.
 */
package com.pridetix.geocaching.intro.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.PresenterActivity
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.showDialogFragment
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.views.NeoSummaryTray
import com.squareup.okhttp.OkHttpClient
import app.ui.binding.FtueDialogBinding
import app.ui.binding.OnboardingMapBinding
import app.state.ItemsStateHolder
import javax.inject.Inject
import app.loading2.LoadingDialog
import app.map.ForYouMarkerLayer
import onboardingmap.OnboardingMapView
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs

/**
 * Onboarding map that shows geocaches around the user, with a pager of
 * intro dialogs and a summary tray for the selected geocache.
 */
class OnboardingMapActivity : PresenterActivity<OnboardingMapView, OnboardingPresenter>(),
    OnboardingMapView {

    @Inject
    lateinit var remoteConfigSharedPrefs: RemoteConfigDebugPrefs

    @Inject
    lateinit var okHttpClient: OkHttpClient


    /**
     * Assigned only in onMapReady. Any view method that touches the map before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleMap: GoogleMap
    private var selectedCache: GeocacheStub? = null
    /**
     * Also created in onMapReady, so showCaches and focusCache depend on the map being ready.
     */
    private lateinit var annotator: ForYouMarkerLayer
    /**
     * Inflated in onCreate before any other method reads it.
     */
    private lateinit var binding: OnboardingMapBinding

    @Inject
    lateinit var userSharedPrefs: UserPrefs

    @Inject
    lateinit var userMapPrefs: UserMapPrefs

    /**
     * Shared by the marker layer and the summary tray. Its current items value is read as the list
     * of geocache codes that count as found.
     */
    @Inject
    lateinit var forYouPinsFlow: ItemsStateHolder


    /**
     * Serves five prompt pages. Each page is a freshly inflated FtueDialogBinding whose root view
     * doubles as the page key.
     */
    inner class DialogPagerAdapter(
        private val context: Context,
        private val showFirstPage: Boolean
    ) :
        PagerAdapter() {
        /**
         * Set from the selected geocache in updateSummaryTray, followed by notifyDataSetChanged.
         */
        var cacheSize: CacheSize = CacheSize.SMALL

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // The cast holds because instantiateItem always returns the root view.
            container.removeView(item as View)
        }

        /**
         * Fixed at five pages, matching positions 0 to 4 in instantiateItem.
         */
        override fun getCount(): Int  = 5

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The view is inflated with attachToRoot false and then added by hand, as PagerAdapter
            // requires the adapter to add the view to the container itself.
            val binding = FtueDialogBinding.inflate(LayoutInflater.from(context), container, false)
            container.addView(binding.root)
            when (position) {
                0 -> {
                    binding.bodyText.setText(R.string.ftue_dialog_text_1_v2)
                    binding.ctaButton.setText(R.string.ftue_dialog_cta_1)
                    // Page 0 is always hidden and has the same text as page 1.
                    binding.root.visibility = View.INVISIBLE

                }
                1 -> {
                    binding.bodyText.setText(R.string.ftue_dialog_text_1_v2)
                    binding.ctaButton.setText(R.string.ftue_dialog_cta_1)
                    // Page 1 is hidden unless the adapter was built with showFirstPage true.
                    if (!showFirstPage) {
                        binding.root.visibility = View.INVISIBLE
                    }
                }
                2 -> {
                    binding.ctaButton.setText(R.string.next)
                    binding.bodyText.setText(R.string.ftue_dialog_text_2_generic_v2)
                }
                3 -> {
                    binding.bodyText.setText(R.string.ftue_dialog_text_3)
                    binding.ctaButton.setText(R.string.ok)
                }
                4 -> {
                    binding.bodyText.setText(R.string.ftue_dialog_one_screen_text)
                    binding.ctaButton.setText(R.string.ftue_dialog_one_screen_cta)

                }
            }

            // The info box and the CTA button both forward this page's position to
            // presenter.onPageSelected.
            binding.infoBox.setOnClickListener {
                onPrimaryClick(position, this@OnboardingMapActivity, it);
            }

            binding.ctaButton.setOnClickListener{
                onSecondaryClick(position, this@OnboardingMapActivity, it)

            }
            return binding.root
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The key returned by instantiateItem is the view itself, so identity comparison is
            // enough.
            return view == obj
        }

    }

    // region MAP FUNCTIONS
    private fun setupMap(googleMap: GoogleMap) = with(googleMap) {
        // With every gesture and control turned off, the camera moves only through zoomToBounds
        // and focusCache.
        with(uiSettings) {
            isMyLocationButtonEnabled = false
            isZoomControlsEnabled = false
            setAllGesturesEnabled(false)
            isCompassEnabled = false
        }
        isBuildingsEnabled = true
        setIndoorEnabled(false)
        setOnMarkerClickListener { marker ->
            onMarkerClicked(marker)
        }
        try {
            // Throws SecurityException when location permission is missing. The exception is only
            // logged, and the map stays usable without the location dot.
            isMyLocationEnabled = true
        } catch (ex: SecurityException) {
            CrashLogger.debug(
                "OnboardingMapActivity",
                "Security exception when trying to set location enabled.\n${ex.stackTraceToString()}"
            )
        }

    }

    private fun applyMapType(googleMap: GoogleMap, mapType: MapType) = with(googleMap) {
        // Maps the app's MapType to the Google Maps constant it carries.
        this.mapType = mapType.googleType
    }


    /**
     * Zoom level that fits [bounds], minus one, kept between 9 and 16.
     */
    private fun centerZoomLevel(bounds: LatLngBounds): Float =
        Util.computeZoomLevel(
            this,
            bounds
        ).toFloat().minus(1)
            .coerceAtLeast(9f)
            .coerceAtMost(16f)

    /**
     * The camera centres on location rather than on the middle of the bounds. The second point
     * only affects the zoom.
     */
    override fun zoomToBounds(location: LatLng, furthest: LatLng) {
        val bounds = LatLngBounds.builder().include(location)
            .include(furthest).build()
        val cameraPosition = CameraPosition.Builder()
            .target(location)
            .zoom(centerZoomLevel(bounds))
            .build()
        // moveCamera jumps without animation.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    private fun onMapReady(googleMap: GoogleMap) {

        // Must be assigned before setupMap and the marker layer use it.
        this.googleMap = googleMap

        setupMap(this.googleMap)
        applyMapType(this.googleMap, userMapPrefs.mapType)

        annotator = ForYouMarkerLayer(this, this.googleMap, forYouPinsFlow)
        // Called last, so the presenter receives a fully configured map and an existing marker
        // layer.
        presenter.onMapReady(this.googleMap)
    }


    private fun onMarkerClicked(marker: Marker): Boolean {
        // Returning true consumes the click, so Google Maps skips its default behaviour of showing
        // an info window and centring on the marker.
        return true
    }

    private fun updateSummaryTray(summaryTray: NeoSummaryTray, geocache: GeocacheStub, activity: OnboardingMapActivity) =
    summaryTray.run {
        // Defaults to an empty list when the state holder has no value yet.
        var foundCodes = emptyList<String>()
        activity.forYouPinsFlow.items.value?.let {
            foundCodes = it
        }
        // The last argument is true only when the geocache code appears in the current items list.
        bind(
            geocache,
            activity.userSharedPrefs.unlockSettings,
            false,
            foundCodes.contains(geocache.code)
        )
        // The cast requires setupDialogs to have run first. A null adapter or one of another type
        // makes this line throw.
        with(activity.binding.dialogPager.adapter as DialogPagerAdapter) {
            cacheSize = geocache.size
            notifyDataSetChanged()
        }
    }

    //------- end MAP FUNCTIONS





    // region PRESENTEROVERRIDES
    @Inject
    override lateinit var presenter: OnboardingPresenter



    // region LIFECYCLE FUNCTIONS
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 7523 is handled here. The presenter resumes only for RESULT_OK with
        // non-null data, and every other request code goes to the superclass.
        if (requestCode == 7523) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    presenter.onResume()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection runs after setContentView and before the presenter or any @Inject field is
        // used.
        AppComponentHolder.component
            .plus(OnboardingComponent.PresenterFactory())
            .inject(this)

        //setup spinner
        var loadingDialog = supportFragmentManager.findFragmentByTag(SUGGESTED_CACHE_LOADING_TAG) as? LoadingDialog
        // After a configuration change the dialog is found again by its tag, so a second copy is
        // not shown.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
            loadingDialog.showDialogFragment(supportFragmentManager, SUGGESTED_CACHE_LOADING_TAG)
        }


        // The MapView must get onCreate before getMapAsync. Every lifecycle override below
        // forwards to it in the same way, as MapView requires.
        binding.map.onCreate(savedInstanceState)
        initMap()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.map.onDestroy()
        presenter.onStart()
    }

    fun initMap() = with(binding) {
        // The callback arrives later on the main thread, so the map-dependent fields stay unset
        // until then.
        map.getMapAsync { onMapReady(it) }
    }

    override fun onLocationChanged(location: Location?) {
        // The location is passed to the tray without a null check.
        binding.neoTray.updateUserLocation(location)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.map.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        binding.map.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.map.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        binding.map.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.map.onStop()
    }
    // end LIFECYCLE FUNCTIONS

    // region ONBOARDING MAP VIEW FUNCTIONS IMPLEMENTATION

    override fun setNavigationButtonsVisible(visible: Boolean) {
        // The two interceptor views are shown with click listeners or hidden with their listeners
        // removed. Hidden views can no longer forward clicks to the presenter.
        if (visible) {
            binding.touchInterceptor.visibility = View.VISIBLE
            binding.actionInterceptor.visibility = View.VISIBLE
            binding.touchInterceptor.setOnClickListener {
                onNotNowClicked(this, it)
            }
            binding.actionInterceptor.setOnClickListener {
                onContinueClicked(this, it)
            }
        } else {
            binding.touchInterceptor.visibility = View.GONE
            binding.actionInterceptor.visibility = View.GONE
            binding.touchInterceptor.setOnClickListener(null)
            binding.actionInterceptor.setOnClickListener(null)
        }
    }

    override fun showCaches(caches: List<LiteGeocacheData>, showTray: Boolean) {
        // Markers are drawn at once, but the first page is chosen only after the camera stops
        // moving.
        annotator.show(caches)

        googleMap.setOnCameraIdleListener {
            val firstStageOverride =
                intent.getIntExtra(FIRST_STAGE_OVERRIDE, -1)
            // If the extra is present the stage is 1, whatever its value; createIntentForCache
            // stores 2, which still gives 1. Without the extra, showTray true gives 0 and false
            // gives 1.
            val initialStage = if (firstStageOverride != -1) { 1 } else if (showTray) {  0 } else { 1 }

            presenter.onPageSelected(initialStage)
            // Removing the listener makes the stage selection happen only on the first camera
            // idle.
            googleMap.setOnCameraIdleListener(null)
        }

    }

    override fun showSummaryTray(cache: GeocacheStub) {
        binding.neoTray.let { summaryTray ->
            selectedCache = cache

            // post defers the binding until the tray's queued layout work has run.
            summaryTray.post {
                updateSummaryTray(summaryTray, cache, this)
            }
        }
    }

    override fun setupDialogs(showFirstPage: Boolean) = with(binding) {
        dialogPager.adapter = DialogPagerAdapter(this@OnboardingMapActivity, showFirstPage)
        // Swiping is turned off, so the pager changes page only through setCurrentItem in
        // advanceDialog.
        dialogPager.swipeEnabled = false

        val tt = dialogPager.adapter
    }

    override fun advanceDialog(nextPage: Int, showTray: Boolean) {
        val dialogPager = binding.dialogPager
        val adapter = dialogPager.adapter


        CrashLogger.debug(
            "OnboardingMapActivity",
            "advanceDialog(nextPage:$nextPage, showTray:$showTray)\ndialogPager.adapter is null?${adapter == null}\ndialogPager.adapter.getCount is: ${adapter?.count ?: 0}"
        )

        // Animated scrolling fires onPageScrollStateChanged, which the listener below waits for.
        dialogPager.setCurrentItem(nextPage, true)
        if (showTray) {

            dialogPager.run {
                // Added after setCurrentItem. It still catches that scroll because the animation's
                // state changes are reported later.
                addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageScrollStateChanged(state: Int) {
                        // The listener runs once: it is removed on its first call.
                        clearOnPageChangeListeners()

                        // Pads the map view tagged GoogleWatermark by the tray's height so the
                        // tray does not cover it.
                        binding.map.findViewWithTag<View>("GoogleWatermark")
                            .setPadding(20, 20, 20, binding.neoTray.height)

                        binding.neoTray.run {
                            startAnimation(
                                AnimationUtils.loadAnimation(
                                    this@OnboardingMapActivity,
                                    R.anim.slide_in_from_bottom_cache_tray
                                )
                            )
                            // The tray becomes visible at the same time its slide-in animation
                            // starts.
                            visibility = View.VISIBLE
                        }

                    }

                })
            }
        }
    }


    override fun dismissLoadingDialog() {
        var loadingDialog = supportFragmentManager.findFragmentByTag(SUGGESTED_CACHE_LOADING_TAG) as? LoadingDialog
        // Does nothing if no dialog with the tag exists. dismissAllowingStateLoss avoids an
        // exception if state was already saved.
        loadingDialog?.dismissAllowingStateLoss()

    }

    override fun focusCache(recommendedLiteCache: LiteGeocacheData, animate: Boolean) {
        // Zoom 16 matches the upper limit used by centerZoomLevel.
        val cameraPosition = CameraUpdateFactory.newLatLngZoom(
            recommendedLiteCache.liteGeocache.postedCoordinates.toLatLng(),
            16f,
         )

        val marker: Marker? =
            annotator.findMarkerForItem(recommendedLiteCache)
        // A cache without a marker still gets the camera move, just without a selected marker.
        marker?.let {
            annotator.onMarkerSelected(marker)
        }
        if (animate) {
            googleMap.animateCamera(cameraPosition)
        } else {
            googleMap.moveCamera(cameraPosition)
        }
    }

    override fun navigateToMain() {
        val i = Intent(this, MainActivity::class.java).apply {
            // The extra tells MainActivity not to run its own initial suggestion flow.
            putExtra("MainActivity.SKIP_INITIAL_SUGGESTION_FLOW", true)
        }
        startActivity(i)
    }

    override fun openMainAndFinish(cacheCode: String) {
        // finish removes this activity from the back stack.
        startActivity(MainActivity.createIntent(this))
        finish()
    }

    // end ONBOARDING MAP VIEW FUNCTIONS IMPLEMENTATION

    companion object {
        /**
         * Tag used both to find and to dismiss the loading dialog, so it is shared across
         * recreation.
         */
        private const val SUGGESTED_CACHE_LOADING_TAG = "SuggestedCacheLoadingDialog"

        fun createIntent(context: Context): Intent =
            Intent(context, OnboardingMapActivity::class.java)

        /**
         * Only its presence is checked in showCaches; a missing extra reads as -1.
         */
        private const val FIRST_STAGE_OVERRIDE =
            "OnboardingMapActivity.FIRST_STAGE_OVERRIDE"

        private const val SUGGESTION_CACHE_CODE = "OnboardingMapActivity.CACHECODE"

        private const val FURTHEST_CACHE_ID =
            "OnboardingMapActivity.FURTHEST_CACHE"


        /**
         * Builds an intent carrying the cache code and the furthest point. The stage override
         * extra is added only when forceInitialStage is true.
         */
        fun createIntentForCache(
            context: Context,
            cacheCode: String,
            furthest: LatLng,
            forceInitialStage: Boolean = false
        ): Intent = Intent(context, OnboardingMapActivity::class.java).apply {
            putExtra(
                SUGGESTION_CACHE_CODE,
                cacheCode
            )
            if (forceInitialStage) {
                putExtra(FIRST_STAGE_OVERRIDE, 2)
            }
            putExtra(
                FURTHEST_CACHE_ID,
                furthest
            )
        }

        private fun onNotNowClicked(
            activity: OnboardingMapActivity,
            view: View
        ) {
            // The "not now" interceptor forwards to presenter.onStop.
            activity.presenter.onStop()
        }

        private fun onContinueClicked(
            activity: OnboardingMapActivity,
            view: View
        ) {
            // The "continue" interceptor asks the presenter to move to the next step.
            activity.presenter.onNext()
        }

        private fun onPrimaryClick(
            position: Int,
            activity: OnboardingMapActivity,
            view: View?
        ) {
            // The view argument is not used; only the position reaches the presenter.
            activity.presenter.onPageSelected(position)
        }

        private fun onSecondaryClick(
            position: Int,
            activity: OnboardingMapActivity,
            view: View?
        ) {
            activity.presenter.onPageSelected(position)
        }
    }

}
