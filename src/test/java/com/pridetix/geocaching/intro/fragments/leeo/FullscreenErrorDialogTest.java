/*
 * Shows a FullscreenErrorDialog under the tag "error" in a plain FragmentActivity and then
 * recreates the activity. The test checks that the fragment manager restores the dialog under the
 * same tag and that its message view still holds the text it was built with.
 */
package com.pridetix.geocaching.intro.fragments.leeo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FullscreenErrorDialogTest {

    // A rotation brings the dialog back with its message instead of crashing the app.
    @Test
    public void theMessageIsShownAgainAfterARotation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new FullscreenErrorDialog("Title", "Message", (shown, which) -> { })
                .showNow(controller.get().getSupportFragmentManager(), "error");

        // recreate() tears the activity down and builds it again, and idling the main looper lets
        // the restored fragment show its dialog.
        FragmentActivity activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("error");
        assertEquals("Message", ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
