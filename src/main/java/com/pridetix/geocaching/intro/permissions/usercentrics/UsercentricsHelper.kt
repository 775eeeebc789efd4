/*
 * Wraps the Usercentrics consent SDK. initialize() starts the SDK, and the initialized flag
 * becomes true only when the SDK's readiness callback fires. Until then most calls do nothing or
 * return empty, null, false or an error string resource, and updateTrackingSettings treats every
 * service as not consented. Accepting, denying or saving by category records the decision in the
 * SDK and sets sendPending. When the client holds an access token, the Usercentrics controller id
 * is then sent to the server through SettingsApi, and the flag is cleared only after that call
 * returns. updateTrackingSettings turns per-service consents into on/off switches for Iterable,
 * the push messaging service component, Firebase Analytics and Crashlytics.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics

import app.analytics.setUserProperties
import android.content.ComponentName
import android.content.Context
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.settings.ConsentSettingsPayload
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.push.PushMessagingService
import com.iterable.iterableapi.IterableApi
import com.usercentrics.sdk.UserDecision
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.Usercentrics
import com.usercentrics.sdk.UsercentricsCMPData
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.v2.settings.data.UsercentricsService

/**
 * Common wrapper class around getting various info from the Usercentrics SDK.
 */
class UsercentricsHelper(
  private val settingsApi: SettingsApi,
  private val geoClient: GeoClient,
  private val applicationContext: Context,
  private val user: CurrentUser,
) {

  companion object

  /**
   * flag to see if there are changes to the consent settings that need to be sent to the server
   * also determines if an edit call is needed
   */
  private var sendPending = false

  /* flag to see if UserCentrics has been initialized */
  private var initialized = false

  /**
   * Accept the user consent.
   */
  suspend fun acceptConsent() {
    // When the SDK is not ready, the accept is silently dropped and sendPending is left unchanged.
    if (initialized) {
      Usercentrics.instance.acceptAll(UsercentricsConsentType.EXPLICIT)
      sendPending = true
      if (geoClient.hasAccessToken()) {
        sendControllerIdToServer()
      }
    }
  }

  /**
   * Determines if user has consent set or not
   */
  fun isConsentSet(): Boolean {
    // Before the ready callback has run, this reports false no matter what the SDK has stored.
    return when {
      initialized -> Usercentrics.instance.shouldCollectConsent()
      else -> false
    }
  }

  /**
   *  Deny the user consent.
   */
  suspend fun denyConsent() {
    if (initialized) {
      Usercentrics.instance.denyAll(UsercentricsConsentType.EXPLICIT)
      sendPending = true
      if (geoClient.hasAccessToken()) {
        sendControllerIdToServer()
      }
    }
  }

  /**
   * Get consent categories.
   */
  fun getConsentsByCategory(
    categories: List<ConsentCategory>
  ): HashMap<ConsentCategory, Boolean> {
    // This list is empty when the SDK is not ready, so every requested category then maps to
    // false.
    val servicesConsents = getServiceConsents()

    for (consent in servicesConsents) {
      consent.templateId
      consent.status
    }

    // Example: with services [analytics: true, analytics: false, marketing: false], category
    // "Analytics" maps to true, because one matching service with status true is enough, and
    // "Marketing" maps to false.
    val consents = HashMap<ConsentCategory, Boolean>()
    // A category is on only if a service whose category matches its name, ignoring case, has status true.
    // A category with no matching service maps to false.
    categories.forEach { category ->
      val toggle = servicesConsents.any { item ->
          item.category.equals(
            category.categoryName, true
          ) && item.status
        }

      consents[category] = toggle
      val name = category.categoryName
      val enabled = consents[category] == true
    }
    return consents
  }

  /**
   * Returns null until the ready callback has set initialized.
   */
  fun getSettings(): UsercentricsCMPData? {
    return if (initialized) {
      Usercentrics.instance.getCMPData()
    } else {
      null
    }
  }

  /**
   * Before readiness this is empty; afterwards getCMPData is called again on every invocation.
   */
  fun getServices(): List<UsercentricsService> {
    return if (initialized) {
      val usercentrics = Usercentrics.instance.getCMPData()
      usercentrics.services
    } else {
      emptyList()
    }
  }

  /**
   * Initialize Usercentrics.
   */
  fun initialize() {
    // Initialization can fail in two ways, either as an exception thrown here or through the
    // asynchronous error callback; both leave initialized false.
    try {
      val options = UsercentricsOptions(
        ruleSetId = "<USERCENTRICS_RULESET_ID>"
      )
      Usercentrics.initialize(applicationContext, options)
      // isReady does not wait for the outcome, so calls made right after initialize() can still
      // see the SDK as not ready.
      Usercentrics.isReady(
        { status ->
          onUsercentricsReady(status)
        },
        { error ->
          onUsercentricsError(error)
        }
      )
    } catch (e: Exception) {
      initialized = false
      Log.e("UserCentricsHelper", "initializeUserCentrics: failed to initialize Usercentrics", e)
    }
  }

  private fun onUsercentricsReady(status: UsercentricsReadyStatus) {
    initialized = true
  }

  private fun onUsercentricsError(e: UsercentricsError) {
    initialized = false
    Log.e("UserCentricsHelper", "initializeUserCentrics: failed to initialize Usercentrics", e)
  }

  private fun getServiceConsents(): List<UsercentricsServiceConsent> {
    return if (initialized) {
      Usercentrics.instance.getConsents()
    } else {
      emptyList()
    }
  }

  /**
   * Returns a string resource id when the SDK is not ready, and null on every path where decisions
   * were saved, whether or not the server was reached.
   */
  suspend fun saveConsentsByCategory(map: HashMap<ConsentCategory, Boolean>): Int? {
    if (!initialized) {
      return R.string.unable_to_save_consent
    }
    // Services whose categorySlug equals the ESSENTIAL category name, ignoring case, get no
    // decision.
    val sdks = getServices()
      .filter { !it.categorySlug.equals(ConsentCategory.ESSENTIAL.categoryName, true) }
    val decisions = ArrayList<UserDecision>()
    for (sdk in sdks) {
      // If no key matches the slug, key is null, map[null] gives null and the service is saved as
      // denied; e.g. map {Marketing: true} with slug "functional" yields false.
      val key = map.keys.firstOrNull {
        it.categoryName.equals(sdk.categorySlug, true)
      }
      val consented = map[key]
      val boolValue = consented == true
      sdk.dataProcessor
      // Services without a templateId are submitted under the literal name "Unknown".
      val name = sdk.templateId ?: "Unknown"

      decisions.add(UserDecision(name, boolValue))
    }
    // All decisions are saved in one call, then sendPending marks that the controller id still has
    // to reach the server.
    Usercentrics.instance.saveDecisions(decisions, UsercentricsConsentType.EXPLICIT)
    sendPending = true

    // Logged-out users stop here with sendPending still true, and tracking settings are not
    // updated on this path.
    if (!geoClient.hasAccessToken()) {
      Log.d(
        "UserCentricsHelper",
        "saveConsentsByCategory: user not logged in, will save consent settings on login."
      ).also {
        return null
      }
    }

    // This suspends until the server call finishes, and only then are tracking settings applied,
    // with the constructor's user and forceRefresh false.
    sendControllerIdToServer()
    updateTrackingSettings(applicationContext, user, false)
    return null
  }

  suspend fun sendControllerIdToServer() {
    // Does nothing when there has been no change since the last successful send.
    if (sendPending) {
      // If the SDK is not ready, sendPending is kept so that a later call can retry.
      if (!initialized) {
        Log.d(
          "UserCentricsHelper",
          "sendControllerIdToServer: Unable to send controller id to server. usercentrics not ready."
        ).also { return }
      }
      val controllerId = Usercentrics.instance.getControllerId()
      settingsApi.updateUserConsentSettings(
        ConsentSettingsPayload(usercentricsControllerId = controllerId)
      )

      // If updateUserConsentSettings throws, this line is never reached, so the flag stays true
      // and the next call sends again.
      sendPending = false
    }
  }

  fun isTcfEnabled(): Boolean {
    // Stays false when the SDK is not ready.
    var tcfEnabled = false
    if (initialized) {
      val settings = Usercentrics.instance.getCMPData()
      // A non-TCF variant still counts as TCF when settings.tcf2 is non-null.
      tcfEnabled = when (settings.activeVariant) {
        UsercentricsVariant.TCF -> true
        else -> settings.settings.tcf2 != null
      }
    }
    return tcfEnabled
  }

  /**
   * Runs whether or not the SDK is ready; before readiness the service consents are empty, so
   * Iterable tracking, the push component, analytics and Crashlytics are all switched off.
   */
  fun updateTrackingSettings(applicationContext: Context, user: UserProfile, forceRefresh: Boolean) {
    // Get what the user consents
    val consents = HashMap<ConsentCategory2, Boolean>()
    val serviceConsents = getServiceConsents()
    // Each SDK is matched by comparing dataProcessor to its name exactly, and the first match
    // wins; no match or a false status counts as no consent.
    ConsentSdkList.getSdks().forEach { option ->
      val serviceConsent = serviceConsents.firstOrNull { it.dataProcessor == option.name }
      consents[option] = serviceConsent?.status == true
    }

    IterableApi.getInstance().getVisitorUsageTracked()

    IterableApi.getInstance().setVisitorUsageTracked(
      consents[IterableSdk.instance] == true
    )

    IterableApi.getInstance().getVisitorUsageTracked()

    // The push service component is enabled or disabled for the package from the Firebase Cloud
    // Messaging consent; DONT_KILL_APP keeps the running process alive when the state changes.
    val componentName = ComponentName(
      applicationContext, PushMessagingService::class.java
    )
    val packageManager = applicationContext.packageManager
    packageManager.setComponentEnabledSetting(
      componentName,
      if (consents[FirebaseCloudMessagingSdk.instance] == true) {
        android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
      } else {
        android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
      },
      android.content.pm.PackageManager.DONT_KILL_APP
    )
    // get consent values for google services
    val enableAnalytics = consents[FirebaseAnalyticsSdk.instance] == true

    // get Installation ID
    FirebaseInstallations.getInstance().id.addOnSuccessListener { installationId ->
      applyAnalyticsConsent(
        applicationContext, consents, enableAnalytics, user, forceRefresh, installationId
      )
    }
  }

  /**
   * Runs only once the installation id task succeeds, so if it fails, neither analytics nor
   * Crashlytics collection is changed.
   */
  private fun applyAnalyticsConsent(
    context: Context,
    consents: HashMap<ConsentCategory2, Boolean>,
    analyticsEnabled: Boolean,
    user: UserProfile,
    forceRefresh: Boolean,
    installationId: String
  ) {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    firebaseAnalytics.setAnalyticsCollectionEnabled(analyticsEnabled)
    val geoApplication = GeoApplication.instance

    firebaseAnalytics.setUserProperties(
      geoApplication, installationId, user, forceRefresh
    )


    // Crashlytics consent comes from the map built in updateTrackingSettings, not from a fresh SDK
    // read.
    val crashlyticsEnabled = consents[FirebaseCrashlyticsSdk.instance] == true
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(crashlyticsEnabled)
  }
}
