/*
 * Builds the login screen and the Android helpers around it. DrawLoginPage collects the view
 * model's flows as Compose state and writes typed text straight into the view model's username and
 * password holders. It reports login, back, forgot-something, legal-link and consent-link clicks
 * to the caller as LoginInteraction values, while consent choices go back to the view model.
 * DrawDisclaimersAndInstructions draws the legal block, and private semantics helpers give each
 * link a screen-reader description. The Context and Activity extensions open the legal pages by
 * URL, hide the soft keyboard and show error dialogs.
 */
package com.pridetix.geocaching.intro.login

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentBannerOverlay
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawHelperText
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawMessageText
import com.pridetix.geocaching.intro.ui.componentlibrary.LabelState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkTextWithOnClick
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import app.dialogs.ErrorMessageDialogFragment
import java.util.Locale

/**
 * Draws the legal block into the caller's column: an intro line, the Terms of Use and Privacy
 * Policy links on one centered row, then the authorized developers message. Both link handlers
 * receive the Int that CreateMultiHyperLinkTextWithOnClick passes on click.
 */
@Composable
fun ColumnScope.DrawDisclaimersAndInstructions(
    handleTosClick: (Int) -> Unit,
    handlePrivacyPoicyClick: (Int) -> Unit
) {
    // The descriptions are resolved here during composition because stringResource is composable
    // and cannot be called inside the non-composable semantics blocks below.
    val touPPContentDescription = stringResource(id = R.string.tou_pp_contentdesc)
    val touPPIntro = stringResource(id = R.string.tou_pp_intro)
    val style = Style.body

    // The semantics description is set on the whole intro line, so a screen reader announces that
    // description instead of the visible intro text.
    Text(
        text = touPPIntro,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .semantics { touPpContentDescription(touPPContentDescription) },
        textAlign = TextAlign.Center,
        style = style,
    )
    // Both links and the joining word share one centered row. The 3dp inner paddings keep the word
    // close to each link, and the 16dp outer paddings keep the pair away from the screen edges.
    Row (
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        ) {
        // Terms Of Use Link
        val termsOfUseLinkDesc = stringResource(id = R.string.double_click_terms_of_use)
        // The link style is the body style with only colour and underline overridden, so font and
        // size still follow Style.body. The test tag lets UI tests find this link.
        CreateMultiHyperLinkTextWithOnClick(
            inputString = stringResource(R.string.terms_of_use),
            textStyle = style.merge(
                TextStyle(
                    color = asColor(AppTheme.colors.link),
                    textDecoration = TextDecoration.Underline
                )
            ),
            modifier = Modifier
                .padding( start = 16.dp, end = 3.dp)
                .testTag("Terms_Of_Use_Link")
                .semantics {
                    termsOfUseContentDescription(termsOfUseLinkDesc)
                },
            linkColor = asColor(AppTheme.colors.link),
            click = handleTosClick
        )
        // The joining word is hidden from accessibility, so a screen reader moves straight from
        // one link's description to the other's.
        Text(
            text = stringResource(id = R.string.and),
            modifier = Modifier.semantics { hideFromAccessibility() },
            textAlign = TextAlign.Center,
            style = style
        )
        val privacyPolicyLinkDesc = stringResource(id = R.string.double_click_view_pp)
        // Built like the Terms of Use link, but clicks go to the privacy policy handler and the
        // wide padding is on the end side.
        CreateMultiHyperLinkTextWithOnClick(
            inputString = stringResource(R.string.privacy_policy),
            textStyle = style.merge(
                TextStyle(
                    color = asColor(AppTheme.colors.link),
                    textDecoration = TextDecoration.Underline
                )
            ),
            modifier = Modifier
                .padding(start = 3.dp, end = 16.dp)
                .testTag("Privacy_Policy_Link")
                .semantics {
                    privacyPolicyContentDescription(privacyPolicyLinkDesc)
                },
            linkColor = asColor(AppTheme.colors.link),
            click = handlePrivacyPoicyClick
        )
    }

    // Authorized Developers
    val authorizedDevelopersContentDesc =
        stringResource(id = R.string.control_what_you_share_desc)

    // The authorized developers URL string is passed as the format argument of the message string
    // before drawing. The modifier carries the test tag and the spoken description.
    DrawMessageText(
        legalText = stringResource(
            id = R.string.control_what_you_share_link,
            stringResource(id = R.string.legal_url_authorized_developers)
        ),
        modifier = Modifier
            .testTag("Authorized_Developers_Link")
            .semantics {
                authorizedDevelopersContentDescription(authorizedDevelopersContentDesc)
            }
    )
}

