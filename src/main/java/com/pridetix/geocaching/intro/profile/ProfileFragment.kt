/*
 * Shows a user profile as Compose content and turns the user's taps on it into navigation,
 * dialogs, analytics events and calls on ProfileViewModel. Arguments name the profile and may ask
 * for a one-time redirect; deep-link flags in DeepLinkState can also redirect the screen as it
 * composes. onCreate injects dependencies and registers the photo result listeners, and
 * onViewCreated starts the profile load and collects the view model's finish, navigate-up, error
 * and avatar-upload flows. Every UI interaction passes through handleInteraction, which picks a
 * destination or an action for each LogUiState case.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.DeepLinkState
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.loggeocache.PhotoIconMenu
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.promo.CampaignWebViewViewModel
import com.pridetix.geocaching.intro.ui.compose.OkDialog
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.util.isNetworkAvailableOrOfferSettings
import com.pridetix.geocaching.intro.util.isNorthAmericanLocale
import com.pridetix.geocaching.intro.util.launchAndRepeatWithViewLifecycle
import com.pridetix.geocaching.intro.util.navigateToDirection as navigateSafely
import com.pridetix.geocaching.intro.util.navigateToResId
import com.pridetix.geocaching.intro.util.openUri
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.startActivitySafely
import com.pridetix.geocaching.intro.util.lazyUnsynchronized
import app.ui.binding.ErrorDialogBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.permissions.PermissionGroup
import app.permissions.PermissionRequester
import app.photo.createImageUri
import app.photo.registerFragmentDocumentPicker
import app.photo.registerFragmentTakePicture
import app.analytics.AnalyticsLogger
import androidx.fragment.app.viewModels
import java.util.Locale
import javax.inject.Inject

/**
 * isSpecialFlowActive and the composed redirect block read the same DeepLinkState flags, so the
 * profile content stays empty for exactly the cases the redirects handle.
 */
class ProfileFragment : Fragment() {

    /**
     * Filled by AppInjector in onCreate, before any code in this class reads viewModel.
     */
    @Inject
    lateinit var factory: ProfileViewModel.Factory

    @Inject
    lateinit var analyticsRepo: AnalyticsRepo

    /**
     * Assigned in onCreate and first used in onViewCreated, so it is always set by the time the
     * permission request runs.
     */
    lateinit var permissionManager: PermissionRequester

    /**
     * Created lazily on first access. Every read in this class happens after onCreate has run
     * injection, either in a later lifecycle callback or in a callback that fires later.
     */
    val viewModel: ProfileViewModel by viewModels(factoryProducer = ViewModelFactoryProvider(this, this))

    /**
     * Cached after the first read, so later removal of the key from arguments does not change this
     * value for the same fragment instance.
     */
    private val subFragment by lazy { arguments?.getString("MainActivity.SUB_FRAGMENT") }
    /**
     * A missing guid becomes an empty string, while refcode stays nullable. The same identifier is
     * passed to loadProfile both on view creation and on Retry.
     */
    internal val profileArgs by lazyUnsynchronized {
        val guid = arguments?.getString("guid") ?: ""
        val refCode = arguments?.getString("refcode")
        ProfileIdentifier(guid, refCode)
    }
    /**
     * Empty when the argument is absent. It is used as the displayed name for another user's hides
     * list and for messaging.
     */
    private val username by lazyUnsynchronized { arguments?.getString("username") ?: "" }
    /**
     * When true, navigating up finishes the whole activity instead of popping the nav stack.
     */
    private val fromOtherProfileDeepLink by lazyUnsynchronized {
        arguments?.getBoolean("fromOtherProfileDeepLink") ?: false
    }

    /**
     * Receives the uri that createImageUri produced in the TakePhotoKey listener, and the upload
     * runs in the fragment's lifecycleScope.
     */
    private val takeImageLauncher = registerFragmentTakePicture { uri ->
        lifecycleScope.launch {
            viewModel.uploadNewUserAvatar(uri)
        }
    }
    /**
     * Started from the PhotoPickerKey listener with an image-only media request. Each picked image
     * is uploaded and logged as a library choice.
     */
    private val pickPhotoLauncher = registerFragmentDocumentPicker { uri ->
        viewModel.uploadNewUserAvatar(uri)
        AnalyticsLogger.logProfile(
            requireContext(),
            "Choose from library"
        )
    }

