/*
 * Interface that adds only an empty companion object to SharedPrefsContextProvider.
 */
package com.pridetix.geocaching.intro.sharedprefs

interface CoreSharedPrefs : SharedPrefsContextProvider{

    companion object
}
