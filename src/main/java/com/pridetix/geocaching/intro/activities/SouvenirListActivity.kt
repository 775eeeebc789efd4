/*
 * Shows the user's souvenirs as a pull-to-refresh list, built from the presenter's souvenir stream
 * and its loading state. onCreate injects the presenter, wires up the recycler and combines both
 * streams. buildItems turns each combination into an optional header or status row followed by one
 * row per souvenir, and applyItems copies those rows into the list the adapter was given. The
 * chosen sort lives in souvenirSort: onStart reapplies it and listens for the sort dialog's
 * answer, while pull-to-refresh and the error row's retry both pass it to setSortOrder. Tapping a
 * souvenir goes to the presenter.
 */
package com.pridetix.geocaching.intro.activities

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.adapters.recycler.ItemListAdapter
import com.pridetix.geocaching.intro.fragments.dialogs.SortByDialogFragment
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.injection.subcomponents.ActivitySubcomponent
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.souvenirSort
import com.pridetix.geocaching.intro.souvenirs.SouvenirDetailsActivity
import com.pridetix.geocaching.intro.souvenirs.SouvenirRepo.LoadingState
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.addDivider
import com.pridetix.geocaching.intro.util.addToComposite
import com.pridetix.geocaching.intro.views.GeocacheSortHeaderItemView
import com.squareup.picasso.Picasso
import app.databinding.ListItemTwoLineBinding
import app.databinding.SwipeRefreshRecyclerBinding
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import mainthread.MainScheduler
import model.Souvenir2
import mvp.SouvenirPresenter
import mvp.SouvenirView
import rx.Observable
import rx.subscriptions.CompositeSubscription
import schedulers.IoSchedulers
import app.ui.SwipeRefreshColors

