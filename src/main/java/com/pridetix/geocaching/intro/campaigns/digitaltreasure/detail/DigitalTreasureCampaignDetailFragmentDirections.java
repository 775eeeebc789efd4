package com.pridetix.geocaching.intro.campaigns.digitaltreasure.detail;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pridetix.geocaching.intro.R;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\u0018\0 \u00032\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005", d2 = {"Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/detail/DigitalTreasureCampaignDetailFragmentDirections;",
        "", "()V", "Companion", "ToCampaignNavHost", "app_productionRelease"}, mv = {1, 1, 16})
public final class DigitalTreasureCampaignDetailFragmentDirections {

    public static final Companion Companion = new Companion(null);

    private DigitalTreasureCampaignDetailFragmentDirections() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections toCampaignNavHost(int campaignId) {
            return new ToCampaignNavHost(campaignId);
        }
    }

    private static final class ToCampaignNavHost implements NavDirections {

        private final int campaignId;

        public ToCampaignNavHost(int campaignId) {
            this.campaignId = campaignId;
        }

        @Override
        public int getActionId() {
            return R.id.toCampaignNavHost;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putInt("campaignId", this.campaignId);
            return bundle;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ToCampaignNavHost) && this.campaignId == ((ToCampaignNavHost) obj).campaignId;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.campaignId;
        }

        @Override
        public String toString() {
            return "ToCampaignNavHost(campaignId=" + this.campaignId + ")";
        }
    }
}
