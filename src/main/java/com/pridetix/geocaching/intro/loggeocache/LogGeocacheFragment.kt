/*
 * Runs the screen for writing a geocache log: a Compose view inside a fragment whose state lives
 * in LogGeocacheViewModel. When the view model is ready, the fragment reads the launching
 * activity's intent extras and any saved instance state and passes them to setDraftState. It then
 * subscribes to the draft, image and event streams, which drive applyDraft, handlePostState and
 * handleNavigationEffect. User actions in the Compose content come back as LogGeocacheInteraction
 * values through handleInteraction, and photo and signature choices come back as fragment results
 * registered in onCreate. A menu provider picks between posting, saving a draft, or an archive or
 * over-limit dialog, and finishing sets the activity result code to the log type id.
 */
package com.pridetix.geocaching.intro.loggeocache

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.MenuProvider
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.compose.collectAsLazyPagingItems
import app.fragment.base.BaseViewModelFragment
import app.photo.createImageUri
import app.photo.registerFragmentDocumentPicker
import app.photo.registerFragmentTakePicture
import app.prefs.UserPrefs
import coil.network.HttpException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.AchievementActivity
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity2
import com.pridetix.geocaching.intro.analytics.PauseNotificationObserver
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.api.service.TrackableData
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.CompactFullScreenLoadingDialog
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.util.ExitConfirmDialog
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.showToast
import com.pridetix.geocaching.intro.util.getStringExtraNonNull
import javax.inject.Inject
import kotlinx.coroutines.launch

