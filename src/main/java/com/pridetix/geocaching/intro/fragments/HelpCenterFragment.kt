/*
 * Builds a help screen of tappable text rows, each handing off to another screen or to an external
 * viewer. Injection in onCreate fills the user profile before any view exists, so the geotour row
 * can pass it on. onViewCreated finds the rows by id and attaches method references as click
 * handlers. It also puts a shared video or browser icon on the left of the rows that leave the
 * app. Web rows fire ACTION_VIEW intents with fixed or string-resource URLs, and the others start
 * in-app activities, several through StaticLayoutActivity with a title and a layout resource.
 */
package com.pridetix.geocaching.intro.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.f_2
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ViewIds
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.activities.StaticLayoutActivity
import com.pridetix.geocaching.intro.activities.SupportedTypesActivity
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.setUpActionBar
import s0.a_2
import javax.inject.Inject

class HelpCenterFragment : BaseFragment() {

    /**
     * Filled by getAppComponent().inject in onCreate; because it is lateinit, reading it before
     * then throws.
     */
    @Inject
    lateinit var user: UserProfile

    /**
     * Fixed addresses for the three video rows and the channel row, opened as ACTION_VIEW URIs so
     * the system picks the app that handles them.
     */
    companion object {
        private const val tutorialVideoUrl = "http://www.youtube.com/watch?v=1YTqitVK-Ts"
        private const val findVideoUrl = "http://www.youtube.com/watch?v=sj31U_z9MFA"

        private const val mapVideoUrl = "http://www.youtube.com/watch?v=GXzIu7p82jg"
        private const val channelUrl = "http://www.youtube.com/user/ExampleChannel"
    }

    /**
     * These click handlers take a View only to match the listener signature; none of them reads
     * it.
     */
    private fun openTutorialVideo(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(tutorialVideoUrl))
        startActivity(intent)
    }

    /**
     * StaticLayoutActivity gets a title string and a layout resource; the drafts, lists and
     * find-a-geocache help screens all reuse it this way.
     */
    private fun openDraftsHelp(view: View) {
        startActivity(StaticLayoutActivity.createIntent(activity, R.string.drafts, R.layout.drafts_help))
    }

    private fun openListHelp(view: View) {
        startActivity(StaticLayoutActivity.createIntent(activity, R.string.my_lists, R.layout.list_help))
    }

    private fun openTrackableEducation(view: View) = startActivity(Intent(activity, TrackableEducationActivity::class.java))

    /**
     * Passes the injected profile and false to the education intent, so it relies on onCreate
     * having run injection first.
     */
    private fun openGeotourInfo(view: View) = startActivity(GeotourInfoActivity.createEducationIntent(activity, user, false))

    /**
     * The help center address comes from a string resource, unlike the constant video URLs.
     */
    private fun openHelpCenter(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_geocaching_help_center)))
        startActivity(intent)
    }

    private fun openFindVideo(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(findVideoUrl))
        startActivity(intent)
    }

    private fun openMapVideo(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mapVideoUrl))
        startActivity(intent)
    }

    private fun openChannel(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(channelUrl))
        startActivity(intent)
    }

    private fun openFindGeocacheHelp(view: View) =
            startActivity(StaticLayoutActivity.createIntent(activity, R.string.when_you_find_a_geocache, R.layout.activity_find_geocache))

    private fun openSupportedTypes(view: View) = startActivity(Intent(activity, SupportedTypesActivity::class.java))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the action bar setup and before any view is created, so user is
        // set before a row can be tapped.
        getAppComponent().inject(this)
        // Titles the host activity's action bar and shows the up arrow.
        requireActivity().setUpActionBar {
            title = getString(R.string.help_about)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_help, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One value read from the theme is applied to both icons before they are attached below.
        val padding = ImageUtils.getThemeColor(this.requireContext(), 8)
        var videoDrawable = f_2.b().c(requireContext(), R.drawable.ico_video)
        var browserDrawable = f_2.b().c(requireContext(), R.drawable.ic_browser)
        // The !! makes a missing drawable fail here with a NullPointerException rather than show
        // up later as a blank icon.
        a_2.n(videoDrawable!!, padding)
        a_2.n(browserDrawable!!, padding)

        // The same videoDrawable object goes to three rows, so any later change to it shows on all
        // of them.
        requireView().findViewById<MaterialTextView>(ViewIds.tutorialVideo).apply {
            setOnClickListener(::openTutorialVideo)
            setCompoundDrawablesWithIntrinsicBounds(videoDrawable, null, null, null)
        }

        requireView().findViewById<MaterialTextView>(ViewIds.findVideo).apply {
            setOnClickListener(::openFindVideo)
            setCompoundDrawablesWithIntrinsicBounds(videoDrawable, null, null, null)
        }

        requireView().findViewById<MaterialTextView>(ViewIds.mapVideo).apply {
            setOnClickListener(::openMapVideo)
            setCompoundDrawablesWithIntrinsicBounds(videoDrawable, null, null, null)
        }

        requireView().findViewById<MaterialTextView>(ViewIds.channel).apply {
            setOnClickListener(::openChannel)
            setCompoundDrawablesWithIntrinsicBounds(browserDrawable, null, null, null)
        }

        // These in-app rows get listeners only and keep whatever compound drawables the layout
        // declares.
        requireView().findViewById<MaterialTextView>(ViewIds.findGeocache).setOnClickListener(::openFindGeocacheHelp)
        requireView().findViewById<MaterialTextView>(ViewIds.supportedTypes).setOnClickListener(::openSupportedTypes)
        requireView().findViewById<MaterialTextView>(ViewIds.drafts).setOnClickListener(::openDraftsHelp)
        requireView().findViewById<MaterialTextView>(ViewIds.list).setOnClickListener(::openListHelp)
        requireView().findViewById<MaterialTextView>(ViewIds.trackables).setOnClickListener(::openTrackableEducation)
        requireView().findViewById<MaterialTextView>(ViewIds.geotour).setOnClickListener(::openGeotourInfo)

        // The help center row opens a web page, so it carries the browser icon like the channel
        // row.
        requireView().findViewById<MaterialTextView>(ViewIds.helpCenter).apply {
            setOnClickListener(::openHelpCenter)
            setCompoundDrawablesWithIntrinsicBounds(browserDrawable, null, null, null)
        }
    }
}
