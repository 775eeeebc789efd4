/*
 * Checks that DeepLinkState, handed an upgrade link, answers consumeUpgrade as true only once and
 * consumeFriends as false. It also keeps the link itself as the pending intent, which the first
 * consume returns and clears.
 */
package com.pridetix.geocaching.intro.activities

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkStateTest {

    @Test
    fun upgradeLinkOpensUpgradeOnce() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.geocaching.com/play/upgrade"))
        DeepLinkState.handleIntent(link)

        assertTrue(DeepLinkState.consumeUpgrade())
        assertFalse(DeepLinkState.consumeUpgrade())
        assertFalse(DeepLinkState.consumeFriends())
        // assertSame, since the kept intent must be the very object that was handed in.
        assertSame(link, DeepLinkState.consumePendingIntent())
        assertNull(DeepLinkState.consumePendingIntent())
    }
}
