/*
 * Abstract contract for the log-editing presenter, typed to GeocacheLogView through BasePresenter.
 * It declares draft actions (load, save, submit, delete, cancel), image handling by list position,
 * waypoint edits by index, and a readiness check, and leaves all of their behaviour to subclasses.
 */
package app.achievement;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.injection.PushEventsHolder;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class GeocacheLogPresenter extends BasePresenter<GeocacheLogView> {

    public abstract void cancel();

    public abstract void deleteDraft();

    public abstract void pickImage();

    public abstract void takePhoto(Context context);

    /**
     * Nothing here checks position against the image list, so a subclass must decide what an
     * out-of-range index does.
     */
    public abstract void removeImage(int position);

    /**
     * index picks the waypoint and position is its new coordinate; any bounds rules live in the
     * implementation.
     */
    public abstract void updateWaypoint(int index, LatLng position);

    public abstract void showSaved();

    public abstract void save();

    public abstract void submit();

    public abstract boolean isReady();

    public abstract PushEventsHolder getComponent();

    public abstract void load();
}
