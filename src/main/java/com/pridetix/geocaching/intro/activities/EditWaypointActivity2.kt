/*
 * Runs a Compose screen for adding or editing one waypoint of a geocache and saves the result.
 * onCreate injects the view-model factory, reads the geocache code and optional waypoint from the
 * intent, asks the view model to load them and installs the Compose content.
 * DrawEditWaypointActivity collects the view model's load state and shows an error, a spinner or
 * the editor; on the loaded state it fills the view model's coordinate fields from the waypoint.
 * Editor and toolbar actions go through handleInteraction to view-model calls, and a coroutine
 * started in onCreate finishes the activity with RESULT_OK once the state reaches Finish.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.EditWaypointViewModel
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.LoadState
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.LoadState.Error as ErrorState
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.LoadState.Finish as FinishState
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.LoadState.Idle as IdleState
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.LoadState.Loaded as LoadedState
import com.pridetix.geocaching.intro.geocachedetails.viewmodels.LoadState.Loading as LoadingState
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.rippleClickable
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.waypoint.WaypointAction

class EditWaypointActivity2 : Activity() {

    /**
     * Must be set by AppComponentHolder injection before viewModel is first read, because the
     * viewModels delegate builds the view model through this factory on first access.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access, which in onCreate happens only after injection.
     */
    val viewModel: EditWaypointViewModel by viewModels { vmFactory }

    @Composable
    private fun DrawEditWaypointActivity(model: EditWaypointViewModel) {
        // The same bundle is passed to getTitleRes and to the editor view, so both see what
        // createIntent wrote.
        val extras = intent.extras
        // collectAsState recomposes this function each time the view model emits a new load state.
        val loadState = model.loadStateFlow.collectAsState()
        val value = loadState.value

        Scaffold { paddedValues ->
            Column(
                modifier = Modifier.padding(paddedValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BackTopBar(
                    title = stringResource(getTitleRes(extras, loadState.value)),
                    onBackPress = { onBackPressedDispatcher.onBackPressed() }
                ) {
                    // The save icon appears only once cache and waypoint are loaded, because the
                    // save action needs both.
                    if (value is LoadedState) {
                        Image(
                            painterResource(id = R.drawable.save),
                            contentDescription = stringResource(id = R.string.save),
                            modifier = Modifier
                                .padding(end = 14.dp)
                                .rippleClickable(false) {
                                    // latLng is null here, so handleInteraction takes the
                                    // coordinates viewModel.toLatLng reads from the typed fields.
                                    handleInteraction(
                                        WaypointAction.BuildAndSaveWaypoint(
                                            cache = value.cache,
                                            latLng = null,
                                            waypoint = value.waypoint
                                        )
                                    )
                                }
                        )
                    }
                }
                // Error shows the error screen, while Idle, Loading and Finish all show the
                // spinner; on Finish it stays until the collector in onCreate calls finish.
                when (value) {
                    ErrorState -> {
                        fullScreenError(null)
                    }
                    IdleState -> {
                        fullScreenCircularLoading()
                    }
                    is LoadedState -> {
                        // The hemisphere comes from the sign alone, so a latitude or longitude of
                        // exactly 0 counts as south or west. For example, latitude -33.5 sets
                        // isNorth to false.
                        model.isNorth.value = value.waypoint.latitude > 0
                        model.isEast.value = value.waypoint.longitude > 0

                        // abs drops the sign because isNorth already holds the hemisphere; a first
                        // value of -33 is stored as "33".
                        val latMinutes = ConversionUtils.splitDegreesMinutes(value.waypoint.latitude)
                        model.latDegrees.value = abs(latMinutes.first).toString()
                        // Minutes are formatted through the minutes_format string resource rather
                        // than toString.
                        model.latMinutes.value = getString(R.string.minutes_format, latMinutes.second)

                        val lonMinutes = ConversionUtils.splitDegreesMinutes(value.waypoint.longitude)
                        model.lngDegrees.value = abs(lonMinutes.first).toString()
                        model.lngMinutes.value = getString(R.string.minutes_format, lonMinutes.second)

                        // Evaluated again on every recomposition in the loaded state.
                        val hasSolutionChecker = model.hasSolutionChecker(value.waypoint, value.cache)
                        val currentLatLong: LatLng = model.currentLatLng

                        // The mutable state holders are passed by reference, so editor input goes
                        // straight into the view model. handleInteraction later reads description
                        // from there, and the typed coordinates through toLatLng.
                        DrawEditWaypointView(
                            value.cache,
                            value.waypoint,
                            model.solutionStateFlow,
                            hasSolutionChecker,
                            model.description,
                            model.isNorth,
                            model.latDegrees,
                            model.latMinutes,
                            model.isEast,
                            model.lngMinutes,
                            model.lngDegrees,
                            model.locationFlow,
                            currentLatLong,
                            extras
                        ) { action ->
                            handleInteraction(action)
                        }
                    }
                    LoadingState, FinishState -> {
                        fullScreenCircularLoading()
                    }
                }
            }
        }
    }

    /**
     * Single entry point for editor and toolbar actions. Each branch calls one view-model method,
     * and only the save branch builds a new waypoint first.
     */
    fun handleInteraction(interaction: WaypointAction) {
        when (interaction) {
            is WaypointAction.BuildAndSaveWaypoint -> {
                // A null latLng falls back to the coordinates the view model reads from the
                // degree and minute fields.
                val latLong =
                    interaction.latLng ?: viewModel.toLatLng(interaction.waypoint)
                // Starts from the existing waypoint and overwrites only the description and the
                // two coordinates, so its other properties are kept.
                viewModel.saveWaypointAsync(
                    Waypoint.Builder.fromWaypoint(interaction.waypoint).apply {
                        setDescription(viewModel.description.value)
                        setLatitude(latLong.latitude)
                        setLongitude(latLong.longitude)
                    }.build(), interaction.cache
                )
            }
            is WaypointAction.CheckSolution -> viewModel.checkWaypoint(interaction.waypoint)
            is WaypointAction.SetCoordinates -> viewModel.formatCoordinates(
                this,
                interaction.latLng
            )
            // This action carries no data, so it is matched as a value rather than with an is
            // check.
            WaypointAction.ClearSolutionCheckState -> viewModel.clearSolutionState()
        }
    }

    /**
     * Injection must come before any use of viewModel, because the viewModels delegate needs
     * vmFactory.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.component.inject(this)
        // Without a code, loadGeocache is never called.
        val code = intent.extras?.getString("EditWaypointActivity.GEOCACHE_CODE")

        if (code != null) {
            // The waypoint argument is null when the intent carries no waypoint, the add-new case.
            viewModel.loadGeocache(
                code,
                intent.extras?.let {
                    // The typed getParcelable overload only exists from API 33 on
                    if (Build.VERSION.SDK_INT >= 33) {
                        it.getParcelable("EditWaypointActivity.EXTRA_WAYPOINT_EDIT", Waypoint::class.java)
                    } else {
                        // On older versions the untyped call is followed by a safe cast, so a
                        // value of another type becomes null instead of throwing.
                        it.getParcelable<Parcelable>("EditWaypointActivity.EXTRA_WAYPOINT_EDIT") as? Waypoint
                    }
                }
            )
        }

        // The native action bar is hidden because BackTopBar draws the title and back button.
        setUpActionBar { hide() }

        setContentView(
            ComposeView(this).apply {
                setContent {
                    DrawEditWaypointActivity(viewModel)
                }
            }
        )

        // lifecycleScope cancels this collector when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.loadStateFlow.collectLatest {
                if (it == FinishState) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * The waypoint extra is always put, even when null. getTitleRes and isWaypointEditable
         * treat that null entry differently.
         */
        fun createIntent(activity: Context, geocache: LegacyGeocache, edittedWaypoint: Waypoint?): Intent {
            val intent = Intent(activity, EditWaypointActivity2::class.java)
            intent.putExtra("EditWaypointActivity.GEOCACHE_CODE", geocache.code)
            intent.putExtra("EditWaypointActivity.EXTRA_WAYPOINT_EDIT", edittedWaypoint)
            return intent
        }

        /**
         * Chooses the screen title. Example: a loaded multi cache with no waypoint under the key
         * gives add_new_stage; any state other than Loaded gives empty_string.
         */
        fun getTitleRes(bundle: Bundle?, state: LoadState): Int {
            return when {
                state !is LoadedState -> R.string.empty_string
                // createIntent writes this key on every call, even when edittedWaypoint is null,
                // so only a non-null value under the key selects the edit titles.
                bundle?.get("EditWaypointActivity.EXTRA_WAYPOINT_EDIT") != null -> state.waypoint.run {
                    when {
                        isCacheCoordinate -> R.string.solved_coords
                        isPartiallyHidden -> R.string.edit_coordinates
                        else -> when (state.cache.getCacheType()) {
                            CacheType.MULTI -> R.string.edit_stage
                            else -> R.string.edit_waypoint
                        }
                    }
                }
                state.cache.getCacheType() == CacheType.MULTI -> R.string.add_new_stage
                else -> R.string.add_new_waypoint
            }
        }

        /**
         * Because && binds tighter than ||, the last line is one operand. When createIntent put a
         * null waypoint, containsKey is still true, so editability is decided by isCacheCoordinate
         * and isPartiallyHidden; a missing bundle or key makes every waypoint editable.
         */
        fun isWaypointEditable(waypoint: Waypoint, extras: Bundle?): Boolean {
            return extras == null ||
                    !extras.containsKey("EditWaypointActivity.EXTRA_WAYPOINT_EDIT") ||
                    !waypoint.isCacheCoordinate && !waypoint.isPartiallyHidden
        }
    }
}
