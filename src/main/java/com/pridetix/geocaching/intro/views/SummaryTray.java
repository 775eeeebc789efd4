/*
 * Shows a tray on the map with a summary of one geocache, one waypoint, a premium-locked teaser or
 * a trackable dip/drop state, and turns taps on it into navigation calls. Callers fill it through
 * showGeocache, showWaypoint or setTrackableDipDrop. Each of these stores its target in the shared
 * geocache and waypoint fields, sets labels and then calls setMode, which records the Mode and
 * runs updateState. updateState picks which of the two inner panels is visible from the mode, and
 * sets the action button's text and icon from the injected NavigationManager's current
 * destination. The action button's listener reads the same navigator state to stop navigation,
 * open ActionOverlayActivity or hand off to the TrayClickListener, then refreshes through
 * updateState.
 */
package com.pridetix.geocaching.intro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apptimize.ApptimizeVar;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.ActionOverlayActivity;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.VideoActivity;
import com.pridetix.geocaching.intro.analytics.Analytics;
import com.pridetix.geocaching.intro.di.AppComponent;
import com.pridetix.geocaching.intro.data.GeocacheRepository;
import com.pridetix.geocaching.intro.data.NavigationManager;
import com.pridetix.geocaching.intro.subscribers.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.Geocache;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.Waypoint;
import com.pridetix.geocaching.intro.util.DateFormatter;
import com.pridetix.geocaching.intro.util.GeocacheTypeInfo;

import java.util.Locale;

import javax.inject.Inject;

