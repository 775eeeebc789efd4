package com.pridetix.geocaching.intro.di;

/**
 * Worker class names are plain strings, so moving or renaming a worker class means editing this
 * text by hand; the compiler cannot check it.
 */
public final class WorkerClassRedirect {
    public static final WorkerClassRedirect INSTANCE = new WorkerClassRedirect();

    private WorkerClassRedirect() {
    }

    private static final k.p_2<String, String> promoWorkerPair = k.v.a("com.pridetix.geocaching.intro.promo.PromoWorker", "com.pridetix.geocaching.intro.promo.CampaignWorker");
    private static final k.p_2<String, String> conversationWorkerPair = k.v.a("com.pridetix.geocaching.intro.igc.ConversationSyncWorker", "com.pridetix.geocaching.intro.messagecenter.igc.ConversationSyncWorker");

    public final String redirectClassName(String className) {
        if (k.i0.d.q_2.a((Object)className, promoWorkerPair.c())) {
            return (String)promoWorkerPair.d();
        } else if (k.i0.d.q_2.a((Object)className, conversationWorkerPair.c())) {
            return (String)conversationWorkerPair.d();
        }

        // A name that matches neither check is returned unchanged.
        return className;
    }
}
