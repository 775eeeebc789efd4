package com.pridetix.geocaching.intro.database.drafts.syncing

class DraftPendingDeleteInsertionAdapter : y4.d_2<DraftPendingDelete>() {
    override fun b(): String {
        // OR REPLACE matches the DAO's REPLACE strategy: one row per draftRefCode.
        return "INSERT OR REPLACE INTO `drafts_pending_delete` (`draftRefCode`) VALUES (?)"

    }

    override fun a(statement: h5.d_2, entity: DraftPendingDelete) {
        statement.P(1, entity.draftRefCode)
    }

}
