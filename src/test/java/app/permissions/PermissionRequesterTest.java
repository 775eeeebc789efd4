/*
 * Drives PermissionRequester for the Location group on a Robolectric ComponentActivity and records
 * the callback's answer in result, which stays null until the callback runs. Any permission grants
 * must happen before requestLocation, because it starts and resumes the activity and then requests
 * at once. With both location permissions granted, the answer is true and no system request is
 * made. With none granted, one request asks for fine and coarse in that order and leaves result
 * unset. A reply that denies fine but grants coarse answers false.
 */
package app.permissions;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a freshly created activity and
     * a requester bound to it.
     */
    private final ActivityController<ComponentActivity> controller =
            Robolectric.buildActivity(ComponentActivity.class).create();
    private final PermissionRequester requester = PermissionRequester.Companion.fromActivity(controller.get());
    /**
     * An AtomicReference is used because a Java lambda can only capture effectively final locals,
     * so the callback writes its answer here.
     */
    private final AtomicReference<Boolean> result = new AtomicReference<>();

    private void requestLocation() {
        controller.start().resume();
        // The Kotlin callback returns Unit, so the Java lambda has to return Unit.INSTANCE
        // explicitly.
        requester.withPermissions(PermissionGroup.Location.INSTANCE).request(granted -> {
            result.set(granted);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void grantedLocationIsReportedWithoutAskingTheSystem() {
        shadowOf(controller.get().getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        requestLocation();
        assertEquals(Boolean.TRUE, result.get());
        // No request reached the activity, so the answer came from the already granted state
        // alone.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void missingLocationAsksTheSystemForFineAndCoarse() {
        requestLocation();
        // The system dialog is never answered here, so the callback has not run yet.
        assertNull(result.get());
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
    }

    // J31: a location request the user answers with coarse only (fine denied) is reported as not granted.
    @Test
    public void fineLocationDeniedIsReportedAsNotGranted() {
        requestLocation();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // The results array follows requestedPermissions in order, fine then coarse, so fine is
        // denied and coarse granted.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Boolean.FALSE, result.get());
    }
}
