/*
 * Callback whose a() returns the link button to its enabled, idle label through setLinking(false).
 */
package com.pridetix.geocaching.intro.activities;

class ResetLinkingAction implements g.c.a_2 {
    @Override
    public final void a() {
        this.buttonUpdater.setLinking(false);
    }

    final LinkingButtonUpdater buttonUpdater;

    ResetLinkingAction(LinkingButtonUpdater buttonUpdater) {
        this.buttonUpdater = buttonUpdater;
    }
}
