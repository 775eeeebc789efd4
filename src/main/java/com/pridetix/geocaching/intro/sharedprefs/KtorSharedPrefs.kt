/*
 * Interface that extends SharedPrefsContextProvider and requires implementers to supply an
 * ApiEnvironment.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.welviro.ktor.ApiEnvironment

interface KtorSharedPrefs: SharedPrefsContextProvider {

    val environment: ApiEnvironment

    companion object

}
