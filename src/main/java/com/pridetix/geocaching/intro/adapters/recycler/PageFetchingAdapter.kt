/*
 * Adds paged loading to a wrapped adapter: when binding gets near the end of the wrapped rows, it
 * subscribes to the subclass's load observable, and while the load runs it shows a footer row. A
 * private state machine drives this. IDLE moves to LOADING on such a bind, or when the wrapped
 * adapter becomes empty. A page that reports more to come moves LOADING to SETTLING. SETTLING
 * returns to IDLE once the wrapped adapter reports more rows than before the page. LOADING can
 * also end in COMPLETE or ERROR, and the error footer can be clicked to retry. Loading runs on the
 * database scheduler, results are handled on the main thread, and close unsubscribes.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import app.adapter.BindingViewHolder
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R
import java.io.Closeable
import rx.Observable
import rx.Subscription
import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import rx.android.schedulers.AndroidSchedulers

abstract class PageFetchingAdapter(private val wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>)
    : DelegatingAdapter(wrappedAdapter), Closeable {

    companion object {
        /**
         * The footer view type is the holder class's hash code. A wrapped view type with the same
         * value would be taken for the footer.
         */
        private val FOOTER_VIEW_TYPE = LoadingViewHolder::class.java.hashCode()
    }

    /**
     * Only whole data set changes are acted on here. Range notifications from the wrapped adapter
     * are ignored by this observer.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            if (state == State.SETTLING && wrappedAdapter.itemCount > loadedCount) {
                setState(State.IDLE)
            }
            if (state == State.IDLE && wrappedAdapter.itemCount == 0) {
                setState(State.LOADING)
            }
        }
    }

    /**
     * The wrapped row count saved when a page finished. SETTLING lasts until the count goes above
     * it, meaning the page's rows have arrived.
     */
    private var loadedCount = 0
    /**
     * A load is in progress only while this is non-null and still subscribed.
     */
    private var subscription: Subscription? = null
    private var state: State = State.IDLE

    private enum class State {
        IDLE, LOADING, SETTLING, ERROR, COMPLETE
    }

    private class LoadingViewHolder(view: View) : BindingViewHolder<State>(view) {
        override fun bind(item: State) {
            (itemView as? TextView)?.text = item.name
        }
    }

    init {
        wrappedAdapter.registerAdapterDataObserver(dataObserver)
    }

    abstract fun createLoadObservable(): Observable<Boolean>

    /**
     * The refresh is posted to the main looper, so it runs later on the main thread and not in the
     * middle of the current call. The new state is stored only after a load has been started.
     */
    private fun setState(newState: State) {
        if (newState != state) {
            // Refresh on the main thread
            Handler(Looper.getMainLooper()).post {
                notifyDataSetChanged()
            }
            // Start loading data
            if (newState == State.LOADING) {
                // True when there is no subscription or it has ended, so a second load never
                // starts while one is running.
                if (subscription?.isUnsubscribed != false) {
                    subscription = createLoadObservable()
                        .subscribeOn(DatabaseScheduler.get())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SimpleSubscriber<Boolean>() {
                            override fun onNext(complete: Boolean) {
                                // True means there are no more pages and the footer goes away.
                                // False saves the row count and waits in SETTLING for the new
                                // rows.
                                if (complete) setState(State.COMPLETE) else {
                                    loadedCount = wrappedAdapter.itemCount
                                    setState(State.SETTLING)
                                }
                            }

                            override fun onError(throwable: Throwable) {
                                super.onError(throwable)
                                // Enters ERROR, whose footer becomes clickable to retry.
                                setState(State.ERROR)
                            }
                        })
                }
            }
        }
        state = newState
    }

    override fun close() {
        super.close()
        subscription?.unsubscribe()
        wrappedAdapter.unregisterAdapterDataObserver(dataObserver)
        (wrappedAdapter as? Closeable)?.close()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer is enabled with a retry listener only in ERROR. In any other state the
        // listener is cleared, because a recycled holder could still hold an old one.
        if (holder is LoadingViewHolder) {
            val context = holder.itemView.context
            val textView = if (state == State.ERROR) {
                holder.itemView.isEnabled = true
                holder.itemView.setOnClickListener {
                    setState(State.LOADING)
                }
                holder.itemView as? TextView
            } else {
                holder.itemView.isEnabled = false
                holder.itemView.setOnClickListener(null)
                holder.itemView as? TextView
            }
            textView?.text = if (state == State.ERROR) context.getString(R.string.error_loading_try_again) else context.getString(R.string.loading)
        } else {
            wrappedAdapter.onBindViewHolder(holder, position)
        }

        // Load the next page once binding gets close to the end of the wrapped items
        if (position >= wrappedAdapter.itemCount - 7 && state == State.IDLE) {
            setState(State.LOADING)
        }
    }

    override fun getItemCount(): Int {
        return when (state) {
            // A footer row is added in LOADING, ERROR and SETTLING. IDLE and COMPLETE show only
            // the wrapped rows.
            State.LOADING, State.ERROR, State.SETTLING -> wrappedAdapter.itemCount + 1
            else -> wrappedAdapter.itemCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == FOOTER_VIEW_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_info, parent, false)
            LoadingViewHolder(view)
        } else {
            wrappedAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is always the last position, so the wrapped positions before it are passed on
        // without any shift.
        if ((state == State.LOADING || state == State.ERROR || state == State.SETTLING) && position == itemCount - 1) {
            return FOOTER_VIEW_TYPE
        } else {
            return wrappedAdapter.getItemViewType(position)
        }
    }
}
