/*
 * Shows the geocaches of one map region as a vertical RecyclerView list inside a host activity
 * that must implement MainActivityFragmentMenuInterface. In onStart it subscribes to location
 * updates, to the provider's bounds and caches, to the searcher's state and to the provider's
 * selection. Cache results are cut to the bounds passed in the arguments, filtered against the
 * user's unlock settings, sorted by the saved GeocacheSort and copied into the single geocaches
 * list that the adapter and view holders read. onStop undoes the onStart work, so the two must
 * stay paired, and the options menu offers bulk bookmarking, premium-gated filtering, and
 * switching to the map or search.
 */
package com.pridetix.geocaching.intro.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welviro.api.type.GeocacheSort;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.quadtree.PointQuadTree;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.activities.BookmarkGeocacheActivity;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.db.DatabaseHelper;
import com.pridetix.geocaching.intro.db.OnboardingFlags;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.geocachefilter.FilterActivity;
import com.pridetix.geocaching.intro.listadapters.QueryViewHolder;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.mainmap.MainActivityFragmentMenuInterface;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.util.GeocacheUtils;
import com.pridetix.geocaching.intro.util.LocationUtilsKt;
import com.pridetix.geocaching.intro.util.MiscUtils;
import com.pridetix.geocaching.intro.util.ValidationHelper;
import com.pridetix.geocaching.intro.views.GeocacheListItemView;
import com.pridetix.geocaching.intro.views.GeocacheSortHeaderItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import k.i0.d.f0;
import k.i0.d.u;

public final class GeocacheListFragment extends BaseFragment {
    /**
     * Holds one entry, describing the adapter property; setAdapter and getAdapter pass it as the
     * property key to adapterDelegate.
     */
    static final k.n0.k_2[] delegatedProperties = {f0.a(new u(f0.a(GeocacheListFragment.class), "adapter", "getAdapter()Landroidx/recyclerview/widget/RecyclerView$Adapter;"))};
    public static final Companion Companion = new Companion(null);
    /**
     * Cache of views found by id for getViewById; it is created on first use and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;
    public GeocacheSearcher searcher;
    public DatabaseHelper dbHelper;
    public LocationMonitor locationMonitor;
    public Navigator navigator;
    public User user;
    public g.f.a.b bus;
    public GeocacheCollectionProvider geocacheProvider;
    public UserPreferences userPrefs;
    public OnboardingFlags onboardingFlags;
    /**
     * Set in either onAttach overload from the host, which must implement this interface; the map
     * and search menu actions go through it.
     */
    private MainActivityFragmentMenuInterface mainActivityInterface;
    /**
     * Reset to false at the start of each filtering pass, then set to true whenever a stub is
     * skipped in that pass.
     */
    private boolean hidLockedCaches;
    /**
     * Latest user position, set on each location update and handed to every list item when it is
     * bound; it stays null until the first fix arrives.
     */
    private LatLng latLng;
    private final Comparator<GeocacheStub> favPointsComparator = FavPointsOrder.INSTANCE;
    /**
     * Orders stubs by great-circle distance from the last known location, nearest first. Example:
     * lhs is 120 m away and rhs is 450 m away, so the result is -1 and lhs sorts earlier. Equal
     * distances give 0.
     */
    private final Comparator<GeocacheStub> distanceComparator = new Comparator<GeocacheStub>() {
        @Override
        public final int compare(GeocacheStub lhs, GeocacheStub rhs) {
            // The location is read on every comparison, so one sort can mix positions if the
            // location changes while it runs.
            Location location = getLocationMonitor().getLastLocation();
            // Without a known location all caches compare as equal.
            int result = 0;
            if (location != null) {
                LatLng origin = LocationUtilsKt.toLatLng(location);
                k.i0.d.q_2.a(lhs, "lhs");
                double computeDistanceBetween = SphericalUtil.computeDistanceBetween(origin, lhs.getPosition());
                k.i0.d.q_2.a(rhs, "rhs");
                double computeDistanceBetween1 = SphericalUtil.computeDistanceBetween(origin, rhs.getPosition());
                if (computeDistanceBetween < computeDistanceBetween1) {
                    result = -1;
                } else if (computeDistanceBetween > computeDistanceBetween1) {
                    result = 1;
                }
            }
            return result;
        }
    };
    private final Comparator<GeocacheStub> nameComparator = NameOrder.INSTANCE;
    /**
     * Collects the subscriptions made in onStart so that onStop can hand all of them to its a()
     * call at once.
     */
    private final q.v.b subscriptions = new q.v.b();
    /**
     * Final list shared with the adapter through geocachesOf; it is always cleared and refilled in
     * place, never replaced.
     */
    private final List<GeocacheStub> geocaches = new ArrayList<>();
    private final k.g_2 validationHelperDelegate;
    private final k.g_2 latLngBoundsDelegate;
    private final k.k0.d_2 adapterDelegate;
    /**
     * Starts true; set to false while the provider reports a non-null selection, and read in
     * onPrepareOptionsMenu.
     */
    private boolean showFilterMenuItem;

