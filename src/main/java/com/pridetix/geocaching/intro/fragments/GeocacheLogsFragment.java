/*
 * Shows one geocache's logs as a swipe-to-refresh list. The cache code and type travel in the
 * arguments bundle, and onCreate reads them back to build the component that injects the
 * presenter. onActivityCreated sends pull-to-refresh and paging requests to the presenter. It also
 * pairs the presenter's logs stream with its load-status stream into adapter rows: one LogItem per
 * log, plus at most one status row. Each emitted row list replaces the contents of the list
 * backing the adapter. The views bound in onCreateView must exist before onActivityCreated runs,
 * and onDestroyView drops the subscription that writes into them.
 */
package com.pridetix.geocaching.intro.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity;
import com.pridetix.geocaching.intro.activities.UserProfileActivity;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.subcomponents.GeocacheLogsComponent;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.contract.GeocacheLogsPresenter;
import com.pridetix.geocaching.intro.contract.GeocacheLogsView;
import com.pridetix.geocaching.intro.contract.OfflineLoadStatus;
import com.pridetix.geocaching.intro.fragments.dialogs.SpoilerDialogFragment;
import com.pridetix.geocaching.intro.listadapters.ItemAdapter;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.tiles.SwipeRefreshKt;
import com.pridetix.geocaching.intro.types.GeocacheLog;
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata;
import com.pridetix.geocaching.intro.types.Image;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.PagedLoadingView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.RefreshLoadingView;
import com.pridetix.geocaching.intro.util.FormatUtils;

import geocache.log.GeocacheLogType;

import g.f.b.z;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Also acts as the view side of the logs contract, so its show methods open the dialog or activity
 * that the presenter asks for.
 */
public class GeocacheLogsFragment extends PresenterFragment<GeocacheLogsView, GeocacheLogsPresenter> implements GeocacheLogsView {

    /**
     * Returns the field filled by injection in onCreate, so it is null before that call.
     */
    @Override
    protected GeocacheLogsPresenter getPresenter() {
        return presenter;
    }

    /**
     * Handed to the adapter when it is built; onNext refills this list in place and then notifies
     * the adapter instead of swapping in a new list.
     */
    private final List<ItemAdapter.AdapterItem<?>> logItems = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter(logItems);
    /**
     * Fragment-lifetime subscription group, cleared in onDestroy, as opposed to viewDisposables,
     * which follows the view's lifetime.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();
    /**
     * Created in onActivityCreated and cleared and nulled in onDestroyView; the null check there
     * covers a view that was torn down before this was set.
     */
    private CompositeSubscription viewDisposables;

    /**
     * Bound by ButterKnife in onCreateView, so these are usable only while the view exists.
     */
    @BindView(R.id.recyclerview) RecyclerView recycler;
    @BindView(R.id.swipe_container) SwipeRefreshLayout swipeContainer;

    /**
     * Filled by the inject call in onCreate; every listener below dereferences it, so none may
     * fire before injection.
     */
    @Inject
    GeocacheLogsPresenter presenter;

