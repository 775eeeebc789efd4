/*
 * Lets the user enter a waypoint position as degrees plus decimal minutes with north/south and
 * east/west switches, then either saves it directly or sends it to the view model to be checked as
 * the geocache's solution. onCreate injects dependencies and prefills fields from the last known
 * location or from a waypoint passed in the extras. It then loads the geocache asynchronously and
 * starts collecting solution states. Every text change invalidates the options menu, so canSave
 * re-decides whether Save is enabled. Saving goes from parseLatLng through saveCoordinates to
 * saveWaypoint, which writes on an IO thread and finishes the activity on success. The geocache,
 * waypoint and id fields are shared by all these steps, and every subscription lives in one
 * CompositeDisposable that onDestroy disposes.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.database.GeocacheDatabaseHelper
import app.ui.binding.ActivityAddWaypointBinding
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.AppComponentHolder.component
import com.pridetix.geocaching.intro.database.geocaches.updateCorrectedCoords
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.EditWaypointViewModel
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.SolutionState
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.services.WaypointSyncWorker
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.DialogUtils
import com.pridetix.geocaching.intro.worker.LorraViaWorker
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.squareup.otto.Bus
import app.state.CacheDownloader
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.pridetix.geocaching.intro.rx.SimpleObserver
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs

class EditWaypointActivity : Activity() {
    /**
     * Null until the fetch in onCreate delivers it. The !! uses in onLocationClick,
     * saveCoordinates and createSaveWaypointObservable depend on it having loaded, and canSave
     * requires it except for solved coordinates.
     */
    private var geocache: LegacyGeocache? = null
    /**
     * Copied from the edited waypoint and stays 0 when adding. It is passed to the builder so an
     * edited waypoint keeps its identity.
     */
    private var waypointLocalId = 0
    /**
     * A value of 0 makes createSaveWaypointObservable look the stored waypoint up by its local id
     * to find a real id.
     */
    private var waypointId = 0
    /**
     * Read from the extras under EXTRA_WAYPOINT_EDIT. createIntent puts only the geocache code, so
     * intents it builds open in add mode with this null.
     */
    private var waypoint: Waypoint? = null

    @Inject
    lateinit var dbHelper: GeocacheDatabaseHelper

    @Inject
    lateinit var locationMonitor: LocationMonitor

    @Inject
    lateinit var bus: Bus

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var geoFetcher: GeocacheFetcher

    private lateinit var binding: ActivityAddWaypointBinding

    /**
     * The delegate is lazy and needs the injected factory. The first access must come after
     * component.inject, otherwise the lateinit vmFactory throws.
     */
    val viewModel by viewModels<EditWaypointViewModel> { vmFactory }
    /**
     * Holds the text-change, fetch and save subscriptions so onDestroy can cancel them all
     * together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Result launchers have to be registered before the activity is started, so this is done in a
     * property initializer rather than on demand.
     */
    private val locationPromptLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onLocationPromptResult(
                result
            )
        }
    /**
     * Shared by the current-location block and the posted-coordinates block. onLocationClick tells
     * them apart by view id.
     */
    private val locationClickListener =
        View.OnClickListener { v -> onLocationClick(v) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView, so this call stays ahead of
        // it.
        supportRequestWindowFeature(5)
        binding = ActivityAddWaypointBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before the first use of any injected field. In this method, locationMonitor is read
        // just below.
        component.inject(this)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // The progress indicator stays hidden until saveWaypoint switches it on.
        setProgressBarIndeterminateVisibility(false)
        val b = intent.extras
        binding.minutesLatitude.requestFocus()

        // Label the hemisphere switches with compass headings
        val headings = resources.getStringArray(R.array.compass_headings_primary)
        // A checked switch means a positive coordinate, which is north or east. parseLatLng and
        // setCoordinateFields both rely on this, so index 0 and 1 label the checked state and
        // index 2 and 3 the unchecked state.
        binding.switchNs.textOn = headings[0]
        binding.switchNs.textOff = headings[2]
        binding.switchEw.textOn = headings[1]
        binding.switchEw.textOff = headings[3]
        // Captures the extras so the click handler can read the geocache code from them later.
        binding.checkSolutionButton.setOnClickListener {
            onSaveCoordinatesClick(b, it)
        }
        // Only whole degrees are prefilled here and the minutes stay empty, so Save stays disabled
        // until the user adds minutes. For example, latitude -33.87 gives "33" with the N/S switch
        // unchecked.
        val lastLocation = locationMonitor.lastLocation
        if (lastLocation != null) {
            val latitude = lastLocation.latitude
            val longitude = lastLocation.longitude
            binding.degreesLatitude.setText(
                String.format(Locale.getDefault(), "%d", abs(latitude).toInt()))
            binding.degreesLongitude.setText(
                String.format(Locale.getDefault(), "%d", abs(longitude).toInt()))
            binding.currentLocBlock.setOnClickListener(locationClickListener)
            // A value of exactly 0 leaves the switch unchecked, which only flips the sign of a
            // zero.
            binding.switchNs.isChecked = latitude > 0
            binding.switchEw.isChecked = longitude > 0
            val currentCoords =
                ConversionUtils.formatCompassCoordinates(this, lastLocation.latitude, lastLocation.longitude)
            binding.currentLat.setText(currentCoords[0])
            binding.currentLng.setText(currentCoords[1])
        } else {
            // The listener is attached even without a location. Tapping then rechecks the monitor
            // and falls back to the location prompt.
            binding.currentLocBlock.setOnClickListener(locationClickListener)
            binding.currentLat.setText(R.string.error_current_waypoint)
        }

        // Correctly populate localized minute hint.
        val symbols = DecimalFormatSymbols(Locale.getDefault())
        val nf = symbols.decimalSeparator
        binding.minutesLatitude.hint = getString(R.string.minutes_hint, nf)
        binding.minutesLongitude.hint = getString(R.string.minutes_hint, nf)
        // The four coordinate fields only invalidate the menu on each change, so
        // onPrepareOptionsMenu runs canSave again.
        disposables.add(RxTextView.afterTextChangeEvents(binding.degreesLatitude)
            .subscribeWith(createTextChangeObserver()))
        disposables.add(RxTextView.afterTextChangeEvents(binding.minutesLatitude)
            .subscribeWith(createTextChangeObserver()))
        disposables.add(RxTextView.afterTextChangeEvents(binding.degreesLongitude)
            .subscribeWith(createTextChangeObserver()))
        disposables.add(RxTextView.afterTextChangeEvents(binding.minutesLongitude)
            .subscribeWith(createTextChangeObserver()))
        // The name field also updates the character counter, which in turn invalidates the menu.
        disposables.add(
            RxTextView.afterTextChangeEvents(
                binding.waypointName
            ).subscribe { event: TextViewAfterTextChangeEvent ->
                updateCharCount(event)
            })
        if (b != null) {
            waypoint = b.getParcelable(EXTRA_WAYPOINT_EDIT)
        }
        // There are three cases: solved coordinates and partially hidden waypoints hide the name
        // field, while ordinary waypoints show both name and position.
        waypoint?.let { wp ->
            waypointLocalId = wp.localId
            waypointId = wp.id
            if (wp.isCacheCoordinate) {
                setTitle(R.string.solved_coords)
                // The name is hidden for solved coordinates
                binding.waypointName.visibility = View.GONE
                binding.charCountName.visibility = View.GONE
                populateWaypoint(wp)
            } else if (wp.isPartiallyHidden) {
                setTitle(R.string.edit_coordinates)
                // The name is hidden for partially hidden waypoints
                binding.waypointName.visibility = View.GONE
                binding.charCountName.visibility = View.GONE
                // Fields are filled only when the stored position is not exactly 0,0. Otherwise
                // they keep the values from the last location.
                if (wp.toLatLng() != LatLng(0.0, 0.0)) {
                    // populate previously solved coords if they exist
                    populateWaypoint(wp)
                }
            } else {
                populateWaypoint(wp)
            }
        }

        if (b != null) {
            // The geocache is fetched on an IO thread and results are delivered on the main
            // thread. Later steps that need the geocache read the field set in onNext.
            disposables.add(
                RxJavaInterop.toV2Observable(
                    geoFetcher.fetchFrom(
                        b.getString(
                            EXTRA_GEOCACHE_CODE
                        ), 1
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleObserver<LegacyGeocache>() {
                        override fun onNext(geocache: LegacyGeocache) {
                            // Assigned before bindGeocache, so the posted-coordinates listener it
                            // attaches can rely on a non-null geocache.
                            this@EditWaypointActivity.geocache = geocache
                            bindGeocache(geocache)
                            // This is the number for a new default name. For example, 3 user
                            // waypoints give 4, and a null list gives 0.
                            val i =
                                if (geocache.userWaypoints != null) geocache.userWaypoints.size + 1 else 0
                            waypoint?.let {
                                binding.waypointName.setText(it.description)
                                // Returns from onNext itself, so an edited waypoint keeps its own
                                // description and skips the default name.
                                return
                            }
                            val defaultName = getString(
                                if (geocache.getCacheType() == CacheType.MULTI) R.string.default_stage_name_numbered else R.string.default_waypoint_name_numbered,
                                i
                            )
                            binding.waypointName.setText(defaultName)
                        }

                        // Any fetch failure closes the screen.
                        override fun onError(e: Throwable) {
                            finish()
                        }
                    })
            )
        }

        lifecycleScope.launch {
            // Collection runs only while the activity is at least started and restarts when it
            // starts again. collectLatest drops the handling of a state once a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.solutionStateFlow.collectLatest { state ->
                    when (state) {
                        SolutionState.Idle -> {
                            binding.loadingSpinner.visibility = View.GONE
                        }
                        SolutionState.Loading -> {
                            binding.loadingSpinner.visibility = View.VISIBLE
                        }
                        is SolutionState.Success -> {
                            // Each result is consumed by clearing it before its dialog is shown.
                            viewModel.clearSolutionState()
                            val message = getString(R.string.coordinates_updated)
                            DialogUtils.showConfirmDialog(this@EditWaypointActivity, message, getString(R.string.correct)) {
                                // Confirming saves the position that was checked, not the values
                                // currently in the fields.
                                saveCoordinates(state.latLng)
                            }
                        }
                        is SolutionState.Error -> {
                            viewModel.clearSolutionState()
                            // With tries left, the message states the count, for example 2 gives
                            // the plural for two tries left. At 0, both the message and the title
                            // switch to the wait and too-many-requests texts.
                            val message = if (state.tries > 0) {
                                resources.getQuantityString(R.plurals.you_have_tries_left, state.tries, state.tries)
                            } else {
                                getString(R.string.try_again_in_10_minutes)
                            }
                            val title = if (state.tries > 0) getString(R.string.those_coordinates_are_incorrect) else getString(R.string.too_many_requests)
                            DialogUtils.showErrorDialog(this@EditWaypointActivity, message, title)
                        }
                    }
                }
            }
        }
    }

    /**
     * After location services prompt is resolved, go ahead and populate the current location.
     */
    private fun onLocationPromptResult(result: ActivityResult) {
        // The click reruns onLocationClick, which fills the fields if a location is now known, and
        // the labels are refreshed afterwards. Result codes other than OK and CANCELED do nothing.
        if (result.resultCode == RESULT_OK) {
            binding.currentLocBlock.performClick()
            fillCurrentLocation()
        } else if (result.resultCode == RESULT_CANCELED) {
            Toast.makeText(
                applicationContext,
                R.string.cannot_detect_location,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun createTextChangeObserver(): SimpleObserver<TextViewAfterTextChangeEvent> {
        return object : SimpleObserver<TextViewAfterTextChangeEvent>() {
            /**
             * Only invalidates the menu, so canSave re-decides the Save button.
             */
            override fun onNext(e: TextViewAfterTextChangeEvent) {
                invalidateOptionsMenu()
            }
        }
    }

    private fun onLocationClick(view: View) {
        // The current-location block uses the last location or prompts for one. Any other
        // registered view is the posted block, which is attached only after the geocache is set.
        if (view.id == R.id.current_loc_block) {
            val lastLocation = locationMonitor.lastLocation
            lastLocation?.let {
                setCoordinateFields(it.latitude, it.longitude)
            } ?: run {
                launchLocationPrompt()
            }
        } else {
            val posted = geocache!!.latLng
            setCoordinateFields(posted.latitude, posted.longitude)
        }
    }

    /**
     * Called when someone clicks on checkSolution to check the entered coordinates as the geocache's solution.
     */
    private fun onSaveCoordinatesClick(b: Bundle?, view: View?) {
        // Without a geocache code nothing is checked.
        val code = b?.getString(EXTRA_GEOCACHE_CODE) ?: return

        // Invalid input has already produced an error dialog inside buildLatLngOrNull, so nothing
        // is sent.
        buildLatLngOrNull()?.let { latLng ->
            viewModel.checkSolution(latLng, code)
        }
    }

    private fun updateCharCount(event: TextViewAfterTextChangeEvent) {
        // Shows for example "12/50". The limit here is only displayed.
        binding.charCountName.text = String.format(
            Locale.getDefault(), "%d/%d",
            event.view().text.length, MAX_WAYPOINT_TITLE_CHARS
        )
        invalidateOptionsMenu()
    }

    /**
     * Triggers location services prompt
     */
    private fun launchLocationPrompt() {
        // The prompt runs without a progress or deny message, and its outcome arrives in
        // onLocationPromptResult.
        val resolveLocationIntent =
            LocationPromptActivity.createIntent(this, showProgress = false, showDenyMessage = false)
        locationPromptLauncher.launch(resolveLocationIntent)
    }

    private fun bindGeocache(geocache: LegacyGeocache) {
        val b = intent.extras

        // formatted coords of posted location
        val formatValues = ConversionUtils.formatCompassCoordinates(
            this,
            geocache.latLng.latitude,
            geocache.latLng.longitude
        )
        // The view model decides from the geocache and the edited waypoint whether the solution
        // check is offered.
        binding.checkSolutionButton.visibility = viewModel.visibilityFor(geocache, waypoint)
        // Show posted location
        binding.postedLat.text = formatValues[0]
        binding.postedLng.text = formatValues[1]
        // Attached only once the geocache is loaded, which is what onLocationClick's posted branch
        // relies on.
        binding.postedCoordBlock.setOnClickListener(locationClickListener)

        // Set title
        if (b != null && b.containsKey(EXTRA_WAYPOINT_EDIT)) {
            // Keep the title already set in onCreate for solved coordinates
            // and partially hidden waypoints.
            if (waypoint != null) {
                // Returns early and keeps the title that onCreate already set for these two kinds.
                if (waypoint!!.isCacheCoordinate || waypoint!!.isPartiallyHidden) {
                    return
                }
            }
            // Multi-caches call their waypoints stages, so the title wording follows the cache
            // type.
            setTitle(if (geocache.getCacheType() == CacheType.MULTI) R.string.edit_stage else R.string.edit_waypoint)
        } else {
            setTitle(if (geocache.getCacheType() == CacheType.MULTI) R.string.add_new_stage else R.string.add_new_waypoint)
        }
    }

    /**
     * Updates fields with current location.
     */
    private fun fillCurrentLocation() {
        // Only refreshes the current-location labels. The editable fields are untouched, and
        // nothing happens if no location is known.
        val lastLocation = locationMonitor.lastLocation
        if (lastLocation != null) {
            val currentCoords =
                ConversionUtils.formatCompassCoordinates(this, lastLocation.latitude, lastLocation.longitude)
            binding.currentLat.text = currentCoords[0]
            binding.currentLng.text = currentCoords[1]
        }
    }

    private fun setCoordinateFields(latitude: Double, longitude: Double) {
        // Degrees are written without sign because the switches carry it. Minutes get three
        // decimals in the default locale, for example 7.25 becomes "7.250", or "7,250" under a
        // German locale.
        val latStringValues = ConversionUtils.splitDegreesMinutes(latitude)
        val lngStringValues = ConversionUtils.splitDegreesMinutes(longitude)
        binding.degreesLatitude.setText(
            String.format(Locale.getDefault(), "%d", abs(latStringValues.first)))
        binding.minutesLatitude.setText(
            String.format(Locale.getDefault(), "%.3f", latStringValues.second))
        binding.degreesLongitude.setText(
            String.format(Locale.getDefault(), "%d", abs(lngStringValues.first)))
        binding.minutesLongitude.setText(
            String.format(Locale.getDefault(), "%.3f", lngStringValues.second))
        binding.switchNs.isChecked = latitude > 0
        binding.switchEw.isChecked = longitude > 0
    }

    private fun saveCoordinates(lng: LatLng) {
        // Solved coordinates and partially hidden waypoints are edited in place; otherwise a new waypoint is built.
        val wpToSave = if (waypoint != null && (waypoint!!.isPartiallyHidden) || (waypoint != null && waypoint!!.isCacheCoordinate)) {
            waypoint!!.also {
                it.edit().apply {
                    setLatitude(lng.latitude)
                    setLongitude(lng.longitude)
                }
            }
        } else {
            Waypoint.Builder().apply {
                // The fixed name string goes to setName while the user's text becomes the
                // description.
                setDescription((binding.waypointName as EditText).text.toString())
                setName(getString(R.string.my_waypoint))
                setGeocacheCode(geocache!!.code)
                setLatitude(lng.latitude)
                setLongitude(lng.longitude)
                setLocalId(waypointLocalId)
                setId(waypointId)
            }.build()
        }
        if (wpToSave != null) {
            saveWaypoint(wpToSave)
        }
    }

    /**
     * Pull out edit text coordinates to validate them.
     *
     * @return the parsed latlng; throws if the input is invalid.
     */
    @Throws(ParseException::class)
    private fun parseLatLng(): LatLng {
        // toInt throws on empty or non-numeric text. buildLatLngOrNull catches that along with the
        // range errors. Degrees must be 0 to 90 for latitude and 0 to 180 for longitude, both
        // inclusive.
        val latDeg = (binding.degreesLatitude as EditText).text.toString().toInt()
        if (latDeg > 90 || latDeg < 0) {
            throw IllegalStateException("Latitude degrees out of bounds.")
        }
        val lngDeg = (binding.degreesLongitude as EditText).text.toString().toInt()
        if (lngDeg > 180 || lngDeg < 0) {
            throw IllegalStateException("Longitude degrees out of bounds.")
        }
        // Text containing the locale's separator is parsed with the locale format, otherwise with
        // the US format. Under a German locale, "12,345" and "12.345" both give 12.345.
        // NumberFormat.parse stops at the first character it can't read, so "12.3x" gives 12.3,
        // and empty text throws ParseException.
        val localNf = NumberFormat.getInstance(Locale.getDefault())
        val usNf = NumberFormat.getInstance(Locale.US)
        val symbols = DecimalFormatSymbols()
        val decimalSeparator = symbols.decimalSeparator.toString()
        var latMin: Double
        latMin = if ((binding.minutesLatitude as EditText).text.toString()
                .contains(decimalSeparator)
        ) {
            localNf.parse(
                (binding.minutesLatitude as EditText).text.toString()
            ).toDouble()
        } else {
            usNf.parse((binding.minutesLatitude as EditText).text.toString()).toDouble()
        }
        var lngMin: Double
        lngMin = if ((binding.minutesLongitude as EditText).text.toString()
                .contains(decimalSeparator)
        ) {
            localNf.parse(
                (binding.minutesLongitude as EditText).text.toString()
            ).toDouble()
        } else {
            usNf.parse((binding.minutesLongitude as EditText).text.toString()).toDouble()
        }
        // Minutes are accepted from 0 to 60, both inclusive.
        if (latMin > 60 || latMin < 0) {
            throw IllegalStateException("Latitude minutes out of bounds.")
        }
        if (lngMin > 60 || lngMin < 0) {
            throw IllegalStateException("Longitude minutes out of bounds.")
        }
        // The combined value is negated when the switch is unchecked. For example, 47 and 30.000
        // with N/S unchecked give a southern latitude.
        val lat = ConversionUtils.combineDegreesMinutes(latDeg, latMin) * if (binding.switchNs.isChecked) 1 else -1
        val lng = ConversionUtils.combineDegreesMinutes(lngDeg, lngMin) * if (binding.switchEw.isChecked) 1 else -1
        return LatLng(lat, lng)
    }

    private fun createSaveWaypointObservable(waypoint: Waypoint): Completable {
        // The body runs only when subscribed, which saveWaypoint does on an IO thread. Partially
        // hidden waypoints update their location, solved coordinates update the geocache, and any
        // other waypoint is created or updated.
        return Completable.fromAction {
            val latLng = waypoint.toLatLng()
            if (waypoint.isPartiallyHidden) {
                dbHelper.updateWaypointLocation(waypoint, latLng)
            } else if (waypoint.isCacheCoordinate) {
                // Solved coordinates update the corrected coordinates, the pending download
                // destination when it is this cache, and the stored geocache location.
                lifecycleScope.updateCorrectedCoords(
                    waypoint.geocacheCode,
                    Coordinate(latLng.latitude, latLng.longitude)
                )
                // Update the stored destination if it belongs to this geocache.
                val downloadRequest = CacheDownloader.destination
                if (downloadRequest != null && downloadRequest.refCode == waypoint.geocacheCode) {
                    CacheDownloader.updateDestinationCoords(latLng)
                }
                dbHelper.updateGeocacheLocation(waypoint.geocacheCode, latLng)
            } else {
                // If the waypoint has no id yet, look up the stored waypoint by its local id to get one.
                val postWaypoint = runBlocking {
                    // Already has an id: save as is.
                    if (waypoint.id != 0) {
                        return@runBlocking waypoint
                    }
                    // If a stored copy exists, its id is taken. Otherwise the waypoint is written
                    // with id 0.
                    val existingWaypoint = viewModel.fetchWaypoint(waypoint.localId)
                    return@runBlocking existingWaypoint?.let {
                        Waypoint.Builder.fromWaypoint(waypoint).setId(it.id).build()
                    } ?: waypoint
                }
                dbHelper.createWaypoint(
                    postWaypoint,
                    geocache!!.code,
                    5
                )
            }
        }
    }

    private fun saveWaypoint(waypoint: Waypoint) {
        // The progress indicator stays on until the completable finishes either way.
        setProgressBarIndeterminateVisibility(true)
        disposables.add(
            createSaveWaypointObservable(waypoint).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableCompletableObserver() {
                    public override fun onComplete() {
                        setProgressBarIndeterminateVisibility(false)
                        Toast.makeText(
                            this@EditWaypointActivity,
                            R.string.waypoint_save_success,
                            Toast.LENGTH_SHORT
                        ).show()
                        // Sync work is scheduled only after the local write succeeded.
                        WaypointSyncWorker.schedule()
                        (application as GeoApplication).let { app -> LorraViaWorker.schedule(app) }
                        setResult(RESULT_OK)
                        // Listeners get the loaded geocache, which can be null if the fetch never
                        // delivered one.
                        bus.post(WaypointSavedEvent(geocache))
                        finish()
                    }

                    // On failure the activity stays open with the user's input so they can try
                    // again.
                    public override fun onError(e: Throwable) {
                        setProgressBarIndeterminateVisibility(false)
                        Log.e(TAG, "saveWaypoint: " + e.stackTraceToString())
                        Toast.makeText(
                            this@EditWaypointActivity,
                            R.string.error_performing_action,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
        )
    }

    /**
     * Fill view with data from a waypoint that is being edited.
     *
     * @param waypoint existing user waypoint
     */
    private fun populateWaypoint(waypoint: Waypoint) {
        // Sets both name and position. In the hidden-name cases the name is still written, just
        // not shown.
        binding.waypointName.setText(waypoint.description)
        setCoordinateFields(waypoint.latitude, waypoint.longitude)
    }

    /**
     * This checks only that fields are non-empty; the numbers are validated when saving. Partially
     * hidden waypoints hide the name, so it is not required for them. Other waypoints, except solved
     * coordinates, are saved under the geocache's code, so they wait until the geocache has loaded.
     */
    private fun canSave(): Boolean {
        val validLatLng =
            binding.degreesLatitude.length() > 0 && binding.minutesLatitude
                .length() > 0 && binding.degreesLongitude.length() > 0 && binding
                .minutesLongitude.length() > 0
        // checks if this is an editing waypoint activity and if the waypoint is partially hidden
        // partially hidden waypoints can't change their name, so it's valid if you can save the coordinates.
        if (waypoint != null && waypoint!!.isPartiallyHidden) {
            return validLatLng
        }
        // Ordinary waypoints need a name and the loaded geocache because the new waypoint is
        // stored under the geocache's code.
        return validLatLng && binding.waypointName.length() > 0 &&
            (geocache != null || waypoint?.isCacheCoordinate == true)
    }

    /**
     * Any exception from parsing, whether a number format, parse or range error, shows the
     * bad-coordinates dialog and yields null, and callers then do nothing.
     */
    private fun buildLatLngOrNull(): LatLng? {
        return try {
            parseLatLng()
        } catch (e: Exception) {
            showMessageDialog(null, getString(R.string.error_bad_coords))
            Log.e(
                TAG,
                "tryBuildLatLng: " + e.stackTraceToString()
            )
            null
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Whether Save is enabled is decided later in onPrepareOptionsMenu.
        menuInflater.inflate(R.menu.menu_edit_waypoint, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending fetch, text and save callbacks from reaching this destroyed activity.
        disposables.dispose()
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Save stores the parsed position directly, without the solution check.
        return if (item.itemId == R.id.menu_item_save) {
            buildLatLngOrNull()?.let {
                saveCoordinates(it)
            }
            true
        } else super.onOptionsItemSelected(item)
    }

    public override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // Runs again after every invalidateOptionsMenu, so the enabled state tracks each text
        // change.
        menu.findItem(R.id.menu_item_save)
            .setEnabled(canSave())
        return true
    }

    /**
     * Posted on the bus after a successful save.
     */
    class WaypointSavedEvent(val geocache: LegacyGeocache?)

    companion object {
        private const val TAG = "EditWaypointActivity"
        /**
         * These extra keys must match between createIntent and the reads in onCreate,
         * onSaveCoordinatesClick and bindGeocache.
         */
        private const val EXTRA_GEOCACHE_CODE = "EditWaypointActivity.GEOCACHE_CODE"
        private const val EXTRA_WAYPOINT_EDIT = "EditWaypointActivity.EXTRA_WAYPOINT_EDIT"
        private const val MAX_WAYPOINT_TITLE_CHARS = 50

        /**
         * Only the geocache code is passed, so the activity opens to add a new waypoint.
         */
        fun createIntent(context: Context, geocache: LegacyGeocache): Intent {
            return Intent(context, EditWaypointActivity::class.java).apply {
                putExtra(EXTRA_GEOCACHE_CODE, geocache.code)
            }
        }
    }
}
