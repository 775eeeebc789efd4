/*
 * Supplies a PhotoPresenter by delegating to AttachPhotoModule.providePhotoSource, which takes no
 * injected inputs, and throws NullPointerException if that returns null.
 */
package com.pridetix.geocaching.intro.subcomponents;

import com.pridetix.geocaching.intro.contract.PhotoPresenter;

import dagger.internal.Factory;

public final class AttachPhotoSourceFactory implements Factory<PhotoPresenter> {
    private final AttachPhotoComponent.AttachPhotoModule module;

    public AttachPhotoSourceFactory(AttachPhotoComponent.AttachPhotoModule attachPhotoModule) {
        this.module = attachPhotoModule;
    }

    public static Factory<PhotoPresenter> create(AttachPhotoComponent.AttachPhotoModule attachPhotoModule) {
        return new AttachPhotoSourceFactory(attachPhotoModule);
    }

    @Override
    public PhotoPresenter get() {
        // providePhotoSource builds a new SourceSelectPresenter each time, so every get() returns
        // a distinct instance.
        PhotoPresenter photoSource = this.module.providePhotoSource();
        if (photoSource != null) {
            return photoSource;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
