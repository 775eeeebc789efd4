/*
 * Shows one gallery image with its bold name and optional description, and loads the picture with
 * Coil. After the first layout, it shows an expand control if the title is ellipsized, then fills
 * a stack with the mobile URL and then the full URL. loadImages pops a URL per attempt, and
 * ImageLoadCallback pops the next URL on error until the stack is empty. Only a successful load
 * makes the image clickable, which opens FullImageViewer. Tapping the expand control grows the
 * description to fill the view, and tapping it again shrinks it back to three lines.
 */
package com.pridetix.geocaching.intro.fragments

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.Toast
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.FullImageViewer
import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.util.Util
import app.ui.binding.ImageGalleryItemBinding
import java.util.Stack

class ImageGalleryPageFragment : BaseFragment() {

    companion object {
        /**
         * Key for the parcelable Image read lazily by imageOf.
         */
        private const val EXTRA_IMAGE = "com.pridetix.geocaching.intro.fragments.ImageGalleryPageFragment.EXTRA_IMAGE"

        @JvmStatic
        fun newInstance(image: Image?): ImageGalleryPageFragment {
            val frag = ImageGalleryPageFragment()
            val arguments = Bundle()
            arguments.putParcelable(EXTRA_IMAGE, image)
            frag.arguments = arguments
            return frag
        }
    }

    lateinit var binding: ImageGalleryItemBinding

    /**
     * Read on first use and then cached, so the bundle is only unpacked once.
     */
    private val imageOf by lazy { requireArguments().getParcelable<Image>(EXTRA_IMAGE)!! }

    /**
     * Opens the full-size viewer with the image's url field, not the mobile URL.
     */
    private class FullImageClickListener(private val page: ImageGalleryPageFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            val c = page.requireContext()
            val uri = Uri.parse(page.imageOf.url)
            val viewerIntent = FullImageViewer.newIntent(c, uri)
            page.startActivity(viewerIntent)
        }
    }

    /**
     * Shares the URL stack with loadImages, so every error moves to the next remaining URL.
     * loadImages passes the same ProgressBar as both progress and failProgress.
     */
    private class ImageLoadCallback(private val stack: Stack<String>,
                                    private val page: ImageGalleryPageFragment,
                                    private val progress: ProgressBar,
                                    private val failProgress: ProgressBar) : Target {
        /**
         * The click listener is set only here, so an image that never loads cannot be opened.
         */
        override fun onSuccess(result: Drawable) {
            page.binding.imageView.setImageDrawable(result)
            failProgress.visibility = View.GONE
            page.binding.imageView.setOnClickListener(FullImageClickListener(page))
        }

        override fun onStart(placeholder: Drawable?) {

        }

        /**
         * With the stack as url then mobileUrl, a failed url retries with mobileUrl, and a second
         * failure empties the stack and hides the progress bar. A connection toast appears on any
         * failure when the network is unavailable.
         */
        override fun onError(error: Drawable?) {
            // try the next url, if any is left
            if (!stack.isEmpty()) {
                page.loadImages(stack)
            } else {
                progress.visibility = View.GONE
            }
            page.context?.let {
                if (!Util.isNetworkAvailable(it)) {
                    Toast.makeText(it,
                            R.string.error_connection,
                            Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        binding = ImageGalleryItemBinding.inflate(inflater, container, false)
        val textView = binding.title
        // The builder starts empty, so nameStart is 0 and the bold span covers exactly the name.
        val titleDescription = SpannableStringBuilder()
        val nameStart = titleDescription.length
        titleDescription.append(imageOf.name)
        titleDescription.setSpan(
            StyleSpan(Typeface.BOLD), nameStart, titleDescription.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The newline and description are added only when the description has text, so a name-only
        // title has no trailing line.
        if (!imageOf.description.isNullOrBlank()) {
            titleDescription.append("\n")
            titleDescription.append(imageOf.description)
        }
        textView.text = SpannedString(titleDescription)
        binding.text2.setOnClickListener { expandDescription(binding, it) }
        return binding.root
    }

    /**
     * Does nothing when the stack is empty or the fragment is detached. Each call consumes one
     * URL.
     */
    private fun loadImages(stack: Stack<String>) {
        val progress = binding.progress
        if (!stack.isEmpty() && context != null) {
            progress.visibility = View.VISIBLE

            val preview = binding.imageView
            // The popped url loads with the callback that either enables the click or retries.
            val request = ImageRequest.Builder(preview.context)
                    .data(stack.pop())
                    .target(ImageLoadCallback(stack, this@ImageGalleryPageFragment, progress, progress))
                    .build()
            Coil.imageLoader(preview.context).enqueue(request)
        }
    }

    /**
     * Makes the scroll view fill its parent over a translucent black background, removes the line
     * limit and the ellipsis, and hides the expand control and gradient.
     */
    private fun expandDescription(binding: ImageGalleryItemBinding, view: View) {
        val params = binding.scrollView.layoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.scrollView.layoutParams = params
        binding.scrollView.isFillViewport = true
        binding.scrollView.setBackgroundColor(0x99000000.toInt())
        binding.gradient.visibility = View.GONE
        binding.text2.visibility = View.GONE
        binding.title.setMaxLines(Integer.MAX_VALUE)
        binding.title.ellipsize = null
        // The collapse listener reuses the same LayoutParams object, so collapsing restores its
        // height in place.
        binding.scrollChild.setOnClickListener { collapseDescription(params, binding, it) }
    }

    private fun collapseDescription(params: ViewGroup.LayoutParams,
                                    binding: ImageGalleryItemBinding,
                                    view: View) {
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.scrollView.layoutParams = params
        binding.scrollView.isFillViewport = false
        binding.scrollView.setBackgroundColor(0)
        binding.gradient.visibility = View.VISIBLE
        binding.text2.visibility = View.VISIBLE
        // Three lines with an end ellipsis matches the collapsed state that the layout check in
        // onActivityCreated tests.
        binding.title.setMaxLines(3)
        binding.title.ellipsize = TextUtils.TruncateAt.END
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title's layout exists only after a layout pass, so the ellipsis check waits for the
        // global layout callback.
        val vto = binding.root.viewTreeObserver
        if (vto.isAlive) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                @Suppress("Deprecation")
                override fun onGlobalLayout() {
                    // Removing the listener first makes the check and the image load run only
                    // once, even if later layouts fire.
                    view!!.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // show the expand control if the last line is ellipsized
                    if (binding.title.layout != null) {
                        val lineCount = binding.title.layout.lineCount
                        if (lineCount > 0) {
                            // A positive ellipsis count on the last line means the text was cut
                            // off, so the expand control is shown.
                            if (binding.title.layout.getEllipsisCount(lineCount - 1) > 0) {
                                binding.text2.visibility = View.VISIBLE
                            }
                        }
                    }
                    // The stack is last in, first out: url is pushed last, so it is tried first
                    // and mobileUrl is the fallback.
                    val urlStack = Stack<String>()
                    urlStack.push(imageOf.mobileUrl)
                    urlStack.push(imageOf.url)
                    loadImages(urlStack)
                }
            })
        }
    }
}
