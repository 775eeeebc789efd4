package com.pridetix.geocaching.intro.util;

import com.pridetix.geocaching.intro.R;

import geocache.log.GeocacheLogType;

import java.util.ArrayList;

import kotlin.Metadata;

@Metadata(
        mv = {1, 1, 16},
        d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\t\b\u0086\u0001\u0018\0 \u000b2\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001\u000bB\u0019\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0001\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0007j\u0002\b\tj\u0002\b\n\u00a8\u0006\f"},
        d2 = {"Lcom/pridetix/geocaching/intro/util/MapPinBadgeOnboardingMetadata;", "", "id", "", "tutorialTextRes", "(Ljava/lang/String;III)V", "getId", "()I", "getTutorialTextRes", "FOUND_IT", "DID_NOT_FIND", "Companion", "app_productionRelease"}
)
public enum MapPinBadgeOnboardingMetadata {
    FOUND_IT(GeocacheLogType.FOUND_IT.getId(), R.string.tutorial_found_it_body),
    DID_NOT_FIND(GeocacheLogType.DID_NOT_FIND.getId(), R.string.tutorial_dnf_body);

    private final int id;
    private final int tutorialTextRes;
    public static final MapPinBadgeOnboardingMetadata.Companion Companion = new MapPinBadgeOnboardingMetadata.Companion();

    public final int getId() {
        return this.id;
    }

    public final int getTutorialTextRes() {
        return this.tutorialTextRes;
    }

    MapPinBadgeOnboardingMetadata(int id, int tutorialTextRes) {
        this.id = id;
        this.tutorialTextRes = tutorialTextRes;
    }

    public static final MapPinBadgeOnboardingMetadata findByLogTypeId(int logTypeId) {
        return Companion.findByLogTypeId(logTypeId);
    }

    public static final class Companion {
        public final MapPinBadgeOnboardingMetadata findByLogTypeId(int logTypeId) {
            MapPinBadgeOnboardingMetadata[] values = MapPinBadgeOnboardingMetadata.values();
            ArrayList<MapPinBadgeOnboardingMetadata> matches = new ArrayList<>();
            for (MapPinBadgeOnboardingMetadata it : values) {
                if (it.getId() == logTypeId) {
                    matches.add(it);
                }
            }
            return (MapPinBadgeOnboardingMetadata) k.d0.l_2.g(matches);
        }

        public Companion() {
        }
    }
}
