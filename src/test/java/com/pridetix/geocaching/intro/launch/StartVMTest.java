/*
 * Checks the launch screen's view model. doNothingFor750L leaves the navigation state Idle, and
 * after 750 ms on the main looper's clock the state switches to a NavigateTo carrying the
 * toMainActivity action.
 */
package com.pridetix.geocaching.intro.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pridetix.geocaching.intro.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartVMTest {

    @Test
    public void launchRoutesToMainAfter750ms() {
        StartVM vm = new StartVM();
        vm.doNothingFor750L();

        // After 749 ms the delay has not run out, so the state must still be the Idle singleton.
        ShadowLooper.idleMainLooper(749, TimeUnit.MILLISECONDS);
        assertSame(StartNavigationAction.NavigationState.Idle.INSTANCE, vm.getNavigationStates().getValue());

        // The one extra millisecond reaches exactly 750 ms, which is when the state must change.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        StartNavigationAction.NavigationState.NavigateTo state =
                (StartNavigationAction.NavigationState.NavigateTo) vm.getNavigationStates().getValue();
        assertEquals(R.id.toMainActivity, state.getDirection().getActionId());
    }
}
