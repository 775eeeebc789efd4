/*
 * Holds the fauxmium user preference namespace; clear removes only the fauxmiumEnabledOn entry and
 * leaves any other keys in place.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import com.pridetix.geocaching.intro.util.editSharedPrefs

interface FauxmiumUserPrefs : PrefContextProvider {
    companion object {
        fun clear(context: Context) {
            context.editSharedPrefs("com.welviro.intro.sharedprefs.fauxmiumuserprefs") {
                remove("fauxmiumEnabledOn")
            }
        }
    }

}
