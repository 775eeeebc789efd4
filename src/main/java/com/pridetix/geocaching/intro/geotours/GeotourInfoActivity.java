/*
 * Screen showing one geotour. It reads the tour code, title and source from its launch intent,
 * builds an injection component from them, and receives a presenter that drives it through the
 * GeotourInfoView callbacks. The presenter is attached after creation and detached on destroy.
 * Once showGeotour arrives, the geocaches and about tabs are added, the header images load and the
 * map menu item becomes visible. The map action hands the presenter an intent that would reopen
 * this screen, while showMap puts the main map into geotour mode and closes this activity.
 */
package com.pridetix.geocaching.intro.geotours;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welviro.api.geotours.type.Geotour;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.tabs.TabLayout;
import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.FragmentPagerActivity;
import com.pridetix.geocaching.intro.activities.NavIntentLauncher;
import com.pridetix.geocaching.intro.activities.PagingEducationActivity;
import app.tabs.FragmentTabsAdapter;
import com.pridetix.geocaching.intro.fragments.GeotourGeocachesFragment;
import com.pridetix.geocaching.intro.fragments.GeotourInfoFragment;
import com.pridetix.geocaching.intro.injection.subcomponents.GeotourInfoComponent;
import com.pridetix.geocaching.intro.main.MainActivity;
import com.pridetix.geocaching.intro.mainmap.map.MapMode;
import com.pridetix.geocaching.intro.mainmap.map.MapFragmentUtilKtKt;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import com.pridetix.geocaching.intro.mvp.EducationPage;

