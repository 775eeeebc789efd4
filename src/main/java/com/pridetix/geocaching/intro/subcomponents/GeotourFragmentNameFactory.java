/*
 * Exposes the module's stored tour code as a String. Each get reads getTourCode and throws
 * NullPointerException with the given message if the module was built with a null code.
 */
package com.pridetix.geocaching.intro.subcomponents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeotourFragmentNameFactory implements Factory<String> {
    private final GeotourFragmentComponent.GeotourFragmentModule module;

    public GeotourFragmentNameFactory(GeotourFragmentComponent.GeotourFragmentModule module) {
        this.module = module;
    }

    public static Factory<String> create(GeotourFragmentComponent.GeotourFragmentModule module) {
        return new GeotourFragmentNameFactory(module);
    }

    @Override
    public String get() {
        String result = module.getTourCode();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