    public GeocacheListFragment() {
        final class ValidationHelperFactory extends k.i0.d.r<ValidationHelper> implements k.i0.c.a<ValidationHelper> {
            @Override
            public final ValidationHelper invoke() {
                // The banner is found through getViewById, which returns null while the fragment
                // has no view, so the helper only gets a banner if it is built after onCreateView.
                return new ValidationHelper(GeocacheListFragment.this.getActivity(), (TextView) GeocacheListFragment.this.getViewById(ViewIds.validation_error_banner), null);
            }

            ValidationHelperFactory() {
                super(0);
            }
        }
        validationHelperDelegate = k.i_2.a(new ValidationHelperFactory());
        final class LatLngBoundsFactory extends k.i0.d.r<LatLngBounds> implements k.i0.c.a<LatLngBounds> {
            @Override
            public final LatLngBounds invoke() {
                // Reads the key that Companion.newInstance writes; requireArguments throws if the
                // fragment has no arguments, and the value is null if newInstance was given null
                // bounds.
                return (LatLngBounds) GeocacheListFragment.this.requireArguments().getParcelable("com.pridetix.geocaching.intro.fragments.GeocacheListFragment.LAT_LNG_BOUNDS");
            }

            LatLngBoundsFactory() {
                super(0);
            }
        }
        latLngBoundsDelegate = k.i_2.a(new LatLngBoundsFactory());
        adapterDelegate = k.k0.a.a.a();
        showFilterMenuItem = true;
    }

    /**
     * Static accessors like this one let the anonymous callbacks and inner holders below reach
     * private state of the fragment.
     */
    public static final RecyclerView.Adapter adapterOf(GeocacheListFragment fragment) {
        return fragment.getAdapter();
    }

    public static final List geocachesOf(GeocacheListFragment fragment) {
        return fragment.geocaches;
    }

    public static final boolean hidLockedCachesOf(GeocacheListFragment fragment) {
        return fragment.hidLockedCaches;
    }

    public static final LatLng latLngOf(GeocacheListFragment fragment) {
        return fragment.latLng;
    }

    public static final LatLngBounds latLngBoundsOf(GeocacheListFragment fragment) {
        return fragment.getLatLngBounds();
    }

    /**
     * If the field was never injected, q_2.c is called with the field's name, and should that call
     * return, throw null raises a NullPointerException; the other getters below follow the same
     * pattern.
     */
    public final LocationMonitor getLocationMonitor() {
        LocationMonitor monitor = locationMonitor;
        if (monitor == null) {
            k.i0.d.q_2.c("locationMonitor");
            throw null;
        }
        return monitor;
    }

    public final Navigator getNavigator() {
        Navigator navigator = this.navigator;
        if (navigator == null) {
            k.i0.d.q_2.c("navigator");
            throw null;
        }
        return navigator;
    }

    public final OnboardingFlags getOnboardingFlags() {
        OnboardingFlags flags = onboardingFlags;
        if (flags == null) {
            k.i0.d.q_2.c("onboardingFlags");
            throw null;
        }
        return flags;
    }

