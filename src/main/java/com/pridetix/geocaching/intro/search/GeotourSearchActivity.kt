/*
 * Specializes the base search screen for geotour codes: it supplies the geotour hint, an inflated
 * empty panel and a see-all footer label, injects itself after the base onCreate, and prefills the
 * GT tag. Presenter callbacks then open the geotour directory, the education screen or a tour's
 * info screen, or put a message in the base binding's error text. A code passed through
 * createIntent is placed in the search box and handed to the presenter during creation.
 */
package com.pridetix.geocaching.intro.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.achievement.GeotourSearchView
import app.analytics.AnalyticsLogger
import app.ui.binding.EmptyGeotourSearchBinding
import com.welviro.api.geotours.type.Geotour
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geotours.GeotourDirectoryActivity
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.injection.subcomponents.GeotourSearchComponent
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.mvp.SearchMvp.GeotourSearchError
import com.pridetix.geocaching.intro.util.lazyUnsynchronized
import javax.inject.Inject

class GeotourSearchActivity : BaseSearchActivity<GeotourSearchView>(), GeotourSearchView {

    @Inject
    lateinit var user: CurrentUser
    private var headerView: View? = null
    /**
     * Inflated with frameEmpty as layout parent but not attached; the base onCreate attaches its
     * root through panelView.
     */
    private val emptyBinding by lazyUnsynchronized {
        EmptyGeotourSearchBinding.inflate(
            LayoutInflater.from(this),
            binding.frameEmpty,
            false
        )
    }
    override val panelView by lazyUnsynchronized { emptyBinding.root }
    /**
     * The base onCreate calls this after construction has created the hintLazy delegate, so the
     * string is loaded on that first call.
     */
    override fun getHintText(): String = hintLazy
    private val hintLazy by lazyUnsynchronized { getString(R.string.geotour_code) }
    /**
     * Overrides the base default of null, so the base footer is shown with the see-all label.
     */
    override val searchQuery by lazyUnsynchronized { getString(R.string.see_all_geotours) }

    protected override fun getClickableView(): View? {
        return headerView
    }

    override fun showNoTours() {
        GeotourDirectoryActivity.start(this, "GeoTour Search")
    }

    override fun showToursLoading() {
        val nav = GeotourInfoActivity.createEducationIntent(
            this@GeotourSearchActivity,
            user,
            false
        )
        startActivity(nav)
    }

    override fun showTour(geotour: Geotour) {
        val nav = GeotourInfoActivity.createIntent(
            this@GeotourSearchActivity,
            geotour.referenceCode,
            geotour.localeInfo.name,
            "GeoTour Search",
            null
        )
        startActivity(nav)
    }

    override fun showTourError(error: GeotourSearchError) {
        val tv = binding.textError
        // As an expression, this when must cover every GeotourSearchError value, so adding a value
        // fails compilation until a branch is added here.
        val msg = when (error) {
            GeotourSearchError.GENERAL -> getString(R.string.error_general)
            GeotourSearchError.INVALID_CODE -> getString(R.string.invalid_code)
        }
        tv.text = msg
        tv.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate, so presenter and user are not yet set while the
        // base onCreate runs.
        AppComponentHolder.getAppComponent()
            .newNoteComponent(GeotourSearchComponent.GeotourSearchModule())
            .injectGeotourSearchActivity(this)
        // tag is the GT property below; it is initialized at construction, before onCreate.
        binding.customSearchView.appendText(tag)

        // The extra is read here in onCreate; when it is absent nothing beyond the tag is added.
        val code = intent.getStringExtra("geotourCode")
        if (code != null) {
            binding.customSearchView.setText(code)
            presenter.setQuery(code)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "Search By Geotour", this)
    }

    private val tag: String = "GT"

    companion object {
        /** Opens the search with [geotourCode] filled in and handed to the presenter (read in onResume). */
        @JvmStatic
        fun createIntent(context: Context, geotourCode: String?): Intent =
            Intent(context, GeotourSearchActivity::class.java).putExtra("geotourCode", geotourCode)
    }
}
