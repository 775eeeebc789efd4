/*
 * Builds a debug screen that shows a live ComponentInstances row above a scrolling panel of
 * selectors, text input and toggles that tune it. Each control writes into a MutableState held by
 * RowComponentPreview, and ComponentInstances reads those same states, so any change recomposes
 * the row straight away. The row content comes from a remember block keyed on the title, toggles,
 * width, middle-text type, video choice and body flag, which calls buildRowState again when any of
 * them changes. A tap on the sample video goes up through the onAction callback to
 * handleVideoAction, which opens VideoActivity. onCreateView inflates the layout binding and
 * installs this Compose tree in its composeView.
 */
package com.pridetix.geocaching.intro.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.icons.style

import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.VideoActivity
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.ui.componentlibrary.ExpandableItems as AccessoryState
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentInstances
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentWidth
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentDivider as DividerStyle
import com.pridetix.geocaching.intro.ui.componentlibrary.ExpandableItems as ExplanationState
import com.pridetix.geocaching.intro.ui.componentlibrary.IconComponentState
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageComponentState
import com.pridetix.geocaching.intro.ui.componentlibrary.LabeledValue as LabeledOption
import com.pridetix.geocaching.intro.ui.componentlibrary.SpinnerMenu as PreviewOptionSelector
import com.pridetix.geocaching.intro.ui.componentlibrary.CheckboxRow as PreviewToggle
import com.pridetix.geocaching.intro.ui.componentlibrary.RowComponentState
import com.pridetix.geocaching.intro.ui.componentlibrary.RowContent
import com.pridetix.geocaching.intro.ui.componentlibrary.RowItem
import com.pridetix.geocaching.intro.ui.componentlibrary.ExpandableItems as RowVisibility
import com.pridetix.geocaching.intro.ui.componentlibrary.SectionTitleState
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentBackground as SpacerState
import com.pridetix.geocaching.intro.ui.componentlibrary.VideoComponent
import com.pridetix.geocaching.intro.ui.componentlibrary.labeledOption as optionOf
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.themeColor

import com.pridetix.geocaching.intro.databinding.RowComponentPreviewBinding

import kotlin.reflect.KClass

class RowComponentPreviewFragment : BaseFragment() {

    /**
     * Assigned in onCreateView before setContent runs; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var binding: RowComponentPreviewBinding

    /**
     * Lazy because getString needs the fragment attached to a context. The same instance is the
     * starting value of sectionTitleState and the Small entry in sectionTitleOptions.
     */
    val smallTitle: SectionTitleState.Small by lazy {
        SectionTitleState.Small(title = getString(R.string.section_title_small))
    }

    /**
     * Built once per fragment on first use, from the same lazy rule as smallTitle. The Hidden
     * entry is an object, not a labelled instance.
     */
    private val sectionTitleOptions: List<LabeledOption<SectionTitleState>> by lazy {
        listOf(
            LabeledOption(getString(R.string.large), SectionTitleState.Large(getString(R.string.section_title_large))),
            LabeledOption(getString(R.string.small), smallTitle),
            LabeledOption(getString(R.string.hidden), SectionTitleState.Hidden),
        )
    }

