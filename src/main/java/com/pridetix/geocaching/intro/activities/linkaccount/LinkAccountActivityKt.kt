/*
 * Draws the account-linking form in Compose and binds it to a LinkAccountViewModel: typing writes
 * straight into the view model's username and password flows, and keyboard state, button
 * enablement, the submitting flag and the view state are collected back as Compose state. Every
 * other user action leaves through the interaction callback as a LinkAccountInteraction, so back
 * navigation, submission and opening links are handled by the caller. While a submission is
 * running, both text fields are disabled and the button label changes. When the view state is
 * RequestConsent, a consent banner overlay is drawn over the form within the same Scaffold
 * content.
 */
package com.pridetix.geocaching.intro.activities.linkaccount

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.login.DrawDisclaimersAndInstructions
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentBannerOverlay
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ClickableIcon
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawDirectionText
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawHelperText
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawIllustration
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageLabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.LabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import com.pridetix.geocaching.intro.ui.componentlibrary.toDirectionText
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.DrawPasswordIcon
import com.pridetix.geocaching.intro.ui.compose.Material3BackTopBar
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * useCurrentEmail only chooses which instruction text is shown above the fields; the form and its
 * interactions are the same in both cases.
 */
@Composable
fun LinkAccountScreenComposable(
    vm: LinkAccountViewModel,
    useCurrentEmail: Boolean,
    interaction: (LinkAccountInteraction) -> Unit
) {
    val keyboardState by vm.keyboardState.collectAsState()
    // Username and password are kept as State objects rather than delegated values because
    // TextFieldComp takes the State itself and reads it on recomposition.
    val password = vm.password.collectAsState()
    val username = vm.username.collectAsState()
    // collectAsState is given false as its starting value, so the button is disabled until the
    // flow emits.
    val buttonEnabled by vm.buttonEnabled.collectAsState(false)
    // This one state drives both the trailing icon and passwordShowing, so toggling the icon
    // reveals or masks the password text.
    val passwordVisible = remember { mutableStateOf(false) }
    var hideLinkIcon by remember { mutableStateOf(false) }
    // Starts DISABLED and is switched to ENABLED by the effect below on first composition unless a
    // submission is already running.
    val textState = remember { mutableStateOf(TextEntryFieldState.DISABLED) }
    val submitting by vm.submittingFlow.collectAsState()

    // Keyed on submitting, so the effect runs again on every change of the flag; e.g. true
    // disables both fields and false re-enables them.
    LaunchedEffect(submitting) {
        textState.value =
            if (submitting) TextEntryFieldState.DISABLED else TextEntryFieldState.ENABLED
    }

    Scaffold(topBar = {
        Material3BackTopBar(
            title = stringResource(id = R.string.link_account),
            onBackPress = { interaction(LinkAccountInteraction.Back) },
            contentColor = asColor(AppTheme.colors.textPrimary),
            containerColor = asColor(AppTheme.colors.background)
        )
    }) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxWidth()
                .fillMaxHeight()
                .background(color = asColor(AppTheme.colors.background))
        ) {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                Column(Modifier) {
                    // The illustration animates out whenever the keyboard is not HIDDEN, which
                    // leaves more vertical room for the fields while typing.
                    AnimatedVisibility(visible = keyboardState == KeyboardState.HIDDEN) {
                        if (!hideLinkIcon) {
                            DrawIllustration(
                                ImageLabelState.ImageLabel(R.drawable.link, null)
                            )
                        }
                    }
                    // The direction text is padded 32dp on each side, unlike the buttons, which
                    // use 16dp.
                    DrawDirectionText(
                        directionText = stringResource(
                                id = if (useCurrentEmail) R.string.link_account_instructions_current_email
                                else R.string.link_account_log_in_to_geocaching
                            ).toDirectionText(),
                        modifier = Modifier.padding(start = 32.dp, end = 32.dp)
                    )
                }
                // Tapping the helper text sends ForgotSomething; this screen does nothing else
                // with it.
                DrawHelperText(
                    LabelState.TextInternalClickLabel(
                        text = stringResource(id = R.string.forgot_something),
                        onClick = { interaction(LinkAccountInteraction.ForgotSomething) }
                    )
                )
                TextEntryFieldComposable(
                    TextFieldComp(
                        hint = stringResource(id = R.string.username),
                        trailingIcon = null,
                        textState = username,
                        onTextChanged = { vm.username.value = it },
                        isPassword = false,
                        fieldState = textState
                    )
                )
                TextEntryFieldComposable(
                    TextFieldComp(
                        hint = stringResource(R.string.password),
                        trailingIcon = {
                            DrawPasswordIcon(
                                passwordVisible,
                                ClickableIcon({ visibilityIconRes(it) }, null)
                            )
                        },
                        textState = password,
                        onTextChanged = { vm.password.value = it },
                        isPassword = true,
                        passwordShowing = passwordVisible,
                        fieldState = textState,
                        onEndAction = { interaction(LinkAccountInteraction.Submit) }
                    )
                )
                ComponentButton(
                    ComponentTextButton(
                        label = if (submitting) {
                            R.string.linking_account
                        } else {
                            R.string.link_account
                        },
                        type = ButtonType.Primary,
                        state = if (buttonEnabled) ButtonState.ENABLED else ButtonState.DISABLED,
                        interaction = {
                            interaction(LinkAccountInteraction.Submit)
                        }
                    ),
                    modifier = Modifier.padding(top = 12.dp, start = 16.dp, end = 16.dp)
                )
                Spacer(modifier = Modifier.height(16.dp))
                DrawDisclaimersAndInstructions(
                    { interaction(LinkAccountInteraction.TermsOfUse) },
                    { interaction(LinkAccountInteraction.PrivacyPolicy) }
                )
            }
        }

        // viewState is collected inside the Scaffold content after the Box, so the overlay is
        // composed later and draws above the form.
        val viewState by vm.viewState.collectAsState()
        // The safe cast gives null for any view state other than RequestConsent, and then no
        // overlay is shown.
        val layer = (viewState as? LinkAccountViewModel.LinkAccountViewState.RequestConsent)?.layer
        if (layer != null) {
            // Services and consent states are read as current values on each recomposition, while
            // isBannerVisible receives the submitting flow itself rather than its value.
            ConsentBannerOverlay(
                layer,
                vm.services.collectAsState().value, vm.consentStatesFlow.collectAsState().value,
                onConsentAction = { vm.onConsentAction(it) },
                // links inside the consent banner are not handled on this screen
                onOpenLink = {},
                onUpdateCategory = { category, status ->
                    vm.setConsent(category, status)
                },
                modifier = Modifier.padding(innerPadding),
                isBannerVisible = vm.submittingFlow
            )
        }
    }
}

/**
 * Returns the hide icon when isVisible is true and the show icon otherwise.
 */
@DrawableRes
private fun visibilityIconRes(isVisible: Boolean) = if (isVisible) R.drawable.visibility_hide
else R.drawable.visibility_show
