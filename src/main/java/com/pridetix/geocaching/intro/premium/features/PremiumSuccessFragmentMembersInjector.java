/*
 * Dagger injector that fills PremiumSuccessFragment.bigQueryUtil from a provider; create wraps a
 * provider, and injectMembers does the assignment when called.
 */
package com.pridetix.geocaching.intro.premium.features;

import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PremiumSuccessFragmentMembersInjector implements
        MembersInjector<PremiumSuccessFragment> {

    private final Provider<BigQueryUtil> bigQueryUtilProvider;

    public PremiumSuccessFragmentMembersInjector(
            Provider<BigQueryUtil> bigQueryUtilProvider) {

        this.bigQueryUtilProvider = bigQueryUtilProvider;
    }

    public static MembersInjector<PremiumSuccessFragment> create(
            Provider<BigQueryUtil> bigQueryUtilProvider) {
        return new PremiumSuccessFragmentMembersInjector(bigQueryUtilProvider);
    }

    @Override
    public void injectMembers(PremiumSuccessFragment instance) {
        // A null target is rejected with NullPointerException before the provider is asked for
        // anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get runs on every injection, so whether fragments share one BigQueryUtil depends on the
        // provider's scope.
        instance.bigQueryUtil = bigQueryUtilProvider.get();
    }
}
