/*
 * Shows one geocache's waypoints as an expandable list: a header and rows for the user's own
 * waypoints, then a header and rows for the cache's other waypoints, each row offering navigate,
 * complete, edit and delete buttons. onCreate reads the cache code from the arguments and starts
 * loadGeocache, whose result reaches showGeocache, which rebuilds the adapter; that adapter only
 * exists after onActivityCreated. The location held in currentLocation, refreshed between onStart
 * and onStop, drives the distance in each row header. Edits and deletions go through
 * waypointEditor, are announced to bus.i, and several end by reloading the cache.
 */
package com.pridetix.geocaching.intro.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.analytics2.AnalyticsExtensionsKt;
import app.analytics2.EventLogger;
import app.database.GeocacheDatabaseHelper;
import app.mapcache.MapStateStore;
import observers.SimpleObserver;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.EditWaypointActivity;
import com.pridetix.geocaching.intro.activities.LocationPromptActivity;
import com.pridetix.geocaching.intro.adapters.ExpandableAdapter;
import com.pridetix.geocaching.intro.geocache.model.CacheType;
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmationDialogFragment;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.navigationmap.NavigationMapActivity;
import com.pridetix.geocaching.intro.services.LorraViaService;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.types.Waypoint;
import com.pridetix.geocaching.intro.util.FormatUtils;
import com.pridetix.geocaching.intro.util.LocationUtils;
import com.pridetix.geocaching.intro.util.WaypointMapper;
import com.squareup.otto.Bus;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.a_2;
import io.reactivex.schedulers.Schedulers;

/**
 * Fragment to display a list of waypoints.
 */

