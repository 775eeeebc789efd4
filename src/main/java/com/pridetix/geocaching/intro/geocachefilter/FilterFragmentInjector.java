/*
 * Stores the given view model factory in a FilterFragment's field, replacing any factory already
 * there.
 */
package com.pridetix.geocaching.intro.geocachefilter;

public final class FilterFragmentInjector {

    public static void injectViewModelFactory(FilterFragment filterFragment, androidx.lifecycle.g0_2.b_2 viewModelFactory){
        filterFragment.viewModelFactory = viewModelFactory;
    }
}
