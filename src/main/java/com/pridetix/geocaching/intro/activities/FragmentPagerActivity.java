/*
 * Hosts a ViewPager whose pages come from a growable list of fragment tabs. onCreate creates the
 * empty list and a PageAdapter over it. Subclasses then call setup to attach the pager and tab
 * strip, add pages with openSouvenirDetails and switch pages with showProgressDialog. The pager's
 * current position is written to the saved state under positionKey.
 */
package com.pridetix.geocaching.intro.activities;

import android.os.Handler;

import com.pridetix.geocaching.intro.adapters.PageAdapter;

import java.util.ArrayList;

public abstract class FragmentPagerActivity extends Activity {
    private androidx.viewpager.widget.ViewPager pager;
    private java.util.List<com.pridetix.geocaching.intro.adapters.PageAdapter.FragmentTab<? extends androidx.fragment.app.Fragment>> pages;
    private com.pridetix.geocaching.intro.adapters.PageAdapter adapter;
    /**
     * Bundle key under which onSaveInstanceState stores the current page index.
     */
    private static java.lang.String positionKey = "com.pridetix.geocaching.intro.fragment.FragmentPagerActivity.POSITION";
    @org.jetbrains.annotations.NotNull()
    public static final FragmentPagerActivity.Companion Companion = new FragmentPagerActivity.Companion();

    @Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
            android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pages = new ArrayList<>();
        adapter = new PageAdapter(getSupportFragmentManager(), pages);
    }

    @Override()
    protected void onSaveInstanceState(@org.jetbrains.annotations.NotNull()
            android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads pager, which only setup assigns, so setup must have run before the state is saved.
        outState.putInt(positionKey, pager.getCurrentItem());
    }

    protected final void setup(@org.jetbrains.annotations.NotNull()
            androidx.viewpager.widget.ViewPager pager, @org.jetbrains.annotations.NotNull()
            com.google.android.material.tabs.TabLayout tabs) {
        this.pager = pager;
        // Uses the adapter created in onCreate, so onCreate must run before setup.
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
    }

    protected final void openSouvenirDetails(@org.jetbrains.annotations.NotNull()
            com.pridetix.geocaching.intro.adapters.PageAdapter.FragmentTab<? extends androidx.fragment.app.Fragment> page) {
        pages.add(page);
        // The new page goes at the end of the list; notifyDataSetChanged lets the pager and its
        // tabs pick it up.
        adapter.notifyDataSetChanged();
    }

    // Posted so the page switch runs after pending layout work.
    protected final void showProgressDialog(final int position, final boolean smoothScroll) {
        // A Handler made this way posts to the looper of the thread calling this method.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                pager.setCurrentItem(position, smoothScroll);
            }
        });
    }

    public static final class Companion {

        private Companion() {
            super();
        }
    }
}
