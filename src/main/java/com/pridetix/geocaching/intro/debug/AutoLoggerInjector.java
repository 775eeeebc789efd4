/*
 * Static setters write dependencies into an AutoLogger's package-visible fields, one field per
 * call: the API environment, the debug preferences holder and the two geocache APIs. Nothing
 * enforces an order between the calls.
 */
package com.pridetix.geocaching.intro.debug;

import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi;

import app.prefs.PrefsContextHolder;

import app.response.ApiEnvironment;

public final class AutoLoggerInjector {
    /**
     * Writes the ApiEnvironment field; a null argument is stored as is, with no check.
     */
    public static void setTrackingService(AutoLogger autoLogger, ApiEnvironment apiEnvironment) {
        autoLogger.apiEnvironment = apiEnvironment;
    }

    /**
     * Writes the debug preferences holder into the debugSharedPrefs field.
     */
    public static void setLocationService(AutoLogger autoLogger, PrefsContextHolder debugSharedPrefs) {
        autoLogger.debugSharedPrefs = debugSharedPrefs;
    }

    public static void setGeocacheApi(AutoLogger autoLogger, GeocacheApi geocacheApi) {
        autoLogger.geocacheApi = geocacheApi;
    }

    public static void setGeocacheLogsApi(AutoLogger autoLogger, GeocacheLogsApi logsApi) {
        autoLogger.logsApi = logsApi;
    }
}
