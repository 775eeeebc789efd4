/*
 * Shows a Compose screen for what to do once a geocache is found, and on its Loaded interaction
 * opens the log screen pre-set to a found-it log. newIntent packs the cache code, type and owner
 * code into extras, and lazy properties read them back on first use, after onCreate. Injection in
 * onCreate must come before anything touches viewModel, because its factory reads vmFactory. When
 * the log screen returns any non-cancelled result, this activity returns RESULT_OK and closes.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
import com.pridetix.geocaching.intro.navigationmap.NavigationViewModel
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.getOwnerCode
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import app.geocache.toLabel
import javax.inject.Inject

class FindGeocacheActivity : Activity() {
    companion object {
        /**
         * The keys here must match those read by the lazy properties below; the found flag is true
         * whenever foundDate is non-null.
         */
        fun newIntent(context: Context, geocache: LegacyGeocache): Intent {
            return Intent(context, FindGeocacheActivity::class.java).apply {
                putExtra("FindGeocacheActivity.CACHE_CODE", geocache.code)
                putExtra("FindGeocacheActivity.FOUND", geocache.foundDate != null)
                putExtra("FindGeocacheActivity.CACHE_TYPE", geocache.cacheType.geocacheTypeName)
                putExtra("FindGeocacheActivity.EXTRA_OWNER_IDENTIFIER", geocache.getOwnerCode())
            }
        }
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the result
     * API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any code other than cancelled, including custom codes, is passed to the caller as
        // RESULT_OK.
        if (it.resultCode != RESULT_CANCELED) {
            setResult(RESULT_OK)
            // Close this screen once the log screen returns a non-cancelled result.
            finish()
        }
    }

    // only used for FindIt scenario
    private val cacheCode by lazy {
        intent.getStringExtraNonNull("FindGeocacheActivity.CACHE_CODE")
    }

    private val cacheType by lazy {
        intent.getStringExtraNonNull("FindGeocacheActivity.CACHE_TYPE")
    }

    private val ownerIdentifier by lazy {
        intent.getStringExtraNonNull("FindGeocacheActivity.EXTRA_OWNER_IDENTIFIER")
    }

    /**
     * Filled by the inject call in onCreate; reading it earlier throws because it is lateinit.
     */
    @Inject lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Created on first access, so the factory lambda only reads vmFactory after injection.
     */
    private val viewModel: NavigationViewModel by viewModels { vmFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before viewModel is first used, or the lateinit factory is still unset.
        AppComponentHolder.component.inject(this)
        // Defaults to false when the extra is absent; it picks both the title and the screen's
        // mode.
        val fromC2C = intent.getBooleanExtra("FindGeocacheActivity.EXTRA_FROM_C2C", false)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = if (fromC2C) getString(R.string.what_to_do_next) else getString(R.string.when_you_find_a_geocache)
        }

        setContent {
            FindGeocacheScreenContent(
                fromC2C,
                PaddingValues(0.dp),
                ::handleInteraction,
            )
        }
    }

    /**
     * Routes each screen interaction; Loaded starts the found-it log flow.
     */
    private fun handleInteraction(action: FindGeocacheInteraction) =
        when (action) {
            is FindGeocacheInteraction.Loaded -> logFoundIt()
        }

    private fun logFoundIt() {
        val intent = LogGeocacheActivity.createIntentForRefCode(this, cacheCode, ownerIdentifier, GeocacheLogTypeMetadata.FOUND_IT, "false")
        resultLauncher.launch(intent)
        // launch returns at once, so this tracking runs before the log screen reports any result.
        viewModel.analyticsRepo.trackCacheAction(
            eventType = cacheType,
            cacheCode = cacheCode,
            actionTaken = GeocacheLogTypeMetadata.FOUND_IT.type.toLabel(),
            source = "Navigate to Cache - Found it - User with 0 finds",
            isWatched = viewModel.isCacheInList(cacheCode),
            geoPremium = viewModel.userLevel,
        )
        // The navigation target is cleared once the user moves on to logging the find.
        viewModel.clearDestination()
    }
}
