/*
 * Builds two debug preview screens for shared UI components. RowComponentPreview keeps one
 * remembered MutableState per slot of a row component and shows the live row at the top. Below it,
 * a scrolling list of pickers, switches and a text field writes into those same states, so the row
 * recomposes on every choice. The middle text is rebuilt from the title, tags, body switch and
 * type whenever any of them changes. LogRowPreview shows four sample LogRow entries; image taps go
 * through one index-and-list state that opens an animated ImageViewer overlay and flips the
 * caller's showTitle flag.
 */
package com.pridetix.geocaching.intro.debug

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentDivider as DividerType
import com.pridetix.geocaching.intro.ui.componentlibrary.ExpandableItems as ExplanationType
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageViewer
import com.pridetix.geocaching.intro.ui.componentlibrary.CheckboxRow as LabeledSwitch
import com.pridetix.geocaching.intro.ui.componentlibrary.LabeledValue
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageComponentState as LeftGraphic
import com.pridetix.geocaching.intro.ui.componentlibrary.LogRow
import com.pridetix.geocaching.intro.ui.componentlibrary.RowComponentState as MiddleText
import com.pridetix.geocaching.intro.ui.componentlibrary.SpinnerMenu as OptionPicker
import com.pridetix.geocaching.intro.ui.componentlibrary.IconComponentState as RightControl
import com.pridetix.geocaching.intro.ui.componentlibrary.ExpandableItems as RowBadge
import com.pridetix.geocaching.intro.ui.componentlibrary.RowContent.Body as RowBody
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentInstances as RowComponent
import com.pridetix.geocaching.intro.ui.componentlibrary.RowTitle
import com.pridetix.geocaching.intro.ui.componentlibrary.SectionTitleState as SectionTitle
import com.pridetix.geocaching.intro.ui.componentlibrary.VideoComponent as ShimmerPlaceholder
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentBackground as SpacerType
import com.pridetix.geocaching.intro.ui.componentlibrary.Tag
import com.pridetix.geocaching.intro.ui.componentlibrary.ExpandableItems as VideoOption
import com.pridetix.geocaching.intro.ui.componentlibrary.labeledOption
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.util.noRippleClickable
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.debug.VideoAction as RowPreviewInteraction
import kotlin.reflect.KClass

/**
 * Video taps go through onVideoClick, which defaults to handleVideoClick, so a caller can swap in
 * its own handler. The row receives the MutableState objects themselves rather than their values,
 * so the controls below and the row read and write the same state.
 */
