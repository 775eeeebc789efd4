/*
 * Checks that SouvenirPrefs keeps lastSort and hasNew across separate instances, and that
 * clearSouvenirs restores the defaults: NEWEST sort and hasNew false.
 */
package app.souvenirs

import androidx.test.core.app.ApplicationProvider
import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirSortOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SouvenirPrefsTest {

    @Test
    fun souvenirSortAndNewFlagPersistUntilCleared() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Fresh storage returns NEWEST, the default sort.
        assertEquals(SouvenirSortOptions.NEWEST, SouvenirPrefs(context).lastSort)

        SouvenirPrefs(context).apply { lastSort = SouvenirSortOptions.NAME_DESC; hasNew = true }
        val reread = SouvenirPrefs(context)
        assertEquals(SouvenirSortOptions.NAME_DESC, reread.lastSort)
        assertTrue(reread.hasNew)

        SouvenirPrefs.clearSouvenirs(context)
        // reread was created before the clear yet sees the cleared values, so its properties are
        // read from storage on each access and not held in the instance.
        assertFalse(reread.hasNew)
        assertEquals(SouvenirSortOptions.NEWEST, reread.lastSort)
    }
}
