/*
 * Shows a swipe-to-refresh list of trackables for either a cache or a user, driven by
 * TrackableInventoryState objects passed to render. The factory methods store a code, a user GUID
 * and a mode in the arguments bundle. onCreate reads them back and hands a presenter factory built
 * from them, along with this fragment, to the app component. render picks one of five show methods
 * by state type; each turns the trackables into adapter rows, may add a footer row, and sets which
 * of the loading view, empty/error panel, onboarding banner and list is visible. User actions go
 * back only as InventoryDestination objects passed to presenter.dispatch.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import app.adapter.ItemAdapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.FragmentTrackableListBinding;

import com.pridetix.geocaching.intro.AppComponentHolder;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.fragments.BasePresenterFragment;
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.ui.compose.AppTheme;
import com.pridetix.geocaching.intro.ui.compose.ResourceTheme;
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView;
import com.pridetix.geocaching.intro.uicommon.incompletestate.PagedLoadingView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.functions.Function0;

public class InventoryFragment
        extends BasePresenterFragment<InventoryView, InventoryPresenter>
        implements InventoryView {
    /**
     * Every callback below dispatches through this field, so it must be set before the views can
     * be used. The field is package-visible so FragmentPresenterInjector can assign it from
     * outside the class.
     */
    @Inject
    InventoryPresenter presenter;

    /**
     * Shared by the full-screen error and offline panels and by both retry footers. Tapping any of
     * them sends InventoryDestination.Failed to the presenter.
     */
    Function0<Unit> retryAction = new Function0<Unit>() {

        @Override
        public Unit invoke() {
            presenter.dispatch(new InventoryDestination.Failed());
            return Unit.INSTANCE;
        }
    };
    /**
     * CTA for the empty state only. It opens TrackableEducationActivity from the hosting activity
     * instead of dispatching anything to the presenter.
     */
    Function0<Unit> educationAction = new Function0<Unit>() {

        @Override
        public Unit invoke() {
            startActivity(new Intent(getActivity(), TrackableEducationActivity.class));
            return Unit.INSTANCE;
        }
    };
    /**
     * Assigned in onCreateView. The show methods and onActivityCreated dereference it, so they
     * must not run before the view exists.
     */
    private FragmentTrackableListBinding binding;

    /**
     * This is the list instance passed to the adapter at construction. submitItems refills it in
     * place and never replaces it.
     */
    private final List<ItemAdapter.AdapterItem<?>> items = new ArrayList<ItemAdapter.AdapterItem<?>>();
    private final ItemAdapter adapter = new ItemAdapter(items);

    /**
     * Installed as the adapter's listener in onActivityCreated. The index the adapter reports is
     * forwarded unchanged inside a SelectItem destination.
     */
    private void requestPage(int index) {
        presenter.dispatch(new InventoryDestination.SelectItem(index));
    }

    /**
     * The spinner is stopped at once, so the swipe gesture only triggers haptic feedback and a
     * Failed dispatch. Any loading indicator shown afterwards comes from the next rendered state.
     */
    private void onRefresh() {
        binding.trackableSwipeContainer.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        binding.trackableSwipeContainer.setRefreshing(false);
        presenter.dispatch(new InventoryDestination.Failed());
    }

    /**
     * Cache mode with no user GUID; the USER_GUID key is stored with a null value.
     */
    public static InventoryFragment newCacheInstance(String cacheCode) {
        return newInstance(cacheCode, null, TrackableInventoryMvp.InventoryMode.CACHE);
    }

    /**
     * The user name goes into newInstance's cacheCode parameter, so it is stored under the
     * CACHE_CODE key, and the GUID is stored under USER_GUID.
     */
    public static InventoryFragment newUserInstance(String userGuid, String userName) {
        return newInstance(userName, userGuid, TrackableInventoryMvp.InventoryMode.USER);
    }

    /**
     * Builds the fragment through setArguments so onCreate can read these three keys back.
     */
    private static InventoryFragment newInstance(String cacheCode, String userGuid,
                                                 TrackableInventoryMvp.InventoryMode mode) {

        Bundle args = new Bundle();
        args.putString("TrackableInventoryFragment.CACHE_CODE", cacheCode);
        args.putString("TrackableInventoryFragment.USER_GUID", userGuid);
        // onCreate parses this back with InventoryMode.valueOf. The round trip only works if
        // toString yields the enum constant's name.
        args.putString("TrackableInventoryFragment.MODE", mode.toString());

        InventoryFragment result = new InventoryFragment();
        result.setArguments(args);
        return result;
    }


    /**
     * Renders the first page of results. An empty list shows the mode-specific empty state;
     * otherwise it shows one row per trackable and no footer.
     */
    private void showInitialLoaded(TrackableInventoryState.LoadingContentState state) {
        final List<Trackable> trackables = state.getTrackables();
        final boolean isOwned = state.isOwnedOnly();
        final TrackableInventoryMvp.InventoryMode mode = state.getInventoryMode();
        final String query = state.getQuery();

        // Empty and non-empty cases differ between the show methods. Here, as in showRefreshed, no
        // results means "nothing in the inventory," not a failure.
        if (trackables.isEmpty()) {
            showEmptyState(mode);
        } else {
            // The +1 in the capacity leaves room for the footer that some of the sibling methods
            // append.
            List<ItemAdapter.AdapterItem<?>> itemViews = new ArrayList<ItemAdapter.AdapterItem<?>>(trackables.size() + 1);

            for (Trackable trackable : trackables) {
                final TrackableItem trackableItem = new TrackableItem(trackable, mode, query);
                // The state's query becomes TrackableItem's third value, which bindTrackable
                // receives as its last argument.
                itemViews.add(new TrackableItemGroup(trackableItem));
            }

            submitItems(itemViews);
            // showList hides the onboarding banner, so it must run before showEducation, which may
            // show the banner again.
            showList();
            showEducation(isOwned, mode);
        }
    }

    /**
     * A later page failed. With rows already loaded, they stay visible and an ErrorFooterItem is
     * added below them. With nothing loaded, the full-screen error panel is shown instead.
     */
    private void showPageError(TrackableInventoryState.LoadingPageErrorState state) {
        final List<Trackable> trackables = state.getTrackables();
        final boolean isOwned = state.isOwnedOnly();
        final TrackableInventoryMvp.InventoryMode mode = state.getInventoryMode();
        final String query = state.getQuery();

        if (trackables.isEmpty()) {
            showErrorState();
        } else {
            List<ItemAdapter.AdapterItem<?>> itemViews = new ArrayList<ItemAdapter.AdapterItem<?>>(trackables.size() + 1);

            for (Trackable trackable : trackables) {
                final TrackableItem trackableItem = new TrackableItem(trackable, mode, query);
                itemViews.add(new TrackableItemGroup(trackableItem));
            }

            // The footer is added after all trackable rows, so it is always the last adapter
            // position.
            itemViews.add(new ErrorFooterItem());
            submitItems(itemViews);
            showList();
            showEducation(isOwned, mode);
        }

    }

    /**
     * Same rendering as showInitialLoaded: an empty refresh shows the empty state, not an error.
     */
    private void showRefreshed(TrackableInventoryState.RefreshedContentState state) {
        final List<Trackable> trackables = state.getTrackables();
        final boolean isOwned = state.isOwnedOnly();
        final TrackableInventoryMvp.InventoryMode mode = state.getInventoryMode();
        final String query = state.getQuery();

        if (trackables.isEmpty()) {
            showEmptyState(mode);
        } else {
            List<ItemAdapter.AdapterItem<?>> itemViews = new ArrayList<ItemAdapter.AdapterItem<?>>(trackables.size() + 1);

            for (Trackable trackable : trackables) {
                final TrackableItem trackableItem = new TrackableItem(trackable, mode, query);
                itemViews.add(new TrackableItemGroup(trackableItem));
            }

            submitItems(itemViews);
            showList();
            showEducation(isOwned, mode);
        }
    }

    /**
     * While a page loads, the loaded rows stay visible with a LoadingFooterItem at the end. If
     * nothing is loaded yet, only the full-screen loading view is shown.
     */
    private void showPageLoading(TrackableInventoryState.LoadingPageState state) {
        final List<Trackable> trackables = state.getTrackables();
        final boolean isOwned = state.isOwnedOnly();
        final TrackableInventoryMvp.InventoryMode mode = state.getInventoryMode();
        final String query = state.getQuery();

        if (trackables.isEmpty()) {
            showProgress();
        } else {
            List<ItemAdapter.AdapterItem<?>> itemViews = new ArrayList<ItemAdapter.AdapterItem<?>>(trackables.size() + 1);

            for (Trackable trackable : trackables) {
                final TrackableItem trackableItem = new TrackableItem(trackable, mode, query);
                itemViews.add(new TrackableItemGroup(trackableItem));
            }

            itemViews.add(new LoadingFooterItem());
            submitItems(itemViews);
            showList();
            showEducation(isOwned, mode);
        }
    }

    /**
     * Offline with cached rows shows the rows plus an OfflineFooterItem. Offline with no rows
     * shows the full-screen offline panel.
     */
    private void showOffline(TrackableInventoryState.OfflineContentState state) {
        final List<Trackable> trackables = state.getTrackables();
        final boolean isOwned = state.isOwnedOnly();
        final TrackableInventoryMvp.InventoryMode mode = state.getInventoryMode();
        final String query = state.getQuery();

        if (trackables.isEmpty()) {
            showOfflineState();
        } else {
            List<ItemAdapter.AdapterItem<?>> itemViews = new ArrayList<ItemAdapter.AdapterItem<?>>(trackables.size() + 1);

            for (Trackable trackable : trackables) {
                final TrackableItem trackableItem = new TrackableItem(trackable, mode, query);
                itemViews.add(new TrackableItemGroup(trackableItem));
            }

            itemViews.add(new OfflineFooterItem());
            submitItems(itemViews);
            showList();
            showEducation(isOwned, mode);
        }

    }

    /**
     * Fills the shared image/text/CTA panel with the empty-state content, then makes it the only
     * visible view among the four. The CTA opens the education screen.
     */
    private void showEmptyState(TrackableInventoryMvp.InventoryMode mode) {
        String message;
        switch (mode) {
            case CACHE:
                message = getString(R.string.cd_subpage_empty_state_trackables);
                break;
            case USER:
                message = getString(R.string.cd_subpage_empty_state_trackables_user);
                break;
            // Reached only for a mode other than CACHE or USER; the panel then shows an empty
            // message. A null mode throws in the switch before reaching this point.
            default:
                message = "";
        }

        // The same panel view also serves the error and offline states, so every field is
        // rewritten here. Otherwise image, text or listener left from a previous state would
        // remain.
        binding.trackablesImageTextCtaViewEmptyError.setImage(R.drawable.trackable_3);
        binding.trackablesImageTextCtaViewEmptyError.setText(message);
        binding.trackablesImageTextCtaViewEmptyError.setCtaText(R.string.what_are_trackables_v2);
        binding.trackablesImageTextCtaViewEmptyError.setCtaOnClickListener(educationAction);

        binding.trackablesInitialLoadingView.setVisibility(View.GONE);
        binding.trackablesImageTextCtaViewEmptyError.setVisibility(View.VISIBLE);
        binding.onboarding.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Full-screen error for a page failure that happens when no rows are loaded. Its CTA uses
     * retryAction.
     */
    private void showErrorState() {
        binding.trackablesImageTextCtaViewEmptyError.setImage(R.drawable.alert);
        binding.trackablesImageTextCtaViewEmptyError.setText(R.string.error_could_not_be_loaded);
        binding.trackablesImageTextCtaViewEmptyError.setCtaText(R.string.tap_to_retry);
        binding.trackablesImageTextCtaViewEmptyError.setCtaOnClickListener(retryAction);

        binding.trackablesInitialLoadingView.setVisibility(View.GONE);
        binding.trackablesImageTextCtaViewEmptyError.setVisibility(View.VISIBLE);
        binding.onboarding.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows only the list. The onboarding banner is hidden here, and showEducation decides
     * afterwards whether to show it.
     */
    private void showList() {
        binding.trackablesInitialLoadingView.setVisibility(View.GONE);
        binding.trackablesImageTextCtaViewEmptyError.setVisibility(View.GONE);
        binding.onboarding.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Full-screen loading view, used when a page is loading and there are no rows yet.
     */
    private void showProgress() {
        binding.trackablesInitialLoadingView.setVisibility(View.VISIBLE);
        binding.trackablesImageTextCtaViewEmptyError.setVisibility(View.GONE);
        binding.onboarding.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Full-screen offline panel, used when offline with no cached rows. It reuses the error panel
     * view and retryAction.
     */
    private void showOfflineState() {
        binding.trackablesImageTextCtaViewEmptyError.setImage(R.drawable.no_wifi_2);
        binding.trackablesImageTextCtaViewEmptyError.setText(R.string.leeo_states_fullscreen_offline);
        binding.trackablesImageTextCtaViewEmptyError.setCtaText(R.string.tap_to_retry);
        binding.trackablesImageTextCtaViewEmptyError.setCtaOnClickListener(retryAction);

        binding.trackablesInitialLoadingView.setVisibility(View.GONE);
        binding.trackablesImageTextCtaViewEmptyError.setVisibility(View.VISIBLE);
        binding.onboarding.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
    }

    /**
     * The banner appears only when isOwned is true. Mode only chooses the message: CACHE uses the
     * cache text, and any other mode uses the user text. Because isOwned is a Boolean, it is
     * unboxed here, and a null value would throw.
     */
    private void showEducation(Boolean isOwned, TrackableInventoryMvp.InventoryMode mode) {
        if (mode == TrackableInventoryMvp.InventoryMode.CACHE) {
            if (!isOwned) {
                binding.onboarding.setVisibility(View.GONE);
            } else {
                binding.onboarding.setVisibility(View.VISIBLE);
                binding.message.setText(R.string.cache_inventory_education);
                // A new listener is attached on every render that shows the banner, replacing the
                // previous one. Closing hides the banner locally right away, then dispatches
                // Loading.
                binding.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.onboarding.setVisibility(View.GONE);
                        presenter.dispatch(new InventoryDestination.Loading());
                    }
                });
            }
        } else {
            if (!isOwned) {
                binding.onboarding.setVisibility(View.GONE);
            } else {
                binding.onboarding.setVisibility(View.VISIBLE);
                binding.message.setText(R.string.user_inventory_education);
                binding.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.onboarding.setVisibility(View.GONE);
                        presenter.dispatch(new InventoryDestination.Loading());
                    }
                });
            }
        }
    }

    /**
     * Replaces the whole row set and calls notifyDataSetChanged, so every visible row is rebound
     * even if only the footer changed. Clearing first prevents rows from an earlier state from
     * remaining.
     */
    private void submitItems(List<ItemAdapter.AdapterItem<?>> newItems) {
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public InventoryPresenter getPresenter() {
        return this.presenter;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapter callbacks only reach the presenter through this listener. It is set here, after
        // the view exists, not in the field initializer.
        adapter.setListener(index -> requestPage(index));
        // Uses an inset divider drawable instead of DividerItemDecoration's default one.
        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider_inset);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(dividerDrawable);

        // Vertical, non-reversed linear list; the divider orientation above matches this.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // getArguments is expected to be the bundle written by newInstance. A fragment created any
        // other way has no bundle, and the reads below would fail.
        Bundle arguments = getArguments();
        String cacheCode = arguments.getString("TrackableInventoryFragment.CACHE_CODE");
        String userGuid = arguments.getString("TrackableInventoryFragment.USER_GUID");
        String modeString = arguments.getString("TrackableInventoryFragment.MODE");

        // valueOf throws if the stored string is null or is not exactly a constant name.
        TrackableInventoryMvp.InventoryMode mode = TrackableInventoryMvp.InventoryMode.valueOf(modeString);

        // Builds the feature component from the three arguments and passes this fragment to
        // showTrackables. This runs before onCreateView, so the presenter field is available to
        // the callbacks wired up later.
        AppComponentHolder.getComponent()
                .newTrackableInventoryComponent(new TrackableInventoryView.PresenterFactory(cacheCode, userGuid, mode))
                .showTrackables(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated without attaching to the container, because the fragment
        // framework adds the returned root view itself.
        binding = FragmentTrackableListBinding.inflate(inflater, container, false);
        ResourceTheme appTheme = AppTheme.INSTANCE.invoke(getResources());

        binding.trackableSwipeContainer.setColorSchemeResources(appTheme.refreshIndicatorColor());
        // Swipe gestures go through onRefresh.
        binding.trackableSwipeContainer.setOnRefreshListener(InventoryFragment.this::onRefresh);
        return binding.getRoot();
    }

    /**
     * Checks run in this order, and only the first matching branch renders. A state that is none
     * of these five types leaves the screen unchanged.
     */
    @Override
    public void render(TrackableInventoryState state) {
        if (state instanceof TrackableInventoryState.RefreshedContentState) {
            showRefreshed((TrackableInventoryState.RefreshedContentState) state);
        } else if (state instanceof TrackableInventoryState.LoadingPageState) {
            showPageLoading((TrackableInventoryState.LoadingPageState) state);
        } else if (state instanceof TrackableInventoryState.LoadingContentState) {
            showInitialLoaded((TrackableInventoryState.LoadingContentState) state);
        } else if (state instanceof TrackableInventoryState.LoadingPageErrorState) {
            showPageError((TrackableInventoryState.LoadingPageErrorState) state);
        } else if (state instanceof TrackableInventoryState.OfflineContentState) {
            showOffline((TrackableInventoryState.OfflineContentState) state);
        }
    }


    /**
     * Bundles what one row needs: the trackable, the inventory mode, and the string bound as the
     * row's last argument (the state's query in every show method above).
     */
    class TrackableItem {
        final Trackable trackable;
        final TrackableInventoryMvp.InventoryMode mode;
        final String cacheCode;

        TrackableItem(Trackable trackable, TrackableInventoryMvp.InventoryMode mode, String cacheCode) {
            this.trackable = trackable;
            this.mode = mode;
            this.cacheCode = cacheCode;
        }
    }

    /**
     * The row view is a TrackableListItemView built by createView. bind then pushes the item's
     * three values into it.
     */
    private class TrackableItemGroup extends ItemAdapter.AdapterItem<TrackableItem> {

        TrackableItemGroup(TrackableItem item) {
            super(item);
        }

        @Override
        public void bind(ItemAdapter.ItemViewHolder holder) {
            final TrackableItem value = getValue();
            // The cast assumes the holder's view came from this item's createView; a view of any
            // other type would throw here.
            TrackableListItemView root = (TrackableListItemView) holder.itemView;

            root.bindTrackable(value.trackable, value.mode, value.cacheCode);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new TrackableListItemView(getActivity());
        }
    }

    /**
     * Footer for page loading. It carries no value (null) and only sets the paging text on a
     * PagedLoadingView.
     */
    private class LoadingFooterItem extends ItemAdapter.AdapterItem<Void> {
        LoadingFooterItem() {
            super(null);
        }

        @Override
        public void bind(ItemAdapter.ItemViewHolder holder) {
            PagedLoadingView root = (PagedLoadingView) holder.itemView;
            root.setText(R.string.leeo_states_paging_loading);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new PagedLoadingView(getActivity());
        }
    }

    /**
     * Footer for page errors, shown below loaded rows. Its CTA sends Failed through retryAction.
     */
    private class ErrorFooterItem extends ItemAdapter.AdapterItem<Void> {
        ErrorFooterItem() {
            super(null);
        }

        @Override
        public void bind(ItemAdapter.ItemViewHolder holder) {
            ImageTextCtaView root = (ImageTextCtaView) holder.itemView;
            // The image is cleared so a reused view shows text and CTA only.
            root.clearImage();
            root.setText(R.string.leeo_states_paging_error);
            root.setCtaText(R.string.tap_to_retry);
            root.setCtaOnClickListener(retryAction);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new ImageTextCtaView(getActivity());
        }
    }

    /**
     * Footer for offline-with-rows. It matches ErrorFooterItem except for the offline paging text.
     */
    private class OfflineFooterItem extends ItemAdapter.AdapterItem<Void> {
        OfflineFooterItem() {
            super(null);
        }

        @Override
        public void bind(ItemAdapter.ItemViewHolder holder) {
            ImageTextCtaView root = (ImageTextCtaView) holder.itemView;
            root.clearImage();
            root.setText(R.string.leeo_states_paging_offline);
            root.setCtaText(R.string.tap_to_retry);
            root.setCtaOnClickListener(retryAction);
        }

        @Override
        public View createView(ViewGroup parent) {
            return new ImageTextCtaView(getActivity());
        }
    }

}
