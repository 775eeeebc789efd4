/*
 * ViewPager adapter that shows one page for each Tab in a list supplied by the caller. Each Tab
 * gives a title and a fragment and may override onBind to configure that fragment. getItem is
 * called only when a new fragment is needed. instantiateItem runs on every attach and binds the
 * Tab to whatever fragment it returns, including one the FragmentManager restored from saved
 * state.
 */
package app.tabs;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabsAdapter extends FragmentPagerAdapter {

    public abstract static class Tab<SomeFragmentType extends Fragment> {
        private final String title;

        protected abstract SomeFragmentType getFragment();

        public Tab(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        protected void onBind(SomeFragmentType fragment) {
        };

        private void bind(Object fragment) {
            // Unchecked cast: the fragment must be of the type the Tab declares, which holds when
            // it came from that Tab's getFragment.
            onBind((SomeFragmentType) fragment);
        }

        // Static entry point so that bind() can stay private
        static void bindFragment(Tab tab, Object fragment) {
            tab.bind(fragment);
        }
    }

    private final List<Tab<?>> tabs;

    public FragmentTabsAdapter(FragmentManager fm, List<Tab<?>> tabs) {
        // Only the current page's fragment reaches the resumed state; the other pages stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        Tab.bindFragment(tabs.get(position), fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public String getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

}
