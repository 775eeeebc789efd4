/*
 * Shows a debug screen, built wholly in Compose, where a developer picks one PreviewState entry
 * from a menu and sees a sample rendering of that component. One remembered PreviewState drives
 * both the top bar title and the animated body. Choosing a menu button sets it, and the back
 * handler or top bar arrow resets it to Buttons before handing back presses to the activity. The
 * sample rows preview keeps its own image list and page, so tapping a thumbnail swaps in a
 * full-screen viewer. After the view exists, a layout listener writes SHOWING or HIDDEN into the
 * view model's keyboard state.
 */
package com.pridetix.geocaching.intro.debug

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.coordinatecollector.screens.CoordinateAboutScreen
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.profile.DrawFullScreenEmptyPreview
import com.pridetix.geocaching.intro.ui.componentlibrary.CacheSizeOption
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawSectionStartWithVideo
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawExamplePage
import com.pridetix.geocaching.intro.ui.componentlibrary.EmptyTemplateScreen
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageViewer
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.drawButtonComponentPreview
import com.pridetix.geocaching.intro.ui.componentlibrary.drawMultiThumbnailRow
import com.pridetix.geocaching.intro.ui.componentlibrary.drawScaleRow
import com.pridetix.geocaching.intro.ui.componentlibrary.drawTitleAndDescription
import com.pridetix.geocaching.intro.ui.componentlibrary.PreviewModalComponent
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.DrawTextEntryScreenPreview
import com.pridetix.geocaching.intro.util.setUpActionBar
import app.remoteconfig.RemoteConfigDebugPrefs
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A fragment showing various Compose component views so devs can tinker with UI changes and see stuff
 * outside of only being able to run actual user flow.
 */
class ComponentPreviewFragment : BaseFragment() {

    /**
     * Filled by the AppInjector call in onCreate, which must run before previewViewModel is first
     * read because the lazy viewModels delegate pulls this factory on first access.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var debugSettings: RemoteConfigDebugPrefs

    /**
     * Fragment-scoped and created lazily through vmFactory. The Welcome page receives this same
     * instance, and observeGlobalLayout writes its keyboardState.
     */
    val previewViewModel: KeyboardDebugViewModel by viewModels { vmFactory }

    private val keyboardShowingFlow = MutableStateFlow(true)

