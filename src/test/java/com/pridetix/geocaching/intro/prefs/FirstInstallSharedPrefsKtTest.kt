/*
 * Checks the first-install flag in shared preferences, read and written through a
 * WelcomeSharedPrefs that only supplies the Robolectric application as its context.
 */
package com.pridetix.geocaching.intro.prefs

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirstInstallSharedPrefsKtTest {
    private val prefs = object : WelcomeSharedPrefs {
        override fun getContext() = RuntimeEnvironment.getApplication()
    }

    @Test
    fun firstInstallIsTrueUntilAFalseFlagIsStored() {
        // With nothing stored yet, the flag reads true; storing false turns it off.
        assertTrue(FirstInstallSharedPrefsKt.isFirstInstallSharedPref(prefs))

        FirstInstallSharedPrefsKt.setFirstInstallSharedPref(prefs, false)

        assertFalse(FirstInstallSharedPrefsKt.isFirstInstallSharedPref(prefs))
    }
}
