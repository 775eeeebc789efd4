/*
 * Draws the sign-up screen as one Compose function: a fixed toolbar above a scrolling form with
 * three text fields, a required agreement checkbox with terms and privacy links, an optional
 * second checkbox, a primary button and a legal-links paragraph. State comes in from the view
 * model as collected flows, and any emission recomposes the screen. Navigate-up, terms-of-service
 * and privacy-policy choices leave through the interaction callback as CreateAccountInteraction
 * values. Field edits, the icon tap, checkbox changes and the button click call view-model methods
 * directly instead.
 */
package com.pridetix.geocaching.intro.activities

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.createaccount.CreateAccountViewModel
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.CheckboxState
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawLinksBody
import com.pridetix.geocaching.intro.ui.componentlibrary.IconForState
import com.pridetix.geocaching.intro.ui.componentlibrary.PrimaryButton
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginLinkComposable
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginToolbar
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginTopBarState
import com.pridetix.geocaching.intro.ui.componentlibrary.TermsOrPrivacy
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.CheckboxComposable
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.colorFromResource

@Composable
fun DrawSignUpScreen(
    vm: CreateAccountViewModel,
    interaction: (CreateAccountInteraction) -> Unit
) {
    // remember keeps this flag across recompositions. It starts false and is passed only to the
    // password field, so any change to it comes from that field.
    val keyboardVisible = remember {
        mutableStateOf(
            false
        )
    }

    // collectAsState stays subscribed while this composable is in the composition. The collected
    // value decides whether the header below is shown.
    val keyboardState = vm.o().collectAsState()
    // This value is read in two places: as displayError for all three fields and both checkboxes,
    // and to choose the button label.
    val isLoading = vm.p().collectAsState()
    // The initial value true keeps the button disabled until the flow emits, so it cannot be
    // pressed before a first value arrives.
    val buttonDisabled =
        vm.k().collectAsState(true)

    // The outer column fills the screen with the theme background, and its test tag lets UI tests
    // find the screen.
    Column(
        modifier = Modifier
            .background(colorResource(AppColors().backgroundColor()))
            .fillMaxHeight()
            .fillMaxWidth()
            .testTag("SIGNUP_SCREEN")
    ) {

        // The toolbar sits outside the scrolling column, so it stays in place while the form
        // scrolls.
        SignUpLoginToolbar(
            SignUpLoginTopBarState(
                title = R.string.sign_up,
                colors = SignUpLoginTopBarState.Colors(
                    colorFromResource(AppColors().backgroundColor()),
                    colorFromResource(AppColors().foregroundColor())
                ),
                onNavigateUp = { interaction(CreateAccountInteraction.NavigateUpInteraction) }
            )
        )

        // verticalScroll keeps the lower controls reachable on short screens or when the keyboard
        // covers part of the form.
        Column(modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())) {

            // Header is shown only while the keyboard is hidden
            AnimatedVisibility(visible = keyboardState.value == KeyboardState.HIDDEN) {
                KeyboardAwareTitle()
            }

            Spacer(modifier = Modifier.size(4.dp))

            // Each field gets its starting text once, from the view model, when its state object
            // is built.
            TextEntryFieldComposable(
                state =
                TextEntryFieldState(
                    labelText = null,
                    label = R.string.email_address_sentencecase,
                    imageResIdForState = null,
                    initialInput = vm.l(),
                    displayError = isLoading,
                ),
                onUpdateInput = { vm.u() })
            TextEntryFieldComposable(
                state =
                TextEntryFieldState(
                    label = R.string.username,
                    initialInput = vm.t(),
                    displayError = isLoading,
                ),
                onUpdateInput = { vm.u() })
            // The password field is masked. The icon lambda picks visibility_show when its flag is
            // on and visibility_hide otherwise, and tapping the icon calls vm.y().
            TextEntryFieldComposable(
                state = TextEntryFieldState(
                    label = R.string.password,
                    imageResIdForState = IconForState({ isOn ->
                        if (isOn) R.drawable.visibility_show else R.drawable.visibility_hide
                    }, null),
                    initialInput = vm.q(),
                    isMasked = true,
                    keyboardIsVisible = keyboardVisible,
                    displayError = isLoading,
                    onImageIconClick = { vm.y() }
                ),
                onUpdateInput = { vm.u() })

            Row {
                // This checkbox is marked required and described for accessibility by
                // i_agree_content_desc. Its trailing content renders the terms and privacy links
                // inline beside it.
                CheckboxComposable(
                    CheckboxState(
                        onUpdateState = vm.s(),
                        label = "",
                        isRequired = true,
                        displayError = isLoading,
                        onInterruptWithInput = { vm.u() },
                    ),
                    contentDescription = stringResource(id = R.string.i_agree_content_desc),
                    padding = 12.dp
                ) {
                    SignUpLoginLinkComposable(
                        onTermsOrPrivacyClick = { clickType ->
                            when (clickType) {
                                TermsOrPrivacy.TermsOfService -> {
                                    interaction(CreateAccountInteraction.TermsOfService)
                                }

                                TermsOrPrivacy.PrivacyPolicy -> {
                                    interaction(CreateAccountInteraction.PrivacyPolicy)
                                }

                                else -> {
                                    //no-op
                                }
                            }
                        }
                    )
                }
            }


            // The news checkbox row is composed only when vm.w() returns true, and this is checked
            // again on each recomposition.
            if (vm.w()) {
                Row {
                    CheckboxComposable(
                        CheckboxState(
                            onUpdateState = vm.m(),
                            label = stringResource(R.string.email_me_news),
                            displayError = isLoading,
                            onInterruptWithInput = { vm.u() },
                        ),
                    )
                }
            }

            // While isLoading is true the label is signing_up, otherwise sign_up. Enabled is the
            // inverse of buttonDisabled, so the default of true leaves the button disabled.
            PrimaryButton(
                ButtonState(
                    buttonTextRes = if (isLoading.value) {
                        R.string.signing_up
                    } else {
                        R.string.sign_up
                    },
                    buttonStyle = ButtonType.Primary,
                    enabled = !buttonDisabled.value,
                    onClick = {
                        vm.x()
                    }
                )
            )
            // The description is resolved here because stringResource is composable and cannot be
            // called inside the semantics lambda.
            val a11yText = stringResource(R.string.after_acc_creation_links_content_desc)
            // The visible text inserts the authorized-developers URL string into
            // after_acc_creation_links. Screen readers get the separate a11yText instead.
            DrawLinksBody(
                stringResource(
                    R.string.after_acc_creation_links,
                    stringResource(R.string.legal_url_authorized_developers)
                ),
                modifier = Modifier.semantics { contentDescription = a11yText },
            )
            // The bottom spacer keeps the last paragraph away from the screen edge when the form
            // is scrolled to the end.
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}
