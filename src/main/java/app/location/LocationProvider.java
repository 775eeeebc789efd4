/*
 * Builds an ObservableContext from an Android Context and an optional Handler. It then turns each
 * LocationRequest into an rx Observable of Location updates driven by that context.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.LocationRequest;

import pl.charmas.android.reactivelocation.observables.location.LocationUpdatesObservable;

import pl.charmas.android.reactivelocation.observables.ObservableContext;

import rx.Observable;

public class LocationProvider {
    private final ObservableContext provider;

    public LocationProvider(Context context) {
        // Delegates with a null handler.
        this(context, null);
    }

    public LocationProvider(Context context, Handler emitterHandler) {
        provider = new ObservableContext(context, emitterHandler);
    }

    /**
     * Each call creates a new observable for the given request, all built on the same stored
     * context.
     */
    public Observable<Location> observeLocation(LocationRequest request) {
        return LocationUpdatesObservable.createObservable(provider, request);
    }

}
