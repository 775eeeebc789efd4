/*
 * Checks bindCheckBox on a Material check box: binding true shows the box checked, and a click
 * then reports false to the callback.
 */
package com.pridetix.geocaching.intro.debug

import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.checkbox.MaterialCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugMenuCheckBoxTest {

    @Test
    fun boundToggleShowsItsSettingAndReportsOnlyUserChanges() {
        // Material widgets need a Material Components theme around their context, so the box is
        // built under one.
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        val box = MaterialCheckBox(context)
        val changes = mutableListOf<Boolean>()
        box.bindCheckBox(true) { changes += it }
        assertTrue(box.isChecked)
        box.performClick()
        // Exactly one entry, the click's false: binding the initial true reached no callback.
        assertEquals(listOf(false), changes)
    }
}
