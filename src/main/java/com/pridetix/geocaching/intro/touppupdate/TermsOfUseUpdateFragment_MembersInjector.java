/*
 * Assigns the given presenter straight into the fragment's presenter field, without a null check.
 */
package com.pridetix.geocaching.intro.touppupdate;

public final class TermsOfUseUpdateFragment_MembersInjector {
    public static void injectPresenter(TermsOfUseUpdateFragment instance, TermsOfUseUpdatePresenter presenter) {
        instance.presenter = presenter;
    }
}
