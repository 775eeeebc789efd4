/*
 * Shows the welcome screen as a Compose view inside a fragment: a logo, an illustration, three
 * social sign-in buttons, and sign-up and login buttons. Every button emits a ConsentEvent through
 * onInteraction, and handleInteraction maps each event to an action on the hosting
 * WelcomeActivity, on its view model, or to a new activity. Two state streams feed the screen. The
 * activity view model's overlay state decides whether the consent banner is drawn over the
 * content, and the fragment's own view model state decides whether a full-screen loading dialog is
 * shown. onCreate must inject and build the view model before onCreateView uses it.
 */
package com.pridetix.geocaching.intro.welcome

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.CreateAccountActivity
import com.pridetix.geocaching.intro.activities.LoginActivity
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentBannerOverlay
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawIllustration
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageLabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Material3BackTopBar
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.welcome.viewModel.WelcomeActivityViewModel
import app.dialog.FullScreenDialogFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import javax.inject.Inject

class WelcomeFragment : BaseFragment() {
    /**
     * Scoped to this fragment and created in onCreate from viewModelFactory; being lateinit,
     * reading it before onCreate throws.
     */
    lateinit var welcomeViewModel: WelcomeViewModel

    /**
     * Filled by appComponent().inject in onCreate, and must be set before welcomeViewModel is
     * built.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Re-read from the hosting activity on every access rather than cached. The cast throws
     * ClassCastException if any activity other than WelcomeActivity hosts the fragment, and
     * requireActivity throws while the fragment is detached.
     */
    private val activityViewModel: WelcomeActivityViewModel
        get() = (requireActivity() as WelcomeActivity).viewModel

    /**
     * Dispatches every ConsentEvent the screen emits. Go by the buttons, not the event names: the
     * Apple button sends AcceptAllConsent, Google sends ConfigureConsent, Facebook sends
     * DenyNonEssentialsConsent, sign-up sends SaveConsent and login sends ShowDetails. The
     * branches below map each event back to the matching action.
     */
    private fun handleInteraction(event: ConsentEvent) {
        when(event) {
            is ConsentEvent.AcceptAllConsent -> {
                (requireActivity() as WelcomeActivity).launchAppleSignIn()
            }
            is ConsentEvent.ConfigureConsent -> {
                (requireActivity() as WelcomeActivity).handleGoogleSignIn()
            }
            is ConsentEvent.DenyNonEssentialsConsent -> {
                (requireActivity() as WelcomeActivity).handleFacebookSignIn()
            }
            // Sent by the banner's top-bar back arrow. It only hides the consent overlay, which is
            // the same effect as the system back press handled in WelcomeScreenContent.
            ConsentEvent.DismissConsentOverlay -> {
                activityViewModel.dismissOverlay()
            }
            is ConsentEvent.SaveConsent -> {
                // Reached from the sign-up button.
                showCreateAccountActivity()
            }
            is ConsentEvent.ShowDetails -> {
                // Reached from the login button.
                showLoginActivity()
            }
        }
    }

    /**
     * Starts LoginActivity on top of the host without flags or finish, so the welcome screen stays
     * underneath.
     */
    private fun showLoginActivity() {
        startActivity(Intent(activity, LoginActivity::class.java))
    }

    /**
     * Same pattern as showLoginActivity, for account creation.
     */
    private fun showCreateAccountActivity() {
        startActivity(
            Intent(
                activity,
                CreateAccountActivity::class.java
            )
        )
    }

