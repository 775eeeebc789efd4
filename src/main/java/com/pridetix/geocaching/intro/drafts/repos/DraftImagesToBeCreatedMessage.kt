/*
 * Turns a list of pending image creations into a log message that reports only how many there are.
 */
package com.pridetix.geocaching.intro.drafts.repos

import drafts.db.DraftImageCreateEntity

object DraftImagesToBeCreatedMessage : Function1<List<DraftImageCreateEntity>, String> {
    override fun invoke(images: List<DraftImageCreateEntity>): String {
        return "draft images to be created: ${images.size}"
    }
}
