/*
 * Builds a tabbed pager of trackable inventory fragments. createIntent packs the geocache code,
 * starting page and source into extras; onCreate reads them after injection, adds the geocache tab
 * only when a code is present, then the user tab, wires tab selection to handleTabSelected and
 * selects the starting page. The only state kept is sourceTabSelected, set once tab position 1 is
 * selected, or straight away when there is no geocache tab.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.AppComponentHolder;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.FragmentPagerActivity;
import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.search.TrackableSearchActivity;

import app.database.GeocacheDatabaseHelper;
import app.ui.binding.ViewpagerTabsBinding;
import app.tabs.FragmentTabsAdapter;

import javax.inject.Inject;

/**
 * This Activity shows the geocache's inventory tab if provided with a geocache code, <BR>
 * and always the user's "Yours" tab.
 *
 *
 * <p/>
 * Launch using {@link TrackableInventoryActivity#createIntent(Context, String, String, int)}
 */
public class TrackableInventoryActivity extends FragmentPagerActivity {

    @Inject
    TrackableService trackablesService;
    @Inject
    UserProfile session;
    @Inject
    GeocacheDatabaseHelper presenterFactory;

    /**
     * Latches to true and is never cleared in this class.
     */
    private boolean sourceTabSelected = false;

    /**
     * Full class-name prefixes keep these keys distinct from other extras on the intent.
     */
    private static final String GEOCACHE_CODE =
            "com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryActivity.GEOCACHE_CODE";
    private static final String PAGE =
            "com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryActivity.PAGE";
    private static final String SOURCE =
            "com.pridetix.geocaching.intro.trackables.inventory.TrackableInventoryActivity.SOURCE";
    private final rx.subscriptions.CompositeSubscription subscriptions7 = new rx.subscriptions.CompositeSubscription();


    /**
     * introLocation becomes the starting page, but onCreate reads it only when geocacheCode is
     * non-null; without a code the activity starts at page 0.
     */
    public static Intent createIntent(Context context, String geocacheCode, String source, int introLocation) {
        Intent intent = new Intent(context, TrackableInventoryActivity.class);
        intent.putExtra(GEOCACHE_CODE, geocacheCode);
        intent.putExtra(PAGE, introLocation);
        intent.putExtra(SOURCE, source);

        return intent;
    }

    private void handleTabSelected(int tabNumber, String source) {
        // Only position 1 changes state, and later selections leave the flag as it is.
        if (tabNumber == 1 && !sourceTabSelected) {
            sourceTabSelected = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ViewpagerTabsBinding binding = ViewpagerTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final Bundle extras = getIntent().getExtras();
        // Injection must happen before session is read below, or getPublicGuid would be called on
        // an unset field.
        AppComponentHolder.getComponent().inject(this);

        // A null geocache code means only the user tab is shown.
        final String geocacheCode = extras.getString(GEOCACHE_CODE);
        final String userCode = session.getPublicGuid();

        final String source = extras.getString(SOURCE);
        final int startingPage;
        // If geocache relevant to inventory, display, and jump to geocache tab
        if (geocacheCode != null) {
            // With two tabs, page 0 is the geocache tab and page 1 the user tab, so PAGE picks
            // between them.
            startingPage = extras.getInt(PAGE);
            addPage(new FragmentTabsAdapter.Tab<InventoryFragment>(getString(R.string.geocache)) {
                @Override
                protected InventoryFragment getFragment() {
                    return InventoryFragment.newCacheInstance(geocacheCode);
                }
            });
        } else {
            // With a single tab the tab strip is hidden, and the flag is set directly as if
            // position 1 had been selected.
            binding.tabs.setVisibility(View.GONE);
            handleTabSelected(1, source);
            startingPage = 0;
        }


        // Added after the geocache tab, which fixes page order; it receives the geocache code as
        // well, which may be null.
        addPage(new FragmentTabsAdapter.Tab<InventoryFragment>(getString(R.string.yours)) {


                    @Override
                    protected InventoryFragment getFragment() {
                        return InventoryFragment.newUserInstance(userCode, geocacheCode);
                    }
                }

        );
        setupPager(binding.pager, binding.tabs);

        // Each tab selection reports its position to handleTabSelected through notifyTabSelected.
        binding.tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(binding.pager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                notifyTabSelected(TrackableInventoryActivity.this, tab.getPosition(), source);
            }
        });

        selectPageDelayed(startingPage, false);
    }

    static void notifyTabSelected(TrackableInventoryActivity activity, int position, String source) {
        activity.handleTabSelected(position, source);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_trackable_inventory, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens TrackableSearchActivity; any other item goes to the base class.
        if (item.getItemId() == R.id.menu_item_search) {
            startActivity(new Intent(this, TrackableSearchActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
