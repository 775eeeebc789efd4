/*
 * Writes the given presenter straight into a description dialog fragment's field, replacing any
 * presenter it held before.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description;

public final class DescriptionFragmentInjector {

    public static void injectPresenter(GeocacheDescriptionDialogFragment fragment, DescriptionPresenter presenter){
        fragment.presenter = presenter;
    }
}
