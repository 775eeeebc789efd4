/*
 * Static setters that write an analytics repository and a view-model factory straight into a
 * LinkAccountActivity's fields, so those fields must be visible from this package.
 */
package app.linkaccount.di;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.activities.linkaccount.LinkAccountActivity;
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;

public final class LinkAccountFieldInjector {

    /**
     * There is no null check, so a null instance throws NullPointerException.
     */
    public static void setAnalyticsRepo(final LinkAccountActivity instance, AnalyticsRepo analyticsRepo) {
        instance.analyticsRepo = analyticsRepo;
    }

    public static void setViewModelFactory(final LinkAccountActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