public class GeotourInfoActivity extends FragmentPagerActivity implements GeotourInfoView {
    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.tb_icon)
    ImageView tbIcon;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.header_image)
    ImageView header;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.ll_error_retry)
    LinearLayout errorRetry;

    @BindView(R.id.text_retry)
    TextView retry;

    @BindView(R.id.name)
    TextView textName;

    @BindView(R.id.cache_id)
    TextView subtext;

    @BindView(R.id.row_two)
    ConstraintLayout rowTwo;

    /**
     * Intent extra keys shared by createIntent and the readers in onCreate and
     * onOptionsItemSelected. An intent that lacks an extra yields null for it.
     */
    private static final String GT_CODE = "GeotourInfoActivity.GT_CODE";
    private static final String TITLE = "GeotourInfoActivity.TITLE";
    private static final String SOURCE = "GeotourInfoActivity.SOURCE";
    private static final String SUB_SOURCE = "GeotourInfoActivity.SUB_SOURCE";

    /**
     * Null until showGeotour runs; onPrepareOptionsMenu relies on this to hide the map item before
     * a tour is loaded.
     */
    private Geotour geotour;
    @Inject
    GeotourInfoPresenter presenter;

    /**
     * Builds two education pages, plus a third for users who are not premium members. A premium
     * user therefore gets 2 pages and anyone else 3.
     */
    public static Intent createEducationIntent(Context context, UserProfile profile, boolean canCancel) {
        List<EducationPage> pages = new ArrayList<>(3);
        pages.add(new EducationPage(R.string.geotour_education_title1, R.drawable.illustration_gt_map, R.string.geotour_education_body1, R.string.geotour_education_cta1, null));
        pages.add(new EducationPage(R.string.geotour_education_title2, R.drawable.illustration_gt_hand, R.string.geotour_education_body2, R.string.geotour_education_cta2, null));
        if (!profile.isPremiumMember()) {
            pages.add(new EducationPage(R.string.geotour_education_title3, R.drawable.illustration_win_gt, R.string.geotour_education_body3, R.string.geotour_education_cta3, null));
        }

        return PagingEducationActivity.Companion.createIntent(context, pages, true, true);
    }

    /**
     * Any of the four strings may be null. onCreate reads them back under the same keys to build
     * the injection module.
     */
    public static Intent createIntent(Context context, String gtCode, String geotourTitle, String source, String subSource) {
        Intent intent = new Intent(context, GeotourInfoActivity.class);
        intent.putExtra(GT_CODE, gtCode);
        intent.putExtra(TITLE, geotourTitle);
        intent.putExtra(SOURCE, source);
        intent.putExtra(SUB_SOURCE, subSource);
        return intent;
    }

    @Override
    public void showEducation(UserProfile profile, boolean canCancel) {
        startActivity(createEducationIntent(this, profile, canCancel));
    }

    @Override
    public void showMap(LatLngBounds bounds, String gtCode, final String geotourTitle) {
        // The map mode is stored before launching, so it is already in place when the main screen
        // opens at the map destination. finish then closes this screen.
        MapFragmentUtilKtKt.setMapMode(new MapMode.Prefab.GeoTour(gtCode, geotourTitle, bounds));
        new NavIntentLauncher(MainActivity.NavDestination.MAP, this, null).launch();
        finish();
    }

    @Override
    public void showGeotourName(String geotourCode, String title){
        // The header shows the title and the code through a format resource, with the title passed
        // first; the action bar shows the title alone.
        textName.setText(getString(R.string.gt_title_pattern, title, geotourCode));
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void showGeotour(final Geotour geotour) {
        // The tour is stored before invalidateOptionsMenu, so the next onPrepareOptionsMenu sees
        // it as non-null and shows the map item.
        this.geotour = geotour;
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();

        // Each tab creates its fragment from the tour captured here: the geocaches tab needs only
        // the reference code, while the about tab takes the whole tour.
        addPage(new FragmentTabsAdapter.Tab<GeotourGeocachesFragment>(getString(R.string.geocaches_pl)) {
            @Override
            protected GeotourGeocachesFragment getFragment() {
                return GeotourGeocachesFragment.newInstance(geotour.referenceCode);
            }
        });
        addPage(new FragmentTabsAdapter.Tab<GeotourInfoFragment>(getString(R.string.about)) {
            @Override
            protected GeotourInfoFragment getFragment() {
                return GeotourInfoFragment.newInstance(geotour);
            }
        });
        subtext.setText(String.valueOf(geotour.favoritePoints));
        subtext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_favorites, 0, 0, 0);

        // Both images load through Picasso. The logo and cover image objects are dereferenced
        // directly, so either being null throws here.
        Picasso.get().load((geotour.logoImage).url).into(icon);
        Picasso.get().load(geotour.coverImage.url).into(header);
    }

    @Override
    public void showLoading(boolean visible) {
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Injection runs before setContentView and binding, so presenter is set by the time
        // onPostCreate attaches the view. The module receives the four extras from the launch
        // intent.
        GeoApplicationKt.getAppComponent().createGeotourInfoComponent(new GeotourInfoComponent.GeotourInfoModule(
                intent.getStringExtra(GT_CODE),
                intent.getStringExtra(TITLE),
                intent.getStringExtra(SOURCE),
                intent.getStringExtra(SUB_SOURCE))).injectGeotourInfoActivity(this);
        setContentView(R.layout.activity_tab_pager_header);
        // Binding has to follow setContentView so the views exist; the bound fields are usable
        // only after this line.
        ButterKnife.bind(this);
        tbIcon.setVisibility(View.INVISIBLE);
        rowTwo.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupPager(viewPager, tabLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_geotour_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the attach in onPostCreate, releasing the view once the activity is destroyed.
        presenter.detachView(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_map:
                Intent intent = getIntent();
                // The presenter gets an intent that would reopen this tour, with source set to
                // "Main Map" and no sub source.
                presenter.openMap(this, GeotourInfoActivity.createIntent(this, intent.getStringExtra(GT_CODE), intent.getStringExtra(TITLE), "Main Map", null));
                break;
            case R.id.menu_item_info:
                presenter.showInfo();
                break;
        }
        // Handled and unhandled items alike fall through to the superclass, and its return value
        // is used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching here, after onCreate has bound the views, lets presenter callbacks touch the
        // bound fields safely in order.
        presenter.attachView(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The map item stays hidden until a tour has been shown.
        menu.findItem(R.id.menu_item_map).setVisible(geotour != null);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onStart() {
        super.onStart();
        presenter.onViewDetached(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Subscriptions tied to this view are cleared each time the screen stops.
        presenter.clearViewSubscriptions(this);
    }

    @Override
    public void showError(boolean visible) {
        errorRetry.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // A new listener is set each time the error is shown. Hiding the error only changes
            // visibility and leaves the last listener in place.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onRetry();
                }
            });
        }
    }

    /**
     * A fixed namespace string, so every instance reads and writes the same map preferences.
     */
    public String getMapPrefNamespace() {
        return "UserMapPrefs.NAMESPACE";
    }

    public Context getPrefContext() {
        return this;
    }
}