@Composable
fun RowComponentPreview(
    onVideoClick: (RowPreviewInteraction, Context) -> Unit = ::handleVideoClick
) {
    // The thumbnail painter backs paddedImageItem. That one object is both leftGraphic's initial
    // value and the first option in the left graphic picker.
    val thumbnail = painterResource(id = R.drawable.map_preview_trails)
    // small is a composable getter that resolves a string resource on every composition. The
    // remember below only keeps the instance from the first composition.
    val initialSectionTitle = small
    val sectionTitle = remember { mutableStateOf<SectionTitle>(initialSectionTitle) }
    val paddedImageItem = createPaddedImageItem(painter = thumbnail)
    val leftGraphic = remember { mutableStateOf<LeftGraphic>(paddedImageItem) }
    val suffixTag = remember { mutableStateOf<Tag>(Tag.Unpublished) }

    // Suffix options are labeled with the tag's class name
    val suffixOptions = remember {
        listOf(
            Tag.Premium(),
            Tag.New,
            Tag.Featured,
            Tag.GeoTour,
            Tag.Archived,
            Tag.NotSubmitted,
            Tag.InReview,
            Tag.Locked,
            Tag.Past,
            Tag.Disabled,
            Tag.Unpublished,
            Tag.TextTag("450"),
            Tag.Hidden
        ).map {
            // Each label is the runtime class's simple name, turned into a String. For example,
            // Tag.New gives "New", Tag.Premium() gives "Premium" and Tag.TextTag("450") gives
            // "TextTag", not "450". A class with no simple name would be labeled with the text
            // "null".
            it.labeledOption(it::class.simpleName.toString())
        }
    }

    val context = LocalContext.current

    // Prefix options are labeled with the tag's own label
    val prefixOptions = remember {
        listOf(
            Tag.Disabled,
            Tag.New,
            Tag.Unpublished,
            Tag.NotSubmitted,
            Tag.InReview,
            Tag.Archived,
            Tag.Locked,
            Tag.NeedsAttention,
            Tag.Hidden
        ).map {
            it.labeledOption(context.getString(it.resId))
        }
    }

    val sampleTitle = stringResource(id = R.string.sample_title_long)
    val title = remember { mutableStateOf(sampleTitle) }
    val imageRatio = remember { mutableFloatStateOf(1.125f) }
    val prefixTag = remember { mutableStateOf<Tag>(Tag.Hidden) }
    // The type is stored as a KClass rather than a MiddleText instance. The TwoLines instance is
    // rebuilt with every title or tag edit, while its class stays fixed for the picker to select.
    val middleTextType = remember { mutableStateOf<KClass<out MiddleText>>(MiddleText.TwoLines::class) }

    // The Play action and videoOption are rebuilt on each composition. The option's click lambda
    // captures this action and the current context and passes both to onVideoClick.
    val video = RowPreviewInteraction.Play(stringResource(id = R.string.sample_video_url))
    val videoOption = VideoOption.Video(
        video.url,
        stringResource(id = R.string.url_videothumbnail_cachetype_traditional),
        "Traditional Cache",
        { onVideoClick(video, context) }
    )
    val body = RowBody(stringResource(id = R.string.sample_body), false)
    val selectedVideoOption = remember { mutableStateOf<VideoOption>(VideoOption.Hidden) }
    val showBody = remember { mutableStateOf(true) }

    // Each key change makes remember build a new MutableState and drop the old one, so middleText
    // always reflects the current inputs. For example, typing one character into the title changes
    // title.value, which yields a fresh TwoLines with a new RowTitle. Any writes made to the
    // previous state object are lost.
    val middleText = remember(
        title.value,
        prefixTag.value,
        suffixTag.value,
        imageRatio.value,
        middleTextType.value,
        showBody.value
    ) {
        mutableStateOf(
            if (middleTextType.value == MiddleText.TwoLines::class) {
                // The prefix tag becomes the leading component and the suffix tag the trailing
                // one. The body is dropped (passed as null) while the body switch is off.
                createTextItem(
                    leadingComponent = prefixTag.value,
                    trailingComponent = suffixTag.value,
                    text = title.value,
                    body = if (showBody.value) body else null
                )
            } else {
                // When the Hidden class is selected, the title, tags and body are ignored, but
                // they are still keys, so changing them still rebuilds this state.
                MiddleText.Hidden
            }
        )
    }

    // checkItem is the initial right control and also the "24 px" picker option, so both refer to
    // one object.
    val checkItem = createCheckItem(painter = painterResource(id = R.drawable.check))
    val rightControl = remember { mutableStateOf<RightControl>(checkItem) }
    val makeClickable = remember { mutableStateOf(true) }
    val rowBadge = remember { mutableStateOf<RowBadge>(RowBadge.Hidden) }
    val dividerType = remember { mutableStateOf<DividerType>(DividerType.ComponentDividerFull) }
    val spacerType = remember { mutableStateOf<SpacerType>(SpacerType.Hidden) }
    val explanationType = remember { mutableStateOf<ExplanationType>(ExplanationType.Hidden) }

    // spacerItem is the value stored when the spacer switch is turned on. It takes its color from
    // the theme's surface color at this composition.
    val spacerItem = SpacerType.Colored(AppTheme.colors.surface.toColor())
    val explanationText = stringResource(id = R.string.sample_expl)

    Column(
        modifier = Modifier.background(AppTheme.colors.background.toColor())
    ) {
        Row(
            modifier = Modifier.background(AppTheme.colors.surface.toColor())
        ) {
            // The last argument is an empty lambda when makeClickable is on and null when it is
            // off. The makeClickable state itself is also passed in, just before it.
            RowComponent(
                sectionTitle,
                leftGraphic,
                middleText,
                rightControl,
                selectedVideoOption,
                rowBadge,
                dividerType,
                spacerType,
                explanationType,
                makeClickable,
                if (makeClickable.value) {
                    { }
                } else {
                    null
                }
            )
        }

        // The controls fill the rest of the screen and scroll on their own, while the preview row
        // above stays in place.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            OptionPicker(
                sectionTitleOptions,
                sectionTitle,
                stringResource(id = R.string.section_title_type)
            )
            // The second option's main and fallback painters come from the traditional cache
            // type's background drawable. The main one uses its normal theme and the fallback its
            // hidden theme, each loaded as a vector drawable and wrapped by
            // rememberDrawablePainter.
            OptionPicker(
                listOf(
                    paddedImageItem.labeledOption(stringResource(id = R.string.label_80px_map_image)),
                    createImageItem(
                        painter = rememberDrawablePainter(
                            ImageUtils.loadVectorDrawable(
                                LocalContext.current,
                                CacheType.TRADITIONAL.style().backgroundRes,
                                CacheType.TRADITIONAL.style().themeRes
                            )
                        ),
                        fallback = rememberDrawablePainter(
                            ImageUtils.loadVectorDrawable(
                                LocalContext.current,
                                CacheType.TRADITIONAL.style().backgroundRes,
                                CacheType.TRADITIONAL.style().hiddenThemeRes
                            )
                        )
                    ).labeledOption(stringResource(id = R.string.ixon_24_px)),
                    LeftGraphic.Hidden.labeledOption(stringResource(id = R.string.hidden))
                ),
                leftGraphic,
                stringResource(id = R.string.left_graphic_type)
            )
            // Each edit writes title.value, a key of middleText, so the row's title text updates
            // as the user types. The height is capped at 120.dp so long titles do not push the
            // other controls down.
            TextField(
                value = title.value,
                onValueChange = { title.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 120.dp)
                    .padding(16.dp),
                label = { Text(text = "Title") }
            )
            // The options are class objects, matching middleTextType's KClass state rather than
            // any MiddleText instance.
            OptionPicker(
                listOf(
                    MiddleText.TwoLines::class.labeledOption(stringResource(id = R.string.two_lines_text_below)),
                    MiddleText.Hidden::class.labeledOption(stringResource(id = R.string.hidden))
                ),
                middleTextType,
                stringResource(id = R.string.middle_text_type)
            )
            // The placeholder is 200.dp wide with a 1.7777778 aspect ratio, which makes it about
            // 112.5.dp tall. The label next to it gets the same 750, so it reads "duration: 750
            // millis".
            Row(modifier = Modifier.padding(bottom = 8.dp)) {
                ShimmerPlaceholder(
                    Modifier
                        .width(200.dp)
                        .aspectRatio(1.7777778f),
                    750
                )
                DurationText(750)
            }
            // The tag pickers and body switch only affect a TwoLines middle text, so they are
            // shown only while middleText is not Hidden.
            if (middleText.value != MiddleText.Hidden) {
                OptionPicker(prefixOptions, prefixTag, "Prefix Tag")
                OptionPicker(suffixOptions, suffixTag, "Suffix Tag")
                LabeledSwitch(stringResource(id = R.string.show_text_body), showBody.value) {
                    showBody.value = it
                }
            }
            // Picking the video option stores videoOption, whose click runs onVideoClick with the
            // Play action built above. Picking "none" stores Hidden.
            OptionPicker(
                listOf(
                    videoOption.labeledOption(stringResource(id = R.string.video)),
                    VideoOption.Hidden.labeledOption(stringResource(id = R.string.none))
                ),
                selectedVideoOption,
                "Video Option"
            )
            // The chevron option is rebuilt on each composition with ComponentState.Default, while
            // the check option reuses checkItem.
            OptionPicker(
                listOf(
                    createChevronItem(painter = painterResource(id = R.drawable.chevron_right_medium))
                        .labeledOption(stringResource(id = R.string.eighteen_px)),
                    checkItem.labeledOption(stringResource(id = R.string.twenty_four_px)),
                    RightControl.Hidden.labeledOption(stringResource(id = R.string.hidden))
                ),
                rightControl,
                stringResource(id = R.string.right_control_type)
            )
            OptionPicker(
                listOf(
                    DividerType.ComponentDividerFull.labeledOption(stringResource(id = R.string.full)),
                    DividerType.DividerPadded16Px.White.labeledOption(stringResource(id = R.string.inset_16_px)),
                    DividerType.Hidden.labeledOption(stringResource(id = R.string.hidden))
                ),
                dividerType,
                stringResource(id = R.string.divider_type)
            )
            // The switch writes makeClickable, which decides between the empty lambda and null
            // passed to RowComponent.
            LabeledSwitch(stringResource(id = R.string.make_row_clickable), makeClickable.value) {
                makeClickable.value = it
            }
            // The switch shows as on whenever the stored spacer is anything other than Hidden.
            LabeledSwitch(stringResource(id = R.string.show_spacer), spacerType.value != SpacerType.Hidden) {
                // A false value always resets the spacer to Hidden, whatever was stored before.
                spacerType.value = if (!it) SpacerType.Hidden else spacerItem
            }
            LabeledSwitch(
                stringResource(id = R.string.show_explanation),
                explanationType.value != ExplanationType.Hidden
            ) {
                // Turning the switch on stores a new TextItem with the sample explanation string.
                // Turning it off stores Hidden, so the switch's checked state follows from the
                // stored value.
                explanationType.value = if (it) ExplanationType.TextItem(explanationText) else ExplanationType.Hidden
            }
        }
    }
}

