/*
 * Shows the user's souvenirs as a pull-to-refresh list, with one header row above them that
 * reflects the sync state. In onCreate the presenter's souvenir list and loading state are paired;
 * a two-argument callback turns each pair into adapter items, and a second callback copies them
 * into the activity's items list and redraws the recycler. Swipe gestures and the error row's tap
 * both call the presenter's refresh, while onStart and startSouvenirSync start SouvenirSyncService
 * directly. Each row type is an inner class that inflates its own view and binds its data;
 * souvenir rows use the nested SouvenirListItemView.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridetix.geocaching.intro.Ids;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.adapters.list.ItemAdapter;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.injection.components.SouvenirListComponent;
import com.pridetix.geocaching.intro.models.souvenirs.SouvenirEntity;
import com.pridetix.geocaching.intro.mvp.BasePresenter;
import com.pridetix.geocaching.intro.presenters.souvenirlist.SouvenirListPresenter;
import com.pridetix.geocaching.intro.presenters.souvenirlist.SouvenirListView;
import com.pridetix.geocaching.intro.services.SouvenirSyncService;
import com.pridetix.geocaching.intro.souvenirs.SouvenirDetailsActivity;
import com.pridetix.geocaching.intro.ui.LayoutUtils;
import com.pridetix.geocaching.intro.util.DateFormatter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public final class SouvenirListActivity extends PresenterActivity implements SouvenirListView {
    /**
     * Shared launcher, reached statically so callers can open this screen without building the
     * Intent themselves.
     */
    public static final SouvenirListActivity.Launcher launcher = new SouvenirListActivity.Launcher();
    @Inject
    protected SouvenirListPresenter presenter;
    /**
     * Backing rows for the recycler; always replaced as a whole by the subscription callback in
     * onCreate, never edited row by row.
     */
    private final List<ItemAdapter.AdapterItem<?>> items;
    /**
     * Holds the list subscription made in onCreate and is acted on again in onDestroy.
     */
    private final g.j.b_2 subscriptions;
    /**
     * Lazily created map from view id to the view found for it, filled by findCachedView.
     */
    private HashMap viewCache;

    @Override
    public BasePresenter getPresenterView() {
        return (BasePresenter) this.getPresenter();
    }

    protected SouvenirListPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any getPresenter() call below, otherwise the presenter field
        // is still null when the listeners and stream are wired.
        AppComponent.getInstance().plus(new SouvenirListComponent.Module()).inject(this);
        this.setContentView(R.layout.swipe_refresh_recycler);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) this.findCachedView(Ids.ViewIds.swipe_container);
        LayoutUtils.styleSwipeRefreshLayout(swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.b_2() {
            @Override
            public final void a() {
                SouvenirListActivity.this.getPresenter().refresh();
            }
        });
        // RecyclerView setup: LinearLayoutManager with orientation 1 (vertical, not reversed) and
        // a vertical divider between rows.
        Context context = (Context) this;
        RecyclerView recycler = (RecyclerView) this.findCachedView(Ids.ViewIds.recycler);
        // The adapter gets the same items list object that replaceItems later clears and refills.
        recycler.setAdapter(new ItemAdapter(this.items));
        recycler.setLayoutManager(new LinearLayoutManager(context, 1, false));
        recycler.addItemDecoration(new DividerItemDecoration(context, 1));
        // Registers the combined souvenirs/loading-state pipeline with subscriptions so it can be
        // acted on again in onDestroy.
        this.subscriptions.a(g.e_2.a(this.getPresenter().getSouvenirs(), this.getPresenter().getLoadingState(), (g.c.h) (new g.c.h() {
            @Override
            public Object a(Object o, Object o1) {
                return this.buildItems((List) o, (SouvenirSyncService.LoadingState) o1);
            }

            // A header item depending on the sync state, followed by one row per souvenir
            public final ArrayList buildItems(List list, SouvenirSyncService.LoadingState loadingState) {
                // One extra slot for the header row; e.g. 4 souvenirs give capacity 5.
                int capacity = list.size() + 1;
                ArrayList items = new ArrayList<>(capacity);
                // Only IDLE distinguishes empty from non-empty; ERROR and LOADING show the state
                // row even when souvenirs are present, and the souvenir rows still follow.
                switch (loadingState) {
                    case IDLE:
                        if (list.isEmpty()) {
                            items.add(SouvenirListActivity.this.new EmptyItem());
                        } else {
                            SouvenirListActivity activity = SouvenirListActivity.this;
                            // Picks the plural form by count, e.g. 3 souvenirs select the plural
                            // string for 3 with 3 formatted into it.
                            String quantityString = SouvenirListActivity.this.getResources().getQuantityString(R.plurals.have_d_souvenirs, list.size(), Integer.valueOf(list.size()));
                            items.add(activity.new InfoTextItem(quantityString));
                        }
                        break;
                    case ERROR:
                        items.add(SouvenirListActivity.this.new LoadingStateItem(loadingState));
                        break;
                    case LOADING:
                        items.add(SouvenirListActivity.this.new LoadingStateItem(loadingState));
                        break;
                }

                Iterable souvenirs = (Iterable) list;
                // The returned number is used only as the initial capacity of the mapped list.
                int mappedCapacity = d.a.g_2.a(souvenirs, 10);
                Collection souvenirItems = (Collection) (new ArrayList(mappedCapacity));
                Iterator iterator = souvenirs.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    // Wraps each SouvenirEntity in a SouvenirItem, keeping list order.
                    item = (Object) SouvenirListActivity.this.new SouvenirItem((SouvenirEntity) item);
                    souvenirItems.add(item);
                }

                items.addAll((List) souvenirItems);
                return items;
            }
        }))
                .b(g.h.a_2.c()).a(g.a.b.a_2.a()).c((g.c.b_2) (new g.c.b_2() {
            @Override
            public void call(Object o) {
                this.replaceItems((ArrayList) o);
            }

            // Clears and refills the list in place, then tells the adapter that everything
            // changed, since no per-row diff is computed.
            public final void replaceItems(ArrayList<ItemAdapter.AdapterItem<?>> newItems) {
                SouvenirListActivity.getItems(SouvenirListActivity.this).clear();
                SouvenirListActivity.getItems(SouvenirListActivity.this).addAll((Collection) newItems);
                RecyclerView recyclerView = (RecyclerView) SouvenirListActivity.this.findCachedView(Ids.ViewIds.recycler);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        })));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A sync is started every time the activity becomes visible, not only on first creation.
        SouvenirSyncService.Companion.startSync((Context) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown, on the same holder the list pipeline was added to in
        // onCreate.
        this.subscriptions.a();
    }

    @Override
    public void stopRefreshing() {
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) this.findCachedView(Ids.ViewIds.swipe_container);
        // View.post queues the change on the UI thread, so the presenter may call this from any
        // thread.
        swipeLayout.post((Runnable) (new Runnable() {
            @Override
            public final void run() {
                SwipeRefreshLayout swipe_container = (SwipeRefreshLayout) SouvenirListActivity.this.findCachedView(Ids.ViewIds.swipe_container);
                swipe_container.setRefreshing(false);
            }
        }));
    }

    @Override
    public void startSouvenirSync() {
        SouvenirSyncService.Companion.startSync((Context) this);
    }

    @Override
    public void openSouvenirDetails(int pid) {
        // Opens the details screen for the given pid.
        this.startActivity(SouvenirDetailsActivity.Companion.createIntent((Context) this, pid));
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Static accessor letting the anonymous callbacks reach the private items list.
     */
    public static final List getItems(SouvenirListActivity activity) {
        return activity.items;
    }

    public SouvenirListActivity() {
        super();
        // Both fields are created in the constructor so they exist before onCreate wires the
        // adapter and subscription.
        this.items = (List) (new ArrayList<>());
        this.subscriptions = new g.j.b_2();
    }

    /**
     * Shown alone when the sync is idle and the list is empty.
     */
    private final class EmptyItem extends ItemAdapter.AdapterItem<d.p> {
        public EmptyItem() {
            super(d.p.a);
        }

        @Override
        public View createView(ViewGroup parent) {
            // Inflates against the activity's recycler rather than the passed parent, with
            // attachToRoot false so the adapter does the attaching.
            View view = LayoutInflater.from((Context) SouvenirListActivity.this).inflate(R.layout.list_item_generic_full_height, (RecyclerView) SouvenirListActivity.this.findCachedView(Ids.ViewIds.recycler), false);
            return view;
        }

        @Override
        public void bindView(ItemAdapter.ItemViewHolder holder) {
            // Text is set only when the inflated root is a TextView; any other root stays blank.
            TextView textView = (TextView) (!(holder.itemView instanceof TextView) ? null : holder.itemView);
            if (textView != null) {
                textView.setText((CharSequence) SouvenirListActivity.this.getString(R.string.souvenirs_empty));
            }

        }
    }

    /**
     * Header row showing a precomputed string, here the pluralised souvenir count.
     */
    private final class InfoTextItem extends ItemAdapter.AdapterItem<String> {
        public InfoTextItem(String text) {
            super(text);
        }

        @Override
        public View createView(ViewGroup parent) {
            View view = LayoutInflater.from((Context) SouvenirListActivity.this).inflate(R.layout.list_item_info, (RecyclerView) SouvenirListActivity.this.findCachedView(Ids.ViewIds.recycler), false);
            return view;
        }

        @Override
        public void bindView(ItemAdapter.ItemViewHolder holder) {
            TextView textView = (TextView) (!(holder.itemView instanceof TextView) ? null : holder.itemView);
            if (textView != null) {
                textView.setText((CharSequence) this.getData());
            }

        }
    }

    /**
     * Header row for LOADING and ERROR; IDLE falls through the default branch and changes nothing.
     */
    private final class LoadingStateItem extends ItemAdapter.AdapterItem<SouvenirSyncService.LoadingState> {
        public LoadingStateItem(SouvenirSyncService.LoadingState loadingState) {
            super(loadingState);
        }

        @Override
        public View createView(ViewGroup parent) {
            View view = LayoutInflater.from((Context) SouvenirListActivity.this).inflate(R.layout.list_item_info, (RecyclerView) SouvenirListActivity.this.findCachedView(Ids.ViewIds.recycler), false);
            return view;
        }

        @Override
        public void bindView(ItemAdapter.ItemViewHolder holder) {
            TextView textView = (TextView) (!(holder.itemView instanceof TextView) ? null : holder.itemView);
            if (textView != null) {
                switch ((SouvenirSyncService.LoadingState) this.getData()) {
                    case LOADING:
                        textView.setText((CharSequence) SouvenirListActivity.this.getString(R.string.loading));
                        // Disabling and clearing the listener keeps a holder that was last bound
                        // as ERROR from still offering its retry tap.
                        textView.setEnabled(false);
                        textView.setOnClickListener((View.OnClickListener) null);
                        break;
                    case ERROR:
                        textView.setText((CharSequence) SouvenirListActivity.this.getString(R.string.error_loading_try_again));
                        textView.setEnabled(true);
                        // Tapping the error text retries through the presenter, the same route as
                        // a swipe refresh.
                        textView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                SouvenirListActivity.this.getPresenter().refresh();
                            }
                        }));
                        break;
                    default:
                        break;
                }
            }

        }
    }

    private final class SouvenirItem extends ItemAdapter.AdapterItem<SouvenirEntity> {
        public SouvenirItem(SouvenirEntity souvenir) {
            super(souvenir);
        }

        @Override
        public View createView(ViewGroup parent) {
            return this.createItemView(parent);
        }

        public SouvenirListActivity.SouvenirListItemView createItemView(ViewGroup parent) {
            // Mask 2 makes the four-argument constructor drop attrs, so the view is built with
            // null attributes; the parent argument is unused.
            return new SouvenirListActivity.SouvenirListItemView((Context) SouvenirListActivity.this, (AttributeSet) null, 2, (d.e.b.e_2) null);
        }

        @Override
        public void bindView(ItemAdapter.ItemViewHolder holder) {
            // Data is bound only to a SouvenirListItemView, but the click listener is attached to
            // whatever view the holder has.
            SouvenirListActivity.SouvenirListItemView itemView = (SouvenirListActivity.SouvenirListItemView) (!(holder.itemView instanceof SouvenirListActivity.SouvenirListItemView) ? null : holder.itemView);
            if (itemView != null) {
                itemView.bind((SouvenirEntity) this.getData());
            }

            View view = holder.itemView;
            view.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Reads the entity at click time from this item, so the click reports the
                    // souvenir the holder was last bound to.
                    SouvenirListActivity.this.getPresenter().onSouvenirClicked((SouvenirEntity) SouvenirItem.this.getData());
                }
            }));
        }
    }

    /**
     * Two-line row with an icon; its children come from list_item_two_line inflated into this
     * FrameLayout.
     */
    public static final class SouvenirListItemView extends FrameLayout {
        private HashMap viewCache;

        public final void bind(SouvenirEntity souvenir) {
            // Loads the souvenir's image URL into the icon view, supplying the default_souvenir
            // drawable to the loader.
            com.squareup.c.v.a(this.getContext()).a(souvenir.getImageUrl()).b((Drawable) android.support.c.a.i.a(this.getResources(), R.drawable.default_souvenir, null)).a((RoundedImageView) this.findCachedView(Ids.ViewIds.icon));
            TextView topLine = (TextView) this.findCachedView(Ids.ViewIds.top_line);
            topLine.setText((CharSequence) souvenir.getTitle());
            TextView bottomLine = (TextView) this.findCachedView(Ids.ViewIds.bottom_line);
            // The acquired date is formatted with the view's context before display.
            bottomLine.setText((CharSequence) DateFormatter.format(this.getContext(), souvenir.getAcquiredDate()));
        }

        /**
         * Same per-id view cache as the activity's, scoped to this row's own children.
         */
        public View findCachedView(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap<>();
            }

            View view = (View) this.viewCache.get(id);
            if (view == null) {
                view = this.findViewById(id);
                this.viewCache.put(id, view);
            }

            return view;
        }

        public SouvenirListItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Match parent width (-1), wrap content height (-2); set before inflating the two-line
            // layout into itself.
            this.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            LayoutInflater.from(context).inflate(R.layout.list_item_two_line, (ViewGroup) this, true);
        }

        // Default-argument constructor: bit 2 of the mask means attrs was left out
        public SouvenirListItemView(Context context, AttributeSet attrs, int mask, d.e.b.e_2 marker) {
            this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs);
        }
    }

    /**
     * Private constructor, so the static launcher field is the only instance.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public void start(Context context) {
            context.startActivity(new Intent(context, SouvenirListActivity.class));
        }
    }
}
