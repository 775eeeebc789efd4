package app.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.LocationRequest;

import locationupdates.LocationUpdatesObservable;

import pl.charmas.android.reactivelocation.observables.b_2;

import rx.Observable;

/**
 * Holds one provider built at construction. Every observable from observeLocation is created from
 * that same instance.
 */
public class LocationProvider {
    private final b_2 provider;

    public LocationProvider(Context context) {
        // Same as the two-argument constructor with no emitter handler.
        this(context, null);
    }

    public LocationProvider(Context context, Handler emitterHandler) {
        provider = new b_2(context, emitterHandler);
    }

    public Observable<Location> observeLocation(LocationRequest request) {
        return LocationUpdatesObservable.createObservable(provider, request);
    }

}
