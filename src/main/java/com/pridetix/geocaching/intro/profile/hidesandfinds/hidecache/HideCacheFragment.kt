/*
 * Hosts the hide-a-geocache form as a Compose screen, backed by a view model shared across the
 * hides navigation graph. On first creation it reads the hide mode and cache code from its
 * arguments. Type, size, terrain and difficulty picks come back through its own back-stack entry's
 * saved state. Photo menu choices arrive as fragment results and start the camera or picker
 * launchers. Back presses and saves end by resetting the view model and then popping, re-entering
 * type selection, or finishing the activity, depending on the mode and the isEdit argument.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import app.fragment.base.BaseUserFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity2
import com.pridetix.geocaching.intro.loggeocache.PhotoIconMenu
import com.pridetix.geocaching.intro.util.openTermsOfUse
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.util.DialogDetails
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.showDialog
import com.pridetix.geocaching.intro.util.showOfflineDialog
import com.pridetix.geocaching.intro.util.showToast
import android.widget.Toast
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.photo.createImageUri
import app.photo.registerFragmentDocumentPicker
import app.photo.registerFragmentTakePicture

class HideCacheFragment : BaseUserFragment() {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to hides_nav_graph, so every destination in that graph sees the same instance and its
     * state outlives this fragment's view. Every exit path calls reset() for that reason. The
     * factory must already be injected when this is first read.
     */
    private val viewModel: HideCacheViewModel by navGraphViewModels(R.id.hides_nav_graph) {
        viewModelFactory
    }

    /**
     * Kept so onViewCreated can set content on the view that onCreateView returned.
     */
    private var composeView: ComposeView? = null

    /**
     * Both launchers are registered as property initializers, so registration happens while the
     * fragment is constructed and before it is created.
     */
    private val photoPickerLauncher = registerFragmentDocumentPicker { uri ->
        onPhotoPickerResult(uri)
    }
    private val takePhotoLauncher = registerFragmentTakePicture { result ->
        onTakePhotoResult(result)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before anything can
        // read viewModel.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is ignored, so this fragment's view is always a fresh ComposeView.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).also {
            composeView = it
        }
    }

    override fun onStart() {
        super.onStart()
        // Hides the activity's action bar while this screen is started. onStop shows it again, so
        // the two calls always come in pairs.
        requireActivity().setUpActionBar { hide() }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().setUpActionBar { show() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only on first creation. After recreation the nav-graph view model still holds the
        // mode, so calling setMode again is skipped.
        if (savedInstanceState == null) {
            val modeStr = arguments?.getString("hideMode")
            val initialCode = arguments?.getString("geocacheRefCode")
                ?: arguments?.getString("editCacheCode")
            // A valid hideMode wins. With no hideMode but geocacheRefCode "GC1", the mode is
            // EDIT_UNPUBLISHED. An unknown hideMode such as "X" gives null from runCatching and
            // falls to ADD, even if a code is present. No arguments at all also gives ADD.
            val mode = when {
                modeStr != null -> runCatching { HideCacheViewModel.HideMode.valueOf(modeStr) }.getOrNull()
                initialCode != null -> HideCacheViewModel.HideMode.EDIT_UNPUBLISHED
                else -> HideCacheViewModel.HideMode.ADD
            } ?: HideCacheViewModel.HideMode.ADD
            viewModel.setMode(mode, initialCode)
        }

        // The selection screen writes its pick into this entry's saved state under
        // hide_selection_result. The observer is tied to the view lifecycle, so it is re-added
        // with each new view.
        val backStackEntry = findNavController().getBackStackEntry(R.id.hideCacheFragment)
        val savedStateHandle = backStackEntry.savedStateHandle
        backStackEntry.savedStateHandle
            .getLiveData<Bundle>("hide_selection_result")
            .observe(viewLifecycleOwner) { bundle -> onHideSelectionResult(savedStateHandle, bundle) }

        if (requireArguments().getBoolean(KEY_OPEN_TYPE_ON_START, false)) {
            // The flag is cleared in the arguments, which persist across recreation, so type
            // selection opens only once per fragment instance.
            arguments?.putBoolean(KEY_OPEN_TYPE_ON_START, false)
            val openFromMainMap = requireArguments().getBoolean(KEY_FROM_MAIN_MAP, false)
            viewLifecycleOwner.lifecycleScope.launch {
                // Opens the type selection once the view is resumed
                viewLifecycleOwner.withResumed {
                    findNavController().navigate(
                        R.id.hideSelectionFragment,
                        Bundle().apply {
                            // Matches HideSelectionFragment.Mode.Type.name, which the back handler
                            // sends for the same screen.
                            putString("mode", "Type")
                            putString("preselected", null)
                            putBoolean("exitToOriginOnBack", true)
                            putBoolean(KEY_FROM_MAIN_MAP, openFromMainMap)
                        }
                    )
                }
            }
        }

        composeView?.let { cv ->
            val currentTheme = AppTheme(cv.resources)
            // The background colour comes from the theme resolved from the view's resources.
            cv.setBackgroundColor(ContextCompat.getColor(cv.context, currentTheme.backgroundColorRes))
            cv.setContent {
                AppTheme {
                    hideCacheView(
                        onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                        onInteraction = this@HideCacheFragment::onInteraction,
                        onAddCoordinatesClicked = {
                            navigateToCoordinates()
                        },
                        navigateToSelection = { mode, preselect ->
                            navigateToSelection(mode, preselect)
                        },
                        onViewPhoto = { uri ->
                            val index = viewModel.state.value.photos.indexOfFirst { it.uri == uri }
                            if (index >= 0) {
                                viewModel.setViewingPhotoIndex(index)
                            }
                        },
                        showPhotoDialog = { uri ->
                            HideCachePhotoMenu.show(parentFragmentManager, uri.toString())
                        },
                        viewModel = viewModel
                    )
                }
            }
        }

        registerFragmentResultListeners()

        // The callback is always enabled while the view lives, so it handles every back press on
        // this screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While saving, back does nothing but call discardEmptyPhoto, and the screen
                    // stays open.
                    if (viewModel.state.value.isSaving) {
                        viewModel.discardEmptyPhoto()
                        return
                    } else {
                        val navController = findNavController()
                        try {
                            // Drops a leftover selection result so it is not applied on a later
                            // visit. getBackStackEntry throws when the entry is absent, and that
                            // exception is swallowed here.
                            val entry = navController.getBackStackEntry(R.id.hideCacheFragment)
                            if (entry.savedStateHandle.contains("hide_selection_result")) {
                                entry.savedStateHandle.remove<Bundle>("hide_selection_result")
                            }
                        } catch (_: Exception) { }
                    }

                    // The mode is read before reset() runs, because the navigation choice depends
                    // on the mode that was active.
                    val currentMode = viewModel.state.value.hideMode

                    if (viewModel.hasUnsavedChanges()) {
                        // In the dialog, the first action does nothing and keeps the form. The
                        // second resets the view model and leaves.
                        showDialog(
                            requireContext(),
                            DialogDetails.ARE_YOU_SURE,
                            { },
                            {
                                viewModel.reset()
                                navigateAfterBack(currentMode)
                            }
                        )
                    } else {
                        viewModel.reset()
                        navigateAfterBack(currentMode)
                    }
                }

                private fun navigateAfterBack(mode: HideCacheViewModel.HideMode) {
                    // An ADD hide goes forward to the type selection screen instead of popping,
                    // with the same flags used when opening on start.
                    if (mode == HideCacheViewModel.HideMode.ADD) {
                        // Back to the hide type selection screen with the exit-to-origin flag
                        findNavController().navigate(
                            R.id.hideSelectionFragment,
                            Bundle().apply {
                                putString("mode", HideSelectionFragment.Mode.Type.name)
                                putString("preselected", null)
                                putBoolean("exitToOriginOnBack", true)
                                putBoolean(KEY_FROM_MAIN_MAP, requireArguments().getBoolean(KEY_FROM_MAIN_MAP, false))
                            }
                        )
                    } else {
                        // Other modes pop. If there is nothing to pop, or the new top is the
                        // profile, the activity closes.
                        val didPop = findNavController().popBackStack()
                        if (!didPop) {
                            // Nothing to pop: close the activity
                            requireActivity().finish()
                            return
                        }

                        val currentEntry = findNavController().currentBackStackEntry
                        val destId = currentEntry?.destination?.id
                        if (destId == R.id.profileFragment) {
                            requireActivity().finish()
                            return
                        }

                        if (destId == R.id.hidesListFragment) {
                            // A missing fromHidesTab counts as true. Only an explicit false pops
                            // the list as well and closes the activity.
                            val navigatedFromHidesTab = currentEntry?.arguments?.getBoolean("fromHidesTab", true) ?: true
                            if (!navigatedFromHidesTab) {
                                // Not opened from the hides tab: pop the list as well and close
                                findNavController().popBackStack()
                                requireActivity().finish()
                                return
                            }
                        }
                    }
                }
            }
        )
    }

    private fun registerFragmentResultListeners() {
        // Creates a target image URI, then hands it to the camera launcher through onPhotoTaken.
        setFragmentResultListener("TakePhotoKey") { _, _ ->
            createImageUri(requireContext()) {
                onPhotoTaken(it)
            }
        }

        setFragmentResultListener("PhotoPickerKey") { _, _ ->
            viewModel.setDialogShowing(true)
            photoPickerLauncher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
        }

        // Remove photo
        setFragmentResultListener("HideCacheRemovePhotoKey") { requestKey, bundle ->
            bundle.getString(requestKey)?.let { uriStr ->
                showDialog(
                    requireContext(),
                    DialogDetails.DELETE_PHOTO,
                    {
                        viewModel.removePhoto(Uri.parse(uriStr))
                    },
                    tintPositive = true
                )
            }
        }

        // Edit photo: find index by URI in current state, start editing
        setFragmentResultListener("HideCacheEditPhotoKey") { requestKey, bundle ->
            bundle.getString(requestKey)?.let { uriStr ->
                val uri = Uri.parse(uriStr)
                // URI-to-index lookup; an unknown URI is ignored.
                val index = viewModel.state.value.photos.indexOfFirst { it.uri == uri }
                if (index >= 0) {
                    viewModel.editPhoto(index)
                }
            }
        }

        // View photo: resolve URI → index and set viewingPhotoIndex
        setFragmentResultListener("HideCacheViewPhotoKey") { requestKey, bundle ->
            bundle.getString(requestKey)?.let { uriStr ->
                val uri = Uri.parse(uriStr)
                val index = viewModel.state.value.photos.indexOfFirst { it.uri == uri }
                if (index >= 0) {
                    viewModel.setViewingPhotoIndex(index)
                }
            }
        }
    }

    private fun onTakePhotoResult(uri: Uri?) {
        // Uses the fragment's lifecycleScope, not the view's, so the save to the gallery keeps
        // running if the view is destroyed. The view model gets null first and then the prepared
        // path. A null result from the camera does nothing.
        lifecycleScope.launch {
            if (uri != null) {
                viewModel.addPhoto(null, isSigned = true)
                viewModel.setDialogShowing(true)
                val finalPath = ImageUtils.prepareImageAndSaveToGalleryAsync(requireContext(), uri)
                viewModel.addPhoto(finalPath, isSigned = true)
            }
        }
    }

    private fun onPhotoTaken(uri: Uri) {
        takePhotoLauncher.launch(uri)
    }

    private fun onPhotoPickerResult(uri: Uri?) {
        // A picked URI is added as is. Cancelling only resets the dialog flag that the picker
        // request set.
        if (uri != null) {
            viewModel.addPhoto(uri, isSigned = true)
        } else {
            viewModel.setDialogShowing(false)
        }
    }

    /**
     * Handles events sent from the Compose screen.
     */
    private fun onInteraction(action: HideCacheEvent) {
        when (action) {
            is HideCacheEvent.ToHideGuidelines -> {
                openHidingGuidelines()
            }
            is HideCacheEvent.ToTermsOfService -> {
                openTermsOfUse(requireContext())
            }
            is HideCacheEvent.SaveHide -> {
                val ctx = requireContext()
                // When offline, an offline dialog is shown and no save is attempted.
                if (!ctx.isNetworkAvailable()) {
                    ctx.showOfflineDialog(false)
                    return
                }
                viewModel.saveHide(
                    onSuccess = { ref -> onSaveSuccess(ref) },
                    onFailure = { error -> onSaveFailure(error) }
                )
            }
            is HideCacheEvent.PhotoMenu -> {
                val photoCount = viewModel.state.value.photos.size
                // Caps photos at five. With 5 photos the limit dialog appears; with 4 the menu
                // opens. PhotoReplace skips this check.
                if (photoCount >= 5) {
                    showDialog(requireContext(), DialogDetails.PHOTO_LIMIT_REACHED)
                } else {
                    PhotoIconMenu.show(parentFragmentManager)
                }
            }
            is HideCacheEvent.PhotoReplace -> {
                PhotoIconMenu.show(parentFragmentManager)
            }
            is HideCacheEvent.PhotoThumbnailMenu -> { }
        }
    }

    /**
     * Resets the shared view model before leaving, so a later visit starts with an empty form.
     */
    private fun onSaveSuccess(refCode: String) {
        showToast(R.string.geocache_saved, Toast.LENGTH_SHORT, 12)
        viewModel.reset()
        // In edit mode, report the result and finish the activity
        if (arguments?.getBoolean("isEdit", false) == true) {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        } else {
            findNavController().popBackStack()
            startActivity(GeocacheDetailsActivity2.createIntent(requireContext(), refCode, "HideCache", true))
        }
    }

    private fun onSaveFailure(error: Throwable) {
        showDialog(requireContext(), DialogDetails.SOMETHING_WENT_WRONG, cancelable = false)
        Log.e("HideCacheFragment", "Failed to save hide: $error")
    }

    private fun onHideSelectionResult(
        savedStateHandle: SavedStateHandle,
        bundle: Bundle
    ) {
        // The result is removed first, so the LiveData does not apply the same pick again when it
        // is observed by a new view.
        savedStateHandle.remove<Bundle>("hide_selection_result")
        val modeStr = bundle.getString("HideSelectionFragment.EXTRA_MODE")
        val valueStr = bundle.getString("HideSelectionFragment.EXTRA_VALUE")
        // Mode and type or size values carry enum constant names. Terrain and difficulty values
        // carry integer resource ids. A value that is not a number gives null, which is passed on
        // as is.
        when (modeStr?.let { HideSelectionFragment.Mode.valueOf(it) }) {
            HideSelectionFragment.Mode.Type -> {
                val type = valueStr?.let { CacheType.valueOf(it) }
                viewModel.setType(type)
            }
            HideSelectionFragment.Mode.Size -> {
                val size = valueStr?.let { CacheSize.valueOf(it) }
                viewModel.setSize(size)
            }
            HideSelectionFragment.Mode.Terrain -> {
                val terrain = valueStr?.toIntOrNull()?.let { Terrain.findByResId(it) }
                viewModel.setTerrain(terrain)
            }
            HideSelectionFragment.Mode.Difficulty -> {
                val difficulty = valueStr?.toIntOrNull()?.let { Difficulty.fromResId(it) }
                viewModel.setDifficulty(difficulty)
            }
            // A bundle without a mode changes nothing.
            null -> { }
        }
    }

    /**
     * Unlike the type-on-start path, no exitToOriginOnBack or fromMainMap flags are sent here.
     */
    private fun navigateToSelection(mode: HideSelectionFragment.Mode, preselect: String?) {
        findNavController().navigate(
            R.id.hideSelectionFragment,
            Bundle().apply {
                putString("mode", mode.name)
                putString("preselected", preselect)
            }
        )
    }

    private fun navigateToCoordinates() {
        val currentCoordinate = viewModel.state.value.coordinate
        // Prefills the coordinate screen with the current coordinate as formatted text. If no
        // coordinate is set, the prefill is null.
        val prefill = currentCoordinate?.let { coord ->
            ConversionUtils.formatCoordinates(null, coord.latitude, coord.longitude)
        }
        findNavController().navigate(
            R.id.hideCoordinatesFragment,
            Bundle().apply {
                putString("initial", prefill)
                putBoolean("fromTypeSelection", false)
            }
        )
    }

    private fun openHidingGuidelines() {
        val url = getString(R.string.url_hiding_guidelines)
        // If no activity can open the link, the failure is only logged and the screen stays as it
        // is.
        try {
            startActivity(Intent(
                "android.intent.action.VIEW",
                Uri.parse(url)
            ).apply {
                addCategory("android.intent.category.BROWSABLE")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } catch (e: Exception) {
            Log.e("HideCacheFragment", "Failed to open $url")
        }
    }

    companion object {
        /**
         * Argument keys read here and also forwarded to the selection screen.
         */
        const val KEY_OPEN_TYPE_ON_START = "openTypeOnStart"
        const val KEY_FROM_MAIN_MAP = "fromMainMap"
    }
}
