/*
 * Shows one souvenir's details in a swipe-to-refresh list, sending user actions to the presenter
 * as events and drawing each state it sends back. The list holds exactly one item at a time,
 * chosen in render from the state's type. On start it wires up the refresh gesture, the list and
 * the toolbar, then asks for the souvenir whose id came in the intent. onNewIntent swaps in the
 * new intent and asks again. The presenter is injected in onCreate, so it is set before onStart or
 * onNewIntent use it.
 */
package com.pridetix.geocaching.intro.souvenirs

import app.adapter.DiffListAdapter
import app.adapter.ItemAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.activities.FullImageViewer
import com.pridetix.geocaching.intro.activities.PresenterActivity
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import app.ui.binding.SwipeRefreshRecyclerBinding
import app.ui.adapters.ErrorStateAdapter
import app.ui.adapters.InitialLoadingAdapter
import app.ui.adapters.OfflineStateAdapter
import app.ui.adapters.SouvenirDetailsAdapter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

class SouvenirDetailsActivity : PresenterActivity<SouvenirsView, SouvenirsPresenter>(), SouvenirsView {

    companion object {
        /**
         * Stores the id under the same "souvenirId" key that onStart and onNewIntent read back.
         */
        fun createIntent(context: Context, souvenirId: Int) =
            Intent(context, SouvenirDetailsActivity::class.java).apply {
                putExtra("souvenirId", souvenirId)
            }
    }

    /**
     * Inflated on first access, which is setContentView in onCreate. NONE skips locking because
     * lifecycle callbacks run on the main thread.
     */
    val binding: SwipeRefreshRecyclerBinding by lazy(LazyThreadSafetyMode.NONE) {
        SwipeRefreshRecyclerBinding.inflate(layoutInflater)
    }

    @Inject
    override lateinit var presenter: SouvenirsPresenter

    /**
     * Holds the single item that render supplies, and each render replaces the whole list.
     */
    private val adapter = DiffListAdapter<Any?>()

    private fun updateTitle(title: String) {
        setTitle(title)
    }

    /**
     * The presenter launches its fetches in this scope, so they are cancelled when the activity is
     * destroyed.
     */
    override fun getScope(): CoroutineScope {
        return lifecycleScope
    }

    override fun render(state: SouvenirDetailsState) {
        CrashLogger.debug("SouvenirDetailsActivity", "rendering state with: ${state::class.java.simpleName}")
        // Each state maps to exactly one list item. Because the state class is sealed, this when
        // must cover every subclass, so adding a state won't compile until it is handled here.
        val item: ItemAdapter.AdapterItem<*> = when (state) {
            is SouvenirDetailsState.LoadingState -> InitialLoadingAdapter(this)
            is SouvenirDetailsState.LoadedState -> {
                // update toolbar title with the souvenir's name
                updateTitle(state.souvenir.title)
                // An image tap reaches the presenter as an ImageEvent and comes back through
                // openFullImage.
                SouvenirDetailsAdapter(this, state.souvenir) {
                    presenter.setListener(SouvenirDetailsEvent.ImageEvent(it))
                }
            }
            is SouvenirDetailsState.OfflineState -> OfflineStateAdapter(this) {
                // The offline and error items both retry by refreshing the id the presenter last
                // stored.
                presenter.setListener(SouvenirDetailsEvent.RefreshEvent())
            }
            is SouvenirDetailsState.ErrorState -> ErrorStateAdapter(this) {
                presenter.setListener(SouvenirDetailsEvent.RefreshEvent())
            }
        }

        // A fresh one-element list is passed on every render, so the previous state's item is
        // always replaced.
        adapter.updateItems(mutableListOf(item))
    }

    override fun openFullImage(imagePath: String) {
        // imagePath is parsed as a URI string before it is handed to the full-screen viewer.
        val uri = Uri.parse(imagePath)
        startActivity(FullImageViewer.newIntent(this, uri))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The presenter field is set here, after the content view; every later callback that
        // touches presenter relies on this having run.
        AppComponentHolder.getComponent().newSouvenirDetailComponent(
                SouvenirDetailsComponent.Factory()
        ).inject(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent) // attach the updated intent to the activity so it can be used in onStart
        // A closing activity does not start a new load.
        if (isFinishing) return
        // If the extra is missing, -1 is passed on unchanged as the id.
        val souvenirId = intent.getIntExtra("souvenirId", -1)
        presenter.setListener(SouvenirDetailsEvent.LoadEvent(souvenirId))
    }

    override fun onStart() {
        super.onStart()

        // The title is cleared until a LoadedState sets the souvenir's name, so no stale name
        // shows while loading.
        updateTitle("")

        binding.swipeContainer.setOnRefreshListener {
            // The swipe spinner is hidden at once, because the LoadingState item shows progress
            // instead.
            binding.swipeContainer.isRefreshing = false
            presenter.setListener(SouvenirDetailsEvent.RefreshEvent())
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        (binding.recycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // Every onStart sends a new LoadEvent, so returning to the activity reloads the souvenir.
        val souvenirId = intent.getIntExtra("souvenirId", -1)
        presenter.setListener(SouvenirDetailsEvent.LoadEvent(souvenirId))
    }
}
