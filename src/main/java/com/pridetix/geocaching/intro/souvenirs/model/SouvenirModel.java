/*
 * Immutable value holding a souvenir's id, discovery time, image and thumbnail paths, guid and
 * title, read through plain getters.
 */
package com.pridetix.geocaching.intro.souvenirs.model;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class SouvenirModel {
    private final int id;
    private final Date discoveredUtc;
    private final String imagePath;
    private final String guid;
    private final String thumbPath;
    private final String title;

    public SouvenirModel(int id, Date discoveredUtc, String imagePath, String guid, String thumbPath, String title) {
        // Each object argument must be non-null and throws with its name otherwise; id is a
        // primitive and needs no check.
        Intrinsics.checkParameterIsNotNull(discoveredUtc, "discoveredUtc");
        Intrinsics.checkParameterIsNotNull(imagePath, "imagePath");
        Intrinsics.checkParameterIsNotNull(guid, "guid");
        Intrinsics.checkParameterIsNotNull(thumbPath, "thumbPath");
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.id = id;
        this.discoveredUtc = discoveredUtc;
        this.imagePath = imagePath;
        this.guid = guid;
        this.thumbPath = thumbPath;
        this.title = title;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes the model's value too.
     */
    public final Date getDiscoveredUtc() {
        return discoveredUtc;
    }

    public final String getGuid() {
        return guid;
    }

    public final int getId() {
        return id;
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final String getThumbPath() {
        return thumbPath;
    }

    public final String getTitle() {
        return title;
    }
}
