/*
 * Pager adapter that turns a list of tab pages into titled fragments: each page supplies its title
 * and creates its fragment. After the base class's instantiateItem returns an object for a
 * position, that page's hook receives it as its fragment type.
 */
package com.pridetix.geocaching.intro.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.s_2;

import java.util.List;

/**
 * Pager adapter to be used when tabs should have titles
 */
public class FragmentTabAdapter extends s_2 {

  private final List<TabPage<?>> tabs;

  public FragmentTabAdapter(FragmentManager fm,
                            List<TabPage<?>> tabs) {
    super(fm, 1);
    this.tabs = tabs;
  }

  @Override
  public String getPageTitle(int position) {
    return tabs.get(position).getTitle();
  }

  @Override
  public int getCount() {
    return tabs.size();
  }

  @Override
  public Fragment getItem(int position) {
    return tabs.get(position).createFragment();
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    // The hook runs after the base call, so it sees whatever object the base returned for this
    // position; the method is final so subclasses cannot skip the hook.
    Object fragment = super.instantiateItem(container, position);
    tabs.get(position).dispatchInstantiated(fragment);
    return fragment;
  }

  public abstract static class TabPage<F extends Fragment> {

    private final String title;

    public TabPage(String title) {
      this.title = title;
    }

    private void dispatchInstantiated(Object fragment) {
      //noinspection unchecked
      onFragmentInstantiated((F) fragment);
    }

    /**
     * Empty by default; override to set up the fragment each time it is instantiated.
     */
    protected void onFragmentInstantiated(F fragment) {
    }

    public String getTitle() {
      return title;
    }

    protected abstract F createFragment();
  }
}
