/*
 * A Runnable that, when run, calls updateAvatar on the stored UserProfile with the stored Uri;
 * both are fixed in the constructor.
 */
package com.pridetix.geocaching.intro.model;

import android.net.Uri;

public final class NavigateToUriTask implements Runnable {
    public final UserProfile model;
    public final Uri uri;

    @Override
    public final void run() {
        this.model.updateAvatar(this.uri);
    }

    public NavigateToUriTask(UserProfile model, Uri uri) {
        this.model = model;
        this.uri = uri;
    }
}
