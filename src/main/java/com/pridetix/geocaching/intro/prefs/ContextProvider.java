/*
 * Supplies the Android Context that the shared-preference helpers read and write through.
 */
package com.pridetix.geocaching.intro.prefs;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
