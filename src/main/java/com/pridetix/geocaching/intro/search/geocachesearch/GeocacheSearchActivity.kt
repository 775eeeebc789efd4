/*
 * Runs the search-by-geocache-code screen on top of BaseSearchActivity, which supplies the
 * binding, the presenter and the empty/error panel helpers. onCreate injects dependencies and sets
 * up the input. When the launch intent carries a code, onCreate fills it in and starts the search
 * straight away. The presenter then answers through the view callbacks: showGeocaches opens a
 * dialog that leads to the details screen, showGeocacheError fills the shared error text per error
 * kind, and showNoResults opens the supported-types screen. The empty panel is inflated lazily and
 * handed to the base class through panelView and getClickableView.
 */
package com.pridetix.geocaching.intro.search.geocachesearch

import app.analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.SupportedTypesActivity
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.setMapMode
import com.pridetix.geocaching.intro.mvp.SearchMvp.GeocacheSearchError
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.profile.ProfileInfoDialog
import com.pridetix.geocaching.intro.search.BaseSearchActivity
import app.database.OnboardingFlagsStore
import app.ui.binding.EmptyGeocacheSearchBinding
import app.remoteconfig.RemoteConfigDebugPrefs
import javax.inject.Inject
import app.achievement.GeocacheSearchView

class GeocacheSearchActivity : BaseSearchActivity<GeocacheSearchView>(), GeocacheSearchView {

    companion object {
        /** Opens the search with [gcCode] filled in and searched at once (read in onCreate). */
        @JvmStatic
        fun createIntent(context: Context, gcCode: String?): Intent =
            Intent(context, GeocacheSearchActivity::class.java).putExtra("gcCode", gcCode)
    }

    //BEGIN Dependencies
    @Inject
    lateinit var locationMonitor: LocationMonitor
    @Inject
    lateinit var searchDelegate: RemoteConfigDebugPrefs
    //END Dependencies

    private val emptyBinding by lazy {
        // attachToRoot is false, so the container only supplies layout params; the view is exposed
        // through panelView and getClickableView rather than added here.
        EmptyGeocacheSearchBinding.inflate(LayoutInflater.from(this), binding.frameEmpty, false)
    }
    /**
     * upsellButton and rootLayout both read the same lazy emptyBinding, so whichever is read first
     * inflates the layout, and it is inflated only once.
     */
    private val upsellButton by lazy { emptyBinding.emptyButton }
    private val rootLayout by lazy { emptyBinding.root }
    private val hint by lazy { getString(R.string.hint_search_by_gccode) }

    override fun getHintText(): String {
        return hint
    }

    override fun getClickableView(): View = upsellButton

    override val panelView: View
        get() = rootLayout

    override fun showNoResults() {
        startActivity(Intent(this, SupportedTypesActivity::class.java))
    }

    /**
     * Every branch fills the one textError view and shows it. Only ARCHIVED sets a link movement
     * method, so links in that string can be tapped, and only PREMIUM_ONLY shows buttonUpgrade. No
     * branch hides the button or clears the movement method again.
     */
    override fun showGeocacheError(error: GeocacheSearchError) {
        val textView = binding.textError
        when (error) {
            GeocacheSearchError.GENERAL -> {
                textView.text = getString(R.string.error_general)
                textView.visibility = View.VISIBLE
            }
            GeocacheSearchError.INVALID_CODE -> {
                textView.text = getString(R.string.invalid_code)
                textView.visibility = View.VISIBLE
            }
            GeocacheSearchError.ARCHIVED -> {
                textView.text = getString(R.string.search_error_archived_cache_view_listing)
                textView.visibility = View.VISIBLE
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
            GeocacheSearchError.PREMIUM_ONLY -> {
                textView.text = getString(R.string.upgrade_now_message)
                textView.visibility = View.VISIBLE
                binding.buttonUpgrade.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The map mode is switched before the dialog opens. The dialog's callback ignores its argument
     * and opens the details screen for the same code, with "GeocacheSearch" as the source.
     */
    override fun showGeocaches(code: String, type: CacheType, onboardingFlags: OnboardingFlagsStore) {
        setMapMode(MapMode.PrefabMode())
        ProfileInfoDialog.show(this, onboardingFlags, "GeocacheSearch", type, code, { _ ->
            startActivity(GeocacheDetailsActivity.createIntent(this, code, "GeocacheSearch"))
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection fills the lateinit dependency fields, so reading them before this line throws
        // UninitializedPropertyAccessException.
        AppInjector.component
                .newGeocacheSearchComponent(GeocacheSearchComponent.GeocacheSearchModule()).inject(this)
        binding.customSearchView.setPrefix("GC")

        // The button starts hidden, and only the PREMIUM_ONLY error makes it visible.
        binding.buttonUpgrade.visibility = View.GONE
        binding.buttonUpgrade.setOnClickListener {
            startActivity(PremiumUpsellActivity.createIntent(this, true, "GeocacheSearch"))
        }

        // A missing or null extra skips the automatic search. Otherwise the loading state is set
        // before presenter.search is called, so the spinner is up while the search runs.
        intent.getStringExtra("gcCode")?.let {
            binding.customSearchView.setText(it)
            setSearchLoading(true)
            presenter.search(it)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "Search By Geocache", this)
    }

    /**
     * This runs on every focus change, both gained and lost, and reapplies the base class's empty
     * and error panel state each time.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        this.showSearchEmpty()
        this.showSearchError()
    }
}
