/*
 * Shows a geocache's short and long descriptions in a full-screen dialog with two tabs, or a
 * loading, empty, error or offline state instead. newInstance stores the geocache code in the
 * arguments, onCreate reads it and injects the presenter, and onViewCreated attaches the
 * presenter, which then pushes states into render. render picks one show helper per state, and
 * each helper switches between the loading view, the shared image-text view and the tab pager.
 * onResume sizes the window and records page-view tracking each time the dialog comes back to the
 * front.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description

import analytics.ScreenCount
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.LongDescriptionFragment
import com.pridetix.geocaching.intro.fragments.ShortDescriptionFragment
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView
import com.pridetix.geocaching.intro.util.ImageUtils
import converters.DescriptionConverter
import dialogs.BaseDialogFragment
import kotlin.LazyThreadSafetyMode
import tracking.PlacedPage

class GeocacheDescriptionDialogFragment : BaseDialogFragment(), GeocacheDescriptionView {

    /**
     * Must be set by the injection in onCreate before onViewCreated calls attach.
     */
    lateinit var presenter: GeocacheDescriptionPresenter
    /**
     * Assigned only in showDescriptions, so reading it before a ShowDescription state has been
     * rendered throws.
     */
    lateinit var adapter: DescriptionPagerAdapter
    /**
     * First read happens in onCreate, so the arguments must already hold the code; newInstance
     * sets them. With no arguments the code is empty rather than null.
     */
    private val geocacheCode: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(GEOCACHE_CODE_KEY) ?: ""
    }
    private val converter by lazy {
        DescriptionConverter()
    }

    companion object {
        private const val GEOCACHE_CODE_KEY =
            "com.pridetix.geocaching.intro.geocachedetails.subpages.description.GEOCACHE_CODE"

        /**
         * Putting the code in the arguments Bundle lets the framework restore it when it recreates
         * the fragment.
         */
        fun newInstance(geocacheCode: String): GeocacheDescriptionDialogFragment {
            return GeocacheDescriptionDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(GEOCACHE_CODE_KEY, geocacheCode)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is built, which is why it happens in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_App_NoToolbar_Translucent)
        // Injection happens before onViewCreated, where presenter is first used.
        getAppComponent().geocacheDescriptionComponent(GeocacheDescriptionComponent.Module(geocacheCode)).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With two-argument inflate, a non-null container receives the layout and is the view
        // returned; with a null container, the inflated layout itself is returned.
        val rootView = inflater.inflate(R.layout.dialog_fragment_geocache_description, container)

        if (rootView != null) {
            val exit = rootView.findViewById<ImageButton>(R.id.image_button_home_arrow)
            // The method reference needs a View parameter to match OnClickListener, even though
            // dismissOnClick ignores it.
            exit.setOnClickListener(::dismissOnClick)
            val drawableCompat = VectorDrawableCompat
                .create(exit.resources, R.drawable.arrow_back_white, null)
            exit.setImageDrawable(drawableCompat)

            val title = rootView.findViewById<MaterialTextView>(R.id.text_view_toolbar_title)
            title.setText(R.string.description)
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window already exists by this callback, so the animation style can be applied
        // to it.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    private fun dismissOnClick(v: View) {
        dismiss()
    }

    override fun onResume() {
        // Matching the parent in both directions on each resume makes the dialog fill the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // This runs on every resume, so returning to the dialog records the view again.
        PlacedPage.onViewingPlaced(requireContext(), geocacheCode, converter.convert(geocacheCode))
        ScreenCount.trackDescriptionCount(requireContext())
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching only once the view exists matters because render drops any state that arrives
        // while view is null.
        presenter.attach(this)
    }

    private fun showEmptyState(view: View) {
        view.findViewById<InitialLoadingView>(R.id.initial_loading_view_description).visibility = View.GONE
        val imageView = view.findViewById<ImageTextCtaView>(R.id.image_text_cta_view_description_error)
        imageView.visibility = View.VISIBLE
        imageView.showDefaultImage()
        imageView.setText(R.string.cd_subpage_empty_state_description)
        imageView.setCtaText("")
    }

    /**
     * Error and offline differ only in image and text; both retry through the presenter, which
     * should answer with new states via render.
     */
    private fun showError(view: View) {
        view.findViewById<InitialLoadingView>(R.id.initial_loading_view_description).visibility = View.GONE
        val imageView = view.findViewById<ImageTextCtaView>(R.id.image_text_cta_view_description_error)
        imageView.visibility = View.VISIBLE
        imageView.setImage(R.drawable.alert)
        imageView.setText(R.string.error_could_not_be_loaded)
        imageView.setCtaText(R.string.tap_to_retry)
        imageView.setCtaOnClickListener {
            presenter.sendEvent(GeocacheDescriptionEvent.Retry())
        }
    }

    private fun showOfflineError(view: View) {
        view.findViewById<InitialLoadingView>(R.id.initial_loading_view_description).visibility = View.GONE
        val imageView = view.findViewById<ImageTextCtaView>(R.id.image_text_cta_view_description_error)
        imageView.visibility = View.VISIBLE
        imageView.setImage(R.drawable.no_wifi_2)
        imageView.setText(R.string.offline_general_cachedetails)
        imageView.setCtaText(R.string.tap_to_retry)
        imageView.setCtaOnClickListener {
            presenter.sendEvent(GeocacheDescriptionEvent.Retry())
        }
    }

    /**
     * Both child fragments get the same two strings in the same order, long then short.
     */
    private fun showDescriptions(view: View, longDescription: String, shortDescription: String) {
        val shortDescFragment = ShortDescriptionFragment.newInstance()
        val longDescFragment = LongDescriptionFragment.newInstance()

        shortDescFragment.setDescriptions(longDescription, shortDescription)
        longDescFragment.setDescriptions(longDescription, shortDescription)
        view.findViewById<InitialLoadingView>(R.id.initial_loading_view_description).visibility = View.GONE
        // The adapter starts with no fragments and titles ordered short then long. setFragments
        // then supplies the pages in that same order, so each tab title matches its page.
        // childFragmentManager keeps the pages owned by this dialog.
        adapter = DescriptionPagerAdapter(
            childFragmentManager, emptyList(), listOf(
                shortDescFragment.getTabTitle(activity),
                longDescFragment.getTabTitle(activity)
            )
        )
        adapter.setFragments(listOf(shortDescFragment, longDescFragment))
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager_description_types)
        viewPager.adapter = adapter
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout_description)
        // The tabs are built from the adapter's titles, so the adapter must be set on the pager
        // first.
        tabLayout.setupWithViewPager(viewPager)
        //set indicator and tab text color
        tabLayout.setSelectedTabIndicatorColor(ImageUtils.getColor(requireContext(), 19))
        tabLayout.setTabTextColors(
            ImageUtils.getColor(requireContext(), 15),
            ImageUtils.getColor(requireContext(), 19)
        )

        // Notifying after setFragments makes the pager reload the pages it has just been given.
        adapter.notifyDataSetChanged()
    }

    /**
     * Only the loading and error views are switched here; the pager is left untouched.
     */
    private fun showLoading(view: View) {
        view.findViewById<InitialLoadingView>(R.id.initial_loading_view_description).visibility = View.VISIBLE
        view.findViewById<ImageTextCtaView>(R.id.image_text_cta_view_description_error).visibility = View.GONE
    }

    override fun render(state: GeocacheDescriptionState) {
        // A state that arrives before onCreateView or after onDestroyView is ignored.
        val view = view ?: return

        when (state) {
            is GeocacheDescriptionState.Loading -> showLoading(view)
            is GeocacheDescriptionState.ShowDescription -> showDescriptions(view, state.longDescription, state.shortDescription)
            is GeocacheDescriptionState.EmptyState -> showEmptyState(view)
            is GeocacheDescriptionState.Error -> showError(view)
            is GeocacheDescriptionState.OfflineError -> showOfflineError(view)
        }
    }
}