class SouvenirListActivity : PresenterActivity<SouvenirView, SouvenirPresenter>(), SouvenirView,
    UserSharedPrefs {

    /**
     * Supplies the activity itself as the context that UserSharedPrefs asks for.
     */
    override val prefContext: SouvenirListActivity by lazy(LazyThreadSafetyMode.NONE) { this }

    /**
     * Built on first access; the recycler stays hidden until buildItems first runs, and the layout
     * transition animates changes inside the swipe container.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SwipeRefreshRecyclerBinding.inflate(layoutInflater).apply {
            this.recycler.isVisible = false
            swipeContainer.layoutTransition = LayoutTransition()
        }
    }
    private val scope: CoroutineScope = lifecycleScope
    /**
     * This list is handed to ItemListAdapter in onCreate, and applyItems refills it in place
     * instead of assigning a new list.
     */
    private val items = ArrayList<ItemListAdapter.Item<*>>()
    private val subscriptions = CompositeSubscription()

    @Inject
    override lateinit var presenter: SouvenirPresenter

    /**
     * Hands out the activity's lifecycleScope, so coroutines launched in it are cancelled when the
     * activity is destroyed.
     */
    override fun getScope(): CoroutineScope {
        return scope
    }

    /**
     * Only stops the refresh spinner; the rows themselves come from the combined stream. Posting
     * puts the change on the view's UI-thread queue, whatever thread calls this.
     */
    override fun showEmpty() {
        binding.swipeContainer
            .post {
                binding.swipeContainer.isRefreshing = false
            }
    }

    /**
     * Opens SouvenirDetailsActivity with the given count as its only argument.
     */
    override fun showCount(count: Int) {
        startActivity(SouvenirDetailsActivity.createIntent(this, count))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the presenter is read below, because presenter is lateinit and
        // throws if read earlier.
        getAppComponent()
            .activitySubcomponent(
                ActivitySubcomponent.Builder()
            )
            .inject(this)
        setContentView(binding.root)
        supportActionBar?.t(true)
        binding.swipeContainer.apply {
            SwipeRefreshColors.applyBrandColors(this)
            setOnRefreshListener {
                reloadSouvenirs()
            }
        }
        val recycler = binding.recycler
        val adapter = ItemListAdapter(items)
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler.addDivider(false)
        recycler.adapter = adapter

        // combineLatest emits only once both streams have produced a value. After that it emits
        // again whenever either stream changes, pairing the new value with the other stream's
        // latest. Each pair becomes a fresh list of rows.
        val subscription = Observable.combineLatest(
            presenter.getSouvenirs(),
            presenter.getLoadingState()
        ) { souvenirs, state ->
            buildItems(recycler, souvenirs, state)
        }
            .y0(IoSchedulers.io())
            .c0(MainScheduler.main())
            .x0 {
                applyItems(it)
            }
        // Collected so that onDestroy can act on it through the single CompositeSubscription.
        subscription.addToComposite(subscriptions)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.b()
    }

    /**
     * Pull-to-refresh and the error row's retry both reload this way, passing the stored sort to
     * setSortOrder.
     */
    private fun reloadSouvenirs() {
        presenter.setSortOrder(souvenirSort)
    }

    private fun buildItems(
        recycler: RecyclerView,
        souvenirs: List<Souvenir2>,
        state: LoadingState?
    ): ArrayList<ItemListAdapter.Item<*>> {
        // Capacity covers at most one header or status row plus one row per souvenir.
        val builtItems = ArrayList<ItemListAdapter.Item<*>>(souvenirs.size + 1)
        // Posted because the combiner is not guaranteed to run on the UI thread; the first result
        // reveals the recycler that binding hid.
        binding.recycler.post { binding.recycler.isVisible = true }
        // Example: IDLE with 3 souvenirs gives a header built from the plural string for 3, then 3
        // souvenir rows. IDLE with none gives only the empty row. LOADING or ERROR gives a status
        // row above any souvenirs. A null state gives only souvenir rows.
        when (state) {
            LoadingState.IDLE -> {
                if (souvenirs.isEmpty()) {
                    builtItems.add(EmptyItem())
                } else {
                    val text = recycler.resources.getQuantityString(
                        R.plurals.souvenirs_plural,
                        souvenirs.size,
                        souvenirs.size
                    )
                    builtItems.add(SortHeaderItem(text))
                }
            }
            LoadingState.ERROR, LoadingState.LOADING -> {
                // This branch matched ERROR or LOADING, so state is not null here and the
                // assertion cannot throw.
                builtItems.add(LoadingItem(state!!))
            }
            else -> {}
        }
        builtItems.addAll(souvenirs.map { SouvenirItem(it) })
        return builtItems
    }

    /**
     * Replaces every row at once and redraws the whole list, with no per-item diffing.
     */
    private fun applyItems(builtItems: ArrayList<ItemListAdapter.Item<*>>) {
        items.clear()
        items.addAll(builtItems)
        binding.recycler.adapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start, with the activity as lifecycle owner; the chosen option's id
        // is read from the bundle under the same string that serves as the request key.
        supportFragmentManager.setFragmentResultListener(
            "SortByDialogFragment.SORTING_OPTIONS",
            this
        ) { key: String, bundle: Bundle ->
            val sortIdStr = bundle.getInt("SortByDialogFragment.SORTING_OPTIONS")
            val selectedSort = SortingOption.fromId(sortIdStr)
            // Stored before it is applied, so later refreshes, retries and the header all read the
            // new choice.
            souvenirSort = selectedSort
            presenter.applySort(selectedSort)
        }
        // Each start reapplies the stored sort, including on return from another screen.
        presenter.sortBy(souvenirSort)
    }

    /**
     * Full-height text row shown when loading has finished with no souvenirs.
     */
    private inner class EmptyItem : ItemListAdapter.Item<Unit>(Unit) {
        override fun bind(holder: ItemListAdapter.ItemViewHolder) {
            // The safe cast leaves any view that is not a TextView untouched instead of throwing.
            val view = holder.itemView as? TextView
            view?.text = getString(R.string.souvenirs_empty)
        }

        override fun createView(parent: ViewGroup): View {
            val inflater = LayoutInflater.from(this@SouvenirListActivity)
            val parent = binding.recycler
            return inflater.inflate(R.layout.list_item_generic_full_height, parent, false)
        }
    }

    /**
     * One row per souvenir; a tap passes this row's souvenir to the presenter.
     */
    private inner class SouvenirItem(souvenir: Souvenir2) : ItemListAdapter.Item<Souvenir2>(souvenir) {
        override fun bind(holder: ItemListAdapter.ItemViewHolder) {
            val view = (holder.itemView) as? SouvenirListItemView
            view?.bind(value)
            // The listener is set on every bind because a recycled holder may last have shown a
            // different souvenir.
            holder.itemView.setOnClickListener {
                onItemClick(it)
            }
        }

        override fun createView(parent: ViewGroup): View {
            return SouvenirListItemView(this@SouvenirListActivity)
        }

        private fun onItemClick(it: View?) {
            presenter.onSouvenirClick(value)
        }
    }

    /**
     * Status row for LOADING or ERROR; only the error state reacts to taps.
     */
    private inner class LoadingItem(loadingState: LoadingState) : ItemListAdapter.Item<LoadingState>(
        loadingState
    ) {
        override fun bind(holder: ItemListAdapter.ItemViewHolder) {
            val view = holder.itemView as? TextView
            view?.apply {
                when (value) {
                    LoadingState.LOADING -> {
                        text = getString(R.string.loading)
                        // Disabling the view and clearing its listener matter because a recycled
                        // view may still hold the error state's retry handler.
                        isEnabled = false
                        setOnClickListener(null)
                    }
                    LoadingState.ERROR -> {
                        text = getString(R.string.error_loading_try_again)
                        isEnabled = true
                        // Retry passes the stored sort to setSortOrder, the same path
                        // pull-to-refresh takes.
                        setOnClickListener { onRetryClick(it) }
                    }
                    else -> {}
                }
            }
        }

        override fun createView(parent: ViewGroup): View {
            val inflater = LayoutInflater.from(this@SouvenirListActivity)
            val parent = binding.recycler
            return inflater.inflate(R.layout.list_item_info, parent, false)
        }

        private fun onRetryClick(it: View?) {
            presenter.setSortOrder(souvenirSort)
        }
    }

    /**
     * Header showing the souvenir count and the current sort; tapping it opens the sort dialog.
     */
    private inner class SortHeaderItem(val text: String) :
        ItemListAdapter.Item<String>(text) {
        override fun bind(holder: ItemListAdapter.ItemViewHolder) {
            (holder.itemView as GeocacheSortHeaderItemView).apply {
                bind(this@SortHeaderItem.text, souvenirSort)
                setOnClickListener { onSortClick(it) }
            }
        }

        override fun createView(parent: ViewGroup): View {
            return GeocacheSortHeaderItemView(this@SouvenirListActivity).apply {
                // Also bound at creation with the sort current at that moment; bind refreshes it
                // when the view is reused.
                bind(this@SortHeaderItem.text, souvenirSort)
            }
        }

        /**
         * Opens SortByDialogFragment with the stored sort and every option; the answer comes back
         * through the result listener set in onStart.
         */
        private fun onSortClick(view: View) {
            val sortingOptions = SortingOption.options()
            val sortId = souvenirSort
            showDialog(
                SortByDialogFragment.Companion.newInstance(
                    sortId,
                    sortingOptions
                )
            )
        }
    }

    companion object

    /**
     * Two-line souvenir row built in code, showing an icon, the title and the formatted date.
     */
    class SouvenirListItemView(
        context: Context,
        attrs: AttributeSet? = null
    ) : FrameLayout(context, attrs) {

        val binding: ListItemTwoLineBinding

        init {
            // Set here because the view is created without a parent: it fills the list's width and
            // wraps its content in height.
            layoutParams = ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // With attachToRoot true, the inflated layout becomes a child of this frame.
            binding = ListItemTwoLineBinding.inflate(LayoutInflater.from(context), this, true)
        }

        fun bind(souvenir: Souvenir2) {
            // Loads imageUrl into the icon through Picasso, handing the default souvenir vector
            // drawable to the request before into is called.
            val img = Picasso.get()
                .load(souvenir.imageUrl)
            val defaultDrawable =
                VectorDrawableCompat.create(resources, R.drawable.default_souvenir, null) as Drawable
            img.f(defaultDrawable)
                .into(binding.icon)

            binding.topLine.text = souvenir.title
            // The date is formatted using this view's context.
            binding.bottomLine.text =
                FormatUtils.formatDate(
                    context,
                    souvenir.date
                )
        }
    }
}
