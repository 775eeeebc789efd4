package com.pridetix.geocaching.intro.trackables.inventory;

import kotlin.Metadata;

@Metadata(d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0003\u0003\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0003\u0006\u0007\b\u00a8\u0006\t"}, d2 = {"Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$TrackableInventoryEvent;", "", "()V", "ListScroll", "OnboardingDismissed", "Refresh", "Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$TrackableInventoryEvent$ListScroll;", "Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$TrackableInventoryEvent$Refresh;", "Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$TrackableInventoryEvent$OnboardingDismissed;", "app_productionRelease"}, mv = {1, 1, 16})
public abstract class TrackableInventoryEvent {

    public static final class ListScroll extends TrackableInventoryEvent {
        private final int position;

        public ListScroll(int position) {
            super();
            this.position = position;
        }

        public final int getPosition() {
            return this.position;
        }
    }

    public static final class OnboardingDismissed extends TrackableInventoryEvent {
        public OnboardingDismissed() {
            super();
        }
    }

    public static final class Refresh extends TrackableInventoryEvent {
        public Refresh() {
            super();
        }
    }

    private TrackableInventoryEvent() {
    }
}
