/*
 * Abstract presenter for the profile screen, bound to a ProfileMvpView through BasePresenter. Each
 * method is a callback the view calls for a user action or for an image the user chose or
 * captured.
 */
package com.pridetix.geocaching.intro.profile;

import android.net.Uri;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class ProfilePresenter extends BasePresenter<ProfileMvpView> {

    public abstract void onShareProfile();


    public abstract void onRefresh();

    public abstract void onSettingsClicked();

    public abstract void onFollowClicked();

    public abstract void onBadgesClicked();

    public abstract void onEditProfile();

    public abstract void onAvatarRemoved();

    public abstract void onAvatarPicked(Uri imageUri);

    public abstract void onBannerRemoved();

    public abstract void onBannerPicked(Uri imageUri);

    /**
     * Takes the Uri of a camera capture, kept separate from the gallery picks handled by
     * onAvatarPicked and onBannerPicked.
     */
    public abstract void onCameraImageTaken(Uri imageUri);
}
