/*
 * Single static setter that stores a TextInputPresenter in a DeepLinkActivity's textInputPresenter
 * field.
 */
package com.pridetix.geocaching.intro.activities;

import app.achievement.TextInputPresenter;

public final class DeepLinkInjector {

    public static void injectLinkHandler(
            final DeepLinkActivity instance,
            final TextInputPresenter DAHandler) {
        instance.textInputPresenter = DAHandler;
    }
}
