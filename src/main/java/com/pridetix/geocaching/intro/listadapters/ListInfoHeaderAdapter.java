package com.pridetix.geocaching.intro.listadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welviro.api.list.type.ListInfo;
import com.welviro.api.type.GeocacheSort;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.views.GeocacheSortHeaderItemView;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@Metadata(
        d1 = {"\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0  2\u00020\u0001:\u0002 !B7\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b\u0012\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\b\u00a2\u0006\u0002\u0010\fJ\b\u0010\u0014\u001a\u00020\u0015H\u0016J\b\u0010\u0016\u001a\u00020\u0017H\u0016J\u0010\u0010\u0018\u001a\u00020\u00172\u0006\u0010\u0019\u001a\u00020\u0017H\u0016J\u0018\u0010\u001a\u001a\u00020\u00152\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010\u0019\u001a\u00020\u0017H\u0016J\u0018\u0010\u001c\u001a\u00020\u00042\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u0017H\u0016R\u0014\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\"\u0010\u000e\u001a\u0004\u0018\u00010\t2\b\u0010\r\u001a\u0004\u0018\u00010\t@BX\u0082\u000e\u00a2\u0006\b\n\0\"\u0004\b\u000f\u0010\u0010R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\""},
        d2 = {"Lcom/pridetix/geocaching/intro/adapters/recycler/ListInfoHeaderAdapter;", "Lcom/pridetix/geocaching/intro/adapters/recycler/AdapterDecorator;", "adapter", "Landroidx/recyclerview/widget/RecyclerView$Adapter;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "onClick", "Landroid/view/View$OnClickListener;", "headerObservable", "Lrx/Observable;", "Lcom/welviro/api/list/type/ListInfo;", "sortObservable", "Lcom/welviro/api/type/GeocacheSort;", "(Landroidx/recyclerview/widget/RecyclerView$Adapter;Landroid/view/View$OnClickListener;Lrx/Observable;Lrx/Observable;)V", "value", "listInfo", "setListInfo", "(Lcom/welviro/api/list/type/ListInfo;)V", "sortType", "subscriptions", "Lrx/subscriptions/CompositeSubscription;", "close", "", "getItemCount", "", "getItemViewType", "position", "onBindViewHolder", "holder", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "type", "Companion", "SortHeaderViewHolder", "app_productionRelease"},
        mv = {1, 1, 16}
)

public final class ListInfoHeaderAdapter extends AdapterDecorator {
    public static final ListInfoHeaderAdapter.Companion Companion;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private ListInfo listInfo;
    private final View.OnClickListener onClickListener;
    private GeocacheSort sortType;
    private final CompositeSubscription subscriptions;
    private static final int headerViewType = SortHeaderViewHolder.class.hashCode();

    @Override
    public int getItemViewType(int position) {
        return listInfo != null ? (position == 0 ? headerViewType : adapter.getItemViewType(position - 1)) : adapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return listInfo == null ? adapter.getItemCount() : adapter.getItemCount() + 1;
    }

    @Override
    public void close() {
        super.close();
        subscriptions.unsubscribe();
    }

    private final void setListInfo(ListInfo value) {
        this.listInfo = value;
        notifyDataSetChanged();
    }

    public ListInfoHeaderAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View.OnClickListener onClick, Observable<ListInfo> headerObservable, Observable<GeocacheSort> sortObservable) {
        super(adapter);
        this.adapter = adapter;
        this.onClickListener = onClick;
        this.subscriptions = new CompositeSubscription();
        this.sortType = GeocacheSort.NAME;
        this.subscriptions.add(Observable.a(headerObservable, sortObservable, ListInfoSortCombiner.INSTANCE).subscribeOn(Schedulers.d()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Pair<? extends ListInfo, ? extends GeocacheSort>>() {
            @Override
            public void onNext(Pair<? extends ListInfo, ? extends GeocacheSort> triple) {
                updateListInfo(ListInfoHeaderAdapter.this, triple.getFirst());
                setSortType(ListInfoHeaderAdapter.this, triple.getSecond());
            }
        }));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder;
        if(type == headerViewType) {
            Context context = parent.getContext();
            GeocacheSortHeaderItemView view = new GeocacheSortHeaderItemView(context);
            viewHolder = new SortHeaderViewHolder(view);
        } else {
            viewHolder = adapter.onCreateViewHolder(parent, type);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SortHeaderViewHolder) {
            ((SortHeaderViewHolder)holder).bindHeader(
                    new Pair<>(holder.itemView.getResources().getQuantityString(
                            R.plurals.list_contains_d_geocaches,
                            listInfo.count,
                            listInfo.count),
                            sortType)
            );
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ListInfoHeaderAdapter.getOnClickListener(ListInfoHeaderAdapter.this).onClick(holder.itemView);
                }
            });
        } else {
            adapter.onBindViewHolder(holder, this.listInfo != null ? position - 1 : position);
        }
    }

    public static final View.OnClickListener getOnClickListener(ListInfoHeaderAdapter header) {
        return header.onClickListener;
    }

    public static final void updateListInfo(ListInfoHeaderAdapter header, ListInfo info) {
        header.setListInfo(info);
    }

    public static final void setSortType(ListInfoHeaderAdapter header, GeocacheSort sortType) {
        header.sortType = sortType;
    }

    static {
        Companion = new ListInfoHeaderAdapter.Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final class SortHeaderViewHolder extends QueryViewHolder {
        private final GeocacheSortHeaderItemView headerView;

        @Override
        public void bind(Object item) {
            this.bindHeader((Pair) item);
        }

        public void bindHeader(Pair<String, ? extends GeocacheSort> item) {
            this.headerView.bind(item.getFirst(), item.getSecond());
        }

        public SortHeaderViewHolder(GeocacheSortHeaderItemView view) {
            super(view);
            this.headerView = view;
        }
    }
}
