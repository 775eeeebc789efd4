/*
 * Builds the Compose screen where a user picks a username, accepts the terms and optionally opts
 * into marketing email before continuing. Text and checkbox values live in local remembered state
 * that is seeded from the view model and written back to it on every change. The view model's
 * flows for keyboard state, UI state, services and consent categories are collected as state, so
 * each emission recomposes the screen. Continue is enabled only when the username is non-empty,
 * the terms are accepted and the UI state is Idle. When the UI state becomes RequestConsent, a
 * consent banner is drawn over the form.
 */
package com.pridetix.geocaching.intro.activities.chooseusername

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.permissions.usercentrics.BannerLayer
import com.pridetix.geocaching.intro.permissions.usercentrics.ConsentBannerOverlay
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentCheckBox
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawMessageText
import com.pridetix.geocaching.intro.ui.componentlibrary.TermsOrPrivacy
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import com.pridetix.geocaching.intro.ui.componentlibrary.TouPpForCheckbox
import com.pridetix.geocaching.intro.ui.componentlibrary.getPrivacyPolicyLink
import com.pridetix.geocaching.intro.ui.componentlibrary.getTermsOfServiceLink
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.Material3BackTopBar
import com.pridetix.geocaching.intro.ui.compose.CheckboxComposable
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkTextWithOnClick
import com.pridetix.geocaching.intro.ui.compose.toThemeColor
import com.pridetix.geocaching.intro.util.startActivitySafely
import java.util.Locale

/**
 * Draws the whole page; link taps become NavigationEvent values passed to onInteraction, and the
 * top bar's back press calls navigateUp.
 */
