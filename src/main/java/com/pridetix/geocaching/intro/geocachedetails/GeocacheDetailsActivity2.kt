/*
 * Shows one geocache's details on a Compose screen and turns each user action from that screen
 * into navigation, dialogs or view-model calls. onCreate injects dependencies, sets the Compose
 * content and asks the view model to load the cache named in the launch intent. The screen reports
 * actions through a callback into the dispatchAction overloads. Actions that need a reply from
 * another screen go through one result launcher. pendingRequestCode records which launch is
 * outstanding so handleResult can branch on it, and that code is kept in the saved instance state
 * across recreation.
 */
package com.pridetix.geocaching.intro.geocachedetails

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.welviro.commons.log.GeocacheLogType
import app.dialogs.OnboardingDialogFragment
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.AddGeocacheToListActivity
import com.pridetix.geocaching.intro.activities.CompassActivity
import com.pridetix.geocaching.intro.activities.GeocacheAttributesActivity
import com.pridetix.geocaching.intro.activities.GeocacheDTSActivity
import com.pridetix.geocaching.intro.activities.GeocacheNoteActivity
import com.pridetix.geocaching.intro.activities.GeocacheWaypointsActivity
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity2
import com.pridetix.geocaching.intro.activities.LocationPromptActivity
import com.pridetix.geocaching.intro.activities.MessageMode
import com.pridetix.geocaching.intro.activities.MessageUserActivity
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocacheactivity.EmptyGalleryActivity
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogsActivity
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.navigationmap.NavigationMapActivity
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryActivity
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.createMapIntent
import app.geocache.description.GeocacheDescriptionDialogFragment as DescriptionDialog
import app.geocode.GeocacheCodeConverter as ReferenceCodeConverter
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class GeocacheDetailsActivity2 : Activity() {

    companion object {
        /**
         * These are the intent extra and saved-state keys. createIntent writes the first three,
         * and the activity reads them back from its intent.
         */
        private const val GEOCACHE_CODE = "geocacheRefCode"
        private const val ANALYTICS_SOURCE = "analyticsSource"
        private const val REFRESH = "refresh"
        private const val PENDING_REQUEST_CODE = "pendingRequestCode"

        /**
         * refresh defaults to false, and onCreate passes it as the second argument of
         * loadGeocache.
         */
        fun createIntent(context: Context, refCode: String, analyticsSource: String, refresh: Boolean = false) =
            Intent(context, GeocacheDetailsActivity2::class.java).apply {
                putExtra(GEOCACHE_CODE, refCode)
                putExtra(ANALYTICS_SOURCE, analyticsSource)
                putExtra(REFRESH, refresh)
            }
    }

    /**
     * Set by the inject call in onCreate. Reading viewModel before that throws, because the
     * factory lambda reads this lateinit field.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * A missing extra becomes an empty code rather than null, and that code is passed to
     * loadGeocache and to the 8884 reload. NONE skips locking, and the value is computed once, on
     * first read.
     */
    private val refCode by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(GEOCACHE_CODE) ?: "" }
    /**
     * Stays null when absent. It is compared against fixed screen names in the NavMap action and
     * in handleResult.
     */
    private val analyticsSource by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(ANALYTICS_SOURCE) }

    /**
     * Created on first access from this activity's ViewModelStore with the injected factory. It
     * gets the activity's default creation extras, because the extras producer passed in is null.
     */
    val viewModel: GeocacheDetailsViewModel by ViewModelLazy(
        GeocacheDetailsViewModel::class,
        ViewModelStoreProvider(this),
        { vmFactory },
        CreationExtrasProvider(null, this)
    )

    /**
     * Records which launch of resultLauncher is awaiting a reply. The codes are 6176 for the log
     * and map screens, 5811 and 5812 for the location prompt from the navigate and compass
     * buttons, and 8884 for the hide editor. It holds a single value, so each launch overwrites
     * the previous one.
     */
    private var pendingRequestCode: Int? = null
    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity is started. The callback hands the activity itself to
     * handleResult.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleResult(this, it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, so the key is checked first, which keeps null
        // meaning that no launch is outstanding.
        if (savedInstanceState?.containsKey(PENDING_REQUEST_CODE) == true) {
            pendingRequestCode = savedInstanceState.getInt(PENDING_REQUEST_CODE)
        }
        // The theme is applied before the Compose view is created.
        setTheme(R.style.Theme_App_NoToolbar)
        // Must run before any read of viewModel, which needs vmFactory.
        AppComponentProvider.component().inject(this)

        setContentView(ComposeView(this).apply {
            setContent {
                val vm = this@GeocacheDetailsActivity2.viewModel
                // Every action raised by the screen comes back through this lambda into the
                // general dispatchAction.
                geocacheDetailsScreen(vm) { action -> dispatchAction(action) }
            }
        })

        // Runs on every onCreate, including after recreation, with the refresh flag from the
        // launch intent.
        viewModel.loadGeocache(refCode, intent.getBooleanExtra(REFRESH, false))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when a launch is outstanding, and onCreate checks for the key before
        // reading it.
        pendingRequestCode?.let { outState.putInt(PENDING_REQUEST_CODE, it) }
    }

    /**
     * Builds a calendar insert intent prefilled with the cache name, its coordinates and a
     * coord-info string, and starts it only if some app can handle it.
     */
    private fun addEventToCalendar(geocache: LegacyGeocache) {
        val startTime = geocache.eventStartDateUtc?.time
        val endTime = geocache.eventEndDateUtc?.time

        val intent = Intent(Intent.ACTION_INSERT).apply {
            setDataAndType(CalendarContract.Events.CONTENT_URI, "vnd.android.cursor.item/event")
        }
        intent.putExtra(CalendarContract.Events.TITLE, getString(R.string.event_cal_s, geocache.name))

        // Locale.US keeps the decimal separator a dot. For example, latitude 47.123456 and
        // longitude 8.5 give "47.12346, 8.50000".
        val coords = String.format(Locale.US, "%.5f, %.5f", geocache.latLng.latitude, geocache.latLng.longitude)
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, coords)

        val desc = getString(R.string.url_coord_info_s, geocache.code)
        intent.putExtra(CalendarContract.Events.DESCRIPTION, desc)

        val start: Long
        val end: Long

        // A timed event needs both event dates. If either one is missing, the entry falls back to
        // an all-day event at utcPlaceDate.
        if (startTime != null && endTime != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
            start = startTime
            end = endTime
        } else {
            // getOffset gives the default time zone's offset from UTC in milliseconds at that
            // instant, including daylight saving. In a zone two hours ahead it is 7,200,000, which
            // is subtracted from the UTC time. Begin and end are the same instant in the all-day
            // case.
            val offset = Calendar.getInstance().timeZone.getOffset(geocache.utcPlaceDate.time)
            start = geocache.utcPlaceDate.time - offset
            end = start
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
        }

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)

        // startActivity would throw ActivityNotFoundException if no app matched, so a message
        // dialog is shown instead.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            showMessageDialog(null, getString(R.string.action_not_available))
        }
    }

    /**
     * Each branch smart-casts action to its subtype, so the call resolves to the matching private
     * overload below and not back to this one. The when is an expression with no else branch, so
     * every action type needs its own branch and overload here.
     */
    private fun dispatchAction(action: GeocacheDetailsAction): Unit = when (action) {
    is GeocacheDetailsAction.AddToList -> dispatchAction(action)
    is GeocacheDetailsAction.Attributes -> dispatchAction(action)
    is GeocacheDetailsAction.Back -> dispatchAction(action)
    is GeocacheDetailsAction.Calendar -> dispatchAction(action)
    is GeocacheDetailsAction.Compass -> dispatchAction(action)
    is GeocacheDetailsAction.Description -> dispatchAction(action)
    is GeocacheDetailsAction.Dts -> dispatchAction(action)
    is GeocacheDetailsAction.Edit -> dispatchAction(action)
    is GeocacheDetailsAction.Gallery -> dispatchAction(action)
    is GeocacheDetailsAction.Home -> dispatchAction(action)
    is GeocacheDetailsAction.LogCache -> dispatchAction(action)
    is GeocacheDetailsAction.Logs -> dispatchAction(action)
    is GeocacheDetailsAction.Logs2 -> dispatchAction(action)
    is GeocacheDetailsAction.LogTypes -> dispatchAction(action)
    is GeocacheDetailsAction.MessageOwner -> dispatchAction(action)
    is GeocacheDetailsAction.Messages -> dispatchAction(action)
    is GeocacheDetailsAction.Navigate -> dispatchAction(action)
    is GeocacheDetailsAction.NavigateButton -> dispatchAction(action)
    is GeocacheDetailsAction.NavInfo -> dispatchAction(action)
    is GeocacheDetailsAction.NavMap -> dispatchAction(action)
    is GeocacheDetailsAction.Note -> dispatchAction(action)
    is GeocacheDetailsAction.OpenBrowser -> dispatchAction(action)
    is GeocacheDetailsAction.Profile -> dispatchAction(action)
    is GeocacheDetailsAction.ReviewerNote -> dispatchAction(action)
    is GeocacheDetailsAction.ShowHints -> dispatchAction(action)
    is GeocacheDetailsAction.ShowLogTypes -> dispatchAction(action)
    is GeocacheDetailsAction.ShowOnboarding -> dispatchAction(action)
    is GeocacheDetailsAction.Share -> dispatchAction(action)
    is GeocacheDetailsAction.SubmitForReview -> dispatchAction(action)
    is GeocacheDetailsAction.Survey -> dispatchAction(action)
    is GeocacheDetailsAction.Trackables -> dispatchAction(action)
    is GeocacheDetailsAction.Unsubmit -> dispatchAction(action)
    is GeocacheDetailsAction.Waypoints -> dispatchAction(action)
}

    private fun dispatchAction(action: GeocacheDetailsAction.AddToList) {
        AddGeocacheToListActivity.startFromLegacy(this, action.geocache, "cache details")
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Attributes) {
        GeocacheAttributesActivity.start(this, action.geocache.code)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Back) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Calendar) {
        viewModel.onAddToCalendarClicked(action.geocache)
        addEventToCalendar(action.geocache)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Compass) {
        // a non-null action means something has to be resolved before the compass can open
        val nav = viewModel.navigationBlocker(action.geocache, NavInfoSource.COMPASS_BUTTON)
        when {
            // The action returned by navigationBlocker is dispatched instead of opening the
            // compass. When that action is NavInfo, a successful location prompt leads back here
            // through handleResult with code 5812.
            nav != null -> dispatchAction(nav)
            else -> {
                // The cache's location is used when it is set, and otherwise its latLng.
                val intent = CompassActivity.createIntent(this, action.geocache.location ?: action.geocache.latLng, action.geocache.name, action.geocache.code)
                startActivity(intent)
            }
        }
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Description) {
        showDialog(DescriptionDialog.newInstance(action.description))
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Dts) {
        viewModel.trackCacheRemoved(action.geocache)
        startActivity(GeocacheDTSActivity.buildIntentFromCache(this, action.geocache, "cache details"))
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Edit) {
        // True only for traditional caches. Together with the survey flag, it chooses between the
        // in-app hide editor and the web edit page.
        val usersHides = action.geocache.cacheType.geocacheTypeId == CacheType.TRADITIONAL.id
        if (CacheDetailsRules.isTraditionalHidingFlow(usersHides, viewModel.isSurveyEnabled())) {
            // When the editor returns, with any result code, handleResult reloads the cache with
            // refresh set.
            pendingRequestCode = 8884
            resultLauncher.launch(UserProfileNavHost.createIntent(
                this,
                viewModel.username,
                viewModel.userGuid,
                viewModel.userGuid,
                action.geocache.code,
                subFragment = "edit_hide",
                isEdit = true
            ))
        } else {
            showHideEditLink(action.geocache)
        }
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Gallery) {
        viewModel.onGalleryClicked(action.geocache)
        // A cache without images opens the empty gallery screen instead of the image gallery.
        when (action.geocache.images.isNotEmpty()) {
            true -> ImageGalleryActivity2.start(this, action.geocache.name, action.geocache.images, action.geocache.code)
            false -> EmptyGalleryActivity.start(this, action.geocache.code)
        }
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Home) {
        viewModel.showCacheOnMap(action.geocache)
        val intent = MainActivity.createIntent(this, true, true)
        startActivity(intent)
        // This screen finishes after MainActivity is started, so going back does not return to it.
        finish()
    }

    private fun dispatchAction(action: GeocacheDetailsAction.LogCache) {
        // 6176 routes the reply to the branch that passes on a non-cancelled result code and may
        // finish this screen.
        pendingRequestCode = 6176
        resultLauncher.launch(
            LogGeocacheActivity.createIntent(
                this,
                GeocacheLogTypeMetadata.fromGeocacheLogType(action.logType),
                action.geocache
            )
        )
        viewModel.trackLogType(action.geocache, action.logType)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Logs) {
        startActivity(GeocacheLogsActivity.createIntent(this, action.geocache.code, action.geocache.getCacheType()))
    }

    /**
     * Logs and Logs2 open the same logs screen with the same arguments.
     */
    private fun dispatchAction(action: GeocacheDetailsAction.Logs2) {
        startActivity(GeocacheLogsActivity.createIntent(this, action.geocache.code, action.geocache.getCacheType()))
    }

    private fun dispatchAction(action: GeocacheDetailsAction.LogTypes) {
        viewModel.onLogTypesAction(action)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.MessageOwner) {
        val cache = action.geocache
        // A null publicGuid for the owner is passed as an empty string, here and in the Messages
        // action.
        MessageUserActivity.start(
            this,
            cache.owner.username,
            cache.owner.publicGuid ?: "",
            cache.name,
            cache.code,
            MessageMode.MESSAGE_CACHE_OWNER
        )
        viewModel.trackCacheAction(cache)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Messages) {
        viewModel.onSendAnswersClicked(action.geocache)
        MessageUserActivity.start(
            this,
            action.geocache.owner.username,
            action.geocache.owner.publicGuid ?: "",
            action.geocache.name,
            action.geocache.code,
            MessageMode.SEND_ANSWERS
        )
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Navigate) {
        val navIntent = createMapIntent(action.coordinates.latitude, action.coordinates.longitude)
        // The view model hears about the navigation only when some app can handle the map intent.
        // Otherwise a message dialog is shown.
        if (navIntent.resolveActivity(packageManager) == null) {
            showMessageDialog(null, getString(R.string.action_not_available))
        } else {
            viewModel.onNavigateToCoordinates(action.coordinates)
            startActivity(navIntent)
        }
    }

    private fun dispatchAction(action: GeocacheDetailsAction.NavigateButton) {
        // a non-null action means something has to be resolved before navigating
        val nav = viewModel.navigationBlocker(action.geocache, NavInfoSource.NAVIGATE_BUTTON)
        // With no blocker, the button falls through to the navigation map action.
        dispatchAction(nav ?: GeocacheDetailsAction.NavMap(action.geocache))
    }

    private fun dispatchAction(action: GeocacheDetailsAction.NavInfo) {
        // The code records which button asked. A RESULT_OK from the location prompt then resumes
        // NavMap for 5811 or Compass for 5812 in handleResult.
        pendingRequestCode = when (action.source) {
            NavInfoSource.NAVIGATE_BUTTON -> 5811
            NavInfoSource.COMPASS_BUTTON -> 5812
        }
        resultLauncher.launch(LocationPromptActivity.Companion.createIntent(this, true, true))
    }

    private fun dispatchAction(action: GeocacheDetailsAction.NavMap) {
        viewModel.trackCacheEdit(action.geocache)
        // When this screen was opened from NavMapActivity, going back returns to that map instead
        // of launching another one. Otherwise the map is launched under 6176, the same code the
        // log screen uses.
        when (analyticsSource) {
            "NavMapActivity" -> onBackPressedDispatcher.onBackPressed()
            else -> {
                pendingRequestCode = 6176
                resultLauncher.launch(
                    NavigationMapActivity.createIntent(
                        this,
                        action.geocache.code,
                        action.geocache.cacheType.geocacheTypeId,
                        false,
                        true
                    )
                )
            }
        }
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Note) {
        GeocacheNoteActivity.start(this, action.geocache.code)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.OpenBrowser) {
        val url = action.geocacheCode
        viewModel.trackRefCode(url)
        // The cache code is formatted into the browser URL string resource, and the URL is opened
        // with ACTION_VIEW.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.geocache_browser_url_s, url)))
        startActivity(intent)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Profile) {
        viewModel.trackCacheClick(action.geocache)
        UserProfileNavHost.startActivity(this, action.username, action.publicGuid, viewModel.userGuid)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.ReviewerNote) {
        // Reviewer notes reuse the log flow with a fixed log type, so they share its 6176 result
        // handling.
        dispatchAction(GeocacheDetailsAction.LogCache(action.geocache, GeocacheLogType.REVIEWER_NOTE))
    }

    private fun dispatchAction(action: GeocacheDetailsAction.ShowHints) {
        viewModel.onShowHints(action.expanded)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.ShowLogTypes) {
        viewModel.onShowLogTypes(action)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.ShowOnboarding) {
        OnboardingDialogFragment.newInstance(action.geocache.getCacheType()).show(supportFragmentManager, "OnboardingDialog")
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Share) {
        // The shared text is the same coord-info string used in the calendar description, offered
        // through a system chooser.
        val text = getString(R.string.url_coord_info_s, action.geocacheCode)
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_cache)))
    }

    private fun dispatchAction(action: GeocacheDetailsAction.SubmitForReview) {
        // Submitting for review also goes through the log flow, with its own fixed log type and
        // the same 6176 handling.
        dispatchAction(GeocacheDetailsAction.LogCache(action.geocache, GeocacheLogType.SUBMIT_FOR_REVIEW))
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Survey) {
        viewModel.onSurvey(action.response)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Trackables) {
        // The cache is handed to saveCache before the inventory screen is started.
        viewModel.saveCache(action.geocache)
        startActivity(TrackableInventoryActivity.createIntent(this, action.geocache.code, "cache details", 0))
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Unsubmit) {
        viewModel.unSubmitCache(action.geocache, application)
    }

    private fun dispatchAction(action: GeocacheDetailsAction.Waypoints) {
        viewModel.trackCacheDeleted(action.geocache)
        GeocacheWaypointsActivity.start(this, action.geocache.code)
    }

    /**
     * Opens the web page for editing the hide.
     **/
    private fun showHideEditLink(geocache: LegacyGeocache) {
        val code = geocache.code
        // The cache code goes through ReferenceCodeConverter before it is formatted into the edit
        // URL, which AndroidUriHandler then opens.
        val url = getString(R.string.hide_edit_link, ReferenceCodeConverter().convert(code))
        AndroidUriHandler(this).openUri(url)
    }

    private fun handleResult(activity: GeocacheDetailsActivity2, result: ActivityResult) {
        val resultCode = result.resultCode
        // Branches on the code stored when the launch was made. A null value or any other code
        // does nothing.
        when (activity.pendingRequestCode) {
            // Any result except cancel is passed on as this activity's result, and the screen
            // finishes unless it was opened from GeocacheSearch. For example, RESULT_OK from the
            // log screen sets RESULT_OK here and finishes.
            6176 -> if (resultCode != RESULT_CANCELED) {
                activity.setResult(resultCode)
                if (activity.analyticsSource != "GeocacheSearch") activity.finish()
            }
            5811 -> if (resultCode == RESULT_OK) {
                // continue with showing navigation map
                val geocache = (activity.viewModel.state.value as? LoadState.Loaded)?.cache ?: return
                activity.dispatchAction(GeocacheDetailsAction.NavMap(geocache))
            }
            5812 -> if (resultCode == RESULT_OK) {
                // continue with showing the compass
                val geocache = (activity.viewModel.state.value as? LoadState.Loaded)?.cache ?: return
                activity.dispatchAction(GeocacheDetailsAction.Compass(geocache))
            }
            // Reloads with refresh set to true, whatever the editor returned.
            8884 -> activity.viewModel.loadGeocache(activity.refCode, true)
        }
    }
}
