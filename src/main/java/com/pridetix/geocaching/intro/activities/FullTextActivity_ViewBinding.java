/*
 * Assigns FullTextActivity's tabs and pager fields from the source view by their ids, through b_2.
 */
package com.pridetix.geocaching.intro.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import c2.b_2;

import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.R;

public class FullTextActivity_ViewBinding implements Unbinder {

    public FullTextActivity_ViewBinding(FullTextActivity target,
                                        View source) {

        target.tabs = b_2.d(source,
                R.id.tabs, "field 'tabs'", TabLayout.class);

        target.pager = b_2.d(source,
                R.id.pager, "field 'pager'", ViewPager.class);
    }

    /**
     * Nothing is cleared; the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
        //no-op
    }
}
