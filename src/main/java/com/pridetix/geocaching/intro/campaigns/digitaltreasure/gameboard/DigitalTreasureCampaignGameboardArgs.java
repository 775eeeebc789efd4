package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u000b\n\0\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\b\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\t\u0010\u0007\u001a\u00020\u0003H\u00c6\u0003J\u0013\u0010\b\u001a\u00020\u00002\b\b\u0002\u0010\u0002\u001a\u00020\u0003H\u00c6\u0001J\u0013\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u00d6\u0003J\t\u0010\r\u001a\u00020\u0003H\u00d6\u0001J\u0006\u0010\u000e\u001a\u00020\u000fJ\t\u0010\u0010\u001a\u00020\u0011H\u00d6\u0001R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0013", d2 = {"Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/gameboard/DigitalTreasureCampaignGameboardArgs;",
        "Landroidx/navigation/NavArgs;", "campaignId", "", "(I)V", "getCampaignId", "()I", "component1", "copy",
        "equals", "", "other", "", "hashCode", "toBundle", "Landroid/os/Bundle;", "toString", "", "Companion",
        "app_productionRelease"}, mv = {1, 1, 16})
public final class DigitalTreasureCampaignGameboardArgs implements NavArgs {

    public static final Companion Companion = new Companion(null);

    private final int campaignId;

    public DigitalTreasureCampaignGameboardArgs(int campaignId) {
        this.campaignId = campaignId;
    }

    public static final DigitalTreasureCampaignGameboardArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public final int getCampaignId() {
        return this.campaignId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof DigitalTreasureCampaignGameboardArgs) && this.campaignId == ((DigitalTreasureCampaignGameboardArgs) obj).campaignId;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.campaignId;
    }

    @Override
    public String toString() {
        return "DigitalTreasureCampaignGameboardArgs(campaignId=" + this.campaignId + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final DigitalTreasureCampaignGameboardArgs fromBundle(Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
            bundle.setClassLoader(DigitalTreasureCampaignGameboardArgs.class.getClassLoader());
            if (bundle.containsKey("campaignId")) {
                return new DigitalTreasureCampaignGameboardArgs(bundle.getInt("campaignId"));
            }
            throw new IllegalArgumentException("Required argument \"campaignId\" is missing and does not have an android:defaultValue");
        }
    }
}
