/*
 * Shows a paged list of trackable logs for one reference code and acts as the PagingSource that
 * PagingAdapter calls for pages, rows and view types. When online, the adapter starts empty and
 * fetches pages of 20 from TrackableService; each page is de-duplicated by log code and written to
 * the database in the background. When offline, cached logs are read from the database first and
 * seed the adapter. A connectivity receiver then loads the next page once a network connects. Both
 * paths share loggedCodes, so a log code appears only once.
 */
package com.pridetix.geocaching.intro.trackables.logs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.pridetix.geocaching.intro.AppComponentHolder;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity;
import com.pridetix.geocaching.intro.adapters.PagingAdapter;
import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.fragments.BaseFragment;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.profile.UserProfileNavHost;
import com.pridetix.geocaching.intro.types.TrackableLog;
import com.pridetix.geocaching.intro.types.TrackableLogListWithMetaData;
import com.pridetix.geocaching.intro.types.TrackableLogType;
import com.pridetix.geocaching.intro.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import app.database.GeocacheDatabaseHelper;
import databinding.ListItemUserEntryBinding;
import app.ui.binding.TrackableLogsBinding;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import app.scheduling.DatabaseScheduler;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import coil.transform.RoundedCornersTransformation;
import rx.android.schedulers.AndroidSchedulers;

