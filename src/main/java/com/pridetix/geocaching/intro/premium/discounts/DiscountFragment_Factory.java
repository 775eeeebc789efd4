/*
 * Factory that builds a DiscountViewModel. Each get call takes a UserProfile and a
 * GeocacheSearcher from their providers and constructs a view model with them. It then runs the
 * members injector on that view model before returning it.
 */
package com.pridetix.geocaching.intro.premium.discounts;

import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.fetch.UserProfile;

import dagger.MembersInjector;
import com.pridetix.geocaching.intro.premium.discounts.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class DiscountFragment_Factory implements Factory<DiscountViewModel> {
    private final MembersInjector<DiscountViewModel> membersInjector;
    private final Provider<UserProfile> repositoryProvider;
    private final Provider<GeocacheSearcher> helperProvider;

    public DiscountFragment_Factory(MembersInjector<DiscountViewModel> membersInjector, Provider<UserProfile> repositoryProvider, Provider<GeocacheSearcher> helperProvider) {
        this.membersInjector = membersInjector;
        this.repositoryProvider = repositoryProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public DiscountViewModel get() {
        // Constructor arguments are supplied first and member injection then runs on the finished
        // object; every call returns a newly built view model.
        return MembersInjectors.injectMembers(this.membersInjector, new DiscountViewModel(this.repositoryProvider.get(), this.helperProvider.get()));
    }

    /**
     * Static creator taking the same three dependencies as the constructor.
     */
    public static Factory<DiscountViewModel> create(MembersInjector<DiscountViewModel> membersInjector, Provider<UserProfile> repositoryProvider, Provider<GeocacheSearcher> helperProvider) {
        return new DiscountFragment_Factory(membersInjector, repositoryProvider, helperProvider);
    }
}
