/*
 * Wraps SharedPreferences access in callbacks. Readers pass the opened preferences to a function
 * and return whatever it returns. Writers pass an Editor to a function and apply the editor that
 * the function returns. All files are opened with mode 0, which is Context.MODE_PRIVATE.
 */
package com.pridetix.geocaching.intro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SharedPrefsKt {
    public static final void editSharedPrefs(Context editSharedPrefs, String nameSpace, Function1<? super SharedPreferences.Editor, ? extends SharedPreferences.Editor> put) {
        SharedPreferences.Editor edit = editSharedPrefs.getSharedPreferences(nameSpace, 0).edit();
        // The editor returned by put is the one that gets applied, so the callback must return an
        // editor (normally the one it received) carrying its changes. apply() commits
        // asynchronously.
        put.invoke(edit).apply();
    }

    public static final <R> R getSharedPrefs(Context receiver, String nameSpace, Function1<? super SharedPreferences, ? extends R> get) {
        SharedPreferences sharedPref = receiver.getSharedPreferences(nameSpace, 0);
        return get.invoke(sharedPref);
    }

    //Modifies multiple shared preference files
    public static final <T> void editMultipleSharedPrefs(Context receiver, List<Pref<T>> sharedPrefList, Function2<? super SharedPreferences.Editor, ? super Pref<T>, ? extends SharedPreferences.Editor> put) {
        // Each Pref names its own file, and each file gets a separate apply(). A failure in put
        // for one entry leaves earlier files already applied.
        for (Pref<T> pref : sharedPrefList) {
            SharedPreferences.Editor edit = receiver.getSharedPreferences(pref.getNameSpace(), 0).edit();
            put.invoke(edit, pref).apply();
        }
    }

    /**
     * Results keep the order of namespaceList, and an empty namespace list yields an empty list.
     */
    public static final <T> List<Pref<T>> getSharedPrefList(Context receiver, List<String> namespaceList, Function2<? super SharedPreferences, ? super String, Pref<T>> get) {
        List<Pref<T>> prefList = new ArrayList<Pref<T>>();
        for (String nameSpace : namespaceList) {
            SharedPreferences sharedPref = receiver.getSharedPreferences(nameSpace, 0);
            prefList.add(get.invoke(sharedPref, nameSpace));
        }
        return prefList;
    }
}