    /**
     * Lists every PreviewState entry as a secondary button. Tapping one writes that entry into the
     * shared state, which makes DrawPreviewContent's AnimatedContent switch to that preview.
     */
    @Composable
    private fun DrawPreviewButtons(state: MutableState<PreviewState>) {
        LazyColumn(Modifier.fillMaxWidth().fillMaxHeight()) {
            items(PreviewState.entries) { component ->
                if (component != PreviewState.Buttons) {
                    ComponentTextButton(
                        interaction = { state.value = component },
                        label = component.labelRes,
                        type = ButtonType.Secondary
                    ).drawComponentButton(Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp))
                }
            }
        }
    }

    @Composable
    private fun DrawPreviewContent() {
        // Starts on the menu. A plain remember keeps it across recompositions but not across view
        // recreation, so a rotation returns to the menu.
        val previewState = remember { mutableStateOf(PreviewState.Buttons) }
        // Starts true and is handed only to LogRowPreview.
        val showKeyboard = remember { mutableStateOf(true) }
        // As an expression over the enum with no else branch, this when must name every entry, so
        // adding a PreviewState entry fails to compile until it gets a title here.
        val topBarText = when (previewState.value) {
            PreviewState.Buttons -> "Component Previews"
            PreviewState.ButtonComponents -> "Button Components"
            PreviewState.Tooltip -> "ToolTip"
            PreviewState.RowPreview -> "Row Preview"
            PreviewState.RowSamples -> "Row Samples"
            PreviewState.LogRowPreview -> "Log Row Preview"
            PreviewState.AboutScreen -> "About Screen"
            PreviewState.EmptyTemplate -> "Empty Template"
            PreviewState.Welcome -> "Welcome Components"
            PreviewState.InfoBanner -> "Info Banner"
            PreviewState.EmptyState -> "Empty State"
            PreviewState.BottomSheetUpsell -> "Bottom Sheet Upsell"
            PreviewState.ModalPreview -> "Modal"
            PreviewState.TabPreview -> "Tabs"
            PreviewState.IllustrationButtonPreview -> "Illustration Button Preview"
            PreviewState.FooterPreview -> "Footers"
            PreviewState.TextEntryFieldPreview -> "Text Entry Field"
            PreviewState.ActionBanner -> "Action Banner"
        }
        // Enabled only away from the menu, where back returns to the menu. On the menu it is
        // disabled, so system back falls through to the activity's other callbacks.
        BackHandler(
            enabled = previewState.value != PreviewState.Buttons,
            onBack = { previewState.value = PreviewState.Buttons },
        )
        Column {
            // The arrow mirrors the BackHandler. On the menu it dispatches a back press itself,
            // and since the handler above is disabled there, the press reaches the activity
            // instead of looping back here.
            BackTopBarWithTitle(topBarText, onBackClick = {
                if (previewState.value != PreviewState.Buttons) {
                    previewState.value = PreviewState.Buttons
                } else {
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
            })
            // weight needs the ColumnScope receiver, so the modifier is built here, making the
            // content fill the height left below the top bar.
            val modifier = Modifier.weight(1f)
            // it is the target state the block is drawing, not previewState.value, so during a
            // transition the outgoing content keeps rendering its own preview.
            AnimatedContent(targetState = previewState.value, modifier = modifier, label = "content!") {
                when (it) {
                    PreviewState.Buttons -> DrawPreviewButtons(previewState)
                    PreviewState.Tooltip -> DrawTooltipPreview()
                    PreviewState.RowPreview -> RowComponentPreview()
                    PreviewState.LogRowPreview -> LogRowPreview(showKeyboard)
                    // Placeholder resources and no-op click actions, enough to render the
                    // template.
                    PreviewState.EmptyTemplate -> EmptyTemplateScreen(
                        iconResId = R.drawable.empty_trackables,
                        titleStringResId = R.string.lorem_ipsum_short,
                        descriptionResId = R.string.supporting_explanation_ipsum,
                        primaryButtonTextResId = R.string.example_text,
                        secondaryButtonTextResId = R.string.example_text,
                        primaryButtonClickedAction = {},
                        secondaryButtonClickAction = {}
                    )

                    PreviewState.AboutScreen -> CoordinateAboutScreen()
                    // The trailing lambda returns to the menu by resetting the shared state.
                    PreviewState.Welcome -> DrawExamplePage(previewViewModel) {
                        previewState.value = PreviewState.Buttons
                    }

                    PreviewState.RowSamples -> DrawSampleComponentRows()
                    PreviewState.InfoBanner -> DrawDebugInfoBanner()
                    PreviewState.EmptyState -> DrawFullScreenEmptyPreview()
                    PreviewState.BottomSheetUpsell -> BottomSheetUpsellPreview()
                    PreviewState.ModalPreview -> PreviewModalComponent()
                    PreviewState.TabPreview -> DrawTabComponentPreview()
                    PreviewState.FooterPreview -> DrawListFooterComponentPreview()
                    PreviewState.ButtonComponents -> drawButtonComponentPreview()
                    PreviewState.IllustrationButtonPreview -> IllustrationButtonRowPreview()
                    PreviewState.ActionBanner -> ActionBannerPreview()
                    PreviewState.TextEntryFieldPreview -> DrawTextEntryScreenPreview()
                }
            }
        }
    }

    /**
     * An empty image list means the rows are shown, and a non-empty list means the viewer is open
     * at page. onCloseViewer clears both, so the next opening starts from the tapped index rather
     * than a stale one.
     */
    @Composable
    private fun DrawSampleComponentRows() {
        val images = remember { mutableStateOf(listOf<ImageInfo>()) }
        val page = remember { mutableIntStateOf(0) }
        val onCloseViewer = {
            images.value = listOf()
            page.intValue = 0
        }
        // Composed after the outer BackHandler in DrawPreviewContent, so while the viewer is open
        // it gets the back press first and closes the viewer instead of leaving RowSamples.
        BackHandler(enabled = images.value.isNotEmpty()) {
            onCloseViewer()
        }
        // Hoisted outside AnimatedContent, so the rows keep their scroll position when the viewer
        // closes and the rows are composed again.
        val scroll = rememberScrollState()
        // Keyed on a boolean, so the animation runs only when switching between the rows and the
        // viewer, not when images change while the viewer is open.
        AnimatedContent(targetState = images.value.isEmpty(), label = "content") {
            if (it) {
                // A thumbnail tap stores the starting page and the images, and the now non-empty
                // list flips the content to the viewer.
                DrawRows(scroll) { newImages, initialPage ->
                    page.intValue = initialPage
                    images.value = newImages
                }
            } else {
                // Leaving the viewer by its own back action runs the same reset as the system back
                // handler.
                ImageViewer(
                    images = images.value,
                    initialIndex = page.intValue,
                    onBackPressed = onCloseViewer
                )
            }
        }
    }

    /**
     * A vertically scrolling column of sample rows filled from placeholder string resources. Image
     * taps are reported upward through goToImage rather than handled here.
     */
    @Composable
    private fun DrawRows(scroll: ScrollState, goToImage: (newImages: List<ImageInfo>, initialPage: Int) -> Unit) {
        Column(modifier = Modifier.verticalScroll(scroll), horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier.wrapContentSize()) {
                DrawSectionStartWithVideo(
                    sectionTitle = stringResource(R.string.section_title),
                    exampleVideoTitle = stringResource(R.string.example_text),
                    videoDescription = stringResource(R.string.lorem_ipsum_dolor_sit_amet_consect),
                    videoUrl = stringResource(R.string.sample_video_url),
                    videoTitle = stringResource(R.string.video_title),
                    videoImage = stringResource(R.string.url_videothumbnail_cachetype_traditional)
                )
            }
            drawScaleRow(
                rowTitle = stringResource(R.string.example_text),
                distanceInMiles = 1.5,
                rowDescription = stringResource(R.string.lorem_ipsum_dolor_sit_amet_consect)
            )
            // The same list goes to the thumbnail row and to goToImage, so the index the row
            // reports lines up with the images the viewer pages through. The first entry passes
            // only two arguments, and the others also pass a longer description.
            val sampleImages = listOf(
                ImageInfo(
                    "https://www.nasa.gov/sites/default/files/styles/full_width_feature/" +
                            "public/images/336589main_EC02-0131-9_full.jpg",
                    "Piggyback!"
                ),
                ImageInfo(
                    "https://www.nasa.gov/sites/default/files/thumbnails/image/51j-s-001orig.jpgz",
                    "Atlantis, the fourth American space shuttle to fly, and one of 3 that " +
                            "survived to the end of the space shuttle program.",
                    "Atlantis first flew in 1985, less than a year before the Challenger disaster grounded the " +
                            "fleet for over a year.  In 1988, Atlantis had its own close call, when a bit of the " +
                            "insulation on one of the solid rocket boosters struck the wing during launch," +
                            "damaging over 100 tiles and knocking one off completely.  The shuttle barely survived re-entry."
                ),
                ImageInfo(
                    "https://thumbs.dreamstime.com/z/small-copy-space-shuttle-buran-" +
                            "sunny-day-samara-russia-may-orbiter-first-reusable-manned-vehicle-63355511.jpg",
                    "Energiya-Buran ",
                    "This was the Soviet version of the space shuttle, first flying " +
                            "in 1988. The Soviets openly copied large parts of the " +
                            "publicly available plans for the space shuttle. " +
                            "However, they didn't put launch engines on the shuttle, " +
                            "preferring to create the Energiya, the most advanced " +
                            "super heavy lift rocket to ever reach orbit."
                )
            )

            drawMultiThumbnailRow(
                rowTitle = stringResource(R.string.example_text),
                distance = CacheSizeOption.DistanceOption(1.0),
                description = stringResource(R.string.lorem_ipsum_dolor_sit_amet_consect),
                thumbUrls = sampleImages,
            ) {
                // The lambda's Int is passed unchanged as the viewer's starting page.
                goToImage(sampleImages, it)
            }
            drawTitleAndDescription(
                titleText = stringResource(R.string.example_text),
                descriptionText = stringResource(R.string.lorem_ipsum_dolor_sit_amet_consect)
            )
        }
    }

    /**
     * Each layout pass reads the visible window frame and sets SHOWING when its bottom edge sits
     * well above the root view's bottom. For example, with a root height of 2000 px the threshold
     * is 300 px, so r.bottom = 1200 gives 800 and counts as a keypad, while a 100 px navigation
     * bar does not. Otherwise this listener sets HIDDEN.
     */
    fun observeGlobalLayout(contentView: View) {
        // Runs on every global layout pass of the view tree, including the passes caused by the
        // keypad opening or closing.
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            // The Rect is filled in place through the bound reference, giving the visible frame in
            // window coordinates.
            val r = Rect().also(contentView::getWindowVisibleDisplayFrame)
            // The root view's height serves as the full screen height that r.bottom is measured
            // against.
            val screenHeight = contentView.rootView.height

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            val keypadHeight = screenHeight - r.bottom
            if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                // Written on every pass, even when the state has not changed.
                previewViewModel.keyboardState.value = KeyboardState.SHOWING
            } else {
                previewViewModel.keyboardState.value = KeyboardState.HIDDEN
            }
        }
    }

    /**
     * Injection runs here, after super.onCreate and before onViewCreated, where the view model and
     * its factory are first used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills vmFactory and debugSettings on this instance.
        AppInjector.getComponent().injectComponentPreviewFragment(this)
    }

    /**
     * The whole UI is a ComposeView, so no XML layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                DrawPreviewContent()
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets a known starting value before the listener's first layout pass replaces it.
        previewViewModel.keyboardState.value = KeyboardState.HIDDEN

        // Attached to the fragment's root view, so the measurement uses that view's window frame
        // and root.
        observeGlobalLayout(view)

        // The system action bar is hidden because the Compose top bar in DrawPreviewContent takes
        // its place.
        requireActivity().setUpActionBar {
            hide()
        }
    }
}
