/*
 * Draws the login screen in Compose and provides small Android helpers used around it.
 * DrawLoginPage reads login state from LoginViewModel as Compose state and turns the back,
 * forgot-something, log-in, terms and privacy actions into CheckedValue events passed to
 * handleInteraction, so the caller decides what each action does. Edits to either credential field
 * go to vm.onCredentialsChanged. The extension functions hide the soft keyboard, or build a
 * legal-page URL from a string resource plus the client site and device language and start an
 * activity for it.
 */
package com.pridetix.geocaching.intro.login

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity

import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonComposable
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ControlWhatYouShare
import com.pridetix.geocaching.intro.ui.componentlibrary.IconConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginComponentForgotText
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginComponentForm
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginComponentParams
import com.pridetix.geocaching.intro.ui.componentlibrary.SignUpLoginTextConfig
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldConfig
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.AppTypography
import com.pridetix.geocaching.intro.ui.compose.LinkText
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.toComponentColor

import java.util.Locale

/**
 * The opt-in is required by the experimental invisibleToUser semantics call used on the "and" text
 * further down.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DrawLoginPage(
    vm: LoginViewModel,
    handleInteraction: (CheckedValue) -> Unit,
) {

    // Remembered so the show/hide password toggle survives recomposition; it is shared with the
    // password field's config, which reads and flips it, and resets to hidden when the screen
    // leaves composition.
    val passwordVisible = remember { mutableStateOf(false) }
    // Drives the logo's AnimatedVisibility below, which is the only place the keyboard state is
    // read.
    val keyboardState by vm.keyboardVisibility().collectAsState()
    val loginResult by vm.loginStatus.collectAsState()
    // Kept as a State object rather than a delegated value because TextFieldConfig takes the State
    // itself; the explicit initial false keeps the fields and button enabled until the flow first
    // emits.
    val isLogInProgress = vm.isLogInInProgress().collectAsState(false)
    val isLogInError by vm.isLogInError().collectAsState()

    // The header sits outside the scrolling column, so the title and back control stay fixed while
    // the form scrolls beneath them.
    Column(
        modifier = Modifier
            .background(colorResource(AppColors().screenBackground()))
            .fillMaxWidth()
            .fillMaxSize()
            .testTag("LOGIN_SCREEN"),
        verticalArrangement = Arrangement.Top
    ) {
        SignUpLoginComponentForm(
            params = SignUpLoginComponentParams(
                title = R.string.login,
                colorPair = SignUpLoginComponentParams.ColorPair(
                    backgroundColor = AppColors().screenBackground().toComponentColor(),
                    contentColor = AppColors().screenForegroundText().toComponentColor()

                ),
                backCallback = {
                    handleInteraction(CheckedValue.Back)
                },
            )
        )

        // Scrolling lets the fields, button and links stay reachable when the on-screen keyboard
        // takes up part of the height.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {
            // The logo is shown only while the keyboard is HIDDEN; any other KeyboardState
            // animates it out to give the form more room.
            AnimatedVisibility(
                keyboardState == KeyboardState.HIDDEN
            ) {
                Image(
                    modifier = Modifier.padding(vertical = 16.dp),
                    painter = painterResource(id = R.drawable.geocaching_logo_dark),
                    contentDescription = stringResource(id = R.string.geocaching_logo_contentdesc)
                )
            }

            // Tapping the forgot-something text sends CheckedValue.ForgotSomething; recovery
            // itself is handled by the caller.
            SignUpLoginComponentForgotText(
                config = SignUpLoginTextConfig.ForgottenPasswordConfig(
                    text = stringResource(id = R.string.forgot_something),
                    forgotPasswordCallback = {
                        handleInteraction(CheckedValue.ForgotSomething)
                    }
                )
            )

            // Username input
            TextEntryFieldComposable(
                config = TextFieldConfig(
                    labelText = R.string.username,
                    text = vm.getUsername(),
                    isLoading = isLogInProgress
                ),
                modifier = Modifier.testTag("Username_Text_Entry"),
                onTextChanged = {
                    vm.onCredentialsChanged()
                }
            )

            // Password input
            TextEntryFieldComposable(
                config = TextFieldConfig(
                    labelText = R.string.password,
                    text = vm.getPassword(),
                    isPassword = true,
                    iconConfig = IconConfig(resourceLookup = { isVisible ->
                        if (isVisible) R.drawable.visibility_show else R.drawable.visibility_hide
                    }, null),
                    isPasswordVisible = passwordVisible,
                    isLoading = isLogInProgress,
                    onDoneCallback = {
                        handleInteraction(CheckedValue.LogIn)
                    }
                ),
                modifier = Modifier.testTag("Password_Text_Entry"),
                onTextChanged = {
                    vm.onCredentialsChanged()
                }
            )

            // Only LogInResult.InProgress switches the label to the logging-in text; every other
            // result, whether success, failure or idle, shows the plain login title.
            val buttonTitle = when (loginResult) {
                LogInResult.InProgress -> R.string.logging_in
                else -> R.string.login
            }
            // Disabled while either flag is set, so with isLogInError true and no login running
            // the button stays greyed out. The password field's Done action sends the same
            // CheckedValue.LogIn.
            ButtonComposable(
                config = ButtonConfig(
                    titleId = buttonTitle,
                    type = ButtonType.Primary,
                    isButtonEnabled = !isLogInError && !isLogInProgress.value,
                    clickCallback = {
                        handleInteraction(CheckedValue.LogIn)
                    }
                ),
                modifier = Modifier.testTag("Log_In_Button")
            )

            // T&Cs
            val touContentDesc = stringResource(id = R.string.tou_pp_contentdesc)
            // The intro line is read out by screen readers through touContentDesc rather than
            // through its visible text.
            val touIntro = stringResource(id = R.string.tou_pp_intro)
            // Merging a TextStyle over the body style changes only the colour and keeps the font
            // settings from AppTypography.
            Text(
                text = touIntro,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp
                    )
                    .semantics {
                        // Setting a content description makes accessibility services announce this
                        // string instead of the visible text.
                        contentDescription = touContentDesc
                    },
                textAlign = TextAlign.Center,
                style = AppTypography().bodyPrimaryText().merge(
                    TextStyle(color = AppColors().screenForegroundText().toComponentColor())
                )
            )

            // Lays out "terms of use", "and" and "privacy policy" as one centred line; the 3dp
            // inner paddings keep the connecting word close to both links.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                // Read in the composable scope because stringResource cannot be called inside the
                // semantics lambda.
                val termsContentDesc = stringResource(id = R.string.double_click_terms_of_use)
                LinkText(
                    stringResource(id = R.string.terms_of_use),
                    AppTypography().bodyPrimaryText().merge(
                        TextStyle(
                            color = AppColors().linkText().toComponentColor(),
                            textDecoration = TextDecoration.Underline
                        )
                    ),
                    Modifier
                        .padding(
                            start = 16.dp,
                            end = 3.dp
                        )
                        .semantics {
                            // Gives the terms link a spoken description that tells the user what a
                            // double tap will do.
                            contentDescription = termsContentDesc
                        },
                    onClick = { handleInteraction(CheckedValue.TermsOfUse) }
                )

                Text(
                    text = stringResource(id = R.string.and),
                    modifier = Modifier
                        .semantics {
                            // Hidden from screen readers, so only the two link descriptions are
                            // announced and the connecting word is skipped.
                            invisibleToUser()
                        },
                    textAlign = TextAlign.Center,
                    style = AppTypography().bodyPrimaryText().merge(
                        TextStyle(color = AppColors().screenForegroundText().toComponentColor())
                    )
                )

                // Privacy Policy
                val privacyContentDesc = stringResource(id = R.string.double_click_view_pp)
                // Styled the same way as the terms link, but sends CheckedValue.PrivacyPolicy when
                // clicked.
                LinkText(
                    stringResource(id = R.string.privacy_policy),
                    AppTypography().bodyPrimaryText().merge(
                        TextStyle(
                            color = AppColors().linkText().toComponentColor(),
                            textDecoration = TextDecoration.Underline
                        )
                    ),
                    Modifier
                        .padding(
                            start = 3.dp,
                            end = 16.dp
                        )
                        .semantics {
                            // Replaces the spoken privacy-policy label with a description of the
                            // double-tap action.
                            contentDescription = privacyContentDesc
                        },
                    onClick = { handleInteraction(CheckedValue.PrivacyPolicy) }
                )
            }

            // Resolved here because the semantics lambda below is not composable and cannot call
            // stringResource.
            val contentDesc = stringResource(id = R.string.control_what_you_share_desc)
            val link = stringResource(id = R.string.legal_url_authorized_developers)
            // The authorized-developers URL is the only format argument; spreading a one-element
            // list passes exactly the same value as passing link directly.
            val controlWhatYouShareLink = stringResource(
                id = R.string.control_what_you_share_link,
                formatArgs = *listOf(link).toTypedArray()
            )
            // MARK: - Control what you share (Link)
            ControlWhatYouShare(
                controlWhatYouShareLink,
                modifier = Modifier.semantics {
                    // Overrides whatever ControlWhatYouShare would announce with the single
                    // description resolved above.
                    contentDescription = contentDesc
                }
            )

            // Leaves 60dp of empty space below the last link so it can scroll clear of the bottom
            // edge.
            Spacer(modifier = Modifier.height(60.dp))
        }
    }
}

/**
 * Uses the decor view's root window token, so the keyboard is hidden whichever view in the window
 * has focus.
 */
internal fun FragmentActivity.hideKeyboard() {
    // The safe cast yields null if the service is missing or of another type, and the following
    // call then does nothing.
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Passing 0 sets no hide flags.
    imm?.hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
}

/**
 * Fills the privacy URL format with the client site from the app settings and the device language
 * code, such as "en" for an English locale.
 */
internal fun Context.openPrivacyPolicy() {
    val url = getString(
        R.string.legal_url_privacy,
        GeoApplication.instance().appSettings().clientSite(),
        Locale.getDefault().language
    )
    // Intent.parseUri with flags 0 parses the string as a URI intent; it throws URISyntaxException
    // on a malformed URL, and startActivity throws ActivityNotFoundException if no app can open
    // it.
    startActivity(Intent.parseUri(url, 0))
}

/**
 * Follows the same steps as openPrivacyPolicy, but formats the terms-of-service resource with the
 * client site and device language.
 */
internal fun Context.openTermsOfService() {
    val url = getString(
        R.string.legal_url_tos,
        GeoApplication.instance().appSettings().clientSite(),
        Locale.getDefault().language
    )
    // Nothing here catches a parse failure or a missing handler, so either exception passes to the
    // caller.
    startActivity(Intent.parseUri(url, 0))
}
