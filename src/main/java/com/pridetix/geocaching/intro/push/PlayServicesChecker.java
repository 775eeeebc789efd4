/*
 * Reports whether Google Play Services can be used on the device; on failure it either posts the
 * library's resolution notification or only logs the reason to Crashlytics.
 */
package com.pridetix.geocaching.intro.push;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger;

public final class PlayServicesChecker {
  public static final boolean isAvailable(Context context) {
    return PlayServicesChecker.checkPlayServices(context);
  }

  private static final boolean checkPlayServices(Context context) {
    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
    // A result code of 0 means services are available, so nothing is shown or logged.
    if (resultCode == 0) {
      return true;
    }
    // Resolvable errors get a notification the user can act on; both failure paths return false.
    if (googleApiAvailability.isUserResolvableError(resultCode)) {
      googleApiAvailability.showErrorNotification(context, resultCode);
      CrashlyticsLogger.log("PushRegistrationManager", "This device did not have Google Play Services available, but is user resolvable.", 5);
    } else {
      CrashlyticsLogger.log("PushRegistrationManager", "This device is not supported by Google Play Services.", 5);
    }
    return false;
  }
}
