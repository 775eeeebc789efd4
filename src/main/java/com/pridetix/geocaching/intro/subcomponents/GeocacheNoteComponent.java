/*
 * Declares injection into the geocache note activity and a module that binds a fixed geocache code
 * to a new note presenter built over the given note repository.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.activities.GeocacheNoteActivity;
import com.pridetix.geocaching.intro.contract.TextEntryPresenter;
import com.pridetix.geocaching.intro.presenters.GeocacheNotePresenter;
import com.pridetix.geocaching.intro.storage.GeocacheNoteRepository;

public interface GeocacheNoteComponent {
    void inject(GeocacheNoteActivity activity);

    public static class GeocacheNoteModule {
        private final String geocacheCode;

        public GeocacheNoteModule(String geocacheCode) {
            this.geocacheCode = geocacheCode;
        }

        /**
         * Each call builds a fresh presenter. The repository goes first and the code second.
         */
        public TextEntryPresenter providePresenter(GeocacheNoteRepository repository) {
            return new GeocacheNotePresenter(repository, geocacheCode);
        }
    }
}
