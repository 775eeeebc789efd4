/*
 * Fragment that inflates the profile navigation host layout and clears its view cache when its
 * view is destroyed.
 */
package com.pridetix.geocaching.intro.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.fragments.BaseFragment;

import java.util.HashMap;

public final class ProfileNavHostFragment extends BaseFragment {

    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.profile_nav_host_fragment, container, false);
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        // The cache may never have been created, so the null check keeps clearing from throwing.
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown so cached views are dropped along with the view they
        // came from.
        this.clearViewCache();
    }
}