/**
 * Hides composable from accessibility interactions
 */
@OptIn(ExperimentalComposeUiApi::class)
private fun SemanticsPropertyReceiver.hideFromAccessibility() {
    // Marks the node as invisible to accessibility services, so it is skipped when a screen reader
    // traverses the row.
    invisibleToUser()
}

/**
 * Adds a content description for Privacy policy text link
 * @param contentDescription content description for the link
 */
private fun SemanticsPropertyReceiver.privacyPolicyContentDescription(
    contentDescription: String
) {
    // Assigning contentDescription replaces what a screen reader would otherwise read from the
    // node's text. The three helpers below do the same for their own nodes.
    this.contentDescription = contentDescription
}

/**
 * Adds a content description for Terms Of Use text link
 * @param contentDescription content description for the link
 */
private fun SemanticsPropertyReceiver.termsOfUseContentDescription(
    contentDescription: String
) {
    this.contentDescription = contentDescription
}

/**
 * Adds a content description for Authorized developers link
 * @param contentDescription content description the link
 */
private fun SemanticsPropertyReceiver.authorizedDevelopersContentDescription(
    contentDescription: String
) {
    this.contentDescription = contentDescription
}

/**
 * Adds a content description for Term of use and privacy policy message
 * @param contentDescription content description for the text
 */
private fun SemanticsPropertyReceiver.touPpContentDescription(
    contentDescription: String
) {
    this.contentDescription = contentDescription
}

/**
 * Draws the whole login page for vm and routes the user's navigation actions to handleInteraction;
 * the caller decides what each LoginInteraction does. The page reads loginState but never sets it,
 * so switching between the login form and the consent overlay depends on whoever updates
 * vm.loginState.
 */
