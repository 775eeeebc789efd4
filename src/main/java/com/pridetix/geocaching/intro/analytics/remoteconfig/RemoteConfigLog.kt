package com.pridetix.geocaching.intro.analytics.remoteconfig

import com.pridetix.geocaching.intro.analytics.crashlytics.logDebug

/** Logs the receiver as a debug message under the remote config tag (Crashlytics only, not logcat). */
internal fun String.logd() = logDebug("RemoteConfig", this)