    /**
     * Holds every preview setting as local Compose state. onAction lets the composable ask the
     * fragment to act, such as playing a video, without holding a fragment reference.
     */
    @Composable
    private fun RowComponentPreview(onAction: (VideoAction) -> Unit) {
        val painter = painterResource(R.drawable.map_preview_trails)
        val sectionTitleState = remember { mutableStateOf<SectionTitleState>(smallTitle) }
        // A new ImageComponentState is built on each recomposition, but remember keeps only the
        // first one as imageState's starting value.
        val imageComponent = createImageState(painter)
        val imageState = remember { mutableStateOf<ImageComponentState>(imageComponent) }
        var onTapState by remember { mutableStateOf(true) }
        val sampleTitle = stringResource(id = R.string.sample_title_long)
        var title by remember { mutableStateOf(sampleTitle) }
        // Passed as fixedWidth to ComponentWidth.Fixed when the tag toggle is on; with it off,
        // buildRowState ignores this value.
        var fixedWidth by remember { mutableStateOf(1.125f) }
        var makeTwoLine by remember { mutableStateOf(false) }
        // Stores a class rather than an instance, so the selector picks only Visible or Hidden.
        // The actual Visible state is built in rowState from the other settings.
        val middleTextClass = remember { mutableStateOf<KClass<out RowComponentState>>(RowComponentState.Visible::class) }

        val urlString = stringResource(id = R.string.http_static_geocaching_com_gcintro_gcintro1_mp4)
        // The URL is read from this action rather than stored twice, so the video content and the
        // play request always carry the same address.
        val playAction = VideoAction.Play(urlString)
        val videoContent = RowContent.Video(
            videoUrl = playAction.url,
            type = CacheType.TRADITIONAL,
            onTap = {
                onAction.invoke(playAction)
            },
        )
        val sampleBody = getString(R.string.sample_body)
        val bodyContent = RowContent.Body(sampleBody, false)
        // Starts Hidden, so the row shows no video until the Video option is picked below.
        val contentState = remember { mutableStateOf<RowContent>(RowContent.Hidden) }
        var showBody by remember { mutableStateOf(true) }

        // Rebuilt whenever one of the preview settings changes
        val rowState = remember(
            title,
            makeTwoLine,
            onTapState,
            fixedWidth,
            middleTextClass.value,
            contentState.value,
            showBody,
        ) {
            // Example: Visible type, showBody true, video option None gives a Hidden content
            // value. The safe cast turns that into null, so the row's content is just the body.
            // With Video picked and the body off, only the video is kept.
            mutableStateOf<RowComponentState>(
                if (middleTextClass.value == RowComponentState.Visible::class) {
                    buildRowState(
                        makeTwoLine,
                        onTapState,
                        title,
                        fixedWidth,
                        if (showBody) bodyContent else null,
                        contentState.value as? RowContent.Video,
                    )
                } else {
                    RowComponentState.Hidden
                },
            )
        }

        // The same instance is the starting value of checkRowState and the 24 px option in the
        // right-control selector.
        val checkIcon = createCheckRowState(painterResource(R.drawable.ic_check))
        val checkRowState = remember { mutableStateOf<IconComponentState>(checkIcon) }
        // All of these start hidden except the full divider and a clickable row, so the first
        // frame shows a bare row.
        val accessoryState = remember { mutableStateOf<AccessoryState>(AccessoryState.Hidden) }
        val rowClickable = remember { mutableStateOf(true) }
        val rowVisibilityState = remember { mutableStateOf<RowVisibility>(RowVisibility.Hidden) }
        val dividerStyle = remember { mutableStateOf<DividerStyle>(DividerStyle.ComponentDividerFull) }
        val spacerState = remember { mutableStateOf<SpacerState>(SpacerState.Hidden) }
        val explanationState = remember { mutableStateOf<ExplanationState>(ExplanationState.Hidden) }

        // Rebuilt on each recomposition from the theme colour. It is only written into spacerState
        // when the spacer toggle is switched on.
        val spacerComponent = SpacerState.Colored(themeColor(AppTheme.colors.secondaryBackground))
        val sampleExplanation = stringResource(R.string.sample_expl)

        // The preview row stays fixed at the top. The Column below fills the remaining space and
        // scrolls, so long option lists never push the preview off screen.
        Column(modifier = Modifier.background(themeColor(AppTheme.colors.primaryBackground))) {
            Row(modifier = Modifier.background(themeColor(AppTheme.colors.secondaryBackground))) {
                ComponentInstances(
                    sectionTitleState = sectionTitleState,
                    imageState = imageState,
                    rowState = rowState,
                    checkRowState = checkRowState,
                    accessoryState = accessoryState,
                    rowVisibilityState = rowVisibilityState,
                    dividerStyle = dividerStyle,
                    spacer = spacerState,
                    explanationState = explanationState,
                    onRowClickable = rowClickable,
                    onRowTap = if (rowClickable.value) {
                        {
                            // on row tap
                        }
                    } else {
                        null
                    },
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            ) {
                PreviewOptionSelector(
                    options = sectionTitleOptions,
                    state = sectionTitleState,
                    rowLabel = stringResource(R.string.section_title_type),
                )

                // The second option draws the traditional cache style twice: once with its normal
                // theme and once with its hidden theme. Each drawable is wrapped by
                // rememberDrawablePainter so Compose can paint it.
                PreviewOptionSelector(
                    options = listOf(
                        optionOf(imageComponent, stringResource(R.string.label_80px_map_image)),
                        optionOf(
                            createTwoImageState(
                                rememberDrawablePainter(
                                    ImageUtils.loadVectorDrawable(
                                        LocalContext.current,
                                        CacheType.TRADITIONAL.style().backgroundRes,
                                        CacheType.TRADITIONAL.style().themeRes,
                                    ),
                                ),
                                rememberDrawablePainter(
                                    ImageUtils.loadVectorDrawable(
                                        LocalContext.current,
                                        CacheType.TRADITIONAL.style().backgroundRes,
                                        CacheType.TRADITIONAL.style().hiddenThemeRes,
                                    ),
                                ),
                            ),
                            stringResource(R.string.ixon_24_px),
                        ),
                        optionOf(ImageComponentState.Hidden, stringResource(R.string.hidden)),
                    ),
                    state = imageState,
                    rowLabel = stringResource(R.string.left_graphic_type),
                )

                // Writes straight into title, one of the rowState keys, so the preview text
                // follows the typing.
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 120.dp)
                        .padding(16.dp),
                    label = { Text("Placeholder text") },
                )

                // Options are class literals matching middleTextClass. Picking Hidden makes
                // rowState Hidden whatever the other settings are.
                PreviewOptionSelector(
                    options = listOf(
                        optionOf(RowComponentState.Visible::class, stringResource(R.string.two_lines_text_below)),
                        optionOf(RowComponentState.Hidden::class, stringResource(R.string.hidden)),
                    ),
                    state = middleTextClass,
                    rowLabel = stringResource(R.string.middle_text_type),
                )

                Row(
                    modifier = Modifier.padding(bottom = 8.dp),
                ) {
                    VideoComponent(
                        modifier = Modifier
                            .width(200.dp)
                            .aspectRatio(1.7777778f),
                        durationMillis = 750,
                    )
                    DurationText(
                        durationMillis = 750,
                    )
                }
                // The middle-text toggles only appear while the row is visible. Their values
                // remain in state while hidden and apply again when it reappears.
                if (rowState.value != RowComponentState.Hidden) {
                    // makeTwoLine feeds buildRowState's showBadge, and onTapState feeds showTag.
                    // With showTag true the width becomes ComponentWidth.Fixed with fixedWidth;
                    // with it false the width is Default.
                    PreviewToggle(text = stringResource(R.string.show_middle_text_badge), checked = makeTwoLine, function = { makeTwoLine = it })
                    PreviewToggle(text = stringResource(R.string.show_middle_text_tag), checked = onTapState, function = { onTapState = it })
                    PreviewToggle(text = stringResource(R.string.show_text_body), checked = showBody, function = { showBody = it })
                }

                // Writes contentState, a rowState key. Only a RowContent.Video value survives the
                // cast in the row builder.
                PreviewOptionSelector(
                    options = listOf(
                        optionOf(videoContent, stringResource(R.string.video)),
                        optionOf(RowContent.Hidden, stringResource(R.string.none)),
                    ),
                    state = contentState,
                    rowLabel = "Video Option",
                )

                // The chevron state is rebuilt on each recomposition. The check option reuses
                // checkIcon, so it is the same object as the starting value.
                PreviewOptionSelector(
                    options = listOf(
                        optionOf(createChevronRowState(painterResource(R.drawable.chevron_right_medium)), stringResource(R.string.eighteen_px)),
                        optionOf(checkIcon, stringResource(R.string.twenty_four_px)),
                        optionOf(IconComponentState.Hidden, stringResource(R.string.hidden)),
                    ),
                    state = checkRowState,
                    rowLabel = stringResource(R.string.right_control_type),
                )

                PreviewOptionSelector(
                    options = listOf(
                        optionOf(DividerStyle.ComponentDividerFull, stringResource(R.string.full)),
                        optionOf(DividerStyle.DividerPadded16Px.White, stringResource(R.string.inset_16_px)),
                        optionOf(DividerStyle.Hidden, stringResource(R.string.hidden)),
                    ),
                    state = dividerStyle,
                    rowLabel = stringResource(R.string.divider_type),
                )

                PreviewToggle(text = stringResource(R.string.make_row_clickable), checked = rowClickable.value, function = { rowClickable.value = it })

                // The checkbox is derived from whether the state differs from Hidden. Turning it
                // on stores spacerComponent, and turning it off stores Hidden.
                PreviewToggle(text = stringResource(R.string.show_spacer), checked = spacerState.value != SpacerState.Hidden, function = { spacerState.value = if (it) spacerComponent else SpacerState.Hidden })

                // Each time the toggle is turned on, a new TextItem is created from the sample
                // explanation string.
                PreviewToggle(text = stringResource(R.string.show_explanation), checked = explanationState.value != ExplanationState.Hidden, function = { explanationState.value = if (it) ExplanationState.TextItem(sampleExplanation) else ExplanationState.Hidden })
            }
        }
    }

    /**
     * RowScope is the receiver so that align can centre the label vertically beside the video in
     * the enclosing Row.
     */
    @Composable
    private fun RowScope.DurationText(durationMillis: Int) {
        Text(
            text = "duration: $durationMillis millis",
            modifier = Modifier
                .padding(start = 8.dp)
                .align(Alignment.CenterVertically),
        )
    }

    /**
     * Play opens VideoActivity with the action's URL and null as the third argument.
     * requireContext throws if the fragment is no longer attached. Dismiss needs no work here.
     */
    private fun handleVideoAction(action: VideoAction) {
        when (action) {
            is VideoAction.Play -> {
                VideoActivity.startVideo(requireContext(), action.url, null)
            }

            VideoAction.Dismiss -> {
                // Nothing to do here
            }
        }
    }

    /**
     * Builds the visible middle-text state. The badge text comes from a string resource when
     * showBadge is set, and the width choice follows showTag.
     */
    private fun buildRowState(
        showBadge: Boolean,
        showTag: Boolean,
        title: String,
        width: Float,
        body: RowContent.Body?,
        video: RowContent.Video?,
    ): RowComponentState.Visible {
        return RowComponentState.Visible(
            primaryRow = RowItem(
                title = title,
                badge = if (showBadge) RowItem.Badge(getString(R.string.new1)) else null,
                width = if (showTag) ComponentWidth.Fixed(fixedWidth = width) else ComponentWidth.Default,
            ),
            content = listOfNotNull(body, video),
        )
    }

    /**
     * Wraps the painter at a fixed 12 by 12 dp size; this is the first left-graphic option and
     * imageState's starting value.
     */
    private fun createImageState(imagePainter: Painter): ImageComponentState.Image {
        return ImageComponentState.Image(
            value = imagePainter,
            width = 12.dp,
            height = 12.dp,
        )
    }

    /**
     * Pairs the two painters into a TwoImage state. Their order decides which one is primary and
     * which is secondary.
     */
    private fun createTwoImageState(primaryPainter: Painter, secondaryPainter: Painter): ImageComponentState.TwoImage {
        return ImageComponentState.TwoImage(
            primaryImage = primaryPainter,
            secondaryImage = secondaryPainter,
        )
    }

    /**
     * Both icon builders use ComponentState.Default; they differ only in which IconComponentState
     * type is created.
     */
    private fun createChevronRowState(imagePainter: Painter): IconComponentState.Chevron {
        return IconComponentState.Chevron(
            value = imagePainter,
            state = ComponentState.Default,
        )
    }

    private fun createCheckRowState(imagePainter: Painter): IconComponentState.Check {
        return IconComponentState.Check(
            value = imagePainter,
            state = ComponentState.Default,
        )
    }


    /**
     * Passing false for attach leaves adding the root view to the fragment manager. setContent is
     * called after binding is assigned, and each VideoAction from the preview is routed to
     * handleVideoAction.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RowComponentPreviewBinding.inflate(inflater, container, false)
        binding.composeView.setContent {
            RowComponentPreview {
                handleVideoAction(it)
            }
        }
        return binding.root
    }

}
