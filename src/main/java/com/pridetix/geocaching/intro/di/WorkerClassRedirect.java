/*
 * Maps two fully qualified worker class names to replacement names and returns any other name
 * unchanged. A single shared INSTANCE exposes the lookup.
 */
package com.pridetix.geocaching.intro.di;

public final class WorkerClassRedirect {
    public static final WorkerClassRedirect INSTANCE = new WorkerClassRedirect();

    private WorkerClassRedirect() {
    }

    /**
     * Each pair holds the name to match first and its replacement second.
     */
    private static final kotlin.Pair<String, String> promoWorkerPair = kotlin.TuplesKt.to("com.pridetix.geocaching.intro.promo.PromoWorker", "com.pridetix.geocaching.intro.promo.CampaignWorker");
    private static final kotlin.Pair<String, String> conversationWorkerPair = kotlin.TuplesKt.to("com.pridetix.geocaching.intro.igc.ConversationSyncWorker", "com.pridetix.geocaching.intro.messagecenter.igc.ConversationSyncWorker");

    public final String redirectClassName(String className) {
        // Intrinsics.areEqual is null-safe, so a null className matches neither pair and comes
        // back as null. Matches are exact, case-sensitive string comparisons.
        if (kotlin.jvm.internal.Intrinsics.areEqual(className, promoWorkerPair.getFirst())) {
            return promoWorkerPair.getSecond();
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(className, conversationWorkerPair.getFirst())) {
            return conversationWorkerPair.getSecond();
        }

        return className;
    }
}
