package com.welviro.api.logDrafts;

import com.welviro.api.type.GeocacheListItem;

import java.util.Date;
import java.util.UUID;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0002\b\u0013\u0018\u00002\u00020\u0001BO\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\u0003\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\t\u0012\u0006\u0010\u000b\u001a\u00020\f\u0012\u0006\u0010\r\u001a\u00020\u000e\u0012\u0006\u0010\u000f\u001a\u00020\u000e¢\u0006\u0002\u0010\u0010J\u0013\u0010\u001e\u001a\u00020\u000e2\b\u0010\u001f\u001a\u0004\u0018\u00010\u0001H\u0096\u0002J\b\u0010 \u001a\u00020\tH\u0016R\u0011\u0010\u000b\u001a\u00020\f¢\u0006\b\n\u0000\u001a\u0004\b\u0011\u0010\u0012R\u0011\u0010\u0005\u001a\u00020\u0006¢\u0006\b\n\u0000\u001a\u0004\b\u0013\u0010\u0014R\u0011\u0010\u0004\u001a\u00020\u0003¢\u0006\b\n\u0000\u001a\u0004\b\u0015\u0010\u0016R\u0011\u0010\b\u001a\u00020\t¢\u0006\b\n\u0000\u001a\u0004\b\u0017\u0010\u0018R\u0011\u0010\r\u001a\u00020\u000e¢\u0006\b\n\u0000\u001a\u0004\b\r\u0010\u0019R\u0011\u0010\n\u001a\u00020\t¢\u0006\b\n\u0000\u001a\u0004\b\u001a\u0010\u0018R\u0011\u0010\u0007\u001a\u00020\u0003¢\u0006\b\n\u0000\u001a\u0004\b\u001b\u0010\u0016R\u0013\u0010\u0002\u001a\u0004\u0018\u00010\u0003¢\u0006\b\n\u0000\u001a\u0004\b\u001c\u0010\u0016R\u0011\u0010\u000f\u001a\u00020\u000e¢\u0006\b\n\u0000\u001a\u0004\b\u001d\u0010\u0019¨\u0006!"}, d2 = {"Lcom/welviro/api/logDrafts/LogDraft;", "", "referenceCode", "", "guid", "geocache", "Lcom/welviro/api/type/GeocacheListItem;", "note", "imageCount", "", "logTypeId", "dateLoggedUtc", "Ljava/util/Date;", "isArchived", "", "useFavoritePoint", "(Ljava/lang/String;Ljava/lang/String;Lcom/welviro/api/type/GeocacheListItem;Ljava/lang/String;IILjava/util/Date;ZZ)V", "getDateLoggedUtc", "()Ljava/util/Date;", "getGeocache", "()Lcom/welviro/api/type/GeocacheListItem;", "getGuid", "()Ljava/lang/String;", "getImageCount", "()I", "()Z", "getLogTypeId", "getNote", "getReferenceCode", "getUseFavoritePoint", "equals", "other", "hashCode", "api"}, mv = {1, 1, 16})
public final class LogDraft {
    private final Date dateLoggedUtc;
    private final GeocacheListItem geocache;
    private final String guid;
    private final boolean isArchived;
    private final int logTypeId;
    private final boolean useFavoritePoint;
    private final String note;
    private final int imageCount;
    private final String referenceCode;

    public LogDraft(String referenceCode, String guid, GeocacheListItem geocache, String note, int imageCount, int logTypeId, Date dateLoggedUtc, boolean isArchived, boolean useFavoritePoint) {
        this.referenceCode = referenceCode;
        this.guid = guid;
        this.geocache = geocache;
        this.note = note;
        this.imageCount = imageCount;
        this.logTypeId = logTypeId;
        this.dateLoggedUtc = dateLoggedUtc;
        this.isArchived = isArchived;
        this.useFavoritePoint = useFavoritePoint;
    }

    // Drafts are equal when their guids match
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LogDraft)) {
            obj = null;
        }
        LogDraft logDraft = (LogDraft) obj;
        return Intrinsics.areEqual(logDraft != null ? logDraft.guid : null, this.guid);
    }

    public final Date getDateLoggedUtc() {
        return this.dateLoggedUtc;
    }

    public final GeocacheListItem getGeocache() {
        return this.geocache;
    }

    public final String getGuid() {
        return this.guid;
    }

    public final int getImageCount() {
        return this.imageCount;
    }

    public final int getLogTypeId() {
        return this.logTypeId;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getReferenceCode() {
        return this.referenceCode;
    }

    public final boolean getUseFavoritePoint() {
        return this.useFavoritePoint;
    }

    @Override
    public int hashCode() {
        return UUID.fromString(this.guid).hashCode();
    }

    public final boolean isArchived() {
        return this.isArchived;
    }
}
