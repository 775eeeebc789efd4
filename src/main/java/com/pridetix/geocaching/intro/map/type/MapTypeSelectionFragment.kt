/*
 * Shows the map settings as a full-screen Compose dialog where the user picks a map type and
 * toggles the highly favorite and event date preferences. Each choice goes through handleEvent,
 * which writes it to UserMapPrefs and reports it to the caller as a fragment result keyed by a
 * companion constant. Callers build the dialog with newInstance, which stores the premium flag and
 * source in the arguments. Dependencies are injected in onCreateDialog, which runs before
 * onCreateView reads them. Trails map types chosen by non-premium users open the upsell screen
 * instead of being saved.
 */
package com.pridetix.geocaching.intro.map.type

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.UserMapPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.mainmap.map.SharedMapViewModel
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import javax.inject.Inject

class MapTypeSelectionFragment : DialogFragment() {

    @Inject
    lateinit var userMapPrefs: UserMapPrefs

    @Inject
    lateinit var remoteConfigDebugPrefs: RemoteConfigDebugPrefs

    @Inject
    lateinit var mapFeatures: ExperimentalFeaturePrefs

    /**
     * Used only when sharedMapViewModel is first read, which must come after injection in
     * onCreateDialog.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Read once from the arguments on first use, and requireArguments throws if the fragment has
     * no arguments, which newInstance always sets.
     */
    private val userIsPremium by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getBoolean(KEY_IS_PREMIUM)
    }

    /**
     * Owned by the activity, so other users of SharedMapViewModel in the same activity share this
     * instance and see the refresh.
     */
    private val sharedMapViewModel: SharedMapViewModel by viewModels(ownerProducer = { requireActivity() }, factoryProducer = { vmFactory })

    /**
     * Runs on direct calls to dismiss(), such as the Dismissed event from the back icon, and the
     * location refresh follows the closing.
     */
    override fun dismiss() {
        super.dismiss()
        sharedMapViewModel.refreshUserLocation()
    }

    override fun getTheme(): Int = R.style.DialogFull_Animated_Slide

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Injection sits here because DialogFragment builds the dialog before onCreateView, so
            // the lateinit fields are set by the time the Compose content reads userMapPrefs.
            AppComponentHolder.component.inject(this)
            it.window?.attributes?.windowAnimations = R.style.DialogFull_Animated_Slide
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Null when no arguments or no source were given, and passed to the content as it is.
        val openedFrom = arguments?.getString(KEY_SOURCE)
        return ComposeView(requireContext()).apply {
            setContent {
                // Seeded from the prefs on first composition and then held locally. The map type
                // lambda sets this before handleEvent, so the picker shows a tapped trails type
                // even when a non-premium user is sent to the upsell and nothing is saved.
                var mapTypeSelected by remember { mutableStateOf(userMapPrefs.mapType) }
                // The HFC lambda stores the picker's value here, while handleEvent negates the
                // stored pref, so the two agree only while they start equal: with the pref false,
                // a tap gives true here and !false = true in the pref.
                var mapHfcSelected by remember { mutableStateOf(userMapPrefs.preferHighlyFavorite) }
                // Paired the same way as the HFC flag, with EventDatesToggled flipping
                // preferBetterEvents.
                var showEventDatesSelected by remember { mutableStateOf(userMapPrefs.preferBetterEvents) }
                // The back icon sends Dismissed, every other change reaches handleEvent through
                // the content lambdas, and supportsTrails is fixed to true.
                Scaffold(
                        modifier = Modifier
                                .fillMaxSize(),
                        containerColor = AppTheme.colors.background.asColor(),
                        topBar = {
                            TopAppBar(
                                    title = { Text(stringResource(id = R.string.map_settings), color = AppTheme.colors.onSurface.asColor()) },
                                    modifier = Modifier
                                            .fillMaxWidth(),
                                    navigationIcon = {
                                        IconButton(
                                                onClick = {
                                                    handleEvent(MapTypeSelectionEvent.Dismissed)
                                                }
                                        ) {
                                            Icon(
                                                    painter = painterResource(id = R.drawable.ic_back_24),
                                                    contentDescription = stringResource(id = R.string.image_go_back)
                                            )
                                        }
                                    },
                                    colors = TopAppBarDefaults.topAppBarColors(
                                            containerColor = AppTheme.colors.surface.asColor(),
                                            scrolledContainerColor = AppTheme.colors.surface.asColor(),
                                            titleContentColor = AppTheme.colors.onSurface.asColor()
                                    ),
                            )
                        },
                ) { paddingValues ->
                    MapTypeSelectionContent(
                            onMapTypeSelected = {
                                mapTypeSelected = it
                                handleEvent(MapTypeSelectionEvent.MapTypeChanged(mapType = mapTypeSelected))
                            },
                            mapTypeSelected = mapTypeSelected,
                            mapHfcSelected = mapHfcSelected,
                            showEventDatesSelected = showEventDatesSelected,
                            onHfcSelected = {
                                mapHfcSelected = it
                                handleEvent(MapTypeSelectionEvent.HfcToggled)
                            },
                            onEventDatesSelected = {
                                showEventDatesSelected = it
                                handleEvent(MapTypeSelectionEvent.EventDatesToggled)
                            },
                            openedFrom = openedFrom,
                            onOpenPremiumUpsell = {
                                openPremiumUpsell()
                            },
                            userIsPremium = userIsPremium,
                            supportsTrails = true,
                            modifier = Modifier.padding(paddingValues)
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sent with an empty bundle each time the view is destroyed, so the caller hears of it
        // whether the user closed the dialog or the view was torn down for another reason.
        setFragmentResult(MAP_TYPE_DISMISS_RESULT, Bundle.EMPTY)
    }

    /**
     * Each saving branch writes UserMapPrefs before setting a result, and each result bundle uses
     * its request key as the key of its value.
     */
    private fun handleEvent(event: MapTypeSelectionEvent) {
        when (event) {
            MapTypeSelectionEvent.Dismissed -> {
                dismiss()
            }
            is MapTypeSelectionEvent.MapTypeChanged -> {
                // Trails map types are only available to premium users
                if (event.mapType.isTrailsType && !userIsPremium) {
                    openPremiumUpsell()
                } else {
                    userMapPrefs.mapType = event.mapType
                    // Only the id of the chosen type goes into the result.
                    setFragmentResult(MAP_TYPE_CHANGE_RESULT, bundleOf(MAP_TYPE_CHANGE_RESULT to event.mapType.id))
                }
            }
            MapTypeSelectionEvent.HfcToggled -> {
                // Flips the stored value instead of taking one from the UI, then reports the new
                // value read back from the prefs.
                userMapPrefs.preferHighlyFavorite = !userMapPrefs.preferHighlyFavorite
                setFragmentResult(MAP_HFC_CHANGE_RESULT, bundleOf(MAP_HFC_CHANGE_RESULT to userMapPrefs.preferHighlyFavorite))
            }
            MapTypeSelectionEvent.EventDatesToggled -> {
                userMapPrefs.preferBetterEvents = !userMapPrefs.preferBetterEvents
                setFragmentResult(MAP_EVENT_DATES_CHANGE_RESULT, bundleOf(MAP_EVENT_DATES_CHANGE_RESULT to userMapPrefs.preferBetterEvents))
            }
        }
    }

    fun openPremiumUpsell() {
        // The source label is fixed, whatever openedFrom holds.
        startActivity(PremiumUpsellActivity.createIntent(requireContext(), source = "Map Types - Trails"))
    }

    companion object {
        const val KEY_IS_PREMIUM = "userIsPremium"
        const val KEY_SOURCE = "source"
        /**
         * Request keys for setFragmentResult. The first three also key the value in their bundles,
         * and the dismiss result carries an empty bundle.
         */
        const val MAP_TYPE_CHANGE_RESULT = "MapTypeSelection.MAP_TYPE_CHANGE_RESULT"
        const val MAP_HFC_CHANGE_RESULT = "MapTypeSelection.MAP_HFC_CHANGE_RESULT"
        const val MAP_EVENT_DATES_CHANGE_RESULT = "MapTypeSelection.MAP_EVENT_DATES_CHANGE_RESULT"
        const val MAP_TYPE_DISMISS_RESULT = "MapTypeSelection.MAP_TYPE_DISMISS_RESULT"

        /**
         * Stores the source as its string value, which onCreateView reads back as openedFrom.
         */
        fun newInstance(userIsPremium: Boolean, source: MapTypeSelectionSource) =
                MapTypeSelectionFragment().apply {
                    arguments = bundleOf(
                            KEY_IS_PREMIUM to userIsPremium,
                            KEY_SOURCE to source.value
                    )
                }
    }
}
