/*
 * Shows a swipeable row of photos. Each page is a frame with a centred image that Coil loads from
 * the photo's URI rewritten to the large image bucket. The three setters turn their image lists
 * into the shared photos list of URIs and tell the adapter to refresh, and the adapter reads that
 * list for its page count and for each page it builds. onMeasure forces the pager and its pages to
 * a height of two thirds of the width, and tapping a photo reports its URI to the registered
 * listener.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import coil.Coil
import coil.request.ImageRequest
import com.welviro.api.geotours.type.GeotourImage
import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.types.TrackableImage
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.Util
import java.util.ArrayList

/**
 * PhotoSlider is a `ViewPager` that lays out all its pages as 3:2 aspect ratio.
 */
class PhotoSlider(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    /**
     * URIs that back the adapter; each setter replaces the whole list.
     */
    private val photos = ArrayList<Uri>()
    private var listener: PhotoClickListener? = null

    fun setPhotoSliderListener(listener: PhotoClickListener) {
        this.listener = listener
    }

    interface PhotoClickListener {
        fun onImageClicked(uri: Uri?)
    }

    /**
     * Height is width × 2 / 3 in integer math, so 900 px gives 600 and 1000 px gives 666. Children
     * are then remeasured with that height under the parent's original height mode, while the
     * width spec is passed unchanged.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        this.measuredWidth.run {
            val height = this * 2 / 3
            setMeasuredDimension(this, height)
            val widthSpec = widthMeasureSpec
            val newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec))
            measureChildren(
                widthSpec,
                newHeightSpec
            )
        }
    }

    /**
     * Each page's object is its FrameLayout itself, so isViewFromObject is a plain identity check
     * and destroyItem can remove it directly.
     */
    private val adapter: PagerAdapter = object : PagerAdapter() {
        override fun getCount(): Int {
            return photos.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val uri = this@PhotoSlider.photos[position]
            val imageLoader = Coil.imageLoader(context)
            val photoFrame = FrameLayout(container.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                      ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundColor(ImageUtils.getThemeColor(this@PhotoSlider.context, 7))
                // The frame is added to this pager, which is also the container a ViewPager passes
                // to its adapter.
                this@PhotoSlider.addView(this)
            }
            ImageView(container.context).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                scaleType = ImageView.ScaleType.FIT_CENTER
                // The listener receives the URI as stored, not the large-bucket URI that is
                // actually loaded.
                setOnClickListener {
                    listener?.onImageClicked(uri)
                }
                photoFrame.addView(this)
                // The request targets this ImageView, so Coil sets the drawable on it when the
                // load finishes.
                imageLoader.enqueue(ImageRequest.Builder(this@PhotoSlider.context)
                    .data(Util.replaceBucketInUri(uri, Util.ImageBucket.LARGE))
                    .target(this)
                    .build())
            }
            return photoFrame
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            this@PhotoSlider.removeView(`object` as View)
        }
    }

    /**
     * Use this to populate the slider with images
     */
    fun setImages(images: List<Image>?) {
        // A null or empty list is ignored and the current photos stay; any other list replaces
        // them.
        images?.takeIf { it.isNotEmpty() }?.let {
            photos.clear()
            it.forEach { img -> photos.add(Uri.parse(img.url)) }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Use this to populate the slider with geotour images
     */
    fun setGeotourImages(images: List<GeotourImage>?) {
        // Same rules as setImages, applied to geotour image URLs.
        images?.takeIf { it.isNotEmpty() }?.let {
            photos.clear()
            it.forEach { img -> photos.add(Uri.parse(img.url)) }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Use this to populate the slider with trackable images
     */
    fun setTrackableImages(images: List<TrackableImage>?) {
        // Same rules as setImages, applied to trackable image URLs.
        images?.takeIf { it.isNotEmpty() }?.let {
            photos.clear()
            it.forEach { img -> photos.add(Uri.parse(img.url)) }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Placed after the adapter property so that it is already initialised when setAdapter runs.
     * Saving state is off, so the current page is not restored, and two pages on each side of the
     * current one are kept instantiated.
     */
    init {
        setBackgroundColor(ImageUtils.getThemeColor(this.context, 7))
        setAdapter(adapter)
        isSaveEnabled = false
        offscreenPageLimit = 2
    }
}
