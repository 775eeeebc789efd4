/*
 * Renders the email notification settings as a Compose screen hosted in a fragment: a list of
 * preference rows, plus a detail overlay that slides in for whichever row is tapped. The fragment
 * gets its view model from an injected factory, so injection in onAttach must run before the view
 * model is first used, and preference loading also starts there. The composable collects three
 * view-model StateFlows. The load state picks error, loading or content; the overlay flow picks
 * the top bar title and overlay body; the visibility flow drives the slide animation. Every
 * gesture comes back as an EmailPreferencesAction through one callback, which handleAction routes
 * to view-model calls or navigation.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.Injector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.util.setUpFragmentActivityActionBar
import javax.inject.Inject
import kotlinx.coroutines.launch
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.network.api.settings.Communication
import com.pridetix.geocaching.intro.network.api.settings.EmailPreference
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import kotlinx.coroutines.flow.StateFlow

class EmailPreferencesFragment : BaseFragment() {

    /**
     * Filled by Injector in onAttach; the viewModels delegate reads it lazily, so the view model
     * must not be touched before that injection runs.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, so the same instance and its flows survive configuration changes
     * while the fragment stays on the back stack.
     */
    private val viewModel: EmailPreferencesViewModel by viewModels { vmFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The activity action bar is hidden because the Scaffold below draws its own top bar with
        // a back arrow.
        requireActivity().setUpFragmentActivityActionBar {
            it.hide()
        }

        return ComposeView(requireContext()).apply {
            // A view id on the ComposeView lets the view hierarchy save and restore its state for
            // this screen.
            id = R.id.email_preferences_fragment
            setContent {
                with(viewModel) {
                    // The flows themselves are passed, not their current values, so the composable
                    // collects them and recomposes on every emission.
                    EmailPreferencesScreen(prefsStateFlow, destinationFlow, destinationVisibleFlow) {
                        handleAction(it)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saving here covers every way of leaving the screen, including going to the background,
        // not only the back button.
        viewModel.trySaveChangesOnPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireActivity()) {
            setTheme(R.style.Theme_App_NoToolbar_White)
            // Registered with the fragment as lifecycle owner, so the callback only intercepts
            // back presses while the fragment is started and is removed when it is destroyed.
            onBackPressedDispatcher.addCallback(this@EmailPreferencesFragment) {
                // System back first tries to close an open overlay and leaves the screen only when
                // none is showing.
                if (!goBack()) {
                    findNavController().navigateUp()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to come before loadPrefs, because the viewModel delegate needs vmFactory
        // to build the view model.
        Injector.component().inject(this)
        viewModel.loadPrefs()
    }

    // Closes an open destination overlay after saving; returns false when none is showing.
    private fun goBack(): Boolean =
        if (viewModel.destinationVisibleFlow.value) {
            // Save and hide run in sequence inside one coroutine, so the overlay stays visible
            // until the save call returns; goBack itself returns true at once, before either step
            // finishes.
            lifecycleScope.launch {
                viewModel.saveChangesIfNeeded()
                viewModel.hideDestination()
            }
            true
        } else {
            false
        }

    private fun handleAction(action: EmailPreferencesAction) {
        // Each action becomes one view-model call or one navigation step; nothing here changes UI
        // state directly, since the screen redraws from the flows.
        when (action) {
            is UpdateMessageCenterPreferences ->
                viewModel.setMessageCenterOption(action.newValue)
            is UpdateEdPromoPreferenceEvent ->
                viewModel.setNotificationsEnabled(action.enabled)
            is UpdateMentionsPreferenceEvent ->
                viewModel.setPromotionsEnabled(action.enabled)
            is SelectOverlayAction ->
                viewModel.setDestination(action.destination)
            // Singleton events are matched by equality with their INSTANCE values rather than by
            // type checks.
            DismissOverlayEvent.INSTANCE ->
                viewModel.hideDestination()
            RetryLoadEvent.INSTANCE ->
                viewModel.loadPrefs()
            is UpdateNewsletterPreferences ->
                viewModel.updateLanguage(action.newValue, action.newLanguage)
            is DismissAction -> {
                // The top bar back arrow behaves like system back: it closes the overlay if one is
                // shown, otherwise it leaves the screen.
                if (!goBack()) {
                    findNavController().navigateUp()
                }
            }
            // BackAction navigates up directly, without closing or saving an open overlay first.
            BackAction ->
                findNavController().navigateUp()
        }
    }
}

/**
 * Holds no reference to the view model: all input arrives through the three flows and all output
 * leaves through interact.
 */
@Composable
internal fun EmailPreferencesScreen(
    viewState: StateFlow<SettingsState>,
    overlayFlow: StateFlow<OverlayState>,
    overlayVisibility: StateFlow<Boolean>,
    interact: (EmailPreferencesAction) -> Unit,
) {

    val overlayState = overlayFlow.collectAsState()
    val viewStateState = viewState.collectAsState()

    // The remembered state only holds the latest title, which is reassigned from the overlay flow
    // on every recomposition.
    var title by remember { mutableStateOf("") }
    title = when (overlayState.value) {
        EdAndPromoPreferenceOverlay.INSTANCE -> stringResource(R.string.settings_ed_and_promo)
        MentionsPreferenceOverlay.INSTANCE -> stringResource(R.string.settings_mentions)
        MessageCenterOverlay -> stringResource(R.string.settings_message_center)
        NewsletterOverlay -> stringResource(R.string.settings_newsletter)
        EmailPreferencesOverlay -> stringResource(R.string.settings_email_preferences)
        NoOverlay -> ""
        else -> ""
    }

    val overlayVisibleState = overlayVisibility.collectAsState()
    // Starts hidden, so if the visibility flow is already true when the screen opens, the overlay
    // animates in rather than appearing at once.
    val visibleState = remember {
        MutableTransitionState(false)
    }

    // keep the overlay transition's target in sync with the visibility flow
    LaunchedEffect(overlayVisibleState.value) { visibleState.targetState = overlayVisibleState.value }

    Scaffold(topBar = {
        BackTopBarWithTitle(title, onBackClick = { interact(DismissAction) })
    }) { paddingValues ->

        when (val state = viewStateState.value) {
            is Error -> {
                // Retry sends RetryLoadEvent, which handleAction turns into another loadPrefs
                // call.
                fullScreenError(state.failure, onRetry = { interact(RetryLoadEvent.INSTANCE) })
            }
            is LoadedViewState -> {
                // Both values come from the current loaded state on each recomposition, so the
                // rows and the overlay body show the same data.
                val preferences = state.preferences.emailPreferences
                val communication = state.preferences.communication
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .background(AppTheme.current.background.asColor())
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                ) {
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.settings_section_header_updates),
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = AppTheme.current.text.asColor(),
                        style = Style.footnoteEmphasis
                    )
                    // Each row shows its current value and asks for its overlay through
                    // SelectOverlayAction; whether the overlay becomes visible is left to the view
                    // model's visibility flow.
                    drawSettingsSection(
                        R.string.settings_newsletter,
                        settingsValue(preferences.notificationWeeklyNewsletter)
                    ) {
                        interact(
                            SelectOverlayAction(NewsletterOverlay)
                        )
                    }
                    drawSettingsSection(
                        R.string.settings_ed_and_promo,
                        settingsValue(on = preferences.notificationTipsAndTricks)
                    ) {
                        interact(
                            SelectOverlayAction(EdAndPromoPreferenceOverlay.INSTANCE)
                        )
                    }
                    drawSettingsSection(
                        R.string.settings_mentions,
                        settingsValue(on = preferences.notificationLogMentions)
                    ) {
                        interact(
                            SelectOverlayAction(MentionsPreferenceOverlay.INSTANCE)
                        )
                    }
                    // This row's label is one of three strings chosen by getMessageCenterString
                    // from the preference.
                    drawSettingsSection(R.string.settings_message_center, getMessageCenterString(preferences)) {
                        interact(
                            SelectOverlayAction(MessageCenterOverlay)
                        )
                    }
                }
                // Declared after the Column in the same Scaffold content, so the overlay draws on
                // top of the list. It enters offset by its own full width and leaves the same way,
                // fading as it moves.
                AnimatedVisibility(
                    visibleState = visibleState,
                    enter = fadeIn(initialAlpha = 0f) + slideInHorizontally { it },
                    exit = fadeOut(targetAlpha = 0f) + slideOutHorizontally { it },
                ) {
                    overlayState.DrawOverlay(paddingValues, preferences, communication, interact)
                }
            }
            LoadingViewState -> fullScreenCircularLoading()
        }
    }
}

@Composable
fun getMessageCenterString(preferences: EmailPreference): String = when(toMessageCenterOption(preferences)) {
    MessageCenterOption.Always -> stringResource(id = R.string.settings_message_center_always)
    MessageCenterOption.After30 -> stringResource(id = R.string.settings_message_center_after_30)
    MessageCenterOption.Never -> stringResource(id = R.string.settings_message_center_never)
}

@Composable
fun settingsValue(on: Boolean): String = if (on) stringResource(id = R.string.settings_item_on) else stringResource(id = R.string.settings_item_off)

@Composable
private fun State<OverlayState>.DrawOverlay(paddingValues: PaddingValues, preferences: EmailPreference, communication: Communication, interact: (EmailPreferencesAction) -> Unit) {
    when (value) {
        EdAndPromoPreferenceOverlay.INSTANCE -> {
            val notificationSettingOn = preferences.notificationTipsAndTricks
            val title = stringResource(
                if (notificationSettingOn) R.string.settings_ed_and_promo_on else R.string.settings_ed_and_promo_off
            )
            // The toggle sends the negated current value: with notificationTipsAndTricks true, a
            // tap sends UpdateEdPromoPreferenceEvent(false), and the list row updates once the
            // view model emits new preferences.
            drawOnOffOverlay(
                paddingValues,
                notificationSettingOn,
                title,
                onEnabledOpposite = { interact(UpdateEdPromoPreferenceEvent(!preferences.notificationTipsAndTricks)) })
        }
        MentionsPreferenceOverlay.INSTANCE -> {
            val notificationSettingOn = preferences.notificationLogMentions
            val title = stringResource(
                if (notificationSettingOn) R.string.settings_mentions_on else R.string.settings_mentions_off
            )
            // Works like the ed-and-promo case: with notificationLogMentions false, a tap sends
            // UpdateMentionsPreferenceEvent(true).
            drawOnOffOverlay(
                paddingValues,
                notificationSettingOn,
                title,
                onEnabledOpposite = { interact(UpdateMentionsPreferenceEvent(!preferences.notificationLogMentions)) })
        }
        // The three-way message center choice gets its own overlay, which receives interact so it
        // can send its own update actions.
        MessageCenterOverlay -> drawMessageCenterPreferencesOverlay(
            paddingValues = paddingValues,
            preference = preferences,
            interact = interact
        )
        // The newsletter overlay also gets the communication data, which is used by no other
        // overlay here.
        NewsletterOverlay -> drawNewsletterPreferenceOverlay(paddingValues, preferences, communication, interact)
        EmailPreferencesOverlay -> {}
        // With no overlay chosen, the animated area shows a full-screen spinner.
        NoOverlay -> fullScreenCircularLoading()
    }

}
