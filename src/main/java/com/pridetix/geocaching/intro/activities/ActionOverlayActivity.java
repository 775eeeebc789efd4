/*
 * Shows a tap-to-dismiss overlay listing actions for one geocache, chosen by its type, and runs
 * whichever action is tapped. The geocache code comes in as an intent extra from start. onStart
 * fetches the latest geocache off the main thread and builds the action rows into holder. onStop
 * tears down that fetch, a location subscription and the arrival listener. Each row is an
 * ActionItemView whose view id is one of the Action_ constants, and onClick dispatches on that id.
 * Starting navigation without location permission goes through the location prompt and finishes
 * only when onActivityResult sees RESULT_OK.
 */
package com.pridetix.geocaching.intro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.Analytics;
import com.pridetix.geocaching.intro.analytics.Analytics.TrackingProperty;
import com.pridetix.geocaching.intro.fragments.dialogs.OnboardingDialogFragment;
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.location.LocationMonitor.ArrivalListener;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.util.WaypointConverterKt;
import com.squareup.otto.Bus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Overlay of actions for one geocache, chosen by its type. Tapping an action or the surrounding
 * frame finishes the overlay, except while start navigation waits for the location prompt.
 */
public class ActionOverlayActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key that carries the geocache code from start to the fetch in onStart; both
     * sides must use this same constant.
     */
    private static final String EXTRA_GEOCACHE_CODE =
        "com.pridetix.geocaching.intro.activities.MultiCacheNextSelectionActivity.GEOCACHE_CODE";

    // view ids of the action items, dispatched in onClick
    private static final int Action_NewWaypoint = 1;
    private static final int Action_ManageWaypoints = 2;
    private static final int Action_StopNavigation = 3;
    private static final int Action_EnterSolvedCoords = 4;
    private static final int Action_ViewDescription = 5;
    private static final int Action_StartNavigation = 6;

    /**
     * Request code for the location prompt; onActivityResult matches on it to resume start
     * navigation.
     */
    private static final int Request_LocationPermission = 7541;

    /**
     * Tapping this frame outside the action rows cancels the overlay.
     */
    @BindView(R.id.content_frame) ViewGroup frame;
    /**
     * Receives the action rows and spacers, and is emptied before each rebuild.
     */
    @BindView(R.id.holder) ViewGroup holder;

    private CompositeSubscription subscriptions;

    /**
     * Set by the fetch in onStart; the click handlers read it, so every action assumes the fetch
     * has already delivered a geocache.
     */
    private LegacyGeocache geocache;
    /**
     * Created once in onCreate and attached to the location monitor only between onStart and
     * onStop.
     */
    private ArrivalListener busListener;

    @Inject Navigator navigator;
    @Inject Bus bus;
    @Inject LocationMonitor locationBus;
    @Inject UserProfile sessionManager;
    @Inject OnboardingStore navigationPrompt;
    @Inject LegacyGeocacheRepo cacheRepository;
    @Inject GeocacheFetcher geocacheLoader;

    /**
     * Launches the overlay for one geocache code with a fade in place of the default transition;
     * overridePendingTransition must follow startActivity to apply to it.
     */
    public static void start(android.app.Activity activity, String geocacheCode) {
        Intent i = new Intent(activity, ActionOverlayActivity.class);
        i.putExtra(EXTRA_GEOCACHE_CODE, geocacheCode);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //region Boilerplate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_overlay);
        // Injection comes before createListener below, which needs navigator; setContentView must
        // precede ButterKnife.bind so the bound views exist.
        GeoApplicationKt.getAppComponent().inject(this);
        ButterKnife.bind(this);

        busListener = LocationMonitor.Companion.createListener(this, navigator);

        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

    }

    /**
     * Fills holder with the rows for the current geocache's type; types not listed get no rows,
     * leaving only the frame to tap. Example: a multi-cache yields three rows with two spacers
     * between them, five children in all.
     */
    private void addActions() {
    switch (geocache.getGeocacheType()) {
      case MULTI_CACHE:
        addActionItem(R.drawable.overlay_action_addstage_selector,
            R.string.add_new_waypoint, Action_NewWaypoint);
        addActionItem(R.drawable.overlay_action_manage_waypoint_selector,
            R.string.manage_waypoints, Action_ManageWaypoints);
        addActionItem(R.drawable.overlay_action_stop_navigating_selector,
            R.string.stop_navigating, Action_StopNavigation);
        break;
      case MYSTERY:
        addActionItem(R.drawable.overlay_action_web_view_selector, R.string.view_puzzle,
            Action_ViewDescription);
        addActionItem(R.drawable.overlay_action_enter_solved_coords_selector,
            R.string.enter_solved_coords, Action_EnterSolvedCoords);
        // The posted-coordinates row appears only when the navigator allows it, so a mystery cache
        // shows two or three rows.
        if (navigator.canGoToPostedCoordinates()) {
          addActionItem(R.drawable.overlay_action_start_navigation_selector,
              R.string.go_to_posted_coords, Action_StartNavigation);
        }
        break;
      case LETTERBOX_HYBRID:
      case WHERIGO:
        addActionItem(R.drawable.overlay_action_web_view_selector,
            R.string.view_description, Action_ViewDescription);
        addActionItem(R.drawable.overlay_action_manage_waypoint_selector,
            R.string.manage_waypoints, Action_ManageWaypoints);
        addActionItem(R.drawable.overlay_action_stop_navigating_selector,
            R.string.stop_navigating, Action_StopNavigation);
        break;
    }
  }

  @Override protected void onStart() {
        super.onStart();
        // A fresh composite is needed on each start because onStop unsubscribes the previous one,
        // and an unsubscribed CompositeSubscription immediately unsubscribes anything added to it
        // later.
        subscriptions = new CompositeSubscription();

        // keep a location subscription of our own while the overlay is shown
        subscriptions.add(locationBus.getLocationObservable().subscribe(new SimpleSubscriber()));
        // Arrival events reach busListener only while the overlay is visible; onStop removes it.
        locationBus.setArrivalListener(busListener);

        // load geocache
        subscriptions.add(
            geocacheLoader.fetchLatest(getIntent().getStringExtra(EXTRA_GEOCACHE_CODE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<LegacyGeocache>() {
                    @Override public void onNext(LegacyGeocache geocache) {
                        setGeocache(geocache);
                    }

                    public void setGeocache(LegacyGeocache geocache) {
                        ActionOverlayActivity.this.geocache = geocache;

                        // Clearing first keeps repeated emissions from stacking duplicate rows; a
                        // newer copy of the geocache replaces the old rows.
                        holder.removeAllViews();
                        addActions();

                        //show navigation prompt for geocache type being navigated
                        if (geocache != null && navigationPrompt.shouldShowPrenavOnboarding(geocache.getGeocacheType())) {
                            Analytics.trackOnboardingDialogShown(geocache.getGeocacheType(), "Navigation", true);

                            // Shows the onboarding dialog for this type, then records the type's
                            // flags in the same store that answered shouldShowPrenavOnboarding.
                            showDialog(OnboardingDialogFragment.newInstance(geocache.getGeocacheType()));
                            navigationPrompt.addPrenavOnboardingFlags(geocache.getGeocacheType());
                        }
                    }

                    // A failed fetch closes the overlay, since no action can run without a
                    // geocache.
                    @Override public void onError(Throwable e) {
                        finish();
                    }
                })
        );
    }

    @Override protected void onStop() {
        super.onStop();
        // Ends the geocache fetch and the location subscription together; onStart creates new ones
        // on the next start.
        subscriptions.unsubscribe();
        locationBus.removeArrivalListener(busListener);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted location prompt starts navigation and closes the overlay. A declined
        // prompt leaves the overlay open, because onClick returned before reaching finish.
        if (requestCode == Request_LocationPermission && resultCode == RESULT_OK) {
            navigator.setGeocache(new GeocacheStub(geocache));
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //endregion

    //region Click logic

    @Override public void onClick(View v) {
        switch (v.getId()) {

            case Action_ViewDescription:
                // Fetches the geocache again and builds the description page from that copy, while
                // the page title and code come from the geocache field.
                geocacheLoader.fetchLatest(geocache.code)
                    .subscribe(new SimpleSubscriber<LegacyGeocache>() {
                        @Override public void onNext(LegacyGeocache geocache) {
                            setGeocache(geocache);
                        }

                        public void setGeocache(LegacyGeocache geocache) {
                            WebViewActivity.start(ActionOverlayActivity.this, WebViewActivity.getDescriptionPage(geocache),
                                ActionOverlayActivity.this.geocache.name, ActionOverlayActivity.this.geocache.code);
                        }
                    });
                break;

            case Action_ManageWaypoints:
                // Logged as a cache view from the map before the details screen opens.
                Analytics.tagEvent("Cache Viewed",
                    new TrackingProperty("Source", "Map"),
                    new TrackingProperty("Subtype", "Overlay"));
                startActivity(GeocacheDetailsActivity.Companion.createIntent(ActionOverlayActivity.this, geocache.code, "Map"));
                break;

            case Action_StartNavigation:
                // Without location access the user goes to the location prompt first; navigation
                // follows in onActivityResult.
                // Tracked whether navigation starts now or after the prompt.
                Analytics.tagEvent("Navigation Started", new TrackingProperty("Source", "Action Overlay"));
                if (locationBus.hasLocationPermission()) {
                    navigator.setGeocache(new GeocacheStub(geocache));
                } else {
                    startActivityForResult(LocationPromptActivity.Companion.createIntent(this, true, true), Request_LocationPermission);
                    return;
                }
                break;

            case Action_EnterSolvedCoords:
                // Opens the waypoint editor with a waypoint prefilled from the geocache code, name
                // and coordinates, or the default that getLatLngOrDefault supplies.
                startActivity(EditWaypointActivity.Companion.createIntent(this, geocache)
                    .putExtra("EditWaypointActivity.EXTRA_WAYPOINT_EDIT",
                        WaypointConverterKt.buildWaypoint(geocache.code, geocache.name, geocache.getLatLngOrDefault())));
                break;

            case Action_StopNavigation:
                // Clears the navigation target; the overlay then closes like any other action.
                navigator.clearGeocache();
                break;

            case Action_NewWaypoint:
                // Same editor as entering solved coordinates, but without a prefilled waypoint.
                startActivity(EditWaypointActivity.Companion.createIntent(this, geocache));
                break;
        }
        // Every click closes the overlay, except a start navigation that waits for the location prompt.
        finish();
    }
    //endregion

    //region Helpers
    private void addActionItem(int drawableId, int textId, int tag) {
        if (holder.getChildCount() > 0) { // Don't add space for first entry
            Space s = new Space(this);
            // Converts 16dp to pixels for the screen density; for example, this gives 32 px at
            // density 2.0.
            s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics())));
            holder.addView(s);
        }
        ActionItemView itemView = new ActionItemView(this, drawableId, textId, this);
        // The tag becomes the view id, which is what onClick switches on.
        itemView.setId(tag);
        holder.addView(itemView);
    }

    /**
     * Built only in code from a drawable, a string and a listener. There is no (Context,
     * AttributeSet) constructor, so the lint check for inflatable views is suppressed.
     */
    @SuppressLint("ViewConstructor")
    public static class ActionItemView extends LinearLayout {
        private ImageView icon;
        private TextView label;

        public ActionItemView(Context context, int drawableId, int textId,
            OnClickListener listener) {
            super(context);

            // Lays out icon, a 16dp gap and label in one row, vertically centred and aligned to
            // the start.
            setGravity(Gravity.START | Gravity.CENTER);
            setOrientation(HORIZONTAL);
            Resources res = getResources();

            icon = new ImageView(context);
            icon.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            icon.setImageResource(drawableId);

            Space s = new Space(context);
            s.setLayoutParams(new ViewGroup.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    res.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT));

            label = new TextView(context);
            label.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            label.setTextAppearance(context, R.style.textAppearanceFootnote);
            // A color state list lets the label's color change with the row's state rather than
            // stay fixed.
            label.setTextColor(res.getColorStateList(R.color.white_selector_50));
            label.setText(textId);

            addView(icon);
            addView(s);
            addView(label);

            // The whole row, not just the icon or label, takes clicks and passes them to the given
            // listener.
            setOnClickListener(listener);
        }
    }

}
//endregion
