package com.pridetix.geocaching.intro.campaigns.digitaltreasure;

import kotlin.Metadata;

@Metadata(
        d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\bf\u0018\0 \u00022\u00020\u0001:\u0001\u0002\u00a8\u0006\u0003",
        d2 = {"Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/CampaignDateHelper;", "", "Companion", "app_productionRelease"},
        mv = {1, 1, 16}
)
public interface CampaignDateHelper {
    CompanionObject Companion = CompanionObject.instance;

    final class CompanionObject {
        static final CompanionObject instance = new CompanionObject();
    
        private CompanionObject() {
        }
    }
}
