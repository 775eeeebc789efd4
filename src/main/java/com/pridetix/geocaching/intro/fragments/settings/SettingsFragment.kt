/*
 * Shows the settings screen as Jetpack Compose content inside a fragment and turns taps on its
 * rows into navigation, web pages or a sign-out dialog. Dependencies are injected in onCreate, and
 * this must happen before the view model or analytics are touched, since both rely on injected
 * objects. The layout observes three view-model flows and rebuilds its rows when any of them
 * emits. Each row tap goes through onSettingSelected, which maps the item type to a destination.
 * Lifecycle callbacks hide the activity action bar while the screen is started, log analytics on
 * each resume and act on pending deep-link flags.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import app.analytics.AnalyticsLogger
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.DeepLinkState
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.ResetTopBar
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.ui.compose.lineItemLoading
import com.pridetix.geocaching.intro.ui.compose.toComposeColor
import com.pridetix.geocaching.intro.util.navigateToDirection
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.startActivitySafely
import app.dialogs.DebugInfoDialogFragment
import com.pridetix.geocaching.intro.sharedprefs.BuildAwarePrefs
import javax.inject.Inject

class SettingsFragment : BaseFragment() {

    /**
     * Read lazily by the navGraphViewModels delegate, so it only has to be injected before
     * viewModel is first read, not before the fragment is constructed.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Scoped to the settings_nav_graph back-stack entry, so other destinations in that graph get
     * the same instance, and it lives as long as that graph stays on the back stack.
     */
    private val viewModel by navGraphViewModels<SettingsViewModel>(R.id.settings_nav_graph) { vmFactory }

    @Inject
    lateinit var analyticsRepo: AnalyticsRepo

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Runs before onCreateView and onResume, which read viewModel and analyticsRepo and would
        // fail on uninitialised lateinit fields otherwise.
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The Compose tree is the fragment's whole view, and setContent is called at once, so
        // content exists as soon as the view is returned.
        val view = ComposeView(requireContext()).apply {
            setContent {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        ResetTopBar(getString(R.string.settings)) {
                            // Goes through the dispatcher so the top-bar arrow behaves exactly
                            // like the system back button, including any registered back
                            // callbacks.
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    },
                    containerColor = AppColors.current().background.toComposeColor(),
                    content = { innerPadding ->
                        SettingsLayout(innerPadding)
                    }
                )
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a child settings screen logs another screen
        // view and another settings-viewed event.
        AnalyticsLogger.logScreenView(requireContext(), "Settings", this)

        analyticsRepo.onSettingsViewed()

        // The experimental flag is checked first, and the early return keeps one resume from
        // starting two navigations. If both flags are pending, the email flag is not read in this
        // pass and is checked on the next resume, after returning here.
        if (DeepLinkState.consumeExperimental()) {
            navigateToExperimentalFeatures()
            return
        }

        if (DeepLinkState.consumeEmailPrefs()) {
            navigateToEmailPreferences()
        }
    }

    override fun onStart() {
        super.onStart()
        // Hidden in onStart and shown again in onStop, so the Compose top bar replaces the action
        // bar only while this screen is visible.
        requireActivity().setUpActionBar { hide() }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().setUpActionBar { show() }
    }

    @Composable
    private fun SettingsLayout(innerPadding: PaddingValues) {
        val scrollState = rememberScrollState()
        // Each collectAsState subscribes for the life of this composition, and an emission on any
        // of the three flows recomposes the layout.
        val isDarkModeOn by viewModel.darkModeSetting.collectAsState()
        val loadState by viewModel.subscriptionInfoState.collectAsState()
        val user by viewModel.renewalStateFlow.collectAsState()
        // Remembered so the same source survives recomposition. It is paired with indication =
        // null below, so the version text shows no ripple when tapped.
        val interactionSource = remember { MutableInteractionSource() }

        // Rebuilt on every recomposition. Appearance carries the current dark-mode value, so that
        // row updates when darkModeSetting emits.
        val settingsList = listOf(
            SettingItem.ActionItem.HomeLocation,
            SettingItem.ActionItem.EmailPrefs,
            SettingItem.ActionItem.Navigation,
            SettingItem.ActionItem.Signatures,
            SettingItem.ActionItem.Appearance(isDarkModeOn),
            SettingItem.ActionItem.ExpFeatures,
        )

        // While loading, only a placeholder row is drawn. Error, success and offline states all
        // draw the full list, so settings stay usable without subscription data. Any other state
        // draws nothing.
        when (loadState) {
            ContentState.LoadingState -> {
                lineItemLoading()
            }

            is ContentState.ErrorState, is ContentState.SuccessState, is ContentState.OfflineState -> {
                Column(
                    modifier = Modifier
                        .testTag("settings_content_loaded")
                        .verticalScroll(scrollState)
                        .padding(innerPadding)
                ) {
                    // The banner receives the load state and user data to decide its own content,
                    // and a tap is routed as a WinBackBanner item.
                    WinBackBanner(loadState, user, viewModel) {
                        onSettingSelected(SettingItem.ActionItem.WinBackBanner)
                    }

                    SettingSection(
                        settings = settingsList, viewModel = viewModel,
                        interaction = { onSettingSelected(it) })

                    StandardDivider()

                    SettingSection(
                        listOf(
                            SettingItem.ActionItem.Account,
                            SettingItem.ActionItem.Privacy,
                            SettingItem.ActionItem.Legal,
                        ), viewModel = viewModel, interaction = { onSettingSelected(it) })

                    // The upgrade section is drawn only for users who are not premium. The value
                    // is read during composition.
                    if (!viewModel.isPremiumUser) {
                        StandardDivider()

                        SettingSection(
                            listOf(
                                SettingItem.ActionItem.UpgradeToPremium
                            ), viewModel = viewModel, interaction = { onSettingSelected(it) })
                    }

                    StandardDivider()

                    SettingSection(
                        listOf(
                            SettingItem.ActionItem.QuickGuide,
                            SettingItem.ActionItem.HelpCenter,
                        ), viewModel = viewModel, interaction = { onSettingSelected(it) })

                    StandardDivider()

                    // The debug menu row appears only when BuildAwarePrefs reports a beta build.
                    if (BuildAwarePrefs.isBetaBuild()) {
                        SettingSection(
                            listOf(
                                SettingItem.ActionItem.DebugMenu
                            ), viewModel = viewModel, interaction = { onSettingSelected(it) })
                    }

                    StandardDivider()

                    SettingSection(
                        listOf(
                            SettingItem.ActionItem.SignOut
                        ), viewModel = viewModel, interaction = { onSettingSelected(it) })

                    // Tapping the version text opens the debug info dialog
                    Text(
                        text = getString(R.string.version_name_nt, "10.8.1"),
                        modifier = Modifier
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                            .height(48.dp)
                            .fillMaxWidth()
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // The dialog is added to the child fragment manager, tagged with
                                // its class's canonical name.
                                DebugInfoDialogFragment.fromResources(resources)
                                    .show(childFragmentManager, DebugInfoDialogFragment::class.java.canonicalName)
                            }
                            .wrapContentHeight(),
                        color = AppColors.current().textSecondary.toComposeColor(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * The argument must be an ActionItem, otherwise the cast throws ClassCastException. A when
     * statement takes the first matching branch, so Appearance opens the display preferences.
     * Branches call the navigate helpers below, open URLs or show the sign-out dialog.
     */
    fun onSettingSelected(setting: SettingItem) {
        when (setting as SettingItem.ActionItem) {
            is SettingItem.ActionItem.Appearance -> navigateToDisplay()

            is SettingItem.ActionItem.EmailPrefs -> navigateToNotifications()

            is SettingItem.ActionItem.HomeLocation -> navigateToUnits()

            is SettingItem.ActionItem.Signatures -> navigateToDirection(SettingsFragmentDirections.toSignaturesList())

            is SettingItem.ActionItem.ExpFeatures -> navigateToExperimentalFeatures()

            is SettingItem.ActionItem.Privacy -> openPrivacyPolicy(requireContext())

            is SettingItem.ActionItem.Appearance -> navigateToAccount()

            is SettingItem.ActionItem.Navigation -> navigateToNavigation()

            is SettingItem.ActionItem.Account -> {
                // The analytics event is sent before navigating, so it is recorded even if
                // navigation fails.
                analyticsRepo.onAccountClicked()
                navigateToAccountSettings()
            }

            is SettingItem.ActionItem.Legal -> navigateToLegal()

            is SettingItem.ActionItem.DebugMenu -> findNavController().navigate(SettingsFragmentDirections.toDebugMenu())

            is SettingItem.ActionItem.SignOut -> showSignOutDialog(requireContext())

            is SettingItem.ActionItem.WinBackBanner -> findNavController().navigate(
                SettingsFragmentDirections.toPremiumUpsell(
                    upsellSource = "Winback Banner",
                    isComparisonUpsell = true
                )
            )

            is SettingItem.ActionItem.UpgradeToPremium -> findNavController().navigate(
                SettingsFragmentDirections.toPremiumUpsell(
                    upsellSource = "Settings - Upgrade to Premium",
                    isComparisonUpsell = true
                )
            )

            is SettingItem.ActionItem.QuickGuide -> findNavController().navigate(
                SettingsFragmentDirections.toQuickGuide()
            )

            is SettingItem.ActionItem.HelpCenter -> {
                // The help-center URL string resource is opened in whatever app handles
                // ACTION_VIEW for it, through the startActivitySafely helper.
                requireActivity().startActivitySafely(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.url_geocaching_help_center))
                    )
                )
            }

            else -> {}
        }
    }

    private fun navigateToAccount() {
        navigateToDirection(SettingsFragmentDirections.toAccount())
    }

    private fun navigateToNotifications() {
        navigateToDirection(SettingsFragmentDirections.toEmailPreferences())
    }

    private fun navigateToUnits() {
        navigateToDirection(SettingsFragmentDirections.toHomeLocation())
    }

    /**
     * Calls the NavController directly instead of going through the navigateToDirection helper
     * used elsewhere.
     */
    private fun navigateToLegal() {
        findNavController().navigate(
            SettingsFragmentDirections.toLegal()
        )
    }

    private fun navigateToDisplay() {
        navigateToDirection(SettingsFragmentDirections.toAppearancePreferences())
    }

    /**
     * Goes to the same toAccount destination as navigateToAccount, but calls the NavController
     * directly instead of the helper.
     */
    private fun navigateToAccountSettings() {
        findNavController().navigate(SettingsFragmentDirections.toAccount())
    }

    private fun navigateToEmailPreferences() {
        navigateToDirection(SettingsFragmentDirections.toEmailPreferences())
    }

    private fun navigateToNavigation() {
        navigateToDirection(SettingsFragmentDirections.toNavigationPreferences())
    }

    /**
     * Shared by the ExpFeatures row and the experimental deep link in onResume, so both get the
     * same premium gate.
     */
    private fun navigateToExperimentalFeatures() {
        val isPremium = viewModel.isPremiumUser
        // For example, a premium user goes straight to experimental features, while any other user
        // lands on the upsell with source "Experimental Features".
        val dir = if (isPremium) {
            SettingsFragmentDirections.toExperimentalFeatures()
        } else {
            SettingsFragmentDirections.toPremiumUpsell(
                upsellSource = "Experimental Features"
            )
        }
        navigateToDirection(dir)
    }

    private fun openPrivacyPolicy(context: Context) {
        // For a plain URL string, parseUri with flags 0 returns an ACTION_VIEW intent for it. This
        // call uses startActivity directly, not the startActivitySafely helper, so it throws
        // ActivityNotFoundException if no app can handle the intent.
        context.startActivity(
            Intent.parseUri(context.getString(R.string.url_user_privacy), 0)
        )
    }

    private fun showSignOutDialog(context: Context) {
        // The dialog uses the R.style.AlertDialog theme and the context passed in, which is the
        // fragment's own context.
        with(MaterialAlertDialogBuilder(context, R.style.AlertDialog)) {
            setTitle(R.string.are_you_sure)
            setMessage(R.string.signout_confirm)
            // Logs out, closes the dialog, then finishes the host activity, which removes this
            // fragment along with it.
            setPositiveButton(R.string.sign_out) { dialogInterface, _ ->
                GeoApplication.logout()
                dialogInterface.dismiss()
                requireActivity().finish()
            }
            // Cancel only closes the dialog. The user stays signed in and on this screen.
            setNegativeButton(R.string.cancel) { dialogInterface, i ->
                dialogInterface.dismiss()
            }
            show()
        }
    }

    /**
     * Declared without members, so it adds no constants or factory methods.
     */
    companion object
}
