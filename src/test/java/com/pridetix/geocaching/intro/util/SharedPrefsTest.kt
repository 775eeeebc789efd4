/*
 * Checks the Context helpers for named SharedPreferences. editSharedPrefs writes inside a block on
 * one namespace. getSharedPrefs reads with a block and returns null for a key written only to
 * another namespace. getSharedPrefList reads each namespace with the block and returns the results
 * in the order of the names given, not the order they were written.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SharedPrefsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun writtenValueReadsBackFromItsNamespace() {
        context.editSharedPrefs("settings") { putString("units", "metric") }
        assertEquals("metric", context.getSharedPrefs("settings") { getString("units", null) })
        assertEquals(null, context.getSharedPrefs("other") { getString("units", null) })
    }

    @Test
    fun eachNamespaceGivesOnePrefInListOrder() {
        context.editSharedPrefs("a") { putInt("n", 1) }
        context.editSharedPrefs("b") { putInt("n", 2) }
        val prefs = context.getSharedPrefList(listOf("b", "a")) { ns -> Pref(ns, getInt("n", 0)) }
        assertEquals(listOf(Pref("b", 2), Pref("a", 1)), prefs)
    }
}
