/*
 * Feeds a RecyclerView from a stream of lists. The observable is subscribed once, at construction,
 * with upstream work on the database scheduler. Each list then arrives on the main thread,
 * replaces the shown one and redraws every row. Subclasses supply holders that bind one element.
 * Callers must call close to end the subscription.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.scheduling.DatabaseScheduler
import java.io.Closeable
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import rx.android.schedulers.AndroidSchedulers

abstract class ObservableAdapter<T, S : BindingViewHolder<T>>(observable: rx.Observable<List<T>>) :
        RecyclerView.Adapter<S>(), Closeable {

    private var subscription: rx.Subscription? = null

    init {
        subscription = observable
                .subscribeOn(DatabaseScheduler.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleSubscriber<List<T>>() {
                    override fun onNext(data: List<T>) {
                        items = data
                        notifyDataSetChanged()
                    }

                    // Keeps whatever list was last shown; the error is recorded, logged and
                    // triggers a redraw.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        notifyDataSetChanged()
                    }
                })
    }

    private var items: List<T>? = null

    override fun getItemViewType(position: Int): Int {
        // Uses the same single view type as CursorAdapter, so every row takes the same kind of
        // holder.
        return CursorAdapter.getViewType()
    }

    override fun getItemCount(): Int {
        // Zero until the first list arrives.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: S, pos: Int) {
        items?.let {
            // Skips binding when the list is empty.
            if (it.isNotEmpty()) {
                holder.bind(it[pos])
            }
        }
    }

    override fun close() {
        subscription?.unsubscribe()
    }
}