    public final GeocacheSearcher getSearcher() {
        GeocacheSearcher searcher = this.searcher;
        if (searcher == null) {
            k.i0.d.q_2.c("searcher");
            throw null;
        }
        return searcher;
    }

    public final User getUser() {
        User profile = user;
        if (profile == null) {
            k.i0.d.q_2.c("user");
            throw null;
        }
        return profile;
    }

    public final UserPreferences getUserPrefs() {
        UserPreferences prefs = this.userPrefs;
        if (prefs == null) {
            k.i0.d.q_2.c("userPrefs");
            throw null;
        }
        return prefs;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2316 is the request code that the filter menu item uses to start FilterActivity; an OK
        // result re-runs the current search with the new filter.
        if (requestCode == 2316) {
            if (resultCode == Activity.RESULT_OK) {
                GeocacheSearcher searcher = this.searcher;
                if (searcher == null) {
                    k.i0.d.q_2.c("searcher");
                    throw null;
                }
                searcher.refresh();
            }
        } else if (requestCode == 6104 && resultCode == Activity.RESULT_OK) {
            // Any OK result for request 6104 re-sorts the current list in place with the saved
            // sort, without fetching again.
            sortListByPrefs(geocaches);
            getAdapter().h();
        }
    }

    @Override
    public void onAttach(Context context) {
        k.i0.d.q_2.b(context, "context");
        super.onAttach(context);
        // Both onAttach overloads make the same check, so the host must implement the interface
        // whichever overload the platform calls.
        if (!(context instanceof MainActivityFragmentMenuInterface)) {
            throw new ClassCastException("Calling Activity must implement MainActivityFragmentMenuInterface");
        }
        mainActivityInterface = (MainActivityFragmentMenuInterface) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection runs first because the getters below fail on any field it leaves null.
        ServiceLocator.getInstance().inject(this);
        setHasOptionsMenu(true);
        // The adapter is made here, before any view exists, so onViewCreated can attach it to the
        // RecyclerView.
        setAdapter(new GeocacheListAdapter(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        k.i0.d.q_2.b(menu, "menu");
        k.i0.d.q_2.b(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.pridetix.geocaching.intro.R.menu.menu_map_view, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        k.i0.d.q_2.b(inflater, "inflater");
        View view = inflater.inflate(com.pridetix.geocaching.intro.R.layout.fragment_geocache_list, group, false);
        k.i0.d.q_2.a(view, "inflater.inflate(R.layou…e_list, container, false)");
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        k.i0.d.q_2.b(item, "item");
        switch (item.getItemId()) {
            case com.pridetix.geocaching.intro.R.id.menu_item_bulk_add:
                Analytics.tagEvent(Analytics.overflowMenuAddAllToList, new Analytics.EventAttribute[]{new Analytics.EventAttribute("Source", Analytics.listView)});
                // Maps every listed stub through GeocacheCodes into a list of strings, then starts
                // BookmarkGeocacheActivity with a copy of that list tagged "Viewport list". The
                // subscription is kept in subscriptions, so onStop releases it together with the
                // others.
                subscriptions.a(q.e_2.a(geocaches).e(GeocacheCodes.INSTANCE).m().b(q.t.a.b()).a(q.m.c.a.b()).c(new q.o.b<List<String>>() {
                    @Override
                    public final void call(List<String> list) {
                        BookmarkGeocacheActivity.Companion companion = BookmarkGeocacheActivity.Companion;
                        Context context = GeocacheListFragment.this.requireContext();
                        k.i0.d.q_2.a(context, "requireContext()");
                        companion.start(context, new ArrayList<String>(list), "Viewport list");
                    }
                }));
                break;
            case com.pridetix.geocaching.intro.R.id.menu_item_filter: {
                Analytics.logFilterFromList();
                User profile = user;
                if (profile == null) {
                    k.i0.d.q_2.c("user");
                    throw null;
                }
                // Premium users open FilterActivity for a result; anyone else is sent to the
                // premium upsell screen with the "Filter" source instead.
                if (profile.isPremium()) {
                    startActivityForResult(new Intent(getActivity(), FilterActivity.class), 2316);
                    break;
                }
                PremiumUpsellActivity.Companion companion = PremiumUpsellActivity.Companion;
                Context context = requireContext();
                k.i0.d.q_2.a(context, "requireContext()");
                startActivity(PremiumUpsellActivity.Companion.createIntent$default(companion, context, false, "Filter", new Analytics.EventAttribute[0], 2, null));
                break;
            }
            case com.pridetix.geocaching.intro.R.id.menu_item_map: {
                Analytics.tagEvent(Analytics.overflowMenuMapView, new Analytics.EventAttribute[]{new Analytics.EventAttribute("Source", Analytics.listView)});
                MainActivityFragmentMenuInterface mainActivity = mainActivityInterface;
                if (mainActivity == null) {
                    k.i0.d.q_2.c("mainActivityInterface");
                    throw null;
                }
                mainActivity.showMapView();
                break;
            }
            case com.pridetix.geocaching.intro.R.id.menu_item_search: {
                Analytics.logSearchFromList();
                MainActivityFragmentMenuInterface mainActivity = mainActivityInterface;
                if (mainActivity == null) {
                    k.i0.d.q_2.c("mainActivityInterface");
                    throw null;
                }
                mainActivity.showSearch();
                // Search returns true directly; every other branch falls through to the superclass
                // call.
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        k.i0.d.q_2.b(menu, "menu");
        // menu_map_view is shared with the map screen, so the items that make no sense for a list
        // are hidden here, and the filter item follows showFilterMenuItem.
        MenuItem filterItem = menu.findItem(com.pridetix.geocaching.intro.R.id.menu_item_filter);
        k.i0.d.q_2.a(filterItem, "menu.findItem(R.id.menu_item_filter)");
        filterItem.setVisible(showFilterMenuItem);
        MenuItem listItem = menu.findItem(com.pridetix.geocaching.intro.R.id.menu_item_list);
        k.i0.d.q_2.a(listItem, "menu.findItem(R.id.menu_item_list)");
        listItem.setVisible(false);
        MenuItem addSelectedItem = menu.findItem(com.pridetix.geocaching.intro.R.id.menu_item_add_selected);
        k.i0.d.q_2.a(addSelectedItem, "menu.findItem(R.id.menu_item_add_selected)");
        addSelectedItem.setVisible(false);
        MenuItem noteItem = menu.findItem(com.pridetix.geocaching.intro.R.id.menu_item_geocache_note);
        k.i0.d.q_2.a(noteItem, "menu.findItem(R.id.menu_item_geocache_note)");
        noteItem.setVisible(false);
        MenuItem shareItem = menu.findItem(com.pridetix.geocaching.intro.R.id.menu_item_share);
        k.i0.d.q_2.a(shareItem, "menu.findItem(R.id.menu_item_share)");
        shareItem.setVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        g.f.a.b bus = this.bus;
        if (bus == null) {
            k.i0.d.q_2.c("bus");
            throw null;
        }
        // Paired with bus.c in onStop; while registered, onUserProfileUpdatedEvent keeps the
        // banner in step with the profile.
        bus.b(this);
        getValidationHelper().updateBannerVisibility();
        getValidationHelper().reportUserAttributes();
        q.v.b locationSubs = subscriptions;
        LocationMonitor monitor = locationMonitor;
        if (monitor == null) {
            k.i0.d.q_2.c("locationMonitor");
            throw null;
        }
        locationSubs.a(monitor.observeLocation().a(new SimpleSubscriber<Location>() {
            @Override
            public void onNext(Location location) {
                k.i0.d.q_2.b(location, "location");
                // Each fix replaces latLng, and the adapter is then called so that bound rows can
                // show distances from the new position.
                latLng = LocationUtilsKt.toLatLng(location);
                adapterOf(GeocacheListFragment.this).h();
            }
        }));
        q.v.b providerSubs = subscriptions;
        GeocacheCollectionProvider provider = this.geocacheProvider;
        if (provider == null) {
            k.i0.d.q_2.c("geocacheProvider");
            throw null;
        }
        q.u.a boundsSubject = provider.observeBounds();
        GeocacheCollectionProvider provider1 = this.geocacheProvider;
        if (provider1 == null) {
            k.i0.d.q_2.c("geocacheProvider");
            throw null;
        }
        // Bounds and caches are merged by CacheCombiner. When the fragment was given bounds, the
        // merged value goes through ProximityFilter.Holder.INSTANCE and is mapped to the set of
        // quadtree points inside those bounds; with null bounds the source passes through
        // unchanged.
        providerSubs.a(q.e_2.a(boundsSubject, provider1.observeCaches(), CacheCombiner.INSTANCE).a(new q.e_2.c() {
            public final q.e_2 call(q.e_2 source) {
                if (latLngBoundsOf(GeocacheListFragment.this) != null) {
                    return source.c(ProximityFilter.Holder.INSTANCE).e(new q.o.o_2() {
                        public final HashSet call(PointQuadTree tree) {
                            return new HashSet(tree.search(MiscUtils.toBounds(latLngBoundsOf(GeocacheListFragment.this))));
                        }

                        @Override
                        public Object call(Object o1) {
                            return call((PointQuadTree) o1);
                        }
                    });
                }
                return source;
            }

            @Override
            public Object call(Object o1) {
                return call((q.e_2) o1);
            }
        }).e(new q.o.o_2() {
            public final ArrayList call(Set set) {
                ArrayList list = new ArrayList();
                // The flag is reset on every pass so that it only describes the latest emission.
                hidLockedCaches = false;
                // Caches matched here are left out of the list and only noted as hidden.
                for (GeocacheStub stub : (Set<GeocacheStub>) set) {
                    if (GeocacheUtils.isVisible(getUser(), getUserPrefs().getUnlockSettings(), stub)) {
                        hidLockedCaches = true;
                        continue;
                    }
                    list.add(stub);
                }
                return list;
            }

            @Override
            public Object call(Object o1) {
                return call((Set) o1);
            }
        }).e(new q.o.o_2() {
            // Sorting happens on the stream before delivery, so onNext only copies an already
            // ordered list.
            public final List sortGeocaches(ArrayList list) {
                GeocacheListFragment fragment = GeocacheListFragment.this;
                k.i0.d.q_2.a(list, "it");
                sortGeocachesByPrefs(fragment, list);
                return list;
            }

            @Override
            public Object call(Object o1) {
                ArrayList list = (ArrayList) o1;
                sortGeocaches(list);
                return list;
            }
        }).b(q.t.a.d()).a(q.m.c.a.b()).a(new SimpleSubscriber<List<? extends GeocacheStub>>() {
            @Override
            public void onNext(List<? extends GeocacheStub> stubs) {
                k.i0.d.q_2.b(stubs, "stubs");
                // The shared list is cleared and refilled rather than replaced, so the adapter
                // keeps reading the same instance.
                geocachesOf(GeocacheListFragment.this).clear();
                geocachesOf(GeocacheListFragment.this).addAll(stubs);
                adapterOf(GeocacheListFragment.this).h();
            }
        }));
        q.v.b searchSubs = subscriptions;
        GeocacheSearcher searcher = this.searcher;
        if (searcher == null) {
            k.i0.d.q_2.c("searcher");
            throw null;
        }
        searchSubs.a(searcher.observeState().b(q.t.a.d()).a(q.m.c.a.b()).a(new SimpleSubscriber<GeocacheSearcher.FilterPrefs>() {
            @Override
            public void onNext(GeocacheSearcher.FilterPrefs state) {
                k.i0.d.q_2.b(state, "state");
                // Only LOADING is acted on: the list is emptied while a search runs, and other
                // states leave it as it is.
                if (state == GeocacheSearcher.FilterPrefs.LOADING) {
                    geocachesOf(GeocacheListFragment.this).clear();
                    adapterOf(GeocacheListFragment.this).h();
                }
            }
        }));
        GeocacheSearcher searcher1 = this.searcher;
        if (searcher1 == null) {
            k.i0.d.q_2.c("searcher");
            throw null;
        }
        // The state subscription above is set up before start(), so that states the searcher
        // reports once started can reach this fragment.
        searcher1.start();
        q.v.b selectionSubs = subscriptions;
        GeocacheCollectionProvider provider2 = this.geocacheProvider;
        if (provider2 == null) {
            k.i0.d.q_2.c("geocacheProvider");
            throw null;
        }
        selectionSubs.a(provider2.observeSelection().a(q.m.c.a.b()).a(new SimpleSubscriber() {
            public void onNext(k.p_2<String, ? extends Intent> selection) {
                // A non-null selection hides the filter item, and a null one shows it again;
                // invalidateOptionsMenu makes onPrepareOptionsMenu run again with the new flag.
                setShowFilterMenuItem(GeocacheListFragment.this, selection == null);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
            }

            @Override
            public void onNext(Object o1) {
                onNext((k.p_2) o1);
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart: subscriptions' a() is called, the searcher is stopped and the fragment
        // is passed to bus.c, the counterpart of bus.b.
        subscriptions.a();
        GeocacheSearcher searcher = this.searcher;
        if (searcher == null) {
            k.i0.d.q_2.c("searcher");
            throw null;
        }
        searcher.stop();
        g.f.a.b bus = this.bus;
        if (bus == null) {
            k.i0.d.q_2.c("bus");
            throw null;
        }
        bus.c(this);
    }

    @g.f.a.h_2
    public final void onUserProfileUpdatedEvent(User.UserProfileUpdatedEvent event) {
        k.i0.d.q_2.b(event, "event");
        // Repeats the banner steps from onStart when the profile changes while the fragment is
        // registered with the bus.
        getValidationHelper().updateBannerVisibility();
        getValidationHelper().reportUserAttributes();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        k.i0.d.q_2.b(view, "view");
        super.onViewCreated(view, bundle);
        // Every recycler lookup in this method goes through getViewById, so only the first one
        // calls findViewById.
        RecyclerView view1 = (RecyclerView) getViewById(ViewIds.recycler);
        k.i0.d.q_2.a(view1, "recycler");
        view1.setAdapter(getAdapter());
        RecyclerView view2 = (RecyclerView) getViewById(ViewIds.recycler);
        k.i0.d.q_2.a(view2, "recycler");
        view2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Drawable drawable = ContextCompat.getDrawable(requireContext(), com.pridetix.geocaching.intro.R.drawable.inset_horizontal_divider_cloud);
        // The divider is only added when the drawable resolves; otherwise the list is shown
        // without separators.
        if (drawable != null) {
            RecyclerView view3 = (RecyclerView) getViewById(ViewIds.recycler);
            DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            decoration.setDrawable(drawable);
            view3.addItemDecoration(decoration);
        }
    }

    public static final void setHidLockedCaches(GeocacheListFragment fragment, boolean hidLockedCaches) {
        fragment.hidLockedCaches = hidLockedCaches;
    }

    public static final void setShowFilterMenuItem(GeocacheListFragment fragment, boolean showFilterMenuItem) {
        fragment.showFilterMenuItem = showFilterMenuItem;
    }

    public static final void setLatLng(GeocacheListFragment fragment, LatLng latLng) {
        fragment.latLng = latLng;
    }

    /**
     * Sorts in place and returns the same list, letting the stream's map step pass it on.
     */
    public static final List sortGeocachesByPrefs(GeocacheListFragment fragment, List list) {
        fragment.sortListByPrefs(list);
        return list;
    }

    private final List<GeocacheStub> sortListByPrefs(List<? extends GeocacheStub> list) {
        UserPreferences userPrefs = this.userPrefs;
        if (userPrefs == null) {
            k.i0.d.q_2.c("userPrefs");
            throw null;
        }
        // The sort comes from user preferences on every call, so a changed setting applies at the
        // next sort. Example: FAVORITE_POINTS selects favPointsComparator, while a null or
        // unlisted value falls back to distance.
        GeocacheSort sort = userPrefs.getGeocacheSort();
        Comparator comparator;
        if (sort != null) {
            switch (sort) {
                case NAME:
                    comparator = nameComparator;
                    break;
                case DISTANCE:
                    comparator = distanceComparator;
                    break;
                case FAVORITE_POINTS:
                    comparator = favPointsComparator;
                    break;
                default:
                    comparator = distanceComparator;
                    break;
            }
        } else {
            comparator = distanceComparator;
        }
        // Collections.sort is stable, so entries that compare equal, such as every pair under the
        // distance order when no location is known, keep their incoming order.
        Collections.sort(list, comparator);
        return (List<GeocacheStub>) list;
    }

    @Override
    public void onAttach(Activity activity) {
        k.i0.d.q_2.b(activity, "activity");
        super.onAttach(activity);
        if (!(activity instanceof MainActivityFragmentMenuInterface)) {
            throw new ClassCastException("Calling Activity must implement MainActivityFragmentMenuInterface");
        }
        mainActivityInterface = (MainActivityFragmentMenuInterface) activity;
    }

    public static final GeocacheListFragment newInstance(LatLngBounds bounds) {
        return Companion.newInstance(bounds);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the bounds under the key that LatLngBoundsFactory reads back; passing null turns
         * off region filtering in onStart.
         */
        public final GeocacheListFragment newInstance(LatLngBounds bounds) {
            GeocacheListFragment fragment = new GeocacheListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.pridetix.geocaching.intro.fragments.GeocacheListFragment.LAT_LNG_BOUNDS", bounds);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion(k.i0.d.j_2 marker) {
            this();
        }
    }

    private final void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        adapterDelegate.a(this, delegatedProperties[0], adapter);
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return (RecyclerView.Adapter) adapterDelegate.a(this, delegatedProperties[0]);
    }

    private final LatLngBounds getLatLngBounds() {
        return (LatLngBounds) latLngBoundsDelegate.getValue();
    }

    private final ValidationHelper getValidationHelper() {
        return (ValidationHelper) validationHelperDelegate.getValue();
    }

    public void clearViewCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Returns the cached view for an id, or finds it in the current view tree and caches it. With
     * no view it returns null without caching; a null from findViewById is stored, and it is
     * looked up again on the next call.
     */
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            viewCache.put(id, view = view2.findViewById(id));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here stops later lookups from returning views of the destroyed
        // hierarchy.
        clearViewCache();
    }

    /**
     * Holder for the sort header row; it forwards both parts of its pair to
     * GeocacheSortHeaderItemView.
     */
    final class SortHeaderViewHolder extends QueryViewHolder {
        private final GeocacheSortHeaderItemView headerView;

        public SortHeaderViewHolder(GeocacheSortHeaderItemView view) {
            super(view);
            k.i0.d.q_2.b(view, "view");
            headerView = view;
        }

        @Override
        public void bind(Object o1) {
            bind((k.p_2) o1);
        }

        public void bind(k.p_2<String, ? extends GeocacheSort> item) {
            k.i0.d.q_2.b(item, "item");
            headerView.bind(item.c(), item.d());
        }
    }

    final class GeocacheViewHolder extends QueryViewHolder<GeocacheStub> {
        private final GeocacheListItemView listItemView;

        public GeocacheViewHolder(GeocacheListItemView view) {
            super(view);
            k.i0.d.q_2.b(view, "view");
            listItemView = view;
        }

        @Override
        public void bind(GeocacheStub item) {
            k.i0.d.q_2.b(item, "item");
            // Each bind uses the current user and the latest latLng, which is null before the
            // first location fix, so rows bound earlier keep their old position until they are
            // bound again.
            listItemView.bind(item, getUser(), latLngOf(GeocacheListFragment.this), null);
        }
    }
}
