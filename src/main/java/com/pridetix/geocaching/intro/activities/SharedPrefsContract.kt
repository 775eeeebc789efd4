/*
 * Extends the shared-preferences context provider as one contract; its empty companion object lets
 * extensions be declared on the type itself.
 */
package com.pridetix.geocaching.intro.activities

import com.pridetix.geocaching.intro.sharedprefs.SharedPrefsContextProvider

interface SharedPrefsContract: SharedPrefsContextProvider {
    companion object
}
