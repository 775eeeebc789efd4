package com.pridetix.geocaching.intro.dev

import android.content.Context

/**
 * The developer screens' settings, kept on the context of the screen that makes them.
 */
class DebugLogger(val context: Context)
