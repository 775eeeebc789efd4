/*
 * Static predicates over log types and image state: each public method delegates to a private
 * check, one testing membership in a fixed list of find types, the other testing that no image
 * slot is set.
 */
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
        // A found-it, attended or webcam-photo log is a find; a note is not.
        return CollectionsKt.listOf(
            new LogType[]{
                LogType.FOUND_IT,
                LogType.WEBCAM_PHOTO_TAKEN,
                LogType.ATTENDED
            }
        ).contains(type);
    }

    private static final boolean hasNoImages(ImageState imageState)
    {
        // True only when the device, server and in-memory images are all null; a null imageState
        // throws NullPointerException.
        return (imageState.getDeviceImage() == null &&
            imageState.getServerImage() == null &&
            imageState.getInMemoryImage() == null);
    }
}
