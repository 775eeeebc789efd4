/*
 * Shows a geocache description as HTML in a WebView in one of two modes. With arguments it renders
 * the bundled full HTML with zoom; without them it renders descriptionHtml, built by
 * setDescriptions before the view exists, through a TryLocalWebViewClient. Every load passes
 * through wrapHtml. The binding exists only between onCreateView and onDestroyView, so loads
 * outside that window do nothing.
 */
package com.pridetix.geocaching.intro.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.pridetix.geocaching.intro.R
import app.ui.binding.CacheDescWebViewBinding
import app.fragments.injectors.TryLocalWebViewClient

class DescriptionWebViewFragment : BaseFragment() {

    private var binding: CacheDescWebViewBinding? = null
    private var descriptionHtml = ""
    private var referenceCode: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CacheDescWebViewBinding.inflate(inflater, container, false)

        // also returns the bundle, so the elvis branch runs only when no arguments were set.
        arguments?.also { args: Bundle ->
            val htmlFullText = args.getString(HTML_FULL_TEXT)
            binding?.webView?.apply {
                settings.apply {
                    // Zoom is on only when the bundle holds HTML, and the built-in zoom buttons
                    // stay hidden.
                    setSupportZoom(htmlFullText != null)
                    builtInZoomControls = false
                }
                htmlFullText?.let { loadDataWithBaseURL(null, wrapHtml(it), "text/html", "UTF-8", null) }
            }
        } ?: binding?.webView?.apply {
            // Without setDescriptions first, this gets an empty code and the empty description
            // below.
            webViewClient = TryLocalWebViewClient(referenceCode ?: "")
            loadDataWithBaseURL(null, wrapHtml(descriptionHtml), "text/html", "UTF-8", null)
        }
        return binding?.root!!
    }

    private fun wrapHtml(html: String): String {
        // %% yields a literal percent after formatting, and the description replaces %s as an
        // argument, so percent signs in it are kept.
        val wrappedHtml = "<style type=\"text/css\">img{max-width:100%%;} ::selection{background: #D8E4F3;}</style>%s"
        // Only double-quoted src and url values are rewritten to https; single-quoted or unquoted
        // ones stay unchanged.
        return String.format(wrappedHtml, html)
            .replace("src=\"http:", "src=\"https:")
            .replace("url(\"http:", "url(\"https:")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun getPageTitle(context: Context): String {
        return context.getString(R.string.page_title_web_view)
    }

    fun setDescriptions(
        shortDescTextWithHtml: String,
        longDescTextWithHtml: String,
        referenceCode: String
    ) {
        this.referenceCode = referenceCode
        // Example: short "A" and long "A" give "A"; short "" and long "B" give "\n\nB"; both empty
        // give "".
        descriptionHtml = buildString {
            if (shortDescTextWithHtml.isNotEmpty()) {
                append(shortDescTextWithHtml)
            }
            if (longDescTextWithHtml.isNotEmpty()) {
                if (longDescTextWithHtml != shortDescTextWithHtml) {
                    append("\n\n")
                    append(longDescTextWithHtml)
                }
            }
        }
    }

    fun loadHtml(html: String) {
        // No-op before onCreateView or after onDestroyView, since binding is then null.
        binding?.webView?.loadDataWithBaseURL(null, wrapHtml(html), "text/html", "UTF-8", null)
    }

    fun setDescriptionsAndLoad(
        shortDescHtml: String,
        longDescHtml: String,
        refCode: String
    ) {
        this.referenceCode = refCode
        descriptionHtml = buildString {
            if (shortDescHtml.isNotEmpty()) {
                append(shortDescHtml)
            }
            if (longDescHtml.isNotEmpty()) {
                if (longDescHtml != shortDescHtml) {
                    append("\n\n")
                    append(longDescHtml)
                }
            }
        }
        // Unlike setDescriptions, this renders immediately when a view exists, still without
        // setting a web view client.
        binding?.webView?.loadDataWithBaseURL(
            null,
            wrapHtml(descriptionHtml),
            "text/html",
            "UTF-8",
            null
        )
    }

    companion object {
        fun newInstance(): DescriptionWebViewFragment {
            return DescriptionWebViewFragment()
        }

        fun newInstanceWithHtml(html: String?): DescriptionWebViewFragment {
            return DescriptionWebViewFragment().also { fragment ->
                fragment.arguments = bundleOf(
                    HTML_FULL_TEXT to html
                )
            }
        }

        private const val HTML_FULL_TEXT =
            "com.pridetix.geocaching.intro.fragments.DescriptionWebViewFragment.html_full_text"

    }
}
