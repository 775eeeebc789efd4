package com.pridetix.geocaching.intro.main;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.geocache.UnlockSetting;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.material.navigation.NavigationView;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.DeepLinkActivity;
import com.pridetix.geocaching.intro.activities.HelpCenterActivity;
import com.pridetix.geocaching.intro.activities.LocationPromptActivity;
import com.pridetix.geocaching.intro.activities.PagingEducationActivity;
import com.pridetix.geocaching.intro.activities.SettingsActivity;
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlag;
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlagStore;
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.contract.EducationItem;
import com.pridetix.geocaching.intro.dev.DebugMenuActivity;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.drafts.DraftLogsFragment;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.fragments.GeocacheListFragment;
import com.pridetix.geocaching.intro.fragments.ListHubFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmDialogFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.MessageV2DialogFragment;
import com.pridetix.geocaching.intro.mainmap.NeoMapFragment;
import com.pridetix.geocaching.intro.mainmap.TermsOfUseView;
import com.pridetix.geocaching.intro.messagecenter.MessageCenterFragment;
import com.pridetix.geocaching.intro.messagecenter.igc.ConversationSyncWorker;
import com.pridetix.geocaching.intro.network.GeocacheApi;
import com.pridetix.geocaching.intro.network.legacy.TrackableApi;
import com.pridetix.geocaching.intro.network.messaging.events.IgcNewMessageEvent;
import com.pridetix.geocaching.intro.onboarding.OnboardingMapActivity;
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity;
import com.pridetix.geocaching.intro.prefs.DebugSharedPrefs;
import com.pridetix.geocaching.intro.prefs.FirstInstallSharedPrefsKt;
import com.pridetix.geocaching.intro.prefs.WelcomeSharedPrefs;
import com.pridetix.geocaching.intro.presenters.DeepLinkPresenter;
import com.pridetix.geocaching.intro.profile.ProfileNavHostFragment;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.search.SearchLandingActivity;
import com.pridetix.geocaching.intro.services.DataRefreshService;
import com.pridetix.geocaching.intro.souvenirs.NotificationContext;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.util.ActivityHelper;
import com.pridetix.geocaching.intro.util.LocationUtilsKt;
import com.pridetix.geocaching.intro.util.MapPinBadge;
import com.pridetix.geocaching.intro.util.UpsellAnalyticsKt;
import com.pridetix.geocaching.intro.welcome.WelcomeActivity;
import com.localytics.android.Localytics;

import e.s.a.a.i_2;

import g.f.a.h_2;
import g.f.b.v;

import geocache.log.GeocacheLogType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import k.a0;

import q.e_2;
import q.o.r;

/**
 * Single host activity for the main screens. Each screen is a fragment in R.id.content_frame,
 * identified by a string tag: "map", "list", "listHub", "draftsHub", "profile" or "messageCenter".
 * Other screens launch from the navigation drawer.
 */