class LogGeocacheFragment :
    BaseViewModelFragment<LogGeocacheViewModel>(LogGeocacheViewModel::class) {
    /**
     * Set by the inject call in onCreate. The menu handlers, the archive dialog and
     * onViewModelReady read draftMode through it, so onCreate must run first; as a lateinit it
     * throws if read before then.
     */
    @Inject
    lateinit var userSharedPrefs: UserPrefs

    companion object {}

    /**
     * Added to the lifecycle only when the flag is on; the plain post path switches it off with
     * setEnabled(false) just before finishing.
     */
    private val pauseObserver = PauseNotificationObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFlagEnabled(LaunchDarklyFlag.PAUSE_ITERABLE_NOIFICATIONS)) {
            lifecycle.addObserver(pauseObserver)
        }
        // Injection runs after super.onCreate and before the listeners, so userSharedPrefs is set
        // before any result or menu callback can read it.
        AppComponentHolder.component.inject(this@LogGeocacheFragment)

        registerPhotoResultListeners()
    }

    /**
     * Camera launcher; the captured image is processed and attached to the log.
     */
    private val takeImageLauncher = registerFragmentTakePicture {
        onTakeImageResult(it)
    }
    /**
     * The picker result goes to onImagePicked, which ignores a null Uri (nothing chosen) and
     * otherwise stores the Uri as a string.
     */
    private val pickImageLauncher =
        registerFragmentDocumentPicker { onImagePicked(it) }

    private fun onImagePicked(it: Uri?) {
        it?.let { viewModel.setImageUrl(it.toString()) }
    }


    /**
     * Fetches the draft's image from the server when the draft has images but no file name.
     */
    private fun handlePostState(postState: ImageState) {
        postState.toString()
        // For example, draftImageCount 2 with a null or "" file name triggers a server fetch; a
        // count of 0, or any non-blank name, instead passes getFileName(), possibly null, to
        // setErrorMessage.
        if (postState.draftImageCount > 0 && postState.getFileName().isNullOrBlank()) {
            viewModel.fetchImageFromServer()
        } else {
            viewModel.setErrorMessage(postState.getFileName())
        }
    }

    private fun applyDraft(drawable: DraftState.Draft) {
        drawable.toString()
        val draft = drawable.draftEntity.draft
        val mode = drawable.mode
        // An empty note selects the log type position derived from the draft; a non-empty note
        // only fills the text and leaves the selected position untouched.
        if (draft.note.isEmpty()) {
            viewModel.setSelectedPosition(viewModel.getLogTypeIdFor(draft))
        } else {
            viewModel.setText(draft.note)
        }
        viewModel.setSaving(draft.useFavoritePoint)
        // Photos are enabled only when the draft's mode is SAVE_DRAFT; every other mode disables
        // them.
        viewModel.setPhotoEnabled(mode == DraftMode.SAVE_DRAFT)
    }

    private fun registerPhotoResultListeners() {
        // ViewPhotoKey and RemovePhotoKey read the bundle string stored under the request key
        // itself; if that entry is missing the callback does nothing.
        setFragmentResultListener("ViewPhotoKey") { requestKey, bundle ->
            bundle.getString(requestKey)?.let { viewModel.openDeviceImage() }
        }

        setFragmentResultListener("RemovePhotoKey") { requestKey, bundle ->
            bundle.getString(requestKey)?.let { viewModel.updateImageState(it) }
        }

        // Taking a photo is two steps: createImageUri supplies a target Uri to onPhotoTaken, which
        // starts the camera writing to it.
        setFragmentResultListener("TakePhotoKey") { _, _ ->
            createImageUri(requireContext(), ::onPhotoTaken)
        }

        setFragmentResultListener("PhotoPickerKey") { _, _ ->
            pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        // Bundle.getInt returns 0 when the id is missing. The signature lookup suspends inside
        // lifecycleScope, and its text then replaces the log text through setText.
        setFragmentResultListener("SelectedSignatureId") { _, bundle ->
            lifecycleScope.launch {
                viewModel.getSignatureText(bundle.getInt("SelectedSignatureId"))
                    .let { viewModel.setText(it) }
            }
        }

    }

    private fun onPhotoTaken(uri: Uri) = takeImageLauncher.launch(uri)

    private fun showArchiveDialog() {
        // Positive: saves the draft with the current text and favorite flag, sets draftMode to
        // POST_LOG, and finishes with the LOG_TYPE extra as the result. valueOf throws unless that
        // extra is exactly an enum constant name.
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog).apply {
            setTitle(R.string.archive_dialog_title_geocache)
            setMessage(resources.getString(R.string.archive_dialog_message_geocache))
            setPositiveButton(R.string.archive_dialog_positive_geocache) { dialogInterface, _ ->
                val state = viewModel.loadingState.value
                viewModel.saveDraft(state.logText, state.isFavChecked, userSharedPrefs)
                userSharedPrefs.draftMode = DraftMode.POST_LOG
                val type =
                    GeocacheLogTypeMetadata.valueOf(requireActivity().intent.getStringExtraNonNull("LogGeocacheActivity.LOG_TYPE"))
                finishWithResult(type)
                dialogInterface.dismiss()
                requireActivity().finish()
            }
            setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            setOnDismissListener {
                it.dismiss()
            }
            show()
        }
    }

    private fun showNoSignaturesDialog() {
        (requireActivity() as Activity).showMessageDialog(
            getString(R.string.no_signatures_title),
            getString(R.string.no_signatures_description)
        )
    }

    /**
     * The title is a formatted string: draft wording in draft mode, log wording otherwise, with
     * maxLength filled in (4000 gives a title containing 4000). No message body is passed.
     */
    private fun showOverMaxCharactersDialog() {
        val state = viewModel.loadingState.value

        (requireActivity() as Activity).showMessageDialog(
            resources.getString(
                if (state.isDraftMode) R.string.draft_over_max_characters_title else R.string.log_over_max_characters_title,
                state.maxLength
            ), null
        )
    }

    private fun onTakeImageResult(uri: Uri?) {
        // A null Uri means no picture came back, so nothing is shown or stored.
        if (uri == null) return
        lifecycleScope.launch {
            val compactFullScreenLoadingDialog =
                CompactFullScreenLoadingDialog.newInstance(R.string.loading)
            // The loading dialog covers the image preparation and gallery save, and it is
            // dismissed only after the local Uri is stored.
            compactFullScreenLoadingDialog.show(parentFragmentManager, "loading")
            val localFileUri =
                ImageUtils.prepareImageAndSaveToGalleryAsync(requireContext(), uri)

            viewModel.setImageUrl(localFileUri.toString())
            // The dialog is dismissed only if it is still added, and with state loss allowed, so
            // dismissing after the fragment's state is saved does not throw.
            if (compactFullScreenLoadingDialog.isAdded) {
                compactFullScreenLoadingDialog.dismissAllowingStateLoss()
            }
        }
    }

    private fun finishWithResult(type: GeocacheLogTypeMetadata) {
        requireActivity().apply {
            // The result code carries the log type's typeId, so the caller reads the chosen type
            // from resultCode rather than from an intent.
            setResult(type.type.typeId)
            finish()
        }
    }

    private fun handleNavigationEffect(effect: LogEffect) {
        when (effect) {
            is LogEffect.Achievement -> {
                // The result is set and finish is requested first; the achievement screen is then
                // started from the finishing activity, with the draft's logged date in epoch
                // milliseconds.
                finishWithResult(effect.metadata)
                startActivity(
                    AchievementActivity.createIntent(
                        requireContext(),
                        effect.metadata,
                        effect.userFindCount,
                        effect.geocache,
                        effect.updatedDraft.draft.dateLoggedUtc.time
                    )
                )
            }

            is LogEffect.ViewPhoto -> {
                // The event is cleared before the gallery opens. The single Image uses the effect
                // Uri as both full and mobile URL, and its name and description come from the
                // current geocache, which may be null.
                viewModel.clearEvent()
                ImageGalleryActivity2.start(
                    requireContext(), viewModel.geocacheFlow.value?.name, arrayListOf<Image>(
                        Image.Builder().setDescription(viewModel.geocacheFlow.value?.shortDescription)
                            .setName(viewModel.geocacheFlow.value?.name).setUrl(effect.imageUri.toString())
                            .setMobileUrl(effect.imageUri.toString()).build()
                    ), viewModel.geocacheFlow.value?.code
                )
            }

            is LogEffect.Finish -> {
                finishWithResult(effect.metadata)
            }

            LogEffect.Idle -> {}
        }
    }

    private fun handleInteraction(interation: LogGeocacheInteraction) {
        when (interation) {
            is LogGeocacheInteraction.TextChanged -> {
                viewModel.setText(interation.text)
                // Canned logs are offered only while text is non-empty; typing the first character
                // turns them on and clearing the text turns them off.
                viewModel.canShowCannedLogs.value = interation.text.isNotEmpty()
                // refresh the post/save menu items for the new text
                requireActivity().invalidateOptionsMenu()
            }

            is LogGeocacheInteraction.PhotoClick -> {
                val fm = requireActivity().supportFragmentManager
                PhotoIconMenu.show(fm)
            }

            is LogGeocacheInteraction.CheckedChange -> {
                viewModel.setSaving(interation.checked)
            }

            is LogGeocacheInteraction.SignatureClick -> {
                // With no signatures a message dialog is shown instead of an empty signature menu.
                if (viewModel.signatures.isEmpty()) {
                    showNoSignaturesDialog()
                } else {
                    val fm = requireActivity().supportFragmentManager
                    SignatureMenuFragment.show(fm, R.string.signatures_title, viewModel.signatures)
                }
            }

            is LogGeocacheInteraction.PhotoEnabled -> {
                viewModel.setPhotoEnabled(interation.enabled)
                // Switching photos on opens the draft onboarding message when shouldConfirmExit
                // holds, and setDraftSeen records that it was shown.
                if (interation.enabled && viewModel.shouldConfirmExit) {
                    (requireActivity() as Activity).showMessageDialog(
                        getString(R.string.draft_onboarding_title),
                        getString(R.string.draft_onboarding_body)
                    )
                    viewModel.onboardingFlags.setDraftSeen()
                }
                // Enabling photos while trackable actions are pending shows a message and then
                // clears those actions.
                if (interation.enabled && viewModel.hasTrackableActions()) {
                    (requireActivity() as Activity).showMessageDialog(
                        getString(R.string.draft_trackables_not_supported),
                        getString(R.string.draft_trackables_not_supported_body)
                    )
                    viewModel.clearTrackableActions()
                }
                // The menu is invalidated so onPrepareMenu re-runs and the post/save items follow
                // the new mode.
                requireActivity().invalidateOptionsMenu()
            }

            is LogGeocacheInteraction.CannedLog -> {
                // The canned text is passed with a trailing space, so "Thanks" becomes "Thanks ".
                viewModel.setText(interation.text + " ")
            }

            LogGeocacheInteraction.ThumbnailClick -> {
                // Nothing opens when there is no thumbnail URL.
                viewModel.loadingState.value.thumbnailUrl?.let {
                    PhotoThumbnailMenu.show(
                        requireActivity().supportFragmentManager, it
                    )
                }
            }

            is LogGeocacheInteraction.Failure -> {
                val error = interation.throwable
                // SecurityException means the device image could not be read; an HTTP 404 falls
                // back to fetching from the server; any other failure, including other HTTP codes,
                // shows a long connection-error toast.
                when {
                    error is SecurityException -> {
                        viewModel.onUserDeviceImageNotFound()
                    }

                    error is HttpException && error.response.code == 404 -> {
                        viewModel.fetchImageFromServer()
                    }

                    else -> Toast.makeText(
                        requireContext(),
                        R.string.error_connection,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            LogGeocacheInteraction.DialogRequested -> {
                viewModel.showDialog()
            }

            is LogGeocacheInteraction.LogTypeSelected -> viewModel.setSelectedPosition(interation.logTypeId)
        }
    }

    private fun onDraftEvent(draftState: DraftState) {
        when (draftState) {
            is DraftState.Draft -> applyDraft(draftState)
            // The indeterminate state changes nothing; only a concrete draft is applied.
            DraftState.Indeterminate -> {}
        }
    }

    private fun onPostStateChanged(imageState: ImageState) {
        handlePostState(imageState)
    }

    private fun onEffect(effect: LogEffect) {
        handleNavigationEffect(effect)
    }

    private fun onTrackableAction(action: TrackableAction, trackableData: TrackableData) {
        viewModel.toggleTrackableAction(action, trackableData)
    }

    private fun onRefresh() {
        viewModel.dismissDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The base implementation is called but its view is discarded; the fragment returns its
        // own ComposeView.
        super.onCreateView(inflater, container, savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                // Each collected flow triggers recomposition when it emits, so content, picker and
                // loading overlay all follow the view model's current values.
                val state = viewModel.draftStateFlow.collectAsState()
                val loadingState = viewModel.loadingState.collectAsState()
                val dialogState = viewModel.dialogStateFlow.collectAsState()

                val items = viewModel.searchResults.collectAsLazyPagingItems()
                val inventory = viewModel.inventoryPagingData.collectAsLazyPagingItems()
                val trackableActions = viewModel.trackableActionsFlow.collectAsState()

                LogGeocacheContent(
                    state.value,
                    loadingState.value.thumbnailUrl,
                    viewModel.canShowCannedLogs,
                    loadingState.value,
                    onInteraction = { interaction -> handleInteraction(interaction) },
                    trackableCount = trackableActions.value.size
                )
                // The trackable picker is composed only while the dialog state is PickerState, fed
                // by the search and inventory paging data and the current action map.
                if (dialogState.value is LogGeocacheState.PickerState) {
                    TrackablePickerSheet(items, inventory,
                        onRefresh = { onRefresh() },
                        onTrackableClick = { action, data ->
                            onTrackableAction(
                                action = action,
                                trackableData = data
                            )
                        },
                        currentActions = trackableActions.value
                    )
                }
                // Drawn after the content and picker, so the loading indicator sits on top of both
                // while isLoading is true.
                if (loadingState.value.isLoading) {
                    fullScreenCircularLoading(color = asColor(AppTheme.colors.progressIndicator))
                }
            }
        }
        return composeView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The photo entry is written only when an in-memory image exists; the draft text is always
        // written. Both keys are read back in onViewModelReady.
        val imageUri = viewModel.imageState.value.inMemoryImage
        val draftText = viewModel.loadingState.value.logText
        imageUri?.let { path ->
            outState.putString("LogGeocacheFragment.PhotoUrl", path)
        }
        outState.putString("LogGeocacheFragment.DraftText", draftText)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The provider is bound to viewLifecycleOwner at RESUMED: it is active only while the view
        // is resumed and is removed when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)

                val state = viewModel.loadingState.value

                menu.findItem(R.id.menu_item_post).apply {
                    // Post is enabled only for non-blank text and visible only outside draft mode;
                    // save is visible only in draft mode, so exactly one of the two shows.
                    isEnabled = state.logText.isNotBlank()
                    isVisible = !state.isDraftMode
                }
                menu.findItem(R.id.menu_item_save).isVisible = state.isDraftMode
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                val logType = requireActivity().intent.getStringExtraNonNull("LogGeocacheActivity.LOG_TYPE")
                val state = viewModel.loadingState.value
                // The length check comes before any action. With maxLength 4000, a 4001-character
                // text shows the over-limit dialog and neither posts nor saves.
                if (state.logText.length > state.maxLength) {
                    showOverMaxCharactersDialog()
                } else when (menuItem.itemId) {
                    R.id.menu_item_post -> {
                        // If a favorite is checked but the user has 0 favorite points, a confirm
                        // dialog is shown whose callback saves the draft with the favorite flag
                        // forced to false.
                        if (state.isFavChecked && viewModel.user.favPoints == 0) {
                            ExitConfirmDialog.show(
                                requireActivity(), requireContext()
                            ) {
                                viewModel.saveDraft(
                                    state.logText,
                                    false,
                                    userSharedPrefs
                                )
                            }
                        } else if (logType == "ARCHIVE") {
                            showArchiveDialog()
                        } else {
                            // The plain post path saves the draft, marks POST_LOG, disables the
                            // pause observer, and finishes with the type named by the intent
                            // extra.
                            viewModel.saveDraft(state.logText, state.isFavChecked, userSharedPrefs)
                            userSharedPrefs.draftMode = DraftMode.POST_LOG
                            pauseObserver.setEnabled(false)
                            finishWithResult(GeocacheLogTypeMetadata.valueOf(logType))
                        }
                    }

                    R.id.menu_item_save -> {
                        // Saving keeps the screen open: it submits, records SAVE_DRAFT as the
                        // mode, and shows a toast.
                        viewModel.submitLog(
                            state.logText, state.isFavChecked, userSharedPrefs
                        )
                        userSharedPrefs.draftMode = DraftMode.SAVE_DRAFT
                        showToast(R.string.draft_saved)
                    }
                }
                return true
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_post_log, menu)
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Runs as an extension on the view model, so unqualified calls such as setDraftState,
     * draftStateFlow and imageState resolve to it. Both saved values are null on a first launch.
     */
    override fun LogGeocacheViewModel.onViewModelReady(savedInstanceState: Bundle?) {
        val photoUrl = savedInstanceState?.getString("LogGeocacheFragment.PhotoUrl")
        val draftText = savedInstanceState?.getString("LogGeocacheFragment.DraftText")
        requireActivity().intent.apply {
            viewModelScope.launch {
                val cacheCode = getStringExtraNonNull("LogGeocacheActivity.CACHE_CODE")
                val logType =
                    GeocacheLogTypeMetadata.valueOf(getStringExtraNonNull("LogGeocacheActivity.LOG_TYPE"))
                val isFound = getBooleanExtra("LogGeocacheActivity.FOUND", false)
                // isTrackable is true exactly when the UNPUBLISHED int extra is missing (default
                // -1) or equals -1.
                val isTrackable = getIntExtra("LogGeocacheActivity.UNPUBLISHED", -1) == -1
                val geocacheOwner = getStringExtra("LogGeocacheActivity.OWNER_IDENTIFIER")
                val draftGuid = getStringExtra("LogGeocacheActivity.DRAFT_GUID")
                val draftMode = userSharedPrefs.draftMode
                setDraftState(
                    cacheCode,
                    logType,
                    isFound,
                    isTrackable,
                    geocacheOwner,
                    draftGuid,
                    draftMode,
                    draftText,
                    photoUrl
                )
                // This runs in the same coroutine after setDraftState, so signatures load only
                // once setDraftState has returned.
                loadSignatures()
            }
        }
        // These subscriptions are made right after the coroutine is launched, without waiting for
        // it to finish.
        draftStateFlow.subscribe {
            onDraftEvent(it)
        }
        imageState.subscribe {
            onPostStateChanged(it)
        }
        events.subscribe {
            onEffect(it)
        }

    }
}
