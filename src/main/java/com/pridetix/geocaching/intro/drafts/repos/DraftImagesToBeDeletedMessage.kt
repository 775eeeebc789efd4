/*
 * Turns a list of pending image deletions into a log message that reports only how many there are.
 */
package com.pridetix.geocaching.intro.drafts.repos

import drafts.db.DraftImageDeleteEntity

object DraftImagesToBeDeletedMessage : Function1<List<DraftImageDeleteEntity>, String> {
    override fun invoke(images: List<DraftImageDeleteEntity>): String {
        return "Draft images to be deleted: ${images.size}"
    }
}
