/*
 * Routes draft-log storage through DraftLogDao and GeocacheTable, always on the storage handle of
 * the single GeocacheDatabase passed in. Batch saves and deletes run in a try-with-resources block
 * on the object returned by storage.c(), and w() is called only after the whole loop finishes.
 * Single-draft calls go straight to the DAO with no such block. Queries return the DAO's q.e_2
 * values, and getDeletedGeocodes maps one of them to a set of geocache codes through
 * DeletedCodesMapper.
 */
package com.pridetix.geocaching.intro.storage;

import android.net.Uri;

import com.welviro.api.logDrafts.LogDraft;
import com.welviro.api.type.Image;
import com.pridetix.geocaching.intro.database2.DraftLogDao;
import com.pridetix.geocaching.intro.database2.DraftLogDao.DraftLogRecord;
import com.pridetix.geocaching.intro.database2.DraftLogDao.DraftState;
import com.pridetix.geocaching.intro.database2.GeocacheTable;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import q.o.n_2;
import q.o.o_2;

/**
 * An abstraction layer around logging dao for unsynced/draft logs
 */
public class LogDraftRepository {
    /**
     * The helper itself is kept, and helper.storage is read again on every call instead of being
     * copied once.
     */
    private final GeocacheDatabase helper;

    public LogDraftRepository(GeocacheDatabase dbHelper) {
        helper = dbHelper;
    }

    public void saveDrafts(List<LogDraft> draftLogs) {
        // For each draft, its geocache is saved first as a one-element list and then the draft
        // itself. The resource is closed even if a save throws, and w() runs only when every draft
        // got through. An empty list still reaches w().
        try (g.f.c.a.h_2 transaction = helper.storage.c()) {
            for (LogDraft draftLog : draftLogs) {
                GeocacheTable.saveFullGeocaches(helper.storage, Collections.singletonList(draftLog.getGeocache()));
                DraftLogDao.saveSyncedDraft(helper.storage, draftLog);
            }

            transaction.w();
        }
    }

    public void deleteDrafts(List<LogDraft> draftLogs) {
        // Deletes by GUID, using the same transaction pattern as saveDrafts.
        try (g.f.c.a.h_2 transaction = helper.storage.c()) {
            for (LogDraft logDraft : draftLogs) {
                DraftLogDao.deleteDraft(helper.storage, logDraft.getGuid());
            }

            transaction.w();
        }
    }

    public q.e_2<List<DraftLogRecord>> getDeletedDrafts() {
        // Passes DraftState.DELETE as the state argument. getDeletedGeocodes runs this same query
        // before mapping it.
        return DraftLogDao.listDraftsExcludingState(helper.storage, DraftState.DELETE, DraftLogDao.toListItem);
    }

    public void clearAll() {
        // Runs without the transaction block used by the batch methods.
        DraftLogDao.deleteAllDrafts(helper.storage);
    }

    public q.e_2<List<DraftLogRecord>> getSyncedDrafts() {
        // Uses the same query as getDeletedDrafts, but with DraftState.SYNCED.
        return DraftLogDao.listDraftsExcludingState(helper.storage, DraftState.SYNCED, DraftLogDao.toListItem);
    }

    public String insertDraft(String who, int logType, boolean archive, Uri localUris, String geocacheCode) {
        // Returns whatever String createDraft yields.
        return DraftLogDao.createDraft(helper.storage, who, logType, archive, localUris, geocacheCode);
    }

    public q.e_2<DraftLogRecord> getDraft(final String guids) {
        return DraftLogDao.getDraft(helper.storage, guids, DraftLogDao.toListItem);
    }

    public void addLogImage(String guid, String imageId, boolean finished, Uri localPhotoUri) {
        DraftLogDao.updateDraft(helper.storage, guid, imageId, finished, localPhotoUri);
    }

    public void deleteDraft(String guid) {
        // Unlike deleteDrafts, this calls markDeleted instead of DraftLogDao.deleteDraft.
        DraftLogDao.markDeleted(helper.storage, guid);
    }

    public void updateDraftText(String guid, String logText) {
        // Passes the new text to markSynced for the given GUID.
        DraftLogDao.markSynced(helper.storage, guid, logText);
    }

    public q.e_2<List<DraftLogRecord>> getDraftsByLogType(String code, int logType) {
        return DraftLogDao.listDraftsForCache(helper.storage, code, logType, DraftLogDao.toListItem);
    }

    public q.e_2<Set<String>> getDeletedGeocodes() {
        // Uses the same DELETE-state query as getDeletedDrafts, then passes it through
        // DeletedCodesMapper to reduce the records to reference codes.
        return DraftLogDao.listDraftsExcludingState(helper.storage, DraftState.DELETE, DraftLogDao.toListItem)
                .a(new DeletedCodesMapper());
    }

    public void attachImage(String guid, Image image) {
        DraftLogDao.saveImage(helper.storage, guid, image);
    }

    public void updateDraftCode(LogDraft draft, String code) {
        // Passes the draft's GUID and the given code to updateLocalPhotoUri.
        DraftLogDao.updateLocalPhotoUri(helper.storage, draft.getGuid(), code);
    }

    /**
     * Turns each list of records into a set of their geocaches' reference codes. Because a HashSet
     * is used, several drafts for one cache yield a single code: records for caches A, B, A give
     * {A, B}.
     */
    static class DeletedCodesMapper implements q.e_2.c<List<DraftLogRecord>, Set<String>> {
        @Override
        public q.e_2<Set<String>> call(q.e_2<List<DraftLogRecord>> draftLogRecordListE) {
            return draftLogRecordListE.c(new o_2<List<DraftLogRecord>, q.e_2<Set<String>>>() {
                @Override
                public q.e_2<Set<String>> call(List<DraftLogRecord> draftLogRecords) {
                    return q.e_2.a(draftLogRecords).a(
                            new n_2<Set<String>>() {
                                @Override
                                public Set<String> call() {
                                    // Each call to this supplier returns a new empty set, so no
                                    // set is shared through a field.
                                    return new HashSet<>();
                                }
                            }, new q.o.c<Set<String>, DraftLogRecord>() {
                        @Override
                        public void a(Set<String> strings, DraftLogRecord logRecord) {
                            // Every record must have a non-null geocache, or this line throws a
                            // NullPointerException.
                            strings.add(logRecord.draft.getGeocache().getReferenceCode());
                        }
                    });
                }
            });
        }
    }
}
