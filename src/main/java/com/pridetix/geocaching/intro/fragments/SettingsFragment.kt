/*
 * Builds the settings screen from a preference XML resource, seeds three switches with values read
 * through UserSettingsStore, and wires click handlers for email preferences and experimental
 * features. Both handlers navigate with UpsellNavigation directions through navigateSafely. The
 * experimental entry also opens on resume when DeepLinkState reports it. The injected user decides
 * whether that entry leads to experimental features or to the upsell screen, so injection in
 * onCreate has to run before any navigation.
 */
package com.pridetix.geocaching.intro.fragments

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.analytics2.EventLogger
import app.database.UserSettingsStore
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.DeepLinkState
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.navigateToOfflineError
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject

class SettingsFragment : PreferenceFragmentCompat() {

    companion object

    /**
     * Filled by the app component in onCreate and read only when choosing the
     * experimental-features destination.
     */
    @Inject
    lateinit var user: UserProfile

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, because the superclass's onCreate triggers
        // onCreatePreferences, and the fields must be ready by then.
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        F0().q("com.pridetix.geocaching.intro.db.UserSettings.NAME")
        B0(R.xml.settings_preferences)

        // Stored values are read once, when the preferences are created, so the switches show the
        // values as they were at that moment.
        val userSettingsAccessor = UserSettingsStore(
            activity
        )
        val useMetric = userSettingsAccessor.isUseMetric()
        val ProximityPrefs = userSettingsAccessor.isShowProximityAlert()
        val NavPrefs = userSettingsAccessor.isPreferNavNorthUp()
        // The cast throws if the lookup yields null or a preference that is not a switch, so each
        // key must name a switch in the XML.
        val useMetricPref = S(getString(R.string.key_use_metric)) as SwitchPreferenceCompat
        setSwitchChecked(useMetricPref, useMetric)
        val showProximityAlertPref =
            S(getString(R.string.key_show_proximity_alert)) as SwitchPreferenceCompat
        setSwitchChecked(showProximityAlertPref, ProximityPrefs)
        val preferNavPref = S(getString(R.string.key_prefer_nav_north_up)) as SwitchPreferenceCompat
        setSwitchChecked(preferNavPref, NavPrefs)
        val mgr = preferNavPref.i().packageManager
        // The north-up switch is changed again after seeding, but only on devices that report no
        // compass sensor.
        if (!mgr.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            preferNavPref.C0(true)
            preferNavPref.i0(false)
        }
        // The !! throws if the email preferences key is absent from the XML. The handler always
        // returns true, so the click counts as handled.
        S(getString(R.string.key_email_preferences))!!.p0 { preference ->
            onEmailPreferencesClicked(
                preference
            )
        }

        // The entry's setup depends on the flag when the screen is built. The click path checks
        // the same flag again before it navigates.
        val experimentalPref = S(getString(R.string.experimental_features))!!
        experimentalPref.v0(isFlagEnabled(LaunchDarklyFlag.SHOW_EXPERIMENTAL_FEATURES))

        experimentalPref.p0 { preference -> onExperimentalFeaturesClicked(preference) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The action bar is set up each time the view is created, so it is restored after
        // returning to this screen.
        val hostActivity = requireActivity()
        hostActivity.setUpActionBar {
            z(getString(R.string.settings))
            t(true)
        }
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The background colour is applied only when the superclass actually returned a view.
        if (view != null) {
            val context = requireContext()
            val themeColor = ImageUtils.getThemeColor(context, 9)
            view.setBackgroundColor(themeColor)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        val c = requireContext()
        EventLogger.logScreenView(c, "Settings", this)

        // A pending experimental deep link is acted on here, once the screen is resumed. It still
        // passes the feature-flag check in navigateToExperimentalFeatures.
        if (DeepLinkState.consumeExperimentalFlag()) {
            navigateToExperimentalFeatures()
        }
    }

    private fun onEmailPreferencesClicked(preference: Preference): Boolean {
        val c = requireContext()
        // When offline, the user is sent to the offline error screen rather than to email
        // preferences.
        if (c.isNetworkAvailable()) {
            navigateSafely(this, UpsellNavigation.toEmailPreferences())
        } else {
            navigateToOfflineError(this)
        }
        return true
    }

    private fun onExperimentalFeaturesClicked(preference: Preference): Boolean {
        navigateToExperimentalFeatures()
        return true
    }

    // Sets the switch without persisting the change
    private fun setSwitchChecked(pref: SwitchPreferenceCompat, checked: Boolean) {
        pref.r0(false)
        pref.C0(checked)
        pref.r0(true)
    }

    /**
     * Does nothing when the flag is off, so both a click and a deep link are ignored. Premium
     * users reach experimental features. Others go to the upsell screen with the default source
     * "Experimental Features".
     */
    private fun navigateToExperimentalFeatures() {
        if (isFlagEnabled(LaunchDarklyFlag.SHOW_EXPERIMENTAL_FEATURES)) {
            val dest = if (user.isPremium()) {
                UpsellNavigation.toExperimentalFeatures()
            } else {
                UpsellNavigation.toUpsell()
            }
            navigateSafely(this, dest)
        }
    }
}
