/*
 * Checks that a reused ListInfoItemView row clears the start drawable on its header when rebound.
 * The first bind, with OFFLINE status and 12, sets a status icon. The second, with NOT_DOWNLOADED
 * and 1001 in the same place, must leave that slot null, so bind has to reset the icon as well as
 * set it.
 */
package com.pridetix.geocaching.intro.views

import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.welviro.api.list.type.ListInfo
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ListInfoItemViewTest {

    @Test
    fun aRowReboundToAListOverTheLimitDropsTheOldStatusIcon() {
        // The Material light theme lets the row's views resolve their theme attributes when they
        // are inflated.
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        val row = ListInfoItemView(context, ListInfoItemView.Mode.FULL)
        val header = row.listItemBaseBinding.headerText0
        row.bind(ListInfo("BM1", "Harbor day", null, 2, 12, Date(), 0, false, ListInfo.DownloadStatus.OFFLINE.index))
        assertNotNull(header.compoundDrawablesRelative[0])
        row.bind(ListInfo("BM2", "Big list", null, 2, 1001, Date(), 0, false, ListInfo.DownloadStatus.NOT_DOWNLOADED.index))
        assertNull(header.compoundDrawablesRelative[0])
    }
}