    /**
     * Stores the code and type under the exact keys that onCreate reads; any change to a key has
     * to be made in both places.
     */
    public static GeocacheLogsFragment newInstanceForCache(String geocacheCode, LegacyGeocache.GeocacheType geocacheType) {
        GeocacheLogsFragment fragment = new GeocacheLogsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("com.pridetix.geocaching.android.intro.fragments.GeocacheLogsFragment.CACHE_CODE", geocacheCode);
        arguments.putSerializable("com.pridetix.geocaching.android.intro.fragments.GeocacheLogsFragment.CACHE_TYPE", geocacheType);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Inner, non-static class so that rows can reach getActivity, getString, recycler and
     * presenter of the enclosing fragment.
     */
    public class LogItem extends ItemAdapter.AdapterItem<GeocacheLog> {
        LogItem(GeocacheLog log) {
            super(log);
        }

        @Override
        public View createView(ViewGroup parent) {
            // Inflates against recycler rather than the given parent; attachToRoot is false
            // because the RecyclerView attaches the row itself.
            return LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_user_entry, recycler, false);
        }

        /**
         * Rows are recycled, so every branch below sets visibility, text and listeners again; a
         * reused row never keeps the previous log's photos or click targets.
         */
        @Override
        public void bindView(ItemAdapter.ViewHolder viewHolder) {
            View itemView = viewHolder.itemView;
            GeocacheLog log = getItem();
            ImageView avatar = (ImageView) itemView.findViewById(R.id.image_view_user_avatar);
            TextView userName = (TextView) itemView.findViewById(R.id.text_view_user_name);
            TextView event = (TextView) itemView.findViewById(R.id.text_view_event);
            ImageView logIcon = (ImageView) itemView.findViewById(R.id.image_view_action_context);
            TextView msg = (TextView) itemView.findViewById(R.id.text_view_user_message);
            TextView viewPhotos = (TextView) itemView.findViewById(R.id.text_view_view_photos);
            LinearLayout viewPhotosContainer = (LinearLayout) itemView.findViewById(R.id.linear_layout_view_photos_group);

            // Default avatars load the bundled drawable instead of the avatar URL.
            if (UserProfile.isDefaultAvatar(log.finder.avatarUrl)) {
                z request = ((g.f.b.v) null).a(itemView.getContext()).a(R.drawable.default_avatar);
                request.d();
                request.a(avatar);
            } else {
                z request = ((g.f.b.v) null).a(itemView.getContext()).a(log.finder.avatarUrl);
                request.d();
                request.a(avatar);
            }

            userName.setText(log.finder.username);

            // A coordinate prefix appears only when both values are nonzero, so a point with
            // exactly 0 latitude or longitude gets none; otherwise, with formatted parts A and B,
            // the message reads "A B", a blank line, then the log text.
            String coordsString = "";
            if (log.updatedLat != 0 && log.updatedLng != 0) {
                String[] coords = FormatUtils.formatCoordinates(getActivity(), log.updatedLat, log.updatedLng);
                coordsString = String.format(Locale.getDefault(), "%s %s\n\n", coords[0], coords[1]);
            }

            msg.setText(coordsString + log.logText);
            // Maps the log's type id to metadata for the icon; the same lookup is repeated below
            // for the action name.
            logIcon.setImageResource(GeocacheLogTypeMetadata.fromType(((GeocacheLogType) null).fromId(log.logType.logTypeId)).logIcon);

            String date = FormatUtils.formatIsoLocalDate(getActivity(), log.visitDateIso);
            if (TextUtils.isEmpty(date)) {
                // Fall back to the plain visit date when the ISO date can't be formatted
                date = FormatUtils.formatDate(getActivity(), log.visitDate);
            }
            // Fills the action-with-date template with the log type's name and the date worked out
            // above.
            event.setText(getString(R.string.user_action_with_date, getString(GeocacheLogTypeMetadata.fromType(((GeocacheLogType) null).fromId(log.logType.logTypeId)).logNameRes), date));

            // A null or empty image list hides the photo group with GONE, which also removes its
            // space; one image uses the singular label and two or more use the plural.
            if (log.images != null && !log.images.isEmpty()) {
                viewPhotosContainer.setVisibility(View.VISIBLE);
                if (log.images.size() == 1) {
                    viewPhotos.setText(R.string.view_photo);
                } else {
                    viewPhotos.setText(R.string.view_photos);
                }
                viewPhotosContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title is built at tap time from the finder's name and passed on with
                        // the log's images.
                        String title = itemView.getContext().getString(R.string.possessed_photo, log.finder.username);
                        presenter.submitLogWithImages(title, log.images);
                    }
                });
            } else {
                viewPhotosContainer.setVisibility(View.GONE);
            }

            // Copied into finals so the listener captures this row's values at bind time.
            final String userProfileGuid = log.finder.publicGuid;
            final String username = log.finder.username;
            View.OnClickListener profileTapListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.submitLog(username, userProfileGuid);
                }
            };
            avatar.setOnClickListener(profileTapListener);
            userName.setOnClickListener(profileTapListener);
        }
    }

    /**
     * Runs after onCreateView and onCreate, so the bound views and the injected presenter both
     * exist here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SwipeRefreshKt.applyColorSchemeResources(swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshLogs();
            }
        });

        adapter.setPagingListener(new ItemAdapter.PagingListener() {
            @Override
            public void loadPage(int nextPage) {
                presenter.loadLogsPage(nextPage);
            }
        });
        // Kept final so the subscriber below can remove and re-add this same instance on each
        // emission.
        final DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        recycler.addItemDecoration(decoration);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
        // Change animations can only be switched off when the animator is a SimpleItemAnimator,
        // the type that exposes that setting.
        RecyclerView.ItemAnimator itemAnimator = recycler.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // A fresh group per created view, disposed in onDestroyView so that nothing writes into a
        // destroyed RecyclerView.
        viewDisposables = new CompositeSubscription();
        viewDisposables.a(
                Observable.a(presenter.getLogs().a(q.t.a.b()), presenter.getLoadStatus().a(q.t.a.b()), new Func2<List<GeocacheLog>, OfflineLoadStatus, List<ItemAdapter.AdapterItem<?>>>() {
                    @Override
                    public List<ItemAdapter.AdapterItem<?>> call(List<GeocacheLog> logs, OfflineLoadStatus offlineLoadStatus) {
                        // Capacity leaves room for the logs plus a trailing row; at most one
                        // status row is added, so 10 logs give capacity 12 and at most 11 rows.
                        List<ItemAdapter.AdapterItem<?>> tasks = new ArrayList<>(logs.size() + 2);
                        for (GeocacheLog log : logs) {
                            tasks.add(new LogItem(log));
                        }
                        // Status picks the trailing row. With no logs, the full-screen variant (or
                        // the refresh loader) is used. COMPLETE with logs adds nothing.
                        switch (offlineLoadStatus) {
                            case OFFLINE:
                                if (logs.isEmpty()) {
                                    tasks.add(new OfflineFullscreenItem());
                                } else {
                                    tasks.add(new OfflineItem());
                                }
                                break;
                            case ERROR:
                                if (logs.isEmpty()) {
                                    tasks.add(new ErrorFullscreenItem());
                                } else {
                                    tasks.add(new ErrorPagingItem());
                                }
                                break;
                            case LOADING:
                                if (logs.isEmpty()) {
                                    tasks.add(new RefreshLoadingItem());
                                } else {
                                    tasks.add(new LoadingPagedItem());
                                }
                                break;
                            case COMPLETE:
                                if (logs.isEmpty()) {
                                    tasks.add(new EmptyStateItem());
                                }
                                break;
                        }
                        return tasks;
                    }
                }).a(50L, TimeUnit.MILLISECONDS).a(AndroidSchedulers.mainThread()).a(new SimpleSubscriber<List<ItemAdapter.AdapterItem<?>>>() {
                    @Override
                    public void onNext(List<ItemAdapter.AdapterItem<?>> adapterItems) {
                        // Replaces the whole backing list with the newly built rows.
                        logItems.clear();
                        logItems.addAll(adapterItems);
                        // Removing first ensures the decoration is never added twice. It is
                        // re-added unless the last row is a full-screen state, so
                        // [RefreshLoadingItem] alone shows no dividers, while five logs plus
                        // LoadingPagedItem do; an empty list also gets dividers.
                        recycler.removeItemDecoration(decoration);
                        if (adapterItems.isEmpty() ||
                                !(adapterItems.get(adapterItems.size() - 1) instanceof RefreshLoadingItem ||
                                        adapterItems.get(adapterItems.size() - 1) instanceof EmptyStateItem ||
                                        adapterItems.get(adapterItems.size() - 1) instanceof ErrorFullscreenItem ||
                                        adapterItems.get(adapterItems.size() - 1) instanceof OfflineFullscreenItem)
                                ) {
                            recycler.addItemDecoration(decoration);
                        }
                        // Notifies for the whole set because the list was rebuilt rather than
                        // edited row by row.
                        adapter.notifyDataSetChanged();
                    }
                })
        );

    }

    /**
     * Requires creation through newInstanceForCache; without arguments, getArguments() returns
     * null and reading the keys fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cacheCode = getArguments().getString("com.pridetix.geocaching.android.intro.fragments.GeocacheLogsFragment.CACHE_CODE");
        LegacyGeocache.GeocacheType geocacheType = (LegacyGeocache.GeocacheType) getArguments().getSerializable("com.pridetix.geocaching.android.intro.fragments.GeocacheLogsFragment.CACHE_TYPE");

        // Injection must finish here, before onActivityCreated subscribes to presenter streams and
        // wires listeners to it.
        ServiceLocator.getInstance().plus(new GeocacheLogsComponent.GeocacheLogsModule(cacheCode, geocacheType)).inject(this);
    }

    /**
     * Binds recycler and swipeContainer to the inflated layout; onActivityCreated depends on this
     * having run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.swipe_refresh_recycler, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    /**
     * Disposes only the view-bound subscription; if the view is recreated, onActivityCreated makes
     * a new group.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewDisposables != null) {
            viewDisposables.a();
            viewDisposables = null;
        }
    }

    /**
     * Clears the fragment-lifetime group when the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.a();
    }

    /**
     * Only stops the pull-to-refresh spinner; the list's own loading row comes from the
     * load-status stream instead.
     */
    @Override
    public void showLoading() {
        swipeContainer.setRefreshing(false);
    }

    /**
     * Shows the images in a spoiler dialog through the host activity, with the given title.
     */
    @Override
    public void showLogImages(String title, ArrayList<Image> images) {
        getHostActivity().showDialogFragment(SpoilerDialogFragment.newInstance(images, title));
    }

    /**
     * Opens the profile screen for the given username and profile guid.
     */
    @Override
    public void showLogSubmitted(String username, String profileGuid) {
        startActivity(UserProfileActivity.newIntent(getActivity(), username, profileGuid));
    }

    /**
     * Opens the image gallery with the given title and images.
     */
    @Override
    public void showLogDraft(String draftTitle, ArrayList<Image> images) {
        ImageGalleryActivity.start(getActivity(), draftTitle, images);
    }

    /**
     * Full-screen row for a COMPLETE status with no logs; it hides the image and shows only the
     * empty-state text.
     */
    private class EmptyStateItem extends ItemAdapter.AdapterItem<Void> {

        EmptyStateItem() {
            super(null);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new ImageTextCtaView(getActivity());
        }

        @Override
        public void bindView(ItemAdapter.ViewHolder viewHolder) {
            ImageTextCtaView imageTextCtaView = (ImageTextCtaView) viewHolder.itemView;
            imageTextCtaView.hideImage();
            imageTextCtaView.setText(R.string.cd_subpage_empty_state_activity);
            imageTextCtaView.setCtaText("");
        }
    }

    /**
     * Trailing row shown under existing logs while the status is LOADING.
     */
    private class LoadingPagedItem extends ItemAdapter.AdapterItem<Void> {
        LoadingPagedItem() {
            super(null);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new PagedLoadingView(getActivity());
        }

        @Override
        public void bindView(ItemAdapter.ViewHolder viewHolder) {
            PagedLoadingView view = (PagedLoadingView) viewHolder.itemView;
            view.setText(R.string.leeo_states_paging_loading);
        }
    }

    /**
     * Full-screen loader used when the status is LOADING and there are no logs yet; no text is set
     * here.
     */
    private class RefreshLoadingItem extends ItemAdapter.AdapterItem<Void> {
        RefreshLoadingItem() {
            super(null);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new RefreshLoadingView(getActivity());
        }
    }

    /**
     * Trailing row for an OFFLINE status when logs are already shown; retry calls refreshLogs, the
     * same call as pull-to-refresh.
     */
    private class OfflineItem extends ItemAdapter.AdapterItem<Void> {
        OfflineItem() {
            super(null);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new ImageTextCtaView(getActivity());
        }

        @Override
        public void bindView(ItemAdapter.ViewHolder viewHolder) {
            ImageTextCtaView view = (ImageTextCtaView) viewHolder.itemView;
            view.hideImage();
            view.setText(R.string.leeo_states_paging_offline);
            view.setCtaText(R.string.tap_to_retry);
            view.setCtaOnClickListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    presenter.refreshLogs();
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Full-screen version for an OFFLINE status with no logs, adding the no-connection image to
     * the retry prompt.
     */
    private class OfflineFullscreenItem extends ItemAdapter.AdapterItem<Void> {
        OfflineFullscreenItem() {
            super(null);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new ImageTextCtaView(getActivity());
        }

        @Override
        public void bindView(ItemAdapter.ViewHolder viewHolder) {
            ImageTextCtaView view = (ImageTextCtaView) viewHolder.itemView;
            view.setImage(R.drawable.leeo_no_wifi);
            view.setText(R.string.leeo_states_fullscreen_offline);
            view.setCtaText(R.string.tap_to_retry);
            view.setCtaOnClickListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    presenter.refreshLogs();
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Trailing row for an ERROR status below existing logs; retry calls refreshLogs, not
     * loadLogsPage.
     */
    private class ErrorPagingItem extends ItemAdapter.AdapterItem<Void> {
        ErrorPagingItem() {
            super(null);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new ImageTextCtaView(getActivity());
        }

        @Override
        public void bindView(ItemAdapter.ViewHolder viewHolder) {
            ImageTextCtaView view = (ImageTextCtaView) viewHolder.itemView;
            view.hideImage();
            view.setText(R.string.leeo_states_paging_error);
            view.setCtaText(R.string.tap_to_retry);
            view.setCtaOnClickListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    presenter.refreshLogs();
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Full-screen version for an ERROR status with no logs, showing the alert image, the general
     * error text and a retry prompt.
     */
    private class ErrorFullscreenItem extends ItemAdapter.AdapterItem<Void> {
        ErrorFullscreenItem() {
            super(null);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new ImageTextCtaView(getActivity());
        }

        @Override
        public void bindView(ItemAdapter.ViewHolder viewHolder) {
            ImageTextCtaView view = (ImageTextCtaView) viewHolder.itemView;
            view.setImage(R.drawable.leeo_alert);
            view.setText(R.string.error_general_cachedetails);
            view.setCtaText(R.string.tap_to_retry);
            view.setCtaOnClickListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    presenter.refreshLogs();
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
