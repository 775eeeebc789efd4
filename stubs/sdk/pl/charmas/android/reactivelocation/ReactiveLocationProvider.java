// Stands in for pl.charmas.android.reactivelocation.ReactiveLocationProvider (android-reactive-location, RxJava 1),
// which no registry serves: location updates as an rx.Observable, here from Android's LocationManager.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import pl.charmas.android.reactivelocation.observables.ObservableContext;
import pl.charmas.android.reactivelocation.observables.location.LocationUpdatesObservable;
import rx.Observable;

public class ReactiveLocationProvider {
    private final ObservableContext ctx;

    public ReactiveLocationProvider(Context context) {
        ctx = new ObservableContext(context, null);
    }

    public Observable<Location> getUpdatedLocation(LocationRequest request) {
        return LocationUpdatesObservable.createObservable(ctx, request);
    }
}
