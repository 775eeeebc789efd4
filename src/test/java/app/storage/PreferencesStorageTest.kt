/*
 * Exercises PreferencesStorageFactory on the Robolectric application. Two storages created with
 * the same name share their values. removeMatching deletes keys with a prefix unless their suffix
 * is listed. Each reset item changes only its own storage inside a StorageHolder.
 */
package app.storage

import app.storage.item.CacheItem
import app.storage.item.ConsentModeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesStorageTest {
    private val factory = PreferencesStorageFactory(RuntimeEnvironment.getApplication())

    @Test
    fun storeKeepsWhatItIsGivenUntilRemoved() {
        val store = factory.createStorage("consent").toAdapter()
        store.setValue("choice", "accepted")

        // A second createStorage("consent") sees the value the first adapter wrote, so both are
        // backed by the same store.
        assertEquals("accepted", factory.createStorage("consent").toAdapter().getValue("choice", null))
        store.removeValue("choice")
        // Once the key is removed, the supplied default, none, comes back.
        assertEquals("none", store.getValue("choice", "none"))
    }

    @Test
    fun removeMatchingKeepsListedSuffixesAndOtherKeys() {
        val storage = factory.createStorage("images")
        storage.putString("img_1", "a")
        storage.putString("img_2", "b")
        storage.putString("other", "c")

        // img_1 survives because its suffix 1 is listed, img_2 matches the prefix only and is
        // removed, and other lacks the prefix entirely.
        storage.removeMatching("img_", setOf("1"))

        assertTrue(storage.contains("img_1"))
        assertFalse(storage.contains("img_2"))
        assertTrue(storage.contains("other"))
    }

    @Test
    fun itemResetsTouchOnlyTheirOwnStore() {
        val default = factory.createDefaultStorage()
        val usercentrics = factory.createStorage("usercentrics")
        val holder = StorageHolder(default, usercentrics)
        default.putInt("IABTCF_EnableAdvertiserConsentMode", 0)
        default.putString("cache", "kept")
        usercentrics.putString("cache", "dropped")

        // ConsentModeItem sets the default store's consent-mode key back to 1, and CacheItem
        // removes cache only from the holder's second store, so the default store's cache key
        // stays.
        ConsentModeItem(holder).reset()
        CacheItem(holder).reset()

        assertEquals(1, default.getInt("IABTCF_EnableAdvertiserConsentMode", -1))
        assertTrue(default.contains("cache"))
        assertFalse(usercentrics.contains("cache"))
    }
}