    /**
     * A plain field, not saved to the instance state. It stops onCreateView from launching
     * MainActivity again when this same fragment instance rebuilds its view.
     */
    private var hasOpenedMainActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen first, because the permission helper, the result listeners and
        // later the view model all depend on injected objects.
        AppInjector.component().inject(this)
        permissionManager = PermissionRequester.fromFragment(this)

        // Done in onCreate while the fragment is attached, because requireActivity() is needed for
        // the activity-level fragment manager.
        registerFragmentResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The super result is ignored, because the view returned is a new ComposeView.
        super.onCreateView(inflater, container, savedInstanceState)

        // Opens MainActivity at most once per fragment instance while a deep-link intent is
        // pending. isSpecialFlowActive also counts a pending intent, so the profile content stays
        // empty in that case.
        if (!hasOpenedMainActivity && DeepLinkState.hasPendingIntent()) {
            hasOpenedMainActivity = true
            startActivity(MainActivity.createIntent(requireContext()))
        }
        // The content lambda runs on each composition. The profile screen is drawn only outside
        // special flows, and the redirect block below is evaluated every time.
        return ComposeView(requireContext()).apply {
            setContent {
                // Special flows are handled elsewhere or redirected below, so nothing is shown for them
                if (!isSpecialFlowActive()) {
                    // Back presses inside the screen go to the view model, which reports back
                    // through the finish or navigateUp flows collected in onViewCreated.
                    AppTheme {
                        ProfileScreen(
                            viewModel = viewModel,
                            interaction = ::handleInteraction,
                            onBackPress = viewModel::onBackPress
                        )
                    }
                }

                    when {
                        // A when stops at the first true branch, so only one consume call is made
                        // per composition. For example, with both the milestones and statistics
                        // flags set, only milestones is consumed now and statistics stays pending.
                        // Non-premium users reach the upsell instead of milestones.
                        DeepLinkState.consumeMilestonesMobile() -> if (viewModel.user.isPremiumMember) {
                            navigateSafely(
                                ProfileDirections.toMilestones()
                            )
                        } else {
                            navigateSafely(
                                ProfileDirections.toPremiumUpsell()
                            )
                        }

                        // Statistics has the same premium gate as the Stats tile in
                        // handleInteraction, and both use the same upsell source label.
                        DeepLinkState.consumeStatistics() -> if (viewModel.user.isPremiumMember) {
                            navigateSafely(
                                ProfileDirections.toStatistics()
                            )
                        } else {
                            navigateSafely(
                                ProfileDirections.toPremiumUpsell(
                                    false,
                                    "Profile - Statistics"
                                )
                            )
                        }

                        // The gate is inverted here: non-premium users get the upsell, and premium
                        // users get MainActivity, started with the extra true argument.
                        DeepLinkState.consumeListHub() -> if (!viewModel.user.isPremiumMember) {
                            navigateSafely(
                                ProfileDirections.toPremiumUpsell(
                                    false,
                                    "List Hub"
                                )
                            )
                        } else {
                            // Starts a new activity instead of navigating inside this fragment's
                            // nav graph.
                            startActivity(
                                MainActivity.createIntent(
                                    requireContext(),
                                    true
                                )
                            )
                        }

                        // Left set for the settings screen, which consumes it and opens the email preferences.
                        DeepLinkState.hasEmailPrefs() -> navigateSafely(
                            ProfileDirections.toSettingsMenu()
                        )

                        // Opens the hides list with true. The Hides tile in handleInteraction
                        // calls toHidesList with no argument.
                        DeepLinkState.consumeHidesMobile() -> navigateSafely(
                            ProfileDirections.toHidesList(true)
                        )
                    }
            }
        }
    }

    /**
     * Runs on every resume, so the profile_view event is counted once per return to this screen.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsRepo.trackEvent("profile_view")
        // The view-profile log covers only the user's own profile. Other profiles are still
        // counted by the generic event above.
        if (viewModel.isOwnProfile) {
            AnalyticsLogger.logViewProfile(requireContext())
        }
    }

    /**
     * Hiding on start and showing on stop keep the action bar hidden only while this screen is
     * visible, and it comes back for whatever screen follows.
     */
    override fun onStart() {
        super.onStart()
        requireActivity().setUpActionBar { hide() }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().setUpActionBar { show() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One-shot redirects requested through arguments. These match the two subFragment values
        // that isSpecialFlowActive treats as special flows.
        when (subFragment) {
            "Draft overflow menu" -> {
                // removing the sub fragment argument keeps this redirect from happening again
                arguments?.remove("MainActivity.SUB_FRAGMENT")
                findNavController()
                    .navigate(ProfileDirections.toNewDrafts())
            }

            "edit_hide" -> {
                // Uses the same refcode argument as profileArgs, and is_edit defaults to false
                // when absent. The values are copied into a bundle under the key names the hides
                // list destination is given.
                val refCode = arguments?.getString("refcode")
                val isEdit = arguments?.getBoolean("is_edit", false) ?: false
                // removing the sub fragment argument keeps this redirect from happening again
                arguments?.remove("MainActivity.SUB_FRAGMENT")
                val args = Bundle().apply {
                    putString("editCacheCode", refCode)
                    putBoolean("fromHidesTab", false)
                    putBoolean("isEdit", isEdit)
                }
                navigateToResId(
                    R.id.toHidesListFragment,
                    args
                )
            }
        }
        // Runtime permission for push notifications exists only on API 33 and higher. The result
        // callback ignores the outcome, so a denial has no effect on this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionManager.withPermissions(PermissionGroup.PushNotification)
                .request { _ -> }
        }

        // Launched in the fragment's lifecycleScope, not the view's, and run again each time the
        // view is created. A returning view therefore reloads the profile.
        lifecycleScope.launch {
            // start loading the profile data
            viewModel.loadProfile(profileArgs)
        }

        // The finish signal ends the whole host activity, not just this fragment.
        launchAndRepeatWithViewLifecycle(Lifecycle.State.STARTED) {
            viewModel.finish.collect {
                requireActivity().finish()
            }
        }

        launchAndRepeatWithViewLifecycle(Lifecycle.State.STARTED) {
            // Navigating up only pops the nav stack when this profile was opened in-app. A profile
            // opened from another profile's deep link closes its activity instead.
            viewModel.navigateUp.collect {
                if (fromOtherProfileDeepLink) {
                    activity?.finish()
                } else {
                    findNavController().navigateUp()
                }
            }
        }

        launchAndRepeatWithViewLifecycle(Lifecycle.State.STARTED) {
            // Each network failure opens its own dialog, and any dismissal of it navigates up.
            viewModel.errors.collect { failure ->
                showNetworkErrorDialog(failure) {
                    findNavController().navigateUp()
                }
            }
        }

        // Collected only while RESUMED, so the error dialog is shown on a visible screen with a
        // usable child fragment manager.
        launchAndRepeatWithViewLifecycle(Lifecycle.State.RESUMED) {
            reactToAvatarUploadState()
        }
        // Screen-view logging is limited to the user's own profile, unlike the generic tracking in
        // onResume.
        if (viewModel.isOwnProfile) {
            AnalyticsLogger.logScreenView(requireActivity().applicationContext, "My Profile", this)
        }
    }

    /**
     * distinctUntilChanged drops a state equal to the previous one, and collectLatest cancels
     * unfinished handling when a newer state arrives.
     */
    private suspend fun reactToAvatarUploadState() {
        viewModel.events.distinctUntilChanged().collectLatest { state ->
            if (state is AvatarState.NoAvatar) {
                CrashLogger.log("ProfileFragment", "Failure occurred while updating user's avatar", Log.ERROR)
                OkDialog.newInstance(R.string.new_profile_error_uploading_photo)
                    .show(childFragmentManager, "okDialog")
            }
            // Any state other than Blank is handed back for reset, including success states. Blank
            // is never reset, so a reset that produces Blank does not start another round.
            if (state !is AvatarState.Blank) {
                viewModel.resetAvatarState()
            }
        }
    }

    private fun registerFragmentResultListeners() {
        // Listens on the activity-level manager, the same one PhotoIconMenu is shown on under
        // OpenAvatarEditMenu. Results set there under these keys reach this fragment while it is
        // at least STARTED.
        val fm = requireActivity().supportFragmentManager
        // The result bundle is ignored. A TakePhotoKey result first creates a target uri, and the
        // camera is launched with it only inside the createImageUri callback.
        fm.setFragmentResultListener(
            "TakePhotoKey",
            this
        ) { _, _ ->
            createImageUri(requireContext()) { uri ->
                takeImageLauncher.launch(uri)
            }
        }

        // The picker is limited to images only. The chosen uri arrives in pickPhotoLauncher.
        fm.setFragmentResultListener(
            "PhotoPickerKey",
            this
        ) { _, _ ->
            pickPhotoLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }

    /**
     * Builds a two-button confirmation dialog on the shared error layout. Both callbacks are
     * suspend functions run in the fragment's lifecycleScope, so unfinished work is cancelled when
     * the fragment is destroyed.
     */
    private fun showAlertDialog(
        message: String,
        buttonText: String,
        dismissButtonText: String,
        onDismissCallback: (suspend () -> Unit)? = null,
        onActionCallback: suspend () -> Unit
    ) {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())

        val errorBinding = ErrorDialogBinding.inflate(layoutInflater)
        errorBinding.message.text = message

        alertDialogBuilder.setView(errorBinding.root)
            .setPositiveButton(
                buttonText
            ) { _, _ ->
                lifecycleScope.launch {
                    onActionCallback()
                }
            }
            .setNegativeButton(dismissButtonText) { _, _ ->
                onDismissCallback?.let {
                    lifecycleScope.launch {
                        it.invoke()
                    }
                }
            }
            .show()
    }

    /**
     * Picks the message from the failure type, and onDismiss runs on every kind of dismissal,
     * including the OK button, back and an outside tap.
     */
    private fun showNetworkErrorDialog(
        error: NetworkFailure,
        onDismiss: () -> Unit
    ) {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        val errorBinding = ErrorDialogBinding.inflate(layoutInflater)
        errorBinding.message.text =
            if (error in listOf(NetworkFailure.NoConnection, NetworkFailure.Timeout)) {
                getString(R.string.error_connection)
            } else {
                getString(R.string.error_general)
            }
        alertDialogBuilder.setView(errorBinding.root)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener {
                onDismiss()
            }
            .show()
    }

    /**
     * Maps each tap from the profile screen to one action. Header and CampaignCarousel do nothing
     * here, while each carousel entry arrives separately as a CarouselItem.
     */
    private fun handleInteraction(item: LogUiState) {
        when (item) {
            is LogUiState.Header -> {}
            is LogUiState.CampaignCarousel -> {}
            is LogUiState.ProfileMenuItem.FriendsMenuItem -> {
                navigateSafely(
                    ProfileDirections.toFriends()
                )
            }
            is LogUiState.ProfileMenuItem.SettingsMenuItem -> {
                navigateToSection()
            }
            is LogUiState.Finds -> {
                AnalyticsLogger.logScreenView(
                    requireActivity().applicationContext,
                    "My Finds",
                    this
                )
                navigateSafely(
                    ProfileDirections.toFindsList()
                )
            }

            is LogUiState.Stats -> {
                // Non-premium users are sent to the upsell, and no statistics screen view is
                // logged for them.
                if (viewModel.user.isPremiumMember) {
                    AnalyticsLogger.logScreenView(
                        requireActivity().applicationContext,
                        "My Statistics",
                        this
                    )
                    navigateSafely(
                        ProfileDirections.toStatistics()
                    )
                } else {
                    navigateSafely(
                        ProfileDirections.toPremiumUpsell(
                            false,
                            "Profile - Statistics"
                        )
                    )
                }
            }

            is LogUiState.Hides -> {
                // Your own hides open the hides list. Another user's hides are looked up by
                // username and item.count.
                if (viewModel.isOwnProfile) {
                    analyticsRepo.logViewMyHides("Profile")
                    AnalyticsLogger.logScreenView(
                        requireActivity().applicationContext,
                        "My Hides",
                        this
                    )
                    navigateSafely(
                        ProfileDirections.toHidesList()
                    )
                } else {
                    navigateSafely(
                        ProfileDirections.toOtherHidesList(
                            username,
                            item.count
                        )
                    )
                }
            }

            is LogUiState.Friends -> {
                // The action depends on the relationship the loaded profile reports between the
                // viewer and this user.
                val relationshipType =
                    item.data.relationshipType
                when (relationshipType) {
                    RelationshipType.PENDING_REQUEST -> {
                        // Cancelling a pending request asks for confirmation first and has no
                        // dismiss callback, so Close only closes the dialog.
                        showAlertDialog(
                            getString(R.string.confirm_cancel_friend_request),
                            getString(R.string.cancel_request),
                            getString(R.string.close),
                            onActionCallback = { viewModel.deleteRequest(item.data) }
                        )
                    }

                    // Adding a friend happens at once without a dialog, using the profile's
                    // reference code.
                    RelationshipType.NOT_FRIENDS -> {
                        AnalyticsLogger.logAddFriend(requireContext())
                        lifecycleScope.launch {
                            viewModel.addFriend(item.data.referenceCode)
                        }
                    }

                    RelationshipType.FRIENDS -> {
                        // Removing a friend asks for confirmation, and the prompt includes the
                        // user name from the profile header.
                        showAlertDialog(getString(
                            R.string.remove_username_as_a_friend,
                            item.data.header.headerContent.userName
                        ),
                            getString(R.string.remove_friend),
                            getString(R.string.cancel),
                            onActionCallback = { viewModel.removeFriend(item.data.referenceCode) })
                    }

                    // Blocking, self and unspecified relationships do nothing, which keeps the
                    // when covering every case.
                    RelationshipType.BLOCKING, RelationshipType.SELF, RelationshipType.UNSPECIFIED -> {
                        // no action required
                    }
                }
            }

            is LogUiState.Favorites -> ProfileInfoDialog.newInstance(ProfileInfoDialog.OnboardingOption.FavoritePointsNewOption.key)
                .show(requireActivity().supportFragmentManager, "profilefavorites")

            // Matched by equality, not by type, so this case is a single object.
            LogUiState.ShowActivityFeed -> {
                navigateSafely(
                    ProfileDirections.toActivityFeed()
                )
            }

            is LogUiState.Souvenirs -> {
                AnalyticsLogger.logScreenView(
                    requireActivity().applicationContext,
                    "My Souvenirs",
                    this
                )
                navigateSafely(
                    ProfileDirections.toSouvenirsList()
                )
            }

            is LogUiState.Treasures -> {
                // Logged as a profile action rather than a screen view, then the treasures page
                // opens in the campaign web view, with both its relative url and its title taken
                // from string resources.
                AnalyticsLogger.logProfile(
                    requireContext(),
                    "treasures"
                )
                navigateSafely(
                    ProfileDirections.toCampaignWebView(
                        getString(R.string.treasures_webview_relative_url),
                        getString(R.string.treasures),
                        "Profile"
                    )
                )
            }

            is LogUiState.Drafts -> {
                AnalyticsLogger.logScreenView(
                    requireActivity().applicationContext,
                    "Drafts",
                    this
                )
                navigateSafely(
                    ProfileDirections.toNewDrafts()
                )
            }

            is LogUiState.Milestones -> {
                AnalyticsLogger.logScreenView(
                    requireActivity().applicationContext,
                    "My Milestones",
                    this
                )
                navigateSafely(
                    ProfileDirections.toMilestones()
                )
            }
            is LogUiState.ShowQRCodeScreen -> {
                // Passes the loaded user's name, reference code and avatar to the QR code screen.
                navigateSafely(
                    ProfileDirections.toQRCode(
                        viewModel.user.username,
                        viewModel.user.referenceCode,
                        viewModel.user.avatarUri)
                )
            }
            is LogUiState.Trackables -> {
                AnalyticsLogger.logScreenView(
                    requireActivity().applicationContext,
                    "My Trackable inventory",
                    this
                )
                // When the trackable screen is disabled, the inventory count picks the screen. For
                // example, a trackableCount of 0 leads to the empty screen and 3 leads to the
                // inventory. When it is enabled, toTrackable is used whatever the count.
                if (!viewModel.isTrackableScreenEnabled()) {
                    if (viewModel.user.trackableCount != 0) {
                        navigateSafely(
                            ProfileDirections.toTrackableInventory()
                        )
                    } else {
                        navigateSafely(
                            ProfileDirections.toTrackableEmpty()
                        )
                    }
                } else {
                    navigateSafely(
                        ProfileDirections.toTrackable()
                    )
                }
            }

            is LogUiState.Upsell -> {
                navigateSafely(
                    ProfileDirections.toPremiumUpsell(upsellSource = "Profile - Upsell Card")
                )
            }
            is LogUiState.OpenAvatarEditMenu -> {
                // Shown on the activity-level manager, where this fragment's photo result
                // listeners are registered.
                PhotoIconMenu.show(requireActivity().supportFragmentManager, R.string.edit_photo)
            }
            is LogUiState.MessageUser -> {
                // The safe cast gives null unless the profile state is Other, so a tap while the
                // state is any other kind does nothing.
                val profileState = viewModel.profileState
                    .value as? ProfileState.Other
                // The recipient name comes from the arguments, and the user guid comes from the
                // loaded profile header.
                profileState?.data?.let { data ->
                    MessageUserLauncher(
                        requireContext(),
                        username,
                        data.header.headerContent.userGuid,
                    ).sendMessage()
                }
            }
            is LogUiState.Retry -> {
                // Reloads only when the helper reports a usable network. Otherwise nothing is
                // reloaded on this tap.
                if (isNetworkAvailableOrOfferSettings()) {
                    lifecycleScope.launch {
                        viewModel.loadProfile(profileArgs)
                    }
                }
            }
            is LogUiState.ShopGeocaching -> {
                // The same default locale picks both the shop url and the region label logged
                // below, so the two always agree.
                val locale = Locale.getDefault()
                val url =
                    if (isNorthAmericanLocale(locale)) {
                        // US or Canada
                        Uri.parse(getString(R.string.url_shop_geocaching_us_ca))
                    } else {
                        // international
                        Uri.parse(getString(R.string.url_shop_geocaching_default))
                    }
                requireActivity().startActivitySafely(
                    Intent(
                        Intent.ACTION_VIEW,
                        url
                    )
                )
                AnalyticsLogger.logTapOnShopLink(
                    requireContext(),
                    getString(R.string.more_tab_main_view),
                    getString(if (isNorthAmericanLocale(locale)) R.string.us_and_canada else R.string.international)
                )
            }
            is LogUiState.ImageShopLink -> {
                // The analytics call below uses the raw shopLink, not the fallback url.
                val url =
                    item.shopLink?.let {
                        Uri.parse(it)
                    } ?: Uri.parse(getString(R.string.url_shop_geocaching_us_ca))  // fall back to us_ca link if item doesn't have a link
                    requireActivity().startActivitySafely(
                        Intent(
                            Intent.ACTION_VIEW,
                            url
                        )
                    )

                // toString on a null link or description gives the text null. take(100) cuts each
                // value to at most 100 characters.
                AnalyticsLogger.logTapOnFeaturedShopItem(
                    requireContext(),
                    item.shopLink.toString().take(100),
                    getString(R.string.more_tab_main_view),
                    item.shopLinkDesc.toString().take(100)
                )
            }
            is CarouselItem -> {
                // Logs the carousel position and title before any navigation, including for
                // campaign types that are not supported.
                FirebaseAnalytics.getInstance(requireContext()).logEvent("profile") {
                    param("action", "campaign_carousel_tap")
                    param("campaign_ordinal", item.ordinal.toString())
                    param("campaign_title", item.name)
                }

                when (item.campaignType) {
                    // Types 0 and 1 open a url. Externally opened links turn a null relativeUrl
                    // into an empty string before building the full url. The in-app web view
                    // requires relativeUrl to be non-null.
                    0, 1 -> {
                        if (item.openLinkExternally) {
                            openUri(
                                requireContext(),
                                Uri.parse(
                                    CampaignWebViewViewModel.buildUrl(
                                        item.relativeUrl ?: "",
                                        requireContext()
                                    )
                                )
                            )
                        } else {
                            navigateSafely(
                                ProfileDirections.toCampaignWebView(item.relativeUrl!!, item.name, "Profile")
                            )
                        }
                    }
                    // Type 2 navigates only when a campaign ID is present. Otherwise the tap does
                    // nothing beyond the analytics event.
                    2 -> item.digitalTreasureCampaignID?.let { navigateSafely(ProfileNavDirections.toDigitalTreasureCampaignNavHost(it)) }
                    else -> Log.e(
                        "ProfileFragment",
                        "Attempted to navigate using an unsupported campaignType"
                    )
                }

            }
        }
    }

    /**
     * Used by the settings menu item. It goes to the same settings destination as the email
     * preferences deep link.
     */
    private fun navigateToSection() {
        navigateSafely(
            ProfileDirections.toSettingsMenu()
        )
    }

    /**
     * This is true for any deep-link redirect, a pending MainActivity launch, or either
     * sub-fragment redirect, and in those cases the Compose content shows nothing. It only reads
     * the deep-link flags, so the redirect (or, for email preferences, the settings) can consume them.
     */
    private fun isSpecialFlowActive(): Boolean {
        return DeepLinkState.hasMilestonesMobile() ||
                DeepLinkState.hasStatistics() ||
                DeepLinkState.hasListHub() ||
                DeepLinkState.hasEmailPrefs() ||
                DeepLinkState.hasHidesMobile() ||
                DeepLinkState.hasPendingIntent() ||
                subFragment == "edit_hide" ||
                subFragment == "Draft overflow menu"
    }

    companion object
}
