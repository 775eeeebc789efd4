package com.pridetix.geocaching.intro.trackables.inventory;

import com.pridetix.geocaching.intro.types.Trackable;

import java.util.List;

import kotlin.Metadata;

@Metadata(d1 = {"\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0005\u0014\u0015\u0016\u0017\u0018B/\b\u0002\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\b\u0010\t\u001a\u0004\u0018\u00010\n\u00a2\u0006\u0002\u0010\u000bR\u0016\u0010\t\u001a\u0004\u0018\u00010\nX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0014\u0010\u0007\u001a\u00020\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u0014\u0010\u0005\u001a\u00020\u0006X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013\u0082\u0001\u0005\u0019\u001a\u001b\u001c\u001d\u00a8\u0006\u001e"}, d2 = {"Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$TrackableInventoryState;", "", "trackables", "", "Lcom/pridetix/geocaching/intro/types/Trackable;", "showOnboarding", "", "inventoryMode", "Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$InventoryMode;", "cacheCode", "", "(Ljava/util/List;ZLcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$InventoryMode;Ljava/lang/String;)V", "getCacheCode", "()Ljava/lang/String;", "getInventoryMode", "()Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$InventoryMode;", "getShowOnboarding", "()Z", "getTrackables", "()Ljava/util/List;", "Complete", "Error", "Idle", "Loading", "Offline", "Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$TrackableInventoryState$Idle;", "Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$TrackableInventoryState$Loading;", "Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$TrackableInventoryState$Complete;", "Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$TrackableInventoryState$Error;", "Lcom/pridetix/geocaching/intro/trackables/inventory/TrackableInventoryMvp$TrackableInventoryState$Offline;", "app_productionRelease"}, mv = {1, 1, 16})
public abstract class TrackableInventoryState {
    private final String cacheCode;
    private final InventoryMode inventoryMode;
    private final boolean showOnboarding;
    private final List<Trackable> trackables;

    public static final class Complete extends TrackableInventoryState {
        public Complete(List<? extends Trackable> trackables, boolean showOnboarding, InventoryMode inventoryMode, String cacheCode) {
            super(trackables, showOnboarding, inventoryMode, cacheCode);
        }
    }

    public static final class Error extends TrackableInventoryState {
        public Error(List<? extends Trackable> trackables, boolean showOnboarding, InventoryMode inventoryMode, String cacheCode) {
            super(trackables, showOnboarding, inventoryMode, cacheCode);
        }
    }

    public static final class Idle extends TrackableInventoryState {
        public Idle(List<? extends Trackable> trackables, boolean showOnboarding, InventoryMode inventoryMode, String cacheCode) {
            super(trackables, showOnboarding, inventoryMode, cacheCode);
        }
    }

    public static final class Loading extends TrackableInventoryState {
        public Loading(List<? extends Trackable> trackables, boolean showOnboarding, InventoryMode inventoryMode, String cacheCode) {
            super(trackables, showOnboarding, inventoryMode, cacheCode);
        }
    }

    public static final class Offline extends TrackableInventoryState {
        public Offline(List<? extends Trackable> trackables, boolean showOnboarding, InventoryMode inventoryMode, String cacheCode) {
            super(trackables, showOnboarding, inventoryMode, cacheCode);
        }
    }

    public String getCacheCode() {
        return this.cacheCode;
    }

    public InventoryMode getInventoryMode() {
        return this.inventoryMode;
    }

    public boolean getShowOnboarding() {
        return this.showOnboarding;
    }

    public List<Trackable> getTrackables() {
        return this.trackables;
    }

    private TrackableInventoryState(List<? extends Trackable> trackables, boolean showOnboarding, InventoryMode inventoryMode, String cacheCode) {
        this.trackables = (List<Trackable>) trackables;
        this.showOnboarding = showOnboarding;
        this.inventoryMode = inventoryMode;
        this.cacheCode = cacheCode;
    }
}
