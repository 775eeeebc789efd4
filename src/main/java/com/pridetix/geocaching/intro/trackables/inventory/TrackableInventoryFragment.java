/*
 * Shows the trackables of one geocache or one user as a list driven by an injected presenter. The
 * factory methods store the cache code, user GUID and mode in the arguments, and `onCreate` reads
 * them back to build the component that injects the presenter. The presenter pushes
 * `TrackableInventory` states to `showInventory`, which dispatches by subclass to a render method.
 * Each render method either shows a full-screen loading, empty, error or offline state when there
 * are no trackables, or rebuilds the shared item list with an optional footer row. Swipes, retry
 * taps, adapter position callbacks and dismissing the onboarding banner all go back to the
 * presenter as `InventoryEvent` values through `applyFilter`.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.adapters.recycler.ItemListAdapter;
import com.pridetix.geocaching.intro.fragments.PresenterFragment;
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.PagedLoadingView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class TrackableInventoryFragment extends PresenterFragment<TrackableInventoryView, TrackableInventoryBasePresenter> implements TrackableInventoryView {
    /**
     * Set only by injection in `onCreate`. Every action and listener below calls it, so none may
     * fire before then.
     */
    @Inject
    TrackableInventoryBasePresenter presenter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.trackables_initial_loading_view)
    InitialLoadingView loadingView;
    @BindView(R.id.trackables_image_text_cta_view_empty_error)
    ImageTextCtaView emptyErrorView;
    @BindView(R.id.onboarding)
    View onboarding;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.close)
    View close;
    @BindView(R.id.trackable_swipe_container)
    SwipeRefreshLayout swipeContainer;
    /**
     * Shared by the full-screen error and offline buttons and by both footer rows. Every retry
     * sends a `Refresh`, never a `LoadMore`, even when tapped at the end of the list.
     */
    Function0<Unit> retryAction = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            presenter.applyFilter(new InventoryEvent.Refresh());
            return Unit.INSTANCE;
        }
    };
    /**
     * Used only as the empty-state button, so it opens the education screen from there.
     */
    Function0<Unit> educationAction = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            startActivity(new Intent(getActivity(), TrackableEducationActivity.class));
            return Unit.INSTANCE;
        }
    };

    /**
     * Reached through the adapter's position listener set in `onActivityCreated`. The position is
     * passed on unchanged inside a `LoadMore` event.
     */
    private void OnItemPositionRetry(int position) {
        presenter.applyFilter(new InventoryEvent.LoadMore(position));
    }

    /**
     * Backing list handed to the adapter below. `setItems` changes this instance in place rather
     * than assigning a new list, then notifies the adapter.
     */
    private final List<ItemListAdapter.Item<?>> items = new ArrayList<>();
    private final ItemListAdapter adapter = new ItemListAdapter(items);

    /**
     * Stops the swipe spinner at once. Any further progress shows only through the states the
     * presenter sends to `showInventory`.
     */
    private void refreshTrackables() {
        swipeContainer.setRefreshing(false);
        presenter.applyFilter(new InventoryEvent.Refresh());
    }

    /**
     * Cache mode stores a null user GUID.
     */
    public static TrackableInventoryFragment newCacheInstance(String geocacheCode) {
        return createInstance(geocacheCode, null, TrackableInventoryMvp$InventoryMode.CACHE);
    }

    /**
     * Each value goes under its own private key. `onCreate` restores the mode with `valueOf`, so
     * `mode.toString()` must yield the constant's name.
     */
    private static TrackableInventoryFragment createInstance(String geocacheCode, String username, TrackableInventoryMvp$InventoryMode mode) {
        Bundle args = new Bundle();
        args.putString(CACHE_CODE, geocacheCode);
        args.putString(USER_GUID, username);
        args.putString(MODE, mode.toString());
        TrackableInventoryFragment fragment = new TrackableInventoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The user GUID comes first here, while `createInstance` takes the cache code first.
     */
    public static TrackableInventoryFragment newUserInstance(String userGuid, String geocacheCode) {
        return createInstance(geocacheCode, userGuid, TrackableInventoryMvp$InventoryMode.USER);
    }

    /**
     * An empty list shows the mode-specific empty state. Otherwise only trackable rows are shown,
     * with no footer. Capacity is size plus one to leave room for a footer, e.g. 3 trackables give
     * a capacity of 4.
     */
    private void renderLoaded(TrackableInventory.Loaded state) {
        List<Trackable> trackables = state.getTrackables();
        Boolean selectable = state.isSelectable();
        TrackableInventoryMvp$InventoryMode mode = state.getMode();
        // The state's title is what each row receives as its geocache code.
        String geocacheCode = state.getTitle();
        if (trackables.isEmpty()) {
            showEmptyState(mode);
        } else {
            List<ItemListAdapter.Item<?>> items = new ArrayList<>(trackables.size() + 1);
            for (Trackable trackable : trackables) {
                TrackableItem trackableItem = new TrackableItem(trackable, mode, geocacheCode);
                items.add(new TrackableRowItem(trackableItem));
            }
            setItems(items);
            showContent();
            updateOnboarding(selectable, mode);
        }
    }

    /**
     * With no trackables this becomes the full-screen error with retry. Otherwise rows are kept
     * and a `PagingErrorItem` footer is appended, e.g. 2 trackables give 3 items, the last being
     * the error row.
     */
    private void renderError(TrackableInventory.LoadError state) {
        List<Trackable> trackables = state.getTrackables();
        Boolean selectable = state.isSelectable();
        TrackableInventoryMvp$InventoryMode mode = state.getMode();
        String geocacheCode = state.getTitle();
        if (trackables.isEmpty()) {
            showErrorState();
        } else {
            List<ItemListAdapter.Item<?>> items = new ArrayList<>(trackables.size() + 1);
            for (Trackable trackable : trackables) {
                TrackableItem trackableItem = new TrackableItem(trackable, mode, geocacheCode);
                items.add(new TrackableRowItem(trackableItem));
            }
            items.add(new PagingErrorItem());
            setItems(items);
            showContent();
            updateOnboarding(selectable, mode);
        }
    }

    /**
     * Renders exactly as a `Loaded` state does.
     */
    private void renderRefreshed(TrackableInventory.Refreshed state) {
        List<Trackable> trackables = state.getTrackables();
        Boolean selectable = state.isSelectable();
        TrackableInventoryMvp$InventoryMode mode = state.getMode();
        String geocacheCode = state.getTitle();
        if (trackables.isEmpty()) {
            showEmptyState(mode);
        } else {
            List<ItemListAdapter.Item<?>> items = new ArrayList<>(trackables.size() + 1);
            for (Trackable trackable : trackables) {
                TrackableItem trackableItem = new TrackableItem(trackable, mode, geocacheCode);
                items.add(new TrackableRowItem(trackableItem));
            }
            setItems(items);
            showContent();
            updateOnboarding(selectable, mode);
        }
    }

    /**
     * With no trackables the full-screen loader shows. Otherwise the rows stay visible with a
     * `PagingLoadingItem` footer below them.
     */
    private void renderLoading(TrackableInventory.Loading state) {
        List<Trackable> trackables = state.getTrackables();
        Boolean selectable = state.isSelectable();
        TrackableInventoryMvp$InventoryMode mode = state.getMode();
        String geocacheCode = state.getTitle();
        if (trackables.isEmpty()) {
            showLoadingState();
        } else {
            List<ItemListAdapter.Item<?>> items = new ArrayList<>(trackables.size() + 1);
            for (Trackable trackable : trackables) {
                TrackableItem trackableItem = new TrackableItem(trackable, mode, geocacheCode);
                items.add(new TrackableRowItem(trackableItem));
            }
            items.add(new PagingLoadingItem());
            setItems(items);
            showContent();
            updateOnboarding(selectable, mode);
        }
    }

    /**
     * Same shape as `renderError`, with the offline full-screen state and the `OfflinePagingItem`
     * footer.
     */
    private void renderOffline(TrackableInventory.Offline state) {
        List<Trackable> trackables = state.getTrackables();
        Boolean selectable = state.isSelectable();
        TrackableInventoryMvp$InventoryMode mode = state.getMode();
        String geocacheCode = state.getTitle();
        if (trackables.isEmpty()) {
            showOfflineState();
        } else {
            List<ItemListAdapter.Item<?>> items = new ArrayList<>(trackables.size() + 1);
            for (Trackable trackable : trackables) {
                TrackableItem trackableItem = new TrackableItem(trackable, mode, geocacheCode);
                items.add(new TrackableRowItem(trackableItem));
            }
            items.add(new OfflinePagingItem());
            setItems(items);
            showContent();
            updateOnboarding(selectable, mode);
        }
    }

    /**
     * `CACHE` and `USER` get their own text, and any other mode gets an empty string. The button
     * always opens the education screen.
     */
    private void showEmptyState(TrackableInventoryMvp$InventoryMode mode) {
        String emptyStateText;
        switch (mode) {
            case CACHE:
                emptyStateText = getString(R.string.cd_subpage_empty_state_trackables);
                break;
            case USER:
                emptyStateText = getString(R.string.cd_subpage_empty_state_trackables_user);
                break;
            default:
                emptyStateText = "";
        }
        emptyErrorView.setImage(R.drawable.illo_trackable);
        emptyErrorView.setText(emptyStateText);
        emptyErrorView.setCtaText(R.string.what_are_trackables_v2);
        emptyErrorView.setCtaOnClickListener(educationAction);

        // Each show method sets all four visibilities, leaving one of loader, empty/error view or
        // list visible and the banner hidden. Any new state must set all four as well.
        loadingView.setVisibility(View.GONE);
        emptyErrorView.setVisibility(View.VISIBLE);
        onboarding.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The same `emptyErrorView` serves the empty, error and offline states. Each of them must
     * therefore set image, text, button text and listener, or values from the previous state would
     * remain.
     */
    private void showErrorState() {
        emptyErrorView.setImage(R.drawable.leeo_alert);
        emptyErrorView.setText(R.string.leeo_states_fullscreen_error);
        emptyErrorView.setCtaText(R.string.tap_to_retry);
        emptyErrorView.setCtaOnClickListener(retryAction);
        loadingView.setVisibility(View.GONE);
        emptyErrorView.setVisibility(View.VISIBLE);
        onboarding.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * This hides the banner, so the render methods call `updateOnboarding` after it to show the
     * banner again when selectable.
     */
    private void showContent() {
        loadingView.setVisibility(View.GONE);
        emptyErrorView.setVisibility(View.GONE);
        onboarding.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        emptyErrorView.setVisibility(View.GONE);
        onboarding.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Same as `showErrorState` except for the image and text.
     */
    private void showOfflineState() {
        emptyErrorView.setImage(R.drawable.leeo_no_wifi);
        emptyErrorView.setText(R.string.leeo_states_fullscreen_offline);
        emptyErrorView.setCtaText(R.string.tap_to_retry);
        emptyErrorView.setCtaOnClickListener(retryAction);
        loadingView.setVisibility(View.GONE);
        emptyErrorView.setVisibility(View.VISIBLE);
        onboarding.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The banner shows only when `selectable` is true, and a null `Boolean` throws on unboxing.
     * `CACHE` uses the cache text, and every other mode uses the user text. Each call installs a
     * fresh close listener that hides the banner and reports `OnboardingDismissed`.
     */
    private void updateOnboarding(Boolean selectable, TrackableInventoryMvp$InventoryMode mode) {
        if (mode == TrackableInventoryMvp$InventoryMode.CACHE) {
            if (!selectable) {
                onboarding.setVisibility(View.GONE);
            } else {
                onboarding.setVisibility(View.VISIBLE);
                message.setText(R.string.cache_inventory_education);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onboarding.setVisibility(View.GONE);
                        presenter.applyFilter(new InventoryEvent.OnboardingDismissed());
                    }
                });
            }
        } else {
            if (!selectable) {
                onboarding.setVisibility(View.GONE);
            } else {
                onboarding.setVisibility(View.VISIBLE);
                message.setText(R.string.user_inventory_education);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onboarding.setVisibility(View.GONE);
                        presenter.applyFilter(new InventoryEvent.OnboardingDismissed());
                    }
                });
            }
        }
    }

    /**
     * The parameter shadows the field, hence the qualified `this`. The shared list is cleared and
     * refilled, and `notifyDataSetChanged` redraws every row.
     */
    private void setItems(List<ItemListAdapter.Item<?>> items) {
        TrackableInventoryFragment.this.items.clear();
        TrackableInventoryFragment.this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected TrackableInventoryBasePresenter getPresenter() {
        return presenter;
    }

    /**
     * `Refreshed` is checked first. A null inventory, or one of any other type, fails every check
     * and leaves the screen unchanged.
     */
    @Override
    public void showInventory(TrackableInventory inventory) {
        if (inventory instanceof TrackableInventory.Refreshed) {
            renderRefreshed((TrackableInventory.Refreshed) inventory);
        } else if (inventory instanceof TrackableInventory.Loading) {
            renderLoading((TrackableInventory.Loading) inventory);
        } else if (inventory instanceof TrackableInventory.Loaded) {
            renderLoaded((TrackableInventory.Loaded) inventory);
        } else if (inventory instanceof TrackableInventory.LoadError) {
            renderError((TrackableInventory.LoadError) inventory);
        } else if (inventory instanceof TrackableInventory.Offline) {
            renderOffline((TrackableInventory.Offline) inventory);
        }
    }

    /**
     * Runs after `onCreateView`, so `recyclerView` is already bound. It wires the position
     * listener, an inset divider drawable and a vertical, non-reversed layout manager.
     */
    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        TrackableInventoryFragment viewer = this;
        adapter.setPositionListener(position -> viewer.OnItemPositionRetry(position));
        Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider_inset);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(dd);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }


    /**
     * Requires the arguments from a factory method. Without them `getArguments()` is null, and a
     * missing or unknown mode string makes `valueOf` throw. The resulting subcomponent injects the
     * presenter field.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle bundle = getArguments();
        String cacheCode = bundle.getString(CACHE_CODE);
        String userGuid = bundle.getString(USER_GUID);
        TrackableInventoryMvp$InventoryMode mode = TrackableInventoryMvp$InventoryMode.valueOf(bundle.getString(MODE));
        GeoApplicationKt.getAppComponent()
                .plus(new TrackableInventoryComponent.TrackableInventoryPresenterBuilder(cacheCode, userGuid, mode))
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here, because the fragment framework adds it to the container.
        View rootView = inflater.inflate(R.layout.fragment_trackable_list, container, false);

        // Fills the `@BindView` fields. It must run before the next lines, which use
        // `swipeContainer`.
        ButterKnife.bind(this, rootView);
        TrackableInventoryFragment viewer = this;
        swipeContainer.setOnRefreshListener(() -> viewer.refreshTrackables());
        return rootView;
    }

    /**
     * Argument keys, prefixed with the class name.
     */
    private static final String CACHE_CODE = "TrackableInventoryFragment.CACHE_CODE";
    private static final String USER_GUID = "TrackableInventoryFragment.USER_GUID";
    private static final String MODE = "TrackableInventoryFragment.MODE";

    /**
     * Pairs each trackable with a `TrackableListItemView`. `bind` casts the holder's view to the
     * type that `createView` creates.
     */
    private class TrackableRowItem extends ItemListAdapter.Item<TrackableItem> {
        TrackableRowItem(TrackableItem value) {
            super(value);
        }

        @Override
        public void bind(ItemListAdapter.ItemViewHolder holder) {
            TrackableItem trackableItem = getValue();
            ((TrackableListItemView) holder.itemView).bind(trackableItem.trackable,
                    trackableItem.mode, trackableItem.geocacheCode);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new TrackableListItemView(getActivity());
        }
    }

    /**
     * Immutable holder for the three values each row needs.
     */
    class TrackableItem {
        final Trackable trackable;
        final TrackableInventoryMvp$InventoryMode mode;
        final String geocacheCode;

        TrackableItem(Trackable trackable, TrackableInventoryMvp$InventoryMode mode, String geocacheCode) {
            this.trackable = trackable;
            this.mode = mode;
            this.geocacheCode = geocacheCode;
        }
    }

    /**
     * Footer shown under rows when offline. The image is cleared for a compact row, and the button
     * sends a `Refresh` through `retryAction`.
     */
    private class OfflinePagingItem extends ItemListAdapter.Item<Void> {
        OfflinePagingItem() {
            super(null);
        }

        @Override
        public void bind(ItemListAdapter.ItemViewHolder holder) {
            ImageTextCtaView view = (ImageTextCtaView) holder.itemView;
            view.clearImage();
            view.setText(R.string.leeo_states_paging_offline);
            view.setCtaText(R.string.tap_to_retry);
            view.setCtaOnClickListener(retryAction);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new ImageTextCtaView(getActivity());
        }
    }

    /**
     * Footer shown under rows after a load error, wired to the same retry as the offline footer.
     */
    private class PagingErrorItem extends ItemListAdapter.Item<Void> {
        PagingErrorItem() {
            super(null);
        }

        @Override
        public void bind(ItemListAdapter.ItemViewHolder holder) {
            ImageTextCtaView view = (ImageTextCtaView) holder.itemView;
            view.clearImage();
            view.setText(R.string.leeo_states_paging_error);
            view.setCtaText(R.string.tap_to_retry);
            view.setCtaOnClickListener(retryAction);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new ImageTextCtaView(getActivity());
        }
    }

    /**
     * Footer shown under rows while more are loading, with text and no button.
     */
    private class PagingLoadingItem extends ItemListAdapter.Item<Void> {
        PagingLoadingItem() {
            super(null);
        }

        @Override
        public void bind(ItemListAdapter.ItemViewHolder holder) {
            ((PagedLoadingView) holder.itemView).setText(R.string.leeo_states_paging_loading);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new PagedLoadingView(getActivity());
        }
    }
}
