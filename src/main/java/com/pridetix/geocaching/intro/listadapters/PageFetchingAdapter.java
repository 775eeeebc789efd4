package com.pridetix.geocaching.intro.listadapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;

import java.io.Closeable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Metadata(
        d1 = {"\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\b&\u0018\0  2\u00020\u00012\u00020\u0002:\u0003 !\"B\u0013\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0012\u001a\u00020\u0013H\u0016J\b\u0010\u0014\u001a\u00020\nH\u0016J\u0010\u0010\u0015\u001a\u00020\n2\u0006\u0010\u0016\u001a\u00020\nH\u0016J\u000e\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00190\u0018H&J\u0018\u0010\u001a\u001a\u00020\u00132\u0006\u0010\u001b\u001a\u00020\u00052\u0006\u0010\u0016\u001a\u00020\nH\u0016J\u0018\u0010\u001c\u001a\u00020\u00052\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\nH\u0016R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\r\u001a\u00020\f2\u0006\u0010\u000b\u001a\u00020\f@BX\u0082\u000e\u00a2\u0006\b\n\0\"\u0004\b\u000e\u0010\u000fR\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006#"},
        d2 = {"Lcom/pridetix/geocaching/intro/adapters/recycler/PageFetchingAdapter;", "Lcom/pridetix/geocaching/intro/adapters/recycler/AdapterDecorator;", "Ljava/io/Closeable;", "adapter", "Landroidx/recyclerview/widget/RecyclerView$Adapter;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "(Landroidx/recyclerview/widget/RecyclerView$Adapter;)V", "observer", "Landroidx/recyclerview/widget/RecyclerView$AdapterDataObserver;", "settlingCount", "", "value", "Lcom/pridetix/geocaching/intro/adapters/recycler/PageFetchingAdapter$State;", "state", "setState", "(Lcom/pridetix/geocaching/intro/adapters/recycler/PageFetchingAdapter$State;)V", "subscription", "Lrx/Subscription;", "close", "", "getItemCount", "getItemViewType", "position", "loadMore", "Lrx/Observable;", "", "onBindViewHolder", "holder", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "Companion", "State", "StatusViewHolder", "app_productionRelease"},
        mv = {1, 1, 16}
)

public abstract class PageFetchingAdapter extends AdapterDecorator implements Closeable {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final RecyclerView.AdapterDataObserver observer;
    private int settlingCount;
    private PageFetchingAdapter.State state;
    private Subscription subscription;
    public static final PageFetchingAdapter.Companion Companion = new PageFetchingAdapter.Companion((DefaultConstructorMarker) null);
    private static final int statusViewType = StatusViewHolder.class.hashCode();

    @Override
    public int getItemViewType(int position) {
        PageFetchingAdapter.State currentState = this.state;
        return (currentState != PageFetchingAdapter.State.LOADING && currentState != PageFetchingAdapter.State.ERROR && currentState != PageFetchingAdapter.State.SETTLING || position != this.getItemCount() - 1) ? this.adapter.getItemViewType(position) : statusViewType;
    }

    @Override
    public int getItemCount() {
        int extraItems;
        switch(this.state) {
            case LOADING:
            case ERROR:
            case SETTLING:
                extraItems = 1;
                break;
            default:
                extraItems = 0;
        }

        return this.adapter.getItemCount() + extraItems;
    }

    private final void setState(PageFetchingAdapter.State value) {
        if(value != this.state) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    PageFetchingAdapter.this.notifyDataSetChanged();
                }
            });
            if(value == PageFetchingAdapter.State.LOADING) {
                Subscription currentSubscription = this.subscription;
                if(currentSubscription == null || currentSubscription.isUnsubscribed()) {
                    this.subscription = this.loadMore().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
                        public void onResult(boolean changed) {
                            if(changed) {
                                updateState(PageFetchingAdapter.this, PageFetchingAdapter.State.COMPLETE);
                            } else {
                                setSettlingCount(PageFetchingAdapter.this, getAdapter(PageFetchingAdapter.this).getItemCount());
                                updateState(PageFetchingAdapter.this, PageFetchingAdapter.State.SETTLING);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            updateState(PageFetchingAdapter.this, PageFetchingAdapter.State.ERROR);
                        }

                        @Override
                        public void onNext(Object value) {
                            this.onResult((Boolean) value);
                        }
                    });
                }
            }
        }

        this.state = value;
    }

    public abstract Observable<Boolean> loadMore();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PageFetchingAdapter.StatusViewHolder) {
            if(this.state == PageFetchingAdapter.State.ERROR) {
                TextView textView = (TextView)(holder.itemView instanceof TextView ? holder.itemView : null);
                if(textView != null) {
                    textView.setText(holder.itemView.getContext().getString(R.string.error_loading_try_again));
                }
                holder.itemView.setEnabled(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PageFetchingAdapter.updateState(PageFetchingAdapter.this, PageFetchingAdapter.State.LOADING);
                    }
                });
            } else {
                TextView textView = (TextView)(holder.itemView instanceof TextView ? holder.itemView : null);
                if(textView != null) {
                    textView.setText(holder.itemView.getContext().getString(R.string.loading));
                }
                holder.itemView.setEnabled(false);
                holder.itemView.setOnClickListener(null);
            }
        } else {
            this.adapter.onBindViewHolder(holder, position);
        }

        // Start fetching the next page when binding close to the end of the list.
        if(position >= this.adapter.getItemCount() - 7 && this.state == PageFetchingAdapter.State.IDLE) {
            this.setState(PageFetchingAdapter.State.LOADING);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == statusViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_info, parent, false);
            holder = new PageFetchingAdapter.StatusViewHolder(view);
        } else {
            holder = this.adapter.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public void close() {
        try {
            super.close();
            Subscription currentSubscription = this.subscription;
            if(currentSubscription != null) {
                currentSubscription.unsubscribe();
            }

            this.adapter.unregisterAdapterDataObserver(this.observer);
            Closeable closeable = (Closeable)(!(this.adapter instanceof Closeable)?null:this.adapter);
            if(closeable != null) {
                closeable.close();
            }

        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    public static final void setSettlingCount(PageFetchingAdapter pageAdapter, int count) {
        pageAdapter.settlingCount = count;
    }

    public static final void updateState(PageFetchingAdapter pageAdapter, PageFetchingAdapter.State newState) {
        pageAdapter.setState(newState);
    }

    public static final PageFetchingAdapter.State getState(PageFetchingAdapter pageAdapter) {
        return pageAdapter.state;
    }

    public static final RecyclerView.Adapter getAdapter(PageFetchingAdapter pageAdapter) {
        return pageAdapter.adapter;
    }

    public static final int getSettlingCount(PageFetchingAdapter pageAdapter) {
        return pageAdapter.settlingCount;
    }

    public PageFetchingAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(adapter);
        this.adapter = adapter;
        this.observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if(PageFetchingAdapter.getState(PageFetchingAdapter.this) == PageFetchingAdapter.State.SETTLING && PageFetchingAdapter.getAdapter(PageFetchingAdapter.this).getItemCount() > PageFetchingAdapter.getSettlingCount(PageFetchingAdapter.this)) {
                    PageFetchingAdapter.updateState(PageFetchingAdapter.this, PageFetchingAdapter.State.IDLE);
                }

                if(PageFetchingAdapter.getState(PageFetchingAdapter.this) == PageFetchingAdapter.State.IDLE && PageFetchingAdapter.getAdapter(PageFetchingAdapter.this).getItemCount() == 0) {
                    PageFetchingAdapter.updateState(PageFetchingAdapter.this, PageFetchingAdapter.State.LOADING);
                }

            }
        };
        this.state = PageFetchingAdapter.State.IDLE;
        adapter.registerAdapterDataObserver(this.observer);
    }

    // Rethrows a checked exception from close() without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private enum State {
        IDLE,
        LOADING,
        SETTLING,
        ERROR,
        COMPLETE
    }

    private static final class StatusViewHolder extends QueryViewHolder<State> {
        @Override
        public void bind(State item) {
            TextView view = (TextView)(!(this.itemView instanceof TextView)?null:this.itemView);
            if(view != null) {
                view.setText(item.name());
            }

        }

        public StatusViewHolder(View itemView) {
            super(itemView);
        }
    }
}
