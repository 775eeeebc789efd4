package com.pridetix.geocaching.intro.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.pridetix.geocaching.intro.analytics.EventTracker;
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.network.GeocacheApi;
import com.pridetix.geocaching.intro.network.request.WaypointRequest;
import com.pridetix.geocaching.intro.network.response.PridetixResponse;
import com.pridetix.geocaching.intro.network.response.NewWaypointResponse;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.types.Waypoint;

import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit.RetrofitError;
import retrofit.client.Response;

@Metadata(d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 *2\u00020\u0001:\u0001*B\u0005\u00a2\u0006\u0002\u0010\u0002J0\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J8\u0010\u001c\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 H\u0002J\b\u0010!\u001a\u00020\u0016H\u0016J\u0010\u0010\"\u001a\u00020\u00162\u0006\u0010#\u001a\u00020$H\u0014J\b\u0010%\u001a\u00020 H\u0016J2\u0010&\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u00042\b\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J2\u0010'\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u00042\b\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J2\u0010(\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u00042\b\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J(\u0010)\u001a\u00020\u00162\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010\u0019\u001a\u00020\u001a2\b\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\u000f\u001a\u00020\u0010R\u001e\u0010\u0003\u001a\u00020\u00048\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001e\u0010\t\u001a\u00020\n8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001e\u0010\u000f\u001a\u00020\u00108\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006+", d2 = {"Lcom/pridetix/geocaching/intro/services/WaypointSyncService;", "Landroidx/core/app/SafeJobIntentService;", "()V", "databaseHelper", "Lcom/pridetix/geocaching/intro/db/DatabaseHelper;", "getDatabaseHelper$app_productionRelease", "()Lcom/pridetix/geocaching/intro/db/DatabaseHelper;", "setDatabaseHelper$app_productionRelease", "(Lcom/pridetix/geocaching/intro/db/DatabaseHelper;)V", "pridetix", "Lcom/pridetix/geocaching/intro/api/Pridetix;", "getPridetix$app_productionRelease", "()Lcom/pridetix/geocaching/intro/api/Pridetix;", "setPridetix$app_productionRelease", "(Lcom/pridetix/geocaching/intro/api/Pridetix;)V", "user", "Lcom/pridetix/geocaching/intro/model/User;", "getUser$app_productionRelease", "()Lcom/pridetix/geocaching/intro/model/User;", "setUser$app_productionRelease", "(Lcom/pridetix/geocaching/intro/model/User;)V", "deleteUserWaypoint", "", "waypoint", "Lcom/pridetix/geocaching/intro/types/Waypoint;", "crashLogger", "Lcom/pridetix/geocaching/intro/analytics/DeveloperCrashLogger;", "dbHelper", "makeAPICall", "request", "Lcom/pridetix/geocaching/intro/api/data/request/UserWaypointRequest;", "isUserWaypoint", "", "onCreate", "onHandleWork", "intent", "Landroid/content/Intent;", "onStopCurrentWork", "syncCorrectedCoord", "syncOwnerWaypoint", "syncUserWaypoint", "syncWaypoints", "Companion", "app_productionRelease"}, mv = {1, 1, 16})
public final class WaypointSyncService extends SafeJobIntentService {
    public static final Companion Companion = new Companion(null);

    public GeocacheDatabase databaseHelper;

    public GeocacheApi pridetix;

    public UserProfile user;

    public static final class Companion {
        private Companion() {
        }

