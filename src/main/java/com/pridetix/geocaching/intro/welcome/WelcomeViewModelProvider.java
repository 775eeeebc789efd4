/*
 * Dagger factory whose shared instance is created lazily through the holder class on the first
 * getInstance call; get and create both build a new WelcomeViewModel on every call.
 */
package com.pridetix.geocaching.intro.welcome;

import dagger.internal.Factory;

public final class WelcomeViewModelProvider implements Factory<WelcomeViewModel> {

    private static final class Holder {
        static final WelcomeViewModelProvider INSTANCE = new WelcomeViewModelProvider();
    }

    public static WelcomeViewModelProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static WelcomeViewModel create() {
        return new WelcomeViewModel();
    }

    @Override
    public WelcomeViewModel get() {
        return create();
    }
}
