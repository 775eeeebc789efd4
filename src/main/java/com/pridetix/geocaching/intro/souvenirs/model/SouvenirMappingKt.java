/*
 * Converts an API Souvenir into a SouvenirModel by copying its six values; a null among the five
 * object values throws in the model's constructor.
 */
package com.pridetix.geocaching.intro.souvenirs.model;

import com.welviro.api.souvenirs.Souvenir;

import kotlin.jvm.internal.Intrinsics;

public final class SouvenirMappingKt {
    public static final SouvenirModel toSouvenirModel(Souvenir souvenir) {
        Intrinsics.checkParameterIsNotNull(souvenir, "souvenir");
        return new SouvenirModel(souvenir.getId(), souvenir.getDiscoveredUtc(),
                souvenir.getImagePath(), souvenir.getGuid(), souvenir.getThumbPath(), souvenir.getTitle());
    }
}
