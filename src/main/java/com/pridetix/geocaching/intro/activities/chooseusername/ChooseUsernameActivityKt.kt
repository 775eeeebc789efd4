/*
 * Renders a scrolling sign-up screen where the user picks a username, accepts the terms, may opt
 * into news email and then submits. DrawUsernamePage seeds local Compose state from the view model
 * once, sends each edit back through the view model's update methods, and reads keyboard and
 * loading state from flows. Submission can start from either the keyboard's done action or the
 * continue button, and both check the same three conditions. Taps on terms, privacy and sign-in
 * links go out through onInteraction and are not handled here.
 */
package com.pridetix.geocaching.intro.activities.chooseusername

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.ui.componentlibrary.AppImage
import com.pridetix.geocaching.intro.ui.componentlibrary.AppText
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonComposable
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.CheckboxConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.HeaderMessage
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginComponentParams
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginHeader
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginImage
import com.pridetix.geocaching.intro.ui.componentlibrary.TermsAndConditionsComposable
import com.pridetix.geocaching.intro.ui.componentlibrary.TermsOrPrivacy
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.htmlText
import com.pridetix.geocaching.intro.ui.componentlibrary.privacyPolicyLink
import com.pridetix.geocaching.intro.ui.componentlibrary.termsOfServiceLink
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.AppTypography
import com.pridetix.geocaching.intro.ui.compose.CheckboxComposable
import com.pridetix.geocaching.intro.ui.compose.EditText
import com.pridetix.geocaching.intro.ui.compose.LinkTextComposable
import com.pridetix.geocaching.intro.ui.compose.asComposeColor
import java.util.Locale

@Composable
fun DrawUsernamePage(
        vm: ChooseUsernameViewModel,
        activity: ChooseUsernameActivity,
        onInteraction: (ChooseUsernameInteraction) -> Unit,
        navigateUp: () -> Unit
) {

    // remember reads vm.termsAccepted() only on first composition, so a later change in the view
    // model does not reset this state. The checkbox gets both this state and a callback to
    // vm.updateTermsAccepted.
    val termsAccepted = remember { mutableStateOf(vm.termsAccepted()) }

    val newsOptIn = remember { mutableStateOf(vm.emailOptIn()) }

    // Reading .value during composition means each keyboard change recomposes the page and
    // switches the AnimatedVisibility below.
    val keyboardState = vm.keyboardState().collectAsState().value


    // Seeded once from vm.username(). The text field gets this state, and each edit is also passed
    // to vm.updateUsername.
    var username = remember {
        mutableStateOf(vm.username())
    }



    // Kept as a State, not unwrapped, so the lambdas below read the loading flag when they run,
    // not when they were built.
    val buttonLoading = vm.loadingState().collectAsState()

    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
            modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .background(color = colorResource(id = AppColors().backgroundColor()))
                    .fillMaxWidth()
    ) {

        SignUpLoginHeader(
                SignUpLoginComponentParams(
                        stringResId = R.string.choose_username,
                        iconResId = R.drawable.arrow_back_white,
                        colors = SignUpLoginComponentParams.ColorPair(
                                AppColors().backgroundColor().asComposeColor(),
                                AppColors().primaryTextColor().asComposeColor()
                        ),
                        navigateUp = { navigateUp() }
                )
        )

        // The map image and message appear only while the keyboard is HIDDEN, which gives the
        // field and checkboxes more room while typing.
        AnimatedVisibility(visible = keyboardState == KeyboardState.HIDDEN) {
            Column {
                AppImage(SignUpLoginImage.DrawableImage(R.drawable.login_map))
                HeaderMessage(
                        htmlText(stringResource(R.string.choose_username_message)),
                        Modifier.padding(start = 32.dp, end = 32.dp)
                )
            }

        }



        // Repeats the button's enabled condition so the keyboard's done key cannot submit when the
        // button would be disabled. For example, username "abc" with terms unchecked does nothing,
        // and a second press while loading is true is ignored.
        val onDoneAction: () -> Unit = {
            if (username.value.isNotEmpty() &&
                    termsAccepted.value &&
                    !buttonLoading.value

            ) {
                vm.submitUsername(activity)
            }

        }

        EditText(
                TextFieldConfig(
                        hint = R.string.username,
                        value = username,
                        onDoneAction = onDoneAction
                ),
        ) { vm.updateUsername(it) }

        // The label holds the terms and privacy links, and the content description gives screen
        // readers a separate agreement text.
        CheckboxComposable(
                config = CheckboxConfig(
                        isChecked = termsAccepted,
                        boxText = stringResource(
                                R.string.tou_text_links,
                                termsOfServiceLink(),
                                privacyPolicyLink()
                        ),
                        isLink = true,
                ) {
                    vm.updateTermsAccepted(it)
                },
                contentDesc = stringResource(R.string.i_agree_content_desc),
        ) {
            // Maps the tapped link to the matching interaction, so the caller decides how to open
            // each document.
            TermsAndConditionsComposable {
                when (it) {
                    TermsOrPrivacy.TermsOfService -> onInteraction(ChooseUsernameInteraction.TermsOfServiceClick)
                    TermsOrPrivacy.PrivacyPolicy -> onInteraction(ChooseUsernameInteraction.PrivacyPolicyClick)
                }
            }
        }

        // Locale equality compares language, country and variant, so the opt-in box is hidden only
        // for exactly en_US; en_GB or es_US still show it.
        if (Locale.getDefault() != Locale.US)
        {
            CheckboxComposable(
                    config = CheckboxConfig(
                            isChecked = newsOptIn,
                            boxText = stringResource(id = R.string.email_me_news)
                    ) {
                        // The checked value goes to the view model, which supplies emailOptIn() on
                        // the next first composition.
                        vm.updateEmailOptIn(it)
                    },
            )
        }

        // isEnabled uses the same check as onDoneAction. Unlike the done action, a click also
        // hides the soft keyboard after starting submission.
        ButtonComposable(
                config = ButtonConfig(
                        titleResId = R.string.continue1,
                        buttonType = ButtonType.Primary,
                        isEnabled = username.value.isNotEmpty() &&
                                termsAccepted.value &&
                                !buttonLoading.value,
                        onClick = {
                            vm.submitUsername(activity)
                            keyboardController?.hide()
                        }
                ),
        )

        // A tap anywhere on this text forwards SignInClick, so one handler serves the whole
        // string.
        LinkTextComposable(
                text = stringResource(id = R.string.already_account_links),
                style = AppTypography().body()
                        .merge(TextStyle(color = AppColors().primaryTextColor().asComposeColor())),
                modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        .fillMaxWidth(),
                textAlign = TextAlign.Center
        ) {
            onInteraction(ChooseUsernameInteraction.SignInClick)
        }

        // Resolved outside the semantics block because stringResource is composable and cannot be
        // called inside that lambda.
        val ppTos = stringResource(
                id = R.string.after_acc_creation_links_content_desc)

        // The URL string is formatted into the visible text, and screen readers hear ppTos in its
        // place.
        AppText(
                stringResource(
                        id = R.string.after_acc_creation_links,
                        stringResource(id = R.string.legal_url_authorized_developers)
                ),
                Modifier
                        .semantics {
                            contentDescription = ppTos
                        })
        // Adds space below the last text so the end of the scrolled column is not flush with the
        // screen edge.
        Spacer(Modifier.size(16.dp))

    }

}
