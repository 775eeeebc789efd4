/*
 * Declares injection into AttachPhotoActivity and a module that turns a boolean, fixed at
 * construction, into a SourceSelectPresenter served as the PhotoPresenter.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.activities.AttachPhotoActivity;
import com.pridetix.geocaching.intro.contract.PhotoPresenter;
import com.pridetix.geocaching.intro.presenters.SourceSelectPresenter;

public interface AttachPhotoComponent {
    void inject(AttachPhotoActivity activity);

    public class AttachPhotoModule {
        private final boolean allowPhotos;

        public AttachPhotoModule(boolean allowPhotos) {
            this.allowPhotos = allowPhotos;
        }

        public PhotoPresenter providePhotoSource() {
            // Each call builds a new presenter carrying the same allowPhotos flag.
            return new SourceSelectPresenter(allowPhotos);
        }
    }
}
