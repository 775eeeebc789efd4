/*
 * Shows a geocache's description full screen in two tabbed pages, driven by an injected presenter
 * that pushes DescriptionState values into render. onCreate injects dependencies through a
 * component built from the geocache code in the arguments. onViewCreated then attaches this view
 * to the presenter, and render swaps between loading, loaded, empty, error and offline layouts.
 * When the description loads, two page fragments are built and wired to a pager and tabs. If an
 * experimental preference is on, the text's language is detected and a button offers to toggle
 * both pages between original and translated text, reusing the first translation on later toggles.
 * The page references and the toggle flag are shared across these steps and cleared when the view
 * is destroyed.
 */
package app.geocache.description

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.DescriptionWebViewFragment
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.FullScreenError
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.uicommon.incompletestate.ImageTextCtaView
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.Util

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

import app.prefs.ExperimentalFeaturePrefs

import app.geocode.GeocacheCodeConverter
import app.translate.TextTranslator
import app.fragments.injectors.StandardDescriptionFragment
import com.pridetix.geocaching.intro.base.BaseDialogFragment

class GeocacheDescriptionDialogFragment : BaseDialogFragment(), GeocacheView {

    @Inject
    lateinit var presenter: GeocachePresenter

    @Inject
    lateinit var experimentalSharedPrefs: ExperimentalFeaturePrefs

