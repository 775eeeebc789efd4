/*
 * Keeps the map camera following the device while a mode other than 1 is set. A rotationTask is
 * posted on a Handler and reposts itself. In mode 3 it turns the bearing toward a smoothed compass
 * heading a few degrees at a time. In other modes it only recenters on the last location. Location
 * and orientation callbacks update lastLocation and bearingSmoother, which the task reads on its
 * next run. The map is delivered asynchronously, and setMode restarts the loop so that one chain
 * stays pending.
 */
package com.pridetix.geocaching.intro.map;

import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.compass.OrientationTracker;
import com.pridetix.geocaching.intro.mainmap.NeoMapFragment;
import com.pridetix.geocaching.intro.util.AngleAverager;
import com.pridetix.geocaching.intro.util.LocationUtilsKt;
import com.pridetix.geocaching.intro.util.MiscUtils;
import com.pridetix.geocaching.intro.util.OrientationUtils;

public class CameraFollower implements LocationListener, OrientationTracker.OrientationListener {

    private final NeoMapFragment fragment;
    private Handler handler;
    private int mode = 1;
    private OrientationTracker compass;
    private Location lastLocation;
    private GoogleMap map;

    private AngleAverager bearingSmoother;

    /**
     * Each run animates the camera once and posts itself again. In mode 1, or while map is still
     * null, it returns without reposting, so the loop stays stopped until start or setMode posts
     * it again.
     */
    private Runnable rotationTask = new Runnable() {
        @Override
        public void run() {
            if (mode != 1 && map != null) {
                CameraPosition position = map.getCameraPosition();
                // With no location fix yet, the camera keeps its current target and only the
                // bearing (in mode 3) can change.
                LatLng targetLatLng = lastLocation == null ? position.target :
                        LocationUtilsKt.toLatLng(lastLocation);

                CameraUpdate cameraUpdate;
                int duration;
                CameraPosition newPosition;
                double bearing = MiscUtils.normalizeLongitude(position.bearing);

                if (mode == 3) {
                    double bearingDelta = MiscUtils.normalizeLongitude(bearingSmoother.averageAngle() - bearing);
                    // rotate by at most 5 degrees per step
                    double maxJumpsize = Math.signum(bearingDelta) * 5;
                    // Worked example: if the normalized difference is 12, maxJumpsize is 5 and |5|
                    // < |12|, so delta is 5. A difference of 3 is applied whole. A difference of 0
                    // gives signum 0 and no turn.
                    double delta =
                            Math.abs(maxJumpsize) < Math.abs(bearingDelta) ? maxJumpsize : bearingDelta;
                    // Adding 360 before the modulo keeps a negative sum from giving a negative
                    // bearing, e.g. from 358 with delta 5 the result is (358 + 5 + 360) % 360 = 3.
                    double newBearing = (bearing + delta + 360) % 360;

                    newPosition = new CameraPosition(targetLatLng, position.zoom, position.tilt, (float) newBearing);
                    // Steps run every 30 ms with 20 ms animations, which gives the fast, small
                    // turns of compass mode.
                    handler.postDelayed(this, 30);
                    duration = 20;
                    cameraUpdate = CameraUpdateFactory.newCameraPosition(newPosition);
                } else {
                    newPosition =
                            new CameraPosition(targetLatLng, position.zoom, position.tilt, position.bearing);
                    // Recentering modes keep zoom, tilt and bearing and move every 510 ms with a
                    // 500 ms animation.
                    handler.postDelayed(this, 510);
                    duration = 500;
                    cameraUpdate = CameraUpdateFactory.newCameraPosition(newPosition);
                }
                if (map != null) {
                    map.animateCamera(cameraUpdate, duration, animationCallback);
                }
            }
        }
    };

    /**
     * The map calls onCancel when an animation is interrupted before finishing, and the fragment
     * is then notified through consumeUserTouch.
     */
    GoogleMap.CancelableCallback animationCallback = new GoogleMap.CancelableCallback() {
        @Override
        public void onFinish() {
        }

        @Override
        public void onCancel() {
            fragment.consumeUserTouch();
        }
    };

    /**
     * The no-argument Handler binds to the constructing thread's looper, so rotation steps run on
     * that thread. map stays null until getMapAsync calls back.
     */
    public CameraFollower(NeoMapFragment context) {
        fragment = context;

        handler = new Handler();
        compass = new OrientationTracker(fragment.getActivity(), this);
        bearingSmoother = new AngleAverager(12);
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
    }


    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    /**
     * Cancels the pending rotation step and stops compass readings.
     */
    public void stop() {
        handler.removeCallbacks(rotationTask);
        compass.stop();
    }

    /**
     * The compass tracker is started only in mode 3, the only mode that reads bearingSmoother.
     */
    public void start() {
        handler.post(rotationTask);
        if (mode == 3) {
            compass.start();
        }
    }

    @Override
    public void onOrientationChanged(float oldOrientation) {
        // Each reading is corrected using the last known location before it enters the averager
        // that mode 3 reads.
        float newOrientation = OrientationUtils.adjustForDeclination(oldOrientation, lastLocation);
        bearingSmoother.addAngle(newOrientation);
    }

    /**
     * Removing pending callbacks before start leaves a single rotation chain instead of two
     * running at once.
     */
    public void setMode(int mode) {
        this.mode = mode;
        handler.removeCallbacks(rotationTask);
        start();
    }

    public int getMode() {
        return mode;
    }
}