        // Schedules the sync as a job on the JobIntentService queue
        public final void enqueue(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            JobIntentService.enqueueWork(context, WaypointSyncService.class, 4588, new Intent(context, WaypointSyncService.class));
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final void syncWaypoints(GeocacheDatabase geocacheDatabase, EventTracker eventTracker, GeocacheApi geocacheApi, UserProfile userProfile) {
        Intrinsics.checkParameterIsNotNull(geocacheDatabase, "dbHelper");
        Intrinsics.checkParameterIsNotNull(eventTracker, "crashLogger");
        Intrinsics.checkParameterIsNotNull(userProfile, "user");
        eventTracker.logEventPair("WaypointSyncService", "Syncing waypoints");
        List<Waypoint> allWaypoints = geocacheDatabase.getAllWaypoints();
        List<Waypoint> waypoints = geocacheDatabase.getWaypoints();
        List<Waypoint> localWaypoints = geocacheDatabase.getLocalWaypoints();
        for (Waypoint waypoint : allWaypoints) {
            Intrinsics.checkExpressionValueIsNotNull(waypoint, "waypoint");
            if (geocacheApi == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            deleteUserWaypoint(waypoint, eventTracker, geocacheApi, geocacheDatabase, userProfile);
        }
        Iterator<Waypoint> it = waypoints.iterator();
        while (it.hasNext()) {
            Waypoint waypoint = it.next();
            Intrinsics.checkExpressionValueIsNotNull(waypoint, "waypoint");
            syncUserWaypoint(waypoint, eventTracker, geocacheDatabase, geocacheApi, userProfile);
        }
        Iterator<Waypoint> localIterator = localWaypoints.iterator();
        while (localIterator.hasNext()) {
            Waypoint waypoint = localIterator.next();
            Intrinsics.checkExpressionValueIsNotNull(waypoint, "waypoint");
            // Flagged waypoints carry corrected coordinates, the rest belong to the cache owner
            if (waypoint.h()) {
                syncCorrectedCoord(waypoint, eventTracker, geocacheDatabase, geocacheApi, userProfile);
            } else {
                syncOwnerWaypoint(waypoint, eventTracker, geocacheDatabase, geocacheApi, userProfile);
            }
        }
    }

    private final void syncOwnerWaypoint(Waypoint waypoint, EventTracker eventTracker, GeocacheDatabase geocacheDatabase, GeocacheApi geocacheApi, UserProfile userProfile) {
        eventTracker.logEventPair("WaypointSyncService", "Syncing owner waypoint");
        WaypointRequest waypointRequest = new WaypointRequest(userProfile.getAccessToken(), waypoint.geocacheCode, waypoint.e(), waypoint.f(), waypoint.description, waypoint.id != 0 ? Integer.valueOf(waypoint.id) : null, waypoint.k(), waypoint.guid, waypoint.h());
        if (geocacheApi != null) {
            makeAPICall(waypoint, eventTracker, geocacheDatabase, geocacheApi, waypointRequest, false);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    private final void syncUserWaypoint(Waypoint waypoint, EventTracker eventTracker, GeocacheDatabase geocacheDatabase, GeocacheApi geocacheApi, UserProfile userProfile) {
        eventTracker.logEventPair("WaypointSyncService", "Syncing user waypoint");
        WaypointRequest waypointRequest = new WaypointRequest(userProfile.getAccessToken(), waypoint.geocacheCode, waypoint.e(), waypoint.f(), waypoint.description, waypoint.id != 0 ? Integer.valueOf(waypoint.id) : null, waypoint.k(), null, waypoint.h());
        if (geocacheApi != null) {
            makeAPICall(waypoint, eventTracker, geocacheDatabase, geocacheApi, waypointRequest, true);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    private final void syncCorrectedCoord(Waypoint waypoint, EventTracker eventTracker, GeocacheDatabase geocacheDatabase, GeocacheApi geocacheApi, UserProfile userProfile) {
        eventTracker.logEventPair("WaypointSyncService", "Syncing corrected coordinates");
        WaypointRequest waypointRequest = new WaypointRequest(userProfile.getAccessToken(), waypoint.geocacheCode, waypoint.e(), waypoint.f(), waypoint.description, waypoint.id != 0 ? Integer.valueOf(waypoint.id) : null, waypoint.k(), null, true);
        if (geocacheApi != null) {
            makeAPICall(waypoint, eventTracker, geocacheDatabase, geocacheApi, waypointRequest, false);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    private final void deleteUserWaypoint(Waypoint waypoint, EventTracker eventTracker, GeocacheApi geocacheApi, GeocacheDatabase geocacheDatabase, UserProfile userProfile) {
        eventTracker.logEventPair("WaypointSyncService", "Deleting user waypoint");
        try {
            PridetixResponse.ResponseStatus fetchStatus = geocacheApi.fetchStatus(userProfile.getAccessToken(), waypoint.id);
            if (fetchStatus.statusCode == 0) {
                geocacheDatabase.deleteWaypoint(waypoint);
                return;
            }
            eventTracker.logEventWithId(6, "WaypointSyncService", "Error:" + fetchStatus.statusCode + ", Failed to delete user waypoint: " + waypoint.guid);
        } catch (RetrofitError retrofitError) {
            int i;
            if (retrofitError.getResponse() != null) {
                Response response = retrofitError.getResponse();
                Intrinsics.checkExpressionValueIsNotNull(response, "error.response");
                i = response.getStatus();
            } else {
                i = -1;
            }
            eventTracker.logEventWithId(6, "WaypointSyncService", "HTTP Error:" + i + ", Failed to delete user waypoint: " + waypoint.guid);
        }
    }

    private final void makeAPICall(Waypoint waypoint, EventTracker eventTracker, GeocacheDatabase geocacheDatabase, GeocacheApi geocacheApi, WaypointRequest waypointRequest, boolean z) {
        try {
            NewWaypointResponse addWaypoint = geocacheApi.addWaypoint(waypointRequest);
            if (addWaypoint.status.statusCode == 0) {
                if (z) {
                    geocacheDatabase.saveWaypoint(waypoint, addWaypoint.newWaypoint.waypointId, System.currentTimeMillis());
                    return;
                } else {
                    geocacheDatabase.saveWaypointLocation(waypoint, addWaypoint.newWaypoint.waypointId, System.currentTimeMillis());
                    return;
                }
            }
            eventTracker.logEventWithId(6, "WaypointSyncService", "Error:" + addWaypoint.status.statusCode + ", Failed to sync waypoint: " + waypoint.guid);
        } catch (RetrofitError retrofitError) {
            int i;
            if (retrofitError.getResponse() != null) {
                Response response = retrofitError.getResponse();
                Intrinsics.checkExpressionValueIsNotNull(response, "error.response");
                i = response.getStatus();
            } else {
                i = -1;
            }
            eventTracker.logEventWithId(6, "WaypointSyncService", "HTTP Error:" + i + ", Failed to sync waypoint: " + waypoint.guid);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.getInstance().inject(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        CrashlyticsLogger.INSTANCE.logEventPair("WaypointSyncService", "handling work");
        UserProfile userProfile = this.user;
        if (userProfile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            throw null;
        } else if (userProfile.getAccessToken() == null) {
            CrashlyticsLogger.INSTANCE.logEventPair("WaypointSyncService", "user token is null, killing job");
        } else {
            GeocacheDatabase geocacheDatabase = this.databaseHelper;
            if (geocacheDatabase == null) {
                Intrinsics.throwUninitializedPropertyAccessException("databaseHelper");
                throw null;
            }
            EventTracker eventTracker = CrashlyticsLogger.INSTANCE;
            GeocacheApi geocacheApi = this.pridetix;
            if (geocacheApi != null) {
                UserProfile currentUser = this.user;
                if (currentUser != null) {
                    syncWaypoints(geocacheDatabase, eventTracker, geocacheApi, currentUser);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("user");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("pridetix");
                throw null;
            }
        }
    }

    @Override
    public boolean onStopCurrentWork() {
        CrashlyticsLogger.INSTANCE.logEventPair("WaypointSyncService", "Stopping work, rescheduling");
        return true;
    }

    public static final void enqueue(Context context) {
        Companion.enqueue(context);
    }
}
