/*
 * Lets the user enter or edit waypoint coordinates as whole degrees plus decimal minutes with
 * hemisphere toggles, then saves the waypoint for a geocache. onCreate reads the geocache code and
 * an optional waypoint from the intent, prefills the fields, and fetches the geocache in the
 * background; geocache stays null until that fetch succeeds. Every text change invalidates the
 * options menu, so onPrepareOptionsMenu re-runs isFormValid to enable or disable Save. Save runs
 * parseCoordinates, then submitWaypoint edits or builds a Waypoint, and saveWaypoint runs
 * persistWaypoint as a task before it syncs, sets RESULT_OK and finishes.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.database.GeocacheDatabaseHelper;
import app.mapcache.MapStateStore;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.database.geocaches.UserGeocacheDataEntityKt;
import com.pridetix.geocaching.intro.geocache.model.CacheType;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate;
import com.pridetix.geocaching.intro.services.LorraViaService;
import com.pridetix.geocaching.intro.services.WaypointSyncWorker;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.Waypoint;
import com.pridetix.geocaching.intro.util.FormatUtils;
import com.squareup.otto.Bus;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import r6.e_2;

public class EditWaypointActivity extends Activity {
    @BindView(R.id.posted_lat)
    TextView postedLat;

    @BindView(R.id.posted_lng)
    TextView postedLng;

    @BindView(R.id.posted_coord_block)
    View postedCoord;

    @BindView(R.id.current_lat)
    TextView currentLat;

    @BindView(R.id.current_lng)
    TextView currentLng;

    @BindView(R.id.current_loc_block)
    View currentLoc;

    @BindView(R.id.waypoint_name)
    EditText waypointName;

    @BindView(R.id.degrees_latitude)
    EditText degreeLatInput;

    @BindView(R.id.minutes_latitude)
    EditText minuteLatInput;

    @BindView(R.id.degrees_longitude)
    EditText degreeLngInput;

    @BindView(R.id.minutes_longitude)
    EditText minuteLngInput;

    @BindView(R.id.charcount_name)
    TextView charCount;

    @BindView(R.id.switch_NS)
    ToggleButton cardinalLat;

    @BindView(R.id.switch_EW)
    ToggleButton cardinalLng;

    /**
     * Receives a GeocacheEvent after each successful save.
     */
    Bus bus;

    /**
     * Supplies the last known location for the prefill and for the current-location block;
     * getLastLocation may return null, and every caller checks for that.
     */
    LocationMonitor locationMonitor;
    Navigator userData;
    /**
     * Null until the fetch in onCreate succeeds, and assigned only there.
     */
    private LegacyGeocache geocache;

    /**
     * The waypoint being edited, read from the intent; it stays null when a new waypoint is being
     * added.
     */
    private Waypoint waypoint;

    /**
     * Copied from the edited waypoint in onCreate and passed to the builder in submitWaypoint, so
     * a rebuilt waypoint keeps the same localId and id; both stay 0 when adding.
     */
    private int localId;
    private int waypointId;

    /**
     * Holds the subscriptions made in onCreate and saveWaypoint; onDestroy calls c() on it.
     */
    private io.reactivex.disposables.a_2 disposables;

    GeocacheFetcher geocacheFetcher;

    GeocacheDatabaseHelper waypointRepository;

    /**
     * Intent extra keys: newIntent and newEditIntent always set the geocache code, and only
     * newEditIntent sets the waypoint.
     */
    private static final String GEOCACHE_CODE = "EditWaypointActivity.GEOCACHE_CODE";
    private static final String EXTRA_WAYPOINT_EDIT = "EditWaypointActivity.EXTRA_WAYPOINT_EDIT";

    /**
     * Shared by the two coordinate blocks. The current-location block copies the last location
     * when one exists; any other view, in practice postedCoord, copies the geocache's posted
     * coordinates. postedCoord gets this listener only in setupGeocacheViews, so by then geocache
     * is loaded.
     */
    View.OnClickListener coordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.current_loc_block) {
                Location userCoords = locationMonitor.getLastLocation();
                if (userCoords != null) {
                    setCoordinateFields(userCoords.getLatitude(), userCoords.getLongitude());
                }
            } else {
                LatLng geocacheCoords = geocache.getPostedLatLng();
                setCoordinateFields(geocacheCoords.latitude, geocacheCoords.longitude);
            }
        }
    };

    /**
     * Enables Save only when all four degree and minute fields are non-empty, and when either the
     * geocache has loaded or the edited waypoint is coordinates-only or solved.
     */
    private boolean isFormValid() {

        boolean valid = false;

        valid = degreeLatInput.length() > 0 & minuteLatInput.length() > 0 &
                degreeLngInput.length() > 0 & minuteLngInput.length() > 0;

        // This check makes sure that whenever submitWaypoint takes its builder branch, which reads
        // geocache.code, the geocache has already loaded.
        valid &= geocache != null || (waypoint != null && (waypoint.isCoordinatesOnly() || waypoint.isSolvedCoordinates()));

        // A name is required except for coordinates-only waypoints, whose name field onCreate
        // hides.
        if (waypoint == null) {
            valid &= waypointName.length() > 0;
        } else if (!waypoint.isCoordinatesOnly()) {
            valid &= waypointName.length() > 0;
        }

        return valid;
    }


    /**
     * Coordinates-only and solved-coordinate waypoints are edited in place. Every other case,
     * including editing a regular waypoint, builds a new Waypoint from the typed name, the kept
     * localId and id, and the loaded geocache's code.
     */
    private void submitWaypoint(LatLng newCoords) {

        Waypoint savedWaypoint;

        if (waypoint != null && (waypoint.isCoordinatesOnly() || waypoint.isSolvedCoordinates())) {

            savedWaypoint = waypoint;

            Waypoint.Editor waypointEditor = savedWaypoint.edit();
            waypointEditor.setLatitude(newCoords.latitude);
            waypointEditor.setLongitude(newCoords.longitude);
        } else {

            Waypoint.Builder waypointBuilder = new Waypoint.Builder();
            waypointBuilder.setDescription(waypointName.getText().toString());
            waypointBuilder.setLabel(getString(R.string.my_waypoint));
            waypointBuilder.setGeocacheCode(geocache.code);
            waypointBuilder.setLatitude(newCoords.latitude);
            waypointBuilder.setLongitude(newCoords.longitude);

            waypointBuilder.setLocalId(localId);
            waypointBuilder.setId(waypointId);

            savedWaypoint = waypointBuilder.build();
        }

        saveWaypoint(savedWaypoint);

    }


    /**
     * Turns the four fields into signed decimal degrees. Integer.parseInt throws
     * NumberFormatException for empty or non-integer degrees, minutes that cannot be parsed throw
     * ParseException, and values out of range throw IllegalStateException; onOptionsItemSelected
     * catches all three. The allowed ranges are 0–90 and 0–180 degrees and 0–60 minutes, with both
     * ends included.
     */
    private LatLng parseCoordinates() throws ParseException {

        int degreeLat = Integer.parseInt(degreeLatInput.getText().toString());
        if (degreeLat > 90 || degreeLat < 0)
            throw new IllegalStateException("Latitude degrees out of bounds.");

        int degreeLng = Integer.parseInt(degreeLngInput.getText().toString());
        if (degreeLng > 180 || degreeLng < 0)
            throw new IllegalStateException("Longitude degrees out of bounds.");

        NumberFormat userFormat = NumberFormat.getInstance(Locale.getDefault());
        NumberFormat numFormat = NumberFormat.getInstance(Locale.US);

        // Minutes that contain the locale's decimal separator are parsed with the locale format,
        // and anything else with the US format. Under a comma locale, "12,5" and "12.5" therefore
        // both give 12.5.
        char userDecSep = new DecimalFormatSymbols().getDecimalSeparator();

        double minLat;
        String minLatStr = minuteLatInput.getText().toString();
        if (minLatStr.contains(String.valueOf(userDecSep))) minLat = userFormat.parse(minLatStr).doubleValue();
        else minLat = numFormat.parse(minLatStr).doubleValue();

        double minLng;
        String minLngStr = minuteLngInput.getText().toString();
        if (minLngStr.contains(String.valueOf(userDecSep))) minLng = userFormat.parse(minLngStr).doubleValue();
        else minLng = numFormat.parse(minLngStr).doubleValue();

        if (minLat > 60 || minLat < 0)
            throw new IllegalStateException("Latitude minutes out of bounds.");

        if (minLng > 60 || minLng < 0)
            throw new IllegalStateException("Longitude minutes out of bounds.");

        double newLat = FormatUtils.toDecimalDegrees(degreeLat, minLat);
        double newLng = FormatUtils.toDecimalDegrees(degreeLng, minLng);

        // A checked toggle keeps the value positive and an unchecked one negates it, so 52 degrees
        // with the latitude toggle unchecked comes out negative.
        newLat = newLat
                * (cardinalLat.isChecked() ? 1 : -1); // check for negative states
        newLng = newLng
                * (cardinalLng.isChecked() ? 1 : -1);

        return new LatLng(newLat, newLng);
    }


    /**
     * Only the geocache code is sent; onCreate fetches the full geocache again from that code.
     */
    public static Intent newIntent(android.app.Activity activity, LegacyGeocache geocache) {
        Intent newCoords = new Intent(activity, EditWaypointActivity.class);
        newCoords.putExtra(GEOCACHE_CODE, geocache.code);

        return newCoords;
    }

    /**
     * Also stores the waypoint as a parcelable extra, which onCreate reads back with
     * getParcelable.
     */
    public static Intent newEditIntent(Activity activity, LegacyGeocache geocache, Waypoint waypoint) {
        Intent newCoords = new Intent(activity, EditWaypointActivity.class);
        newCoords.putExtra(GEOCACHE_CODE, geocache.code);
        newCoords.putExtra(EXTRA_WAYPOINT_EDIT, waypoint);

        return newCoords;
    }

    /**
     * Picks the store by waypoint kind. Coordinates-only waypoints update their coordinates in the
     * repository. Solved coordinates are saved to the user geocache data, copied to the map target
     * when it is this geocache, and stored as solved coordinates. All other waypoints are inserted
     * under the loaded geocache's code.
     */
    private void persistWaypoint(Waypoint waypoint) {

        LatLng userCoords = waypoint.getLatLng();
        if (waypoint.isCoordinatesOnly()) {
            waypointRepository.updateCoordinates(waypoint, userCoords);
        } else if (waypoint.isSolvedCoordinates()) {
            UserGeocacheDataEntityKt.deleteAndSaveCoordinate(GeoApplication.instance, waypoint.geocacheCode, new Coordinate(userCoords.latitude, userCoords.longitude));
            MapStateStore.Target target = MapStateStore.INSTANCE.getTarget();
            // The map target is moved only when it points at the same geocache, so a target on
            // another geocache stays as it is.
            if (target != null && target.getGeocacheCode().equals(waypoint.geocacheCode)) {
                MapStateStore.INSTANCE.setTargetCoordinates(userCoords);
            }
            waypointRepository.updateSolvedCoordinates(waypoint.geocacheCode, userCoords);
        } else {
            waypointRepository.insertWaypoint(waypoint, geocache.code, 5);
        }

    }

    /**
     * Each text event reaching its b callback invalidates the options menu, which makes
     * onPrepareOptionsMenu recompute whether Save is enabled.
     */
    private x4.b_2<com.jakewharton.rxbinding2.widget.c_2> createInvalidateObserver() {

        return new x4.b_2<com.jakewharton.rxbinding2.widget.c_2>() {
            @Override
            public void b(com.jakewharton.rxbinding2.widget.c_2 onNext) {
                EditWaypointActivity.this.invalidateOptionsMenu();
            }
        };
    }

    /**
     * Runs only from the fetch callback, so the posted-coordinates block shows values and becomes
     * clickable only after the geocache arrives.
     */
    private void setupGeocacheViews() {

        Bundle extras = getIntent().getExtras();

        String[] coords = FormatUtils.formatCoordinates(this, geocache.getPostedLatLng().latitude, geocache.getPostedLatLng().longitude);
        postedLat.setText(coords[0]);
        postedLng.setText(coords[1]);
        postedCoord.setOnClickListener(coordClickListener);

        // In edit mode, solved and coordinates-only waypoints keep the titles onCreate gave them;
        // only regular waypoints get the edit title, which depends on whether the cache type is
        // MULTI.
        if (extras != null && extras.containsKey(EXTRA_WAYPOINT_EDIT)) {
            if (waypoint == null || (!waypoint.isSolvedCoordinates() && !waypoint.isCoordinatesOnly())) {
                setTitle(geocache.getCacheType() == CacheType.MULTI ?
                        R.string.edit_stage : R.string.edit_waypoint);
            }
        } else {
            setTitle(geocache.getCacheType() == CacheType.MULTI
                    ? R.string.add_new_stage : R.string.add_new_waypoint);
        }

    }

    /**
     * Writes signed decimal degrees back into the fields. Degrees are shown as an absolute whole
     * number and minutes with three decimals in the default locale, so parseCoordinates recognizes
     * the separator. A toggle is checked only for a strictly positive value, so 0 leaves it
     * unchecked.
     */
    private void setCoordinateFields(double lat, double lng) {

        Pair<Integer, Double> latDegMin_pair = FormatUtils.toDegreesMinutes(lat);
        Pair<Integer, Double> lngDegMin_pair = FormatUtils.toDegreesMinutes(lng);

        degreeLatInput.setText(String.valueOf(Math.abs(latDegMin_pair.first)));
        minuteLatInput.setText(String.format(Locale.getDefault(), "%.3f", latDegMin_pair.second));

        degreeLngInput.setText(String.valueOf(Math.abs(lngDegMin_pair.first)));
        minuteLngInput.setText(String.format(Locale.getDefault(), "%.3f", lngDegMin_pair.second));

        cardinalLat.setChecked((lat > 0));
        cardinalLng.setChecked((lng > 0));
    }

    private void saveWaypoint(Waypoint waypoint) {

        // The progress indicator stays visible until the save task completes or fails.
        setProgressBarIndeterminateVisibility(true);

        disposables.b(
                buildSaveTask(waypoint)
                        .p(io.reactivex.schedulers.Schedulers.c())
                        .i(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .q(new w6.a_2() {
                            @Override
                            public void onComplete() {
                                setProgressBarIndeterminateVisibility(false);
                                Toast.makeText(EditWaypointActivity.this, R.string.waypoint_save_success, Toast.LENGTH_SHORT)
                                        .show();
                                // After a successful write, waypoint sync is enqueued and
                                // LorraViaService is started before the result is set, the event
                                // is sent and the screen closes.
                                WaypointSyncWorker.Companion.enqueue();
                                LorraViaService.start(EditWaypointActivity.this);
                                setResult(RESULT_OK);
                                EditWaypointActivity.this
                                        .bus.i(new GeocacheEvent(geocache));

                                finish();
                            }

                            // On failure the screen stays open and shows the exception text, so
                            // the user can press Save again.
                            @Override
                            public void a(Throwable e) {
                                setProgressBarIndeterminateVisibility(false);
                                Toast.makeText(EditWaypointActivity.this, String.valueOf(e), Toast.LENGTH_LONG)
                                        .show();
                            }
                        })
        );

    }

    /**
     * Called for solved and regular waypoints only; coordinates-only waypoints keep the
     * location-based prefill from onCreate.
     */
    private void populateWaypointFields(Waypoint waypoint) {
        waypointName.setText(waypoint.description);
        setCoordinateFields(waypoint.getLatitude(), waypoint.getLongitude());
    }

    /**
     * Wraps persistWaypoint in a lambda, so nothing is written when this method returns; the write
     * happens only when the returned task invokes the lambda.
     */
    public n6.a_2 buildSaveTask(final Waypoint waypoint) {
        return n6.a_2.g(() -> persistWaypoint(waypoint));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView.
        supportRequestWindowFeature(5);
        setContentView(R.layout.activity_add_waypoint);
        // Injection and view binding must come before every later step, since those steps use the
        // injected services and bound views.
        GeoApplicationKt.getAppComponent().inject(this);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) getSupportActionBar().t(true);

        setProgressBarIndeterminateVisibility(false);

        Bundle extras = getIntent().getExtras();
        disposables = new io.reactivex.disposables.a_2();

        minuteLatInput.requestFocus();

        // The toggle labels come from the first four array entries: entries 0 and 2 are the
        // latitude on/off texts, and entries 1 and 3 the longitude ones.
        String[] cts = getResources().getStringArray(R.array.compass_headings_primary);
        cardinalLat.setTextOn(cts[0]);
        cardinalLat.setTextOff(cts[2]);
        cardinalLng.setTextOn(cts[1]);
        cardinalLng.setTextOff(cts[3]);

        Location userCoords = locationMonitor.getLastLocation();

        // set coords to the user's location
        if (userCoords != null) {
            // Only whole degrees are prefilled, taken from the absolute value and truncated, so
            // -33.87 gives 33 with the toggle unchecked. The minute fields stay empty, which keeps
            // Save disabled until the user types minutes.
            double latDegrees = userCoords.getLatitude();
            double lngDegrees = userCoords.getLongitude();

            degreeLatInput.setText(String.valueOf((int) Math.abs(latDegrees)));
            degreeLngInput.setText(String.valueOf((int) Math.abs(lngDegrees)));

            // The current-location block becomes clickable only when a location existed at
            // startup.
            currentLoc.setOnClickListener(coordClickListener);

            cardinalLat.setChecked((latDegrees > 0));
            cardinalLng.setChecked((lngDegrees > 0));

            String[] coords = FormatUtils.formatCoordinates(this, userCoords.getLatitude(), userCoords.getLongitude());
            currentLat.setText(coords[0]);
            currentLng.setText(coords[1]);
        }

        // The hint shows the locale's decimal separator, which parseCoordinates accepts through
        // the locale format.
        char decSep = new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator();
        minuteLatInput.setHint(getString(R.string.minutes_hint, decSep));
        minuteLngInput.setHint(getString(R.string.minutes_hint, decSep));


        disposables.b(
                com.jakewharton.rxbinding2.widget.RxTextView.a(degreeLatInput).y(createInvalidateObserver()));
        disposables.b(
                com.jakewharton.rxbinding2.widget.RxTextView.a(minuteLatInput).y(createInvalidateObserver()));
        disposables.b(
                com.jakewharton.rxbinding2.widget.RxTextView.a(degreeLngInput).y(createInvalidateObserver()));
        disposables.b(
                com.jakewharton.rxbinding2.widget.RxTextView.a(minuteLngInput).y(createInvalidateObserver()));
        // Each name change updates the counter, shown as the current length over 50, and re-checks
        // the menu.
        disposables.b(
                com.jakewharton.rxbinding2.widget.RxTextView.a(waypointName).u(new e_2<com.jakewharton.rxbinding2.widget.c_2>() {
                    @Override
                    public void e(com.jakewharton.rxbinding2.widget.c_2 event) {
                        charCount.setText(String.format(Locale.getDefault(), "%d/%d",
                                event.c().getText().length(), 50));
                        invalidateOptionsMenu();
                    }
                }));

        // This extra is absent for intents from newIntent, so waypoint stays null in add mode.
        waypoint = extras.getParcelable(EXTRA_WAYPOINT_EDIT);


        if (waypoint != null) {

            localId = waypoint.localId;
            waypointId = waypoint.id;

            // Solved and coordinates-only waypoints hide the name field and the counter; only
            // solved and regular waypoints have their values copied into the fields.
            if (waypoint.isSolvedCoordinates()) {
                setTitle(R.string.solved_coords);
                waypointName.setVisibility(View.GONE);
                charCount.setVisibility(View.GONE);
                populateWaypointFields(waypoint);
            } else if (waypoint.isCoordinatesOnly()) {
                setTitle(R.string.edit_coordinates);
                waypointName.setVisibility(View.GONE);
                charCount.setVisibility(View.GONE);
            } else {
                populateWaypointFields(waypoint);
            }
        }

        // Fetches the geocache again by its code. On error the activity finishes; on success it
        // stores geocache, sets up the geocache views and fills in the name.
        disposables.b(hu.akarnokd.rxjava.interop.RxJavaInterop.c(geocacheFetcher.fetchLatest(extras.getString(GEOCACHE_CODE)))
                .x(io.reactivex.schedulers.Schedulers.c())
                .r(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .y(new x4.b_2<LegacyGeocache>() {
                    @Override
                    public void a(Throwable e) {
                        finish();
                    }

                    @Override
                    public void b(LegacyGeocache fullGeocache) {
                        geocache = fullGeocache;
                        setupGeocacheViews();
                        // A new waypoint's default number is one more than the geocache's current
                        // user waypoints, so two existing waypoints give 3; an edited waypoint
                        // keeps its own description instead.
                        int count = geocache.userWaypoints.size() + 1;
                        if (waypoint != null) {
                            waypointName.setText(waypoint.description);
                        } else {
                            waypointName.setText(getString(geocache.getCacheType() == CacheType.MULTI ? R.string.default_stage_name_numbered :
                                    R.string.default_waypoint_name_numbered, count));
                        }
                    }
                }));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_edit_waypoint, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        disposables.c();
    }

    /**
     * Save parses and submits the coordinates, and every parse failure shows the same dialog.
     * NumberFormatException needs its own catch because it is not an IllegalStateException. Any
     * other menu item goes to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed = false;

        if (item.getItemId() == R.id.menu_item_save) {
            consumed = true;
            try {
                LatLng newCoords = parseCoordinates();
                submitWaypoint(newCoords);
            } catch (NumberFormatException nfe) {
                showMessageDialog(null, getString(R.string.error_bad_coords));

            } catch (ParseException | IllegalStateException exc) {
                showMessageDialog(null, getString(R.string.error_bad_coords));
            }
        }

        if (!consumed) {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Runs again after each invalidateOptionsMenu, so Save's enabled state follows isFormValid as
     * the user edits.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.menu_item_save);
        item.setEnabled(isFormValid());

        return true;
    }

    /**
     * Sent to bus after a save. The constructor does not store the geocache, so subscribers get
     * nothing beyond the event type.
     */
    public static class GeocacheEvent {
        public GeocacheEvent(LegacyGeocache geocache) {
        }
    }

}
