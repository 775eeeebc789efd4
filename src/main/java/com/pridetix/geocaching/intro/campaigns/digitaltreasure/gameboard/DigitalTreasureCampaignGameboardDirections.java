package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pridetix.geocaching.intro.R;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0007\u0018\0 \u00032\u00020\u0001:\u0005\u0003\u0004\u0005\u0006\u0007B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\b", d2 = {"Lcom/pridetix/geocaching/intro/campaigns/digitaltreasure/gameboard/DigitalTreasureCampaignGameboardDirections;",
        "", "()V", "Companion", "ToDigitalTreasureCampaignAboutFragment", "ToDigitalTreasureDetailsNavGraph",
        "ToFilterActivity", "ToSouvenirDetailsActivity", "app_productionRelease"}, mv = {1, 1, 16})
public final class DigitalTreasureCampaignGameboardDirections {

    public static final Companion Companion = new Companion(null);

    private DigitalTreasureCampaignGameboardDirections() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections toDigitalTreasureCampaignAboutFragment(int campaignId) {
            return new ToDigitalTreasureCampaignAboutFragment(campaignId);
        }

        // Bit 2 of the mask means fromGameboard was not given and defaults to false.
        public static NavDirections toFilterActivity$default(Companion companion, int campaignId, boolean fromGameboard, int mask, Object unused) {
            if ((mask & 2) != 0) {
                fromGameboard = false;
            }
            return companion.toFilterActivity(campaignId, fromGameboard);
        }

        public final NavDirections toFilterActivity(int campaignId, boolean fromGameboard) {
            return new ToFilterActivity(campaignId, fromGameboard);
        }

        public final NavDirections toDigitalTreasureDetailsNavGraph(int campaignId, int treasureId, int countCollected, int countNeeded, boolean isLocked, String fromFragment) {
            Intrinsics.checkParameterIsNotNull(fromFragment, "fromFragment");
            return new ToDigitalTreasureDetailsNavGraph(campaignId, treasureId, countCollected, countNeeded, isLocked, fromFragment);
        }

        public final NavDirections toSouvenirDetailsActivity(int souvenirId) {
            return new ToSouvenirDetailsActivity(souvenirId);
        }
    }

    private static final class ToDigitalTreasureCampaignAboutFragment implements NavDirections {

        private final int campaignId;

        public ToDigitalTreasureCampaignAboutFragment(int campaignId) {
            this.campaignId = campaignId;
        }

        @Override
        public int getActionId() {
            return R.id.toDigitalTreasureCampaignAboutFragment;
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
                return (obj instanceof ToDigitalTreasureCampaignAboutFragment) && this.campaignId == ((ToDigitalTreasureCampaignAboutFragment) obj).campaignId;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.campaignId;
        }

        @Override
        public String toString() {
            return "ToDigitalTreasureCampaignAboutFragment(campaignId=" + this.campaignId + ")";
        }
    }

    private static final class ToDigitalTreasureDetailsNavGraph implements NavDirections {

        private final int campaignId;

        private final int treasureId;

        private final int countCollected;

        private final int countNeeded;

        private final boolean isLocked;

        private final String fromFragment;

        public ToDigitalTreasureDetailsNavGraph(int campaignId, int treasureId, int countCollected, int countNeeded, boolean isLocked, String fromFragment) {
            Intrinsics.checkParameterIsNotNull(fromFragment, "fromFragment");
            this.campaignId = campaignId;
            this.treasureId = treasureId;
            this.countCollected = countCollected;
            this.countNeeded = countNeeded;
            this.isLocked = isLocked;
            this.fromFragment = fromFragment;
        }

        @Override
        public int getActionId() {
            return R.id.toDigitalTreasureDetailsNavGraph;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putInt("campaignId", this.campaignId);
            bundle.putInt("treasureId", this.treasureId);
            bundle.putInt("countCollected", this.countCollected);
            bundle.putInt("countNeeded", this.countNeeded);
            bundle.putBoolean("isLocked", this.isLocked);
            bundle.putString("fromFragment", this.fromFragment);
            return bundle;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ToDigitalTreasureDetailsNavGraph) && this.campaignId == ((ToDigitalTreasureDetailsNavGraph) obj).campaignId && this.treasureId == ((ToDigitalTreasureDetailsNavGraph) obj).treasureId && this.countCollected == ((ToDigitalTreasureDetailsNavGraph) obj).countCollected && this.countNeeded == ((ToDigitalTreasureDetailsNavGraph) obj).countNeeded && this.isLocked == ((ToDigitalTreasureDetailsNavGraph) obj).isLocked && Intrinsics.areEqual(this.fromFragment, ((ToDigitalTreasureDetailsNavGraph) obj).fromFragment);
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash = ((((((this.campaignId * 31) + this.treasureId) * 31) + this.countCollected) * 31) + this.countNeeded) * 31;
            int lockedHash = this.isLocked ? 1 : 0;
            int hashWithLocked = (hash + lockedHash) * 31;
            String fromFragment = this.fromFragment;
            return hashWithLocked + (fromFragment != null ? fromFragment.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ToDigitalTreasureDetailsNavGraph(campaignId=" + this.campaignId + ", treasureId=" + this.treasureId + ", countCollected=" + this.countCollected + ", countNeeded=" + this.countNeeded + ", isLocked=" + this.isLocked + ", fromFragment=" + this.fromFragment + ")";
        }
    }

    private static final class ToFilterActivity implements NavDirections {

        private final int campaignId;

        private final boolean fromGameboard;

        public ToFilterActivity(int campaignId, boolean fromGameboard) {
            this.campaignId = campaignId;
            this.fromGameboard = fromGameboard;
        }

        @Override
        public int getActionId() {
            return R.id.toFilterActivity;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putInt("campaignId", this.campaignId);
            bundle.putBoolean("fromGameboard", this.fromGameboard);
            return bundle;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ToFilterActivity) && this.campaignId == ((ToFilterActivity) obj).campaignId && this.fromGameboard == ((ToFilterActivity) obj).fromGameboard;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash = this.campaignId * 31;
            int fromGameboardHash = this.fromGameboard ? 1 : 0;
            return hash + fromGameboardHash;
        }

        @Override
        public String toString() {
            return "ToFilterActivity(campaignId=" + this.campaignId + ", fromGameboard=" + this.fromGameboard + ")";
        }
    }

    private static final class ToSouvenirDetailsActivity implements NavDirections {

        private final int souvenirId;

        public ToSouvenirDetailsActivity(int souvenirId) {
            this.souvenirId = souvenirId;
        }

        @Override
        public int getActionId() {
            return R.id.toSouvenirDetailsActivity;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putInt("souvenirId", this.souvenirId);
            return bundle;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ToSouvenirDetailsActivity) && this.souvenirId == ((ToSouvenirDetailsActivity) obj).souvenirId;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.souvenirId;
        }

        @Override
        public String toString() {
            return "ToSouvenirDetailsActivity(souvenirId=" + this.souvenirId + ")";
        }
    }
}
