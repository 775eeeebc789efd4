/*
 * Input to the GDPR resolver: settings, the EU location flag and shared flags.
 */
package app.consent.initialview

import com.usercentrics.sdk.models.settings.a_2

data class GDPRInitialViewOptions(
    val gdprOptions: a_2?,
    val isInEU: Boolean,
    val sharedInitialViewOptions: SharedInitialViewOptions
)
