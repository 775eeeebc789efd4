package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

import com.pridetix.geocaching.intro.campaigns.digitaltreasure.BannerValues;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0003\u0003\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0003\u0006\u0007\b\u00a8\u0006\t", d2 = {"Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/gameboard/BannerState;",
        "", "()V", "HasEnded", "HasValues", "Indeterminate",
        "Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/gameboard/BannerState$HasValues;",
        "Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/gameboard/BannerState$HasEnded;",
        "Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/gameboard/BannerState$Indeterminate;",
        "app_productionRelease"}, mv = {1, 1, 16})
public abstract class BannerState {
    private BannerState() {
    }

    public BannerState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class HasValues extends BannerState {
        private final BannerValues bannerValues;

        public HasValues(BannerValues bannerValues) {
            super(null);
            Intrinsics.checkParameterIsNotNull(bannerValues, "bannerValues");
            this.bannerValues = bannerValues;
        }

        public final BannerValues getBannerValues() {
            return this.bannerValues;
        }
    }

    public static final class HasEnded extends BannerState {
        public HasEnded(boolean hasEnded) {
            super(null);
        }
    }

    public static final class Indeterminate extends BannerState {
        public static final Indeterminate INSTANCE = new Indeterminate();

        private Indeterminate() {
            super(null);
        }
    }
}
