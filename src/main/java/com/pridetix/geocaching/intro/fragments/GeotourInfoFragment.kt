/*
 * Shows a geotour's description, host, location and two collapsible photo sliders, one for gallery
 * images and one for sponsor images. The factory methods put the geotour's fields into the
 * argument bundle, and onCreateView reads them back to fill the text views and to request both
 * image lists by code. A TabSelector switches the two sliders, and the toggle index matches the
 * order in which the tabs are added. Clicks open the host site, the full description in
 * FullTextActivity, or a tapped photo in the image gallery.
 */
package com.pridetix.geocaching.intro.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welviro.api.geotours.GeotourService
import com.welviro.api.geotours.type.Geotour
import com.welviro.api.geotours.type.GeotourImage
import com.welviro.api.type.PagedResponse
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.FullTextActivity
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity2
import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.views.PhotoSlider
import app.ui.binding.GeotourInfoBinding
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.ui.widget.TabSelector
import javax.inject.Inject

/**
 * A fragment showing information and sponsor/gallery images for a [com.welviro.api.geotours.type.Geotour]
 */
class GeotourInfoFragment : BaseFragment(), PhotoSlider.PhotoClickListener {

    companion object {

        /**
         * Argument bundle keys, each under the fragment's class name, read back with
         * requireArguments() in onCreateView and openFullText.
         */
        private const val EXTRA_GT_CODE = "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_GT_CODE"
        private const val EXTRA_GT_NAME = "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_GT_NAME"
        private const val EXTRA_GT_DESC = "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_GT_DESC"
        private const val EXTRA_HOST = "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_HOST"
        private const val EXTRA_HOST_URL = "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_HOST_URL"
        private const val EXTRA_LOCATION = "com.pridetix.geocaching.intro.fragments.GeotourInfoFragment.EXTRA_LOCATION"

        @JvmStatic
        fun newInstance(geotour: Geotour): GeotourInfoFragment {
            return newInstanceWithArgs(
                geotour.referenceCode,
                geotour.localeInfo.name,
                geotour.localeInfo.description,
                geotour.sponsorInfo.sponsorName,
                geotour.sponsorInfo.sponsorUrl,
                geotour.localeInfo.location)
        }

        /**
         * Any argument may be null, and Bundle.putString stores null values as well.
         */
        fun newInstanceWithArgs(code: String?, name: String?, description: String?, host: String?, hostUrl: String?, location: String?): GeotourInfoFragment {
            val frag = GeotourInfoFragment()
            val args = Bundle()
            args.putString(EXTRA_GT_CODE, code)
            args.putString(EXTRA_GT_NAME, name)
            args.putString(EXTRA_GT_DESC, description)
            args.putString(EXTRA_HOST, host)
            args.putString(EXTRA_HOST_URL, hostUrl)
            args.putString(EXTRA_LOCATION, location)

            frag.arguments = args
            return frag
        }
    }

    /**
     * Set by AppComponentHolder.component.inject in onCreateView, so it must not be read earlier.
     */
    @Inject
    lateinit var geotourService: GeotourService

    /**
     * Holds the two tabs in the order they are added: index 0 is the gallery slider and index 1 is
     * the sponsor slider.
     */
    private lateinit var tabCoordinator: TabSelector
    private lateinit var binding: GeotourInfoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GeotourInfoBinding.inflate(inflater, container, false)
        // Injection must run before geotourService is used for the image requests further down.
        AppComponentHolder.component.inject(this)

        val code = requireArguments().getString(EXTRA_GT_CODE)

        // photo sliders and listeners
        binding.photoSlider1.setPhotoSliderListener(this)
        binding.photoSlider2.setPhotoSliderListener(this)

        // text fields
        binding.description.text = requireArguments().getString(EXTRA_GT_DESC)
        // The host and location strings are formatted into string resources and are not set
        // directly.
        binding.hostedBy.text = getString(R.string.gt_host_s, requireArguments().getString(EXTRA_HOST))
        binding.gtLocation.text = getString(R.string.gt_location_prefix_s, requireArguments().getString(EXTRA_LOCATION))

        // view on web button listener
        val url = requireArguments().getString(EXTRA_HOST_URL)
        // The URL is read once here and captured by the click lambda.
        binding.gtWebsite.setOnClickListener { openHostUrl(url, it) }
        binding.descReadMoreBtn.setOnClickListener { openFullText(it) }

        // tab toggle display logic
        tabCoordinator = TabSelector()
        // Tab 0 is the gallery: when selected it shows photoSlider1 with the photo_caret_sea icon,
        // and when deselected it hides the slider and shows the down arrow.
        tabCoordinator.addTab(object : TabSelector.Tab {
            override fun select() {
                binding.viewGalleryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.photo_caret_sea, 0)
                binding.photoSlider1.visibility = View.VISIBLE
            }

            override fun deselect() {
                binding.viewGalleryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0)
                binding.photoSlider1.visibility = View.GONE
            }
        })
        // Tab 1 does the same for the sponsor slider and its label.
        tabCoordinator.addTab(object : TabSelector.Tab {
            override fun select() {
                binding.viewSponsorsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.photo_caret_sea, 0)
                binding.photoSlider2.visibility = View.VISIBLE
            }

            override fun deselect() {
                binding.viewSponsorsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0)
                binding.photoSlider2.visibility = View.GONE
            }
        })
        // Each tab header toggles its own index in tabCoordinator.
        binding.viewGalleryTab.setOnClickListener { selectFirstTab(it) }
        binding.viewSponsorsTab.setOnClickListener { selectSecondTab(it) }

        // photo slider logic
        geotourService.geotourGalleryImages(code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SimpleSubscriber<PagedResponse<GeotourImage>>() {
                // imageResponse and its data may be null, and the null is passed to the slider
                // unchanged.
                override fun onNext(imageResponse: PagedResponse<GeotourImage>?) {
                    binding.photoSlider1.setGeotourImages(imageResponse?.data)
                }
            })

        // Same pipeline as the gallery request, but fills the second slider with sponsor images.
        geotourService.geotourSponsorImages(code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SimpleSubscriber<PagedResponse<GeotourImage>>() {
                override fun onNext(imageResponse: PagedResponse<GeotourImage>?) {
                    binding.photoSlider2.setGeotourImages(imageResponse?.data)
                }
            })

        return binding.root
    }

    private fun openHostUrl(url: String?, v: View) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onImageClicked(uri: Uri?) {
        // Wraps the single tapped URI in a one-element list, using it as both the full and the
        // mobile URL.
        ImageGalleryActivity2.start(requireContext(), null, arrayListOf(Image.Builder().setUrl(uri.toString()).setMobileUrl(uri.toString()).build()), null)
    }

    private fun openFullText(v: View) {
        // Passes the stored description as the text and the geotour name as the last argument,
        // with null in between.
        startActivity(FullTextActivity.createIntent(requireContext(),
            requireArguments().getString(EXTRA_GT_DESC),
            null,
            requireArguments().getString(EXTRA_GT_NAME)))
    }

    /**
     * Index 0 refers to the first tab added in onCreateView.
     */
    private fun selectFirstTab(v: View) {
        tabCoordinator.toggle(0)
    }

    private fun selectSecondTab(v: View) {
        tabCoordinator.toggle(1)
    }
}