@SuppressWarnings("Convert2MethodRef")
public class MainActivity extends Activity implements NavigationView.OnNavigationItemSelectedListener,
        TermsOfUseView, WelcomeSharedPrefs {

    static final String INITIAL_FRAGMENT_TAG = "com.pridetix.geocaching.intro.MainActivity.MainActivity.INITIAL_FRAGMENT_TAG";
    private static final String CAMERA_POSITION = "com.pridetix.geocaching.intro.MainActivity.MainActivity.CAMERA_POSITION";
    private static final String PREFER_MAP = "com.pridetix.geocaching.intro.MainActivity.MainActivity.PREFER_MAP";
    private static final String LOG_TYPE_MAP_PIN = "com.pridetix.geocaching.intro.MainActivity.MainActivity.LOG_TYPE_MAP_PIN_TUTORIAL";
    private static final String EXTRA_ACCOUNT_CREATION = "com.pridetix.geocaching.intro.MainActivity.MainActivity.EXTRA_ACCOUNT_CREATION";
    private static final String EXTRA_SCREEN_SOURCE = "com.pridetix.geocaching.intro.MainActivity.MainActivity.EXTRA_SCREEN_SOURCE";
    private static final String SKIP_INITIAL_FLOW = "com.pridetix.geocaching.intro.MainActivity.MainActivity.SKIP_INITIAL_SUGGESTION_FLOW";

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.nvView)
    NavigationView navigationView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Inject
    UserProfile userProfile;
    @Inject
    g.f.a.b eventBus;
    @Inject
    UserPreferences userPrefs;
    @Inject
    GeocacheDatabase listRepository;
    @Inject
    IgcDatabaseHelper geocacheStore;
    @Inject
    GeocacheCollectionProvider souvenirSync;
    @Inject
    SuggestionFlowState onboardingState;
    @Inject
    BigQueryUtil screenTracker;
    @Inject
    GeocacheApi cacheRepository;
    @Inject
    TrackableApi trackableRepository;
    @Inject
    GeocacheService geocacheService;
    @Inject
    GeoApplication application;
    @Inject
    LogDraftRepository draftRepository;
    @Inject
    g.b.a.a.d_2 settingsStore;



    private MainActivityPresenter deepLinkState = new MainActivityPresenter();

    /**
     * Defaults to "map". An INITIAL_FRAGMENT_TAG intent extra replaces it in onCreate, and saved
     * state can replace it again.
     */
    private String initialFragmentTag = "map";
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Static, so it outlives this instance. It stops the location prompt from being launched a
     * second time, both within one onCreate and across recreated instances. The
     * SKIP_LOCATION_PERMISSIONS extra only overrides it when present.
     */
    private static boolean skipLocationPermissions;
    private Uri avatarUri = null;
    private final q.v.b subscriptions9 = new q.v.b();
    /**
     * Starts at 0. Both the Messages menu title and the toolbar badge read from it.
     * onConversationUpdateEvent pushes each fresh recount into it.
     */
    private final q.u.a<Integer> unreadCount = q.u.a.e(0);
    /**
     * Chooses between "map" and "list" when returning to the find screen. showFragment updates it
     * and onSaveInstanceState keeps it across recreation.
     */
    private boolean preferMap = true;
    /**
     * Static one-shot flag set by newMapIntent. The next map fragment shown by any instance clears
     * it and requests the user's location.
     */
    static boolean mapRefreshPending = false;

    /**
     * Syncs only when the launching intent carries isFromSuccessfulPayment set to true. Missing
     * extras or a false value do nothing.
     */
    private void subscribeToSouvenirs() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("isFromSuccessfulPayment")) {
            souvenirSync.sync();
        }
    }

    /**
     * Emits the number of records from getDeletedDrafts. A null or empty emission counts as 0, so
     * callers always get a number.
     */
    @SuppressWarnings("CodeBlock2Expr")
    private e_2<Integer> observeDraftCount() {
        return draftRepository.getDeletedDrafts()
                .e(draftRecords -> {
                    if (draftRecords != null && !draftRecords.isEmpty()) {
                        return draftRecords.size();
                    } else {
                        return 0;
                    }
                });
    }

    private Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Emits the number of incomplete lists. A null or empty emission counts as 0.
     */
    @SuppressWarnings("CodeBlock2Expr")
    private e_2<Integer> observeListCount() {
        return listRepository.observeIncompleteLists().e(lists -> {
            if (lists != null && !lists.isEmpty()) {
                return lists.size();
            } else {
                return 0;
            }
        });
    }

    /**
     * updates the environment label header
     */
    @SuppressLint("SetTextI18n")
    private void setupDebugLabel() {
        TextView debugLabel = navigationView.getHeaderView(0).findViewById(R.id.debug_label);
        debugLabel.setText("production: release");
        MenuItem debugScreen = navigationView.getMenu().findItem(R.id.menu_item_debug_screen);
        debugScreen.setVisible(false);
    }

    /**
     * sync with launch darkly.  Notify Crashlytics with event if failure
     */
    private void syncLaunchDarkly() {
        // Failures are only logged to Crashlytics. There is no retry here, so flags keep whatever
        // values the store already had.
        FeatureFlagStore.Companion.syncFlagsFromLaunchDarkly(
                response -> {
                    // success: nothing to do
                    return a0.a;
                },
                error -> {
                    String failureMessage = "Failure when trying to sync with LaunchDarkly. Reason: " + error.toString();
                    CrashlyticsLogger.INSTANCE.logEventPair("MainActivity",
                            "Failure when trying to sync with LaunchDarkly. Reason: "
                                    + error.toString());
                    return a0.a;
                }
        );
    }

    /**
     * Builds the drawer toggle and fills the header and menu titles. Every drawer open triggers
     * another data refresh, unlock-settings load and DataRefreshService start.
     */
    private void setupDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.placeholder, R.string.placeholder) {

            @Override
            public void onDrawerOpened(View drawerView) {
                refreshData();
                loadUnlockSettings();
                DataRefreshService.start(MainActivity.this);
                Analytics.tagEvent("Navigation Drawer Opened");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.a(drawerToggle);
        updateHeaderImages();

        ((TextView) navigationView.getHeaderView(0).findViewById(R.id.username)).setText(userProfile.getUsername());
        refreshData();
        loadUnlockSettings();

        updateListMenuTitle();
        updateDraftsMenuTitle();
        updateMessagesMenuTitle();
        updateProfileMenuTitle();

        // Seeds the unread message count at startup. The event argument is never read, so null is
        // accepted.
        onConversationUpdateEvent(null);
    }

    /**
     * Acts only when the content frame is empty. After rotation the fragment manager has already
     * restored the fragment, so nothing is replaced.
     */
    private void showInitialFragment() {
        // only auto-load fragment if we DON'T have one (i.e. rotation or other lifecycle change)
        if (getContentFragment() == null) {
            if (initialFragmentTag.equals("map")) {
                NeoMapFragment mapFragment = (NeoMapFragment) getSupportFragmentManager().findFragmentByTag("map");
                if (mapFragment == null) {
                    progressBar.setVisibility(View.VISIBLE);
                    // With no stored camera position the map cannot open at a known place, so the
                    // location prompt runs first. Setting skipLocationPermissions stops onCreate
                    // from launching the prompt a second time. The map is then shown from
                    // onActivityResult under request 7412.
                    if ((userPrefs.getCameraPosition() == null)) {
                        skipLocationPermissions = true;
                        startActivityForResult(LocationPromptActivity.createIntent(this, false, false), 7412);
                    } else {
                        showFragment("map");
                    }
                } else {
                    // fragment was removed, but the object exists
                    showMapOrList();
                }
                // forcibly check the menu item for current display
                navigationView.getMenu().findItem(R.id.menu_item_find_geocaches).setChecked(true);
                updateActionBarTitle();
                applyIntentCamera();
            } else {
                showFragment(initialFragmentTag);
            }
        }
    }

    /**
     * Applies camera and pin-tutorial extras from the current intent. Both need an existing "map"
     * fragment; without one they are silently skipped.
     */
    private void applyIntentCamera() {
        Intent intent = getIntent();
        NeoMapFragment map = (NeoMapFragment) getSupportFragmentManager().findFragmentByTag("map");
        CameraPosition requestedPosition = intent.getParcelableExtra(CAMERA_POSITION);
        if (requestedPosition != null && map != null) {
            map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(requestedPosition)));
        }
        // if incoming intent has pin badge requests, trigger map pin tutorial flow
        if (intent.hasExtra(LOG_TYPE_MAP_PIN)) {
            // Reached only when the extra exists, so -1 is never read in practice. A log type id
            // with no badge gives null and no tutorial.
            MapPinBadge badge = MapPinBadge.fromLogTypeId(intent.getIntExtra(LOG_TYPE_MAP_PIN, -1));
            if (badge != null && map != null) {
                map.showMapPinTutorial(badge);
            }
        }
    }

    /**
     * Fetches unlock settings and stores them in userPrefs. The subscription is added to
     * subscriptions9 with the others.
     */
    private void loadUnlockSettings() {
        subscriptions9.a(geocacheService.getUnlockSettings(null).b(q.t.a.d())
                .a(q.m.c.a.b())
                .a(new SimpleSubscriber<List<UnlockSetting>>() {
                    @Override
                    public void onNext(List<UnlockSetting> unlockSettings) {
                        userPrefs.setUnlockSettings(unlockSettings);
                    }
                }));
    }

    /**
     * Runs on startup, on every drawer open and on onRestart. It refreshes the profile, replaces
     * stored trackables and schedules a message sync.
     */
    private void refreshData() {
        userProfile.refreshProfile(geocacheService, eventBus, false);
        subscriptions9.a(trackableRepository.listTrackables(0, 30, false)
                .b(q.t.a.d())
                .a(q.m.c.a.b())
                .b(trackables -> {
                    // Existing trackable data for the user is cleared before the fetched batch is
                    // saved, so the store reflects only this fetch.
                    listRepository.deleteTrackableLogs(userProfile.getPublicGuid2());
                    listRepository.saveTrackables(trackables);
                })
                .a(new SimpleSubscriber<List<Trackable>>()));
        // schedule the message sync
        ConversationSyncWorker.enqueue(this);
    }

    /**
     * Returns null when the profile has no expiration date. Otherwise it returns midnight, in the
     * device's default time zone, of the UTC calendar day of the expiry. For example, 23:30 on day
     * 10 at UTC-5 is day 11 in UTC, so the result is local midnight of day 11.
     */
    private Date getMembershipExpirationDate() {
        Date expirationDate = null;
        if (userProfile.getMembershipExpirationDate() != null) {
            Calendar calendar = Calendar.getInstance(TimeZone
                    .getTimeZone("UTC"));
            calendar.setTime(userProfile.getMembershipExpirationDate());
            expirationDate = new GregorianCalendar(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE)).getTime();
        }
        return expirationDate;
    }

    /**
     * Combines four sources into one flag that shows or hides the badge layer on the drawer icon.
     */
    private void updateToolbarBadge() {
        e_2<Boolean> toolbarCounts = e_2
                .a(unreadCount, observeDraftCount(), observeListCount(), observeHasNewSouvenirs(),
                        new r<Integer, Integer, Integer, Boolean, Boolean>() {
                            @Override
                            public Boolean a(Integer unreadDMs, Integer draftCount, Integer listCount,
                                             Boolean hasNewCollectibles) {
                                // Any single non-zero count or new souvenirs is enough to show the
                                // badge.
                                return (unreadDMs > 0 || draftCount > 0 || listCount > 0 || hasNewCollectibles);
                            }
                        });

        subscriptions9.a(toolbarCounts.b(q.t.a.d()).a(q.m.c.a.b())
                .a(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean hasNewContent) {
                        // Alpha 255 shows the R.id.ic_badge layer fully and 0 hides it. The other
                        // layers are untouched.
                        Drawable toggleDrawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.nav_badge);
                        ((LayerDrawable) toggleDrawable)
                                .findDrawableByLayerId(R.id.ic_badge)
                                .setAlpha(hasNewContent ? 255 : 0);
                        toolbar.setNavigationIcon(toggleDrawable);
                    }
                }));
    }

    private void updateDraftsMenuTitle() {
        subscriptions9.a(observeDraftCount().b(q.t.a.d()).a(q.m.c.a.b())
                .a(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer draftCount) {
                        // formatCountLabel leaves the plain title when the count is 0.
                        String membershipTitle = formatCountLabel(getString(R.string.drafts), draftCount);
                        navigationView.getMenu().findItem(R.id.menu_item_drafts_hub).setTitle(membershipTitle);
                    }
                }));
    }

    private void updateListMenuTitle() {
        subscriptions9.a(observeListCount().b(q.t.a.d()).a(q.m.c.a.b())
                .a(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer listCount) {
                        String membershipTitle = formatCountLabel(getString(R.string.my_lists), listCount);
                        navigationView.getMenu().findItem(R.id.menu_item_list_hub).setTitle(membershipTitle);
                    }
                }));
    }

    private void updateMessagesMenuTitle() {
        subscriptions9.a(unreadCount.b(q.t.a.d())
                .a(q.m.c.a.b())
                .a(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer unread) {
                        String menuTitle = formatCountLabel(getString(R.string.messages), unread);
                        navigationView.getMenu().findItem(R.id.menu_item_messages).setTitle(menuTitle);
                    }
                }));
    }

    private void updateProfileMenuTitle() {
        subscriptions9.a(observeHasNewSouvenirs().b(q.t.a.d()).a(q.m.c.a.b())
                .a(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean hasNewSouvenirs) {
                        String menuTitle = hasNewSouvenirs ? getString(R.string.profile_new)
                                : getString(R.string.profile);
                        navigationView.getMenu().findItem(R.id.menu_item_profile).setTitle(menuTitle);
                    }
                }));
    }

    /**
     * The find count is reset before the dialog appears. "Now" and "never" also disable it.
     * "Later" leaves it reset, so the prompt can come back.
     */
    private void showRateAppDialog() {
        userPrefs.resetReviewFindCount();
        ConfirmDialogFragment dialog = ConfirmDialogFragment
                .newInstance(getString(R.string.rate_app_dialog_title),
                        getString(R.string.rate_app_dialog_message));
        dialog.setPositiveButton((dialogInterface, i) -> {
            Analytics.tagEvent("Rating Prompt Shown",
                    new Analytics.EventAttribute("Accepted", "true"));
            // The market: scheme opens the store listing for this package, when an app handles it.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + getPackageName()));
            if (rateIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(rateIntent);
            }
            userPrefs.disableReviewFindCount();
        }, getString(R.string.rate_app_now));
        dialog.setNegativeButton((dialogInterface, i) -> {
            Analytics.tagEvent("Rating Prompt Shown",
                    new Analytics.EventAttribute("Accepted", "false"));
            userPrefs.disableReviewFindCount();
        }, getString(R.string.rate_app_never));
        dialog.setNeutralButton((dialogInterface, i) -> Analytics.tagEvent("Rating Prompt Shown",
                new Analytics.EventAttribute("Accepted", "later")), getString(R.string.rate_app_later));
        showDialog(dialog);
    }

    /**
     * Reads the souvenir "has new" flag, defaulting to false when unset.
     */
    private e_2<Boolean> observeHasNewSouvenirs() {
        return settingsStore.a("com.pridetix.geocaching.intro.services.SouvenirSyncService.HASNEW", Boolean.valueOf(false))
                .a();
    }

    private void showMapOrList() {
        showFragment(preferMap ? "map" : "list");
    }

    /**
     * The query runs inside the Callable, so every recount queries the database again. There is no
     * cached value.
     */
    private e_2<Integer> observeConversationUnread() {
        return e_2.a(new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer unreadConversations = 0;
                // Without a public guid there is nothing to look up, and the count stays 0.
                if (userProfile.getPublicGuid2() != null) {
                    unreadConversations = geocacheStore.getUnreadConversations(userProfile.getPublicGuid2()).size();
                }
                return unreadConversations;
            }
        });
    }

    /**
     * Titles follow the tag of the current content fragment. An empty frame or an unknown tag gets
     * the default title.
     */
    private void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            // no point in setting the title since there's no visible actionbar
            return;
        }

        Fragment contentFragment = getContentFragment();
        String tag = (contentFragment != null) ? contentFragment.getTag() : "";
        switch (tag) {
            case "map":
                actionBar.c(R.string.geocaching);
                break;
            case "messageCenter":
                actionBar.c(R.string.geocaching);
                break;
            case "list":
                actionBar.c(R.string.geocaching);
                break;
            case "listHub":
                actionBar.c(R.string.my_lists);
                break;
            case "draftsHub":
                actionBar.c(R.string.drafts);
                break;
            case "profile":
                actionBar.a(userProfile.getUsername());
                break;
            default:
                actionBar.c(R.string.geocaching);
                break;
        }
    }

    /**
     * Header images reload unless both the old and new avatar URIs exist and share the same last
     * path segment. A null on either side always reloads.
     */
    private void updateHeaderImages() {
        // if the user's profile picture changes, update it
        Uri userAvatarUri = userProfile.getAvatarUri();

        // only update header images if the avatar changed
        if (avatarUri != null && userAvatarUri != null
                && TextUtils.equals(avatarUri.getLastPathSegment(), userAvatarUri.getLastPathSegment())) {
            return;
        }

        // Stored before loading, so the next call compares against this URI whether or not the
        // load succeeds.
        avatarUri = userAvatarUri;
        ImageView avatar = navigationView.getHeaderView(0).findViewById(R.id.avatar);
        ImageView userBanner = navigationView.getHeaderView(0).findViewById(R.id.user_banner);
        if (avatar != null) {
            v.a(this).a(userAvatarUri)
                    .a(512, 512)
                    .a()
                    .a(R.drawable.default_avatar)
                    .b(R.drawable.default_avatar)
                    .a(avatar);
        }
        i_2 illo = i_2.a(getResources(), R.drawable.illo_topobg, null);
        v.a(this).a(userProfile.getBannerUri())
                .d()
                .a()
                .a(illo)
                .b(illo)
                .a(userBanner);
    }

    /**
     * SKIP_INITIAL_FLOW keeps onCreate from redirecting to the onboarding map for this launch.
     */
    public static Intent newMessageCenterIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INITIAL_FRAGMENT_TAG, "messageCenter");
        intent.putExtra(SKIP_INITIAL_FLOW, true);
        return intent;
    }

    public static ArrayList<Intent> createBackStackIntents(Context context) {
        // message center on top of the main activity
        Intent logIntent = getMessageCenterIntent(context);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Builds the parent stack of MainActivity first, then the message center intent on top.
        // Back therefore leads through the parents.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.a(logIntent);
        return new ArrayList<>(Arrays.asList(stackBuilder.getIntents()));
    }

    /**
     * Any unknown tag falls through to the map case. The map saves every camera change back to
     * userPrefs, so the next map opens where this one left off.
     */
    private Fragment createFragment(String tag) {
        Fragment f;
        switch (tag) {
            case "map":
            default:
                CameraPosition cp = userPrefs.getCameraPosition();
                String cameraMessage = "Camera initial location from user prefs: " + cp;
                NeoMapFragment mapFragment = NeoMapFragment.newInstance(cp);
                mapFragment.setCameraChangeListener(position -> userPrefs.setCameraPosition(position));
                f = mapFragment;
                break;
            case "list":
                // The list starts from the visible bounds of the existing map. It gets null when
                // no map fragment is held.
                NeoMapFragment map = (NeoMapFragment) getSupportFragmentManager().findFragmentByTag("map");
                f = GeocacheListFragment.newInstance(map != null ? map.getVisibleBounds() : null);
                break;
            case "listHub":
                f = new ListHubFragment();
                break;
            case "draftsHub":
                f = new DraftLogsFragment();
                break;
            case "profile":
                f = new ProfileNavHostFragment();
                break;
            case "messageCenter":
                f = new MessageCenterFragment();
                break;
        }
        return f;
    }

    /**
     * Replaces the content frame with the screen for the given tag. It also checks the matching
     * drawer item and sets the notification context.
     */
    private void showFragment(String tag) {
        FragmentManager fragManager = getSupportFragmentManager();
        // if this is a re-display of the current fragment, short-circuit
        Fragment contentFragment = fragManager.findFragmentByTag(tag);
        // Returns early when the manager already holds a fragment under this tag. Reselecting the
        // current screen therefore does not rebuild it or reset its state.
        if (contentFragment != null) {
            return;
        }

        Fragment f = createFragment(tag);
        switch (tag) {
            case "map":
                navigationView.getMenu().findItem(R.id.menu_item_find_geocaches).setChecked(true);
                setNotificationSettings(true, NotificationContext.MAP);
                break;
            case "list":
                navigationView.getMenu().findItem(R.id.menu_item_find_geocaches).setChecked(true);
                setNotificationSettings(true, NotificationContext.DEFAULT);
                break;
            case "listHub":
                navigationView.getMenu().findItem(R.id.menu_item_list_hub).setChecked(true);
                setNotificationSettings(true, NotificationContext.LISTS);
                break;
            case "draftsHub":
                navigationView.getMenu().findItem(R.id.menu_item_drafts_hub).setChecked(true);
                setNotificationSettings(true, NotificationContext.DEFAULT);
                break;
            case "messageCenter":
                navigationView.getMenu().findItem(R.id.menu_item_messages).setChecked(true);
                setNotificationSettings(true, NotificationContext.MESSAGES);
                break;
            case "profile":
                navigationView.getMenu().findItem(R.id.menu_item_profile).setChecked(true);
                setNotificationSettings(true, NotificationContext.PROFILE);
                break;
            default:
                setNotificationSettings(true, NotificationContext.DEFAULT);
                break;
        }
        FragmentTransaction transaction = fragManager.beginTransaction();

        transaction.b(R.id.content_frame, f, tag);
        transaction.b();
        // tell the fragment manager to actually show this new info
        fragManager.n();

        // Hide progress bar
        progressBar.setVisibility(View.GONE);
        // Update action bar title
        updateActionBarTitle();
        // closes the nav drawer if open, otherwise no-op
        drawerLayout.closeDrawers();
        // The screen is tagged by the fragment class name, not by the tag string.
        Analytics.tagScreen(f.getClass().getSimpleName());
        if (f instanceof NeoMapFragment) {
            preferMap = true;
            // Consumed here so only one map display per newMapIntent requests a location refresh.
            if (mapRefreshPending) {
                mapRefreshPending = false;
                // trigger a location refresh
                ((NeoMapFragment) f).requestUserLocation();
            }
        } else if (f instanceof GeocacheListFragment) {
            preferMap = false;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Posted to the main looper so the transaction runs on the main thread after the current call
     * returns.
     */
    @Override
    public void dismissPmoTeaser() {
        new Handler(getMainLooper()).post(() -> showFragment("list"));
    }

    @Override
    public void showPmoTeaser() {
        new Handler(getMainLooper()).post(() -> showFragment("map"));
    }

    @Override
    public void showTeaserDetails() {
        startActivity(new Intent(this, SearchLandingActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled 6176 result (resultCode 0) is not caught here and goes to super.
        if ((requestCode == 6176) && (resultCode != 0)) {
            // nothing to do
        } else if (requestCode == 6709) {
            showFragment("profile");
        } else if (requestCode == 7412) {
            if (resultCode == Activity.RESULT_OK) {
                Location l = LocationPromptActivity.getLocationFromIntent(data);
                // A returned location becomes the stored camera at zoom 14, which createFragment
                // reads when building the map. Without RESULT_OK the map is built from whatever
                // position was stored before.
                userPrefs.setCameraPosition(new CameraPosition.Builder().target(LocationUtilsKt.toLatLng(l)).zoom(14).build());
            }

            // A pending deep link takes precedence over showing the map.
            if (DeepLinkPresenter.Companion.hasDeepLink()) {
                startActivity(new Intent(MainActivity.this, DeepLinkActivity.class));
            } else {
                showFragment("map");
            }
        } else if (requestCode == 4572) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The drawer closes first. Otherwise the map without an active overlay, the list or an empty
     * frame finishes the activity. Other screens go back to map or list according to preferMap.
     */
    @Override
    public void onBackPressed() {
        // if drawer is open and the back button is pressed, just close the drawer
        if (drawerLayout.e(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            Fragment f = getContentFragment();

            if (f == null) {
                finish();
                return;
            }

            if (f instanceof NeoMapFragment && !((NeoMapFragment) f).isOverlayActive()) {
                finish();
            } else {
                String tag = f.getTag();
                // The list is treated like the map: back from it leaves the activity rather than
                // returning to the map.
                if (tag.equals("list")) {
                    finish();
                } else {
                    navigationView.getMenu().findItem(R.id.menu_item_find_geocaches).setChecked(true);
                    showFragment(preferMap ? "map" : "list");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // keep the drawer toggle in sync with the new configuration
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Recounts from the database instead of applying the event's contents. The argument is never
     * read.
     */
    @h_2
    public void onConversationUpdateEvent(IgcNewMessageEvent event) {
        // just recount the messages.  simpler than trying to update internally
        subscriptions9.a(observeConversationUnread()
                .b(q.t.a.d())
                .a(q.m.c.a.b())
                .a(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer unreadConversations) {
                        unreadCount.onNext(unreadConversations);
                    }
                }));
    }

    /**
     * Order matters. Injection must precede every use of the injected fields. The login, intro and
     * onboarding checks must finish, or return, before the drawer and fragments are set up, since
     * those need a logged-in user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSkipScreenLog(true);
        setContentView(R.layout.activity_main);

        // make sure the service locator knows about us
        ServiceLocator.getInstance().inject(this);
        ButterKnife.bind(this);

        v.a(this).a(false);

        eventBus.b(this);
        setSupportActionBar(toolbar);

        updateToolbarBadge();

        // The intent extra wins when present. Otherwise the static value from an earlier instance
        // is kept.
        skipLocationPermissions = getIntent().getBooleanExtra(
                "com.pridetix.geocaching.intro.MainActivity.MainActivity.SKIP_LOCATION_PERMISSIONS",
                skipLocationPermissions);

        // Having seen the warning implies the welcome was seen, so the welcome is marked before it
        // is read.
        boolean hasSeenWarningScreen = userPrefs.hasSeenWarning();
        // if the warning screen has been seen, mark welcome screen as seen too
        if (hasSeenWarningScreen) {
            userPrefs.setHasSeenWelcome(true);
        }
        boolean hasSeenWelcomeScreen = userPrefs.hasSeenWelcome();

        // a client may deliberately skip showing onboarding
        boolean showOnboardingMap = !getIntent().getBooleanExtra(SKIP_INITIAL_FLOW, false)
                && !onboardingState.isSuggestionShown() && onboardingState.shouldShowFTUE();

        subscribeToSouvenirs();

        MainActivityNavKt.observeNav(this, deepLinkState.getNavWatcher());

        if (userPrefs.shouldRequestReview() || FeatureFlagStore.Companion.isFeatureFlagOn(FeatureFlag.SHOW_TOU)) {
            deepLinkState.getTouState(userPrefs.shouldRequestReview());
        }

        String deepLinkPath = "Current Deep Link: " + DeepLinkPresenter.Companion.getDeepLink();
        String deepLinkDestinationPath = "Checking against: " + DeepLinkPresenter.DeepLinkDestination.NAVIGATE;
        // Any pending deep link other than a navigate path opens DeepLinkActivity and suppresses
        // the onboarding map. Navigate links stay here.
        if (DeepLinkPresenter.Companion.hasDeepLink()) {
            String currentDeepLink = DeepLinkPresenter.Companion.getDeepLink();
            if (currentDeepLink != null && !currentDeepLink.contains(DeepLinkPresenter.DeepLinkDestination.NAVIGATE.getPath())) {
                // anything but a navigate link is routed to the deep link activity
                startActivity(new Intent(this, DeepLinkActivity.class));
                showOnboardingMap = false;
            }
        }

        if (getIntent().hasExtra(EXTRA_ACCOUNT_CREATION)) {
            deepLinkState.setUserTOU();

            String screenSource = getIntent().getStringExtra(EXTRA_SCREEN_SOURCE);
            if (screenSource != null) {
                UpsellAnalyticsKt.sendUpsellSignUpControlCohortEvents(screenTracker, screenSource);
            }
        }

        // Without an access token the user goes to the welcome screen and this activity finishes.
        // Nothing below runs.
        if (userProfile.getAccessToken() == null) {
            WelcomeActivity.start(MainActivity.this, false);
            finish();
            return;
        }

        // Missing intro screens are shown through showIntroScreens, which relaunches this activity
        // (or onboarding) in a fresh task afterwards.
        if (!hasSeenWelcomeScreen || !hasSeenWarningScreen) {
            showIntroScreens(this, !hasSeenWelcomeScreen, !hasSeenWarningScreen,
                    !LocationPromptActivity.hasFinePermission(this), showOnboardingMap);
            finish();
            return;
        }

        // Onboarding replaces this activity. The SKIP_INITIAL_FLOW extra is the only way for a
        // caller to bypass it.
        if (showOnboardingMap) {
            startActivity(OnboardingMapActivity.createIntent(this));
            finish();
            return;
        }

        // From here on the user is logged in and past intro and onboarding.
        souvenirSync.sync();
        FirstInstallSharedPrefsKt.setFirstInstallSharedPref(this, false);
        setupDebugLabel();
        setupDrawer();
        updateActionBarTitle();

        if (getIntent().hasExtra(INITIAL_FRAGMENT_TAG)) {
            initialFragmentTag = getIntent().getStringExtra(INITIAL_FRAGMENT_TAG);
        }

        // Only preferMap is written in onSaveInstanceState. The fragment tag falls back to the
        // value already chosen.
        if (savedInstanceState != null) {
            preferMap = savedInstanceState.getBoolean(PREFER_MAP, true);
            initialFragmentTag = savedInstanceState.getString(INITIAL_FRAGMENT_TAG, initialFragmentTag);

            // hides the progress bar
            progressBar.setVisibility(View.GONE);
        }

        navigationView.setNavigationItemSelectedListener(this);

        // A header tap opens the profile, like the profile menu item.
        navigationView.getHeaderView(0).setOnClickListener(view -> {
            progressBar.setVisibility(View.GONE);

            showFragment("profile");
            Analytics.logViewProfile("Drawer", true);
            drawerLayout.closeDrawers();
        });

        // show the first fragment
        showInitialFragment();
        // prompt user to allow location access if first time
        if (!skipLocationPermissions && !LocationPromptActivity.hasFinePermission(this)) {
            // This runs after showInitialFragment, which may already have started the prompt and
            // set the flag. Setting the flag before launching prevents a second prompt.
            skipLocationPermissions = true;

            // The two prompt intents differ only in the first boolean, which is set when a deep
            // link is pending.
            if (DeepLinkPresenter.Companion.hasDeepLink()) {
                startActivityForResult(LocationPromptActivity.createIntent(this, true, false), 7412);
            } else {
                startActivityForResult(LocationPromptActivity.createIntent(this, false, false), 7412);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.c(this);
        subscriptions9.a();
    }

    /**
     * Fragments under the "map" tag always come from createFragment's map case, which makes the
     * cast hold.
     */
    @Override
    public boolean onMenuOpened(int menuId, Menu menu) {
        if (menu != null && getContentFragment() != null) {
            if (getContentFragment().getTag().equals("list")) {
                Analytics.logOverflowMenuFromList();
            } else if (getContentFragment().getTag().equals("map")) {
                ((NeoMapFragment) getContentFragment()).trackSourceEvent();
            }
        }
        return super.onMenuOpened(menuId, menu);
    }

    /**
     * Called when an item in the navigation menu is selected.
     *
     * @param item The selected item
     * @return true to display the item as the selected item
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        PackageManager packageManager;
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_item_find_geocaches:
                item.setChecked(true);
                showMapOrList();
                break;
            case R.id.menu_item_library_info:
                ActivityHelper.showLibraryInfo(this);
                break;
            case R.id.menu_item_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.menu_item_profile:
                item.setChecked(true);
                showFragment("profile");
                break;
            case R.id.menu_item_list_hub:
                item.setChecked(true);
                // The item is checked even for non-premium users, who see the upsell activity
                // instead of the list hub.
                if (userProfile.isPremium()) {
                    Analytics.tagEvent("View List hub");
                    showFragment("listHub");
                } else {
                    startActivity(PremiumUpsellActivity.Companion.createIntent(this, false, "List hub"));
                }
                break;
            case R.id.menu_item_drafts_hub:
                item.setChecked(true);
                showFragment("draftsHub");
                Analytics.tagEvent("Drafts queue");
                break;
            case R.id.menu_item_messages:
                item.setChecked(true);
                showFragment("messageCenter");
                Analytics.tagEvent("View Message center");
                break;
            case R.id.menu_item_log_out:
                ConfirmDialogFragment dialog = ConfirmDialogFragment
                        .newInstance(getResources().getString(R.string.are_you_sure),
                                getResources().getString(R.string.signout_confirm));

                // Sign-out finishes this activity after notifying the analytics services.
                dialog.setPositiveButton((dialog1, id) -> {
                    Analytics.tagEvent("Sign Out", new Analytics.EventAttribute("Method", "Nav Drawer"));
                    application.signOut();

                    // indicate current session has ended
                    Localytics.tagCustomerLoggedOut(null);

                    finish();
                }, getString(R.string.sign_out));
                dialog.setNegativeButton(null, getString(R.string.cancel));
                showDialog(dialog);
                break;
            case R.id.menu_item_tos:
                ActivityHelper.showTermsOfService(this);
                break;
            case R.id.menu_item_pp:
                ActivityHelper.showPrivacyPolicy(this);
                break;
            case R.id.menu_item_help_about:
                // Hide progress bar
                progressBar.setVisibility(View.GONE);
                startActivity(new Intent(this, HelpCenterActivity.class));
                break;
            case R.id.menu_item_shop:
                // Show shopping upsell
                Analytics.tagEvent("Shop Upsell", new Analytics.EventAttribute("Source", "Drawer"));
                Locale l = Locale.getDefault();
                Uri marketUri;
                // Locale.equals is exact. en_US, en_CA and fr_CA get the US/Canada shop, and every
                // other locale, including other variants, gets the default shop.
                if (l.equals(Locale.US) || l.equals(Locale.CANADA) || l.equals(Locale.CANADA_FRENCH)) {
                    marketUri = Uri.parse(getString(R.string.url_shop_geocaching_us_ca));
                } else {
                    marketUri = Uri.parse(getString(R.string.url_shop_geocaching_default));
                }

                // Query PackageManager for an intent to handle the shop link
                packageManager = getPackageManager();
                intent = new Intent(Intent.ACTION_VIEW, marketUri);

                // Without a handler, startActivity would throw ActivityNotFoundException. Here the
                // tap is only logged.
                if (intent.resolveActivity(packageManager) != null) {
                    // Intent found, start it
                    startActivity(intent);
                } else {
                    Logger.log("MainActivity", "Device doesn't have an intent to handle this action.");
                }
                break;
            case R.id.menu_item_debug_screen:
                startActivity(new Intent(this, DebugMenuActivity.class));
                break;
            case R.id.menu_item_go_premium:
                startActivity(PremiumUpsellActivity.Companion.createIntent(this, false, "Drawer, Upgrade to Premium"));
                break;
            case R.id.menu_item_do_not_sell:
                Analytics.tagEvent("Do Not Sell My Info");
                String language = Locale.getDefault().getLanguage();
                String url = getString(R.string.legal_do_not_sell, language);
                // use staging if enabled
                if (DebugSharedPrefs.Companion.useStaging()) {
                    // String.replace changes every occurrence of "www" in the URL, not just the
                    // host.
                    url = url.replace("www", "staging");
                }
                String urlMessage = "Url?: " + url;

                Intent ccpaIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                // Without a matching browser the tap silently does nothing.
                if (ccpaIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(ccpaIntent);
                }
                break;
            case R.id.menu_item_version_info:
                String versionString = getString(R.string.version_name_nt, "8.28.3") + "\n" +
                        getString(R.string.os_version_s, Build.VERSION.RELEASE) + "\n" +
                        getString(R.string.device_info_ss, Build.MANUFACTURER, Build.MODEL) + "\n";
                MessageV2DialogFragment versionDialog = MessageV2DialogFragment.newInstance(
                        getString(R.string.version_info), versionString, true);
                showDialog(versionDialog);
                break;
        }

        // The title is refreshed and the drawer closed for every item, including those that launch
        // other activities.
        updateActionBarTitle();
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * With onNewIntent, the existing instance is reused. setIntent must come first so
     * applyIntentCamera reads the new extras and not the original ones.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String fragmentTag = intent.getStringExtra(INITIAL_FRAGMENT_TAG);
        if (fragmentTag != null) {
            showFragment(fragmentTag);
        }
        applyIntentCamera();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // refresh data here as well
        refreshData();
    }

    /**
     * The rating prompt is checked on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.handleTestMode(getIntent());
        if (userPrefs.shouldShowRatingPrompt()) {
            showRateAppDialog();
        }
    }

    /**
     * Only preferMap is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(PREFER_MAP, preferMap);
    }

    /**
     * LaunchDarkly sync needs a logged-in user. The customer id is set only when a username
     * exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        Analytics.setCustomDimension2(5, userPrefs.getMapType().name());
        DataRefreshService.start(this);

        // if a user is logged in, sync LD
        if (userProfile.getAccessToken() != null) {
            syncLaunchDarkly();
        }

        // if the user is available, set the customer id
        if (userProfile.getUsername() != null) {
            Analytics.setCustomerId(userProfile.getUsername());
        }
    }

    /**
     * Updates premium-dependent UI and CCPA visibility each time the profile changes.
     */
    @h_2
    public void onUserProfileUpdatedEvent(UserProfile.EmptyResult ignored) {
        Logger.log("MainActivity", "User profile update event has occurred. Premium status= " + userProfile.isPremium());
        Localytics.setProfileAttribute("MembershipExpirationDate", getMembershipExpirationDate(), Localytics.ProfileScope.APPLICATION);

        // if a non-premium user has a premium map type, reset it
        if (!userProfile.isPremium() && userPrefs.getMapType().isPremiumOnly()) {
            // Non-premium users cannot keep a premium-only map type.
            userPrefs.resetMapType();
        }

        MenuItem goPremiumItem = navigationView.getMenu().findItem(R.id.menu_item_go_premium);

        // if the user is premium, we don't need to upsell them
        goPremiumItem.setVisible(!userProfile.isPremium());

        updateHeaderImages();
        MenuItem doNotSellMenuItem = navigationView.getMenu().findItem(R.id.menu_item_do_not_sell);

        if (userProfile.getLocation() != null && userProfile.getLocation().getCountry() != null && userProfile.getLocation().getStateRegion() != null) {
            // The comparison is exact and case-sensitive. Only state "CA" with country "US" shows
            // the item, and missing location data hides it.
            boolean shouldShowCCPA = userProfile.getLocation().getStateRegion().equals("CA")
                    && userProfile.getLocation().getCountry().equals("US");
            doNotSellMenuItem.setVisible(shouldShowCCPA);
        } else {
            doNotSellMenuItem.setVisible(false);
            Logger.log("MainActivity", "User object missing location data. Unable to show CCPA");
        }
    }

    public static Intent newProfileIntent(Context context, CameraPosition cameraState) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INITIAL_FRAGMENT_TAG, "profile");
        intent.putExtra(CAMERA_POSITION, cameraState);
        intent.putExtra(SKIP_INITIAL_FLOW, true);
        return intent;
    }

    /**
     * Sets the static mapRefreshPending as soon as the intent is built, even if it is never
     * started.
     */
    public static Intent newMapIntent(Context context) {
        // request a location refresh on the next map display
        mapRefreshPending = true;
        Intent mapIntent = new Intent(context, MainActivity.class);
        mapIntent.putExtra(INITIAL_FRAGMENT_TAG, "map");
        mapIntent.putExtra(SKIP_INITIAL_FLOW, true);
        return mapIntent;
    }

    public static Intent newMapIntentWithPosition(Context context, CameraPosition position) {
        Intent mapIntent = new Intent(context, MainActivity.class);
        mapIntent.putExtra(INITIAL_FRAGMENT_TAG, "map");
        mapIntent.putExtra(CAMERA_POSITION, position);
        mapIntent.putExtra(SKIP_INITIAL_FLOW, true);
        return mapIntent;
    }

    public static Intent newListHubIntent(Context context) {
        Intent listHubIntent = new Intent(context, MainActivity.class);
        listHubIntent.putExtra(INITIAL_FRAGMENT_TAG, "listHub");
        listHubIntent.putExtra(SKIP_INITIAL_FLOW, true);
        return listHubIntent;
    }

    public static Intent newMapIntentWithPinTutorial(Context context, CameraPosition position, GeocacheLogType type) {
        Intent intent = newMapIntentWithPosition(context, position);
        intent.putExtra(LOG_TYPE_MAP_PIN, type.getId());
        return intent;
    }

    /**
     * Appends a count capped at "999+". For example, ("Drafts", 5) gives "Drafts (5)", ("Drafts",
     * 1500) gives "Drafts (999+)", and counts of 0 or below return "Drafts" unchanged.
     */
    private static String formatCountLabel(String baseText, int count) {
        String newText = baseText;
        if (count > 0) {
            String countString = (count > 999) ? "999+" : Integer.toString(count);
            newText = String.format("%s (%s)", baseText, countString);
        }
        return newText;
    }

    public static Intent getMessageCenterIntent(Context context) {
        Intent caches = new Intent(context, MainActivity.class);
        caches.putExtra(INITIAL_FRAGMENT_TAG, "messageCenter");
        caches.putExtra(SKIP_INITIAL_FLOW, true);
        return caches;
    }

    public static Intent newAccountCreationIntent(Context context, String screenSource) {
        Intent accountIntent = new Intent(context, MainActivity.class);
        accountIntent.putExtra(EXTRA_ACCOUNT_CREATION, true);
        accountIntent.putExtra(EXTRA_SCREEN_SOURCE, screenSource);
        return accountIntent;
    }

    /*
     * opens the list hub on top of the main activity
     */
    @SuppressWarnings("SameParameterValue")
    public static PendingIntent createPendingListHubIntent(Context context, int requestCode, int flags) {
        // The list hub intent sits on top of MainActivity's parent stack, as in
        // createBackStackIntents.
        Intent listIntent = new Intent(context, MainActivity.class)
                .putExtra(INITIAL_FRAGMENT_TAG, "listHub")
                .putExtra(SKIP_INITIAL_FLOW, true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.a(listIntent);
        return stackBuilder.getPendingIntent(requestCode, flags);
    }

    /**
     * Each true flag adds one section, in the order welcome, warning, location primer. The caller
     * passes "not yet seen" values, so only missing screens appear.
     */
    private static void showIntroScreens(Context context, boolean finishedWelcome, boolean finishedWarning, boolean finishedLocationPrimer, boolean shouldShowOnboarding) {
        // Capacity 3 matches the most sections that can be added.
        List<EducationItem> sections = new ArrayList<>(3);
        if (finishedWelcome) {
            sections.add(new EducationItem(R.string.intro_welcome_title,
                    R.drawable.illo_world,
                    R.string.intro_welcome_body,
                    R.string.intro_welcome_cta,
                    "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WELCOME"));
        }

        if (finishedWarning) {
            sections.add(new EducationItem(R.string.intro_dangerous_title,
                    R.drawable.illo_safe,
                    R.string.intro_dangerous_body,
                    R.string.intro_dangerous_cta,
                    "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WARNING"));
        }

        if (finishedLocationPrimer) {
            sections.add(new EducationItem(R.string.intro_location_primer_title,
                    R.drawable.illo_loc,
                    R.string.intro_location_primer_body,
                    R.string.intro_location_primer_cta,
                    null));
        }

        // The intent to resume with once the education screens finish.
        Intent originalIntent = shouldShowOnboarding ? OnboardingMapActivity.createIntent(context) :
                new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes the resumed screen the root of a fresh task, so back does
        // not return to the education screens.
        originalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PagingEducationActivity.start(context, null, originalIntent, sections, false
                , false, false);
    }
}
