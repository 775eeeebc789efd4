package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0002\u0005\u0006\u00a8\u0006\u0007", d2 = {"Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/gameboard/ViewState;",
        "", "()V", "InReadOnly", "Indeterminate",
        "Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/gameboard/ViewState$InReadOnly;",
        "Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/gameboard/ViewState$Indeterminate;",
        "app_productionRelease"}, mv = {1, 1, 16})
public abstract class ViewState {
    public ViewState(DefaultConstructorMarker marker) {
        this();
    }

    private ViewState() {
    }

    public static final class InReadOnly extends ViewState {
        public InReadOnly(boolean isReadOnly) {
            super(null);
        }
    }

    public static final class Indeterminate extends ViewState {
        public static final Indeterminate INSTANCE = new Indeterminate();

        private Indeterminate() {
            super(null);
        }
    }
}
