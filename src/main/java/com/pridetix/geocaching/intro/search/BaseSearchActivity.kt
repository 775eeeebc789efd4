/*
 * Provides a shared search screen for subclasses: it inflates one view binding, installs the hint
 * and empty panel the subclass supplies, and hands trimmed, non-empty submitted queries to the
 * injected presenter through queryChanges. The presenter calls back into the view methods to
 * toggle the progress bar, the empty panel and the recent-query list, whose rows send their
 * leading part back to presenter.search. On the first window focus change, a clipboard value that
 * starts with the subclass's type tag is pasted into the search box.
 */
package com.pridetix.geocaching.intro.search

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.achievement.SearchPresenter
import app.achievement.SearchView
import app.prefs.ExperimentalFeaturePrefs
import app.rx.TextViewEditorActionEvent
import app.rx.TextViewEvents
import app.ui.binding.ActivityBaseSearchBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.PresenterActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.search.geocachesearch.GeocacheSearchActivity
import com.pridetix.geocaching.intro.util.getClipboardText
import rx.Observable
import java.util.Locale
import javax.inject.Inject

abstract class BaseSearchActivity<V : SearchView> : PresenterActivity<V, SearchPresenter<V>>(), SearchView {

    /**
     * Set after the first onWindowFocusChanged call, whatever its focus value, so the clipboard is
     * examined at most once per activity instance.
     */
    private var hasCheckedClipboard = false

    @Inject
    override lateinit var presenter: SearchPresenter<V>

    @Inject
    lateinit var helper: ExperimentalFeaturePrefs

    /**
     * Inflated on first access without locking, so it must first be touched on the main thread;
     * onCreate does that before any other view use.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityBaseSearchBinding.inflate(layoutInflater)
    }

    private val searchObservable: Observable<String> by lazy { createSearchObservable() }
    /**
     * Prefix that decides whether a clipboard value is offered; other subclasses get null and skip
     * the clipboard check.
     */
    private val searchTag by lazy { resolveSearchTag() }
    open val searchQuery: String? = null
    /**
     * Read from the launching intent on first use; false when the extra is absent.
     */
    private val fromDeepLink by lazy {
        intent.getBooleanExtra(
            "SearchLandingFragment.IsFromDeepLink",
            false
        )
    }

    protected abstract fun getClickableView(): View?
    protected abstract fun getHintText(): String
    protected abstract val panelView: View

    /**
     * Creates an observable that emits search queries.
     */
    private fun createSearchObservable(): Observable<String> {
        // Each editor action with non-empty text emits that text trimmed; distinctUntilChanged
        // drops repeats, so submitting GC123 twice in a row reaches the presenter once.
        return TextViewEvents.editorActions(binding.customSearchView.input)
            .filter { it.hasText() }
            .map { it.trimmedText() }
            .distinctUntilChanged()
    }

    private fun TextViewEditorActionEvent.hasText(): Boolean =
        view().text.isNotEmpty()

    private fun TextViewEditorActionEvent.trimmedText(): String =
        view().text.toString().trim()

    /**
     * Matches on the runtime subclass, so a GeocacheSearchActivity yields GC.
     */
    private fun resolveSearchTag(): String? {
        if (this is GeotourSearchActivity) return "GT"
        else if (this is TrackableSearchActivity) return "TB"
        else if (this is GeocacheSearchActivity) return "GC"
        else return null
    }

    protected fun isFromDeepLink(): Boolean {
        return fromDeepLink
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // if singletask, navigate to the map
        if (isTaskRoot || isFromDeepLink()) {
            // Opens the main screen and finishes this activity; the default back handling below
            // still runs afterwards.
            startActivity(MainActivity.createIntent(this, true))
            finish()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The subclass hooks are called here, so their values must be ready before the subclass's
        // own injection runs.
        binding.customSearchView.input.hint = getHintText()
        binding.frameEmpty.addView(panelView)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.recycler.layoutManager = (LinearLayoutManager(this))
        val clickView = getClickableView()
        clickView?.setOnClickListener {
            presenter.onStart()
        }

        binding.recycler.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        binding.textRecentFooter.setOnClickListener {
            presenter.onStop()
        }

        // With no searchQuery the footer is hidden; otherwise it shows that text and a tap calls
        // presenter.onStop.
        searchQuery?.let {
            binding.textRecentFooter.text = it
        } ?: run {
            binding.textRecentFooter.visibility = View.GONE
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val tag = searchTag
        // If the window first reports lost focus, the flag is still set below and no paste ever
        // happens.
        if (!hasCheckedClipboard && tag != null && hasFocus) {
            val clipData = getClipboardText()
            // Accepts 3 to 8 characters: with tag GC, gc12ab is pasted as GC12AB, while an
            // 11-character value is ignored.
            if (clipData != null && clipData.startsWith(tag, ignoreCase = true) && clipData.length in 3..8) {
                binding.customSearchView.setText(clipData.toString().uppercase(Locale.ROOT))
                binding.customSearchView.input.requestFocus()
                (binding.customSearchView.input as EditText).selectAll()
                // The toast appears only below API level TIRAMISU.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    Toast.makeText(this, getString(R.string.pasted_from_clipboard), Toast.LENGTH_LONG).show()
                }
            }
        }
        hasCheckedClipboard = true
    }

    override fun queryChanges(): Observable<String> = searchObservable

    override fun showSuggestions(searches: MutableList<String>) {
        if (searches.isEmpty()) {
            // No recent queries: show the empty panel and hide the list
            setRefreshing(true)
            binding.llRecycler.visibility = View.GONE
        } else {
            // Update recent query list
            setRefreshing(false)
            binding.llRecycler.visibility = View.VISIBLE
            // A new adapter is built for every non-empty list, so each call rebinds all rows.
            binding.recycler.adapter = RecentQueryAdapter(searches, this).apply {
                notifyDataSetChanged()
            }
        }
    }

    override fun showSearchEmpty() {
        binding.textError.visibility = View.GONE
    }

    override fun showSearchError() {
        binding.buttonUpgrade.visibility = View.GONE
    }

    override fun setSearchLoading(loading: Boolean) {
        binding.progressBar.visibility =
            if (loading) View.VISIBLE else View.GONE
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding.llEmpty.visibility =
            if (refreshing) View.VISIBLE else View.GONE
    }

    /**
     * Rows call the activity's presenter, so the adapter holds the activity for as long as the
     * RecyclerView keeps it.
     */
    class RecentQueryAdapter(
        private val list: List<String>,
        private val activity: BaseSearchActivity<*>
    ) : RecyclerView.Adapter<RecentQueryAdapter.RecentQueryHolder>() {

        class RecentQueryHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun onBindViewHolder(holder: RecentQueryHolder, position: Int) {
            holder.itemView.setOnClickListener {
                // Searches only the text before the first " | ": a row reading GC123 | Park bench
                // searches GC123, and a row without the separator searches the whole string.
                activity.presenter.search(list[position].split(" | ")[0])
            }
            (holder.itemView.findViewById<View>(R.id.text_name) as? TextView)?.text = list[position]
        }

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentQueryHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_recent_query, parent, false)
            return RecentQueryHolder(view)
        }
    }
}
