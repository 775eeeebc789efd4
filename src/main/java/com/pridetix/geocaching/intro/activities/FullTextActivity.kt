/*
 * Shows a long text in up to two tabs, an HTML rendering and a plain-text rendering, both built
 * from strings carried in the launching intent. createIntent packs the strings into extras, and
 * onCreate reads them back. onCreate adds the HTML tab only when HTML was passed, and always adds
 * the plain tab. When an experimental preference is on, the language of the combined text is
 * detected; if it is judged foreign, a translate menu item appears, and tapping it translates both
 * texts and pushes the results into the fragments bound by the tabs. One translator instance is
 * shared by detection and translation, and onDestroy closes it.
 */
package com.pridetix.geocaching.intro.activities

import app.tabs.FragmentTabsAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.DescriptionWebViewFragment
import com.pridetix.geocaching.intro.util.Util
import app.ui.binding.ViewpagerTabsBinding
import app.fragments.injectors.StandardDescriptionFragment
import javax.inject.Inject
import app.prefs.ExperimentalFeaturePrefs
import app.translate.TextTranslator

class FullTextActivity : FragmentPagerActivity() {
    /**
     * Set only from the tab's onBind, so it stays null until the pager binds that fragment, and
     * stays null for good when no HTML tab exists.
     */
    private var webViewFragment: DescriptionWebViewFragment? = null
    private var standardFragment: StandardDescriptionFragment? = null

    private var standardFullText: String? = null
    private var htmlFullText: String? = null

    private var translator: TextTranslator? = null
    private var translateItem: MenuItem? = null
    /**
     * Non-null only when identifyLanguage returned a code that isForeignLanguage accepted; it both
     * gates the translate item's visibility and is passed as targetLang to translate.
     */
    private var detectedLanguage: String? = null

    @Inject
    lateinit var experimentalSharedPrefs: ExperimentalFeaturePrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.component.inject(this)

        val view = ViewpagerTabsBinding.inflate(layoutInflater)
        setContentView(view.root)
        supportActionBar!!.elevation = 0f

        val extras = intent.extras
        if (extras != null) {
            standardFullText = extras.getString("com.pridetix.geocaching.intro.activities.FullTextActivity.standard_full_text")
            htmlFullText = extras.getString("com.pridetix.geocaching.intro.activities.FullTextActivity.html_full_text")
            title = extras.getString("com.pridetix.geocaching.intro.activities.FullTextActivity.full_text_screen_title")
        }

        // if we don't have HTML, we don't need the WebView Fragment
        if (htmlFullText != null) {
            addPage(object : FragmentTabsAdapter.Tab<DescriptionWebViewFragment>(getString(R.string.page_title_web_view)) {
                override fun getFragment(): DescriptionWebViewFragment =
                    DescriptionWebViewFragment.newInstanceWithHtml(htmlFullText)

                override fun onBind(fragment: DescriptionWebViewFragment) {
                    this@FullTextActivity.webViewFragment = fragment
                }
            })
        } else {
            // With a single page there is nothing to switch between, so the tab strip is hidden.
            view.tabs.visibility = View.GONE
        }

        addPage(object : FragmentTabsAdapter.Tab<StandardDescriptionFragment>(getString(R.string.page_title_standard_view)) {
            override fun getFragment(): StandardDescriptionFragment =
                StandardDescriptionFragment.newInstanceWithText(standardFullText)

            override fun onBind(fragment: StandardDescriptionFragment) {
                this@FullTextActivity.standardFragment = fragment
            }
        })

        setupPager(view.pager, view.tabs)

        if (experimentalSharedPrefs.isShowCacheLogTranslation) {
            detectSourceLanguage()
        }
    }

    private fun detectSourceLanguage() {
        // The HTML is converted to text before joining; if both texts are null or blank, the
        // trimmed result is empty, detection is skipped and the translate item never appears.
        val plainText = "${Util.fromHtmlToText(htmlFullText.orEmpty())} ${standardFullText.orEmpty()}".trim()
        if (plainText.isEmpty()) return
        val textTranslator = TextTranslator()
        translator = textTranslator
        // The result may arrive before or after the menu exists; this branch shows an already
        // created item, and onCreateOptionsMenu covers the other order. Failures are ignored, so
        // the item simply stays hidden.
        textTranslator.identifyLanguage(plainText, {
            // Avoids touching state of an activity that is already going away.
            if (isFinishing) return@identifyLanguage
            if (textTranslator.isForeignLanguage(it)) {
                detectedLanguage = it
                translateItem?.isVisible = true
            }
        }, { /* suppress error */ })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_translate, menu)
        translateItem = menu.findItem(R.id.action_translate)
        // Re-applies visibility when detection finished before the menu was inflated.
        if (detectedLanguage != null && translateItem != null) translateItem?.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_translate) {
            translateText(item)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun translateText(item: MenuItem) {
        // Taps do nothing unless detection ran and judged the text foreign.
        val targetLang = detectedLanguage ?: return
        val textTranslator = translator ?: return

        val spinner = ProgressBar(this).apply {
            val pad = resources.getDimensionPixelSize(R.dimen.huge) / 2
            setPadding(pad, pad, pad, pad)
        }
        // The spinner replaces the item's icon while the requests are running.
        item.actionView = spinner

        // A text with nothing to translate counts as finished from the start; e.g. with HTML null
        // and plain text set, htmlDone is true, so the plain-text callback alone calls
        // applyTranslations.
        var htmlDone = htmlFullText.isNullOrEmpty()
        var standardDone = standardFullText.isNullOrEmpty()
        var translatedHtml = htmlFullText ?: ""
        var translatedStandard = standardFullText ?: ""
        var errorShown = false

        // Runs once both parts are finished and hides the item so translation cannot be repeated;
        // null fragments (unbound, or no HTML tab) are skipped.
        fun applyTranslations() {
            item.actionView = null
            item.isVisible = false
            webViewFragment?.loadHtml(translatedHtml)
            standardFragment?.updateText(translatedStandard)
        }

        // Shared by both requests; errorShown keeps a double failure to one dialog. The item stays
        // visible afterwards, so another tap starts a fresh attempt with new flags.
        val onError: (Exception) -> Unit = {
            if (!errorShown) {
                errorShown = true
                item.actionView = null
                MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.translation_error_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }

        if (!htmlFullText.isNullOrEmpty()) {
            textTranslator.translate(htmlFullText!!, targetLang, {
                translatedHtml = it
                htmlDone = true
                if (standardDone) applyTranslations()
            }, onError)
        }

        if (!standardFullText.isNullOrEmpty()) {
            textTranslator.translate(standardFullText!!, targetLang, {
                translatedStandard = it
                standardDone = true
                if (htmlDone) applyTranslations()
            }, onError)
        }

        if (htmlDone && standardDone) applyTranslations()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the field makes any later translateText call return early.
        translator?.close()
        translator = null
    }

    companion object {
        /**
         * Keys match those read in onCreate; any argument may be null, and a null htmlText drops
         * the web view tab.
         */
        fun createIntent(context: Context, standardText: String?, htmlText: String?, pageTitle: String?): Intent {
            return Intent(
                context,
                FullTextActivity::class.java
            ).apply {
                putExtra("com.pridetix.geocaching.intro.activities.FullTextActivity.standard_full_text", standardText)
                putExtra("com.pridetix.geocaching.intro.activities.FullTextActivity.html_full_text", htmlText)
                putExtra("com.pridetix.geocaching.intro.activities.FullTextActivity.full_text_screen_title", pageTitle)
            }
        }
    }
}
