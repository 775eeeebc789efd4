/*
 * Shows one geotour's details as a tabbed screen with a header, driven by an injected
 * GeotourInfoPresenter through the GeotourInfoView callbacks. onCreate builds a component from the
 * intent extras and injects the presenter. The presenter is then attached in onPostCreate, started
 * in onStart, stopped in onStop and detached in onDestroy. Once the presenter calls showGeotour,
 * the activity stores the tour, adds the geocaches and about tabs, fills the header and reveals
 * the map menu item. The map action is handed back to the presenter, whose openMainMap sets a
 * geotour map mode, opens MainActivity and closes this screen.
 */
package com.pridetix.geocaching.intro.geotours

import app.analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import coil.load
import com.welviro.api.geotours.type.Geotour
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.FragmentPagerActivity
import com.pridetix.geocaching.intro.activities.PagingEducationActivity
import com.pridetix.geocaching.intro.fragments.GeotourGeocachesFragment
import com.pridetix.geocaching.intro.fragments.GeotourInfoFragment
import com.pridetix.geocaching.intro.injection.subcomponents.GeotourInfoComponent
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.setMapMode
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import app.ui.binding.TabPagerHeaderBinding
import education.DismissAction
import geotourinfo.GeotourInfoPresenter
import geotourinfo.GeotourInfoView
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import app.tabs.FragmentTabsAdapter
import app.transform.RoundedCornersTransformation

class GeotourInfoActivity : FragmentPagerActivity(), GeotourInfoView {
    /**
     * Set by injectGeotourInfoActivity in onCreate; every lifecycle callback after that uses it,
     * so it must not be read before that call.
     */
    lateinit var presenter: GeotourInfoPresenter

    private lateinit var binding: TabPagerHeaderBinding

    /**
     * Assigned only in showGeotour; onPrepareOptionsMenu tests isInitialized so nothing reads it
     * before the presenter delivers a tour.
     */
    private lateinit var geotour: Geotour

    /**
     * Read first inside onCreate when the injection module is built, and again in onResume for
     * analytics; the lazy delegate reads the extra once and reuses it.
     */
    private val geotourCode: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtraNonNull(GT_CODE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // TITLE and SOURCE use the non-null helper, while SUB_SOURCE is read plainly and may be
        // null.
        val title = intent.getStringExtraNonNull(TITLE)
        val source = intent.getStringExtraNonNull(SOURCE)
        val subSource = intent.getStringExtra(SUB_SOURCE)
        // The module receives the code, title and both sources, so the presenter is scoped to this
        // one tour.
        AppComponentHolder
            .getComponent()
            .plus(
                GeotourInfoComponent.GeotourInfoModule(
                    geotourCode,
                    title,
                    source,
                    subSource
                )
            ).injectGeotourInfoActivity(this)
        // Adjusts the shared header layout for a geotour: the toolbar icon keeps its space but is
        // hidden, the second row is removed and the logo view is shown.
        binding.tbIcon.isInvisible = true
        binding.rowTwo.isGone = true
        binding.icon.isVisible = true
        supportActionBar?.run { setDisplayHomeAsUpEnabled(true) }
        setupPager(binding.viewpager, binding.tabs)
    }

    override fun onStart() {
        super.onStart()
        presenter.start(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logViewGeotour(this, geotourCode)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The map item stays hidden until a tour is loaded; invalidateOptionsMenu in showGeotour
        // triggers this check again.
        menu.findItem(R.id.menu_item_map).isVisible = this::geotour.isInitialized
        return super.onPrepareOptionsMenu(menu)
    }

    override fun showGeotour(geotour: Geotour) {
        this.geotour = geotour
        binding.viewpager.visibility = View.VISIBLE
        binding.tabs.visibility = View.VISIBLE
        invalidateOptionsMenu()
        // Each tab uses a getter, so every read of fragment builds a new instance from the stored
        // tour.
        addPage(object : FragmentTabsAdapter.Tab<GeotourGeocachesFragment>(getString(R.string.geocaches_pl)) {
            override val fragment get() = GeotourGeocachesFragment.newInstance(geotour.referenceCode)
        })
        addPage(object : FragmentTabsAdapter.Tab<GeotourInfoFragment>(getString(R.string.about)) {
            override val fragment get() = GeotourInfoFragment.newInstance(geotour)
        })
        // Favorite points are formatted with the default locale, so 1234 appears as "1234" with
        // that locale's digits.
        binding.cacheId.text = String.format(Locale.getDefault(), "%d", geotour.favoritePoints)
        binding.cacheId.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorites, 0, 0, 0)
        // The logo is drawn with a radius of 10 on all four corners; the cover image loads without
        // any transformation.
        binding.icon.load(geotour.logoImage.url) {
            transformations(RoundedCornersTransformation(10f, 10f, 10f, 10f))
        }
        binding.headerImage.load(geotour.coverImage.url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_info -> presenter.onInfoClicked()
            // Builds an intent for this same activity with the current code and title, source
            // "Main Map" and no sub-source, and passes it to the presenter with this activity as
            // context.
            R.id.menu_item_map -> with(intent) {
                presenter.onMapClicked(
                    this@GeotourInfoActivity,
                    newIntent(
                        this@GeotourInfoActivity,
                        getStringExtra(GT_CODE),
                        getStringExtra(TITLE),
                        "Main Map", null
                    )
                )
            }
        }
        // The super result is returned whether or not an item was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_geotour_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        presenter.attach(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.stop(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach(this)
    }

