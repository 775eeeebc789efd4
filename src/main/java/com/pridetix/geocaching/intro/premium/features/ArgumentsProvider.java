/*
 * Wraps a fragment as a zero-argument function that returns its argument bundle, so a lazy holder
 * such as NavArgsLazy can fetch the bundle only when first asked.
 */
package com.pridetix.geocaching.intro.premium.features;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {
    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final android.os.Bundle invoke() {
        // The arguments are read when invoke runs, not when the provider is built, so a bundle set
        // on the fragment after construction is still seen; a null bundle throws
        // IllegalStateException naming the fragment.
        android.os.Bundle bundle = fragment.getArguments();
        if (bundle != null) {

            return bundle;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Fragment ");
            stringBuilder.append(fragment);
            stringBuilder.append(" has null arguments");
            throw new IllegalStateException(stringBuilder.toString());
        }
    }

    final Fragment fragment;
}
