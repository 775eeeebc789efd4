/*
 * Supplies an AttributeFilterPresenter by resolving a GeocacheDatabase from its provider and
 * passing it to GeocacheAttributesModule.provideAttributesPresenter. It throws
 * NullPointerException if null comes back.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.contract.AttributeFilterPresenter;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GeocacheAttributesFactory implements Factory<AttributeFilterPresenter> {
    private final GeocacheAttributesComponent.GeocacheAttributesModule module;
    /**
     * Resolved on each get(), not at construction.
     */
    private final Provider<GeocacheDatabase> database;

    public GeocacheAttributesFactory(GeocacheAttributesComponent.GeocacheAttributesModule geocacheAttributesModule, Provider<GeocacheDatabase> database) {
        this.module = geocacheAttributesModule;
        this.database = database;
    }

    public static Factory<AttributeFilterPresenter> create(GeocacheAttributesComponent.GeocacheAttributesModule geocacheAttributesModule, Provider<GeocacheDatabase> database) {
        return new GeocacheAttributesFactory(geocacheAttributesModule, database);
    }

    @Override
    public AttributeFilterPresenter get() {
        // The geocache code is not a provider; it comes from the module instance. Every presenter
        // this factory yields therefore uses the code that module was built with.
        AttributeFilterPresenter attributesPresenter = this.module.provideAttributesPresenter(this.database.get());
        if (attributesPresenter != null) {
            return attributesPresenter;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
