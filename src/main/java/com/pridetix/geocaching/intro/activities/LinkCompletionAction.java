/*
 * Holds the form updater from linkSocialAccount and, when a() runs, unlocks the form by calling
 * setLinkingState(false).
 */
package com.pridetix.geocaching.intro.activities;

final class LinkCompletionAction implements g.c.a_2 {
    final LinkingStateUpdater $done;

    @Override
    public final void a() {
        this.$done.setLinkingState(false);
    }

    LinkCompletionAction(LinkingStateUpdater linkingStateUpdater) {
        this.$done = linkingStateUpdater;
    }
}
