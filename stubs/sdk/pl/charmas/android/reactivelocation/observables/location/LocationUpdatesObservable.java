// Stands in for pl.charmas.android.reactivelocation.observables.location.LocationUpdatesObservable
// (android-reactive-location): while subscribed, emits each fix of the request's provider (GPS for high
// accuracy, else network) from Android's LocationManager; a missing permission or provider ends it in an error.
package pl.charmas.android.reactivelocation.observables.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

import pl.charmas.android.reactivelocation.observables.ObservableContext;
import rx.Observable;
import rx.subscriptions.Subscriptions;

public class LocationUpdatesObservable {

    public static Observable<Location> createObservable(ObservableContext ctx, LocationRequest request) {
        return Observable.create(subscriber -> {
            LocationManager manager = (LocationManager) ctx.getContext().getSystemService(Context.LOCATION_SERVICE);
            // Any priority but high accuracy takes the network provider, and only interval and
            // minimum distance reach it; the real library hands the whole request to the fused
            // provider.
            String provider = request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            LocationListener listener = subscriber::onNext;
            Looper looper = ctx.getHandler() != null ? ctx.getHandler().getLooper() : Looper.getMainLooper();
            try {
                manager.requestLocationUpdates(provider, request.getIntervalMillis(),
                        request.getMinUpdateDistanceMeters(), listener, looper);
            } catch (SecurityException | IllegalArgumentException e) {
                subscriber.onError(e);
                return;
            }
            subscriber.add(Subscriptions.create(() -> manager.removeUpdates(listener)));
        });
    }
}
