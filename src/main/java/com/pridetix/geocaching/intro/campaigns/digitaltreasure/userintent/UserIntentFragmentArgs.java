/*
 * Carries the one integer campaign id that the user-intent screen receives, and rebuilds it from a
 * navigation Bundle through the nested Companion. Equality and hash code depend only on that id,
 * so two instances with the same id are interchangeable.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.userintent;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class UserIntentFragmentArgs implements NavArgs {
    public static final Companion Companion = new Companion();
    private final int campaignId;

    public UserIntentFragmentArgs(int campaignId) {
        this.campaignId = campaignId;
    }

    public final int getCampaignId() {
        return campaignId;
    }

    /**
     * Static entry point that hands the work to the shared Companion instance.
     */
    public static final UserIntentFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override()
    public boolean equals(java.lang.Object other) {
        if (this != other) {
            if (other instanceof UserIntentFragmentArgs) {
                UserIntentFragmentArgs args = (UserIntentFragmentArgs) other;
                if (campaignId == args.campaignId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override()
    public int hashCode() {
        // The id itself serves as the hash, which stays consistent with equals comparing only the
        // id.
        return campaignId;
    }

    @Override()
    public java.lang.String toString() {
        return "UserIntentFragmentArgs(campaignId=" + campaignId + ")";
    }

    public static final class Companion {

        public final UserIntentFragmentArgs fromBundle(Bundle bundle) {
            bundle.setClassLoader(UserIntentFragmentArgs.class.getClassLoader());
            // This check is needed because Bundle.getInt returns 0 for a missing key, so without
            // it an absent id would silently become campaign 0.
            if (!bundle.containsKey("campaignId")) {
                throw new IllegalArgumentException("Required argument \"campaignId\" is missing and does not have an android:defaultValue");
            }
            int campaignId = bundle.getInt("campaignId");
            return new UserIntentFragmentArgs(campaignId);
        }

        private Companion() {
            super();
        }

    }
}
