package com.pridetix.geocaching.intro.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.state.CacheDownloader
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.activities.NavIntentLauncher
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.MapNavDirections
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity
import com.pridetix.geocaching.intro.util.getClipboardText
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.toLatLng
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class OmniSearchFragment : BaseFragment() {

    @Inject
    lateinit var vmFactory:ViewModelProvider.Factory

    @Inject
    lateinit var currentUser: CurrentUser

    /**
     * The view model is created on first access, and vmFactory is read at that moment, so it must
     * be assigned before then.
     */
    val viewModel by viewModels<OmniSearchViewModel> { vmFactory }

    /**
     * Read once and cached. If there are no arguments or no key, the value is false.
     */
    private val isLocationOnly by lazy {
        // read the initial locationOnly argument.
        arguments?.getBoolean("locationOnly", false) ?: false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppComponentHolder.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                DrawOmniViewScreen(
                    vm = viewModel,
                    interact = ::handleInteraction,
                    omitCategories = isLocationOnly,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isLocationOnly) lifecycleScope.launch {
            delay(500)
            // Clipboard text is used only when it has 3 to 9 characters inclusive. For example, 2
            // or 10 characters are ignored. This reruns on every resume and never runs in
            // locationOnly mode.
            val clip = context?.getClipboardText()?.takeIf { it.length in 3..9 }
            if (clip != null) {
                // The text must be set before refreshState so the refreshed state includes it.
                viewModel.clipboardText.value = clip.toString()
                viewModel.refreshState()

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setUpActionBar {
            hide()
        }

        // set the mode based on the initial argument
        viewModel.setSavedMode(isLocationOnly)

        // if this screen started in locationOnly mode then we expect the calling screen to send us something specific
        // to match for. So select location mode.
        if (isLocationOnly) viewModel.selectCategory(OmniSearchCategory.LOCATION, false)

        viewLifecycleOwner.lifecycleScope.launch {
            // don't send location updates that come while we're offscreen
            // do after a back event from another screen, we want to update location and not anyplace we where
            // in the prior screen.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest cancels the handling of an older location when a newer one
                // arrives, and repeatOnLifecycle stops collecting below RESUMED and starts again
                // on return, so only the latest fix updates the map center.
                viewModel.locationFlow.updates.collectLatest { location ->
                    viewModel.setMapCenter(location.toLatLng())
                }
            }
        }
    }

    fun MapMode.updateMapMode(): MapMode {
        // a mode of prefab means we want to put the result into prefab mode.
        // a mode of prefabmode means we launched from one result and are now going back into prefab mode

        val newMapMode = when (this) {
            is MapMode.Prefab -> this
            // request to go back into prefab mode
            is MapMode.PrefabMode -> {
                // if we're in prefab mode go back into it. Don't attempt to go back to flags
                val currentMode = CacheDownloader.mapMode
                // Only an existing Prefab is wrapped into PrefabMode. Any other current mode
                // leaves the request as it is, so it never falls back to flag mode.
                if (currentMode is MapMode.Prefab) {
                    MapMode.PrefabMode(currentMode)
                } else {
                    this
                }
            }
            // if we were requested to go into flag mode just let it happen
            is MapMode.FlagMode -> this
        }
        // The result is stored in the shared CacheDownloader.mapMode, and the stored value is what
        // gets returned.
        CacheDownloader.mapMode = newMapMode

        return CacheDownloader.mapMode
    }

    fun handleInteraction(uiAction: OmniSearchInteraction) {
        when (uiAction) {
            // The order matters: locationOnly is checked first, so that mode always pops even when
            // the selected category is not ALL.
            OmniSearchInteraction.BackPressed -> when {
                // if we're in locationOnly mode there aren't subscreens and we
                // can only go back.
                isLocationOnly -> {
                    findNavController().popBackStack()
                }
                // go back to all mode.
                viewModel.selectedCategory.value != OmniSearchCategory.ALL -> {
                    viewModel.selectCategory(OmniSearchCategory.ALL)
                }
                // if we're in allmode go back to the prior fragment
                else -> {
                    findNavController().popBackStack()
                }
            }

            is OmniSearchInteraction.TrackableSelected -> {
                openTrackableDetails(uiAction)
            }

            is OmniSearchInteraction.UserSelected -> {
                openUserProfile(uiAction)
            }

            is OmniSearchInteraction.CategorySelected -> {
                // In locationOnly mode category changes are ignored, so the LOCATION category
                // chosen at start stays fixed.
                if (!isLocationOnly) viewModel.selectCategory(uiAction.category)
            }

            is OmniSearchInteraction.LocationSelected -> {
                if (isLocationOnly) {
                    // hand the chosen location back to the calling screen
                    val lng = LatLng(uiAction.location.latitude, uiAction.location.longitude)
                    // The result goes on the previous entry's savedStateHandle under
                    // "omni_selected_location" before popping, so the caller finds it when it
                    // resumes. With no previous entry nothing is delivered, but the pop still
                    // runs.
                    findNavController().previousBackStackEntry?.savedStateHandle?.let { state ->
                        state["omni_selected_location"] = lng
                    }
                    findNavController().popBackStack()
                } else {
                    val location = uiAction.location
                    showLocationOnMap(LatLng(location.latitude, location.longitude))
                }
            }

            is OmniSearchInteraction.GeotourSelected -> {
                val context = requireContext()
                startActivity(GeotourInfoActivity.createIntent(
                    context,
                    uiAction.geotour.referenceCode,
                    uiAction.geotour.name,
                    "omniSearch",
                    "___"))
            }

            is OmniSearchInteraction.MapItemSelected -> {
                findNavController().navigate(
                    MapNavDirections.toCacheDetails(
                        geocacheRefCode = uiAction.item.referenceCode,
                        analyticsSource = "omnisearch")
                )
            }

            is OmniSearchInteraction.QueryChanged -> {
                // The query text must be assigned before submitQuery so the submit sees the new
                // text.
                viewModel.queryText.value = uiAction.query
                viewModel.submitQuery()
            }
            OmniSearchInteraction.Clear -> viewModel.showEmpty()
        }
    }
    /**
     * Open the trackable details screen for this trackable
     */
    private fun openTrackableDetails(h: OmniSearchInteraction.TrackableSelected) {
        startActivity(TrackableDetailsActivity.createIntent(
            requireContext(),
            h.trackable.referenceCode,
            h.trackable.trackingCode,
            null,
        ))
    }

    /**
     * open the user profile for this user.
     */
    private fun openUserProfile(interaction: OmniSearchInteraction.UserSelected) {
        UserProfileNavHost.startActivity(
            context = requireContext(),
            username = interaction.user.name,
            profilePublicGuid = interaction.user.publicGuid,
            currentUserPublicGuid = currentUser.publicGuid,
            refCode = interaction.user.referenceCode
        )
    }

    /**
     * Launch the map screen and center on the passed in location. Also set map mode to flag mode
     */
    private fun showLocationOnMap(lng: LatLng) {
        // The zoom 14 camera is handed to the view model before the map mode is switched and the
        // map is launched.
        val cameraPosition = CameraPosition.Builder().target(lng).zoom(14f).build()
        viewModel.onCameraMoved(cameraPosition)

        // FlagMode passes through updateMapMode unchanged and is stored as the current mode.
        MapMode.FlagMode().updateMapMode()
        NavIntentLauncher(MainActivity.NavDestination.MAP, context = requireContext()).launch()
    }



    companion object
}
