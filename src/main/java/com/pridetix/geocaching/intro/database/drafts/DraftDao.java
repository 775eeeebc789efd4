package com.pridetix.geocaching.intro.database.drafts;

import com.pridetix.geocaching.intro.database.BaseDao;
import com.pridetix.geocaching.intro.geocache.model.LogType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

import io.reactivex.Observable;

/**
 * Methods that take a Continuation are suspend functions and must be called from a coroutine.
 */
public abstract class DraftDao extends BaseDao<DraftEntity> {
    public abstract Observable<List<DraftEntity>> observeAllDrafts();

    /**
     * A Flow, unlike the Observable returned by observeAllDrafts; pick the variant the caller can
     * collect.
     */
    public abstract Flow<List<DraftEntity>> observeDrafts();

    public abstract Object getAllDrafts(Continuation<? super List<DraftEntity>> continuation);

    public abstract Object findDraftResult(String guid, Continuation<? super DraftAndImages> continuation);

    public abstract Object findDraftByCode(String guid, Continuation<? super DraftEntity> continuation);

    public abstract Object updateLogType(String code, LogType logType, Continuation<? super DraftAndImages> continuation);

    public abstract Object countDrafts(Continuation<? super Integer> continuation);

    /**
     * Synchronous, unlike readDraftNote; it blocks the calling thread until the read finishes.
     */
    public abstract String getDraftText(String code);

    public abstract Object readDraftNote(String code, Continuation<? super String> continuation);

    public abstract Object updateDraftField(String guid, String refCode, Continuation<? super Integer> continuation);

    /**
     * Returns an Observable, not a Flow; no Continuation is taken.
     */
    public abstract Observable<List<String>> getAllCodes();

    public abstract Object deleteById(String id, Continuation<? super Unit> continuation);

    /**
     * The guid of the draft kept for this geocache, or null when it has none. Synchronous, like
     * getDraftText.
     */
    public abstract String getGuidForGeocache(String geocacheCode);
}