    /**
     * Read from the arguments on first use, which is injection in onCreate. It throws if the
     * fragment was made without the code, so create it through newInstance.
     */
    private val geocacheCode: String by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getString(GEOCACHE_CODE) ?: throw IllegalArgumentException("Missing geocache code")
    }

    private val descriptionStore: GeocacheCodeConverter by lazy {
        GeocacheCodeConverter()
    }

    /**
     * Rebuilt on every loaded state, so it always holds the pages of the latest description.
     */
    lateinit var adapter: DescriptionPagerAdapter
    /**
     * Both page references let the translate toggle push new text into pages already shown. They
     * are null before the first load and after onDestroyView, when the null-safe calls do nothing.
     */
    private var translatedFragment: DescriptionWebViewFragment? = null
    private var originalFragment: StandardDescriptionFragment? = null
    /**
     * True while the pages show translated text; decides what the next translate tap does, and
     * each new load resets it to false.
     */
    private var showingTranslation: Boolean = false

    @Inject
    lateinit var translationHelper: TextTranslator

    companion object {
        private const val GEOCACHE_CODE =
            "com.pridetix.geocaching.intro.geocachedetails.subpages.description.GEOCACHE_CODE"

        /**
         * Puts the geocache code under GEOCACHE_CODE, which the lazy geocacheCode reads back
         * during onCreate.
         */
        fun newInstance(geocacheCode: String) = GeocacheDescriptionDialogFragment().apply {
            arguments = Bundle().apply { putString(GEOCACHE_CODE, geocacheCode) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_App)

        // The presenter component is built with the geocache code, so the arguments must already
        // be set here; the injected presenter is attached later, in onViewCreated.
        AppComponentHolder.component.newMessageComponent(
            PresenterComponent.Factory(geocacheCode)
        ).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.dialog_fragment_geocache_description, container)?.apply {
            val backArrow = findViewById<ImageButton>(R.id.image_button_home_arrow)
            // The back arrow only dismisses the dialog.
            backArrow.setOnClickListener { onHomeClicked(it) }
            backArrow.setImageDrawable(
                VectorDrawableCompat.create(
                    backArrow.resources,
                    R.drawable.arrow_back_white,
                    null
                )
            )

            val titleView = findViewById<MaterialTextView>(R.id.text_view_toolbar_title)
            titleView.setText(R.string.description)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the translator along with the view and drops the page references, so later toggle
        // or translation callbacks cannot update pages that are gone.
        translationHelper.close()
        translatedFragment = null
        originalFragment = null
    }

    override fun onResume() {
        // Stretches the dialog window to the full screen width and height each time the dialog
        // resumes.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching only once the view exists matters because render works through view and does
        // nothing while it is null.
        presenter.attachView(this)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    override fun render(state: DescriptionState) {
        // States that arrive with no view are dropped, not queued.
        view?.run {
            when (state) {
                is DescriptionState.DescriptionLoading -> showLoadingState(this)
                is DescriptionState.DescriptionLoaded -> loadDescriptionPages(
                    this,
                    state.longDescription,
                    state.shortDescription
                )
                is DescriptionState.DescriptionEmpty -> showEmptyState(this)
                is DescriptionState.DescriptionError -> showErrorState(this)
                is DescriptionState.DescriptionOfflineError -> showOfflineState(this)
            }
        }
    }

    /**
     * Each call makes fresh page fragments, resets the toggle to the original text, and restores
     * the translate button's untinted look and label.
     */
    private fun loadDescriptionPages(v: View, longDesc: String, shortDesc: String) {
        val standardText = StandardDescriptionFragment.newInstance()
        val translatedText = DescriptionWebViewFragment.newInstance()
        translatedFragment = translatedText
        originalFragment = standardText
        showingTranslation = false
        resetTranslateButton(v.findViewById(R.id.image_button_translate))

        // The web view page takes the short text before the long one here, while the later
        // setDescriptionsAndLoad calls take the long text first.
        translatedText.setDescriptions(shortDesc, longDesc, geocacheCode)
        standardText.buildText(shortDesc, longDesc)

        v.findViewById<InitialLoadingView>(R.id.initial_loading_view_description)
            .setVisibility(View.GONE)

        v.findViewById<ComposeView>(R.id.offline_full_screen).setVisibility(View.GONE)

        // The title order matches the fragment order set below: the web view page first, the
        // standard page second.
        val pageTitles = listOf(translatedText.getPageTitle(requireContext()), standardText.getTitle(requireContext()))

        // The adapter starts empty and gets its pages right away. The pager and tabs are then
        // bound, and notifyDataSetChanged runs after that.
        adapter = DescriptionPagerAdapter(childFragmentManager, emptyList(), pageTitles)
        adapter.setFragments(listOf(translatedText, standardText))

        val viewPager = v.findViewById<ViewPager>(R.id.view_pager_description_types)
        viewPager.adapter = adapter

        val tabLayout = v.findViewById<TabLayout>(R.id.tab_layout_description)
        tabLayout.setupWithViewPager(viewPager)

        // Set tab indicator and text colors
        tabLayout.setSelectedTabIndicatorColor(ImageUtils.getColor(requireContext(), 21))
        tabLayout.setTabTextColors(
            ImageUtils.getColor(requireContext(), 17),
            ImageUtils.getColor(requireContext(), 21)
        )

        // Notify adapter of data change
        adapter.notifyDataSetChanged()

        // Language detection and the translate button are set up only when the experimental
        // translation preference is on.
        if (experimentalSharedPrefs.isShowCacheLogTranslation) {
            setupTranslation(v, longDesc, shortDesc)
        }
    }

    /**
     * Shows only the loading indicator; the error view and offline screen are hidden, and the
     * pager is left untouched.
     */
    private fun showLoadingState(v: View) {
        v.findViewById<InitialLoadingView>(R.id.initial_loading_view_description)
            .setVisibility(View.VISIBLE)
        v.findViewById<ImageTextCtaView>(R.id.image_text_cta_view_description_error)
            .setVisibility(View.GONE)
        v.findViewById<ComposeView>(R.id.offline_full_screen).setVisibility(View.GONE)
    }

    private fun showEmptyState(v: View) {
        v.findViewById<InitialLoadingView>(R.id.initial_loading_view_description)
            .setVisibility(View.GONE)
        v.findViewById<ComposeView>(R.id.offline_full_screen).setVisibility(View.GONE)
        // The empty state reuses the error view with no image and a message about missing
        // description content.
        v.findViewById<ImageTextCtaView>(R.id.image_text_cta_view_description_error).apply {
            setVisibility(View.VISIBLE)
            clearImage()
            setText(R.string.cd_subpage_empty_state_description)
            setCtaText("")
        }
    }

    private fun showErrorState(v: View) {
        v.findViewById<InitialLoadingView>(R.id.initial_loading_view_description)
            .setVisibility(View.GONE)

        // Tapping the call to action asks the presenter to reload through a RetryEvent.
        v.findViewById<ImageTextCtaView>(R.id.image_text_cta_view_description_error).apply {
            setVisibility(View.VISIBLE)
            setImage(R.drawable.alert)
            setText(R.string.error_could_not_be_loaded)
            setCtaText(R.string.tap_to_retry)
            setCtaOnClickListener { retryLoad() }
        }
    }

    private fun showOfflineState(v: View) {
        // Set up offline content for the compose view
        v.findViewById<ComposeView>(R.id.offline_full_screen).apply { setVisibility(View.VISIBLE) }.setContent {
            Box(
                modifier = Modifier
                    .background(color = AppTheme.colors.neutral800.toColor())
            ) {
                BackTopBar(stringResource(R.string.description), { dismiss() })

                FullScreenError(
                    failure = ApiResult.Failure(NetworkFailure.NoConnection),
                    onRetry = { retryOffline() },
                )
            }
        }

        // Hide loading view
        v.findViewById<InitialLoadingView>(R.id.initial_loading_view_description)
            .setVisibility(View.GONE)

        // Show error/retry CTA view
        v.findViewById<ImageTextCtaView>(R.id.image_text_cta_view_description_error).apply {
            setVisibility(View.VISIBLE)
            setImage(R.drawable.no_wifi_2)
            setText(R.string.offline_general_cachedetails)
            setCtaText(R.string.tap_to_retry)
            setCtaOnClickListener { retryOffline() }
        }
    }

    private fun setupTranslation(v: View, longDesc: String, shortDesc: String) {
        val translateButton = v.findViewById<ImageButton>(R.id.image_button_translate)
        val progressBar = v.findViewById<ProgressBar>(R.id.progress_bar_translate)

        // Extract text from HTML for language detection
        val cleanLong = Util.fromHtmlToText(longDesc)
        val cleanShort = Util.fromHtmlToText(shortDesc)

        val textForDetection = "$cleanLong $cleanShort"

        // These caches live in the click listener's closure, so they last across taps for this
        // description. A new load calls setupTranslation again and starts with empty caches.
        var cachedTranslatedLong: String? = null
        var cachedTranslatedShort: String? = null

        translationHelper.identifyLanguage(
            textForDetection.trim(),
            onSuccess = { detectedLang ->
                if (!isAdded) return@identifyLanguage
                if (translationHelper.isForeignLanguage(detectedLang)) {
                    translateButton.visibility = View.VISIBLE

                    // Each tap passes the current cached values, plus a callback that stores a new
                    // translation into them.
                    translateButton.setOnClickListener {
                        onTranslateClicked(
                            longDesc, shortDesc,
                            cachedTranslatedLong, cachedTranslatedShort,
                            translateButton, progressBar, detectedLang
                        ) { lt, st ->
                            cachedTranslatedLong = lt
                            cachedTranslatedShort = st
                        }
                    }
                }
            },
            onFailure = { }
        )
    }

    @Suppress("LongParameterList")
    private fun onTranslateClicked(
        longDesc: String, shortDesc: String,
        cachedTranslatedLong: String?, cachedTranslatedShort: String?,
        translateButton: ImageButton, progressBar: ProgressBar,
        detectedLang: String, onCached: (String, String) -> Unit
    ) {
        // Chooses by state: if a translation is showing, return to the original; if a translation
        // is cached, show it again; otherwise request one.
        when {
            // Toggle back to original
            showingTranslation -> {
                showingTranslation = false
                resetTranslateButton(translateButton)
                // Both pages are reloaded with the untranslated text.
                translatedFragment?.setDescriptionsAndLoad(longDesc, shortDesc, geocacheCode)
                originalFragment?.updateAndDisplayText(longDesc, shortDesc)
            }
            // Toggle back to translation (already have cached)
            cachedTranslatedLong != null && cachedTranslatedShort != null -> {
                showingTranslation = true
                showOriginalButton(translateButton)
                translatedFragment?.setDescriptionsAndLoad(
                    cachedTranslatedLong, cachedTranslatedShort, geocacheCode
                )
                originalFragment?.updateAndDisplayText(cachedTranslatedLong, cachedTranslatedShort)
            }
            // First-time translation
            else -> {
                // The button is hidden while translating, so repeated taps cannot start parallel
                // requests.
                translateButton.visibility = View.GONE
                progressBar.visibility = View.VISIBLE

                // Both done flags must be true before the results are applied. An empty field
                // counts as done at once and keeps its original text.
                var longDone = false
                var shortDone = false
                // For example, with a non-empty long text and an empty short one, only the long
                // request runs. Its success sees shortDone already true and applies the result. If
                // both are empty, the short branch applies the unchanged texts straight away.
                var translatedLong: String = longDesc
                var translatedShort: String = shortDesc

                // Shared by both requests' failure paths so that, if both fail, only one error
                // dialog is shown and the button is restored once.
                val didShowError = BooleanArray(1)
                // If one request fails while the other succeeds, its done flag is never set, so
                // onBothDone does not run and the failure handling alone restores the button.
                fun onFailure(e: Exception) {
                    if (!isAdded || didShowError[0]) return
                    didShowError[0] = true
                    progressBar.visibility = View.GONE
                    translateButton.visibility = View.VISIBLE
                    showTranslationError(e)
                }

                /** Called once both fields are translated (or empty). */
                fun onBothDone() {
                    applyTranslations(translatedLong, translatedShort, onCached, translateButton, progressBar)
                }

                // The success callback applies the results only if the short text has already
                // finished.
                if (longDesc.isNotEmpty()) {
                    translationHelper.translate(
                        longDesc, detectedLang,
                        onSuccess = { translated ->
                            translatedLong = translated
                            longDone = true
                            if (shortDone) onBothDone()
                        },
                        onFailure = { e -> onFailure(e) }
                    )
                } else {
                    // No apply step here; the short branch below checks longDone after its own
                    // work.
                    longDone = true
                }
                if (shortDesc.isNotEmpty()) {
                    translationHelper.translate(
                        shortDesc, detectedLang,
                        onSuccess = { translated ->
                            translatedShort = translated
                            shortDone = true
                            if (longDone) onBothDone()
                        },
                        onFailure = { e -> onFailure(e) }
                    )
                } else {
                    shortDone = true
                    if (longDone) onBothDone()
                }
            }
        }
    }

    @Suppress("LongParameterList")
    private fun applyTranslations(
        translatedLong: String,
        translatedShort: String,
        onCached: (String, String) -> Unit,
        translateButton: ImageButton,
        progressBar: ProgressBar
    ) {
        // Translation results may arrive after detach; in that case nothing is cached or shown.
        if (!isAdded) return
        // Stores the result in setupTranslation's closure so the next toggle reuses it without
        // another request.
        onCached(translatedLong, translatedShort)
        showingTranslation = true
        progressBar.visibility = View.GONE
        translateButton.visibility = View.VISIBLE
        showOriginalButton(translateButton)
        translatedFragment?.setDescriptionsAndLoad(translatedLong, translatedShort, geocacheCode)
        originalFragment?.updateAndDisplayText(translatedLong, translatedShort)
    }

    private fun showOriginalButton(translateButton: ImageButton) {
        // The tinted icon marks that a translation is showing, and the description names the
        // action a tap now takes; resetTranslateButton undoes both.
        translateButton.setColorFilter(Color.parseColor("#80FFFFFF"), PorterDuff.Mode.SRC_IN)
        translateButton.contentDescription = getString(R.string.show_original)
    }

    private fun resetTranslateButton(translateButton: ImageButton) {
        translateButton.clearColorFilter()
        translateButton.contentDescription = getString(R.string.translate)
    }

    private fun showTranslationError(e: Exception) {
        // The dialog is built only while attached and a context exists; it shows a fixed message,
        // not the exception's.
        if (!isAdded) return
        context?.let { ctx ->
            MaterialAlertDialogBuilder(ctx)
                .setMessage(R.string.translation_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun onHomeClicked(view: View) = dismiss()

    /**
     * The error retry and the offline retry send the same RetryEvent; the presenter decides how to
     * reload.
     */
    private fun retryLoad() = presenter.update(DescriptionEvent.RetryEvent())

    private fun retryOffline() = presenter.update(DescriptionEvent.RetryEvent())
}
