/*
 * Renders the account sign-up screen in Compose: email, username and password fields, a
 * password-rule checklist, a terms checkbox, an optional news-email checkbox, a sign-up button, a
 * footnote link, and a consent banner overlay. DrawSignUpScreen reads every form value from flows
 * on CreateAccountViewModel. Each edit is written back into the view model and followed by
 * updateFormValidity, so the button's state comes from the view model's buttonDisabled flow.
 * Navigation and link taps go out through the interaction callback. While bannerStateFlow holds
 * CollectConsent, the top bar, the back handling and the overlay all switch to the consent flow.
 */
package com.pridetix.geocaching.intro.activities

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.createaccount.CreateAccountResult
import com.pridetix.geocaching.intro.createaccount.CreateAccountViewModel
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentBannerOverlay
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentCheckBox
import com.pridetix.geocaching.intro.ui.componentlibrary.ClickableIcon
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.TouPpForCheckbox
import com.pridetix.geocaching.intro.ui.componentlibrary.TermsOrPrivacy
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.AppTypography
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkText
import com.pridetix.geocaching.intro.ui.compose.Material3BackTopBar
import com.pridetix.geocaching.intro.ui.compose.CheckboxComposable
import com.pridetix.geocaching.intro.ui.compose.DrawInnocentUntilProvenGuiltyTextEntryField
import com.pridetix.geocaching.intro.ui.compose.DrawPasswordIcon
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.util.EmailPattern
import com.pridetix.geocaching.intro.util.isValidEmail
import app.password.PasswordValidation

/**
 * Turns a PasswordValidation into visible feedback. When every rule passes, it shows one success
 * row. Otherwise it shows the individual rule rows. Nothing appears while the password is blank.
 */
@Composable
fun DrawPasswordComplexityChecklist(passwordValidationState: State<PasswordValidation>, passwordFocused: Boolean) {
    // Gating on passwordIsBlank means an empty field shows no list at all, rather than five
    // failing rules before the user has typed anything.
    AnimatedVisibility(visible = !passwordValidationState.value.passwordIsBlank) {
        Column(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Read inside the animated content so the rows reflect the latest validation value on
            // each recomposition.
            val validation = passwordValidationState.value

            // The success row passes passwordFocused = true, so ValidationRow keeps it visible
            // even after the field loses focus. Without this, a satisfied row would be hidden
            // whenever the field was unfocused.
            AnimatedVisibility(
                visible = validation.isValid(),
                enter = expandVertically(expandFrom = Alignment.Top)
            ) {
                ValidationRow(
                    messageId = R.string.strong_password_created,
                    satisfied = validation.isValid(),
                    passwordFocused = true
                )
            }

            // Remembered once with the validity at first composition. If the password is already
            // valid when this appears, the rule list starts hidden instead of animating out.
            val visibilityState = remember { MutableTransitionState(!validation.isValid()) }
            // Updated on every recomposition so the transition follows the current validity. Once
            // all rules pass, the list collapses upward via shrinkVertically.
            visibilityState.targetState = !validation.isValid()

            // Only the exit animation is customised. When a rule starts failing again, the list
            // reappears with AnimatedVisibility's default enter.
            AnimatedVisibility(visibleState = visibilityState, exit = shrinkVertically()) {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Each rule row gets the real focus flag, so a failing rule is always drawn
                    // and a passing rule only while the password field has focus. For example, if
                    // only hasNumber is false and the field is unfocused, only the number row is
                    // drawn.
                    ValidationRow(
                        messageId = R.string.must_be_at_least_10_characters_long,
                        satisfied = validation.isLongEnough,
                        passwordFocused = passwordFocused
                    )
                    ValidationRow(
                        messageId = R.string.must_have_uppercase_and_lowercase_letters,
                        satisfied = validation.hasUppercaseLowercase,
                        passwordFocused = passwordFocused
                    )
                    ValidationRow(
                        messageId = R.string.must_have_at_least_one_number,
                        satisfied = validation.hasNumber,
                        passwordFocused = passwordFocused
                    )
                    ValidationRow(
                        messageId = R.string.must_have_at_least_one_special_character,
                        satisfied = validation.hasSpecialCharacter,
                        passwordFocused = passwordFocused
                    )
                    // Shown under the same focus rule as the others. The satisfied flag comes from
                    // notUsernameEmail on the validation value.
                    ValidationRow(
                        messageId = R.string.must_not_contain_username,
                        satisfied = validation.notUsernameEmail,
                        passwordFocused = passwordFocused
                    )
                }
            }
        }
    }
}

