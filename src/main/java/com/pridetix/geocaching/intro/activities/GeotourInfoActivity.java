/*
 * Shows one geotour as a header over a tabbed pager, and acts as the view side of a presenter.
 * onCreate builds a GeotourInfoModule from the four extras that createIntent writes, injects the
 * presenter, binds the views and sets up the pager. The lifecycle callbacks forward to the
 * presenter, which calls back into showProgress, showTitle, showGeotour, showErrorRetry,
 * openEducation and openMainMap. The loaded geotour is kept in a field that also controls whether
 * the map menu item is visible.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welviro.api.geotours.type.Geotour;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.adapters.pager.FragmentTab;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.subcomponents.GeotourInfoModule;
import com.pridetix.geocaching.intro.fragments.GeotourCachesFragment;
import com.pridetix.geocaching.intro.fragments.GeotourInfoFragment;
import com.pridetix.geocaching.intro.main.MainActivity;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.contract.ActivityResultPresenter;
import com.pridetix.geocaching.intro.contract.EducationItem;
import com.pridetix.geocaching.intro.contract.MapView2;

import java.util.ArrayList;
import java.util.List;

public class GeotourInfoActivity extends FragmentPagerActivity implements MapView2 {

    /**
     * Extra keys read in onCreate and again in onOptionsItemSelected; in this class, createIntent
     * is their only writer.
     */
    private static final String EXTRA_TITLE = "GeotourInfoActivity.TITLE";
    private static final String EXTRA_GT_CODE = "GeotourInfoActivity.GT_CODE";
    private static final String EXTRA_SOURCE = "GeotourInfoActivity.SOURCE";
    private static final String EXTRA_SUB_SOURCE = "GeotourInfoActivity.SUB_SOURCE";


    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tabs) TabLayout tabLayout;
    @BindView(R.id.viewpager) ViewPager viewPager;
    @BindView(R.id.tb_icon) ImageView tbIcon;
    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.header_image) ImageView header;
    @BindView(R.id.progress) ProgressBar progress;
    @BindView(R.id.ll_error_retry) LinearLayout errorRetry;
    @BindView(R.id.text_retry) TextView retry;
    @BindView(R.id.name) TextView textName;
    @BindView(R.id.cache_id) TextView subtext;
    @BindView(R.id.row_two) ConstraintLayout rowTwo;

    /**
     * Assigned by the inject call in onCreate, which runs before every other use of it in this
     * class.
     */
    ActivityResultPresenter presenter;
    /**
     * Stays null until showGeotour runs, so onPrepareOptionsMenu keeps the map item hidden until
     * then.
     */
    private Geotour geotour;

    public static Intent createIntent(Context context, String gtCode, String title, String source, String subSource) {
        Intent intent = new Intent(context, GeotourInfoActivity.class);
        intent.putExtra(EXTRA_GT_CODE, gtCode);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_SUB_SOURCE, subSource);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Injection has to happen here because onPostCreate and onStart call the presenter, and
        // they run after onCreate.
        ServiceLocator.getInstance().plus(new GeotourInfoModule(intent.getStringExtra(EXTRA_GT_CODE), intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_SOURCE), intent.getStringExtra(EXTRA_SUB_SOURCE))).inject(this);
        setContentView(R.layout.activity_tab_pager_header);
        // Must follow setContentView, so that the ids from activity_tab_pager_header exist when
        // the @BindView fields are filled.
        ButterKnife.bind(this);
        // Header adjustments: the toolbar icon is hidden but keeps its space, the second row is
        // removed from the layout, and the main icon is shown.
        tbIcon.setVisibility(View.INVISIBLE);
        rowTwo.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was just called with
        // the bound toolbar.
        getSupportActionBar().d(true);
        getSupportActionBar().setElevation(0f);
        setup(viewPager, tabLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_geotour_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onViewDestroyed(this);
    }

    @Override
    public void showErrorRetry(boolean show) {
        errorRetry.setVisibility(show ? View.VISIBLE : View.GONE);
        // The listener is attached only when showing; hiding leaves any earlier listener on the
        // view, which is then GONE.
        if (show) retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onStop();
            }
        });
    }

    @Override
    public void showGeotour(final Geotour geotour) {
        this.geotour = geotour;
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        // Causes onPrepareOptionsMenu to run again, so the map item becomes visible now that
        // geotour is set.
        invalidateOptionsMenu();
        // Each tab's createFragment builds its fragment from the final geotour parameter captured
        // here, not from the field.
        addTab(new FragmentTab<GeotourCachesFragment>(getString(R.string.geocaches_pl)) {
            @Override protected GeotourCachesFragment createFragment() {
                return GeotourCachesFragment.newInstance(geotour.referenceCode);
            }
        });
        addTab(new FragmentTab<GeotourInfoFragment>(getString(R.string.about)) {
            @Override protected GeotourInfoFragment createFragment() {
                return GeotourInfoFragment.fromGeotour(geotour);
            }
        });

        // Uses the subtext row for the geotour's favorite-point count, with the favorites icon
        // drawn at its start.
        subtext.setText(String.valueOf(geotour.favoritePoints));
        subtext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_favorites, 0, 0, 0);
        g.f.b.v.a(this)
                .a(geotour.logoImage.url)
                .a(icon);
        g.f.b.v.a(this)
                .a(geotour.coverImage.url)
                .a(header);
    }

    @Override
    public void showTitle(String code, String title) {
        textName.setText(getString(R.string.gt_title_pattern , title, code));
        getSupportActionBar().a(title);
    }

    @Override
    public void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openEducation(UserProfile profile, boolean skipPremium) {
        startActivity(createEducationIntent(this, profile, skipPremium));
    }

    public static Intent createEducationIntent(Context context, UserProfile userProfile, boolean skipPremium) {
        // Capacity 3 is the most items this can hold: two are always added, and the third only for
        // non-premium users.
        List<EducationItem> educationItems = new ArrayList<>(3);

        educationItems.add(new EducationItem(R.string.geotour_education_title1, R.drawable.illustration_gt_map, R.string.geotour_education_body1, R.string.geotour_education_cta1, null));
        educationItems.add(new EducationItem(R.string.geotour_education_title2, R.drawable.illustration_gt_hand, R.string.geotour_education_body2, R.string.geotour_education_cta2, null));
        if (!userProfile.isPremium()) {
            educationItems.add(new EducationItem(R.string.geotour_education_title3, R.drawable.illustration_win_gt, R.string.geotour_education_body3, R.string.geotour_education_cta3, null));
        }
        // With skipPremium set, the label "Onboarding GeoTours" is passed as the second argument;
        // otherwise null is passed. Both trailing flags are true.
        return PagingEducationActivity.createIntent(context, skipPremium ? "Onboarding GeoTours" : null, educationItems, true, true);
    }

    @Override
    public void openMainMap(CameraPosition position) {
        androidx.core.app.f_2.a(this, MainActivity.newMapIntentWithPosition(this, position));
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onViewStarted(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        presenter.onViewCreated(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onViewStopped(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_map:
                Intent intent = getIntent();
                // Builds an intent for this same geotour, with source "Main Map" and a null
                // sub-source, and hands it to presenter.handleResult.
                presenter.handleResult(this, createIntent(this, intent.getStringExtra(EXTRA_GT_CODE), intent.getStringExtra(EXTRA_TITLE), "Main Map", null));
                break;
            case R.id.menu_item_info:
                presenter.onStart();
                break;
        }

        // Every item, including the two handled above, still reaches super, so the return value
        // always comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relies on menu_geotour_info containing menu_item_map; otherwise findItem returns null
        // here.
        menu.findItem(R.id.menu_item_map).setVisible(geotour != null);
        return super.onPrepareOptionsMenu(menu);
    }
}
