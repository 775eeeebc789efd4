/*
 * Describes the removal of a pending image-create row, quoting the given row number.
 */
package com.pridetix.geocaching.intro.drafts.repos

object DraftImageRowDeletedMessage : Function1<Number, String> {
    override fun invoke(row: Number): String {
        return "deleted DraftImagePendingCreate at row $row from database."
    }
}
