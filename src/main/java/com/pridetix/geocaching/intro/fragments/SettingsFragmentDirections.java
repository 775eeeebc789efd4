package com.pridetix.geocaching.intro.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pridetix.geocaching.intro.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

@kotlin.Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/pridetix/geocaching/intro/fragments/SettingsFragmentDirections;", "", "()V", "Companion", "app_productionRelease"}, mv = {1, 1, 16})
public final class SettingsFragmentDirections {
    public static final SettingsFragmentDirections.Companion Companion = new SettingsFragmentDirections.Companion((DefaultConstructorMarker)null);

    private SettingsFragmentDirections() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final NavDirections toEmailPreferences() {
            return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_emailPreferencesFragment);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