public class WaypointsListFragment extends BaseFragment {
    /**
     * Stores the cache code under the same key string onCreate reads back; if the two strings
     * differ, getString returns null and the load gets no code.
     */
    public static WaypointsListFragment newInstance(String geocacheCode) {
        WaypointsListFragment fragment = new WaypointsListFragment();

        Bundle args = new Bundle();
        args.putString("com.pridetix.geocaching.intro.fragments.WaypointFragment.GEOCACHE_CODE", geocacheCode);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Bound in onCreateView; onActivityCreated attaches the adapter to it, relying on the view
     * already being created.
     */
    @BindView(R.id.list)
    ListView list;

    /**
     * Holds header and waypoint items in display order; showGeocache clears and refills it on
     * every load.
     */
    private ExpandableAdapter<ExpandableAdapter.ExpandableItem<?>> adapter;
    /**
     * Most recently loaded cache. onActivityResult and the row handlers read its code, so they
     * rely on at least one load having completed.
     */
    private LegacyGeocache geocache;
    private String geocacheCode;
    /**
     * Receives the subscriptions from loadGeocache and from the special-waypoint delete through
     * its b method; onDestroy calls its c method.
     */
    private a_2 disposables;
    /**
     * Set when a row's navigate button is tapped. showGeocache re-expands the matching row after a
     * reload, and the 8226 result branch navigates to it after the location prompt succeeds.
     */
    private Waypoint selectedWaypoint;
    Bus bus;
    Navigator dataStore;
    GeocacheDatabaseHelper waypointEditor;
    LocationMonitor locationMonitor;
    /**
     * Seeded from the last known fix in onCreate and replaced by each location the onStart
     * subscription delivers; while null, row headers do not write a distance.
     */
    private Location currentLocation;
    /**
     * Kept apart from disposables because it spans only onStart to onStop, whereas disposables is
     * handled in onDestroy.
     */
    private io.reactivex.disposables.b_2 locationSubscription;
    GeocacheFetcher geocacheFetcher;

    /**
     * Fetches the cache at the given detail level (every call in this class passes 1) and hands
     * the result to showGeocache. The chain goes through RxJavaInterop.c and the one-letter
     * operators with Schedulers.c() and AndroidSchedulers.mainThread(), and the resulting
     * subscription is added to disposables, so disposables must exist before the first call.
     */
    public void loadGeocache(String geocode, int detailLevel) {
        disposables.b(RxJavaInterop.c(geocacheFetcher.fetch(geocode, detailLevel)).x(Schedulers.c()).A(1L).r(AndroidSchedulers.mainThread()).y(new SimpleObserver<LegacyGeocache>() {
            @Override
            public void onResult(LegacyGeocache geocache) {
                showGeocache(geocache);
            }
        }));
    }

    /**
     * Rebuilds the list from scratch: clear, the my-waypoints header, one row per user waypoint,
     * the existing-waypoints header, then one row per additional waypoint. Since items are only
     * appended, adapter.getCount() - 1 right after an add is that row's position. Example: two
     * user waypoints with selectedWaypoint equal to the second gives header 0, rows 1 and 2, so
     * expandedPosition becomes 2.
     */
    public void showGeocache(LegacyGeocache geocache) {
        this.geocache = geocache;

        adapter.clear();

        // Only this header gets an icon listener; the empty flag makes createView show the spacer
        // when the section has no rows.
        WaypointsHeaderItem item = new WaypointsHeaderItem(R.string.my_waypoints, geocache.userWaypoints.isEmpty());
        item.setIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the fragment field at click time, so it uses whichever cache was loaded
                // last rather than the parameter this header was built from. Request code 8227
                // makes a successful result reload the list.
                startActivityForResult(EditWaypointActivity.newIntent(getHostActivity(), WaypointsListFragment.this.geocache), 8227);
            }
        });
        adapter.add(item);

        // -1 equals ListView.INVALID_POSITION, so no row is expanded when nothing matches
        // selectedWaypoint, including when it is null.
        int expandedPosition = -1;
        for (int i = 0; i < geocache.userWaypoints.size(); i++) {
            Waypoint waypoint = geocache.userWaypoints.get(i);
            // isLast is true only for the final user row, whose divider is then hidden; with three
            // user waypoints only i = 2 satisfies i >= 2. Rows of the second section always pass
            // false.
            adapter.add(new WaypointItem(waypoint, true, i >= geocache.userWaypoints.size() - 1));
            if (waypoint.equals(selectedWaypoint)) {
                expandedPosition = adapter.getCount() - 1;
            }
        }

        // No icon listener is set here, so createView hides this header's icon.
        adapter.add(new WaypointsHeaderItem(R.string.existing_waypoints, geocache.additionalWaypoints.isEmpty()));

        LatLng geocacheCoord = geocache.getCorrectedCoordinate();
        for (int i = 0; i < geocache.additionalWaypoints.size(); i++) {
            Waypoint waypoint = geocache.additionalWaypoints.get(i);
            // A custom-type waypoint is replaced by one mapped from the whole geocache, but only
            // when the cache has a corrected coordinate; otherwise the original waypoint is
            // listed.
            if (waypoint.isCustomType()) {
                if (geocacheCoord != null) {
                    // convert geocache to waypoint
                    waypoint = WaypointMapper.toWaypoint(geocache);
                }
            }

            adapter.add(new WaypointItem(waypoint, false, false));
            // Matching runs after any replacement, so a selection equal to the mapped waypoint is
            // found.
            if (waypoint.equals(selectedWaypoint)) {
                expandedPosition = adapter.getCount() - 1;
            }
        }

        adapter.notifyDataSetChanged();

        // expand the selected waypoint, if any
        if (expandedPosition != ListView.INVALID_POSITION && !adapter.isItemExpanded(expandedPosition)) {
            adapter.expandItem(expandedPosition);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Two view types stop the list from recycling a header view into a waypoint row or the
        // reverse: WaypointsHeaderItem instances are type 0, every other item type 1.
        adapter = new ExpandableAdapter<ExpandableAdapter.ExpandableItem<?>>(getActivity()) {

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                Object item = getItem(position);
                if (item instanceof WaypointsHeaderItem) {
                    return 0;
                }
                // all other items
                else {
                    return 1;
                }
            }
        };
        adapter.setMaxExpandedCount(1);
        adapter.attachListView(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch matches a request code started in this class: 5916 and 8226 from the
        // location prompt in WaypointItem.onClick, 8227 from the edit screens. Only RESULT_OK
        // acts; a cancelled result or an unknown code falls through to super.
        if (requestCode == 5916 && resultCode == Activity.RESULT_OK) {
            // 5916 is only used when the tapped waypoint shares the cache's code and is not
            // special, so the map opens without a waypoint.
            startActivity(NavigationMapActivity.createIntent(getActivity(), geocache.code));
        } else if (requestCode == 8226 && resultCode == Activity.RESULT_OK && selectedWaypoint != null) {
            // Mirrors the navigate branch in onClick: a special waypoint sharing the cache's code
            // opens the plain map, any other waypoint is passed to the map.
            if (geocache.code.equals(selectedWaypoint.code) && selectedWaypoint.isSpecialType()) {
                startActivity(NavigationMapActivity.createIntent(getActivity(), geocache.code));
            } else {
                startActivity(NavigationMapActivity.createIntentWithWaypoint(getActivity(), geocache.code, selectedWaypoint));
            }
        } else if (requestCode == 8227 && resultCode == Activity.RESULT_OK) {
            // reload the geocache after editing
            loadGeocache(geocacheCode, 1);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // locationMonitor is read a few lines below, so this call has to come first.
        GeoApplicationKt.getAppComponent().inject(this);

        // Created before loadGeocache because that method adds its subscription to it.
        disposables = new a_2();

        geocacheCode = getArguments().getString("com.pridetix.geocaching.intro.fragments.WaypointFragment.GEOCACHE_CODE");
        // Loading starts before the view exists; showGeocache then depends on the adapter made in
        // onActivityCreated.
        loadGeocache(geocacheCode, 1);

        // Lets row headers show a distance before the first location update arrives.
        currentLocation = locationMonitor.getLastLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waypoint_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.l(this);
        disposables.c();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every new location replaces currentLocation and redraws all rows so header distances
        // update; onStop calls c on this subscription, pairing with this onStart.
        locationSubscription = RxJavaInterop.c(locationMonitor.getLocationObservable()).y(new SimpleObserver<Location>() {
            @Override
            public void onResult(Location location) {
                currentLocation = location;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        locationSubscription.c();
    }

    /**
     * Section header row with no value (super(null)). titleRes and empty are fixed at
     * construction, while the icon listener may be set afterwards and is read on each createView.
     */
    public class WaypointsHeaderItem extends ExpandableAdapter.ExpandableItem<Void> {

        private final int titleRes;
        private final boolean empty;
        private View.OnClickListener iconClickListener;

        WaypointsHeaderItem(int titleRes, boolean empty) {
            super(null);
            this.titleRes = titleRes;
            this.empty = empty;
        }

        @Override
        public View createView(View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view already carries its ViewHolder in its tag; only a fresh inflate
            // creates and stores one.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.list_header_waypoints, parent, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(titleRes);

            // Visibility is set in both branches because a recycled header may have come from the
            // other section, which has no listener.
            if (iconClickListener != null) {
                holder.icon.setOnClickListener(iconClickListener);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            holder.space.setVisibility(empty ? View.VISIBLE : View.GONE);

            return convertView;
        }

        void setIconClickListener(View.OnClickListener listener) {
            this.iconClickListener = listener;
        }

        public class ViewHolder {
            @BindView(R.id.text)
            TextView text;
            @BindView(R.id.icon)
            ImageView icon;
            @BindView(R.id.space)
            View space;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Expandable row for one waypoint: createView draws the outer container with its divider,
     * getHeaderView the always-visible title part and getDetailView the expanded part with four
     * buttons. The item itself is the click listener for those buttons. isUserWaypoint selects
     * which enable rules and which completion store apply.
     */
    public class WaypointItem extends ExpandableAdapter.ExpandableDetailItem<Waypoint> implements View.OnClickListener {

        private final boolean isUserWaypoint;
        private final boolean isLast;

        WaypointItem(Waypoint waypoint, boolean userWaypoint, boolean isLast) {
            super(waypoint);
            this.isUserWaypoint = userWaypoint;
            this.isLast = isLast;
        }

        @Override
        public int getDetailContainerId() {
            return R.id.content;
        }

        @Override
        public int getHeaderContainerId() {
            return R.id.title;
        }

        class ParentViewHolder {
            @BindView(R.id.divider)
            View divider;

            ParentViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public View createView(View convertView, ViewGroup parent) {
            ParentViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_waypoint_parent, parent, false);

                holder = new ParentViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ParentViewHolder) convertView.getTag();
            }

            // The final user waypoint hides its divider; see the isLast argument in showGeocache.
            holder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);

            return convertView;
        }

        @Override
        public View getDetailView(View convertView, ViewGroup parent) {
            Waypoint waypoint = getValue();
            ContentViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.list_item_waypoint_content, parent, false);

                holder = new ContentViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // A recycled detail view is reset to VISIBLE before it is filled again.
                convertView.setVisibility(View.VISIBLE);

                holder = (ContentViewHolder) convertView.getTag();
            }

            // User waypoints hide the second coordinate pair, since getHeaderView already shows
            // their coordinates, and enable navigate, edit and trash.
            if (isUserWaypoint) {
                holder.lat2.setVisibility(View.GONE);
                holder.lng2.setVisibility(View.GONE);

                holder.navigate.setEnabled(true);
                holder.edit.setEnabled(true);
                holder.trash.setEnabled(true);
            } else {
                // A partially hidden waypoint can always be edited. 0.0/0.0 marks coordinates not
                // yet known: they are hidden and navigate and trash are disabled until real ones
                // exist. The trash handler writes exactly 0.0/0.0 back to return to this state.
                if (waypoint.isPartiallyHidden()) {
                    holder.edit.setEnabled(true);

                    if (waypoint.getLatitude() == 0.0 && waypoint.getLongitude() == 0.0) {
                        holder.lat2.setVisibility(View.GONE);
                        holder.lng2.setVisibility(View.GONE);

                        holder.navigate.setEnabled(false);
                        holder.trash.setEnabled(false);
                    } else {
                        String[] latLng = FormatUtils.formatCoordinates(parent.getContext(), waypoint.getLatitude(), waypoint.getLongitude());
                        holder.lat2.setText(latLng[0]);
                        holder.lng2.setText(latLng[1]);
                        holder.lat2.setVisibility(View.VISIBLE);
                        holder.lng2.setVisibility(View.VISIBLE);

                        holder.navigate.setEnabled(true);
                        holder.trash.setEnabled(true);
                    }
                } else {
                    if (waypoint.isCacheCoords()) {
                        String[] latLng = FormatUtils.formatCoordinates(parent.getContext(), waypoint.getLatitude(), waypoint.getLongitude());
                        holder.lat2.setText(latLng[0]);
                        holder.lng2.setText(latLng[1]);
                        holder.lat2.setVisibility(View.VISIBLE);
                        holder.lng2.setVisibility(View.VISIBLE);

                        holder.navigate.setEnabled(true);

                        holder.trash.setEnabled(waypoint.isSpecialType()); // only special waypoints can be trashed here
                        // Edit is offered only when the cache type is MYSTERY or MULTI.
                        holder.edit.setEnabled(geocache.getCacheType().equals(CacheType.MYSTERY) || geocache.getCacheType().equals(CacheType.MULTI));
                    } else {
                        // Any other waypoint is read-only: coordinates shown and navigable, but
                        // edit and trash disabled.
                        String[] latLng = FormatUtils.formatCoordinates(parent.getContext(), waypoint.getLatitude(), waypoint.getLongitude());
                        holder.lat2.setVisibility(View.VISIBLE);
                        holder.lng2.setVisibility(View.VISIBLE);
                        holder.lat2.setText(latLng[0]);
                        holder.lng2.setText(latLng[1]);

                        holder.navigate.setEnabled(true);
                        holder.edit.setEnabled(false);
                        holder.trash.setEnabled(false);
                    }
                }
            }

            // special waypoints cannot be completed
            holder.complete.setEnabled(!waypoint.isSpecialType());

            // A null or empty comment both hide the description line.
            if (waypoint.comment != null && !waypoint.comment.isEmpty()) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(waypoint.comment);
            } else {
                holder.description.setVisibility(View.GONE);
            }

            // The selected state mirrors the stored completion flag; the complete handler flips it
            // directly on the tapped view.
            holder.complete.setSelected(waypoint.isUserCompleted());
            // Listeners are set on every call so a recycled view reports clicks to the item now
            // bound to it, not to the previous one.
            holder.navigate.setOnClickListener(this);
            holder.complete.setOnClickListener(this);
            holder.edit.setOnClickListener(this);
            holder.trash.setOnClickListener(this);

            return convertView;
        }

        @Override
        public View getHeaderView(View convertView, ViewGroup parent) {
            Waypoint waypoint = getValue();
            TitleViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.list_item_waypoint_title, parent, false);

                holder = new TitleViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TitleViewHolder) convertView.getTag();
            }

            // Distance is the spherical length in meters from currentLocation to the waypoint,
            // passed to formatDistance as a float; a point 0.001 degrees of latitude away comes to
            // about 111 m.
            if (currentLocation != null) {
                double meters = SphericalUtil.computeDistanceBetween(LocationUtils.toLatLng(currentLocation), waypoint.toLatLng());
                holder.distance.setText(FormatUtils.formatDistance(parent.getContext(), (float) meters, true));
            }

            // Checked after the distance so a hidden waypoint at 0/0 shows the hidden-coordinates
            // text instead of a distance to 0,0.
            if (waypoint.isPartiallyHidden()) {
                if (waypoint.getLatitude() == 0 && waypoint.getLongitude() == 0.0) {
                    holder.distance.setText(R.string.hidden_coordinates);
                }
            }

            holder.title.setText(waypoint.description);

            // User waypoints show both coordinates here. Other waypoints put a single label in
            // lat1 (the coordinates label resource for cache coordinates, else the name, else an
            // empty string) and hide lng1.
            if (isUserWaypoint) {
                String[] latLng = FormatUtils.formatCoordinates(parent.getContext(), waypoint.getLatitude(), waypoint.getLongitude());
                holder.lat1.setText(latLng[0]);
                holder.lng1.setText(latLng[1]);
                holder.lng1.setVisibility(View.VISIBLE);
            } else {
                if (waypoint.isCacheCoords()) {
                    holder.lat1.setText(waypoint.getCoordsLabelRes());
                } else if (waypoint.name != null) {
                    holder.lat1.setText(waypoint.name);
                } else {
                    // The empty string clears text left over from a recycled view.
                    holder.lat1.setText("");
                }
                holder.lng1.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Dispatches on the clicked view's id; an id outside the four cases does nothing.
         */
        @Override
        public void onClick(View view) {
            Waypoint waypoint = getValue();
            boolean userCreated = waypoint.isUserCreated();
            switch (view.getId()) {
                case R.id.navigate:
                    // Remembered so the 8226 result branch and the next showGeocache know which
                    // waypoint was chosen.
                    selectedWaypoint = waypoint;

                    LatLng currentLatLng = null;
                    // Analytics are logged only when a last location exists; isCurrentCache is Yes
                    // when the map search query equals this cache's code.
                    if (locationMonitor.getLastLocation() != null) {
                        currentLatLng = LocationUtils.toLatLng(locationMonitor.getLastLocation());
                    }

                    if (currentLatLng != null) {
                        double distanceMeters = SphericalUtil.computeDistanceBetween(currentLatLng, waypoint.toLatLng());

                        String distanceBucket = AnalyticsExtensionsKt.getDistanceBucket(distanceMeters);
                        String waypointName = AnalyticsExtensionsKt.getWaypointTypeName(waypoint);
                        String isCurrentCache = (MapStateStore.INSTANCE.getSearchQuery() != null && MapStateStore.INSTANCE.getSearchQuery().equals(geocache.code)) ? "Yes" : "No";
                        EventLogger.INSTANCE.logNavigate(GeoApplication.instance, distanceBucket, waypointName, isCurrentCache);
                    }

                    // A waypoint whose code equals the cache code always ends on the plain map;
                    // any other is passed to the map. With a known location the map opens at once;
                    // without one a location prompt starts under 5916 or 8226 and onActivityResult
                    // finishes the step.
                    if (geocache.code.equals(waypoint.code) && !waypoint.isSpecialType()) {
                        if (locationMonitor.hasLastLocation()) {
                            startActivity(NavigationMapActivity.createIntent(getActivity(), geocache.code));
                        } else {
                            startActivityForResult(LocationPromptActivity.createIntent(getActivity(), true, true), 5916);
                        }
                    } else {
                        if (locationMonitor.hasLastLocation()) {
                            if (geocache.code.equals(waypoint.code) && waypoint.isSpecialType()) {
                                startActivity(NavigationMapActivity.createIntent(getActivity(), geocache.code));
                            } else {
                                startActivity(NavigationMapActivity.createIntentWithWaypoint(getActivity(), geocache.code, waypoint));
                            }
                        } else {
                            startActivityForResult(LocationPromptActivity.createIntent(getActivity(), true, true), 8226);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    break;
                case R.id.complete:
                    // The new flag is the inverse of the current one. It is applied through the
                    // waypoint's editor, a WaypointEvent goes to bus.i, and then the flag is
                    // stored through updateWaypointState for user waypoints or updateWaypointFound
                    // for the rest.
                    boolean completed = !waypoint.isUserCompleted();
                    Waypoint.Editor editor = waypoint.edit();
                    editor.setUserCompleted(completed);
                    bus.i(new WaypointEvent(waypoint));

                    // store the new completion state
                    if (isUserWaypoint) {
                        waypointEditor.updateWaypointState(waypoint, completed);
                    } else {
                        waypointEditor.updateWaypointFound(waypoint, completed);
                    }
                    view.setSelected(completed);

                    adapter.notifyDataSetChanged();
                    break;
                case R.id.trash:
                    // Waypoints reporting isUserCreated are deleted only after confirmation; the
                    // positive button deletes, reloads and passes a GeocacheEvent to bus.i.
                    if (userCreated) {
                        ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstanceWithButtons(null, getString(R.string.delete_waypoint_confirmation), getString(R.string.delete_waypoint_affirm), getString(R.string.cancel));
                        dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                waypointEditor.deleteWaypoint(waypoint);
                                loadGeocache(geocacheCode, 1);
                                bus.i(new EditWaypointActivity.GeocacheEvent(geocache));

                                adapter.notifyDataSetChanged();
                            }
                        }, getString(R.string.delete_waypoint_affirm));

                        getHostActivity().showDialog(dialog);
                    } else {
                        // A partially hidden waypoint is reset to 0.0/0.0 both on the object and
                        // through updateWaypointLocation, which getDetailView then shows as
                        // hidden. Any waypoint that is neither partially hidden nor special is
                        // left untouched.
                        if (waypoint.isPartiallyHidden()) {
                            // clear out lat/lng so we reset hidden state
                            Waypoint.Editor edit = waypoint.edit();
                            edit.setLatitude(0.0);
                            edit.setLongitude(0.0);
                            edit.setPartiallyHidden(true);

                            waypointEditor.updateWaypointLocation(waypoint, new LatLng(0.0, 0.0));

                            bus.i(new EditWaypointActivity.GeocacheEvent(geocache));

                            adapter.notifyDataSetChanged();
                        } else if (waypoint.isSpecialType()) {
                            // special waypoint: delete the stored geocache
                            disposables.b(n6.a_2.g(new r6.a_2() {
                                @Override
                                public void run() {
                                    waypointEditor.deleteGeocacheByName(waypoint.geocacheCode);
                                }
                            })
                                    .p(Schedulers.c())
                                    .i(AndroidSchedulers.mainThread())
                                    .n(new r6.a_2() {
                                        @Override
                                        public void run() {
                                            loadGeocache(geocacheCode, 1);
                                            bus.i(new EditWaypointActivity.GeocacheEvent(geocache));
                                            LorraViaService.enqueue(getActivity());
                                            adapter.notifyDataSetChanged();
                                        }
                                    }));
                        }
                    }
                    break;
                case R.id.edit:
                    // Uses 8227 like the header icon, so a successful edit reloads the list.
                    startActivityForResult(EditWaypointActivity.newEditIntent(getHostActivity(), geocache, waypoint), 8227);
                    break;
            }
        }

        /**
         * Field names and ids must match the assignments in the generated binding class, which
         * sets and clears each one.
         */
        class TitleViewHolder {

            @BindView(R.id.title) TextView title;
            @BindView(R.id.lat1) TextView lat1;
            @BindView(R.id.lng1) TextView lng1;
            @BindView(R.id.distance) TextView distance;
            @BindView(R.id.complete_icon) ImageView completeIcon;

            TitleViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class ContentViewHolder {
            @BindView(R.id.lat2) TextView lat2;
            @BindView(R.id.lng2) TextView lng2;
            @BindView(R.id.description) TextView description;

            @BindView(R.id.navigate) ImageView navigate;
            @BindView(R.id.complete) ImageView complete;
            @BindView(R.id.edit) ImageView edit;
            @BindView(R.id.trash) ImageView trash;

            ContentViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Created only by the complete handler in WaypointItem.onClick; the private constructor is
     * reachable there because it is nested in this class.
     */
    public static class WaypointEvent {

        private WaypointEvent(Waypoint waypoint) {
            // intentionally empty
        }
    }
}
