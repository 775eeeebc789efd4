/*
 * A Dagger factory that builds a new KeyboardDebugViewModel on every get call. The factory itself
 * is a singleton, created lazily.
 */
package com.pridetix.geocaching.intro.debug;

import dagger.internal.Factory;

public final class KeyboardDebugViewModelFactory implements Factory<KeyboardDebugViewModel> {

    /**
     * The JVM initialises this nested class, and so INSTANCE, only on the first getInstance call.
     */
    private static final class InstanceHolder {
        static final KeyboardDebugViewModelFactory INSTANCE = new KeyboardDebugViewModelFactory();
    }

    public static KeyboardDebugViewModelFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override // javax.inject.Provider
    public KeyboardDebugViewModel get() {
        return createKeyboardDebugViewModel();
    }

    public static KeyboardDebugViewModel createKeyboardDebugViewModel() {
        return new KeyboardDebugViewModel();
    }
}
