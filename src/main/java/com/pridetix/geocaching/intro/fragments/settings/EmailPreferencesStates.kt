package com.pridetix.geocaching.intro.fragments.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.settings.Communication
import com.pridetix.geocaching.intro.network.api.settings.EmailPreference
import com.pridetix.geocaching.intro.network.api.settings.UserPreferences
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import java.util.Locale

// States, overlays and actions of the email preferences screen (EmailPreferencesFragment and
// EmailPreferencesViewModel), with the rows and overlay panels it draws.

/** The preferences are being fetched. */
data object LoadingViewState : SettingsState

/** The preferences as edited on the screen. */
data class LoadedViewState(val preferences: UserPreferences) : SettingsState

/** The email preferences list itself: no panel over it. */
data object EmailPreferencesOverlay : OverlayState

/** No panel while changes are being saved. */
data object NoOverlay : OverlayState

/** The message center choice (always, after 30 minutes, never). */
data object MessageCenterOverlay : OverlayState

/** The weekly newsletter switch and its language. */
data object NewsletterOverlay : OverlayState

/** Opens [destination] over the list. */
data class SelectOverlayAction(val destination: OverlayState) : EmailPreferencesAction

/** The top bar's back: closes an open panel first, else leaves the screen. */
data object DismissAction : EmailPreferencesAction

/** Leaves the screen. */
data object BackAction : EmailPreferencesAction

/**
 * The message center option that the two exclusive flags stand for: per message is Always, the
 * message center flag alone is After30, neither is Never.
 */
fun toMessageCenterOption(preferences: EmailPreference): MessageCenterOption = when {
    preferences.notificationMessageCenterPerMessage -> MessageCenterOption.Always
    preferences.notificationMessageCenter -> MessageCenterOption.After30
    else -> MessageCenterOption.Never
}

/** [preferences] with the message center flags set for [option]; the other flags stay. */
fun withMessageCenterOption(option: MessageCenterOption, preferences: UserPreferences): UserPreferences =
    preferences.copy(
        emailPreferences = preferences.emailPreferences.copy(
            notificationMessageCenterPerMessage = option == MessageCenterOption.Always,
            notificationMessageCenter = option == MessageCenterOption.After30
        )
    )

/** One row of the list: the setting's title with its current value below; a tap opens it. */
@Composable
fun drawSettingsSection(titleRes: Int, value: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp)
    ) {
        Text(text = stringResource(titleRes), color = AppTheme.current.text.asColor(), style = Style.body)
        Text(text = value, color = AppTheme.current.textSecondary.asColor(), style = Style.footnote)
    }
}

/** A panel with [title] and a switch showing [on]; flipping it calls [onEnabledOpposite]. */
@Composable
fun drawOnOffOverlay(
    paddingValues: PaddingValues,
    on: Boolean,
    title: String,
    onEnabledOpposite: () -> Unit
) {
    OverlayPanel(paddingValues) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = AppTheme.current.text.asColor(),
                style = Style.body
            )
            Switch(checked = on, onCheckedChange = { onEnabledOpposite() })
        }
    }
}

/** The three message center options as radio rows; a pick sends UpdateMessageCenterPreferences. */
@Composable
fun drawMessageCenterPreferencesOverlay(
    paddingValues: PaddingValues,
    preference: EmailPreference,
    interact: (EmailPreferencesAction) -> Unit
) {
    val selected = toMessageCenterOption(preference)
    OverlayPanel(paddingValues) {
        listOf(
            MessageCenterOption.Always to R.string.settings_message_center_always,
            MessageCenterOption.After30 to R.string.settings_message_center_after_30,
            MessageCenterOption.Never to R.string.settings_message_center_never
        ).forEach { (option, label) ->
            RadioRow(stringResource(label), option == selected) {
                interact(UpdateMessageCenterPreferences(option))
            }
        }
    }
}

/** Newsletter locales the server takes, in the order shown. */
private val newsletterLocales = listOf("en-US", "cs-CZ", "nl-NL", "fr-FR", "de-DE")

/**
 * The weekly newsletter switch and, below it, the newsletter's language; either change sends
 * UpdateNewsletterPreferences with both values.
 */
@Composable
fun drawNewsletterPreferenceOverlay(
    paddingValues: PaddingValues,
    preferences: EmailPreference,
    communication: Communication,
    interact: (EmailPreferencesAction) -> Unit
) {
    val on = preferences.notificationWeeklyNewsletter
    OverlayPanel(paddingValues) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(if (on) R.string.settings_newsletter_on else R.string.settings_newsletter_off),
                modifier = Modifier.weight(1f),
                color = AppTheme.current.text.asColor(),
                style = Style.body
            )
            Switch(checked = on, onCheckedChange = {
                interact(UpdateNewsletterPreferences(it, communication.newsletterLocale))
            })
        }
        newsletterLocales.forEach { tag ->
            val locale = Locale.forLanguageTag(tag)
            RadioRow(locale.getDisplayLanguage(locale), tag == communication.newsletterLocale) {
                interact(UpdateNewsletterPreferences(on, tag))
            }
        }
    }
}

@Composable
private fun OverlayPanel(paddingValues: PaddingValues, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .background(AppTheme.current.background.asColor())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        content()
    }
}

@Composable
private fun RadioRow(label: String, selected: Boolean, onSelect: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onSelect)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = onSelect)
        Text(text = label, color = AppTheme.current.text.asColor(), style = Style.body)
    }
}