/**
 * This getter builds a new list on every read, resolving all labels and titles from string
 * resources in the current composition. The Small entry comes from the same small getter used for
 * the initial section title.
 */
private val sectionTitleOptions: List<LabeledValue<SectionTitle>>
    @Composable get() = listOf(
        LabeledValue(
            stringResource(id = R.string.large),
            SectionTitle.Large(stringResource(id = R.string.section_title_large))
        ),
        LabeledValue(stringResource(id = R.string.small), small),
        LabeledValue(stringResource(id = R.string.hidden), SectionTitle.Hidden)
    )

private val small: SectionTitle.Small
    @Composable get() = SectionTitle.Small(stringResource(id = R.string.section_title_small))

/**
 * Play opens the video screen for its URL. Dismiss is a no-op, and the empty branch keeps the
 * when exhaustive.
 */
private fun handleVideoClick(interaction: RowPreviewInteraction, context: Context) {
    when (interaction) {
        is RowPreviewInteraction.Play -> {
            VideoActivity.startVideo(context, interaction.url, null)
        }

        RowPreviewInteraction.Dismiss -> {}
    }
}

/**
 * Wraps the title text and both tags into a RowTitle, with the leading tag first. The optional
 * body goes beside it in a TwoLines middle text.
 */
private fun createTextItem(
    leadingComponent: Tag,
    trailingComponent: Tag,
    text: String,
    body: RowBody?
) = MiddleText.TwoLines(
    RowTitle(text, leadingComponent, trailingComponent),
    body
)