/**
 * Sign-up form screen. Reads all state from the view model, writes user edits back followed by
 * updateFormValidity, and forwards navigation intents (Back, TermsOfService, PrivacyPolicy, Link,
 * SignUp) to the interaction callback. The password field below caps stored input at 128
 * characters and calls trySubmit from its keyboard end action.
 */
@Composable
fun DrawSignUpScreen(
    viewModel: CreateAccountViewModel,
    interaction: (CreateAccountInteraction) -> Unit
) {
    // Shared by the password trailing icon and passwordShowing, so tapping the icon toggles
    // masking. Held locally, so it resets to hidden if the screen leaves composition.
    val passwordVisible = remember { mutableStateOf(false) }

    val keyboardState = viewModel.keyboardState.collectAsState()
    // Loading drives the text field state, the checkbox enablement, the button label and the
    // button state throughout the form.
    val loading = viewModel.loading.collectAsState()

    // State for TextField while loading
    val textState = remember(loading.value) {
        // Keyed on loading.value, so a new state is created whenever loading flips. The username
        // and password fields become DISABLED during sign-up and ENABLED again afterwards.
        mutableStateOf(
            if (loading.value) TextEntryFieldState.DISABLED else TextEntryFieldState.ENABLED
        )
    }

    // Starts at true so the button renders as disabled until the flow emits its first value.
    val buttonDisabled = viewModel.buttonDisabled.collectAsState(initial = true)
    val password = viewModel.password.collectAsState()
    val username = viewModel.username.collectAsState()
    val email = viewModel.email.collectAsState()

    // Updated by the password field's onFocusChanged and passed to the checklist to decide whether
    // satisfied rules stay visible.
    var passwordFocused by remember { mutableStateOf(false) }

    // Read as a plain value each recomposition. Its type decides the top bar title and colours,
    // back handling, and whether the consent overlay is drawn.
    val result = viewModel.bannerStateFlow.collectAsState().value
    // Enabled only during CollectConsent. In that mode system back goes to the same Back
    // interaction as the top bar arrow. Otherwise system back is left to the default handling.
    BackHandler(enabled = result is CreateAccountResult.CollectConsent) {
        interaction(CreateAccountInteraction.Back)
    }
    // In consent mode the top bar shows the privacy settings title on surface colours. Otherwise
    // it shows the sign-up title on background colours.
    Scaffold(
        topBar = {
            val collectConsent = result is CreateAccountResult.CollectConsent
            Material3BackTopBar(
                title =
                        stringResource(
                            if (collectConsent) R.string.app_privacy_settings else R.string.sign_up
                        ),
                onBackPress = { interaction(CreateAccountInteraction.Back) },
                containerColor = themeColor(
                    if (collectConsent) AppTheme.colors.surface else AppTheme.colors.background
                ),
                contentColor = themeColor(
                    if (collectConsent) AppTheme.colors.onSurface else AppTheme.colors.onBackground
                )
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .background(themeColor(AppTheme.colors.background))
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .testTag("SIGNUP_SCREEN")
            ) {
                // Only this inner column scrolls. The consent overlay is emitted after the outer
                // Column in the same content slot, so it is drawn over the form rather than
                // scrolling with it.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                ) {
                    val keyboardHidden = keyboardState.value == KeyboardState.HIDDEN
                    AnimatedVisibility(visible = keyboardHidden) {
                        // Header shown only while the keyboard is hidden
                    }
                    Spacer(modifier = Modifier.height(4.dp))

                    //email address text field
                    val emailInvalid = stringResource(R.string.error_email_invalid_format)
                    // Validation runs on the field's own terms. The lambda returns a pair of field
                    // state and message: ERROR with the invalid-format text when EmailPattern
                    // rejects the input, else ENABLED with an empty message.
                    DrawInnocentUntilProvenGuiltyTextEntryField(
                        label = stringResource(R.string.email_address_sentencecase),
                        textValue = email.value,
                        onTextChanged = { enteredEmail ->
                            viewModel.email.value = enteredEmail
                            viewModel.updateFormValidity()
                        },
                        validate = { enteredEmail ->
                            if (!EmailPattern.INSTANCE.isValidEmail(enteredEmail)) {
                                // emailInvalid is resolved before the lambda because
                                // stringResource is composable and cannot be called inside
                                // validate.
                                TextEntryFieldState.ERROR to emailInvalid
                            } else TextEntryFieldState.ENABLED to ""
                        },
                        errorIcon = R.drawable.error_circle,
                        testTag = "TextEntryField_Email address"
                    )

                    // Username edits follow the same write-then-revalidate path as email. This
                    // field shares the loading-keyed textState with the password field.
                    TextEntryFieldComposable(
                        modifier = Modifier.testTag("TextEntryField_Username"),
                        field = TextFieldComp(
                            hint = stringResource(R.string.username),
                            textState = username,
                            onTextChanged = { enteredUsername ->
                                viewModel.username.value = enteredUsername
                                viewModel.updateFormValidity()
                            },
                            fieldState = textState
                        )
                    )

                    // password text field
                    TextEntryFieldComposable(
                        modifier = Modifier
                            .testTag("TextEntryField_Password")
                            .onFocusChanged { focus -> passwordFocused = focus.isFocused },
                        field = TextFieldComp(
                            hint = stringResource(R.string.password),
                            trailingIcon = {
                                DrawPasswordIcon(
                                    passwordVisible,
                                    ClickableIcon(
                                        { visible ->
                                            if (visible) R.drawable.visibility_show else R.drawable.visibility_hide
                                        },
                                        null
                                    )
                                )
                            },
                            textState = password,
                            onTextChanged = { enteredPassword ->
                                viewModel.password.value = enteredPassword.take(128)
                                viewModel.updateFormValidity()
                            },
                            isPassword = true,
                            passwordShowing = passwordVisible,
                            fieldState = textState,
                            onEndAction = {
                                viewModel.trySubmit()
                            }
                        )
                    )

                    //password complexityChecklist
                    DrawPasswordComplexityChecklist(
                        passwordValidationState = viewModel.passwordConfirmationState.collectAsState(
                            initial = PasswordValidation.blank()
                        ),
                        passwordFocused = passwordFocused
                    )

                    // Terms of use checkbox
                    Row(
                        modifier = Modifier.padding(top = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Terms acceptance is marked required. Toggling writes termsAccepted and
                        // recomputes validity, so the button state can change. The checkbox is
                        // disabled while loading. The trailing content renders the terms and
                        // privacy links beside it.
                        CheckboxComposable(
                            ComponentCheckBox(
                                isChecked = viewModel.termsAccepted.value,
                                text = "",
                                isRequired = true,
                                onCheckChanged = {
                                    viewModel.termsAccepted.value = it
                                    viewModel.updateFormValidity()
                                }
                            ),
                            Modifier.testTag("Checkbox_TOU"),
                            stringResource(R.string.i_agree_content_desc),
                            12.dp,
                            enabled = !loading.value
                        ) {
                            // Each link tap is mapped to its own interaction. The when covers both
                            // TermsOrPrivacy cases, so adding a case will surface here.
                            TouPpForCheckbox { termsOrPrivacy ->
                                when (termsOrPrivacy) {
                                    TermsOrPrivacy.TermsOfService ->
                                        interaction(CreateAccountInteraction.TermsOfService)
                                    TermsOrPrivacy.PrivacyPolicy ->
                                        interaction(CreateAccountInteraction.PrivacyPolicy)
                                }
                            }
                        }
                    }

                    // The news-email opt-in is offered only when the view model reports a non-US
                    // locale. Its value is stored in consentRequired and also triggers a validity
                    // recompute.
                    if (viewModel.isNonUsLocale()) {
                        Row(modifier = Modifier.padding(top = 8.dp)) {
                            CheckboxComposable(
                                ComponentCheckBox(
                                    isChecked = viewModel.consentRequired.value,
                                    text = stringResource(R.string.email_me_news),
                                    onCheckChanged = {
                                        viewModel.consentRequired.value = it
                                        viewModel.updateFormValidity()
                                    }
                                ),
                                enabled = !loading.value
                            )
                        }
                    }
                    // The label switches to the signing-up text while a request is in flight.
                    val prompt = if (loading.value) {
                        R.string.signing_up
                    } else {
                        R.string.sign_up
                    }
                    // Loading takes priority over validity. For example, loading false with
                    // buttonDisabled true gives DISABLED, while loading true gives LOADING
                    // whatever buttonDisabled holds.
                    val btnState = if (loading.value) {
                        ButtonState.LOADING
                    } else if (!buttonDisabled.value) ButtonState.ENABLED else ButtonState.DISABLED

                    // Tapping sends SignUp through interaction instead of calling trySubmit
                    // directly, unlike the password field's keyboard end action.
                    ComponentButton(
                        ComponentTextButton(
                            label = prompt,
                            type = ButtonType.Primary,
                            state = btnState,
                            interaction = {
                                interaction(CreateAccountInteraction.SignUp)
                            }
                        ),
                        Modifier
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                            .testTag("ComponentButton_Sign up")
                    )
                    val contentDescription = stringResource(R.string.after_acc_creation_links_content_desc)
                    // The developer-policy URL string is passed as a format argument into the
                    // footnote text, which CreateMultiHyperLinkText then renders with its links.
                    val annotatedString = stringResource(
                        R.string.after_acc_creation_links,
                        stringResource(R.string.legal_url_authorized_developers)
                    )

                    // The semantics contentDescription gives accessibility services a single
                    // description in place of the raw link text.
                    CreateMultiHyperLinkText(
                        annotatedString,
                        Style.footnote,
                        Modifier
                            .testTag("Authorized_Developers_Link")
                            .semantics { this.contentDescription = contentDescription }
                    )

                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
            if (result is CreateAccountResult.CollectConsent) {
                // Inside this branch result is smart-cast to CollectConsent, which makes layer
                // available and lets the same result be passed back with each consent action.
                val layer = result.layer
                val services = viewModel.services.collectAsState().value
                val consentStates = viewModel.consentStates.collectAsState().value

                // The overlay gets the current services and consent categories, sends category
                // toggles to updateConsent and consent actions to onConsentAction, and receives
                // the loading flow itself rather than its current value as isBannerVisible.
                ConsentBannerOverlay(
                    layer = layer,
                    services = services,
                    consentCategories = consentStates,
                    onConsentAction = { action ->
                        viewModel.onConsentAction(result, action)
                    },
                    onOpenLink = { link ->
                        interaction(CreateAccountInteraction.Link(link))
                    },
                    onUpdateCategory = { category, checked ->
                        viewModel.updateConsent(category, checked)
                    },
                    modifier = Modifier.padding(innerPadding),
                    isBannerVisible = viewModel.loading
                )
            }
        }
    )
}

/**
 * One rule line: icon plus message, tinted with the success or error colour. It is drawn unless
 * the rule is satisfied and the password field is unfocused.
 */
@Composable
fun ValidationRow(messageId: Int, satisfied: Boolean, passwordFocused: Boolean) {
    // Unsatisfied rows are always shown; satisfied ones only while the password is focused
    if (passwordFocused || !satisfied) {
        // Colour and icon both follow satisfied: check on success colour, or close icon on error
        // colour.
        val color = themeColor(if (satisfied) AppTheme.colors.success else AppTheme.colors.error)
        val icon = if (satisfied) R.drawable.check else R.drawable.close_2

        Row {
            // The icon has no content description, so the adjacent Text carries the meaning for
            // accessibility.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(color)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(messageId),
                style = AppTypography().bodyMedium.copy(color = color)
            )
        }
    }
}
