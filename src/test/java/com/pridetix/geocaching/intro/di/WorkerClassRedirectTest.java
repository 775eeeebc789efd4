/*
 * Checks WorkerClassRedirect's mapping of queued worker class names: two old names lead to their
 * new classes, and a name with no redirect comes back as it is.
 */
package com.pridetix.geocaching.intro.di;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WorkerClassRedirectTest {

    @Test
    public void queuedWorkersOfRenamedClassesReachTheirNewClasses() {
        assertEquals("com.pridetix.geocaching.intro.promo.CampaignWorker",
                WorkerClassRedirect.INSTANCE.redirectClassName("com.pridetix.geocaching.intro.promo.PromoWorker"));
        assertEquals("com.pridetix.geocaching.intro.messagecenter.igc.ConversationSyncWorker",
                WorkerClassRedirect.INSTANCE.redirectClassName("com.pridetix.geocaching.intro.igc.ConversationSyncWorker"));
        // Same name in and out: DraftSyncWorker has no redirect.
        assertEquals("com.pridetix.geocaching.intro.drafts.DraftSyncWorker",
                WorkerClassRedirect.INSTANCE.redirectClassName("com.pridetix.geocaching.intro.drafts.DraftSyncWorker"));
    }
}
