/*
 * Hosts the app's main screen: a navigation drawer plus one content fragment at a time (map, cache
 * list, profile, messages, lists or drafts), picked by a string tag. onCreate first sends away
 * users who are signed out, have not finished the intro pages, or still need the suggestion flow.
 * Only after those checks does it start sync, bind billing, build the drawer and show the first
 * fragment, taken from the intent, the saved state or the map default. Drawer titles and the
 * toolbar badge follow counts from the conversation, draft and list stores and a new-souvenir
 * flag, and every such stream goes into one shared subscriptions holder. Static factories build
 * the intents and back stacks that other screens use to open it on a given fragment.
 */
package com.pridetix.geocaching.intro.activities;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.NavigationView;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.vending.billing.IInAppBillingService;
import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTest;
import com.apptimize.ApptimizeVar;
import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.geocache.UnlockSetting;
import com.welviro.api.list.type.ListInfo;
import com.welviro.api.treasure.PromoSummaryResponse;
import com.welviro.api.treasure.PromoTreasureService;
import com.welviro.logs.types.LogType;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.tracking.Analytics;
import com.pridetix.geocaching.intro.db.DatabaseHelper;
import com.pridetix.geocaching.intro.db.DraftStore;
import com.pridetix.geocaching.intro.db.UserPreferences;
import com.pridetix.geocaching.intro.db.conversations.ConversationStore;
import com.pridetix.geocaching.intro.db.drafts.model.Draft;
import com.pridetix.geocaching.intro.db.promo.PromoStore;
import com.pridetix.geocaching.intro.dev.DebugMenuActivity;
import com.pridetix.geocaching.intro.drafts.DraftsHubFragment;
import com.pridetix.geocaching.intro.education.paging.IntroPage;
import com.pridetix.geocaching.intro.fragments.CacheListFragment;
import com.pridetix.geocaching.intro.fragments.ListHubFragment;
import com.pridetix.geocaching.intro.fragments.MessageCenterFragment;
import com.pridetix.geocaching.intro.fragments.ProfileFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmDialogFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment;
import com.pridetix.geocaching.intro.igc.ConversationSyncWorker;
import com.pridetix.geocaching.intro.injection.ComponentHolder;
import com.pridetix.geocaching.intro.mainmap.MapListener;
import com.pridetix.geocaching.intro.mainmap.NeoMapFragment;
import com.pridetix.geocaching.intro.model.IntroState;
import com.pridetix.geocaching.intro.model.SyncController;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.remote.SyncCallback;
import com.pridetix.geocaching.intro.remote.SyncManager;
import com.pridetix.geocaching.intro.remote.events.messaging.ConversationEvent;
import com.pridetix.geocaching.intro.remote.sync.model.SyncPayload;
import com.pridetix.geocaching.intro.remote.trackables.TrackableRepository;
import com.pridetix.geocaching.intro.rx.ResponseSubscriber;
import com.pridetix.geocaching.intro.search.SearchLandingActivity;
import com.pridetix.geocaching.intro.services.DataRefreshService;
import com.pridetix.geocaching.intro.souvenirs.SouvenirType;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.util.BadgeMetaData;
import com.pridetix.geocaching.intro.util.BillingRestorer;
import com.pridetix.geocaching.intro.util.DisclaimerHelper;
import com.pridetix.geocaching.intro.util.LocationConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * As a MapListener it receives showList, showMap and openSearch from the shown fragment. As the
 * drawer's item listener it routes every menu choice through onNavigationItemSelected.
 */