@Composable
fun DrawUsernamePage(vm: ChooseUsernameViewModel, activity: ChooseUsernameActivity, onInteraction: (NavigationEvent)->Unit, navigateUp: () -> Unit) {
    // remember runs its initializer only on first composition, so the view model value is read
    // once; after that, each change updates both this state (to trigger recomposition) and the
    // view model field.
    val termsAccepted = remember { mutableStateOf(vm.termsAccepted) }
    val allowMarketing = remember { mutableStateOf(vm.allowMarketing) }

    // Reads the current keyboard state on every recomposition; it is only compared against HIDDEN
    // below.
    val keyboardStateFlow = vm.keyboardState.collectAsState().value
    // Seeded once from the view model like the checkbox states; onTextChanged keeps both copies in
    // step.
    val username = remember { mutableStateOf(vm.username) }
    // Delegated with by, so Kotlin cannot smart cast it later; the RequestConsent branch casts
    // explicitly instead.
    val uiState by vm.uiState.collectAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    // Collected at top level even though only the consent overlay reads it, so service updates
    // recompose the page.
    val services by vm.services.collectAsState()

    Scaffold(topBar = {
        Material3BackTopBar(onBackPress = { navigateUp() },
            containerColor = AppTheme.colors.background.toThemeColor(),
            contentColor = AppTheme.colors.text.toThemeColor())

    }) { innerPadding ->
        Box(
            Modifier
                .padding(innerPadding)) {
            // Fills the space left by the scaffold padding and paints the theme background behind
            // the scrolling column.
            Column(Modifier
                .background(AppTheme.colors.background)
                .fillMaxWidth()
                .fillMaxHeight()) {
                // All form content scrolls as one column, so the fields stay reachable when the
                // keyboard takes up space.
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    AnimatedVisibility(visible = keyboardStateFlow == KeyboardState.HIDDEN) {
                        Spacer(modifier =  Modifier.height(0.dp))
                    }

                    TextEntryFieldComposable(
                        TextFieldComp(
                            hint = stringResource(id = R.string.username),
                            textState = username,
                            onTextChanged = {
                                username.value = it
                                vm.username = it
                            },
                            onEndAction = {
                                if (username.value.isNotEmpty() && termsAccepted.value && uiState == Idle) {
                                    // This guard is the same three-part test as the Continue
                                    // button's enabled state, so the keyboard's end action cannot
                                    // submit when the button would be disabled.
                                    vm.submit()
                                }
                            }
                        ),
                        Modifier.padding(top = 9.dp)
                    )

                    // Shared top spacing for the checkbox row and the Continue button, so both
                    // gaps change together.
                    val balance = 12.dp

                    Row(Modifier.padding(top = balance), verticalAlignment = Alignment.CenterVertically) {
                        // The terms text is a format string filled with the terms of service link
                        // first and the privacy policy link second.
                        val tou = stringResource(id = R.string.tou_text_links,
                            getTermsOfServiceLink(),
                            getPrivacyPolicyLink())

                        CheckboxComposable(
                            ComponentCheckBox(
                                isChecked = termsAccepted.value,
                                text = tou,
                                onCheckChanged = {
                                    termsAccepted.value = it
                                    vm.termsAccepted = it
                                }
                            ),
                            Modifier,
                            stringResource(id = R.string.i_agree_content_desc),
                            content = {
                                TouPpForCheckbox(
                                    interaction = {
                                        when (it) {
                                            // Tapping a link inside the checkbox text navigates
                                            // instead of toggling the checkbox.
                                            TermsOrPrivacy.TermsOfService -> {
                                                onInteraction(NavigationEvent.ToTermsOfService)
                                            }
                                            TermsOrPrivacy.PrivacyPolicy -> {
                                                onInteraction(NavigationEvent.ToPrivacyPolicy)
                                            }
                                        }
                                    }
                                )
                            })
                    }

                    // The marketing opt-in is only offered outside the US locale
                    if (Locale.getDefault() != Locale.US) {
                        // Locale equality compares language and country (plus script and variant),
                        // so only en_US hides this; for example es_US or en_CA still shows the
                        // opt-in.
                        val emailNewsContent = stringResource(id = R.string.email_me_news)
                        CheckboxComposable(
                            ComponentCheckBox(
                                isChecked = allowMarketing.value,
                                text = emailNewsContent,
                                onCheckChanged = {
                                    allowMarketing.value = it
                                    vm.allowMarketing = it
                                }
                            )
                        )
                    }

                    // The state is recomputed on every recomposition. For example, username "abc"
                    // with the terms unchecked gives DISABLED, and checking the box while uiState
                    // is Idle gives ENABLED.
                    ComponentButton(
                        ComponentTextButton(
                            R.string.continue1,
                            type = ButtonType.Primary,
                            state = if (username.value.isNotEmpty() && termsAccepted.value && uiState == Idle) {
                                // Reached only when the username is non-empty, the terms are
                                // accepted and uiState equals Idle.
                                ButtonState.ENABLED
                            } else {
                                // Any non-Idle state, such as RequestConsent, disables the button,
                                // which prevents a second submit.
                                ButtonState.DISABLED
                            },
                            interaction = {
                                vm.submit()
                                keyboardController?.hide()
                            }),
                        Modifier.padding(start = 16.dp, top = balance, end = 16.dp))

                    // Any link tap in this text sends ToLogIn, whichever link was hit.
                    val alreadyAccount = stringResource(id = R.string.already_account_links)
                    CreateMultiHyperLinkTextWithOnClick(
                        inputString = alreadyAccount,
                        textStyle = Style.body,
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        click = { onInteraction.invoke(NavigationEvent.ToLogIn) })

                    // stringResource is composable and cannot be called inside the non-composable
                    // semantics lambda, so the description is resolved here first.
                    val description = stringResource(id = R.string.after_acc_creation_links_content_desc)
                    DrawMessageText(
                        stringResource(id = R.string.after_acc_creation_links, stringResource(id = R.string.legal_url_authorized_developers)),
                        modifier = Modifier.semantics { this.contentDescription = description },
                    )

                    // Bottom gap so the last text does not sit against the screen edge when
                    // scrolled to the end.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // Declared after the form inside the same Box, so the banner is drawn on top of the
            // form and pinned to the bottom centre.
            if (uiState is RequestConsent) {
                // Collected only while consent is being requested, so consent-state updates
                // recompose just this branch.
                val consentStates by vm.consentStates.collectAsState()
                // Configure links open outside the app through startActivitySafely. Every other
                // banner action goes to the view model.
                ConsentBannerOverlay(
                    layer = (uiState as RequestConsent).layer,
                    services = services,
                    consentCategories = consentStates,
                    onConsentAction = { action -> vm.saveConsentAction(action) },
                    onOpenLink = { url ->
                        activity.startActivitySafely(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
                    },
                    onUpdateCategory = { category, isConsented ->
                        vm.setConsent(category, isConsented)
                    },
                    modifier = Modifier.align(Alignment.BottomCenter),
                    isBannerVisible = vm.isLoading
                )
            }
        }
    }
}