@Composable
fun DrawLoginPage(
    vm: LoginViewModel,
    handleInteraction: (LoginInteraction) -> Unit
) {
    // Kept in the composition rather than in the view model, so the show-password choice resets to
    // hidden whenever this page leaves composition. The same state object is passed to both the
    // password field and its trailing icon.
    val isPasswordShowing = remember { mutableStateOf(false) }
    // These three are collected without an initial value, which Compose allows only for StateFlow,
    // so each starts from that flow's current value.
    val keyboardState = vm.keyboardState.collectAsState()
    // Reading .value here means the page recomposes on each loginState change, and the smart casts
    // further down work on this local snapshot.
    val loginState = vm.loginState.collectAsState().value
    // These two come from plain flows. Until their first emission, the button treats no login as
    // in progress and both fields show as DISABLED.
    val loginInProgress = vm.showProgress.collectAsState(initial = false)
    val fieldState = vm.fieldState.collectAsState(initial = TextEntryFieldState.DISABLED)
    val submitDisabled = vm.submitDisabled.collectAsState()

    // Only the consent step intercepts the system back button. On the login form, back presses
    // fall through to the host's default handling.
    val isSignUpFlow = loginState is LoginState.CollectConsent
    BackHandler(enabled = isSignUpFlow) { handleInteraction(LoginInteraction.Back) }

    // During consent the top bar switches to primary colours and the privacy settings title. The
    // title text takes its colour from LocalContentColor, which is provided just around it.
    Scaffold(
        topBar = {
            val isConsentFlow = loginState is LoginState.CollectConsent
            val topBarColor = asColor(
                if (isConsentFlow) {
                    AppTheme.colors.primary
                } else {
                    AppTheme.colors.background
                }
            )
            val topBarContentColor = asColor(
                if (isConsentFlow) {
                    AppTheme.colors.onPrimary
                } else {
                    AppTheme.colors.onBackground
                }
            )
            BackTopBar(
                titleContent = {
                    CompositionLocalProvider(LocalContentColor provides topBarContentColor) { LoginButtonLabelContent(isConsentFlow) }
                },
                onBackPress = { handleInteraction(LoginInteraction.Back) },
                titleStart = topBarColor,
                titleEnd = topBarColor
            )
        },
        containerColor = asColor(AppTheme.colors.background),
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .background(asColor(AppTheme.colors.background))
                .fillMaxWidth()
                .fillMaxHeight()
                .testTag("LOGIN_SCREEN")
        ) {
            // Only the form scrolls. It sits inside a full-size column that applies the Scaffold's
            // inner padding and fills the background.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
            ) {
                // Header that makes room for the fields while the keyboard is shown
                AnimatedVisibility(keyboardState.value == KeyboardState.HIDDEN) {
                    // In a column, AnimatedVisibility expands and shrinks this gap vertically with
                    // a fade, so the fields slide rather than jump.
                    Spacer(modifier = Modifier.height(16.dp))
                }

                // The forgot-something link sits above the fields and goes through
                // emitForgotSomething, which sends LoginInteraction.ForgotSomething.
                DrawHelperText(
                    LabelState.TextInternalClickLabel(stringResource(R.string.forgot_something)) {
                        emitForgotSomething(handleInteraction)
                    }
                )

                // Typing writes straight into vm.username and then asks the view model to
                // recompute whether submit is allowed. This order means that call runs after the
                // field already holds the new text. Both fields share fieldState, so they are
                // enabled or disabled together.
                TextEntryFieldComposable(
                    field = TextFieldComp(
                        hint = stringResource(R.string.username),
                        textState = vm.username,
                        onTextChanged = {
                            vm.username.value = it
                            vm.updateSubmitEnabled()
                        },
                        fieldState = fieldState,
                    ),
                    modifier = Modifier
                        .padding(top = 9.dp)
                        .testTag("Username_Text_Entry")
                )


                // Follows the same steps as the username field, but for vm.password. isPassword
                // together with passwordShowing controls masking from the shared local state, and
                // the keyboard's end action sends the same Login interaction as the button.
                TextEntryFieldComposable(
                    field = TextFieldComp(
                        hint = stringResource(R.string.password),
                        trailingIcon = { PasswordVisibilityToggleContent(isPasswordShowing) },
                        textState = vm.password,
                        onTextChanged = {
                            vm.password.value = it
                            vm.updateSubmitEnabled()
                        },
                        isPassword = true,
                        passwordShowing = isPasswordShowing,
                        fieldState = fieldState,
                        onEndAction = { handleInteraction.invoke(LoginInteraction.Login) },
                    ),
                    modifier = Modifier.testTag("Password_Text_Entry")
                )

                // The button state is chosen in order. Dismissed or Authenticated gives LOADING
                // with the logging-in label; otherwise submitDisabled or a running login gives
                // DISABLED; otherwise it is ENABLED. Example: for a state that is neither
                // Dismissed nor Authenticated, with submitDisabled false and showProgress true,
                // the result is DISABLED with the login label.
                drawComponentButton(
                    button = ComponentTextButton(
                        label = if (loginState == LoginState.Dismissed || loginState is LoginState.Authenticated)
                            R.string.logging_in else R.string.login,
                        type = ButtonType.Primary,
                        state = if (loginState is LoginState.Dismissed || loginState is LoginState.Authenticated) {
                            ButtonState.LOADING
                        } else if (submitDisabled.value || loginInProgress.value) {
                            ButtonState.DISABLED
                        } else {
                            ButtonState.ENABLED
                        },
                        interaction = { handleInteraction.invoke(LoginInteraction.Login) }
                    ),
                    modifier = Modifier
                        .testTag("Log_In_Button")
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                )

                // The legal block follows the button inside the scrolling column. Its links report
                // TermsOfUse and PrivacyPolicy interactions and ignore the Int that the link text
                // passes.
                DrawDisclaimersAndInstructions(
                    handleTosClick = { handleInteraction.invoke(LoginInteraction.TermsOfUse) },
                    handlePrivacyPoicyClick = { handleInteraction.invoke(LoginInteraction.PrivacyPolicy) }
                )

                // Leaves 60dp of empty space after the legal block at the end of the scroll.
                Spacer(modifier = Modifier.height(60.dp))
            }
        }

        // The consent overlay is emitted after the form inside the same Scaffold content, so it
        // draws above the form. Its consent state is collected only while this branch is active.
        if (loginState is LoginState.CollectConsent) {
            val consentSelections = vm.consentState.collectAsState()
            // Consent actions and category toggles go to the view model together with the current
            // CollectConsent state, while links inside the banner go out as Url interactions. The
            // Scaffold padding keeps the overlay clear of the top bar.
            ConsentBannerOverlay(
                layer = loginState.layer,
                services = vm.services.collectAsState().value,
                consentCategories = consentSelections.value,
                onConsentAction = { action ->
                    vm.updateConsentAction(
                        value = loginState,
                        action = action
                    )
                },
                onOpenLink = { link ->
                    handleInteraction.invoke(LoginInteraction.Url(link))
                },
                onUpdateCategory = { category, value ->
                    vm.setConsent(category, value)
                },
                modifier = Modifier.padding(innerPadding)
            )
        }
    }
}

