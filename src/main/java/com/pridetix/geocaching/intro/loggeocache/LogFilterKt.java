package com.pridetix.geocaching.intro.loggeocache;

import com.pridetix.geocaching.intro.geocache.model.LogType;

import kotlin.collections.CollectionsKt;

public final class LogFilterKt
{
    public static final boolean isLogFinding(LogType type)
    {
        return isFindingLogType(type);
    }

    public static final boolean hasNoDraftFields(ImageState imageState)
    {
        return hasNoImages(imageState);
    }

    private static final boolean isFindingLogType(LogType type)
    {
        // WRITE_NOTE counts as a finding type here, alongside FOUND_IT and ATTENDED.
        return CollectionsKt.listOf(
            new LogType[]{
                LogType.FOUND_IT,
                LogType.WRITE_NOTE,
                LogType.ATTENDED
            }
        ).contains(type);
    }

    private static final boolean hasNoImages(ImageState imageState)
    {
        // True only when all three image sources are null. A null imageState throws
        // NullPointerException.
        return (imageState.getDeviceImage() == null &&
            imageState.getServerImage() == null &&
            imageState.getInMemoryImage() == null);
    }
}
