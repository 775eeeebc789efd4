/*
 * Shared base for search screens: it inflates a common layout, plugs in each subclass's empty
 * view, search button and hint, and exposes the typed query as an Rx stream. A subclass must
 * assign presenter before the search button is tapped, because the click goes straight to
 * presenter.doSearch(). The presenter then drives the screen through the SearchView callbacks, and
 * showSearches lists recent queries, each of which starts a new search when tapped.
 */
package com.pridetix.geocaching.intro.activities

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.mvp.SearchPresenterBase
import com.pridetix.geocaching.intro.presenters.search.SearchPresenter
import com.pridetix.geocaching.intro.presenters.search.SearchView
import com.pridetix.geocaching.intro.util.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_base_search.*
import rx.Observable

abstract class BaseSearchActivity<V : SearchView> : PresenterActivity(), SearchView {

    /**
     * Never set here, so a subclass must assign it; otherwise the first search click or read of
     * searchPresenter throws, because the property is lateinit.
     */
    protected lateinit var presenter: SearchPresenter<V>
    override val searchPresenter: SearchPresenterBase
        get() = presenter

    protected abstract val emptyView: View
    protected abstract val searchButton: View
    protected abstract val hintText: String

    /**
     * The stream is built on first read, which must come after onCreate because it reads
     * custom_search_view from the content view. Events with empty text are dropped and the rest
     * are trimmed, so input of only spaces passes the filter and is emitted as an empty string.
     */
    override val input: Observable<String> by lazy {
        com.c.a.c.a_2.a(custom_search_view.input)
                .filter { it.a().text.isNotEmpty() }
                .map { it.a().text.toString().trim() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_search)

        custom_search_view.input.hint = hintText

        // setEmptyVisible later toggles ll_empty, not this frame.
        frame_empty.addView(emptyView)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        searchButton.setOnClickListener { presenter.doSearch() }

        // set the dividers between recycler  cells
        val dividerItemDecoration =
                DividerItemDecoration(LinearLayoutManager.VERTICAL,
                        ContextCompat.getDrawable(this, R.drawable.horizontal_divider))

        recycler.addItemDecoration(dividerItemDecoration)
    }

    override fun setEmptyVisible(visible: Boolean) {
        ll_empty.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setProgressVisible(visible: Boolean) {
        progress_bar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun hideError() {
        text_error.visibility = View.GONE
    }

    override fun showSearches(searches: Array<String>) {
        // An empty array shows the empty view and hides the list. Any other array does the reverse
        // and installs a new adapter over that array.
        if (searches.isEmpty()) {
            setEmptyVisible(true)
            ll_recycler.visibility = View.GONE

        } else {
            setEmptyVisible(false)
            ll_recycler.visibility = View.VISIBLE

            val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                override fun getItemCount(): Int {
                    return searches.size
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_recent_query, parent, false)
                    return com.pridetix.geocaching.intro.activities.RecentQueryViewHolder(parent, view)
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // Rows are filled only when the inflated item's root is a TextView; any other
                    // root leaves the row blank and without a click handler.
                    val item = holder.itemView as? TextView
                    item?.let {
                        it.text = searches[position]
                        // Only the text before the first " | " is searched, e.g. "GC1A2B | Park"
                        // searches "GC1A2B". A row without that separator searches its whole text.
                        it.setOnClickListener { presenter.searchForTerm(searches[position].split(" | ")[0]) }
                    }
                }
            }
            recycler.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

}
