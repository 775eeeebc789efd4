/*
 * Copies drafts and pending logs from the older stores (DraftLogQueries and
 * GeocacheDatabaseHelper) into the GeoDatabase tables, and shows a dialog warning that the user is
 * out of favorites. The migration makes three passes in order. The deletedDrafts list becomes
 * draft rows plus device and server image rows. The syncedDrafts list is split by DraftState into
 * pending create, update or delete rows, and local photos get a pending image create. Each pending
 * log becomes a pending post row, with its local image queued beside it. The old drafts and
 * pending logs are cleared only after every pass has finished. The dialog helper stands apart from
 * the migration.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.drafts.Draft
import com.pridetix.geocaching.intro.database.drafts.DraftEntity
import com.pridetix.geocaching.intro.database.drafts.images.DraftDeviceImageEntity
import com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageEntity
import com.pridetix.geocaching.intro.database.drafts.images.Image as Image2
import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingCreate
import com.pridetix.geocaching.intro.database.drafts.images.syncing.LogImagePendingPost
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingCreate
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingDelete
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingUpdate
import com.pridetix.geocaching.intro.database.drafts.syncing.LogPendingPost
import com.pridetix.geocaching.intro.db.tables.DraftLogTable.DraftLogEntry
import com.pridetix.geocaching.intro.db.tables.DraftLogTable.DraftState
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmationDialogFragment
import com.pridetix.geocaching.intro.storage.DraftLogQueries
import app.database.GeocacheDatabaseHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * checks if draft has a local image to use.
 * If so, insert a pending image create row for it
 */
internal suspend fun checkIfNeedToCreateImage(
    draft: DraftLogEntry,
    tag: String,
    database: GeoDatabase,
    context: Context
) {
    // A null localPhotoUri means no image row is written. Otherwise the pending image carries the
    // default description string and the URI as text, and draftRefCode is copied even when it is
    // null.
    if (draft.localPhotoUri != null) {
        database.draftImagePendingCreateDao.insertSyncImage(
            DraftImagePendingCreate(
                draftGuid = draft.draft.guid,
                draftRefCode = draft.draft.referenceCode,
                image = Image2(
                    description = context.getString(R.string.default_image_description),
                    url = draft.localPhotoUri.toString()
                )
            )
        )
    }
}

/**
 * Migrates drafts and pending logs from the old tables into the new draft log tables of [GeoDatabase],
 * then clears the old drafts and pending logs.
 */