public class TrackableLogsFragment extends BaseFragment
        implements PagingAdapter.PagingSource<TrackableLog, List<TrackableLog>> {
    @Inject GeocacheDatabaseHelper repository;
    @Inject TrackableService apiService;
    @Inject CurrentUser session;

    private PagingAdapter<TrackableLog, List<TrackableLog>> adapter;
    private TrackableLogsBinding binding;

    /**
     * Codes of every log already shown or seeded from the database; extractItems drops any log
     * whose code is in it.
     */
    private final Set<String> loggedCodes = new HashSet<>();
    private String referenceCode;
    private BroadcastReceiver networkReceiver;

    public static TrackableLogsFragment newInstance(String referenceCode) {
        TrackableLogsFragment frag = new TrackableLogsFragment();
        Bundle args = new Bundle();
        args.putString("REF_CODE", referenceCode);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getLoadThreshold() {
        return 8;
    }

    @Override
    public PagingAdapter.Row createItemRow(Context context, TrackableLog log) {
        return new TrackableLogEntryItem(log);
    }

    @Override
    public List<TrackableLog> extractItems(List<TrackableLog> logs) {
        // Removes duplicates in place from the fetched list and records new codes. If page one
        // held A and B and page two arrives as B and C, page two is cut to C. A code repeated
        // within one page is kept only the first time.
        for (Iterator<TrackableLog> iterator = logs.iterator();iterator.hasNext(); ) {
            TrackableLog log = iterator.next();
            if (loggedCodes.contains(log.code)) {
                iterator.remove();
            } else {
                loggedCodes.add(log.code);
            }
        }
        // The save is deferred onto the database scheduler and its result ignored, so the page
        // goes to the adapter without waiting for the write.
        Observable.defer(() -> {
            repository.saveTrackableLogs(logs);
            return Observable.empty();
        }).subscribeOn(DatabaseScheduler.get())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SimpleSubscriber<>());
        return logs;
    }

    @Override
    public int countLoaded(List<TrackableLog> logs) {
        return logs.size();
    }

    @Override
    public void prefetchItem(TrackableLog entry) {

    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be the loading or error row, and only while the adapter is loading
        // or has failed. With 21 rows while loading, position 20 is type 1 and positions 0–19 are
        // type 0.
        PagingAdapter.AdapterState state = adapter.getState();
        if (position == adapter.getCount() - 1 &&
                (state == PagingAdapter.AdapterState.LOADING || state == PagingAdapter.AdapterState.ERROR)) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public PagingAdapter.Row createErrorRow(Context context) {
        return new PagingAdapter.TextRow(context.getString(R.string.error_connection));
    }

    @Override
    public PagingAdapter.Row createLoadingRow(Context context) {
        return new PagingAdapter.TextRow(context.getString(R.string.loading_more_logs));
    }

    /**
     * The service takes the offset (skip) before the page size (take).
     */
    @Override
    public Observable<List<TrackableLog>> fetchPage(int pageSize, int offset) {
        // Unwraps the response to its data list. The call runs on the database scheduler and
        // results arrive on the main thread, where the adapter is touched.
        return apiService.getTrackableLogs(referenceCode, offset, pageSize)
                .map(TrackableLogListWithMetaData::getData)
                .subscribeOn(DatabaseScheduler.get())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public PagingAdapter.Row createHeaderRow(Context context) {
        // No header row is supplied.
        return null;
    }

    /**
     * The database read runs at subscription time, not when the field is built, so it uses the
     * referenceCode set in onCreate; it emits one list and then completes.
     */
    private final Observable<List<TrackableLog>> logsObservable =
            Observable.create(new Observable.OnSubscribe<List<TrackableLog>>() {
                @Override
                public void call(Subscriber<? super List<TrackableLog>> subscriber) {
                    List<TrackableLog> offlineLogs = repository.getTrackableLogs(referenceCode);
                    subscriber.onNext(offlineLogs);
                    subscriber.onCompleted();
                }
            }).subscribeOn(DatabaseScheduler.get())
                    .observeOn(AndroidSchedulers.mainThread());

    private Subscription subscription;

    /**
     * Runs after onCreateView, so binding is already set; the path is chosen from connectivity at
     * this moment only.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean hasNetwork = Util.isNetworkConnected(getActivity());

        if (hasNetwork) {
            // Online: the adapter starts with no rows and this first call loads page one.
            adapter = new PagingAdapter<>(getActivity(), this);
            binding.listView.setAdapter(adapter);
            adapter.loadNextPage();

        } else {
            // Offline: onNext fills this list with the cached logs, and it becomes the adapter's
            // seed.
            List<TrackableLog> logs = new ArrayList<>();
            // observeOn posts the callbacks to the main thread after this assignment has run, so
            // subscription is set when onCompleted or onError unsubscribes it.
            subscription = logsObservable.subscribe(new Observer<List<TrackableLog>>() {
                @Override
                public void onCompleted() {
                    adapter = new PagingAdapter<>(getActivity(), TrackableLogsFragment.this, logs);
                    binding.listView.setAdapter(adapter);

                    // Asks for the next page after the seeded rows at once, without waiting for
                    // the receiver.
                    adapter.loadNextPage();
                    subscription.unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    // The logs read so far seed the adapter, so the receiver below can reload.
                    adapter = new PagingAdapter<>(getActivity(), TrackableLogsFragment.this, logs);
                    binding.listView.setAdapter(adapter);
                    adapter.loadNextPage();
                    subscription.unsubscribe();
                }

                @Override
                public void onNext(List<TrackableLog> trackableLogs) {
                    // Recording the cached codes makes later network pages drop logs already shown
                    // from the database.
                    for (TrackableLog log : trackableLogs) {
                        loggedCodes.add(log.code);
                    }
                    logs.addAll(trackableLogs);
                }
            });
            // Registered at most once; it stays until a connected broadcast finds an adapter, or
            // until onDestroy.
            if (networkReceiver == null) {
                networkReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        ConnectivityManager cm = (ConnectivityManager)
                                context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo ni = cm.getActiveNetworkInfo();
                        // With no active network, or one that is not connected, the receiver stays
                        // registered for the next broadcast.
                        if (ni != null && ni.isConnected()) {
                            // we're online now, reload after network
                            if (adapter != null) {
                                adapter.loadNextPage();
                                context.unregisterReceiver(networkReceiver);
                                // Cleared so onDestroy does not unregister it a second time, which
                                // would throw.
                                networkReceiver = null;
                            }
                        }
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getActivity().registerReceiver(networkReceiver, filter);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens before any field is used, so the repository, service and session are
        // set by the time onActivityCreated runs.
        AppComponentHolder.getComponent().inject(this);

        referenceCode = getArguments().getString("REF_CODE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TrackableLogsBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Unregisters only while the receiver is still registered, in step with the null reset in
        // onReceive.
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * One row per log; bindView reads the UserEntryHolder tag that newView stores, so it needs a
     * view created by newView.
     */
    public class TrackableLogEntryItem implements PagingAdapter.Row {

        private final TrackableLog log;

        public TrackableLogEntryItem(TrackableLog log) {
            this.log = log;
        }

        private void openProfile(String username, String publicGuid, View v) {
            UserProfileNavHost.Companion.start(requireActivity(),
                    username, publicGuid, session.getPublicGuid(), null, null);
        }

        @Override
        public View bindView(View v) {
            UserEntryHolder holder = (UserEntryHolder) v.getTag();
            // Resolves the log's type by id to get its icon and activity text.
            TrackableLogType logType = TrackableLogType.fromId(log.logType.id);

            ImageLoader imageLoader = Coil.imageLoader(requireActivity());
            // Default avatars use the bundled drawable with a corner radius of 10; other avatars
            // load the URL rewritten to the DISPLAY bucket with a radius of 5.
            if (CurrentUser.isDefaultAvatarPath(log.loggedBy.avatarUrl)) {
                ImageRequest request = new ImageRequest.Builder(requireActivity())
                        .data(R.drawable.default_avatar)
                        .target(holder.binding.userAvatar)
                        .transformations(new RoundedCornersTransformation(10,
                                10, 10, 10))
                        .build();

                imageLoader.enqueue(request);

            } else {
                ImageRequest request = new ImageRequest.Builder(requireActivity())
                        .data(Util.replaceBucketInUri(
                                Uri.parse(log.loggedBy.avatarUrl),
                                Util.ImageBucket.DISPLAY))
                        .target(holder.binding.userAvatar)
                        .transformations(new RoundedCornersTransformation(5, 5,
                                5, 5))
                        .build();
                imageLoader.enqueue(request);

            }

            holder.binding.userNameText.setText(log.loggedBy.userName);
            // Null and empty messages both hide the message view, so a recycled row never shows
            // another log's text.
            if (log.text != null && !log.text.isEmpty()) {
                holder.binding.userMessageText.setVisibility(View.VISIBLE);
                holder.binding.userMessageText.setText(log.text);
            } else {
                holder.binding.userMessageText.setVisibility(View.GONE);
            }
            holder.binding.actionContextIcon.setImageResource(logType.logTypeIconResId);
            String text = logType.formatActivityText(v.getContext(), log);
            holder.binding.eventText.setText(text);

            // One image gets the singular label and more get the plural; zero hides the photos
            // group.
            if (log.imageCount > 0) {
                if (log.imageCount == 1)
                    holder.binding.viewPhotosText.setText(R.string.view_photo);
                else
                    holder.binding.viewPhotosText.setText(R.string.view_photos);

                holder.binding.photosGroup.setVisibility(View.VISIBLE);
                // Captures this row's log, so a recycled view's group opens the gallery for the
                // log bound to it last.
                View.OnClickListener photosListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(ImageGalleryActivity.createIntent(v.getContext(), "",
                                log.referenceCode, log.code, log.imageCount));
                    }
                };
                holder.binding.photosGroup.setOnClickListener(
                        photosListener);
            } else {
                holder.binding.photosGroup.setVisibility(View.GONE);
            }

            // The listeners are reset on each bind, so a recycled row opens the profile of the log
            // it now shows.
            final String username = log.loggedBy.userName;
            final String myGuid = log.loggedBy.publicGuid;
            final View.OnClickListener profileListener = view -> openProfile(username, myGuid, view);
            holder.binding.userAvatar.setOnClickListener(profileListener);
            holder.binding.userNameText.setOnClickListener(profileListener);
            return v;
        }

        @Override
        public View newView(ViewGroup parent) {
            // Inflated without attaching; the holder is stored as the tag for bindView to reuse.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_entry, parent, false);
            UserEntryHolder v = new UserEntryHolder(view);
            view.setTag(v);
            return view;
        }

        public class UserEntryHolder {
            private final ListItemUserEntryBinding binding;

            public UserEntryHolder(View view) {
                binding = ListItemUserEntryBinding.bind(view);
            }
        }
    }
}
