/*
 * Supplies a g.b.a.a.d_2 by asking the AppModule's provideDraftSyncPrefs method for one. It passes
 * a Context pulled from its provider at call time, and rejects a null result with a
 * NullPointerException.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DraftSyncPrefsFactory implements Factory<g.b.a.a.d_2> {
    private final AppModule module;
    private final Provider<Context> context;

    public DraftSyncPrefsFactory(AppModule appModule, Provider<Context> context) {
        this.module = appModule;
        this.context = context;
    }

    public static Factory<g.b.a.a.d_2> create(AppModule appModule, Provider<Context> context) {
        return new DraftSyncPrefsFactory(appModule, context);
    }

    @Override
    public g.b.a.a.d_2 get() {
        // The Context is fetched from its Provider on each get(), not when the factory is built.
        g.b.a.a.d_2 draftSyncPrefs = this.module.provideDraftSyncPrefs(this.context.get());
        if (draftSyncPrefs != null) {
            return draftSyncPrefs;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
