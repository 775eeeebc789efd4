/*
 * Groups the general, service and aria-label settings privately in one object, which
 * CustomizationLanguage receives as its labels.
 */
package app.consent4

import com.usercentrics.sdk.models.settings.g_2
import com.usercentrics.sdk.models.settings.r_2
import com.usercentrics.sdk.models.settings.v_2

internal class SettingsBundle(private val general: r_2,
                              private val service: v_2, private val ariaLabels: g_2)