/**
 * Used by the forgot-something label to send the single ForgotSomething interaction.
 */
private fun emitForgotSomething(handleInteraction: (LoginInteraction) -> Unit) {
    handleInteraction.invoke(LoginInteraction.ForgotSomething)
}

/**
 * Hides the soft keyboard using the root view's window token. If the input method service is
 * missing, the safe cast yields null and nothing happens; flags 0 adds no extra conditions on
 * hiding.
 */
fun FragmentActivity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(window.decorView.rootView.windowToken, 0)
}

/**
 * Fills the privacy URL string with the client's base URL and the device language code, for
 * example "en" for an English locale, then parses the result into an intent and starts it. A
 * malformed result makes Intent.parseUri throw URISyntaxException, which is not caught here.
 */
fun Context.openPrivacyPolicy() {
    val url = getString(
        R.string.legal_url_privacy,
        geoClient.buildEnvironment.baseUrl,
        Locale.getDefault().language
    )
    val intent = Intent.parseUri(url, 0)
    startActivity(intent)
}

/**
 * Same steps as openPrivacyPolicy, using the terms-of-use URL string.
 */
fun Context.openTermsOfUse() {
    val url = getString(
        R.string.legal_url_tos,
        geoClient.buildEnvironment.baseUrl,
        Locale.getDefault().language
    )
    val intent = Intent.parseUri(url, 0)
    startActivity(intent)
}

// Show error dialog
fun showMessageResource(@StringRes messageRes: Int, activity: Activity) {
    // Resolves the message resource through the activity before building the dialog, so the text
    // follows the activity's current resources.
    activity.showDialog(ErrorMessageDialogFragment.newInstanceWithMessage(activity.getString(messageRes)))
}

/**
 * Shows the same error dialog as showMessageResource, for text that is already resolved.
 */
fun Activity.showMessage(message: String) {
	showDialog(ErrorMessageDialogFragment.newInstanceWithMessage(message))
}