    /**
     * Recomposes whenever the overlay, services or consent-state flows emit, because each is read
     * through collectAsState. It also calls the fragment's getString, so it only works while the
     * fragment is attached.
     */
    @Composable
    fun WelcomeScreenContent(
        viewModel: WelcomeViewModel,
        activityViewModel: WelcomeActivityViewModel,
        onInteraction: (ConsentEvent) -> Unit
    ) {
        // collectAsState starts from the StateFlow's current value, so the first frame already
        // reflects the overlay state. It stays subscribed while this composable is in composition.
        val consentState = activityViewModel.getOverlayState().collectAsState().value
        // Only CollectConsent shows the banner; any other state leaves just the welcome content.
        val banner = consentState is ConsentState.CollectConsent

        // While the banner is up, system back dismisses the overlay instead of leaving the screen.
        // When the banner is hidden the handler is disabled, so back falls through to the fragment
        // and activity as usual.
        BackHandler(enabled = banner) {
            activityViewModel.dismissOverlay()
        }

        // A Box draws its children in order, so the banner Scaffold, added last, is drawn above
        // the scrolling column.
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Scrolls vertically so the buttons stay reachable when the content is taller than the
            // screen, for example on small devices or at a large font scale.
            Column(
                modifier = Modifier
                    .background(color = themeColor(AppTheme.colors.background))
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .testTag("WELCOME_SCREEN")
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.aligned(Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(80.dp).weight(1f))
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .height(37.dp)
                        .align(Alignment.CenterHorizontally)
                ) {
                    DrawIllustration(
                        illustration = ImageLabelState.ImageLabel(
                            R.drawable.geocaching_logo_green,
                            R.string.geocaching
                        )
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                Column(
                    modifier = Modifier.padding(top = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null label means no text is paired with this illustration.
                    DrawIllustration(
                        illustration = ImageLabelState.ImageLabel(
                            R.drawable.illustration_cache_with_log,
                            null
                        )
                    )
                    // getString is the fragment's and is resolved at composition time.
                    Text(
                        text = getString(R.string.every_find_is_new_adventure),
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                        fontStyle = Style.headline.fontStyle,
                        fontSize = 30.sp,
                        color = themeColor(AppTheme.colors.textPrimary),
                        textAlign = TextAlign.Center,
                        lineHeight = 38.sp
                    )
                }
                Spacer(modifier = Modifier.weight(1f))

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // All three social buttons use ButtonType.Neutral with untinted icons, so the
                    // brand colors show. Each button only emits an event and leaves the sign-in
                    // work to the hosting activity through handleInteraction.
                    ComponentButton(
                        ComponentTextButton(
                            label = R.string.google_sign_in,
                            type = ButtonType.Neutral,
                            iconRes = R.drawable.google_rainbow,
                            iconSide = SideDesignation.Left,
                            tintIcon = false,
                            interaction = {
                                onInteraction(ConsentEvent.ConfigureConsent)
                            }
                        ),
                        modifier = Modifier
                            .testTag("Welcome_Google_Button")
                            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                    )

                    ComponentButton(
                        ComponentTextButton(
                            label = R.string.facebook_sign_in,
                            type = ButtonType.Neutral,
                            iconRes = R.drawable.logo_facebook,
                            iconSide = SideDesignation.Left,
                            tintIcon = false,
                            interaction = {
                                onInteraction(ConsentEvent.DenyNonEssentialsConsent)
                            }
                        ),
                        modifier = Modifier
                            .testTag("Welcome_Facebook_Button")
                            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                    )

                    ComponentButton(
                        ComponentTextButton(
                            label = R.string.apple_sign_in,
                            type = ButtonType.Neutral,
                            iconRes = R.drawable.apple_logo,
                            iconSide = SideDesignation.Left,
                            tintIcon = false,
                            interaction = {
                                onInteraction(ConsentEvent.AcceptAllConsent)
                            }
                        ),
                        modifier = Modifier
                            .testTag("Welcome_Apple_Button")
                            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                    )
                    // Both dividers have weight 1f, so they split equally the width left over
                    // after the "or" text and the two 8dp gaps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Divider(
                            modifier = Modifier.weight(1f),
                            color = themeColor(AppTheme.colors.divider)
                        )
                        Text(
                            text = getString(R.string.or),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = Style.body
                        )
                        Divider(
                            modifier = Modifier.weight(1f),
                            color = themeColor(AppTheme.colors.divider)
                        )
                    }
                    // Sign-up and login share the row equally because each Box has weight 1f. The
                    // 16dp outer and 4dp inner paddings leave an 8dp gap between the two buttons.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                        ) {
                            ComponentButton(
                                ComponentTextButton(
                                    label = R.string.sign_up,
                                    type = ButtonType.Primary,
                                    iconRes = null,
                                    interaction = {
                                        onInteraction(ConsentEvent.SaveConsent)
                                    }
                                ),
                                modifier = Modifier
                                    .testTag("Welcome_Signup_Button")
                                    .padding(start = 16.dp, end = 4.dp)
                            )
                        }

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                        ) {
                            ComponentButton(
                                ComponentTextButton(
                                    label = R.string.login,
                                    type = ButtonType.Secondary,
                                    iconRes = null,
                                    interaction = {
                                        onInteraction(ConsentEvent.ShowDetails)
                                    }
                                ),
                                modifier = Modifier
                                    .testTag("Welcome_Login_Button")
                                    .padding(start = 4.dp, end = 16.dp)
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(80.dp).weight(1f))
            }

