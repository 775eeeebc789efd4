/*
 * Shows one geocache, chosen by a code passed in the launching intent, on three tabbed pages:
 * about, activity logs and waypoints. onCreate builds the pages, then loads the geocache and its
 * trackables in the background. Once the geocache arrives, it shows either a locked upgrade screen
 * or the log button, calendar button and intro dialog. Navigation events, plus onStart and onStop,
 * run the compass view only while the navigated cache has this same code. Log choices go through a
 * choice dialog to a log or message screen, and a non-cancelled log result is handed back to the
 * caller and closes this screen.
 */
package com.pridetix.geocaching.intro.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.adapters.PagesAdapter;
import com.pridetix.geocaching.intro.analytics.Analytics;
import com.pridetix.geocaching.intro.data.CacheRepository;
import com.pridetix.geocaching.intro.data.MapPreferences;
import com.pridetix.geocaching.intro.db.dao.GeocacheDatabase;
import com.pridetix.geocaching.intro.fragments.AboutGeocacheFragment;
import com.pridetix.geocaching.intro.fragments.GeocacheLogsFragment;
import com.pridetix.geocaching.intro.fragments.WaypointsListFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.ChoiceDialogFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.InfoDialogFragment;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.location.CompassHelper;
import com.pridetix.geocaching.intro.location.LocationProvider;
import com.pridetix.geocaching.intro.managers.AccountSession;
import com.pridetix.geocaching.intro.managers.GeocacheRepository;
import com.pridetix.geocaching.intro.managers.NavigationManager;
import com.pridetix.geocaching.intro.reactive.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.Geocache;
import com.pridetix.geocaching.intro.types.GeocacheLogType;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.util.EventTiming;
import com.pridetix.geocaching.intro.util.GeocacheFilters;
import com.pridetix.geocaching.intro.views.GrandpaCompassView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements OnLogActionListener so the logs page, once created in setupPages, can call back into
 * showWarningIcon.
 */
public class GeocacheDetailsActivity extends FragmentPagerActivity implements GeocacheLogsFragment.OnLogActionListener {
    /**
     * Intent extra keys. The factory methods write them, and onCreate, setupDetails and
     * onNewIntent read them, so all of these must use the same constants.
     */
    private static final String GEOCACHE_CODE = "com.pridetix.geocaching.intro.activities.GeocacheDetailsActivity.GEOCACHE_CODE";
    private static final String PAGE = "com.pridetix.geocaching.intro.activities.GeocacheDetailsActivity.PAGE";

    /**
     * The page index follows the order of addPage calls in setupPages: 0 is About, 1 is Activity
     * and 2 is Waypoints.
     */
    public static Intent createIntent(Context context, String code, int page) {
        Intent intent = new Intent(context, GeocacheDetailsActivity.class);
        intent.putExtra(GEOCACHE_CODE, code);
        intent.putExtra(PAGE, page);
        return intent;
    }

