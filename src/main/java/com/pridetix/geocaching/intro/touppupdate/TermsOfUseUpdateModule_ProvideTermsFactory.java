/*
 * Supplies a TermsOfUseUpdatePresenter by asking the stored module's createPresenter on each get
 * call, with the static proxy usable directly; a null result throws NullPointerException rather
 * than being returned.
 */
package com.pridetix.geocaching.intro.touppupdate;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TermsOfUseUpdateModule_ProvideTermsFactory implements Provider<TermsOfUseUpdatePresenter> {
    @Override
    public TermsOfUseUpdatePresenter get() {
        // No cache: every get yields whatever createPresenter makes on that call.
        return proxyProvideTermsOfUse(module);
    }

    public static Provider<TermsOfUseUpdatePresenter> create(TermsOfUseUpdateComponent.PresenterModule module) {
        return new TermsOfUseUpdateModule_ProvideTermsFactory(module);
    }

    public static TermsOfUseUpdatePresenter proxyProvideTermsOfUse(TermsOfUseUpdateComponent.PresenterModule instance) {
        TermsOfUseUpdatePresenter presenter = instance.createPresenter();
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    private final TermsOfUseUpdateComponent.PresenterModule module;

    private TermsOfUseUpdateModule_ProvideTermsFactory(TermsOfUseUpdateComponent.PresenterModule module) {
        this.module = module;
    }
}
