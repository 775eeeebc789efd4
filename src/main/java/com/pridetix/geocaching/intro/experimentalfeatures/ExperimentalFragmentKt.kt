/*
 * Builds the Compose screen that lists experimental features, each with an on/off switch whose
 * state comes from ExpFeaturesViewModel and whose changes are saved back through
 * saveFeaturePreference. ExperimentalFeaturesScreen collects four view-model flows and shows
 * either the grouped sections or an info page with a tappable forum link when no features exist,
 * then overlays a per-feature detail screen and a progress spinner. Switches are platform
 * SwitchMaterial views hosted through AndroidView; they read their starting value from collected
 * state, and user taps flow back to the view model. Description strings with bracket anchor markup
 * are turned into clickable annotated text that opens the link through LocalUriHandler.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.widget.CompoundButton
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.ui.compose.BlueBanner
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.SpaceSize
import com.pridetix.geocaching.intro.util.TagBackgroundSpan
import com.pridetix.geocaching.intro.util.minRowHeight
import com.pridetix.geocaching.intro.util.spaceSizeToDp

/**
 * Collecting each flow as State makes this composable recompose whenever the list, the search
 * flag, the spinner flag or the selected feature changes; the list, the detail overlay and the
 * spinner are siblings, so later ones draw on top of earlier ones.
 */
