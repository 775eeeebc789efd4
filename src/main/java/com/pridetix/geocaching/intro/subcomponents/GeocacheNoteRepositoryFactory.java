/*
 * Produces text entry presenters, not repositories. Each get pulls the note repository from its
 * provider, has the module build a presenter over it and the stored geocache code, and checks that
 * the result is not null.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.contract.TextEntryPresenter;
import com.pridetix.geocaching.intro.storage.GeocacheNoteRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GeocacheNoteRepositoryFactory implements Factory<TextEntryPresenter> {
    private final GeocacheNoteComponent.GeocacheNoteModule module;
    private final Provider<GeocacheNoteRepository> repository;

    public GeocacheNoteRepositoryFactory(GeocacheNoteComponent.GeocacheNoteModule module, Provider<GeocacheNoteRepository> repository) {
        this.module = module;
        this.repository = repository;
    }

    public static Factory<TextEntryPresenter> create(GeocacheNoteComponent.GeocacheNoteModule module, Provider<GeocacheNoteRepository> repository) {
        return new GeocacheNoteRepositoryFactory(module, repository);
    }

    @Override
    public TextEntryPresenter get() {
        // A new presenter is built on each call, so a caller that needs one shared instance has to
        // keep the first result itself.
        TextEntryPresenter result = module.providePresenter(repository.get());
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