suspend fun migrateOldDraftsAndLogsToNewTables(
    draftDbManager: DraftLogQueries,
    dbHelper: GeocacheDatabaseHelper,
    database: GeoDatabase,
    context: Context,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    // Every step runs inside withContext on the given dispatcher, IO by default, including the
    // blocking toBlocking reads. The function returns only once all inserts and the final clear
    // are done.
    withContext(dispatcher) {
        val tag = "oldDrafts"

        /** migrate old drafts to new db table */
        draftDbManager.deletedDrafts.toBlocking().firstOrDefault(emptyList())
            .forEach { draft ->
                "Inserting old draft: $draft into new drafts table."

                // The source list is the first emission of deletedDrafts, or an empty list if none
                // arrives, in which case nothing is inserted. Each entry becomes a DraftEntity
                // keyed by its guid, and the numeric logTypeId is turned into a LogType through
                // LogType.fromId.
                database.draftDao.insert(
                    DraftEntity(
                        guid = draft.draft.guid,
                        refCode = draft.draft.referenceCode,
                        geoRefCode = draft.draft.geocache.referenceCode,
                        imageCount = draft.draft.imageCount,
                        draft = Draft(

                            LogType.fromId(draft.draft.logTypeId),
                            note = draft.draft.note,
                            dateLoggedUtc = draft.draft.dateLoggedUtc,
                            useFavoritePoint = draft.draft.useFavoritePoint
                        )
                    )
                )
                // run executes only when localPhotoUri is non-null. The device image row is linked
                // by the draft guid and has no description.
                draft.localPhotoUri?.run {
                    "Inserting old draft device image: ${draft.localPhotoUri}"
                    database.draftDeviceImageDao.insertImage(
                        DraftDeviceImageEntity(
                            draftGuid = draft.draft.guid,
                            image = Image2(
                                url = draft.localPhotoUri.toString()
                            )
                        )
                    )
                }
                // A server image row needs both a remote URI and a draft reference code. If
                // referenceCode is null, no server image row is written even when remotePhotoUri
                // is set.
                draft.remotePhotoUri?.run {
                    "Inserting old device server image: ${draft.remotePhotoUri}. Draft ref: ${draft.draft.referenceCode}"
                    draft.draft.referenceCode?.let {
                        database.draftServerImageDao.insertImageRecord(
                            DraftServerImageEntity(
                                draftGuid = draft.draft.guid,
                                parentDraftRefCode = it,
                                image = Image2(
                                    imageGuid = draft.remotePhotoGuid,
                                    url = draft.remotePhotoUri.toString()
                                )
                            )
                        )
                    }
                }
            }
        /**
         * migrate old unsynced drafts into the pending create, update and delete tables
         */
        draftDbManager.syncedDrafts.toBlocking().firstOrDefault(emptyList())
            .forEach { draft ->
                "Old unsynced draft found: ${draft.draft.guid}"

                // Each of the three handled states maps to one pending table. Any other state
                // reaches return@forEach, which skips only this draft and moves on to the next
                // one.
                when (draft.state) {
                    DraftState.CREATE -> {
                        // add log to CREATE table
                        "Inserting draft: $draft into drafts_pending_create.."
                        database.draftPendingCreateDao.insertDraftSync(
                            DraftPendingCreate(
                                geoRefCode = draft.draft.geocache.referenceCode,
                                guid = draft.draft.guid,
                                draft = Draft(
                                    logType = LogType.fromId(draft.draft.logTypeId),
                                    note = draft.draft.note,
                                    dateLoggedUtc = draft.draft.dateLoggedUtc,
                                    useFavoritePoint = draft.draft.useFavoritePoint
                                )
                            )
                        )

                        // check for image to create
                        checkIfNeedToCreateImage(draft, tag, database, context)
                    }

                    // Pending updates are keyed by reference code, so a draft without one gets no
                    // update row. Its local photo is still queued by checkIfNeedToCreateImage
                    // after the let block.
                    DraftState.EDIT -> {
                        // edit log
                        "Inserting draft: $draft into drafts_pending_update.."
                        draft.draft.referenceCode?.let { ref ->
                            database.draftPendingUpdateDao.insertPendingDraft(
                                DraftPendingUpdate(
                                    refCode = ref,
                                    draft = Draft(
                                        logType = LogType.fromId(draft.draft.logTypeId),
                                        note = draft.draft.note,
                                        dateLoggedUtc = draft.draft.dateLoggedUtc,
                                        useFavoritePoint = draft.draft.useFavoritePoint
                                    )
                                )
                            )
                        }

                        // check for image to create
                        checkIfNeedToCreateImage(draft, tag, database, context)
                    }

                    // A pending delete needs only the reference code. Without one nothing is
                    // queued for this draft, and its images are not looked at.
                    DraftState.DELETE -> {
                        // delete log
                        "Inserting draft: $draft into drafts_pending_delete.."
                        draft.draft.referenceCode?.let { ref ->
                            database.draftPendingDeleteDao.insertDraftUpload(DraftPendingDelete(draftRefCode = ref))
                        }
                    }

                    else -> return@forEach
                }
            }

        /**
         * migrate old pending logs to new log pending post, including pending post
         * local image, if applicable
         */
        val favoriteCodes = dbHelper.allPendingFavs.map { it.first }
        "All pending favorites: $favoriteCodes"
        // POST_PENDING
        dbHelper.allPendingLogs.forEach { log ->
            // does fav code for log exist in list of fav!? returns boolean
            val isFavorite = favoriteCodes.contains(log.cacheCode)
            "Adding old pending log: $log to logs_pending_create. Is favorited? $isFavorite"

            // favorited is true when the log's cacheCode equals the first value of any pair in
            // allPendingFavs. For example, a pending favorite whose first value matches a log's
            // cacheCode marks that log as favorited.
            database.logPendingPostDao.insertDraftRecord(
                LogPendingPost(
                    guid = log.postableGeocacheLog.guid,
                    geocacheRefCode = log.cacheCode,
                    hasImage = log.hasImage(),
                    note = log.postableGeocacheLog.text,
                    dateLoggedUtc = log.postableGeocacheLog.loggedDateUtc,
                    logType = LogType.fromId(log.postableGeocacheLog.logTypeId),
                    favorited = isFavorite,
                    associatedDraftRefCodeForImagePatching = if (log.localImageUri == null && log.remoteImageGuid != null) {
                        // The draft reference code is kept only when the log has a remote image
                        // guid and no local image. If localImageUri is non-null, the field is
                        // null, because that image gets its own LogImagePendingPost row below.
                        log.draftRefCode
                    } else {
                        null
                    }
                )
            )

            // The row is linked to the log by its guid with logRefCode left null. The local image
            // value itself is used as the URL and given the default description.
            log.localImageUri?.run {
                "Log has a local image to upload: $this."
                database.logImagePendingPostDao.insertSyncRecord(
                    LogImagePendingPost(
                        logGuid = log.postableGeocacheLog.guid,
                        logRefCode = null,
                        image = Image2(
                            description = context.getString(R.string.default_image_description),
                            url = this
                        )
                    )
                )
            }
        }

        // finally clear out drafts/pending log. we're good!
        dbHelper.clearDraftsAndPendingLogs()
    }
}

/**
 * An extension on FragmentActivity; the separate context argument supplies every string the dialog
 * shows. It returns the FragmentTransaction produced when the dialog is shown.
 */
fun FragmentActivity.showOutOfFavoritesDialog(
    context: Context,
    onPostLog: () -> Unit
): FragmentTransaction {
    // The dialog is built with the not-enough-favorites title and text strings.
    val dialog = ConfirmationDialogFragment.newInstance(
        context.getString(R.string.not_enough_favs_title),
        context.getString(R.string.not_enough_favs_text)
    ).apply {
        // Pressing OK only calls onPostLog, so whatever posting happens next is left to the
        // caller.
        setPositiveButton(
            { _, _ ->
                onPostLog()
            },
            context.getString(R.string.ok)
        )
        // Both the Cancel button and the cancel listener only dismiss the dialog, so onPostLog is
        // never called on those paths.
        setNegativeButton({ _, _ -> dismissAllowingStateLoss() }, context.getString(R.string.cancel))
        setCancelListener { this.dismissAllowingStateLoss() }
    }

    // The dialog is shown on the activity's supportFragmentManager under the tag
    // "OutOfFavoritesDialog".
    return dialog.showDialogAllowingStateLoss(supportFragmentManager, "OutOfFavoritesDialog")
}