@Composable
fun ExperimentalFeaturesScreen(expViewModel: ExpFeaturesViewModel) {

    val listState = expViewModel.filters.collectAsState()
    val searchActive = expViewModel.searchActiveFlow.collectAsState()
    val expanded = expViewModel.expandedFlow.collectAsState()
    val selectedFeatureItem = expViewModel.selectedFeatureFlow.collectAsState()

    Column(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
        // Binding the value to state lets the Sections branch smart-cast and read its sections
        // list; the when covers both list states so one of the two bodies is always shown.
        when (val state = listState.value) {
            is FeatureListState.Sections -> {
                BlueBanner(stringResource(R.string.exp_features_warning))
                ExperimentalSections(expViewModel, state.sections)
            }
            FeatureListState.NoFeaturesAvailable -> {
                val subHeadline = stringResource(R.string.exp_features_cookin)
                val body = buildAnnotatedString {
                    val forumName = stringResource(R.string.geocaching_forum)
                    val fullText = stringResource(R.string.exp_features_none_available, forumName)
                    // The forum name is looked up inside the formatted text so the link covers
                    // exactly that word; if the translation contained the name twice, only the
                    // first occurrence would be styled and tappable.
                    val forumStart = fullText.indexOf(forumName)
                    val forumEnd = forumName.length + forumStart
                    append(fullText)
                    addStyle(
                        SpanStyle(color = resolveColor(AppTheme.current.forumLinkColor)),
                        forumStart,
                        forumEnd
                    )
                    // The "URL" tag is the key ExpFeaturesInfoView looks up on tap, so it must
                    // match the tag used there; the annotation range equals the styled range.
                    addStringAnnotation(
                        "URL",
                        "https://forums.example/index.php?/forum/224-experimental-features",
                        forumStart,
                        forumEnd
                    )
                }
                ExpFeaturesInfoView(subHeadline, body)
            }
        }
    }

    // The detail screen slides in from the right edge because the offset lambda returns the full
    // width, and it shows nothing while no feature is selected even when searchActive is true.
    AnimatedVisibility(
        visible = searchActive.value,
        enter = slideInHorizontally { it },
        exit = slideOutHorizontally { it }
    ) {
        selectedFeatureItem.value?.let { feature ->
            FeatureSwitchingScreen(expViewModel, feature)
        }
    }

    AnimatedVisibility(
        visible = expanded.value,
        enter = if (listState.value is FeatureListState.NoFeaturesAvailable) {
            fadeIn()
        } else {
            slideInVertically() + fadeIn()
        },
        exit = if (listState.value is FeatureListState.NoFeaturesAvailable) {
            fadeOut()
        } else {
            slideOutHorizontally { it } + fadeOut()
        }
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Renders each section as an optional title, one toggle row per feature and a divider; the whole
 * column scrolls vertically and is inset 16dp on the left only.
 */
@Composable
fun ExperimentalSections(viewModel: ExpFeaturesViewModel, sections: List<FeatureSection>) {
    Column(
        modifier = Modifier
            .background(resolveColor(AppTheme.current.backgroundColor))
            .verticalScroll(rememberScrollState())
            .padding(start = Dp(16f))
    ) {
        sections.forEach { section ->
            Column {
                // Sections with an empty title skip the heading, so their rows follow the previous
                // divider with no label.
                if (section.title.isNotEmpty()) {
                    Text(
                        text = section.title,
                        modifier = Modifier.padding(top = Dp(24f)),
                        style = MaterialTheme.typography.titleMedium,
                        color = resolveColor(AppTheme.current.textPrimary)
                    )
                }
                section.features.forEach { feature ->
                    ToggleFeatureLineItem(feature = feature, model = viewModel)
                }
                StandardDivider(false, Modifier.padding(top = Dp(16f)))
            }
        }
    }
}

/**
 * Shows one feature's switch on a card row followed by the feature's own help text; the switch
 * starts from the view model's current value for that feature.
 */
@Composable
fun FeatureSwitchingScreen(
    viewModel: ExpFeaturesViewModel,
    feature: ExperimentalFeature
) {
    val checkedState = viewModel.getFeatureEnabled(feature).collectAsState()
    // A single empty Modifier is reused as the starting point for each child, so no styling
    // carries over between the outer column, the card and the switch.
    val base = Modifier


    Column(modifier = base
        .fillMaxSize()
        .background(resolveColor(AppTheme.current.backgroundColor))
    ) {

        Column(modifier = base.background(resolveColor(AppTheme.current.cardBackground))) {

            // The factory runs once when the view is first created, so the listener and initial
            // state are set once; the update lambda runs on each recomposition of this view.
            AndroidView(
                factory = { context -> createFeatureSwitch(checkedState, viewModel, feature, context) },
                modifier = base
                    .fillMaxWidth()
                    .padding(
                        start = SpaceSize.preferencePadding.spaceSizeToDp(),
                        end = SpaceSize.giant.spaceSizeToDp()
                    )
                    .height(minRowHeight),
                update = { switchView -> bindFeatureSwitch(checkedState, switchView) })
        }
        feature.HelpTextBody()
    }
}

private fun createFeatureSwitch(
    checkedState: State<Boolean>,
    viewModel: ExpFeaturesViewModel,
    feature: ExperimentalFeature,
    context: Context
): SwitchMaterial {
    return SwitchMaterial(context).apply {
        // The initial value is set before the listener is attached, so building the view does not
        // call saveFeaturePreference.
        isChecked = checkedState.value
        // The label is derived from the already assigned checked value, so a feature that starts
        // enabled shows the On string from the first frame.
        text = context.getString(
            if (isChecked) {
                R.string.settings_item_on
            } else {
                R.string.settings_item_off
            }
        )
        setOnCheckedChangeListener { button, checked ->
            onFeatureSwitchChanged(
                context,
                viewModel,
                feature,
                button,
                checked
            )
        }
    }
}

/**
 * Keeps the switch label in step with its checked value and then persists the new value, so the
 * text and the saved preference change in the same callback.
 */
private fun onFeatureSwitchChanged(
    context: Context,
    viewModel: ExpFeaturesViewModel,
    feature: ExperimentalFeature,
    buttonView: CompoundButton,
    checked: Boolean
) {
    buttonView.text = context.getString(
        if (checked) {
            R.string.settings_item_on
        } else {
            R.string.settings_item_off
        }
    )
    viewModel.saveFeaturePreference(checked, feature)
}

// Only reads the state; the switch keeps its own checked value.
private fun bindFeatureSwitch(
    checkedState: State<Boolean>,
    switchView: SwitchMaterial
) {
    // Reading the value inside the update block subscribes it to the state, so Compose reruns it
    // whenever the collected flow emits.
    checkedState.value
}

/**
 * Shows a setting title in 16sp primary text; when indented is true a New tag is drawn before it
 * with a 6dp gap, otherwise the title starts flush.
 */
@Composable
fun SettingName(modifier: Modifier = Modifier, textRes: Int = R.string.empty_string, indented: Boolean = false) {
    Column(modifier = modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (indented) {
                // Called with its default empty text, so only the tag is drawn here and the title
                // is the separate Text that follows.
                TextWithNewTag()
            }
            Text(
                stringResource(textRes),
                modifier = Modifier.padding(start = Dp(if (indented) 6f else 0f), bottom = Dp(2f)),
                color = resolveColor(AppTheme.current.textPrimary),
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Draws a bold tag label with a custom background span followed by body text, using a platform
 * TextView so it can apply TextAppearanceSpan styles taken from XML resources.
 */
@Composable
fun TextWithNewTag(modifier: Modifier = Modifier,
                   text: String = "",
                   newTagStyle: Int = R.style.textAppearanceNewTag,
                   bodyStyle: Int = R.style.textAppearanceBody) {

    val theme = AppTheme.current
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                val spannable = SpannableStringBuilder()
                // The tag text is padded with a space on each side so the background span leaves
                // margin around the word.
                val newText = " ${context.getString(R.string.new1)} "
                val boldSpan = StyleSpan(Typeface.BOLD)
                spannable.append(newText)
                // Because nothing is appended before the tag, the start index works out to 0 and
                // the bold span covers exactly the padded tag.
                spannable.setSpan(
                    boldSpan,
                    spannable.length - newText.length,
                    spannable.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    TagBackgroundSpan(context, theme.newFlagBackground, theme.newFlagText),
                    0,
                    newText.length,
                    0
                )
                spannable.setSpan(
                    TextAppearanceSpan(context, newTagStyle),
                    0,
                    newText.length,
                    0
                )
                // The separating space sits outside the tag spans, which end at newText.length, so
                // the tag background does not run into the body.
                spannable.append(" ")

                spannable.append(text)
                // The body span starts at the separator space and adds one for it; for example a
                // five-character padded tag with text "Beta" puts the span at 5 to 10, covering
                // the space at 5 and "Beta" at 6 through 9.
                spannable.setSpan(
                    TextAppearanceSpan(context, bodyStyle),
                    newText.length,
                    newText.length + text.length + 1,
                    0
                )
                setText(spannable)
            }
        },
        modifier = modifier
    )
}

/**
 * One list row: title and description take four fifths of the width through weight 4 against 1,
 * and the switch is centred in the remaining fifth.
 */
@Composable
fun ToggleFeatureLineItem(feature: ExperimentalFeature, model: ExpFeaturesViewModel = viewModel(ExpFeaturesViewModel::class.java)) {

    val checkedState = model.getFeatureEnabled(feature).collectAsState()
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dp(24f))
        ) {
            Column(modifier = Modifier.weight(4f)) {
                // Features flagged as new get the New tag in front of their title through
                // SettingName's indented mode.
                SettingName(textRes = feature.titleResId, indented = feature.isNew)
                val text = stringResource(feature.descriptionResId)
                // Descriptions carrying anchor markup go through CreateHyperlinkText so the markup
                // becomes a tappable link; plain descriptions are shown as ordinary body text.
                if (text.containsHyperlink()) {
                    CreateHyperlinkText(text)
                } else {
                    Text(
                        text = stringResource(feature.descriptionResId),
                        color = resolveColor(AppTheme.current.textPrimary),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AndroidView(
                    factory = { context -> createToggleSwitch(checkedState, model, feature, context) },
                    update = { switchView -> bindToggleSwitch(checkedState, switchView) })
            }
        }
    }
}

/**
 * Builds the row switch without a label; its starting value is assigned before the listener, so
 * creating the view does not trigger a save.
 */
private fun createToggleSwitch(
    checkedState: State<Boolean>,
    model: ExpFeaturesViewModel,
    feature: ExperimentalFeature,
    context: Context
): SwitchMaterial {
    return SwitchMaterial(context).apply {
        isChecked = checkedState.value
        setOnCheckedChangeListener { button, checked ->
            onToggleSwitchChanged(model, feature, button, checked)
        }
    }
}

/**
 * The button argument goes unused; only the new checked value and the feature reach the view
 * model.
 */
private fun onToggleSwitchChanged(
    model: ExpFeaturesViewModel,
    feature: ExperimentalFeature,
    button: CompoundButton,
    checked: Boolean
) {
    model.saveFeaturePreference(checked, feature)
}

// Only reads the state; the switch keeps its own checked value.
private fun bindToggleSwitch(
    checkedState: State<Boolean>,
    switchView: SwitchMaterial
) {
    // As in the detail screen, this read makes the update block rerun each time the checked-state
    // flow emits.
    checkedState.value
}

/**
 * True only when all three markers appear somewhere in the string; their order is not checked.
 */
fun String.containsHyperlink(): Boolean {
    return this.contains("]") && this.contains("[a href=") && this.contains("[/a]")
}

/**
 * Converts the first bracket anchor in a string into a styled link: for "See [a href=dest]here[/a]
 * now." it finds tagStart 4, tagEnd 16, linkText "dest", tagCloseStart 21 and endIndex 25,
 * producing "See here now." with the link over indices 4 to 8.
 */
@Composable
fun CreateHyperlinkText(linkedString: String) {
    Log.i("linker", "found hyperlink in $linkedString")
    val indexOfHref = "[a href=".length
    val spanBuilder = AnnotatedString.Builder()
    val tagStart = linkedString.indexOf("[a href=", 0, true)
    // The closing bracket is searched from the tag start, so a ] earlier in the string does not
    // cut the target short.
    val tagEnd = linkedString.indexOf(']', tagStart)
    val linkText = linkedString.substring(tagStart + indexOfHref, tagEnd)
    // The closing tag search also starts at tagStart, and both tag searches ignore case.
    val tagCloseStart = linkedString.indexOf("[/a]", tagStart, true)
    val indexOfCloseTag = "[/a]".length
    val endIndex = tagCloseStart + indexOfCloseTag
    Log.i(
        "linker",
        "tagStart = $tagStart, tagend = $tagEnd, linkText = '$linkText', endIndex = $endIndex"
    )
    // The output keeps the text before the tag, then only the anchor words, then the rest after
    // the closing tag; the markup and target are dropped from what is displayed.
    val preAnchorText = linkedString.substring(0, tagStart)
    spanBuilder.append(preAnchorText)
    val anchorText = linkedString.substring(tagEnd + 1, tagCloseStart)
    spanBuilder.append(anchorText)
    val postAnchorText = linkedString.substring(endIndex)
    spanBuilder.append(postAnchorText)

    val normalSpanItem = SpanStyle(
        fontSize = 12.sp,
        color = resolveColor(AppTheme.current.textPrimary)
    )

    val linkSpanItem = SpanStyle(
        fontSize = 12.sp,
        color = resolveColor(AppTheme.current.hyperlinkColor),
        textDecoration = TextDecoration.Underline
    )

    // Indices here refer to the rebuilt string: the link starts where the opening tag used to
    // start, because the text before it is unchanged.
    spanBuilder.addStyle(normalSpanItem, 0, tagStart)

    spanBuilder.addStyle(linkSpanItem, tagStart, tagStart + anchorText.length)
    spanBuilder.addStyle(normalSpanItem, tagStart + anchorText.length, spanBuilder.length)

    // The target is stored as a "URL" annotation over the anchor words, which the click handler
    // below looks up by offset.
    spanBuilder.addStringAnnotation("URL", linkText, tagStart, tagStart + anchorText.length)
    val annotatedString = spanBuilder.toAnnotatedString()
    val uriHandler = LocalUriHandler.current
    // A tap resolves to the annotation at that character offset, if any; taps on ordinary text
    // find none and do nothing.
    ClickableText(text = annotatedString, onClick = {
        val annotation = annotatedString.getStringAnnotations("URL", it, it).firstOrNull()
        annotation?.let { anno -> uriHandler.openUri(anno.item) }
    })
}

/**
 * Lays out the empty-state page: a card with an illustration and bold centred subheadline, then
 * the body below it as centred clickable text.
 */
@Composable
fun ExpFeaturesInfoView(subHeadline: String, body: AnnotatedString) {

    // Reusing an empty Modifier base keeps each child's chain independent of the others.
    val base = Modifier

    Column(
        modifier = base
            .fillMaxWidth()
            .fillMaxHeight()
            .background(resolveColor(AppTheme.current.backgroundColor))
    ) {

        Column(
            modifier = base
                .fillMaxWidth()
                .background(resolveColor(AppTheme.current.cardBackground))
                .padding(
                    start = SpaceSize.medium.spaceSizeToDp(),
                    top = SpaceSize.large.spaceSizeToDp(),
                    end = SpaceSize.medium.spaceSizeToDp(),
                    bottom = SpaceSize.large.spaceSizeToDp()
                )
        ) {
            Image(
                painter = painterResource(R.drawable.lab_scientist),
                contentDescription = null,
                modifier = base
                    .fillMaxWidth()
                    .padding(top = SpaceSize.medium.spaceSizeToDp())
            )
            Text(
                subHeadline,
                modifier = base
                    .padding(SpaceSize.medium.spaceSizeToDp())
                    .fillMaxWidth(),
                color = resolveColor(AppTheme.current.textPrimary),
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default,
                textAlign = TextAlign.Center
            )
        }

        Column(
            modifier = base.fillMaxWidth()
        ) {
            val uriHandler = LocalUriHandler.current
            ClickableText(
                text = body,
                modifier = base
                    .padding(SpaceSize.medium.spaceSizeToDp())
                    .fillMaxWidth(),

                style = TextStyle(
                    textAlign = TextAlign.Center, color = resolveColor(AppTheme.current.textPrimary)
                ),
                onClick = { offset: Int ->
                    body.getStringAnnotations("URL", offset, offset)
                        .firstOrNull()?.let { annotation ->
                            uriHandler.openUri(annotation.item)
                        }
                }
            )
        }
    }
}