public class MainActivity extends Activity
        implements NavigationView.OnNavigationItemSelectedListener,
        MapListener {
    /**
     * Each extra key carries the full class name as a prefix, which keeps it apart from other
     * extras on the same intent. INITIAL_FRAGMENT_TAG and PREFER_MAP are also used as keys in the
     * saved-state bundle.
     */
    private static final String INITIAL_FRAGMENT_TAG = "com.pridetix.geocaching.intro.activities.MainActivity.INITIAL_FRAGMENT_TAG";
    private static final String CAMERA_POSITION = "com.pridetix.geocaching.intro.activities.MainActivity.CAMERA_POSITION";
    private static final String SKIP_INITIAL_SUGGESTION_FLOW = "com.pridetix.geocaching.intro.activities.MainActivity.SKIP_INITIAL_SUGGESTION_FLOW";
    private static final String SKIP_LOCATION_PERMISSIONS = "com.pridetix.geocaching.intro.activities.MainActivity.SKIP_LOCATION_PERMISSIONS";
    private static final String LOG_TYPE_MAP_PIN_TUTORIAL = "com.pridetix.geocaching.intro.activities.MainActivity.LOG_TYPE_MAP_PIN_TUTORIAL";
    private static final String PREFER_MAP = "com.pridetix.geocaching.intro.activities.MainActivity.PREFER_MAP";

    /**
     * Each tag is used in three places: as the INITIAL_FRAGMENT_TAG extra value, as the
     * fragment-manager tag in showFragment, and as a switch label in createFragment, showFragment
     * and updateActionBarTitle. A new screen therefore needs a case in each of them.
     */
    private static final String MAP_FRAGMENT = "map";
    private static final String LIST_FRAGMENT = "list";
    private static final String PROFILE_FRAGMENT = "profile";
    private static final String MESSAGE_CENTER_FRAGMENT = "messageCenter";
    private static final String LIST_HUB_FRAGMENT = "listHub";
    private static final String DRAFTS_FRAGMENT = "draftsHub";

    /**
     * BindView fields are filled by ButterKnife.bind and Inject fields by the ComponentHolder
     * injection in onCreate. Both calls must run before any method here touches these fields.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Inject User userSession;
    @BindView(R.id.navigation)
    NavigationView navigationView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Inject com.squareup.b.b bus;
    @Inject GeocacheService geocacheService;
    @Inject SyncManager dataSyncManager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Inject UserPreferences userPrefs;
    @Inject com.a.a.a.d rxPreferences;
    /**
     * These fields are used by their types, not their names. trackableStore (a DatabaseHelper)
     * serves both trackables and list observation. listStore (a DraftStore) supplies drafts, and
     * favoriteStore (a ConversationStore) supplies conversations.
     */
    @Inject DatabaseHelper trackableStore;
    @Inject DraftStore listStore;
    @Inject ConversationStore favoriteStore;
    @Inject IntroState introState;
    @Inject SyncController dataSyncController;
    @Inject PromoStore promoStore;
    @Inject PromoTreasureService promoTreasureService;
    @Inject TrackableRepository trackableRepository;
    @Inject GeoApplication application;

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Starts as the map tag. onCreate overwrites it first from the intent and then from saved
     * state.
     */
    private String initialFragmentTag = "map";

    /**
     * Opens the map, and applyIntentExtras later moves its camera to cameraPosition. It also sets
     * SKIP_INITIAL_SUGGESTION_FLOW, so onCreate does not divert to the suggestion loader.
     */
    public static Intent createMapIntent(Context context, CameraPosition cameraPosition) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INITIAL_FRAGMENT_TAG, MAP_FRAGMENT);
        intent.putExtra(CAMERA_POSITION, cameraPosition);
        intent.putExtra(SKIP_INITIAL_SUGGESTION_FLOW, true);
        return intent;
    }

    /**
     * Carries the same extras as createMapIntent but with the profile tag. applyIntentExtras
     * applies the camera position only if a map fragment is already attached.
     */
    public static Intent createProfileIntent(Context context, CameraPosition cameraPosition) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INITIAL_FRAGMENT_TAG, PROFILE_FRAGMENT);
        intent.putExtra(CAMERA_POSITION, cameraPosition);
        intent.putExtra(SKIP_INITIAL_SUGGESTION_FLOW, true);
        return intent;
    }

    /**
     * Adds the badge id on top of createMapIntent. applyIntentExtras reads it back with
     * getIntExtra, using -1 as the default, and turns it into BadgeMetaData for the map-pin
     * tutorial.
     */
    public static Intent createMapPinTutorialIntent(Context context, CameraPosition cameraPosition, LogType badge) {
        Intent intent =createMapIntent(context, cameraPosition );
        intent.putExtra(LOG_TYPE_MAP_PIN_TUTORIAL, badge.getId());
        return intent;
    }

    /**
     * This intent has no camera extra, so only the fragment tag and the suggestion skip take
     * effect.
     */
    public static Intent createMessageCenterIntent(Context context) {
        Intent messageCenterIntent = new Intent(context, MainActivity.class);
        messageCenterIntent.putExtra(INITIAL_FRAGMENT_TAG, MESSAGE_CENTER_FRAGMENT);
        messageCenterIntent.putExtra(SKIP_INITIAL_SUGGESTION_FLOW, true);
        return messageCenterIntent;
    }

    /**
     * Creates a task stack for starting MessageCenterFragment where a back press results in MainActivity, so a user
     * is not dumped to the Android home screen.
     *
     * @param context context used for obtaining TaskStackBuilder
     */
    public static ArrayList<Intent> createMessageCenterBackStack(Context context) {
        // The parent stack of MainActivity is placed ahead of the message-center intent, so Back
        // returns into the app. TaskStackBuilder returns an array, which is copied into an
        // ArrayList for callers.
        Intent messageCenterIntent = createMessageCenterIntent(context);
        TaskStackBuilder b = TaskStackBuilder.create(context);
        b.addParentStack(MainActivity.class);
        b.addNextIntent(messageCenterIntent);
        return new ArrayList<>(Arrays.asList(b.getIntents()));
    }

    /**
     * Uses the same parent-stack approach as createMessageCenterBackStack, but wraps the result in
     * a PendingIntent with the caller's request code and flags. The list hub then opens with
     * MainActivity's parent stack behind it.
     */
    public static PendingIntent createListHubPendingIntent(Context context, int requestCode, int flags) {
        Intent fragmentIntent = new Intent(context, MainActivity.class)
                .putExtra(INITIAL_FRAGMENT_TAG, LIST_HUB_FRAGMENT)
                .putExtra(SKIP_INITIAL_SUGGESTION_FLOW, true);

        TaskStackBuilder b = TaskStackBuilder.create(context);
        b.addParentStack(MainActivity.class);
        b.addNextIntent(fragmentIntent);

        return b.getPendingIntent(requestCode, flags);
    }

    /**
     * Holds the last avatar URI loaded into the drawer header. updateAvatar compares against it to
     * skip a reload when the image has not changed.
     */
    private Uri avatarUri = null;
    /**
     * Each long-lived stream subscription in this class is passed to subscriptions.a, and
     * onDestroy calls subscriptions.a() on the same object.
     */
    private final g.j.b subscriptions = new g.j.b();
    /**
     * Starts from g.i.a.e(0) and gets new message counts through onNext from
     * onConversationUpdateEvent. updateMessagesMenuTitle and updateNavBadge both read from it, so
     * the messages title and the badge use the same count.
     */
    private final g.i.a<Integer> conversationCountSubject = g.i.a.e(0);
    /**
     * True when the map was the last of map and list to be shown. showMapOrList and onBackPressed
     * use it to return to that same view. It is saved as PREFER_MAP and restored in onCreate.
     */
    private boolean preferMap = true;
    /**
     * The field is static, so its value outlives this instance for as long as the process lives.
     * Once it is set before a location prompt, later MainActivity instances skip the prompt unless
     * an intent extra says otherwise.
     */
    private static boolean skipLocationPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowThemeAndSystemUiVisiblity(true);
        // The layout must be in place before ButterKnife.bind can find views. Injection must come
        // before updateNavBadge below, which reads the draft and list stores.
        setContentView(R.layout.activity_main);
        ComponentHolder.getComponent().inject(this);
        ButterKnife.bind(this);
        com.squareup.c.v.a(this).a(false);
        // Paired with bus.b(this) in onDestroy.
        bus.a(this);

        setSupportActionBar(toolbar);

        // Runs before the sign-in and intro checks, so the badge subscription is created even on
        // runs that finish early.
        updateNavBadge();

        // The current static value is the default, so an intent without this extra keeps whatever
        // an earlier instance set.
        skipLocationPermissions = getIntent().getBooleanExtra(SKIP_LOCATION_PERMISSIONS, skipLocationPermissions);

        // A user who has seen the risk warning is also marked as having seen the welcome, so
        // hasSeenWelcome is read only after this step. For example, warning seen and welcome
        // unseen becomes both seen, and the intro flow is skipped.
        boolean hasSeenWarning = userPrefs.hasSeenWarning();
        if (hasSeenWarning) {
            userPrefs.setHasSeenWelcome(true);
        }
        boolean hasSeenWelcome = userPrefs.hasSeenWelcome();

        // Suggestions are needed only when the intent did not ask to skip them, the flow is not
        // yet completed and it is enabled. Every factory method in this class sets the skip extra.
        boolean shouldShowSuggestions = !getIntent().getBooleanExtra(SKIP_INITIAL_SUGGESTION_FLOW, false) && !introState.hasCompletedSuggestionFlow() && introState.isSuggestionFlowEnabled();

        // Without an auth token the user goes to the welcome screen, and this activity finishes
        // before any drawer or fragment setup.
        if (userSession.getAuthToken() == null) {
            WelcomeActivity.start(this, false);
            finish();
            return;
        }

        // Only a user past both intro pages reaches normal setup. Everyone else goes through
        // startIntroFlow, whose finishing intent later starts MainActivity or the suggestion
        // loader in a fresh task.
        if (hasSeenWelcome && hasSeenWarning) {
            if (shouldShowSuggestions) {
                SuggestedCacheLoadingActivity.start(this);
                finish();
                return;
            }
            // The drawer must exist before ensureFragmentShown below, because showFragment checks
            // drawer menu items and closes the drawer.
            dataSyncController.startSync();
            setupDebugLabel();
            bindBillingService();
            setupDrawer();
            updateActionBarTitle();
        } else {
            startIntroFlow(MainActivity.this,
                    !hasSeenWelcome,
                    !hasSeenWarning,
                    !LocationPromptActivity.hasLocationPermission(this),
                    shouldShowSuggestions);
            finish();
            return;
        }

        // An explicit tag in the launching intent replaces the map default.
        if (getIntent().hasExtra(INITIAL_FRAGMENT_TAG)) {
            initialFragmentTag = getIntent().getStringExtra(INITIAL_FRAGMENT_TAG);
        }

        // When the activity is recreated, the fragment manager restores the content fragment, so
        // ensureFragmentShown finds it and does nothing; the progress bar is hidden because no
        // load will clear it. onSaveInstanceState writes only PREFER_MAP, so getString here falls
        // back to the tag already chosen.
        if (savedInstanceState != null) { //activity was killed
            preferMap = savedInstanceState.getBoolean(PREFER_MAP, true);
            initialFragmentTag = savedInstanceState.getString(INITIAL_FRAGMENT_TAG, initialFragmentTag);
            progressBar.setVisibility(View.GONE);
        }

        navigationView.setNavigationItemSelectedListener(this);
        // Tapping the drawer header opens the profile, just like the profile menu item, and
        // records "Drawer" as the source.
        navigationView.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                showFragment(PROFILE_FRAGMENT);
                Analytics.trackProfileOpened("Drawer", true);
                drawerLayout.closeDrawers();
            }
        });

        ensureFragmentShown();

        // The location prompt is asked for at most once per process, because the flag is set
        // before launching. Its result comes back under code 7412 in onActivityResult, which then
        // shows the map.
        if (!skipLocationPermissions && !LocationPromptActivity.hasLocationPermission(this)) {
            skipLocationPermissions = true;
            startActivityForResult(LocationPromptActivity.createIntent(this, false, false), 7412);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String fragmentTag = intent.getStringExtra(INITIAL_FRAGMENT_TAG);
        if (fragmentTag != null) {
            showFragment(fragmentTag);
        }
        applyIntentExtras();
    }

    /**
     * Read by resolvePaywallCohort. "default" is the fallback value when no test value applies.
     */
    private static final ApptimizeVar<String> paywallCohortVar = ApptimizeVar.createString("paywallTestCohort", "default");

    @Override
    public void onStart() {
        super.onStart();
        subscribeToSyncEvents();

        Analytics.setCustomDimension(5, userPrefs.getMapStyle().name());
        DataRefreshService.start(this);

        // The promo treasure summary is fetched only while this Apptimize flag is on, and is saved
        // to promoStore when a response arrives. Errors go to ResponseSubscriber's own onError.
        if (Apptimize.isFeatureFlagOn("Show Digital Engagement Project features")) {
            promoTreasureService.getTreasureSummary()
                    .b(g.h.a.c())
                    .a(g.a.b.a.a())
                    .b(new ResponseSubscriber<PromoSummaryResponse>() {
                        @Override
                        public void onNext(PromoSummaryResponse promoSummaryResponse) {
                            promoStore.savePromoSummary(promoSummaryResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * Maps a tag to a new fragment instance. The list case passes the map fragment's last sync
     * result to the list, so both show the same data; this works because showFragment calls this
     * method while the map is still attached. Any unrecognized tag falls through to a map
     * fragment.
     */
    private Fragment createFragment(String tag) {
        switch (tag) {
            case PROFILE_FRAGMENT:
                return new ProfileFragment();
            case MESSAGE_CENTER_FRAGMENT:
                return new MessageCenterFragment();
            case LIST_HUB_FRAGMENT:
                return new ListHubFragment();
            case LIST_FRAGMENT: {
                NeoMapFragment fragment = (NeoMapFragment) getFragmentManager().findFragmentByTag(MAP_FRAGMENT);
                return CacheListFragment.newInstance(fragment != null && fragment.getLastSyncResult() != null ? fragment.getLastSyncResult() : null);
            }
            case DRAFTS_FRAGMENT:
                return new DraftsHubFragment();
            case MAP_FRAGMENT:
            default: {
                // The map opens at the stored last camera position, and each camera change is
                // written back. The next map built here therefore starts where the user left off.
                NeoMapFragment fragment = NeoMapFragment.newInstance(userPrefs.getLastCameraPosition());
                fragment.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition camera) {
                        userPrefs.setLastCameraPosition(camera);
                    }
                });
                return fragment;
            }
        }
    }

    /**
     * Does nothing if a fragment with this tag is already attached, so choosing the visible screen
     * again has no effect. Otherwise it creates the fragment first (the list needs the
     * still-attached map), marks the matching drawer item, sets the souvenir type, then replaces
     * the content frame.
     */
    private void showFragment(String tag) {
        FragmentManager fragMan = getFragmentManager();
        if (fragMan.findFragmentByTag(tag) != null) {
            return;
        }

        Fragment myFrag = createFragment(tag);

        switch (tag) {
            case MAP_FRAGMENT:
                navigationView.getMenu().findItem(R.id.menu_item_find_geocaches).setChecked(true);
                updateSouvenirType(true, SouvenirType.MAP);
                break;
            case LIST_FRAGMENT:
                navigationView.getMenu().findItem(R.id.menu_item_find_geocaches).setChecked(true);
                updateSouvenirType(true, SouvenirType.DEFAULT);
                break;
            case PROFILE_FRAGMENT:
                navigationView.getMenu().findItem(R.id.menu_item_profile).setChecked(true);
                updateSouvenirType(true, SouvenirType.PROFILE);
                break;
            case MESSAGE_CENTER_FRAGMENT:
                navigationView.getMenu().findItem(R.id.menu_item_messages).setChecked(true);
                updateSouvenirType(true, SouvenirType.MESSAGES);
                break;
            case LIST_HUB_FRAGMENT:
                navigationView.getMenu().findItem(R.id.menu_item_list_hub).setChecked(true);
                updateSouvenirType(true, SouvenirType.LISTS);
                break;
            case DRAFTS_FRAGMENT:
                navigationView.getMenu().findItem(R.id.menu_item_drafts_hub).setChecked(true);
                updateSouvenirType(true, SouvenirType.DEFAULT);
                break;
            default:
                updateSouvenirType(true, SouvenirType.DEFAULT);
        }

        FragmentTransaction fragTrans = fragMan.beginTransaction();
        fragTrans.replace(R.id.content_frame, myFrag, tag);
        // commitAllowingStateLoss lets this run from onActivityResult or posted callbacks even
        // after state is saved. executePendingTransactions completes the swap at once, so
        // getCurrentFragment in updateActionBarTitle and applyIntentExtras already sees the new
        // fragment.
        fragTrans.commitAllowingStateLoss();
        fragMan.executePendingTransactions();

        progressBar.setVisibility(View.GONE);
        updateActionBarTitle();
        drawerLayout.closeDrawers();

        // The screen name is the fragment's simple class name, such as NeoMapFragment or
        // CacheListFragment.
        Analytics.trackScreen(myFrag.getClass().getSimpleName());

        // preferMap stores the last fragment that was shown
        // this is so that the map or list will be shown on intial start depending on the last usage
        if (myFrag instanceof NeoMapFragment) {
            preferMap = true;
        } else if (myFrag instanceof CacheListFragment) {
            preferMap = false;
        }
    }

    /**
     * Acts only when the content frame is empty. For the map tag with no stored camera position,
     * it shows the progress bar and launches the location prompt; the map then appears from
     * onActivityResult. Any other tag is shown directly.
     */
    private void ensureFragmentShown() {
        if (getCurrentFragment() == null) {
            if (initialFragmentTag.equals(MAP_FRAGMENT)) {
                NeoMapFragment fragment = (NeoMapFragment) getFragmentManager().findFragmentByTag(MAP_FRAGMENT);
                if (fragment == null) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (userPrefs.getLastCameraPosition() == null) {
                        skipLocationPermissions = true;
                        startActivityForResult(LocationPromptActivity.createIntent(this, false, false), 7412);
                    } else {
                        showFragment(MAP_FRAGMENT);
                    }
                } else {
                    // A map fragment already found by tag defers to showMapOrList, which picks map
                    // or list from preferMap.
                    showMapOrList();
                }
                navigationView.getMenu().findItem(R.id.menu_item_find_geocaches).setChecked(true);
                updateActionBarTitle();
                // When the location prompt was launched instead of the map, no map fragment exists
                // yet, so applyIntentExtras skips the camera and tutorial extras.
                applyIntentExtras();
            } else {
                showFragment(initialFragmentTag);
            }
        }
    }

    /**
     * Returns whatever occupies the content frame, or null before the first fragment is committed.
     */
    private Fragment getCurrentFragment() {
        Fragment current;
        FragmentManager fragMan = getFragmentManager();
        current = fragMan.findFragmentById(R.id.content_frame);
        return current;
    }

    private void showMapOrList() {
        showFragment(preferMap ? MAP_FRAGMENT : LIST_FRAGMENT);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only preferMap is saved; the fragment itself is restored by the fragment manager.
        savedInstanceState.putBoolean(PREFER_MAP, preferMap);
    }

    private void subscribeToSyncEvents() {

        // Starts a sync with the current auth token. Payloads are ignored, and only result code
        // 9999 is acted on.
        dataSyncManager.sync(userSession.getAuthToken(), new SyncCallback<SyncPayload>() {
            @Override
            public void onSyncPayload(SyncPayload payload) {
            }

            @Override
            public void onSyncResult(SyncCallback<SyncPayload>.Result result) {
                if (result.code == 9999) {
                    formatCountTitle(null, result.payload.summary.count);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Counterpart to bus.a(this) in onCreate and to the subscriptions.a calls made while the
        // activity ran.
        super.onDestroy();
        bus.b(this);
        subscriptions.a();
    }

    private void setupDrawer() {
        // The open callback refreshes trackables, unlock settings and background data every time
        // the drawer opens, so counts and premium options are current when seen. The close
        // callback does nothing.
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                toolbar,
                R.string.placeholder,
                R.string.placeholder) {
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                refreshTrackables();
                refreshUnlockSettings();
                DataRefreshService.start(MainActivity.this);
                Analytics.trackEvent("Navigation Drawer Opened");
            }
        };
        drawerLayout.a(drawerToggle);
        // The header, title subscriptions and first refresh are set up once here. After that, each
        // menu title updates whenever its source emits a new value.
        updateAvatar();

        TextView navUser = (TextView) navigationView.getHeaderView(0).findViewById(R.id.username);
        navUser.setText(userSession.getUsername());
        refreshTrackables();
        refreshUnlockSettings();
        updateListHubMenuTitle();
        updateDraftsMenuTitle();
        updateMessagesMenuTitle();
        updateProfileMenuTitle();

        // issue an immediate sync event
        onConversationUpdateEvent(null);
    }

    @com.squareup.b.h
    public void onConversationUpdateEvent(final ConversationEvent event) {
        subscriptions.a(messageCountObservable()
                .b(g.h.a.c())
                .a(g.a.b.a.a())
                .b(new ResponseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer count) {
                        conversationCountSubject.onNext(count);
                    }
                }));
    }

    private g.e<Integer> messageCountObservable() {
        return g.e.a(new Callable<Integer>() {
            @Override
            public Integer call() {
                return computeConversationCount();
            }

            // Without a user reference there are no conversations to look up, so the count is 0.
            private Integer computeConversationCount() {
                return userSession.getUserReference() != null
                        ? favoriteStore.getConversations(userSession.getUserReference()).size()
                        : 0;
            }
        });
    }

    private g.e<Integer> listCountObservable() {
        return trackableStore.observeLists()
                .g(new g.c.g<List<ListInfo>, Integer>() {
                    @Override
                    public Integer call(List<ListInfo> lists) {
                        return countLists(lists);
                    }

                    private Integer countLists(List<ListInfo> lists) {
                        // A null list counts as 0, so the list title and the badge still get a
                        // value.
                        return (lists == null || lists.isEmpty()) ? 0 : lists.size();
                    }
                });
    }

    private g.e<Integer> draftCountObservable() {
        return listStore.observeDrafts()
                .g(new g.c.g<List<Draft>, Integer>() {
                    @Override
                    public Integer call(List<Draft> drafts) {
                        return countDrafts(drafts);
                    }

                    private Integer countDrafts(List<Draft> drafts) {
                        // Same rule as countLists: a null or empty draft list yields 0, otherwise
                        // its size.
                        return (drafts == null || drafts.isEmpty()) ? 0 : drafts.size();
                    }
                });
    }

    private g.e<Boolean> hasNewSouvenirsObservable() {
        return rxPreferences.a("com.pridetix.geocaching.intro.services.SouvenirSyncService.HASNEW", false).c();
    }

    /**
     * Switches the profile item between the profile_new and profile strings as the new-souvenir
     * flag changes.
     */
    private void updateProfileMenuTitle() {
        subscriptions.a(hasNewSouvenirsObservable()
                .b(g.h.a.c())
                .a(g.a.b.a.a())
                .b(new ResponseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean hasNewSouvenirs) {
                        int titleResId = hasNewSouvenirs ? R.string.profile_new : R.string.profile;
                        String title = getString(titleResId);
                        navigationView.getMenu()
                                .findItem(R.id.menu_item_profile)
                                .setTitle(title);
                    }
                }));
    }

    /**
     * Each count pushed into conversationCountSubject retitles the messages item through
     * formatCountTitle.
     */
    private void updateMessagesMenuTitle() {
        subscriptions.a(conversationCountSubject
                .b(g.h.a.c())
                .a(g.a.b.a.a())
                .b(new ResponseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer count) {
                        String title = getString(R.string.messages);
                        title = formatCountTitle(title, count);
                        navigationView.getMenu()
                                .findItem(R.id.menu_item_messages)
                                .setTitle(title);
                    }
                }));
    }

    private void updateListHubMenuTitle() {
        subscriptions.a(listCountObservable()
                .b(g.h.a.c())
                .a(g.a.b.a.a())
                .b(new ResponseSubscriber<Integer>() {

                    @Override
                    public void onNext(Integer count) {
                        String title = getString(R.string.my_lists);
                        title = formatCountTitle(title, count);
                        navigationView.getMenu()
                                .findItem(R.id.menu_item_list_hub)
                                .setTitle(title);
                    }
                }));
    }

    private void updateDraftsMenuTitle() {
        subscriptions.a(draftCountObservable()
                .b(g.h.a.c())
                .a(g.a.b.a.a())
                .b(new ResponseSubscriber<Integer>() {

                    @Override
                    public void onNext(Integer count) {
                        String title = getString(R.string.drafts);
                        title = formatCountTitle(title, count);
                        navigationView.getMenu()
                                .findItem(R.id.menu_item_drafts_hub)
                                .setTitle(title);
                    }
                }));
    }

    /**
     * Appends the count in parentheses, capped at 999. ("Drafts", 3) gives "Drafts (3)", and
     * ("Drafts", 1200) gives "Drafts (999+)". A count of 0 or below returns baseTitle unchanged.
     */
    private static String formatCountTitle(String baseTitle, int count) {
        int maxCount = 999;
        if (count > 0) {
            String countWithMaxPlus = (count > maxCount) ? maxCount + "+" : Integer.toString(count);
            String title = String.format("%s (%s)", baseTitle, countWithMaxPlus);
            return title;
        }
        return baseTitle;
    }

    private void updateNavBadge() {
        // Puts a dot on the toolbar's navigation icon when anything in the drawer needs attention.
        // The four inputs are the same sources that drive the messages, drafts, lists and profile
        // titles.
        g.e<Boolean> updateIndicatorObservable = g.e.a(
                conversationCountSubject,
                draftCountObservable(),
                listCountObservable(),
                hasNewSouvenirsObservable(),
                new g.c.j<Integer, Integer, Integer, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Integer conversationCount, Integer draftCount, Integer listCount, Boolean hasNewSouvenirs) {
                        // Example: 0 conversations, 0 drafts, 2 lists and no new souvenirs gives
                        // true.
                        return conversationCount > 0 || draftCount > 0 || listCount > 0 || hasNewSouvenirs;
                    }
                });
        subscriptions.a(updateIndicatorObservable
                .b(g.h.a.c())
                .a(g.a.b.a.a())
                .b(new ResponseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean showBadge) {
                        // The nav_badge layer drawable is loaded fresh on each value. Only its
                        // ic_badge layer changes, fully visible at alpha 255 or hidden at 0,
                        // before it is set as the navigation icon.
                        LayerDrawable badgeDrawable = (LayerDrawable) ContextCompat.getDrawable(MainActivity.this, R.drawable.nav_badge);
                        Drawable badge = badgeDrawable.findDrawableByLayerId(R.id.ic_badge);
                        badge.setAlpha(showBadge ? 255 : 0);
                        toolbar.setNavigationIcon(badgeDrawable);
                    }
                }));
    }

    @SuppressLint("SetTextI18n")
    private void setupDebugLabel() {
        TextView versionTextView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.debug_label);
        // Each comparison is between two fixed string literals, so isPreRelease is false. The
        // label keeps its layout visibility and the debug menu item is hidden; the label text is
        // set either way.
        boolean isPreRelease = "production".equals("staging")
                || "production".equals("geotest")
                || "release".equals("beta");
        if (isPreRelease) {
            versionTextView.setVisibility(View.VISIBLE);
        }
        String environmentString = "production: release";
        versionTextView.setText(environmentString);
        navigationView.getMenu().findItem(R.id.menu_item_debug_screen).setVisible(isPreRelease);
    }

    private void refreshTrackables() {
        // Refreshes the user profile, then requests trackables with arguments 0, 30 and false. The
        // stored trackables for the current user are cleared before the new list is saved, so
        // entries missing from the response do not remain. A conversation sync is enqueued
        // afterwards.
        userSession.refreshProfile(geocacheService, bus, false);
        subscriptions.a(trackableRepository.getTrackables(0, 30, false)
                .b(g.h.a.c())
                .a(g.a.b.a.a())
                .b(new g.c.b<List<Trackable>>() {
                    @Override
                    public void call(List<Trackable> trackables) {
                        trackableStore.clearTrackables(userSession.getUserReference());
                        trackableStore.saveTrackables(trackables);
                    }
                }).b(new ResponseSubscriber<List<Trackable>>()));

        ConversationSyncWorker.enqueueSync();
    }

    private void refreshUnlockSettings() {
        // resolvePaywallCohort can return null, and that value is passed to getUnlockSettings as
        // is. The returned settings are stored in userPrefs.
        final String currency = resolvePaywallCohort();

        subscriptions.a(geocacheService.getUnlockSettings(currency)
                .b(g.h.a.c())
                .a(g.a.b.a.a())
                .b(new ResponseSubscriber<List<UnlockSetting>>() {
                    @Override
                    public void onNext(List<UnlockSetting> unlockSettings) {
                        userPrefs.setUnlockSettings(unlockSettings);
                    }
                }));
    }

    @com.squareup.b.h
    public void onUserProfileUpdatedEvent(User.UserProfileUpdatedEvent event) {
        if (!userSession.isPremium() && userPrefs.getMapStyle().isPremiumOnly()) {
            userPrefs.resetMapStyle();
        }
        navigationView.getMenu()
                .findItem(R.id.menu_item_go_premium)
                .setVisible(!userSession.isPremium());
        updateAvatar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackIntent(getIntent());
        // onResume runs on every return to this screen, so the rating prompt appears whenever
        // userPrefs says it should.
        if (userPrefs.shouldShowRatingPrompt()) {
            showRatingPrompt();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Applies the camera and tutorial extras from the current intent to an existing map fragment
     * only; with no map attached, both are dropped. The camera move waits for the map through
     * getMapAsync.
     */
    private void applyIntentExtras() {
        final Intent intent = getIntent();
        NeoMapFragment mapFragment = (NeoMapFragment) getFragmentManager().findFragmentByTag(MAP_FRAGMENT);
        final CameraPosition cameraPosition = intent.getParcelableExtra(CAMERA_POSITION);
        if (cameraPosition != null && mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            });
        }

        if (intent.hasExtra(MainActivity.LOG_TYPE_MAP_PIN_TUTORIAL)) {
            // -1 is the fallback when the extra is missing or not an int. fromLogType can give
            // null, which the next check guards against.
            BadgeMetaData badgeMetaData = BadgeMetaData.fromLogType(intent.getIntExtra(MainActivity.LOG_TYPE_MAP_PIN_TUTORIAL, -1));
            if (badgeMetaData != null && mapFragment != null) {
                mapFragment.showMapPinTutorial(badgeMetaData);
            }
        }
    }

    /**
     * The title follows the content fragment's tag. Profile shows the user name, and list hub and
     * drafts show their own strings. Map, list, messages or an empty frame (tag "") show the app
     * title.
     */
    private void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;

        Fragment frag = getCurrentFragment();
        String tag = frag != null ? frag.getTag() : "";
        switch (tag) {
            case MainActivity.PROFILE_FRAGMENT:
                actionBar.setTitle(userSession.getUsername());
                break;
            case MainActivity.LIST_HUB_FRAGMENT:
                actionBar.setTitle(R.string.my_lists);
                break;
            case MainActivity.DRAFTS_FRAGMENT:
                actionBar.setTitle(R.string.drafts);
                break;
            default:
                actionBar.setTitle(R.string.geocaching);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 6176 result other than canceled is consumed here, with no further handling and no call
        // to super.
        if (requestCode == 6176 && resultCode != RESULT_CANCELED) {
            return;
        }
        if (requestCode == 6709) {
            showFragment(PROFILE_FRAGMENT);
        } else if (requestCode == 7412) {
            if (resultCode == RESULT_OK) {
                Location location = LocationPromptActivity.getLocation(data);
                userPrefs.setLastCameraPosition(new CameraPosition.Builder().target(LocationConverter.toLatLng(location)).zoom(14.0F).build());
            }

            showFragment(MAP_FRAGMENT);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    private void showRatingPrompt() {
        // The prompt is marked as shown before the dialog appears. Rate and Never both call
        // setRatingPromptHandled; Later only logs the choice.
        userPrefs.markRatingPromptShown();
        ConfirmDialogFragment askDialogFragment = ConfirmDialogFragment.newInstance(getString(R.string.rate_app_dialog_title), getString(R.string.rate_app_dialog_message));
        askDialogFragment.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The two literals never match, so the else branch always runs.
                if ("release".equals("beta")) {
                    Toast.makeText(MainActivity.this, "Thanks, but rating is not available on this build.", Toast.LENGTH_SHORT).show();
                } else {
                    Analytics.trackEvent("Rating Prompt Shown",
                            new Analytics.AnalyticsProperty("Accepted", "true"));

                    // Opens the store page for this package through the market scheme. If no
                    // installed app handles it, only a log line is written.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    if (rateIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(rateIntent);
                    } else {
                        Logger.log("MainActivity", "Device doesn't have an intent to handle this action.");
                    }
                }
                userPrefs.setRatingPromptHandled();
            }
        }, getString(R.string.rate_app_now));
        askDialogFragment.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.trackEvent("Rating Prompt Shown",
                        new Analytics.AnalyticsProperty("Accepted", "false"));
                userPrefs.setRatingPromptHandled();
            }
        }, getString(R.string.rate_app_never));
        askDialogFragment.setNeutralButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.trackEvent("Rating Prompt Shown",
                        new Analytics.AnalyticsProperty("Accepted", "later"));

            }
        }, getString(R.string.rate_app_later));
        showDialogFragment(askDialogFragment);
    }

    private void bindBillingService() {
        // The Play Store package is named explicitly for the bind. All the work happens in
        // billingConnection once the service connects.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingConnection, BIND_AUTO_CREATE);
    }

    private final ServiceConnection billingConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // nothing to do.
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Used once per connection: purchases are checked and restored with a new
            // BillingRestorer, then the service is unbound at once. The binding therefore is not
            // held while the activity runs.
            IInAppBillingService billingProvider = IInAppBillingService.Stub.asInterface(service);
            BillingRestorer userBillingRestorer = new BillingRestorer(MainActivity.this,
                    userSession,
                    dataSyncManager,
                    billingProvider);
            userBillingRestorer.checkPurchases();
            userBillingRestorer.restorePurchases();
            unbindService(billingConnection);
        }
    };

    @Override
    public void onBackPressed() {
        // When drawerLayout.g(Gravity.LEFT) is true, the drawers close and nothing else happens.
        // On the map, the fragment gets the first chance through handleBackPressed, and the
        // activity finishes only if it declines. The list or an empty frame finishes directly; any
        // other screen returns to map or list as preferMap says.
        if (drawerLayout.g(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            Fragment frag = getCurrentFragment();
            // if frag is null, that means its a fresh start, just finish
            if (frag == null) {
                this.finish();
            } else if (frag instanceof NeoMapFragment && !((NeoMapFragment) frag).handleBackPressed()) {
                this.finish();
            } else if (frag.getTag().equals(LIST_FRAGMENT)) {
                this.finish();
            } else {
                navigationView.getMenu().findItem(R.id.menu_item_find_geocaches).setChecked(true);
                showFragment(preferMap ? MAP_FRAGMENT : LIST_FRAGMENT);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the drawer toggle handles options items; whatever it does not consume returns
        // false.
        return drawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Nothing is reported when there is no menu or no fragment. Otherwise, list menu opens are
        // tracked and the map fragment is told its menu opened.
        if (menu == null || getCurrentFragment() == null)
            return super.onMenuOpened(featureId, menu);

        if (getCurrentFragment().getTag().equals(LIST_FRAGMENT)) {
            Analytics.trackListMenuOpened();
        } else if (getCurrentFragment().getTag().equals(MAP_FRAGMENT)) {
            ((NeoMapFragment) getCurrentFragment()).onOptionsMenuOpened();
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void showList() {
        // These callbacks come from the fragment being shown. Posting to the main looper delays
        // the swap until that callback returns, so the fragment is not replaced from inside its
        // own call.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showFragment(LIST_FRAGMENT);
            }
        });
    }

    @Override
    public void showMap() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showFragment(MAP_FRAGMENT);
            }
        });
    }

    @Override
    public void openSearch() {
        // Search opens as its own activity, leaving the current fragment in place.
        startActivity(new Intent(this, SearchLandingActivity.class));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Content items mark themselves checked and switch fragments; the other items start
        // activities or dialogs. Every case then refreshes the action bar title and closes the
        // drawer, and the method returns true.
        switch (menuItem.getItemId()) {
            case R.id.menu_item_drafts_hub: {
                menuItem.setChecked(true);
                showFragment(DRAFTS_FRAGMENT);
                Analytics.trackEvent("Drafts queue");
                break;
            }
            case R.id.menu_item_debug_screen: {
                startActivity(new Intent(this, DebugMenuActivity.class));
                break;
            }
            case R.id.menu_item_find_geocaches: {
                menuItem.setChecked(true);
                showMapOrList();
                break;
            }
            case R.id.menu_item_list_hub: {
                menuItem.setChecked(true);

                // Premium users always reach the list hub. Other users enter an Apptimize test
                // where the baseline also opens the hub, while variation1 opens the upgrade screen
                // instead.
                if (userSession.isPremium()) {
                    // Premium members either go to the ListHubFragment
                    Analytics.trackEvent("View List hub");
                    showFragment(MainActivity.LIST_HUB_FRAGMENT);
                } else {
                    // Normal members get varied upgrade experience...
                    Apptimize.runTest("Skip intermediate upgrade screens", new ApptimizeTest() {
                        @Override
                        public void baseline() {
                            Analytics.trackEvent("View List hub");
                            showFragment(MainActivity.LIST_HUB_FRAGMENT);
                        }

                        public void variation1() {
                            GoPremiumActivity.launch(MainActivity.this, "List hub");
                        }
                    });
                }
                break;
            }
            case R.id.menu_item_messages: {
                menuItem.setChecked(true);
                showFragment(MESSAGE_CENTER_FRAGMENT);
                Analytics.trackEvent("View Message center");
                break;
            }
            case R.id.menu_item_profile: {
                menuItem.setChecked(true);
                showFragment(PROFILE_FRAGMENT);
                break;
            }

            case R.id.menu_item_settings: {
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            }
            case R.id.menu_item_shop: {
                Analytics.trackEvent("Shop Upsell", new Analytics.AnalyticsProperty("Source", "Drawer"));

                Locale l = Locale.getDefault();
                Uri shopUri;
                // US, Canada and French Canada locales get one shop URL, and every other locale
                // gets the default one. The intent starts only if some installed app resolves it.
                if (l.equals(Locale.US) || l.equals(Locale.CANADA) || l.equals(Locale.CANADA_FRENCH)) {
                    shopUri = Uri.parse(getString(R.string.url_shop_geocaching_us_ca));
                } else {
                    shopUri = Uri.parse(getString(R.string.url_shop_geocaching_default));
                }

                // Verify it resolves
                PackageManager packageManager = getPackageManager();
                Intent shopIntent = new Intent(Intent.ACTION_VIEW, shopUri);
                if (shopIntent.resolveActivity(packageManager) != null) {
                    startActivity(shopIntent);
                } else {
                    Logger.log("MainActivity", "Device doesn't have an intent to handle this action.");
                }
                break;
            }
            case R.id.menu_item_help_about:
                progressBar.setVisibility(View.GONE);
                startActivity(new Intent(this, HelpCenterActivity.class));
                break;
            case R.id.menu_item_log_out: {
                // Sign-out happens only from the positive button, after which this activity
                // finishes. The cancel button has no listener and just closes the dialog.
                ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(getResources().getString(R.string.are_you_sure),
                        getResources().getString(R.string.signout_confirm));
                confirmDialog.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Analytics.trackEvent("Sign Out", new Analytics.AnalyticsProperty("Method", "Nav Drawer"));

                        application.signOut(MainActivity.this);
                        MainActivity.this.finish();
                    }
                }, getString(R.string.sign_out));
                confirmDialog.setNegativeButton(null, getString(R.string.cancel));
                showDialogFragment(confirmDialog);
                break;
            }
            case R.id.menu_item_version_info: {
                // The version text puts the version name, the OS release, and the device maker and
                // model on separate lines.
                String versionInfo = getString(R.string.version_name_nt, "8.2.0") + "\n" +
                        getString(R.string.os_version_s, Build.VERSION.RELEASE) + "\n" +
                        getString(R.string.device_info_ss, Build.MANUFACTURER, Build.MODEL) + "\n";
                showDialogFragment(MessageDialogFragment.newInstance(getString(R.string.version_info), versionInfo, true));
                break;
            }
            case R.id.menu_item_tos:
                DisclaimerHelper.showTermsOfService(this);
                break;
            case R.id.menu_item_pp:
                DisclaimerHelper.showPrivacyPolicy(this);
                break;
            case R.id.menu_item_library_info:
                DisclaimerHelper.showLibraryInfo(this);
                break;
            case R.id.menu_item_go_premium:
                GoPremiumActivity.launch(this, "Drawer, Upgrade to Premium");
        }
        updateActionBarTitle();
        drawerLayout.closeDrawers();
        return true;
    }

    private static void startIntroFlow(Context c, boolean showWelcome, boolean showRiskWarning, boolean showLocationPrimer, boolean shouldShowSuggestions) {
        // Builds up to three intro pages in a fixed order: welcome, risk warning, then location
        // primer, each only when requested. Only the first two carry a preference-key string; the
        // primer passes null. Example: welcome seen, warning unseen, location granted gives a
        // single warning page.
        List<IntroPage> introPageList = new ArrayList<>(3);

        if (showWelcome) {
            introPageList.add(new IntroPage(R.string.intro_welcome_title,
                    R.drawable.illo_world,
                    R.string.intro_welcome_body,
                    R.string.intro_welcome_cta,
                    "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WELCOME"));
        }
        if (showRiskWarning) {
            introPageList.add(new IntroPage(R.string.intro_dangerous_title,
                    R.drawable.illo_safe,
                    R.string.intro_dangerous_body,
                    R.string.intro_dangerous_cta,
                    "com.pridetix.geocaching.intro.db.UserPreferences.HAS_SEEN_WARNING"));
        }

        if (showLocationPrimer) {
            introPageList.add(new IntroPage(R.string.intro_location_primer_title,
                    R.drawable.illo_loc,
                    R.string.intro_location_primer_body,
                    R.string.intro_location_primer_cta,
                    null));
        }

        // The finishing intent is the suggestion loader or MainActivity. NEW_TASK together with
        // CLEAR_TASK starts it in a fresh task when the intro ends, so the intro screens are
        // cleared rather than left behind it.
        Intent finishIntent = shouldShowSuggestions ? SuggestedCacheLoadingActivity.createIntent(c) : new Intent(c, MainActivity.class);
        finishIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PagingEducationActivity.start(c, null, finishIntent, introPageList, false, false, false);
    }

    private void updateAvatar() {
        // Skips the reload when old and new URIs both exist and share a last path segment. For
        // example, paths ending in 42.jpg under different folders count as the same avatar.
        Uri newAvatarUri = userSession.getAvatarUri();

        // avatar only needs to be set if it changed
        if (avatarUri != null && newAvatarUri != null
                && TextUtils.equals(avatarUri.getLastPathSegment(), newAvatarUri.getLastPathSegment())) {
            return;
        }

        // The new URI is remembered even when the avatar view is missing. The avatar loads at 512
        // by 512 with default_avatar passed to the loader, and the banner loads with the
        // illo_topobg drawable.
        avatarUri = newAvatarUri;
        ImageView avatarImageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.avatar);
        ImageView profileImageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.user_banner);
        if (avatarImageView != null) {
            com.squareup.c.v.a(this).a(newAvatarUri)
                    .a(512, 512).c()
                    .b(R.drawable.default_avatar)
                    .a(R.drawable.default_avatar)
                    .a(avatarImageView);
        }

        android.support.c.a.i profileDrawable = android.support.c.a.i.a(getResources(), R.drawable.illo_topobg, null);
        com.squareup.c.v.a(this).a(userSession.getBannerUri())
                .a()
                .c().b(profileDrawable).a(profileDrawable)
                .a(profileImageView);
    }

    /**
     * With a non-empty store currency, the currency is reported to Apptimize; if the flag is on,
     * the test cohort value is returned, otherwise null. An empty currency starts a billing bind,
     * whose connection runs BillingRestorer, and the method also returns null.
     */
    private String resolvePaywallCohort() {
        String currency = userPrefs.getStoreCurrency();
        if (!currency.isEmpty()) {
            Apptimize.setUserAttribute("App store currency", currency);
            if (Apptimize.isFeatureFlagOn("Paywall Currency Check")) {
                return paywallCohortVar.value();
            }
        } else {
            final Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, billingConnection, BIND_AUTO_CREATE);
        }
        return null;
    }
}
