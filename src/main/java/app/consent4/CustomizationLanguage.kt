/*
 * Keeps a customization value, a language value and a settings bundle together, exposing only the
 * language.
 */
package app.consent4

import com.usercentrics.sdk.models.settings.i_2
import com.usercentrics.sdk.models.settings.t_2

internal class CustomizationLanguage(private val customization: i_2, val language: t_2, private val  labels: SettingsBundle)