/**
 * Builds a chevron right control with the given painter in the Default component state.
 */
private fun createChevronItem(painter: Painter) = RightControl.Chevron(
    painter,
    state = ComponentState.Default
)

private fun createCheckItem(painter: Painter) = RightControl.Check(painter)

private fun createImageItem(painter: Painter, fallback: Painter) = LeftGraphic.TwoImage(painter, fallback)

/**
 * Passes two 12.dp values after the painter. The result is used as the "80px map image" option and
 * as the initial left graphic.
 */
private fun createPaddedImageItem(painter: Painter) = LeftGraphic.Image(
    painter,
    12.dp,
    12.dp
)

/**
 * Needs RowScope as its receiver so that align can center the text vertically beside the
 * placeholder. It is shown 8.dp after the placeholder's end.
 */
@Composable
private fun RowScope.DurationText(duration: Int) {
    Text(
        text = "duration: $duration millis",
        modifier = Modifier
            .padding(start = 8.dp)
            .align(Alignment.CenterVertically)
    )
}

/**
 * The caller owns showTitle. This screen sets it to false while the image viewer is open and back
 * to true when the viewer closes.
 */
@Composable
fun LogRowPreview(showTitle: MutableState<Boolean>) {
    // An index of -1 means no image is open. The overlay below is visible only while the index is
    // greater than -1.
    val imageIndex = remember { mutableIntStateOf(-1) }
    val viewerImages = remember { mutableStateOf<List<ImageInfo>?>(null) }

    // A negative index closes the image viewer and shows the title again
    fun showImages(thumbs: List<ImageInfo>, index: Int) {
        imageIndex.intValue = index
        viewerImages.value = thumbs
        showTitle.value = index < 0
    }

    // The sample entries vary the second and third fields: one entry sets only two arguments, one
    // passes null, one passes empty strings and one has a long text. The rows below use parts of
    // this list.
    val images = remember {
        listOf(
            ImageInfo(
                "https://images.example/cache/log/large/b8cdd85e-956f-4771-9692-252ad1d9e38b.jpg",
                "Piggyback!"
            ),
            ImageInfo(
                "https://images.example/cache/log/large/bbd9d645-f17e-4f8d-90e2-5d4b021b1056.jpg",
                "picture",
                null
            ),
            ImageInfo(
                "https://images.example/cache/log/large/759efbdb-e9f5-4e95-96c0-58e72f23311a.jpg",
                "",
                ""
            ),
            ImageInfo(
                "https://thumbs.dreamstime.com/z/small-copy-space-shuttle-buran-sunny-day-samara-russia-may-orbiter-first-reusable-manned-vehicle-63355511.jpg",
                "Energiya-Buran ",
                "This was the Soviet version of the space shuttle, first flying in 1988. The Soviets openly copied large parts of the publicly available plans for the space shuttle. However, they didn't put launch engines on the shuttle, preferring to create the Energiya, the most advanced super heavy lift rocket to ever reach orbit."
            )
        )
    }
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .noRippleClickable { }
    ) {
        // The toast shows whatever string LogRow passes to the profile click handler.
        val onProfileClick: (String) -> Unit = {
            Toast.makeText(
                context,
                "Clicked Profile Picture for $it",
                Toast.LENGTH_LONG
            ).show()
        }
        val onOverflowClick: () -> Unit = {
            Toast.makeText(
                context,
                "clicked overflow",
                Toast.LENGTH_LONG
            ).show()
        }

        // The four rows differ in name length, flags, the number argument and images. They show no
        // images, only the third sample, the first two samples, and all four. The second name is
        // exactly 20 characters long.
        LogRow(
            "Username",
            true,
            onOverflowClick,
            10000,
            "Found it on 00/00/00",
            painterResource(id = R.drawable.cache_smiley_find),
            logText = "Log Text. " + stringResource(id = R.string.lorem_ipsum),
            avatarUrl = "https://avatars.example/pictures/large.jpg",
            images = emptyList(),
            onProfileClick = onProfileClick,
            onImageClick = { thumbs, index -> showImages(thumbs, index) }
        )
        LogRow(
            "maxUserNameIs20Chars",
            false,
            onOverflowClick,
            100000,
            "Found it on 00/00/00",
            painterResource(id = R.drawable.cache_smiley_find),
            logText = "Log Text. " + stringResource(id = R.string.lorem_ipsum),
            avatarUrl = "https://images.example/square250/38cf4c50-8eeb-4c01-85e9-5d78acab7b6a.png",
            images = images.subList(2, 3),
            onProfileClick = onProfileClick,
            onImageClick = { thumbs, index -> showImages(thumbs, index) }
        )
        LogRow(
            "Thisusernameissuperduperlongandprobablyillegal",
            false,
            onOverflowClick,
            1234567891,
            "Found it on 00/00/00",
            painterResource(id = R.drawable.cache_smiley_find),
            logText = "TFTC!",
            avatarUrl = "https://images.example/square250/38cf4c50-8eeb-4c01-85e9-5d78acab7b6a.png",
            images = images.subList(0, 2),
            onProfileClick = onProfileClick,
            onImageClick = { thumbs, index -> showImages(thumbs, index) }
        )
        LogRow(
            "Username",
            true,
            onOverflowClick,
            10000,
            "Found it on 00/00/00",
            painterResource(id = R.drawable.cache_smiley_find),
            logText = "Log Text. " + stringResource(id = R.string.lorem_ipsum),
            avatarUrl = "https://avatars.example/pictures/large.jpg",
            images = images,
            onProfileClick = onProfileClick,
            onImageClick = { thumbs, index -> showImages(thumbs, index) }
        )
    }

    // The viewer fades and slides in from one full height below its final position, and leaves the
    // same way. Each animation runs for 220 ms after a 90 ms delay, so a transition takes 310 ms.
    AnimatedVisibility(
        visible = imageIndex.intValue > -1,
        enter = fadeIn(tween(durationMillis = 220, delayMillis = 90)) +
            slideInVertically(tween(durationMillis = 220, delayMillis = 90)) { it },
        exit = fadeOut(tween(durationMillis = 220, delayMillis = 90)) +
            slideOutVertically(tween(durationMillis = 220, delayMillis = 90)) { it }
    ) {
        // The list is read into a local value so it can be smart-cast to non-null. The close
        // callback passes the same list with -1, which hides the overlay and shows the title
        // again.
        val value = viewerImages.value
        if (value != null) {
            ImageViewer(value, imageIndex.intValue) {
                showImages(value, -1)
            }
        }
    }
}
