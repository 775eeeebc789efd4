/*
 * Supplies a SouvenirPresenter on demand by pulling the service, config and contextHelper from
 * their providers and passing them to the module's provide method. The static create wraps the
 * module and three providers in a new factory, while the static proxy method can be called
 * directly with ready values; both paths end in the same null check.
 */
package com.pridetix.geocaching.intro.souvenirs;

import com.welviro.api.souvenirs.SouvenirService;
import com.pridetix.geocaching.intro.util.Toggleable;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SouvenirModule_ProvideSouvenirPresenterFactory implements Provider<SouvenirPresenter> {
    @Override
    public SouvenirPresenter get() {
        // Each call asks every provider afresh, so nothing is cached here; any scoping depends on
        // the providers passed in.
        return proxyProvideSouvenirPresenter(module, souvenirServiceProvider.get(), configProvider.get(), contextHelperProvider.get());
    }

    public static Provider<SouvenirPresenter> create(SouvenirDetailsSubcomponent.SouvenirModule module, Provider<SouvenirService> souvenirServiceProvider, Provider<Toggleable> configProvider, Provider<f.b.a.a.d_2> contextHelperProvider) {
        return new SouvenirModule_ProvideSouvenirPresenterFactory(module, souvenirServiceProvider, configProvider, contextHelperProvider);
    }

    public static SouvenirPresenter proxyProvideSouvenirPresenter(SouvenirDetailsSubcomponent.SouvenirModule instance, SouvenirService souvenirService, Toggleable appConfig, f.b.a.a.d_2 contextHelper) {
        SouvenirPresenter presenter = instance.provideSouvenirPresenter(souvenirService, appConfig, contextHelper);
        // A null presenter from the module throws NullPointerException with this message instead
        // of being handed on.
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    private final SouvenirDetailsSubcomponent.SouvenirModule module;
    private final Provider<SouvenirService> souvenirServiceProvider;
    private final Provider<Toggleable> configProvider;
    private final Provider<f.b.a.a.d_2> contextHelperProvider;

    private SouvenirModule_ProvideSouvenirPresenterFactory(SouvenirDetailsSubcomponent.SouvenirModule module, Provider<SouvenirService> souvenirServiceProvider, Provider<Toggleable> configProvider, Provider<f.b.a.a.d_2> contextHelperProvider) {
        this.module = module;
        this.souvenirServiceProvider = souvenirServiceProvider;
        this.configProvider = configProvider;
        this.contextHelperProvider = contextHelperProvider;
    }
}
