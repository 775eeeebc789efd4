/*
 * Controls a banner view that prompts the user to resend the email validation. ServiceLocator
 * injection in the constructor fills the user, eventBus and settings fields before the click
 * listener or either public method can read user. updateBannerVisibility decides visibility and
 * suppresses the optional MapBanner while the banner shows, and reportUserAttributes sends user
 * traits to analytics.
 */
package com.pridetix.geocaching.intro.util;

import android.app.Activity;
import android.view.View;

import com.apptimize.Apptimize;
import com.pridetix.geocaching.intro.activities.ResendEmailValidationActivity;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.network.GeocacheApi;
import com.pridetix.geocaching.intro.views.MapBanner;

public class ResendEmailBannerController {
    /**
     * Package-private so the members injector in this package can assign it.
     */
    UserProfile user;
    g.f.a.b eventBus;
    GeocacheApi settings;
    private final View view;
    private final MapBanner banner;

    public ResendEmailBannerController(final Activity activity, View view, MapBanner banner) {
        ServiceLocator.getInstance().inject(this);
        this.view = view;
        this.banner = banner;
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is read when the banner is tapped, not when the controller is built.
                ResendEmailValidationActivity.start(activity, user.getEmail());
            }
        });
    }

    public void updateBannerVisibility() {
        // Shown only when the email is unvalidated and the user has at least one find. With 3
        // finds and no validation, the banner shows and the map banner is suppressed; with 0
        // finds, it is hidden and the map banner is unsuppressed.
        boolean resendBannerVisible = !user.isEmailValidated() && user.getFindCount() > 0;
        view.setVisibility(resendBannerVisible ? View.VISIBLE : View.GONE);

        if (banner != null) {
            banner.setSuppressed(resendBannerVisible);
        }
    }

    public void reportUserAttributes() {
        Analytics.setCustomDimension(0, user.isPremium() ? "Premium" : "Basic");
        Analytics.setCustomDimension(1, String.valueOf(user.getFindCount()));
        Analytics.setCustomDimension(6, Analytics.bucketCount(user.getFindCount()));
        Analytics.setCustomDimension(2, String.valueOf(user.isEmailValidated()));
        Apptimize.setUserAttribute("Find count", user.getFindCount());
    }
}
