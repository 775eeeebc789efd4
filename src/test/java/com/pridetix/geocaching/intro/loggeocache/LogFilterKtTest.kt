/*
 * Checks two helpers used when logging a geocache. isLogFinding decides which log types count as a
 * find, and hasNoDraftFields decides whether an image state holds anything worth saving as a
 * draft.
 */
package com.pridetix.geocaching.intro.loggeocache

import com.pridetix.geocaching.intro.geocache.model.LogType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LogFilterKtTest {
    @Test
    fun foundItWebcamPhotoAndAttendedAreFindingLogsButANoteIsNot() {
        assertTrue(LogFilterKt.isLogFinding(LogType.FOUND_IT))
        assertTrue(LogFilterKt.isLogFinding(LogType.WEBCAM_PHOTO_TAKEN))
        assertTrue(LogFilterKt.isLogFinding(LogType.ATTENDED))
        assertFalse(LogFilterKt.isLogFinding(LogType.WRITE_NOTE))
        assertFalse(LogFilterKt.isLogFinding(LogType.DID_NOT_FIND_IT))
    }

    @Test
    fun aDraftHasNoDraftFieldsOnlyWithoutAnyImage() {
        // With all three image fields null, the state counts as having no draft fields.
        assertTrue(LogFilterKt.hasNoDraftFields(ImageState(null, null, null)))
        // A content URI in the third field alone is enough to count as draft content.
        assertFalse(LogFilterKt.hasNoDraftFields(ImageState(null, null, "content://photo/1")))
    }
}
