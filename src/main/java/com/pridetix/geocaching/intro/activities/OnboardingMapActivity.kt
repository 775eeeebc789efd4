/*
 * Runs the onboarding map tutorial: it reads the cache code, furthest point and stage from the
 * launching intent, injects a presenter built from them, and loads the map asynchronously. Once
 * the map is ready and the annotator exists, the presenter drives the screen through the
 * OnboardingView callbacks. Those callbacks place markers, move the camera, step a non-swipeable
 * dialog pager and slide in the cache tray. Clicks on dialog pages and on the interceptor overlays
 * go back to the presenter. The flow ends by replacing the task with the main map and the chosen
 * cache's details.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.managers.DebugConfig
import com.pridetix.geocaching.intro.managers.TileManager
import com.pridetix.geocaching.intro.injection.AppComponent
import com.pridetix.geocaching.intro.injection.modules.onboarding.OnboardingMapArgs
import com.pridetix.geocaching.intro.map.MapType
import com.pridetix.geocaching.intro.map.annotation.MapAnnotator
import com.pridetix.geocaching.intro.map.tiles.OverlayTileProvider
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.presenters.onboarding.OnboardingPages
import com.pridetix.geocaching.intro.presenters.onboarding.OnboardingPresenter
import com.pridetix.geocaching.intro.presenters.onboarding.OnboardingView
import com.pridetix.geocaching.intro.mvp.BasePresenter
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.souvenirs.SouvenirType
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.squareup.okhttp.OkHttpClient
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_onboarding_map.*

class OnboardingMapActivity : PresenterActivity(), OnboardingView {

    companion object {
        @JvmField
        var CACHE_CODE_EXTRA = "OnboardingMapActivity.CACHECODE"
        @JvmField
        var FIRST_STAGE_OVERRIDE_EXTRA = "OnboardingMapActivity.FIRST_STAGE_OVERRIDE"
        @JvmField
        var FURTHEST_CACHE_EXTRA = "OnboardingMapActivity.FURTHEST_CACHE"

        /**
         * Builds the launch intent. The stage extra is only written when skipFirstStage is true,
         * so an intent built with false falls back to the default that onCreate reads.
         */
        fun createIntent(context: Context, cacheCode: String, furthest: LatLng, skipFirstStage: Boolean): Intent =
                Intent(context, OnboardingMapActivity::class.java).apply {
                    putExtra(CACHE_CODE_EXTRA, cacheCode)
                    if (skipFirstStage) {
                        // Value 2 overrides the default stage of 1 that onCreate uses when this
                        // extra is absent.
                        putExtra(FIRST_STAGE_OVERRIDE_EXTRA, 2)
                    }
                    putExtra(FURTHEST_CACHE_EXTRA, furthest)
                }
    }

    @Inject
    lateinit var userPreferences: DebugConfig
    @Inject
    lateinit var tileManager: TileManager
    @Inject
    lateinit var client: OkHttpClient
    @Inject
    protected lateinit var presenter: OnboardingPresenter

    private lateinit var adapter: DialogPagerAdapter
    private lateinit var map: GoogleMap
    private lateinit var annotator: MapAnnotator
    private var tileOverlay: TileOverlay? = null

    private var selectedCache: GeocacheStub? = null

    // The two zoom limits have different types, so moveCameraToBounds converts both to Double
    // before clamping.
    private val minZoom = 9.0
    private val maxZoom = 16f

    override fun getPresenter(): BasePresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showSouvenir(false, SouvenirType.WELCOME_123)

        val cacheCode = intent.getStringExtra(CACHE_CODE_EXTRA)
        val furthestCache = intent.getParcelableExtra<LatLng>(FURTHEST_CACHE_EXTRA)
        // Defaults to 1 when the extra was never put, as createIntent does for skipFirstStage =
        // false.
        val firstStageOverride = intent.getIntExtra(FIRST_STAGE_OVERRIDE_EXTRA, 1)

        // Injection must come first, because the presenter, preferences, tile manager and HTTP
        // client used below are all lateinit and come from this graph.
        AppComponent.get().plus(OnboardingMapArgs(cacheCode, furthestCache, firstStageOverride)).inject(this)

        setContentView(R.layout.activity_onboarding_map)

        (fragmentManager.findFragmentById(R.id.map) as MapFragment).getMapAsync { googleMap ->
            map = googleMap
            // map is assigned before configuration, and annotator before presenter.onMapReady.
            // Presenter callbacks such as showCaches touch both lateinit fields and would throw if
            // either were still unset.
            configureMap(googleMap)
            applyMapType(map, userPreferences.mapType)
            annotator = MapAnnotator(this@OnboardingMapActivity, map)
            presenter.onMapReady()
        }
    }

    // Must run before showCacheSummary, which reads the lateinit adapter.
    override fun setupDialogPager(isFirstStage: Boolean) {
        adapter = DialogPagerAdapter(this, isFirstStage)
        dialog_pager.adapter = adapter
        // With swiping off, pages change only through setCurrentItem in advanceDialog, so the
        // presenter controls the order of the pages.
        dialog_pager.setSwipeEnabled(false)
    }

    private fun configureMap(map: GoogleMap) {
        map.uiSettings.apply {
            isMyLocationButtonEnabled = false
            isZoomControlsEnabled = false
            // Disabling all gestures stops the user from panning or zooming, so the camera only
            // moves through the presenter-driven methods below.
            isAllGesturesEnabled = false
            isCompassEnabled = false
        }
        map.isBuildingsEnabled = true
        map.isIndoorEnabled = false
        map.setOnMarkerClickListener(NoOpMarkerClickListener)
        // Turning on the location layer throws SecurityException when location permission is
        // missing; it is swallowed so the map still works without the location dot.
        try {
            map.isMyLocationEnabled = true
        } catch (ignored: SecurityException) {
        }
    }

    // Consumes marker clicks so the map does nothing on them
    private object NoOpMarkerClickListener : GoogleMap.OnMarkerClickListener {
        override fun onMarkerClick(marker: Marker?): Boolean = true
    }

    private fun applyMapType(map: GoogleMap, mapType: MapType) {
        map.mapType = mapType.googleType
        // The field is copied to a local so the null check smart-casts; the var field itself
        // cannot be smart-cast.
        val overlay = tileOverlay
        if (overlay != null) {
            overlay.remove()
        }
        // Only map types with a tile URL get a custom overlay, and that overlay loads its tiles
        // through the injected client and tile manager.
        mapType.tileUrl?.let {
            tileOverlay = map.addTileOverlay(TileOverlayOptions().tileProvider(OverlayTileProvider(it, this, client, tileManager)))
        }
        updateAttribution(mapType)
    }

    private fun updateAttribution(mapType: MapType) {
        // The attribution view opens the configured attribution URL in a browser when tapped; for
        // map types without attribution it is hidden with GONE, so it takes no layout space.
        if (mapType.showAttribution) {
            osm_attribution.visibility = View.VISIBLE
            osm_attribution.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_osm_attribution))))
            }
        } else {
            osm_attribution.visibility = View.GONE
        }
    }

    override fun showCaches(caches: List<GeocacheStub>) {
        annotator.annotate(caches)
        map.setOnCameraIdleListener {
            // waiting for the cameraIdle callback is an easy way
            // to ensure the camera has moved to reveal the caches before starting the FTUE progression
            presenter.onDialogPageChanged(0)

            // ensure our animation only occurs once, to avoid repeated firings of the camera idle event
            map.setOnCameraIdleListener(null)
        }
    }

    override fun showCacheSummary(cache: GeocacheStub) {
        selectedCache = cache
        // The tray update is posted so it runs on the view's message queue after pending layout
        // work, rather than inside the presenter's call.
        neo_tray.post {
            neo_tray.setCache(cache, userPreferences.unlockedSettings, false)
            adapter.containerSize = cache.size
            adapter.notifyDataSetChanged() // must tell the pager to refresh or the adapter itself won't be re-queried for content
        }
    }

    override fun advanceDialog(nextPage: Int, showTray: Boolean) {
        Logger.debug("OnboardingMapActivity.advanceDialog(nextPage:$nextPage, showTray:$showTray)\n" +
                "dialog_pager.adapter is null ${dialog_pager.adapter == null}\n" +
                "dialog_pager.adapter.getCount is ${dialog_pager?.adapter?.count ?: 0}")

        // The page changes with a smooth scroll; the optional tray reveal below is tied to page
        // selection rather than done right away.
        dialog_pager.setCurrentItem(nextPage, true)

        if (showTray) {
            // The listener removes itself on its first onPageSelected, so the tray animation and
            // map padding run only once for each advanceDialog call with showTray set.
            dialog_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    val listener = this
                    // Removal is posted so the pager's listener list is not changed while it is
                    // still dispatching this callback.
                    dialog_pager.post { dialog_pager.removeOnPageChangeListener(listener) }
                    dialog_pager.disableSwipe()
                    // The map is padded by the dialog's height on top and the tray's height at the
                    // bottom, plus 20 px on each side, so camera targets centre in the strip still
                    // visible between them.
                    val topPadding = dialog_pager.height
                    val bottomPadding = neo_tray.height
                    map.setPadding(20, topPadding, 20, bottomPadding)

                    val summaryTrayAnimation: Animation = AnimationUtils.loadAnimation(this@OnboardingMapActivity, R.anim.slide_in_from_bottom_cache_tray)
                    neo_tray.startAnimation(summaryTrayAnimation)
                    neo_tray.visibility = View.VISIBLE
                }
            })
        }
    }

    // When enabled, the overlays are shown and every tap on them is sent to the presenter. When
    // disabled, they are removed from layout and their listeners are cleared.
    override fun setInterceptorsEnabled(enabled: Boolean) {
        if (enabled) {
            touch_interceptor.visibility = View.VISIBLE
            action_interceptor.visibility = View.VISIBLE
            touch_interceptor.setOnClickListener { presenter.onTouchInterceptorClicked() }
            action_interceptor.setOnClickListener { presenter.onActionInterceptorClicked() }
        } else {
            touch_interceptor.visibility = View.GONE
            action_interceptor.visibility = View.GONE
            touch_interceptor.setOnClickListener(null)
            action_interceptor.setOnClickListener(null)
        }
    }

    override fun showLocation(location: Location) {
        neo_tray.updateLocation(location)
    }

    override fun moveCameraToBounds(location: LatLng, furthest: LatLng) {
        val bounds = LatLngBounds.builder().include(location).include(furthest).build()
        // One level is taken off the fitted zoom to zoom out a step. Example: a fitted 14.0
        // becomes 13.0 and is kept; 7.5 becomes 6.5 and is raised to 9; 18 becomes 17 and is
        // lowered to 16. The camera is centred on location, not on the centre of the bounds.
        val newZoom = ImageUtils.calculateZoom(this, bounds) - 1
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition
                .Builder()
                .target(location)
                .zoom(Math.min(Math.max(newZoom, minZoom), maxZoom.toDouble()).toFloat())
                .build()))
    }

    // The marker is added and selected before the camera moves to the fixed zoom of 16, either
    // animated or as a jump.
    override fun showRecommendedCache(recommendedStub: GeocacheStub, shouldAnimate: Boolean) {
        val cacheLatLng = recommendedStub.latLng
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(cacheLatLng, maxZoom)
        val marker = annotator.addMarker(recommendedStub)
        annotator.selectMarker(marker)
        if (shouldAnimate) {
            map.animateCamera(cameraUpdate)
        } else {
            map.moveCamera(cameraUpdate)
        }
    }

    override fun openCacheDetails(cacheCode: String) {
        Logger.debug("OnboardingMapActivity.openCacheDetails($cacheCode)")

        // Two intents start together. The main map opens at this map's current camera with flags
        // that clear the existing task, and the cache details open on top of it, so going back
        // from details lands on the main map.
        val intents = arrayOf(MainActivity.createMapIntent(this, map.cameraPosition).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }, GeocacheDetailsActivity.createIntent(this, cacheCode, "FTUE Map"))
        startActivities(intents)
    }

    // An inner class, so its click handlers can reach the activity's presenter.
    inner class DialogPagerAdapter(private val context: Context, private val isFirstStage: Boolean) : PagerAdapter() {
        var containerSize = LegacyGeocache.ContainerSize.SMALL

        /**
         * Each page object is the inflated view itself, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any) = view == obj

        /**
         * The count comes from OnboardingPages, while the when below sets text only for positions
         * 0 to 3. Any other position keeps the layout's default text.
         */
        override fun getCount() = OnboardingPages.pageCount

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(context).inflate(R.layout.view_ftue_dialog, container, false)
            container.addView(view)

            val ctaButton = view.findViewById(R.id.cta_text) as Button
            val bodyText = view.findViewById(R.id.body_text) as TextView
            val infoBox = view.findViewById(R.id.linear_layout_ftue_info_box) as LinearLayout

            // Page 0 is always invisible, so the pager starts with no dialog showing. Page 1 shows
            // the same text, but is visible only in the first stage.
            when (position) {
                0 -> {
                    bodyText.setText(R.string.ftue_dialog_text_1_v2)
                    ctaButton.setText(R.string.ftue_dialog_cta_1)
                    view.visibility = View.INVISIBLE
                }

                1 -> {
                    bodyText.setText(R.string.ftue_dialog_text_1_v2)
                    ctaButton.setText(R.string.ftue_dialog_cta_1)
                    if (!isFirstStage) {
                        view.visibility = View.INVISIBLE
                    }
                }
                2 -> {
                    ctaButton.setText(R.string.ftue_dialog_cta_2)
                    bodyText.setText(R.string.ftue_dialog_text_2_generic_v2)
                }
                3 -> {
                    bodyText.setText(R.string.ftue_dialog_text_3)
                    ctaButton.setText(R.string.ftue_dialog_cta_3)
                }
            }

            // Both the info box and the button report the page's own position; the presenter
            // decides what comes next.
            infoBox.setOnClickListener { presenter.onDialogPageChanged(position) }
            ctaButton.setOnClickListener { presenter.onDialogPageChanged(position) }

            return view
        }
    }
}
