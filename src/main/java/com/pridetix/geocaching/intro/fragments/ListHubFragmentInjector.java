/*
 * Sets a list hub fragment's presenter field directly, so the presenter is supplied after the
 * fragment already exists.
 */
package com.pridetix.geocaching.intro.fragments;

import com.pridetix.geocaching.intro.mvp.ListHubPresenter;

/*  Late presenter injector */
public final class ListHubFragmentInjector {
    public static void injectPresenter(ListHubFragment fragment, ListHubPresenter presenter){
        fragment.presenter = presenter;
    }
}
