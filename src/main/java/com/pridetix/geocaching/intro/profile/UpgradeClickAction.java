/*
 * Wraps a profile item's click callback as a Kotlin no-argument function, so it can be passed
 * where a Function0 is expected.
 */
package com.pridetix.geocaching.intro.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Runs the click callback of the bound profile item.
final class UpgradeClickAction extends Lambda<Unit> implements Function0<Unit> {
    final ProfileItem item;

    UpgradeClickAction(ProfileItem item) {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
        this.item = item;
    }

    public final void invokeOnClick() {
        (this.item.getOnClick()).invoke();
    }

    @Override
    public Unit invoke() {
        invokeOnClick();
        // Kotlin callers of Function0<Unit> expect a value back, so Unit.INSTANCE is returned
        // after the click runs.
        return Unit.INSTANCE;
    }
}
