/*
 * Shows a paged list of trackables for one geocache (CACHE mode) or one user (USER mode). Rows
 * come only from the repository stream subscribed in onStart, and each emission redraws the list,
 * the empty state and a one-time onboarding banner. Network pages are fetched separately by
 * loadPage and written into the repository; their results here only update the paging flags.
 * onBindViewHolder asks for the next page as the user nears the bottom. onStart and onStop pair
 * the two subscriptions, so both are torn down on stop and paging restarts from page 0 on the next
 * start.
 */
package com.pridetix.geocaching.intro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.account.AccountSession;
import com.pridetix.geocaching.intro.activities.TrackableEducationActivity;
import com.pridetix.geocaching.intro.data.CacheRepository;
import com.pridetix.geocaching.intro.data.MapPreferences;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.network.services.GeocacheDatabase;
import com.pridetix.geocaching.intro.subscribers.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.ui.DividerItemDecoration;
import com.pridetix.geocaching.intro.views.TrackableListItemView;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TrackableInventoryFragment extends BaseFragment {
    /**
     * Chooses which repository stream, empty text and onboarding flag are used; it travels through
     * the arguments bundle by its enum name.
     */
    public enum Mode {
        CACHE, USER
    }

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.empty_text) TextView emptyText;
    @BindView(R.id.empty_view) View emptyView;
    @BindView(R.id.empty_button) View emptyButton;
    @BindView(R.id.message) TextView message;
    @BindView(R.id.onboarding) View onboarding;
    @BindView(R.id.close) View close;

    /**
     * Local repository that both feeds the displayed rows and receives every fetched page.
     */
    @Inject CacheRepository trackableStore;
    /**
     * Remote source queried by loadPage, 30 items per request.
     */
    @Inject GeocacheDatabase trackableApi;
    @Inject AccountSession inventoryStore;
    @Inject MapPreferences preferences;

    private Mode mode;
    /**
     * Read from the CACHE_CODE argument, which newUserInstance fills with the access token, so in
     * USER mode this holds the token.
     */
    private String cacheCode;
    /**
     * Null for cache instances; loadPage picks the endpoint by whether this is null, not by mode.
     */
    private String userGuid;

    private InventoryAdapter adapter;
    /**
     * Starts as an empty list so getItemCount is 0 before the first repository emission; each
     * emission replaces the reference rather than adding to it.
     */
    private List<Trackable> trackables = Collections.emptyList();

    private Subscription loadSubscription;
    /**
     * Non-null while a page request is pending; onBindViewHolder checks this so it never starts a
     * second request at the same time.
     */
    private Subscription pageSubscription;
    /**
     * Set once a page returns fewer than 30 items; cleared only when page 0 is requested again.
     */
    private boolean endReached;

    public static TrackableInventoryFragment newCacheInstance(String geocode) {
        return newInstance(geocode, null, Mode.CACHE);
    }

    /**
     * Puts accessToken under the cache-code key and userGuid under the user key.
     */
    public static TrackableInventoryFragment newUserInstance(String userGuid, String accessToken) {
        return newInstance(accessToken, userGuid, Mode.USER);
    }

    private static TrackableInventoryFragment newInstance(String token, String userCode,
                                                          Mode mode) {
        final Bundle args = new Bundle(2);
        args.putString("TrackableInventoryFragment.CACHE_CODE", token);
        args.putString("TrackableInventoryFragment.USER_GUID", userCode);
        // Stored as the enum name so onCreate can restore it with Mode.valueOf.
        args.putString("TrackableInventoryFragment.MODE", mode.toString());
        final TrackableInventoryFragment fragment = new TrackableInventoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        cacheCode = args.getString("TrackableInventoryFragment.CACHE_CODE");
        userGuid = args.getString("TrackableInventoryFragment.USER_GUID");
        mode = Mode.valueOf(args.getString("TrackableInventoryFragment.MODE"));
        // Injection happens here, before onCreateView and onStart use the injected stores.
        AppComponent.getInstance().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_trackable_list, container, false);
        ButterKnife.bind(this, layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InventoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(1,
                ContextCompat.getDrawable(container.getContext(), R.drawable.inset_horizontal_divider)));
        // The empty-state button opens TrackableEducationActivity.
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                startActivity(new Intent(getActivity(), TrackableEducationActivity.class));
            }
        });
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetch page 0 first; this resets endReached and, in CACHE mode, clears the cache's stored
        // trackables, so paging starts over on every start.
        loadPage(0);
        // Subscribes to the cache's or the user's stored trackables; the query runs on the io
        // scheduler and results arrive on the main thread, where the views are changed.
        loadSubscription = (mode == Mode.CACHE ? trackableStore.observeCacheTrackables(cacheCode) :
                trackableStore.observeUserTrackables(userGuid)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SimpleSubscriber<List<Trackable>>() {
                    @Override
                    public void onNext(final List<Trackable> trackables) {
                        // The backing list is swapped before any view change so getItemCount
                        // matches the redraw at the end.
                        TrackableInventoryFragment.this.trackables = trackables;
                        // With no rows, show the mode-specific empty text and hide both the list
                        // and the banner.
                        if (TrackableInventoryFragment.this.trackables.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyText.setText(mode == Mode.CACHE ? R.string.tb_cache_empty :
                                    R.string.tb_inv_empty);
                            recyclerView.setVisibility(View.GONE);
                            onboarding.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // Banner text and dismissal flag are kept separately per mode, so
                            // dismissing it for caches still leaves it showing for a user's
                            // inventory.
                            if (mode == Mode.CACHE) {
                                emptyText.setText(R.string.tb_cache_empty);
                                if (preferences.isCacheInventoryEducationDismissed()){
                                    onboarding.setVisibility(View.GONE);
                                } else {
                                    onboarding.setVisibility(View.VISIBLE);
                                    message.setText(R.string.cache_inventory_education);
                                    // Closing hides the banner now and stores the dismissal, so
                                    // later emissions and later starts take the dismissed branch.
                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {
                                            onboarding.setVisibility(View.GONE);
                                            preferences.setCacheInventoryEducationDismissed(true);
                                        }
                                    });
                                }
                            } else {
                                emptyText.setText(R.string.tb_inv_empty);
                                if (preferences.isUserInventoryEducationDismissed()){
                                    onboarding.setVisibility(View.GONE);
                                } else {
                                    onboarding.setVisibility(View.VISIBLE);
                                    message.setText(R.string.user_inventory_education);
                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {
                                            onboarding.setVisibility(View.GONE);
                                            preferences.setUserInventoryEducationDismissed(true);
                                        }
                                    });
                                }
                            }
                        }
                        // Redraws every row, since the whole list may have been replaced.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // loadSubscription is always assigned in onStart, so it is non-null here; pageSubscription
        // is null when no page was pending.
        loadSubscription.unsubscribe();
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
    }

    /**
     * Reads the fragment's trackables field directly, so swapping that field and calling
     * notifyDataSetChanged is how new data reaches it.
     */
    class InventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private final TrackableListItemView listItemView;

            public ItemViewHolder(final TrackableListItemView listItemView) {
                super(listItemView);
                this.listItemView = listItemView;
            }

            /**
             * Each row also receives the fragment's mode and cacheCode.
             */
            public void bind(Trackable trackable) {
                listItemView.bindTrackable(trackable, mode, cacheCode);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                          final int viewType) {
            return new ItemViewHolder(new TrackableListItemView(getActivity()));
        }

        /**
         * Besides binding a row, this drives paging: binding any of the last 7 positions requests
         * the next page. For example, with 30 rows, positions 23 to 29 trigger it.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ((ItemViewHolder) holder).bind(trackables.get(position));

            // load the next page when we are within 7 items of the bottom
            if (position >= trackables.size() - 7) {
                if (pageSubscription == null && !endReached) {
                    // The page index is the number of full pages already held: 30 rows gives page
                    // 1 (offset 30), and 45 rows also gives 1, because int division truncates
                    // before Math.floor sees the value.
                    loadPage((int) Math.floor(trackables.size() / 30));
                }
            }
        }

        @Override
        public int getItemCount() {
            return trackables.size();
        }
    }

    /**
     * Requests one page of 30 at offset page * 30, writes it into the repository, and updates
     * endReached and pageSubscription; the rows on screen change only through the repository
     * stream.
     */
    private void loadPage(final int page) {
        // Requesting page 0 allows paging to run again after an earlier short page.
        if (page == 0) {
            endReached = false;
        }
        // A non-null userGuid selects the user's own trackables; otherwise the trackables of
        // cacheCode are requested.
        final Observable<List<Trackable>> observable =
                (userGuid != null ? trackableApi.getOwnTrackables(page * 30, 30) :
                        trackableApi.getCacheTrackables(cacheCode, page * 30, 30))
                        .doOnNext(new Action1<List<Trackable>>() {
                            @Override
                            public void call(final List<Trackable> trackables) {
                                // On page 0 of a cache, stored trackables for that cache are
                                // cleared before saving, so ones no longer listed drop out; this
                                // step must stay before the save below or it would wipe the page
                                // just written.
                                if (page == 0 && mode == Mode.CACHE) {
                                    trackableStore.clearCacheTrackables(cacheCode);
                                }
                            }
                        }).doOnNext(new Action1<List<Trackable>>() {
                            @Override
                            public void call(final List<Trackable> trackables) {
                                // Saving is what lets the page reach the list through the
                                // repository stream observed in onStart.
                                trackableStore.saveTrackables(trackables);
                            }
                        }).a(1L);

        // The field is assigned before any result arrives, because results are delivered later on
        // the main thread; the callbacks then clear it so the next request can start.
        pageSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SimpleSubscriber<List<Trackable>>() {
                    @Override
                    public void onNext(final List<Trackable> trackables) {
                        // A page shorter than 30, including an empty one, means there are no
                        // further pages.
                        if (trackables.size() < 30) {
                            endReached = true;
                        }
                        pageSubscription = null;

                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        // Clearing the field on failure lets a later bind request the same page
                        // again.
                        pageSubscription = null;
                        Toast.makeText(getActivity(), R.string.error_load_trackables,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
