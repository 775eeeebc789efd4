/*
 * Lists the logs of one trackable, given by refCode, through a PagingAdapter; this fragment
 * supplies page loading, page size, de-duplication and row items. When online at activity
 * creation, the adapter starts empty and loads pages from the remote source. When offline, it
 * first reads the stored logs, seeds the adapter with them, and then waits for a connection to
 * resume loading. loggedCodes is shared by both paths: it records each log code already shown, so
 * filterNewLogs drops repeats from every fetched page and only new logs are saved to the
 * repository.
 */
package com.pridetix.geocaching.intro.fragments;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.account.AccountSession;
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity;
import com.pridetix.geocaching.intro.adapters.PagingAdapter;
import com.pridetix.geocaching.intro.data.CacheRepository;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.network.LogStore;
import com.pridetix.geocaching.intro.network.services.GeocacheDatabase;
import com.pridetix.geocaching.intro.subscribers.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.TrackableLog;
import com.pridetix.geocaching.intro.types.TrackableLogType;
import com.pridetix.geocaching.intro.util.DateFormatter;
import com.pridetix.geocaching.intro.util.EventTiming;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class TrackableLogsFragment extends BaseFragment
        implements PagingAdapter.PagingCallbacks<TrackableLog, List<TrackableLog>> {
    @BindView(R.id.list) ListView list;
    @Inject LogStore logStore;
    @Inject GeocacheDatabase trackableApi;
    @Inject CacheRepository trackableService;
    @Inject AccountSession session;

    private String refCode;
    private PagingAdapter<TrackableLog, List<TrackableLog>> logAdapter;
    private Subscription loadSubscription;
    /**
     * Registered only on the offline path and removed either when a connection is seen or in
     * onDestroy; the field is nulled each time so it is never unregistered twice.
     */
    private BroadcastReceiver networkReceiver;
    /**
     * Codes of every log already in the adapter, filled from the stored logs and from each
     * filtered page.
     */
    private Set<String> loggedCodes = new HashSet<>();

    public static TrackableLogsFragment newInstance(String refCode) {
        TrackableLogsFragment frag = new TrackableLogsFragment();
        Bundle args = new Bundle();
        args.putString("REF_CODE", refCode);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent.getInstance().inject(this);
        // Read after injection; logsObservable reads refCode only when subscribed, so it sees this
        // value.
        refCode = getArguments().getString("REF_CODE");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_trackable_logs, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Connectivity is checked once here; the two branches differ in how the adapter is first
        // filled.
        if (EventTiming.isOnline(getActivity())) {
            logAdapter = new PagingAdapter<>(getActivity(), this);
            list.setAdapter(logAdapter);
            // Online: start with an empty adapter and let it request the first page through
            // loadPage.
            logAdapter.loadMore();
        } else {
            final List<TrackableLog> logs = new ArrayList<>();
            // The stored logs arrive on the main thread after this call returns, so
            // loadSubscription is already assigned when onCompleted or onError unsubscribes it.
            loadSubscription = logsObservable.subscribe(new Observer<List<TrackableLog>>() {
                @Override
                public void onNext(final List<TrackableLog> page) {
                    collectLogs(page);
                }

                @Override
                public void onCompleted() {
                    logAdapter = new PagingAdapter<>(getActivity(), TrackableLogsFragment.this,
                            logs);
                    list.setAdapter(logAdapter);
                    logAdapter.loadMore();
                    loadSubscription.unsubscribe();
                }

                @Override
                public void onError(final Throwable e) {
                    // A failed read still builds the adapter with whatever logs were collected
                    // before the failure, so the list appears in either case.
                    logAdapter = new PagingAdapter<>(getActivity(), TrackableLogsFragment.this,
                            logs);
                    list.setAdapter(logAdapter);
                    logAdapter.loadMore();
                    loadSubscription.unsubscribe();
                }

                // Records each code before the page joins the seed list, so network pages later
                // drop these logs in filterNewLogs.
                private void collectLogs(final List<TrackableLog> page) {
                    for (TrackableLog log : page) {
                        loggedCodes.add(log.code);
                    }
                    logs.addAll(page);
                }
            });

            // The null check stops a repeated onActivityCreated from registering a second
            // receiver.
            if (networkReceiver == null) {
                networkReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(final Context context, final Intent intent) {
                        ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(
                                        Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        // Acts only on a real connection with an adapter in place; it then resumes
                        // loading and removes itself, so it fires at most once.
                        if (activeNetwork != null && activeNetwork.isConnected()
                                && logAdapter != null) {
                            logAdapter.loadMore();
                            context.unregisterReceiver(networkReceiver);
                            networkReceiver = null;
                        }
                    }
                };
                getActivity().registerReceiver(networkReceiver,
                        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadSubscription is set only on the offline path, hence the null check.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public Observable<List<TrackableLog>> loadPage(final int pageSize, final int pageNumber) {
        // The remote call takes pageNumber before pageSize; results are delivered on the main
        // thread for the adapter.
        return trackableApi.getTrackableLogs(refCode, pageNumber, pageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getLoadThreshold() {
        return 8;
    }

    @Override
    public int logCount(List<TrackableLog> data) {
        return data.size();
    }

    @Override
    public List<TrackableLog> filterNewLogs(final List<TrackableLog> data) {
        // Edits data in place and returns the same list. Example: with loggedCodes {A, B} and a
        // page [B, C], B is removed, C is recorded, and [C] is returned and saved.
        Iterator<TrackableLog> it = data.iterator();
        while (it.hasNext()) {
            TrackableLog log = it.next();
            if (loggedCodes.contains(log.code)) {
                it.remove();
            } else {
                loggedCodes.add(log.code);
            }
        }

        // store the new logs in the background
        Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                // The repository write runs on the io scheduler when the deferred observable is
                // subscribed, so returning the list is not delayed by it.
                trackableService.saveTrackableLogs(data);
                return Observable.empty();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Void>());
        return data;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts: log rows (type 0) and the trailing loading or error row (type 1),
        // matching getItemViewType.
        return 2;
    }

    @Override
    public PagingAdapter.PagingItem createEmptyItem(Context context) {
        return null;
    }

    @Override
    public PagingAdapter.PagingItem createLoadingItem(Context context) {
        // Loading and error rows reuse GeocacheLogsFragment.MessageItem with a string resource.
        return new GeocacheLogsFragment.MessageItem(context.getString(R.string.loading_more_logs));
    }

    @Override
    public PagingAdapter.PagingItem createErrorItem(Context context) {
        return new GeocacheLogsFragment.MessageItem(context.getString(R.string.list_item_error_no_connection));
    }

    @Override
    public PagingAdapter.PagingItem createLogItem(Context context, TrackableLog item) {

        return new TrackableLogListItem(item);
    }

    @Override
    public void onLogSelected(TrackableLog item) {
    }

    @Override
    public int getItemViewType(int position) {
        PagingAdapter.PagingState state = logAdapter.getState();
        if (position == logAdapter.getCount() - 1 &&
                (state == PagingAdapter.PagingState.LOADING || state == PagingAdapter.PagingState.ERROR)) {
            // The last row shows the loading or error item, so it gets its own layout type
            return 1;
        }
        return 0;
    }

    /**
     * Built at construction but lazy: each subscription reads the stored logs for the current
     * refCode on the io scheduler, emits them as one list and completes.
     */
    private final Observable<List<TrackableLog>> logsObservable =
            Observable.create(new Observable.OnSubscribe<List<TrackableLog>>() {
                @Override
                public void call(final Subscriber<? super List<TrackableLog>> subscriber) {
                    subscriber.onNext(trackableService.getTrackableLogs(refCode));
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    /**
     * Row item for one log; bindView needs a view made by createView, because it reads the
     * ViewHolder that createView stores in the tag.
     */
    public class TrackableLogListItem implements PagingAdapter.PagingItem {
        private final TrackableLog log;

        public TrackableLogListItem(TrackableLog log) {
            this.log = log;
        }

        @Override
        public View createView(final ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_trackable_log, parent, false);
            view.setTag(new ViewHolder(view));
            return view;
        }

        @Override
        public View bindView(final View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Picasso picasso = Picasso.with(convertView.getContext());
            // An avatar URL ending in default_avatar.jpg is replaced by the bundled drawable; any
            // other URL goes through EventTiming.getImageUrl at DISPLAY size before loading.
            if (log.loggedBy.avatarUrl.endsWith("default_avatar.jpg")) {
                picasso.load(R.drawable.default_avatar)
                        .a()
                        .into(holder.avatar);
            } else {
                picasso.load(EventTiming.getImageUrl(Uri.parse(log.loggedBy.avatarUrl),
                        EventTiming.ImageSize.DISPLAY))
                        .a()
                        .into(holder.avatar);
            }
            holder.user.setText(log.loggedBy.userName);
            // Each optional part sets its visibility in both branches, because a reused row may
            // still show state from the log it displayed before.
            if (log.text != null && !log.text.isEmpty()) {
                holder.logText.setText(log.text);
                holder.logText.setVisibility(View.VISIBLE);
            } else {
                holder.logText.setVisibility(View.GONE);
            }
            // The action label comes from the log type id and is given the log's geocache.
            holder.logType.setText(TrackableLogType.fromId(log.logType.id)
                    .getLabel(convertView.getContext(), log.geocache));
            String formatted = DateFormatter.format(convertView.getContext(), log.date);
            holder.timestamp.setText(formatted);
            // The photos link appears only when the log has at least one image, and it opens the
            // gallery with an empty string, the log's reference code, its code and the image
            // count.
            if (log.imageCount > 0) {
                holder.photosLink.setVisibility(View.VISIBLE);
                holder.photosLink.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        startActivity(ImageGalleryActivity.createIntent(convertView.getContext(), "",
                                log.referenceCode, log.code, log.imageCount));
                    }
                });
            } else {
                holder.photosLink.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Fields are filled by ButterKnife.bind in the constructor from the row view inflated in
         * createView.
         */
        public class ViewHolder {
            @BindView(R.id.tb_log_owner_avatar) ImageView avatar;
            @BindView(R.id.tb_log_owner_name) TextView user;
            @BindView(R.id.tb_log_action) TextView logType;
            @BindView(R.id.tb_log_date) TextView timestamp;
            @BindView(R.id.tb_log_note_in_tb_list_item) TextView logText;
            @BindView(R.id.photos_link) TextView photosLink;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
