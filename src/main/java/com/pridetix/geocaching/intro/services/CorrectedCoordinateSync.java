/*
 * Pushes locally stored corrected coordinates to the geocache service one at a time, blocking the
 * calling thread on each request. Each unsynced pair read from the database holds a reference code
 * and a coordinate. A missing coordinate becomes a delete call and a present one becomes an
 * update. A 2xx response removes the local entry through removeLegacyGeocache, while any other
 * status or a thrown exception is only logged and leaves the entry in place.
 */
package com.pridetix.geocaching.intro.services;

import android.util.Pair;

import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.type.CorrectedCoordinate;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.analytics.EventTracker;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;

import java.util.Date;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import retrofit.client.Response;
import rx.Observable;

public final class CorrectedCoordinateSync {
    public static final void syncCorrectedCoordinates(GeocacheDatabase databaseHelper, EventTracker crashLogger, GeocacheService geocacheService) {
        Intrinsics.checkParameterIsNotNull(databaseHelper, "databaseHelper");
        Intrinsics.checkParameterIsNotNull(crashLogger, "crashLogger");
        Intrinsics.checkParameterIsNotNull(geocacheService, "geocacheService");
        Iterable geocacheLocations = databaseHelper.getUnsyncedCorrectedCoordinates();
        Intrinsics.checkExpressionValueIsNotNull(geocacheLocations, "databaseHelper.unsyncedCorrectedCoordinates");
        Iterator it = geocacheLocations.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            LatLng latLng = (LatLng) pair.second;
            String referenceCode = (String) pair.first;
            Observable<Response> observable;
            // A missing coordinate means the correction was removed
            if (latLng == null) {
                crashLogger.logEventPair("LorraViaService", "deleting coordinate, refCode: " + referenceCode);
                Intrinsics.checkExpressionValueIsNotNull(referenceCode, "referenceCode");
                observable = geocacheService.deleteCorrectedCoord(referenceCode);
            } else {
                crashLogger.logEventPair("LorraViaService", "updating coordinate: " + latLng.toString() + "refCode: " + referenceCode);
                Intrinsics.checkExpressionValueIsNotNull(referenceCode, "referenceCode");
                // The date is created when the request is built, so it records when this sync
                // runs.
                observable = geocacheService.updateCorrectedCoord(referenceCode, new CorrectedCoordinate(latLng.latitude, latLng.longitude, new Date()));
            }
            try {
                crashLogger.logEventPair("LorraViaService", "attempting sync, refCode: " + referenceCode);
                // first() waits for the first emission; an error or an empty completion is thrown
                // here and caught below, so one failed request does not stop the loop over the
                // remaining pairs.
                Object result = observable.toBlocking().first();
                Intrinsics.checkExpressionValueIsNotNull(result, "observable.toBlocking().first()");
                Response response = (Response) result;
                int status = response.getStatus();
                // Anything outside 2xx counts as a failure
                if (200 > status || 299 < status) {
                    crashLogger.logEventPair("LorraViaService", "coord sync failure, refCode: " + referenceCode + ", status code: " + response.getStatus());
                } else {
                    crashLogger.logEventPair("LorraViaService", "coord sync success, refCode: " + referenceCode);
                    // Removal happens only for a status from 200 to 299, such as 204; a 404 or 500
                    // takes the branch above and the entry is kept.
                    databaseHelper.removeLegacyGeocache(referenceCode);
                }
            } catch (Exception e) {
                // Exceptions carry no HTTP status, so only the reference code is logged, and the
                // local entry is not removed.
                crashLogger.logEventPair("LorraViaService", "coord sync failure, refCode: " + referenceCode);
            }
        }
    }
}
