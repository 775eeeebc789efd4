/*
 * Hosts a debug screen that shows UI component previews with Compose inside a Fragment.
 * DrawPreviewContent keeps a remembered PreviewState. The button list writes the chosen entry into
 * it, and AnimatedContent swaps in the matching preview. Both system back and the top bar's
 * navigation action reset the state to Buttons before back can leave the screen. The row-samples
 * preview keeps its own image list and index, which switch it to a full gallery until they are
 * cleared, and a global layout listener writes keyboard visibility into the view model's
 * keyboardState.
 */
package com.pridetix.geocaching.intro.debug

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.x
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
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.pridetix.geocaching.intro.Injector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.premium.upsell.UpsellContent
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonData
import com.pridetix.geocaching.intro.ui.componentlibrary.CollapsableTable
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageAspectRatio
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageCarousel
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageGallery
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageGalleryRow
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.ui.componentlibrary.ModalPreview
import com.pridetix.geocaching.intro.ui.componentlibrary.RatingsDisplay
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellType
import com.pridetix.geocaching.intro.ui.componentlibrary.WelcomeComponent
import com.pridetix.geocaching.intro.ui.compose.NavigationTopBar
import com.pridetix.geocaching.intro.util.setUpActionBar

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

class ComponentRowFragment : BaseFragment() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access and scoped to this fragment. The Welcome preview and the
     * keyboard listener both reach the same instance through this property.
     */
    val componentViewModel by viewModels<ComponentViewModel> { vmFactory }

    private val visible = MutableStateFlow(true)

    /**
     * Shows one button per PreviewState entry, in the enum's declaration order, and skips Buttons
     * so the menu never links to itself. A tap writes that entry into the shared state, which
     * DrawPreviewContent observes to swap the content.
     */
    @Composable
    private fun DrawPreviewButtons(
        previewState: MutableState<PreviewState>,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
        ) {
            items(PreviewState.entries) { preview: PreviewState ->
                if (preview != PreviewState.Buttons) {
                    ComponentButton(
                        ButtonData(
                            text = preview.titleRes,
                            onClick = {
                                previewState.value = preview
                            },
                        ),
                    )
                }
            }
        }
    }

    @Composable
    private fun DrawPreviewContent() {
        // Held only by remember, so a recreated view starts again at the button list.
        val previewState = remember { mutableStateOf(PreviewState.Buttons) }
        // Handed only to LogRowPreview, which controls whether the top bar is shown. Nothing else
        // in this file writes it.
        val isVisible = remember { mutableStateOf(true) }
        // Enabled only while a preview is open, so back first returns to the menu. On the menu
        // this handler is disabled and the press falls through to the activity.
        BackHandler(previewState.value != PreviewState.Buttons) {
            previewState.value = PreviewState.Buttons
        }
        Column {
            AnimatedVisibility(visible = isVisible.value) {
                // The upsell preview gets no top bar, so its close button and system back are the
                // ways out of it.
                if (previewState.value != PreviewState.UpsellPreview) {
                    NavigationTopBar(
                        stringResource(R.string.component_previews),
                        {
                            // Mirrors the BackHandler: on a preview it returns to the menu, and on
                            // the menu it forwards a back press to the activity's dispatcher.
                            if (previewState.value != PreviewState.Buttons) {
                                previewState.value = PreviewState.Buttons
                            } else {
                                activity
                                    ?.onBackPressedDispatcher
                                    ?.onBackPressed()
                            }
                        },
                    )
                }
            }
            // Keyed on the enum value, so each switch animates the old preview out and composes
            // the new one fresh. State a preview remembered is dropped once it leaves. weight(1f)
            // gives this content all the height left below the bar.
            AnimatedContent(
                targetState = previewState.value,
                modifier = Modifier.weight(1f),
                label = "content!",
            ) {
                when (it) {
                    PreviewState.Buttons -> DrawPreviewButtons(previewState)
                    PreviewState.RowSamples -> DrawSampleComponentRows()
                    PreviewState.RowPreview -> RowPreview()
                    PreviewState.LogRowPreview -> LogRowPreview(isVisible)
                    PreviewState.Tooltip -> PreviewTooltip()
                    // Returns to the menu through its own tap callback and is the only preview
                    // given the shared view model.
                    PreviewState.Welcome -> WelcomeComponent(
                        componentViewModel = componentViewModel,
                        onTap = {
                            previewState.value = PreviewState.Buttons
                        },
                    )

                    PreviewState.InfoBanner -> InfoBannerPreview()
                    PreviewState.ModalPreview -> ModalPreview()
                    PreviewState.TabPreview -> TabPreview()
                    PreviewState.FooterPreview -> FooterPreview()
                    // Uses fixed arguments (benefits type, a close button, neither loading nor
                    // error), so only that one state is shown here.
                    PreviewState.UpsellPreview -> UpsellComponentPreview(
                        type = UpsellType.BENEFITS,
                        showCloseButton = true,
                        isLoading = false,
                        isError = false,
                        handleInteractionFor = ::handleInteraction,
                    )
                }
            }
        }
    }

    /**
     * Stacks the sample rows in one scrolling column. The caller owns the scroll state, so the
     * position survives while the gallery replaces these rows. Only the image row reports out,
     * through onRowsChanged.
     */
    @Composable
    private fun DrawRows(
        scrollState: ScrollState,
        onRowsChanged: (List<ImageInfo>, Int) -> Unit,
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .x(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                CollapsableTable(
                    headerText = stringResource(R.string.section_title),
                    tableHeader = stringResource(R.string.example_text),
                    tableText = stringResource(R.string.lorem_ipsum_dolor_sit_amet_consect),
                    videoUrl = stringResource(R.string.sample_video_url),
                    videoThumbnailUrl = stringResource(R.string.url_videothumbnail_cachetype_traditional),
                    videoTitle = stringResource(R.string.video_title),
                )
            }
            ImageCarousel(
                headerTitle = stringResource(R.string.example_text),
                totalImages = 1.5,
                description = stringResource(R.string.lorem_ipsum_dolor_sit_amet_consect),
            )
            // Rebuilt on each composition. The list given to the row is the same list sent back
            // through onRowsChanged, so the gallery shows exactly these entries in this order.
            val imageInfos = listOf(
                ImageInfo(
                    imageURL = "https://www.nasa.gov/sites/default/files/styles/full_width_feature/public/images/336589main_EC02-0131-9_full.jpg",
                    subtitle = "Piggyback!",
                ),
                ImageInfo(
                    imageURL = "https://www.nasa.gov/sites/default/files/thumbnails/image/51j-s-001orig.jpgz",
                    subtitle = "Atlantis, the fourth American space shuttle to fly, and one of 3 that survived to the end of the space shuttle program.",
                    description = "Atlantis first flew in 1985, less than a year before the Challenger disaster grounded the fleet for over a year.  In 1988, Atlantis had its own close call, when a bit of the insulation on one of the solid rocket boosters struck the wing during launch,damaging over 100 tiles and knocking one off completely.  The shuttle barely survived re-entry.",
                ),
                ImageInfo(
                    imageURL = "https://thumbs.dreamstime.com/z/small-copy-space-shuttle-buran-sunny-day-samara-russia-may-orbiter-first-reusable-manned-vehicle-63355511.jpg",
                    subtitle = "Energiya-Buran ",
                    description = "This was the Soviet version of the space shuttle, first flying in 1988. The Soviets openly copied large parts of the publicly available plans for the space shuttle. However, they didn't put launch engines on the shuttle, preferring to create the Energiya, the most advanced super heavy lift rocket to ever reach orbit."
                )
            )
            ImageGalleryRow(
                header = stringResource(R.string.example_text),
                aspectRatio = ImageAspectRatio.Fixed(1.0),
                description = stringResource(R.string.lorem_ipsum_dolor_sit_amet_consect),
                imageInfos = imageInfos,
                onImageSelected = {
                    onRowsChanged(imageInfos, it)
                }
            )
            RatingsDisplay(
                description = stringResource(R.string.example_text),
                subDescription = stringResource(R.string.lorem_ipsum_dolor_sit_amet_consect),
            )
        }
    }

    @Composable
    private fun DrawSampleComponentRows() {
        // Doubles as the mode flag: an empty list shows the rows, and a non-empty one opens the
        // full gallery.
        val galleryImages = remember { mutableStateOf(emptyList<ImageInfo>()) }
        val sampleIndex = remember { mutableIntStateOf(0) }
        // Used by both back and the gallery's action press, so both leave the gallery the same
        // way. Clearing the list flips the AnimatedContent below back to the rows.
        val resetSamples = {
            galleryImages.value = emptyList()
            sampleIndex.intValue = 0
        }
        // Enabled only while the gallery is open. Back then clears the samples and shows the rows
        // again.
        BackHandler(
            enabled = galleryImages.value.isNotEmpty(),
            onBack = { resetSamples() },
        )
        val scrollState = rememberScrollState()
        // targetState is a Boolean, true for rows and false for the gallery. For example, tapping
        // the second of the three images stores index 1 and the list, so the state becomes false
        // and ImageGallery opens at index 1.
        AnimatedContent(
            targetState = galleryImages.value.isEmpty(),
            label = "content",
        ) {
            if (it) {
                DrawRows(
                    scrollState,
                    onRowsChanged = { imageInfos: List<ImageInfo>, imageIndex: Int ->
                        sampleIndex.intValue = imageIndex
                        galleryImages.value = imageInfos
                    },
                )
            } else {
                // Opens at the stored index. Its action press runs resetSamples, the same path
                // back takes.
                ImageGallery(
                    galleryImages.value,
                    sampleIndex.intValue,
                    false,
                    onActionPress = resetSamples,
                )
            }
        }
    }

    /**
     * Only Close has an effect: it sends a back press to the activity's dispatcher. The other four
     * listed cases are matched and do nothing.
     */
    private fun handleInteraction(content: UpsellContent) {
        when (content) {
            is UpsellContent.Close ->
                activity
                    ?.onBackPressedDispatcher
                    ?.onBackPressed()

            is UpsellContent.Continue -> Unit
            is UpsellContent.Dismiss -> Unit
            is UpsellContent.Error -> Unit
            is UpsellContent.Purchase -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads componentViewModel, because its factory lambda reads
        // vmFactory. onViewCreated is the first reader in this file.
        Injector.component().inject(this)
    }

    /**
     * Returns a ComposeView with DrawPreviewContent as its single root, so the remembered preview
     * state lives as long as this view's composition.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(inflater.context).apply {
        setContent {
            DrawPreviewContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives keyboardState a value before the listener below reports on the first layout pass.
        componentViewModel.keyboardState.value = KeyboardState.HIDDEN
        addKeyboardListener(view)

        requireActivity().setUpActionBar {
            m()
        }
    }

    /**
     * The listener runs on every global layout of contentView's tree, so keyboardState follows the
     * visible window frame as it changes.
     */
    fun addKeyboardListener(contentView: View) {
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            // Treat the keyboard as shown once the visible frame loses more than 15% of the root height
            val r = Rect()
            contentView.getWindowVisibleDisplayFrame(r)
            val screenHeight = contentView.rootView.height
            // heightDiff is the part of the root height that lies below the visible frame's
            // bottom. For example, a root of 2000 px with the frame ending at 1500 gives 500,
            // which is above 300 (15%), so SHOWING. A frame ending at 1950 gives 50, so HIDDEN.
            val heightDiff = screenHeight - r.bottom

            // This listener sets SHOWING above the threshold and HIDDEN otherwise.
            if (heightDiff > screenHeight * 0.15) {
                componentViewModel.keyboardState.value = KeyboardState.SHOWING
            } else {
                componentViewModel.keyboardState.value = KeyboardState.HIDDEN
            }
        }
    }
}
