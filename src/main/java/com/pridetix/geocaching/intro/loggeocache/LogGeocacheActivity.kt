/*
 * Opens the log-geocache screen. The companion's three builders pack a cache code, log type and
 * other extras into an Intent, and onCreate reads the code and type back to set the title and
 * start proximity tracking. The log type travels as the enum's toString and is parsed with
 * valueOf, so the builders and the reader must agree on that form. Dependencies are injected
 * before the coroutine that uses them starts. Collection runs in the lifecycle scope, so it is
 * cancelled when the activity is destroyed.
 */
package com.pridetix.geocaching.intro.loggeocache

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor
import com.pridetix.geocaching.intro.location.logScreenView
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.getOwnerCode
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import app.ui.binding.LogGeocacheActivityBinding
import com.pridetix.geocaching.intro.drafts.repos.DraftAndGeocache
import javax.inject.Inject
import kotlinx.coroutines.launch

class LogGeocacheActivity : Activity() {

    /**
     * Filled by AppInjector in onCreate; being lateinit, any read before that injection throws.
     */
    @Inject
    lateinit var balancedProximityFlowMonitor: BalancedProximityFlowMonitor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LogGeocacheActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent = intent
        // valueOf throws IllegalArgumentException unless the extra is exactly one of the enum's
        // constant names; logNameRes supplies the title string resource.
        setTitle(GeocacheLogTypeMetadata.valueOf(
            intent.getStringExtraNonNull(
                LOG_TYPE
            )
        ).logNameRes)
        // Must run before the launch below, because the coroutine reads the injected lateinit
        // monitor.
        AppInjector.getComponent().inject(this)
        lifecycleScope.launch {
            balancedProximityFlowMonitor.setGeocacheCode(
                this@LogGeocacheActivity.intent.getStringExtraNonNull(CACHE_CODE)
            )
            // Collection starts only after setGeocacheCode has been called for this cache code.
            // The label names this screen in the screen-view log.
            balancedProximityFlowMonitor.collectProximity("Log Geocache Activity") { isNearby, message ->
                this@LogGeocacheActivity.logScreenView(isNearby, message)
            }
        }
    }

    /** Posted on the bus when a log for the geocache [referenceCode] has been saved, so its views reload. */
    data class GeocacheUpdatedEvent(val referenceCode: String)

    companion object {
        /**
         * Extra keys shared by the builders; CACHE_CODE and LOG_TYPE are the ones onCreate reads
         * back.
         */
        private const val CACHE_CODE = "LogGeocacheActivity.CACHE_CODE"
        private const val LOG_TYPE = "LogGeocacheActivity.LOG_TYPE"
        private const val FOUND = "LogGeocacheActivity.FOUND"
        private const val UNPUBLISHED = "LogGeocacheActivity.UNPUBLISHED"
        private const val OWNER_IDENTIFIER = "LogGeocacheActivity.OWNER_IDENTIFIER"
        private const val DRAFT_GUID = "LogGeocacheActivity.DRAFT_GUID"

        fun createIntent(
            context: Context,
            type: GeocacheLogTypeMetadata, geocache: LegacyGeocache
        ): Intent {
            val intent = Intent(context, LogGeocacheActivity::class.java)
            intent.putExtra(CACHE_CODE, geocache.code)
            intent.putExtra(LOG_TYPE, type.toString())
            // Stored as a boolean: true when the cache has a found date, false when foundDate is
            // null.
            intent.putExtra(FOUND, geocache.foundDate != null)
            intent.putExtra(UNPUBLISHED, geocache.unpublishedState.toInt())
            intent.putExtra(OWNER_IDENTIFIER, geocache.getOwnerCode())
            return intent
        }

        /**
         * Unlike createIntent, sets no UNPUBLISHED extra and takes the found flag as text rather
         * than deriving it from a geocache.
         */
        fun createIntentForRefCode(
            context: Context, refCode: String, ownerId: String,
            logType: GeocacheLogTypeMetadata, found: String
        ): Intent {
            val intent = Intent(context, LogGeocacheActivity::class.java)
            intent.putExtra(CACHE_CODE, refCode)
            intent.putExtra(LOG_TYPE, logType.toString())
            intent.putExtra(OWNER_IDENTIFIER, ownerId)
            // String.toBoolean is true only for "true" in any letter case, so "TRUE" gives true
            // while "yes" or "1" gives false.
            intent.putExtra(FOUND, found.toBoolean())
            return intent
        }

        fun createDraftIntent(
            context: Context,
            draftAndGeocache: DraftAndGeocache
        ): Intent {
            val intent = Intent(context, LogGeocacheActivity::class.java)
            intent.putExtra(CACHE_CODE, draftAndGeocache.geocache.code)
            // The draft's stored log type goes through fromLogType to the enum and then toString, so
            // onCreate can read it back with valueOf.
            intent.putExtra(
                LOG_TYPE, GeocacheLogTypeMetadata.fromLogType(
                    draftAndGeocache.draftEntity.draft.logType
                ).toString()
            )
            intent.putExtra(FOUND, draftAndGeocache.geocache.foundDate != null)
            intent.putExtra(OWNER_IDENTIFIER, draftAndGeocache.geocache.getOwnerCode())
            // Only this builder adds DRAFT_GUID, tying the screen to an existing draft.
            intent.putExtra(DRAFT_GUID, draftAndGeocache.draftEntity.guid)
            return intent
        }
    }
}
