/*
 * Extension helpers on Context that open a SharedPreferences file by name in MODE_PRIVATE and run
 * a caller lambda on it. Writers run the lambda on an Editor and then call apply(). Readers run it
 * on the preferences and return its result.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.SharedPreferences

/**
 * apply() is called on whatever put returns, so put must return the Editor it received, or one
 * chained from it.
 */
fun Context.editSharedPrefs(nameSpace: String, put: SharedPreferences.Editor.() -> SharedPreferences.Editor) {
    getSharedPreferences(nameSpace, Context.MODE_PRIVATE).edit().put().apply()
}

fun <T> Context.editMultipleSharedPrefs(
    sharedPrefList: List<Pref<T>>,
    put: SharedPreferences.Editor.(Pref<T>) -> SharedPreferences.Editor
) {
    // Each Pref gets its own editor and its own apply(), so writes to different namespaces are not
    // grouped together.
    sharedPrefList.forEach {
        getSharedPreferences(it.nameSpace, Context.MODE_PRIVATE).edit().put(it).apply()
    }
}

fun <T> Context.getSharedPrefList(
    namespaceList: List<String>,
    get: SharedPreferences.(namespace: String) -> Pref<T>
): List<Pref<T>> {
    // The namespace is passed to get as well, so the returned Pref can carry it; the output keeps
    // the order of namespaceList.
    return namespaceList.map {
        getSharedPreferences(it, Context.MODE_PRIVATE).get(it)
    }
}

fun <R> Context.getSharedPrefs(nameSpace: String, get: SharedPreferences.() -> R): R {
    return getSharedPreferences(nameSpace, Context.MODE_PRIVATE).get()
}
