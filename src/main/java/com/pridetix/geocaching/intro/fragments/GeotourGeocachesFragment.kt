/*
 * Shows the geocaches of one geotour as a pull-to-refresh list with a sort header, cache rows and
 * a status footer, and acts as the view of an injected presenter. The geotour code comes in as a
 * fragment argument, is read in onCreate and builds the component that injects the presenter and
 * user. The adapter reads geocaches, counts, loading state and sort option straight from the
 * presenter on each bind, and the presenter calls back through the view methods. Results from the
 * location prompt, the onboarding dialog and the sort dialog are passed back to the presenter or
 * open cache details.
 */
package com.pridetix.geocaching.intro.fragments

import app.adapter.BindingViewHolder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SwipeRefreshRecyclerBinding
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LocationPromptActivity
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.geotours.GeotourGeocachesMvp.LoadingState
import com.pridetix.geocaching.intro.injection.subcomponents.GeotourDetailComponent
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.profile.ProfileInfoDialog
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.views.GeocacheListItemView
import com.pridetix.geocaching.intro.views.GeocacheSortHeaderItemView
import app.database.OnboardingFlagsStore
import app.dialogs.SortByDialogFragment
import javax.inject.Inject
import mvp.GeotourGeocachesBase
import mvp.GeotourGeocachesView
import app.ui.applySecondaryColor

class GeotourGeocachesFragment : BasePresenterFragment<GeotourGeocachesView, GeotourGeocachesBase>(), GeotourGeocachesView {

    @Inject
    override lateinit var presenter: GeotourGeocachesBase

    @Inject
    lateinit var user: CurrentUser

    /**
     * Lazy, so the adapter is only built on first use in onViewCreated; its binds read the
     * injected presenter, so it can only be used after onCreate.
     */
    private val adapter by lazy { GeocacheListAdapter() }

    override fun showPremiumUpsell() {
        startActivity(PremiumUpsellActivity.createIntent(requireContext(), source = "Sort"))
    }

    /**
     * On the first selection of a cache type, the onboarding dialog opens and the type is marked
     * as onboarded, so later taps go straight to details. The dialog's own navigation result is
     * handled by the listener in registerResultListeners.
     */
    override fun onCacheSelected(code: String, type: CacheType, onboardingFlags: OnboardingFlagsStore) {
        if (onboardingFlags.shouldShowOnboarding(type)) {
            ProfileInfoDialog.newInstanceWithRefCode(type.name, "GeotourCachesFragment", code)
                .show(parentFragmentManager, "geotourCacheOnboarding")
            onboardingFlags.markTypeOnboarded(type)
        } else {
            startActivity(GeocacheDetailsActivity.createIntent(requireContext(), code, "GeotourCachesFragment"))
        }
    }

    override fun promptLocation() {
        // The request code must match the check in onActivityResult.
        startActivityForResult(LocationPromptActivity.createIntent(requireContext(), true, true), 4892)
    }