            // Drawn only while the overlay state is CollectConsent. The Scaffold uses the theme
            // background as its container color, covering the welcome content beneath it.
            if (banner) {
                // The top bar has an empty title. Its back action goes through handleInteraction,
                // so it behaves the same as the BackHandler above.
                Scaffold(
                    containerColor = themeColor(AppTheme.colors.background),
                    topBar = {
                        Material3BackTopBar(
                            "",
                            { handleInteraction(ConsentEvent.DismissConsentOverlay) },
                            themeColor(AppTheme.colors.topBarBackground),
                            themeColor(AppTheme.colors.topBarContent)
                        )
                    }
                ) {
                    // This cast cannot fail: the block only runs when banner is true, which
                    // requires consentState to be CollectConsent.
                    val layer = (consentState as ConsentState.CollectConsent)
                        .layer

                    // The service list and the per-category consent values are collected only
                    // while the banner is in composition, so their subscriptions end when it
                    // closes.
                    val categories = activityViewModel.getServices().collectAsState().value
                    val consent = activityViewModel.getConsentStates().collectAsState().value
                    // All banner callbacks go back to the activity view model or the system. A
                    // consent action is applied against the current CollectConsent state, and a
                    // toggled category updates that category's consent. A link is parsed with
                    // Intent.parseUri and flags 0, so a plain URL becomes a view intent for it.
                    ConsentBannerOverlay(
                        layer = layer,
                        services = categories,
                        consentCategories = consent,
                        onConsentAction = {
                            activityViewModel.applyConsentAction(consentState as ConsentState.CollectConsent, it)
                        },
                        onOpenLink = {
                            requireContext().startActivity(Intent.parseUri(it, 0))
                        },
                        onUpdateCategory = { category, value ->
                            activityViewModel.setCategoryConsent(category = category, isConsented = value)
                        }
                    )
                }
            }
        }
    }

    /**
     * Created on first use and reused for every Saving state. LazyThreadSafetyMode.NONE skips
     * locking, which suits an object touched only from the collector started in onCreateView,
     * since lifecycleScope runs on the main thread.
     */
    private val loadingDialog by lazy(LazyThreadSafetyMode.NONE) {
        FullScreenDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the ViewModelProvider call, because viewModelFactory is
        // lateinit and would throw if read first.
        appComponent().inject(this)
        // Keyed to this fragment, so the same WelcomeViewModel survives configuration changes and
        // is cleared when the fragment is destroyed for good.
        welcomeViewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[WelcomeViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of super is discarded; the ComposeView below becomes the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // handleInteraction is passed as a function reference, so every button click ends
                // up in the dispatch above.
                WelcomeScreenContent(welcomeViewModel, activityViewModel, onInteraction = ::handleInteraction)
            }
            // Tied to the view lifecycle, so collection ends when the view is destroyed.
            // repeatOnLifecycle(STARTED) also cancels collection below STARTED and restarts it
            // when the fragment starts again.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // For example, the first Saving shows the dialog. A second Saving finds it
                    // already added and does nothing, and the next non-Saving state, such as
                    // Hidden, dismisses it.
                    welcomeViewModel.state.collectLatest { consentState ->
                        if (consentState !is ConsentState.Saving && loadingDialog.isAdded) {
                            // Every state other than Saving closes the dialog, which is why none
                            // of the branches below dismiss it themselves.
                            loadingDialog.dismiss()
                        }
                        // Only Saving acts here. The overlay itself comes from the activity view
                        // model's state, read in WelcomeScreenContent.
                        when (consentState) {
                            is ConsentState.Idle -> {
                                // Nothing to do.
                            }
                            is ConsentState.ConsentComplete,
                            is ConsentState.CollectConsent -> {
                                // The banner is shown by the composable content.
                            }
                            is ConsentState.Hidden -> {
                                // Nothing to do.
                            }
                            is ConsentState.Saving -> {
                                // Shown on a Saving state when not already added, under the tag
                                // "loading".
                                if (!loadingDialog.isAdded) {
                                    // The isAdded check keeps the same DialogFragment instance
                                    // from being shown twice, which FragmentManager would reject
                                    // as already added.
                                    loadingDialog.show(parentFragmentManager, "loading")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