    override fun setActionVisible(show: Boolean) {
        binding.errorRetry.isVisible = show
        // A listener is set only when the retry view is shown; hiding the view leaves any earlier
        // listener in place.
        if (show) binding.textRetry.setOnClickListener { presenter.onActionClick() }
    }

    override fun setProgressVisible(show: Boolean) {
        binding.progress.isVisible = show
    }

    override fun showTitle(code: String, name: String) {
        // The header text fills the pattern with the name and the code, while the action bar shows
        // only the name.
        binding.name.text = getString(R.string.gt_title_pattern, name, code)
        supportActionBar?.title = name
    }

    override fun showEducation(user: UserProfile, showPq: Boolean) {
        startActivity(createEducationIntent(this, user, showPq))
    }

    override fun openMainMap(latLngBounds: LatLngBounds, refCode: String, name: String) {
        // The map mode is set before MainActivity starts so the map opens on this tour's bounds.
        // finish then removes this screen from the back stack.
        setMapMode(MapMode.Prefab.GeoTour(refCode, name, latLngBounds))
        startActivity(MainActivity.createIntent(this, true))
        finish()
    }

    companion object {
        private const val GT_CODE = "GeotourInfoActivity.GT_CODE"
        private const val TITLE = "GeotourInfoActivity.TITLE"
        private const val SOURCE = "GeotourInfoActivity.SOURCE"
        private const val SUB_SOURCE = "GeotourInfoActivity.SUB_SOURCE"

        /**
         * Every parameter is nullable, but onCreate reads GT_CODE, TITLE and SOURCE through the
         * non-null helper, so only SUB_SOURCE may be left null.
         */
        fun newIntent(
            context: Context,
            geoTourCode: String?,
            title: String?,
            source: String?,
            subSource: String?,
        ): Intent {
            return Intent(context, GeotourInfoActivity::class.java).apply {
                putExtra(GT_CODE, geoTourCode)
                putExtra(TITLE, title)
                putExtra(SOURCE, source)
                putExtra(SUB_SOURCE, subSource)
            }
        }

        fun createEducationIntent(
            context: Context?,
            user: UserProfile,
            showPocketQueries: Boolean,
        ): Intent {
            // Two pages are always shown. A premium member gets those two, and any other user gets
            // a third.
            val pages = mutableListOf(
                DismissAction(
                    R.string.geotour_education_title1,
                    R.drawable.geotour_map,
                    R.string.geotour_education_body1,
                    R.string.geotour_education_cta1,
                    null
                ),
                DismissAction(
                    R.string.geotour_education_title2,
                    R.drawable.geotour_hand,
                    R.string.geotour_education_body2,
                    R.string.geotour_education_cta2,
                    null
                )
            )
            // The third page is only shown to users without premium membership
            if (!user.isPremiumMember) {
                pages.add(
                    DismissAction(
                        R.string.geotour_education_title3,
                        R.drawable.geotour_win,
                        R.string.geotour_education_body3,
                        R.string.geotour_education_cta3,
                        null
                    )
                )
            }
            // context is forced non-null here, so a null argument throws before the intent is
            // built.
            return PagingEducationActivity.createIntent(context!!, pages, true, true)
        }
    }
}
