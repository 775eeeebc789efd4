/*
 * Starts one background coroutine per pending-sync table, each collecting that table's observed
 * rows into a collector that enqueues the matching worker. Each collector gets its own new
 * Ref.IntRef, so recorded sizes are never shared between tables. A collector enqueues when a
 * non-empty list is at least the recorded size, and only records the size when the list shrinks.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImageCreateEntity
import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImageDeleteEntity
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingCreate
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingDelete
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingUpdate
import com.pridetix.geocaching.intro.database.drafts.syncing.LogPendingPost
import com.pridetix.geocaching.intro.worker.draftimages.DraftImageCreateWorker
import com.pridetix.geocaching.intro.worker.draftimages.DraftImageDeleteWorker
import com.pridetix.geocaching.intro.worker.drafts.DraftCreateWorker
import com.pridetix.geocaching.intro.worker.drafts.DraftDeleteWorker
import com.pridetix.geocaching.intro.worker.drafts.DraftUpdateWorker
import com.pridetix.geocaching.intro.worker.geocachelog.PostLogWorker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The three helpers only launch coroutines and return at once, so the order of these calls does
 * not order the collections.
 */
fun GeoApplication.monitorSyncingTables(db: GeoDatabase) {
    with(this) {
        monitorDraftSyncingTables(db)
        monitorDraftImageSyncingTables(db)
        monitorGeocacheLogsSyncingTables(db)
    }
}

private fun GeoApplication.monitorGeocacheLogsSyncingTables(db: GeoDatabase) {
    // Dispatchers.IO keeps the database reads off the caller's thread, and launch ties this
    // collection to the GeoApplication coroutine scope.
    launch(Dispatchers.IO) {
        LogPendingPost::class.simpleName
        db.logPendingPostDao.observeDraftRecords().collect(GeocacheLogCollector(Ref.IntRef(), PostLogWorker.Companion))
    }
}

private fun GeoApplication.monitorDraftImageSyncingTables(db: GeoDatabase) {
    launch(Dispatchers.IO) {
        DraftImageCreateEntity::class.simpleName
        // collect suspends until its flow ends, so each table needs its own launch rather than
        // sharing one coroutine.
        db.draftImagePendingCreateDao.observePendingImages()
            .collect(DraftImageCreateCollector(Ref.IntRef(), DraftImageCreateWorker.Companion))
    }

    launch(Dispatchers.IO) {
        DraftImageDeleteEntity::class.simpleName
        db.draftImagePendingDeleteDao.observeUploads()
            .collect(DraftImageDeleteCollector(Ref.IntRef(), DraftImageDeleteWorker.Companion))
    }
}

private fun GeoApplication.monitorDraftSyncingTables(db: GeoDatabase) {
    launch(Dispatchers.IO) {
        DraftPendingUpdate::class.simpleName
        // A new Ref.IntRef starts at 0, so the first non-empty list enqueues work; with sizes 3,
        // 2, 4 the worker is enqueued at 3, skipped at 2 and enqueued again at 4.
        db.draftPendingUpdateDao.observePendingDrafts().collect(DraftUpdateCollector(Ref.IntRef(), DraftUpdateWorker.Companion))
    }

    launch(Dispatchers.IO) {
        DraftPendingCreate::class.simpleName
        db.draftPendingCreateDao.observeDraftSyncs().collect(DraftCreateCollector(Ref.IntRef(), DraftCreateWorker.Companion))
    }

    launch(Dispatchers.IO) {
        DraftPendingDelete::class.simpleName
        db.draftPendingDeleteDao.observeDraftUploads().collect(DraftDeleteCollector(Ref.IntRef(), DraftDeleteWorker.Companion))
    }
}
