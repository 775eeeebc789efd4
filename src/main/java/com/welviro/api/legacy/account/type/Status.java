package com.welviro.api.legacy.account.type;

import java.util.ArrayList;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u00002\u00020\u0001B/\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005\u0012\u000e\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\u0000\u0018\u00010\b¢\u0006\u0002\u0010\tR\u0013\u0010\u0006\u001a\u0004\u0018\u00010\u0005¢\u0006\b\n\u0000\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\u0002\u001a\u00020\u0003¢\u0006\b\n\u0000\u001a\u0004\b\f\u0010\rR\u0011\u0010\u0004\u001a\u00020\u0005¢\u0006\b\n\u0000\u001a\u0004\b\u000e\u0010\u000bR\u0019\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\u0000\u0018\u00010\b¢\u0006\b\n\u0000\u001a\u0004\b\u000f\u0010\u0010¨\u0006\u0011"}, d2 = {"Lcom/welviro/api/legacy/account/type/Status;", "", "statusCode", "", "statusMessage", "", "exceptionDetails", "warnings", "Ljava/util/ArrayList;", "(ILjava/lang/String;Ljava/lang/String;Ljava/util/ArrayList;)V", "getExceptionDetails", "()Ljava/lang/String;", "getStatusCode", "()I", "getStatusMessage", "getWarnings", "()Ljava/util/ArrayList;", "api"}, mv = {1, 1, 16})
public final class Status {
    private final String exceptionDetails;
    private final int statusCode;
    private final String statusMessage;
    private final ArrayList<Status> warnings;

    public Status(int statusCode, String statusMessage, String exceptionDetails, ArrayList<Status> warnings) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.exceptionDetails = exceptionDetails;
        this.warnings = warnings;
    }

    public final String getExceptionDetails() {
        return this.exceptionDetails;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final String getStatusMessage() {
        return this.statusMessage;
    }

    public final ArrayList<Status> getWarnings() {
        return this.warnings;
    }
}
