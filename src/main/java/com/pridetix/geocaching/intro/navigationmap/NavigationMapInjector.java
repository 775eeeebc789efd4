/*
 * Copies a supplied presenter into a NavigationMapActivity's presenter field.
 */
package com.pridetix.geocaching.intro.navigationmap;

public final class NavigationMapInjector
{
    public static void injectPresenter(NavigationMapActivity activity, NavigationMapPresenterBase nmp)
    {
        activity.presenter = nmp;
    }
}