    /**
     * With no PAGE extra, setupDetails reads getInt(PAGE) as the Bundle default 0, so the About
     * page is selected.
     */
    public static Intent createIntent(Context context, String code) {
        Intent intent = new Intent(context, GeocacheDetailsActivity.class);
        intent.putExtra(GEOCACHE_CODE, code);
        return intent;
    }

    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.compass) GrandpaCompassView grandpaCompassView;
    @BindView(R.id.button_log) Button logButton;
    @BindView(R.id.button_calendar) ImageButton calendarButton;
    @BindView(R.id.button_holder) View buttonHolder;
    @BindView(R.id.pager_tabs) View pagerTabs;
    @BindView(R.id.empty_view) View emptyView;
    @BindView(R.id.empty_text) TextView emptyText;
    @BindView(R.id.empty_button) Button emptyButton;

    /**
     * Filled by the inject call in onCreate; they are null before it, so nothing earlier in
     * onCreate may touch them.
     */
    @Inject GeocacheRepository geocacheRepository;
    @Inject Bus bus;
    @Inject NavigationManager navigationManager;
    @Inject LocationProvider locationService;
    @Inject AccountSession userAccount;
    @Inject GeocacheDatabase geocacheDatabase;
    @Inject CacheRepository trackablesAdapter;
    @Inject MapPreferences preferences;

    /**
     * Stays null until the load in onCreate delivers a result, which is why the menu methods check
     * it for null first.
     */
    private Geocache geocache;
    private Subscription locationSubscription;
    private Subscription navigationSubscription;
    private LocationProvider.LocationListener locationListener;
    /**
     * Read from the extras in onCreate and compared against the navigated cache's code to decide
     * whether the compass runs.
     */
    private String geocacheCode;
    /**
     * Holds both load subscriptions from onCreate, so onDestroy can end them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private CompassHelper compassHelper;


    /**
     * Order matters here: the layout must be set before views are bound, and injection must come
     * before bus, repositories or preferences are used.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept final so the load callback below can later pass it to setupDetails.
        final Bundle extras = getIntent().getExtras();
        setLayoutFlag(true);
        setContentView(R.layout.activity_geocache_details);
        AppComponent.getInstance().inject(this);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        bus.a(this);

        geocacheCode = extras.getString(GEOCACHE_CODE);
        // Pages are added before setupTabs runs further down, so the tabs get all three pages.
        setupPages(geocacheCode);

        // Loads the geocache for this code; onNext casts the result and routes it to showGeocache.
        subscriptions.a(geocacheRepository.loadGeocache(geocacheCode)
                .b(Schedulers.c())
                .a(AndroidSchedulers.a())
                .b(new SimpleSubscriber() {
                    @Override public void onNext(Object o) {
                        showGeocache((Geocache) o);
                    }

                    public void showGeocache(Geocache geocache) {
                        GeocacheDetailsActivity.this.geocache = geocache;
                        setTitle(geocache.name);
                        // A locked cache hides the button bar and tabs and shows an upgrade
                        // message instead; setupDetails is skipped, so the log and calendar
                        // buttons are never set up.
                        if (GeocacheFilters.isLocked(userAccount, preferences.getFilterSettings(), geocache)) {
                            buttonHolder.setVisibility(View.GONE);
                            pagerTabs.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyText.setText(R.string.upgrade_now_message);
                            emptyButton.setText(R.string.upgrade_now);
                            emptyButton.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    GoPremiumActivity.start(GeocacheDetailsActivity.this, "Details - Locked");
                                }
                            });
                        } else {
                            setupDetails(extras);
                        }
                    }
                }));

        // Loads this cache's trackables with the arguments 0 and 30 and passes the list to
        // trackablesAdapter.
        subscriptions.a(geocacheDatabase.getTrackables(geocacheCode, 0, 30)
                .b(Schedulers.c())
                .a(AndroidSchedulers.a())
                .b(new Action1() {
                    @Override public void call(Object o) {
                        showTrackables((List<Trackable>) o);
                    }

                    public void showTrackables(List<Trackable> trackables) {
                        // bind data
                        trackablesAdapter.setTrackables(trackables);
                    }
                })
                .b(new SimpleSubscriber()));

        // Created once here; onStart adds it to the location service and onStop removes it.
        locationListener = LocationProvider.create(this, navigationManager);

        // The titles are indexed by tab position in the same order as setupPages. The length check
        // skips analytics for any position that has no title.
        tabs.a(new TabLayout.ViewPagerOnTabSelectedListener(pager) {
            String[] titles = new String[]{"About", "Activity", "Waypoints"};

            @Override public void a(TabLayout.Tab tab) {
                int pos = tab.c();
                if (pos < titles.length)
                    Analytics.trackScreen(titles[pos]);
            }
        });

        // A limit of 2 keeps both neighbours of the current page alive, so with three pages none
        // of the fragments is torn down when the user switches tabs.
        pager.setOffscreenPageLimit(2);
        setupTabs(pager, tabs);
        // Created last, because onStart, which runs after onCreate, starts it.
        compassHelper = new CompassHelper(this, grandpaCompassView);
    }

    @SuppressWarnings("deprecation")
    private void setupDetails(final Bundle extras) {
        // Runs only after the geocache has loaded, so the requested page is applied at that point.
        // For example, createIntent(context, code, 2) opens Waypoints.
        selectPage(extras.getInt(PAGE), false); // go to the requested page
        // The compass shows only while navigation is active and the navigated cache is this one.
        grandpaCompassView.setVisibility(
                navigationManager.isNavigating()
                        && navigationManager.getNavigatedGeocache().code.equals(geocache.code)
                        ? View.VISIBLE : View.GONE
        );
        // show log button with the appropriate text
        logButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showLogDialog(GeocacheLogType.listFor(geocache),
                        getString(R.string.what_kind_of_log));
            }
        });
        // Set up log button
        String text;
        // For event caches, a timing of -1 gives the attended text and hides the calendar button.
        // A timing of 0 uses the event type's own log text, and any other value uses the
        // will-attend text; both of these show the calendar button.
        if (Geocache.GeocacheType.isEventCache(geocache.getGeocacheType())) {
            switch (EventTiming.timingFor(geocache)) {
                case -1:
                    text = getString(R.string.log_event_attended);
                    calendarButton.setVisibility(View.GONE);
                    break;
                case 0:
                    text = getString(Geocache.GeocacheType.EVENTCACHE.logResId);
                    calendarButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    text = getString(R.string.log_event_will_attend);
                    calendarButton.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Non-event caches use their type's log text and never show the calendar button.
            text = getString(geocache.getGeocacheType().logResId);
            calendarButton.setVisibility(View.GONE);
        }
        logButton.setText(text);
        logButton.setVisibility(View.VISIBLE);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setData(CalendarContract.Events.CONTENT_URI);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.Events.TITLE, getString(R.string.event_cal_prefix) + geocache.name);
                // Locale.US keeps '.' as the decimal separator whatever the device locale is, with
                // five decimals, for example "47.12345, -122.54321".
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION,
                        String.format(Locale.US, "%.5f, %.5f",
                                geocache.toLatLng().latitude, geocache.toLatLng().longitude));
                // The description is a short link built from the cache code.
                intent.putExtra(CalendarContract.Events.DESCRIPTION,
                        String.format(Locale.US, "http://coord.info/%s", geocache.code));
                intent.putExtra(CalendarContract.Events.ALL_DAY, true);
                Calendar calendar = Calendar.getInstance();
                // Subtracts the device zone's offset at that instant. For example, in a zone at
                // UTC+2, 7,200,000 ms are subtracted, moving the time two hours earlier.
                long offsetTime = geocache.utcPlaceDate.getTime() - calendar.getTimeZone().getOffset(geocache.utcPlaceDate.getTime());
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, offsetTime);
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, offsetTime);
                // Without a calendar app to handle the insert, an alert is shown instead of
                // starting an activity that nothing can resolve.
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
                else
                    showAlert(null, getString(R.string.action_not_available));
            }
        });

        // markIntroShown records the type right after the dialog opens.
        if (preferences.shouldShowIntro(userAccount.isPremium(), geocache.getGeocacheType())) {
            Analytics.trackGeocacheView(geocache.getGeocacheType(), "Details", true);
            showDialogFragment(InfoDialogFragment.newInstance(geocache.getGeocacheType()));
            preferences.markIntroShown(geocache.getGeocacheType());
        }
        // Rebuilds the menu now that geocache is set, so onPrepareOptionsMenu can decide the
        // report item and lock state.
        invalidateOptionsMenu();
    }

    /**
     * The order of these three calls fixes the page indices used by the PAGE extra, the analytics
     * titles and showWarningIcon's tab 1.
     */
    private void setupPages(final String code) {
        addPage(new PagesAdapter.PageItem(getString(R.string.about)) {
            @Override protected Fragment createFragment() {
                return createAbout();
            }

            protected AboutGeocacheFragment createAbout() {
                return AboutGeocacheFragment.newInstance(code);
            }
        });
        addPage(new PagesAdapter.PageItem(getString(R.string.activity)) {
            // Sets this activity as the logs fragment's listener as soon as the fragment is
            // created, so it can call showWarningIcon.
            @Override protected void onFragmentCreated(Fragment fragment) {
                attachListener((GeocacheLogsFragment) fragment);
            }

            @Override protected Fragment createFragment() {
                return createLogs();
            }

            protected GeocacheLogsFragment createLogs() {
                return GeocacheLogsFragment.newInstance(code);
            }

            protected void attachListener(GeocacheLogsFragment fragment) {
                fragment.setListener(GeocacheDetailsActivity.this);
            }
        });
        addPage(new PagesAdapter.PageItem(getString(R.string.waypoints)) {
            @Override protected Fragment createFragment() {
                return createWaypoints();
            }

            protected WaypointsListFragment createWaypoints() {
                return WaypointsListFragment.newInstance(code);
            }
        });
    }


    /**
     * Only the page is read; the geocache code in the new intent is ignored, so the same cache
     * stays on screen. A missing PAGE extra means page 0.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int page = intent.getIntExtra(PAGE, 0);
        if (pager.getCurrentItem() != page)
            selectPage(page, true); // go to the new page
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_geocache_details, menu);
        return true;
    }

    /**
     * The compass item shows while navigating to any cache. The report item stays hidden until the
     * geocache loads, and also when the current user owns it. A locked cache clears the whole
     * menu.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // show/hide compass menu item
        menu.findItem(R.id.menu_item_compass).setVisible(navigationManager.isNavigating());

        // show/hide report cache
        menu.findItem(R.id.menu_item_report_a_problem).setVisible(geocache != null && !geocache.owner.publicGuid.equals(userAccount.getUserGuid()));
        if (GeocacheFilters.isLocked(userAccount, preferences.getFilterSettings(), geocache)) menu.clear();
        return true;
    }

    /**
     * Every action is skipped while the geocache is still loading, but the call still falls
     * through to super.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (geocache != null) {
            switch (item.getItemId()) {
                case R.id.menu_item_compass:
                    startActivity(new Intent(this, CompassActivity.class));
                    break;

                case R.id.menu_item_directions:
                    LatLng latLng = geocache.toLatLng();
                    // Coordinates are formatted with four decimals under Locale.US, so the URL
                    // always uses '.' as the decimal separator.
                    String uri = String.format(Locale.US, "http://maps.google.com/maps?daddr=%.4f,%.4f&mode=driving",
                            latLng.latitude, latLng.longitude);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    Analytics.trackEvent("Driving Directions");
                    // Shows an alert when no installed app can open the directions URL.
                    if (intent.resolveActivity(getPackageManager()) == null)
                        showAlert(null, getString(R.string.action_not_available));
                    else
                        startActivity(intent);
                    break;

                case R.id.menu_item_info:
                    Analytics.trackGeocacheView(geocache.getGeocacheType(), "Info Button", false);
                    showDialogFragment(InfoDialogFragment.newInstance(geocache.getGeocacheType()));
                    break;
                case R.id.menu_item_add_to_list:
                    BookmarkGeocacheActivity.start(this, geocache, "Cache details");
                    break;
                case R.id.menu_item_share:
                    // Shares a short link built from the cache code through the system chooser.
                    String msg = "http://coord.info/" + geocache.code;
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_cache)));
                    break;
                case R.id.menu_item_browser:
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.geocache_browser_url_s, geocache.code))));
                    break;
                case R.id.menu_item_report_a_problem:
                    Analytics.trackEvent("Report a Problem");
                    // Event caches get only NEEDS_ARCHIVED. Other types get NEEDS_MAINTENANCE
                    // first and then NEEDS_ARCHIVED, so dialog index 0 maps to maintenance.
                    List<GeocacheLogType> logTypes = new ArrayList<>(2);
                    if (!Geocache.GeocacheType.isEventCacheId(geocache.getGeocacheType().id))
                        logTypes.add(GeocacheLogType.NEEDS_MAINTENANCE);
                    logTypes.add(GeocacheLogType.NEEDS_ARCHIVED);
                    showLogDialog(logTypes, getString(R.string.report_a_problem));
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Ending the load subscriptions here stops their callbacks from touching views after the
     * activity is gone.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        bus.b(this);
        subscriptions.unsubscribe();
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe public void onStartNavigation(NavigationManager.NavigationStarted event) {
        Geocache navigated = navigationManager.getNavigatedGeocache();
        if (navigated != null && navigated.code.equals(geocacheCode)) {
            grandpaCompassView.setVisibility(View.VISIBLE);
            if (navigationSubscription != null) {
                navigationSubscription.unsubscribe();
            }
            navigationSubscription = locationService.locations()
                    .a(grandpaCompassView);
            grandpaCompassView.setDestination(navigationManager.getDestination());
            compassHelper.start();
        }
        invalidateOptionsMenu();
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe public void onStopNavigation(NavigationManager.NavigationStopped event) {
        grandpaCompassView.setVisibility(View.GONE);
        grandpaCompassView.setDestination(null);
        invalidateOptionsMenu();
        compassHelper.stop();
        if (navigationSubscription != null) {
            navigationSubscription.unsubscribe();
            navigationSubscription = null;
        }
    }

    /**
     * Paired with onStop. It keeps a locations() subscription while the screen is visible and
     * resumes the compass if navigation to this cache is already active.
     */
    @Override public void onStart() {
        super.onStart();
        locationService.addListener(locationListener);
        locationSubscription = locationService.locations()
                .b(new SimpleSubscriber());
        // This repeats the check in onStartNavigation, because navigation may have started while
        // the activity was stopped and therefore missed the event.
        if (navigationManager.isNavigating() && navigationManager.getNavigatedGeocache().code.equals(geocacheCode)) {
            navigationSubscription = locationService.locations()
                    .a(grandpaCompassView);
            grandpaCompassView.setDestination(navigationManager.getDestination());
            compassHelper.start();
        }
    }

    /**
     * Undoes every step of onStart; locationSubscription is always set there, so it is non-null
     * here.
     */
    @Override public void onStop() {
        super.onStop();
        compassHelper.stop();
        locationService.removeListener(locationListener);
        locationSubscription.unsubscribe();
        if (navigationSubscription != null) {
            navigationSubscription.unsubscribe();
            navigationSubscription = null;
        }

    }

    /**
     * 6176 is the same request code that showLogDialog uses. Any result other than RESULT_CANCELED
     * is passed on to this activity's caller, and this screen closes.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6176 && resultCode != RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tab 1 is the Activity page. The icon is only set when warning is true and is never cleared
     * here.
     */
    @Override public void showWarningIcon(boolean warning) {
        if (warning) tabs.a(1).c(R.drawable.selector_icon_warning);
    }

    /**
     * Labels are built in the same order as logTypes, so the index the dialog returns maps
     * straight back through logTypes.get(index).
     */
    private void showLogDialog(final List<GeocacheLogType> logTypes, final String title) {
        String[] logStrings = new String[logTypes.size()];
        for (int i = 0; i < logStrings.length; i++) {
            logStrings[i] = getString(logTypes.get(i).logNameRes);
        }
        // Must match the code checked in onActivityResult, or finished logs would not close this
        // screen.
        final int logRequestCode = 6176;
        showDialogFragment(ChoiceDialogFragment.newInstance(new ChoiceDialogFragment.Listener() {
            @Override public void onOptionSelected(String tag, int index, int id) {
                GeocacheLogType geocacheLogType = logTypes.get(index);
                // SEND_MESSAGE opens the message screen without a result, so only real log entries
                // can end in onActivityResult.
                if (geocacheLogType == GeocacheLogType.SEND_MESSAGE) {
                    MessageOwnerActivity.start(GeocacheDetailsActivity.this, geocache.owner.username, geocache.owner.publicGuid, geocache.name, geocache.code, true);
                } else {
                    // The last argument is true when the current user owns this cache; a null
                    // owner gives false.
                    startActivityForResult(LogGeocacheActivity.createIntent(GeocacheDetailsActivity.this, geocacheLogType, geocache.code, geocache.getLogData(),
                            geocache.owner != null && geocache.owner.publicGuid.equals(userAccount.getUserGuid())), logRequestCode);
                }
                Analytics.trackEvent("Log Button", new Analytics.AnalyticsParam("Cache Type", geocache.getGeocacheType().toString()));
            }
        }, title, logStrings, logRequestCode, -1, false));
    }

}
