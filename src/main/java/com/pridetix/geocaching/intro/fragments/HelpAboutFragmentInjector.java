/*
 * Assigns a user profile directly to a help-about fragment's field, letting a caller supply the
 * fragment's model from outside.
 */
package com.pridetix.geocaching.intro.fragments;

import com.pridetix.geocaching.intro.model.UserProfile;

/** fills in model for {@link HelpAboutFragment} */
public final class HelpAboutFragmentInjector {
    public static void injectModel(HelpAboutFragment helpAboutFragment,
                            UserProfile userProfile) {
        helpAboutFragment.user = userProfile;
    }
}