public class SummaryTray extends FrameLayout {
    /**
     * Bound by ButterKnife in init from the inflated view_tray layout. These fields stay null
     * until ButterKnife.bind runs, which only happens outside the layout editor.
     */
    @BindView(R.id.image_offline)
    ImageView offlineIcon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pm_cache_type)
    TextView pmTitle;
    @BindView(R.id.pm_type_explain)
    TextView pmTypeExplain;
    @BindView(R.id.tray_pin)
    ImageView trayPin;
    @BindView(R.id.go_premium_tray)
    View pmTray;
    @BindView(R.id.cache_summary_tray)
    View summaryTray;
    @BindView(R.id.action)
    TextView action;
    @BindView(R.id.type_label)
    TextView typeLabel;
    @BindView(R.id.text_status)
    TextView status;
    @BindView(R.id.text_code)
    TextView code;
    @BindView(R.id.fav_count)
    TextView favCount;
    @BindView(R.id.tb_count)
    TextView tbCount;
    @BindView(R.id.event_date)
    TextView eventDate;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.learn_more_button)
    Button buttonLearnMore;
    @BindView(R.id.upgrade_button)
    Button buttonUpgrade;

    /**
     * Filled by AppComponent.inject in init. updateState and the action listener read navigation
     * state from it, so it must be injected before either runs.
     */
    @Inject
    NavigationManager navigator;
    @Inject
    GeocacheRepository geocacheRepository;


    /**
     * The current navigation destination decides what happens. If this cache is the geocache being
     * navigated to, multi-caches, Wherigo and letterbox hybrids open the action overlay, and other
     * types stop navigation. Otherwise, while a waypoint is the destination, a multi-cache opens
     * the overlay and other caches start navigation. With neither, an unsolved mystery cache opens
     * the overlay and any other cache starts navigation.
     */
    private final View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (geocache != null) {
                if (navigator.getDestinationType().equals(NavigationManager.DestinationType.GEOCACHE)
                        && geocache.equals(navigator.getGeocache())) {
                    if (geocache.type == Geocache.GeocacheType.LETTERBOX_HYBRID
                            || geocache.type == Geocache.GeocacheType.WHERIGO
                            || geocache.type == Geocache.GeocacheType.MULTI_CACHE) {
                        // With no activity to launch from, the multi-step types fall back to
                        // stopping navigation.
                        if (activity != null) {
                            ActionOverlayActivity.start(activity, geocache.code);
                        } else {
                            // stop navigation
                            navigator.stop();
                        }
                    } else {
                        // stop navigation
                        navigator.stop();
                    }
                } else {
                    if (navigator.getDestinationType().equals(NavigationManager.DestinationType.WAYPOINT)) {
                        if (geocache.type == Geocache.GeocacheType.MULTI_CACHE && activity != null) {
                            ActionOverlayActivity.start(activity, geocache.code);
                        } else if (trayClickListener != null) {
                            trayClickListener.onNavigate(geocache);
                        }
                    } else if (geocache.type == Geocache.GeocacheType.MYSTERY && activity != null
                            && (geocache.getSolvedWaypoint() == null || !geocache.getSolvedWaypoint().isSolved())) {
                        // Reached only for a mystery cache whose solved waypoint is missing or not
                        // solved, and only when an activity is set. Without an activity, the
                        // branch below starts navigation.
                        ActionOverlayActivity.start(activity, geocache.code);
                    } else if (trayClickListener != null) {
                        trayClickListener.onNavigate(geocache);
                        // The analytics event is sent only on this path. It is not sent when
                        // navigation starts from the waypoint branch above.
                        Analytics.trackEvent("Navigation Started",
                                new Analytics.AnalyticsParam("Source", "Tray"));
                    }
                }
            }
            // Runs after every tap, even when no cache is shown, so the button's label and icon
            // follow whatever the branches above changed.
            updateState();
        }
    };
    private TrayClickListener trayClickListener;
    private Runnable cacheTypeClickListener;
    private Location location;
    /**
     * Static, so the first tray that initializes outside edit mode creates it and all later trays
     * share it. When its value is true, showGeocache labels every locked cache as advanced.
     */
    private static ApptimizeVar<Boolean> advancedTagFlag;
    /**
     * Set only by showWaypoint. showGeocache clears it, so updateDistance measures to the cache's
     * solved waypoint instead.
     */
    private Waypoint waypoint;
    /**
     * The cache currently shown. It is null until a show method, setTrackableDipDrop or a restore
     * sets it, and every click handler reads it at tap time.
     */
    private GeocacheStub geocache;
    private Mode mode;
    /**
     * Used only to launch ActionOverlayActivity. When it is null, the action button stops or
     * starts navigation instead.
     */
    private Activity activity;


    /**
     * All three constructors end in init, so every tray inflates its layout however it is created.
     */
    public SummaryTray(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SummaryTray(Context context) {
        super(context);
        init(context);
    }

    public SummaryTray(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Wraps the superclass state in a Bundle together with the mode's name and, when a cache is
     * shown, its code. onRestoreInstanceState reads back the same keys.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle ss = new Bundle();
        ss.putParcelable("com.pridetix.geocaching.intro.views.SummaryTray.SUPER_STATE", superState);
        ss.putString("com.pridetix.geocaching.intro.views.SummaryTray.MODE", mode.toString());
        if (geocache != null) {
            ss.putString("com.pridetix.geocaching.intro.views.SummaryTray.GEOCACHE_CODE", geocache.code);
        }
        return ss;
    }

    /**
     * A state that is not a Bundle is passed straight to the superclass. For a Bundle, the mode is
     * restored right after the subscription is made. The cache itself is replaced only when the
     * subscriber's onNext receives it.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
        } else {

            Bundle ss = (Bundle) state;
            String code = ss.getString("com.pridetix.geocaching.intro.views.SummaryTray.GEOCACHE_CODE");
            geocacheRepository.loadGeocache(code).b(f.h.a_2.c())
                    .a(f.a.b.a_2.a())
                    .b(new SimpleSubscriber<Geocache>() {
                        @Override
                        public void onNext(Geocache geocache) {
                            onGeocacheLoaded(geocache);
                        }

                        public void onGeocacheLoaded(Geocache geocache) {
                            // Wraps the loaded Geocache in a new GeocacheStub, the type every
                            // other method works with, then refreshes the panels and button.
                            SummaryTray.this.geocache = new GeocacheStub(geocache);
                            updateState();
                        }
                    });
            // Mode.valueOf needs the exact enum name written by onSaveInstanceState. An unknown
            // name throws.
            setMode(Mode.valueOf(ss.getString("com.pridetix.geocaching.intro.views.SummaryTray.MODE")));
            // restore state
            super.onRestoreInstanceState(ss.getParcelable("com.pridetix.geocaching.intro.views.SummaryTray.SUPER_STATE"));
        }
    }

    /**
     * Inflates view_tray into this view. Then, outside the layout editor, it injects dependencies
     * and binds views before anything else touches them. setMode must come after binding because
     * updateState writes to the bound views and reads the navigator.
     */
    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tray, this, true);
        // In the layout editor only the inflation runs. No views are bound, no listeners are set
        // and mode stays null.
        if (!isInEditMode()) {
            if (advancedTagFlag == null) {
                advancedTagFlag = ApptimizeVar.createBoolean("tagAllLockedAsAdvanced", false);
            }

            AppComponent.getInstance().inject(this);
            ButterKnife.bind(this);
            setMode(Mode.GEOCACHE);

            // set onclick listeners
            action.setOnClickListener(actionClickListener);
            // Tapping the tray itself reports the current cache, which may be null, together with
            // the current mode.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (trayClickListener != null) {
                        trayClickListener.onTrayClick(geocache, mode);
                    }
                }
            });

            updateState();

            buttonLearnMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads geocache.type at tap time, so a cache must already be shown.
                    GeocacheTypeInfo info = GeocacheTypeInfo.forTypeId(geocache.type.id);
                    Analytics.trackEvent("Onboarding Video Click", new Analytics.AnalyticsParam("Type", info.name()),
                            new Analytics.AnalyticsParam("Source", "Premium Tray"));
                    // The same URL resource is formatted twice, once with the device's language
                    // code and once with "en", and both URLs go to VideoActivity.
                    VideoActivity.start(context, context.getString(info.videoUrlResId, Locale.getDefault().getLanguage()),
                            context.getString(info.videoUrlResId, "en"));
                }
            });

            buttonUpgrade.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (trayClickListener != null) {
                        trayClickListener.onUpgradeClick(geocache);
                    }
                }
            });
        }

    }

    public void setOnTrayClickListener(TrayClickListener listener) {
        this.trayClickListener = listener;
    }

    public void setOnCacheTypeClickListener(Runnable listener) {
        this.cacheTypeClickListener = listener;
    }

    /**
     * Stores the latest user position and recomputes the distance text. Nothing changes on screen
     * until a waypoint or a solved waypoint is known.
     */
    public void setLocation(Location location) {
        this.location = location;
        updateDistance();
    }

    /**
     * Every visibility change re-runs updateState, so the panels and action button match the
     * navigator when the tray is shown again.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateState();
    }

    /**
     * A null stub is ignored and leaves the tray unchanged. Otherwise it fills the shared labels,
     * then builds either the premium teaser or the regular summary. With showPremiendTray set, the
     * tray switches to LOCKED unless this cache, matched by code, is the one being navigated to;
     * in that case it stays in GEOCACHE mode.
     */
    public void showGeocache(GeocacheStub stub,
                             boolean showPremiendTray) {

        if (stub != null) {
            this.geocache = stub;
            // Clearing the waypoint makes updateDistance measure to this cache's solved waypoint
            // rather than to a waypoint shown earlier.
            waypoint = null;

            title.setText(geocache.name);
            title.setSelected(true);

            offlineIcon.setVisibility(geocache.downloaded ? VISIBLE : GONE);
            favCount.setText(String.valueOf(geocache.favoritePoints));

            // The filled icon is chosen by isFound.
            int favoriteDrawable = geocache.isFound() ? R.drawable.selector_ico_fave_fill :
                    R.drawable.selector_ico_fave_open;
            favCount.setCompoundDrawablesWithIntrinsicBounds(favoriteDrawable, 0, 0, 0);
            // A new listener is attached on every call. It only forwards the tap and captures no
            // per-cache data.
            favCount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (trayClickListener != null) {
                        trayClickListener.onFavClick();
                    }
                }
            });

            eventDate.setText(DateFormatter.formatDate(stub.placedDate));

            updateDistance();

            // Non-physical types hide the trackable count. The count is formatted with the default
            // locale.
            if (Geocache.GeocacheType.isNonPhysicalId(geocache.type.id)) {
                tbCount.setVisibility(GONE);
            } else {
                tbCount.setText(String.format(Locale.getDefault(), "%d", geocache.trackableCount));
                tbCount.setVisibility(VISIBLE);
            }

            if (showPremiendTray) {
                GeocacheStub navigating = navigator.getGeocache();
                // Matches by code, so a different stub object for the same cache still counts as
                // the navigated cache.
                if (navigator.isNavigating() && navigating != null && geocache.code.equals(navigating.code)) {
                    setMode(Mode.GEOCACHE);
                } else {
                    setMode(Mode.LOCKED);
                }

                GeocacheTypeInfo info = GeocacheTypeInfo.forTypeId(geocache.type.id);
                // A zero learnMoreResId means the type has no video, and the learn-more button is
                // hidden.
                boolean hasVideo = info.learnMoreResId != 0;
                buttonLearnMore.setVisibility(hasVideo ? VISIBLE : GONE);

                pmTypeExplain.setText(info.explainResId);

                // Traditional caches get the generic advanced title, description and the
                // traditional pin colour. Every type gets the same while the flag is on. In that
                // case the explanation set just above is overwritten. Other types show their own
                // name and pin colour.
                if (this.geocache.type != Geocache.GeocacheType.TRADITIONAL && !advancedTagFlag.value()) {
                    pmTitle.setText(this.geocache.type.nameResId);
                    trayPin.setImageBitmap(createPinBitmap(getContext(),
                            ContextCompat.getColor(getContext(), this.geocache.type.colorResId)));
                } else {
                    pmTitle.setText(R.string.advanced);
                    pmTypeExplain.setText(R.string.type_advanced_description);
                    trayPin.setImageBitmap(createPinBitmap(getContext(),
                            ContextCompat.getColor(getContext(), Geocache.GeocacheType.TRADITIONAL.colorResId)));
                }

            } else {
                typeLabel.setText(stub.type.nameResId);
                code.setText(stub.code);
                code.setVisibility(VISIBLE);

                // premium/geotour badge
                if (geocache.geoTourInfo != null && geocache.geoTourInfo.referenceCode != null) {
                    // GeoTour membership takes precedence over the premium badge. With neither,
                    // the status label is hidden.
                    status.setTextColor(ContextCompat.getColor(getContext(), R.color.gc_sea));
                    status.setText(R.string.geotour);
                    status.setVisibility(VISIBLE);
                } else if (geocache.premium) {
                    status.setTextColor(ContextCompat.getColor(getContext(), R.color.gc_glacier));
                    status.setText(R.string.premium);
                    status.setVisibility(VISIBLE);
                } else {
                    status.setVisibility(GONE);
                }

                // solved marker
                if (geocache.type == Geocache.GeocacheType.MYSTERY
                        && geocache.getSolvedWaypoint() != null
                        && geocache.getSolvedWaypoint().isSolved()) {
                    // Replaces the type name set above, so a solved mystery cache reads as solved
                    // instead of showing its type.
                    typeLabel.setText(R.string.solved);
                }

                typeLabel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cacheTypeClickListener != null) {
                            cacheTypeClickListener.run();
                        }
                    }
                });

                // Runs after the labels are filled. updateState then hides either the favourite
                // count or the event date, depending on whether this is an event cache.
                setMode(Mode.GEOCACHE);

            }

        }

    }

    /**
     * Stores both arguments even when waypoint is null. Only a non-null waypoint changes the views
     * and switches to WAYPOINT mode, with the title set to its description and the type label to
     * its name.
     */
    public void showWaypoint(GeocacheStub geocache, Waypoint waypoint) {
        this.waypoint = waypoint;
        this.geocache = geocache;
        if (waypoint != null) {
            // set title to waypoint description/name
            title.setText(waypoint.description);
            title.setSelected(true);

            // hide gc code, offline icon
            code.setVisibility(GONE);
            typeLabel.setText(waypoint.name);
            offlineIcon.setVisibility(GONE);

            updateDistance();
            setMode(Mode.WAYPOINT);
        }
    }

    /**
     * Only switches the mode. Labels from the previous show call stay as they were, and
     * updateState hides the action button.
     */
    public void setTrackableDipDrop(GeocacheStub geocache) {
        this.geocache = geocache;
        setMode(Mode.TRACKABLE_DIPDROP);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Every mode change immediately refreshes the panels and the action button.
     */
    private void setMode(Mode mode) {
        this.mode = mode;
        updateState();
    }


    public enum Mode {
        GEOCACHE, WAYPOINT, LOCKED, TRACKABLE_DIPDROP
    }

    /**
     * Shows the action button first, so that only TRACKABLE_DIPDROP ends up hiding it. LOCKED
     * shows the premium panel and every other mode shows the summary panel. For the cache being
     * navigated to, multi-step types show More. Other types show Stop while the destination is the
     * cache itself, or Geocache while it is a waypoint; for example, a traditional cache navigated
     * to one of its waypoints shows Geocache. Any other cache shows Start.
     */
    public void updateState() {

        action.setVisibility(VISIBLE);
        switch (mode) {
            case GEOCACHE:

                // geocache may still be null here, which counts as not an event. An event cache
                // shows its date in place of the favourite count.
                boolean isEventCache = geocache != null && Geocache.GeocacheType.isEventCache(geocache.type);

                pmTray.setVisibility(GONE);
                summaryTray.setVisibility(VISIBLE);
                favCount.setVisibility(isEventCache ? GONE : VISIBLE);
                eventDate.setVisibility(isEventCache ? VISIBLE : GONE);
                break;
            case WAYPOINT:
                pmTray.setVisibility(GONE);
                summaryTray.setVisibility(VISIBLE);
                status.setVisibility(GONE);
                favCount.setVisibility(GONE);
                tbCount.setVisibility(GONE);
                break;
            case LOCKED:
                summaryTray.setVisibility(GONE);
                pmTray.setVisibility(VISIBLE);
                break;
            case TRACKABLE_DIPDROP:
                pmTray.setVisibility(GONE);
                summaryTray.setVisibility(VISIBLE);
                action.setVisibility(GONE);
            default:
                break;
        }

        // update navigation button
        if (navigator.isNavigating() && navigator.getGeocache().equals(geocache)) {
            // These three types get a More button, matching the action listener, which opens the
            // overlay for them.
            if (geocache.type == Geocache.GeocacheType.MULTI_CACHE ||
                    geocache.type == Geocache.GeocacheType.WHERIGO ||
                    geocache.type == Geocache.GeocacheType.LETTERBOX_HYBRID) {
                action.setText(R.string.more);
                action.setTextColor(ContextCompat.getColor(getContext(), R.color.gc_sea));
                Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ico_more);
                action.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {
                if (navigator.getDestinationType() == NavigationManager.DestinationType.GEOCACHE) {
                    action.setText(R.string.stop);
                    action.setTextColor(ContextCompat.getColor(getContext(), R.color.gc_charcoal));
                    action.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tray_stop, 0, 0);
                } else {
                    action.setText(R.string.geocache);
                    action.setTextColor(ContextCompat.getColor(getContext(), R.color.gc_charcoal));
                    action.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tray_geocache, 0, 0);

                }
            }
        } else {
            action.setText(R.string.start);
            action.setTextColor(ContextCompat.getColor(getContext(), R.color.gc_sea));
            action.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tray_start, 0, 0);
        }

    }

    /**
     * A shown waypoint takes priority over the cache's solved waypoint. With no location, or with
     * neither point, the distance text keeps its previous value.
     */
    private void updateDistance() {
        if (waypoint != null && location != null) {
            showDistance(new LatLng(waypoint.getLatitude(),
                    waypoint.getLongitude()));
        } else if (geocache != null && location != null && geocache.getSolvedWaypoint() != null) {
            Waypoint waypoint = geocache.getSolvedWaypoint();
            showDistance(new LatLng(waypoint.getLatitude(),
                    waypoint.getLongitude()));
        }
    }

    /**
     * Needs location to be non-null, which both callers check. The spherical distance is rounded
     * to whole metres before formatting; for example, 152.6 m becomes 153.
     */
    private void showDistance(LatLng latLng) {
        int meters = (int) Math.round(SphericalUtil.computeDistanceBetween(latLng,
                new LatLng(location.getLatitude(), location.getLongitude())));
        distance.setText(DateFormatter.formatDistance(getContext(), meters));
    }

    // Fills the pin shape with the given color and draws a white circle into its head.
    private static Bitmap createPinBitmap(Context context, int color) {
        // The result is 20% taller than the pin image. For example, a 40×50 px pin gives a 40×60
        // px bitmap, and only the top 50 px are painted.
        Bitmap pinStamp = BitmapFactory.decodeResource(context.getResources(), R.drawable.traditional_pin_tray);
        Bitmap pinStampResult = Bitmap.createBitmap(pinStamp.getWidth(), (int) (pinStamp.getHeight() * 1.2), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(pinStampResult);

        // The circle's offset and radius are given in dp and converted to pixels for the screen
        // density; for example, 13 dp is 39 px at density 3.
        float circleTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics());
        float circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        c.drawRect(0, 0, pinStamp.getWidth(), pinStamp.getHeight(), p);
        // DST_IN keeps the coloured rectangle only where the pin image is opaque, which gives a
        // pin silhouette in the chosen colour. The xfermode is cleared before drawing the circle
        // so the circle is painted normally.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        c.drawBitmap(pinStamp, 0, 0, p);
        p.setXfermode(null);
        p.setColor(Color.WHITE);
        c.drawCircle(pinStamp.getWidth() / 2, circleTop, circleRadius, p);
        return pinStampResult;
    }

    /**
     * Callbacks from the tray to its host. Each one is called only when a listener has been set,
     * and onTrayClick may receive a null cache.
     */
    public interface TrayClickListener {
        void onNavigate(GeocacheStub geocache);

        void onTrayClick(GeocacheStub geocache, Mode currentMode);

        void onUpgradeClick(GeocacheStub geocache);

        void onFavClick();
    }

}