    override fun showSortDialog() {
        SortByDialogFragment.newInstance(presenter.sortingOption, SortingOption.standardSort).show(parentFragmentManager, "geotourSortDialog")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful location prompt triggers a refresh; any other code or result goes to
        // the superclass.
        if (requestCode == 4892 && resultCode == Activity.RESULT_OK) {
            presenter.onRefreshRequested()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before injection, which is fine because the listeners only touch the
        // presenter when a result arrives.
        registerResultListeners()

        // requireArguments throws if the fragment has no arguments. newInstance always sets this
        // key.
        val geoTourId = requireArguments().getString(GEOTOUR_CODE_KEY)
        // Injection fills presenter and user here, so both lateinit fields are set before any view
        // callback runs.
        AppComponentHolder.component.newIdentityComponent(GeotourDetailComponent.GeotourDetailModule(geoTourId)).injectFragment(this)
    }

    private fun registerResultListeners() {
        setFragmentResultListener("OnboardingDialog.NAVIGATE_TO_CACHE_DETAILS") { _, bundle ->
            bundle.getString("OnboardingDialog.REF_CODE")?.let {
                requireContext().startActivity(
                    GeocacheDetailsActivity.createIntent(requireContext(), it, "GeotourCachesFragment")
                )
            }
        }
        setFragmentResultListener("SortByDialogFragment.SORTING_OPTIONS") { _, bundle ->
            val sortingOption = SortingOption.fromLabelResId(bundle.getInt("SortByDialogFragment.SORTING_OPTIONS"))
            presenter.onSortingChanged(sortingOption)
        }
    }

    override fun onStart() {
        super.onStart()
        // This registers the same key as registerResultListeners. The fragment manager keeps one
        // listener per key, so this one replaces the earlier one.
        setFragmentResultListener("SortByDialogFragment.SORTING_OPTIONS") { _, bundle ->
            val sortingOption = SortingOption.fromLabelResId(bundle.getInt("SortByDialogFragment.SORTING_OPTIONS"))
            presenter.onSortingChanged(sortingOption)
        }
    }

    /**
     * Set in onCreateView. Reading it earlier throws.
     */
    lateinit var binding: SwipeRefreshRecyclerBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SwipeRefreshRecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@GeotourGeocachesFragment.adapter

            // If the drawable cannot be loaded, the list is shown without dividers.
            ContextCompat.getDrawable(requireContext(), R.drawable.horizontal_divider_inset)?.let {
                val divider = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
                divider.setDrawable(it)
                addItemDecoration(divider)
            }
        }
        binding.swipeContainer.run {
            applySecondaryColor()
            setOnRefreshListener { presenter.onSwipeRefresh() }
        }
    }

    override fun onLoadingFinished() {
        // The refresh spinner stays visible while the presenter is still loading.
        if (presenter.loadingState != LoadingState.LOADING) {
            binding.swipeContainer.isRefreshing = false
        }
        // The adapter refresh is posted to the calling thread's looper, so it runs after the
        // current call returns rather than inside it.
        Handler().post { adapter.notifyDataSetChanged() }
    }

    private inner class GeocacheListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Called for every bound row, header and footer included, with the raw adapter
            // position.
            presenter.onScrolled(position)
            when (holder) {
                is ItemHolder -> {
                    // Row 0 is the header, so position 1 maps to geocaches[0].
                    val cache = presenter.geocaches[position - 1] // Ignore header
                    holder.view.run {
                        val stub = GeocacheStub(cache)
                        // If the presenter holds a key pair whose first value matches this cache's
                        // reference code, its second value is set as the stub's draft guid.
                        presenter.selectedKeys.firstOrNull { it.first == cache.referenceCode }?.let { stub.edit().setDraftGuid(it.second) }
                        bind(stub, user, presenter.latLng, null)
                        // Set again on each bind because recycled holders move between caches.
                        setOnClickListener { presenter.onGeocacheClicked(cache) }
                    }
                }
                is HeaderHolder -> holder.bind(resources.getQuantityString(R.plurals.d_caches_in_geotour, presenter.totalCount, presenter.totalCount) to presenter.sortingOption)
                    // The presenter's onRetry is its sort action: the sort dialog for premium members, else the upsell.
                    .also { holder.itemView.setOnClickListener { presenter.onRetry() } }
                is FooterHolder -> holder.textView.apply {
                    // Any state other than LOADING shows the error text, including IDLE and
                    // COMPLETE, although getItemCount shows no footer in those two states.
                    text = getString(when (presenter.loadingState) {
                        LoadingState.LOADING -> R.string.loading
                        else -> R.string.error_loading_try_again
                    })
                    // A disabled view delivers no clicks, so the footer's refresh listener only
                    // fires in the ERROR state.
                    isEnabled = presenter.loadingState == LoadingState.ERROR
                }
            }
        }

        override fun getItemCount(): Int {
            // The header is always counted, and a footer is added unless the state is IDLE or
            // COMPLETE. For example, 10 caches while LOADING gives 12 rows: header 0, caches 1 to
            // 10, footer 11.
            return presenter.geocaches.size + (when (presenter.loadingState) {
                LoadingState.IDLE, LoadingState.COMPLETE -> 1
                else -> 2
            })
        }

        private inner class ItemHolder(val view: GeocacheListItemView) : RecyclerView.ViewHolder(view)
        private inner class FooterHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
        private inner class HeaderHolder(private val view: GeocacheSortHeaderItemView) : BindingViewHolder<Pair<String, SortingOption>>(view) {
            override fun bind(item: Pair<String, SortingOption>) {
                view.bind(item.first, item.second)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Cache rows are built on the hosting base activity, while header and footer use
                // the RecyclerView's context.
                TYPE_ITEM -> ItemHolder(GeocacheListItemView(requireBaseActivity()))
                TYPE_HEADER -> HeaderHolder(GeocacheSortHeaderItemView(parent.context))
                else -> FooterHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_info, parent, false) as TextView).apply {
                    // Attached once at creation, since the footer's action does not depend on its
                    // position.
                    textView.setOnClickListener {
                        presenter.onRefreshRequested()
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            return when {
                position == 0 -> TYPE_HEADER
                // This matches getItemCount: the only position past the last cache is the footer
                // at geocaches.size + 1, which exists only while the footer is counted.
                position > presenter.geocaches.size -> TYPE_FOOTER
                else -> TYPE_ITEM
            }
        }
    }

    companion object {

        private const val GEOTOUR_CODE_KEY = "com.pridetix.geocaching.intro.fragments.GeotourGeocachesFragment.GEOTOUR_CODE"
        /**
         * View type ids only need to differ from one another.
         */
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
        private const val TYPE_HEADER = 3

        @JvmStatic
        fun newInstance(code: String) = GeotourGeocachesFragment().apply {
            arguments = Bundle().apply {
                putString(GEOTOUR_CODE_KEY, code)
            }
        }
    }
}
