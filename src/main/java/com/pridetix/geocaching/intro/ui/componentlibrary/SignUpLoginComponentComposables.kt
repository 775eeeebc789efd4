/*
 * Compose building blocks for a sign-up style screen, plus a sample page that wires them together.
 * DrawExamplePage copies its starting values out of a KeyboardDebugViewModel into local Compose
 * state. It then renders a header bar, an illustration that depends on the keyboard state, text
 * fields, checkboxes, buttons and link text, and writes every edit back to the view model. Link
 * strings are filled in from resources with the environment base URL and the device language, and
 * parseLinks splits the inline [a href=...] markup into plain and linked segments. Keyboard
 * visibility is worked out from window layout passes and pushed into a MutableStateFlow.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.debug.KeyboardDebugViewModel
import com.pridetix.geocaching.intro.debug.KeyboardState
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.CheckboxComposable
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkText
import com.pridetix.geocaching.intro.ui.compose.CreateMultiHyperLinkTextWithOnClick
import com.pridetix.geocaching.intro.ui.compose.DrawPasswordIcon
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.TextEntryFieldComposable
import com.pridetix.geocaching.intro.ui.compose.toComposeColor
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Locale

/**
 * Renders the full sample form inside a vertically scrolling column. Each edit updates both the
 * local state and the matching view model field, so the value survives a new page instance that
 * reads the view model again.
 */
@Composable
fun DrawExamplePage(
    vm: KeyboardDebugViewModel,
    navigateUp: () -> Unit,
) {

    // The context is captured here so the click lambdas further down can show toasts without
    // needing composable access.
    val context = LocalContext.current

    // These states are seeded from the view model only on first composition, because remember
    // ignores later changes to the view model fields.
    val stayLoggedIn = remember { mutableStateOf(vm.isEnabled) }
    val emailNews = remember { mutableStateOf(vm.isExpanded) }
    // Collecting the flow makes the page recompose whenever the keyboard state changes, and that
    // state decides whether the illustration block is drawn.
    val displayState = vm.keyboardState.collectAsState()
    val email = remember { mutableStateOf(vm.query) }
    val password = remember { mutableStateOf(vm.message) }
    val username = remember { mutableStateOf(vm.label) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val passwordVisible = remember { mutableStateOf(false) }
    // the back arrow follows the state of the "show header arrow" checkbox
    val showHeader = remember { stayLoggedIn }

    // The background is applied after verticalScroll, so it paints the scrolled content rather
    // than a fixed viewport.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(AppTheme.colors.background)
            .fillMaxWidth()
    ) {
        // The back icon resource is null while the checkbox state is false, and DrawHeaderBar then
        // leaves the icon out entirely. Every menu item only shows a toast naming its action.
        val headerComponent = HeaderComponent(
            title = R.string.sign_up,
            iconRes = if (showHeader.value) R.drawable.arrow_back_white else null,
            colors = HeaderComponent.Colors(
                AppTheme.colors.text.toComposeColor(),
                AppTheme.colors.headerContent.toComposeColor()
            ),
            shownMenuItems = listOf(
                MenuItem(
                    R.drawable.info_2,
                    onClick = { showToast(context, "info") }
                ),
                MenuItem(
                    R.drawable.check,
                    onClick = { showToast(context, "checkmark") }
                )
            ),
            overFlowMenu = MenuItem(
                R.drawable.more_vert,
                onClick = { showToast(context, "menu") }
            ),
            onNavigateUp = { navigateUp() }
        )
        // DrawHeaderBar is a ColumnScope extension, so it can only be called inside a Column like
        // this one.
        DrawHeaderBar(headerComponent)
        // The illustration and direction text appear only while the keyboard is HIDDEN. This frees
        // vertical space for the fields while typing.
        if (displayState.value == KeyboardState.HIDDEN) {

            //draw image

            val image = ImageLabelState.ImageLabel(
                imageRes = R.drawable.login_map,
                contentDescription = null,
            )
            // The same fillMaxWidth also appears inside DrawIllustration. Here it mainly carries
            // the 16 dp top padding.
            DrawIllustration(image, Modifier.fillMaxWidth().padding(top = 16.dp))
            // toDirectionText wraps the string in UiText.Text, which is the only variant
            // DrawDirectionText actually draws.
            DrawDirectionText(stringResource(R.string.lorem_ipsum_short).toDirectionText())
        }

        // toHelpText produces a TextLabel, so this goes through the end-aligned hyperlink branch
        // of DrawHelperText.
        DrawHelperText(
            stringResource(R.string.forgot_something_link).toHelpText()
        )

        //draw email
        TextEntryFieldComposable(
            TextFieldComp(
                hint = stringResource(R.string.email_address_sentencecase),
                textState = email,
                onTextChanged = {
                    email.value = it
                    vm.query = it
                }
            )
        )

        //draw username
        TextEntryFieldComposable(
            TextFieldComp(
                hint = stringResource(R.string.username),
                textState = username,
                onTextChanged = {
                    username.value = it
                    vm.label = it
                }
            )
        )

        //draw password
        TextEntryFieldComposable(
            TextFieldComp(
                hint = stringResource(R.string.password),
                trailingIcon = {
                    DrawPasswordIcon(
                        passwordVisible,
                        ClickableIcon(
                            { visible: Boolean ->
                                if (visible) R.drawable.visibility_hide else R.drawable.visibility_show
                            },
                            null
                        )
                    )
                },
                textState = password,
                onTextChanged = {
                    password.value = it
                    vm.message = it
                },
                isPassword = true,
                passwordShowing = passwordVisible
            )
        )

        // The suppression is needed only for the upper-case local name. The string is formatted
        // with the terms-of-service and privacy URLs, filled in that order.
        @Suppress("LocalVariableName")
        val TOU_TEXT = stringResource(
            R.string.show_header_arrow,
            getTermsOfServiceLink(),
            getPrivacyPolicyLink()
        )

        //draw legal text links
        CheckboxComposable(
            ComponentCheckBox(
                isChecked = stayLoggedIn.value,
                text = TOU_TEXT,
                onCheckChanged = { checked ->
                    stayLoggedIn.value = checked
                    vm.isEnabled = checked
                    keyboardController?.hide()
                }
            )
        )

        //draw additional checkbox
        CheckboxComposable(
            ComponentCheckBox(
                isChecked = emailNews.value,
                text = stringResource(R.string.email_me_news),
                onCheckChanged = { checked ->
                    emailNews.value = checked
                    vm.isExpanded = checked
                    keyboardController?.hide()
                }
            )
        )

        // No type is given, so this button uses the default ComponentTextButton type, while the
        // two below share the Secondary type.
        ComponentButton(
            ComponentTextButton(
                label = R.string.placeholder,
                interaction = { showToast(context, "1") }
            ),
            Modifier.padding(top = 12.dp)
        )

        val buttonType = ButtonType.Secondary

        ComponentButton(
            ComponentTextButton(
                label = R.string.placeholder,
                type = buttonType,
                interaction = { showToast(context, "2") }
            ),
            Modifier.padding(top = 12.dp)
        )

        ComponentButton(
            ComponentTextButton(
                label = R.string.placeholder,
                type = buttonType,
                interaction = { showToast(context, "3") }
            ),
            Modifier.padding(top = 12.dp)
        )

        // Formatted with the same two legal URLs as TOU_TEXT. The test tag lets UI tests find this
        // text block.
        val legalText = stringResource(
            R.string.tou_text_legal_links,
            getTermsOfServiceLink(),
            getPrivacyPolicyLink()
        )

        //draw legal text
        DrawMessageText(
            legalText,
            modifier = Modifier.testTag("Terms_Of_Use_Link")
        )

        //draw link to log in
        DrawMessageText(
            stringResource(R.string.already_account_links, stringResource(R.string.profile_deep_link)),
        )

        // Both strings are read here because stringResource must be called in composable scope,
        // not inside the semantics lambda.
        val afterAccContent = stringResource(R.string.after_acc_creation_links_content_desc)
        val devUrl = stringResource(R.string.legal_url_authorized_developers)

        val afterAccLinks = stringResource(
            R.string.after_acc_creation_links,
            devUrl
        )

        // The semantics contentDescription replaces the link text for accessibility services with
        // afterAccContent.
        DrawMessageText(
            afterAccLinks,
            modifier = Modifier
                .semantics { contentDescription = afterAccContent }
                .testTag("Authorized_Developers_Link")
        )

        // Bottom spacing so the last text is not flush against the end of the scroll area.
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Fills the button_clicked format string with the action name, so each button and menu icon
 * produces a distinct short toast.
 */
private fun showToast(context: android.content.Context, action: String) {
    Toast.makeText(
        context,
        context.getString(
            R.string.button_clicked,
            action
        ),
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * Draws an optional back icon, the title, and then the menu icons pushed to the right edge.
 */
@Composable
fun ColumnScope.DrawHeaderBar(
    headerComponent: HeaderComponent
) {
    // heightIn sets only a minimum, so the row can grow taller than the toolbar dimension when its
    // contents need more height.
    Row(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .heightIn(min = dimensionResource(R.dimen.default_toolbar_height))
            .background(headerComponent.colors.backgroundColor)
    ) {
        // With no back icon the title starts at the row's left padding.
        if (headerComponent.iconRes != null) {
            // The modifier chain gives a 48 dp box with 12 dp padding, so the image draws at 24
            // dp. The click and the unbounded 20 dp ripple sit on the padded area.
            Image(
                painter = painterResource(headerComponent.iconRes),
                contentDescription = stringResource(R.string.go_back),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(48.dp)
                    .padding(12.dp)
                    .radiusClickable { headerComponent.onNavigateUp() }
                    .align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(headerComponent.colors.contentColor),
            )
        }
        // merge keeps the headline style but replaces its font size with 20 sp.
        Text(
            text = stringResource(headerComponent.title),
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .align(Alignment.CenterVertically),
            color = headerComponent.colors.contentColor,
            textAlign = TextAlign.Start,
            style = Style.headline.merge(TextStyle(fontSize = 20.sp)),
        )

        // fillMaxWidth here takes the width left after the icon and title, so aligning the inner
        // row to End pushes the menu icons to the far right.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterVertically)
        ) {
            Row(modifier = Modifier.align(Alignment.End)) {
                // Menu icons are drawn in list order, and each is 48 by 48 dp with 12 dp padding
                // on every side.
                headerComponent.shownMenuItems.forEach { menuItem ->
                    DrawMenuIcon(
                        menuItem.icon,
                        headerComponent.colors.contentColor,
                        Modifier
                            .width(48.dp)
                            .height(48.dp)
                            .align(Alignment.CenterVertically)
                            .padding(12.dp)
                            .radiusClickable { menuItem.onClick() }
                    )
                }

                // The overflow icon is narrower at 36 dp and has only vertical padding, so its
                // image is 36 by 24 dp.
                headerComponent.overFlowMenu?.let {
                    DrawMenuIcon(
                        it.icon,
                        headerComponent.colors.contentColor,
                        Modifier
                            .width(36.dp)
                            .height(48.dp)
                            .padding(vertical = 12.dp)
                            .align(Alignment.CenterVertically)
                            .radiusClickable { it.onClick() }
                    )
                }
            }
        }
    }
}

/**
 * Draws help text above the form in one of three ways, chosen by the LabelState variant.
 */
@Composable
fun ColumnScope.DrawHelperText(
    helpText: LabelState
) {
    when (helpText) {
        is LabelState.TextLabel -> {
            // Markup and link handling are left to CreateMultiHyperLinkText. The text is
            // right-aligned across the full width.
            CreateMultiHyperLinkText(
                helpText.text,
                Style.body,
                Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.End,
            )
        }
        is LabelState.TextInternalClickLabel -> {
            // The whole text acts as a single underlined link in the link colour, and a tap
            // anywhere on it calls the label's own onClick.
            Text(
                text = AnnotatedString(helpText.text),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .align(Alignment.End)
                    .clickable { helpText.onClick() },
                style = Style.body.merge(
                    SpanStyle(
                        color = AppTheme.colors.link.toComposeColor(),
                        textDecoration = TextDecoration.Underline
                    )
                )
            )
        }
        // HiddenLabel emits nothing, so it takes up no space.
        LabelState.HiddenLabel -> {}
    }
}

/**
 * Draws an image resource, or nothing for HiddenImageLabel.
 */
@Composable
fun ColumnScope.DrawIllustration(
    illustration: ImageLabelState,
    modifier: Modifier = Modifier,
) {
    when (illustration) {
        ImageLabelState.HiddenImageLabel -> {}
        is ImageLabelState.ImageLabel -> {
            // A null content description resource yields a null description, so the image is
            // treated as decorative by accessibility services.
            Image(
                painter = painterResource(illustration.imageRes),
                contentDescription = illustration.contentDescription?.let { stringResource(it) },
                modifier = Modifier.fillMaxWidth().then(modifier)
            )
        }
    }
}

/**
 * Tinted icon with no content description. Any click handling comes from the modifier the caller
 * passes in.
 */
@Composable
fun DrawMenuIcon(
    @DrawableRes iconRes: Int,
    color: Color,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = modifier,
        colorFilter = ColorFilter.tint(color)
    )
}

/**
 * Centred hyperlink text with 16 dp padding on the sides and top.
 */
@Composable
fun DrawMessageText(
    legalText: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes before the padding, so semantics and test tags supplied by the
    // caller cover the padded area.
    CreateMultiHyperLinkText(
        legalText,
        Style.body,
        modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
}

/**
 * Same layout as DrawMessageText, but taps are routed to onClick with the Int that
 * CreateMultiHyperLinkTextWithOnClick supplies.
 */
@Composable
fun DrawMessageTextWithOnClick(
    legalText: String,
    onClick: (Int) -> Unit,
) {
    CreateMultiHyperLinkTextWithOnClick(
        legalText,
        Style.body,
        Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        textAlign = TextAlign.Center,
        click = onClick
    )
}

/**
 * Builds the "agree to terms and privacy" sentence from separate pieces, so each link can carry
 * its own click, description and test tag.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalComposeUiApi::class)
@Composable
fun TouPpForCheckbox(interaction: (TermsOrPrivacy) -> Unit) {
    // FlowRow wraps the pieces onto a new line when the sentence is wider than the available
    // space.
    FlowRow(modifier = Modifier) {
        // The connecting words are hidden from accessibility, so a screen reader stops only on the
        // two link descriptions.
        Text(
            text = stringResource(R.string.i_agree),
            modifier = Modifier.semantics { invisibleToUser() },
            style = Style.caption
        )

        val termsDescription = stringResource(R.string.double_click_terms_of_use)
        // A tap reports TermsOfService to the caller, and the caller decides what to open.
        CreateMultiHyperLinkTextWithOnClick(
            stringResource(R.string.terms_of_use),
            Style.caption.merge(
                TextStyle(
                    color = AppTheme.colors.link.toComposeColor(),
                    textDecoration = TextDecoration.Underline
                )
            ),
            Modifier
                .padding(start = 3.dp, end = 3.dp)
                .semantics { contentDescription = termsDescription }
                .testTag("Terms_Of_Use_Link"),
            AppTheme.colors.link.toComposeColor(),
            click = { interaction(TermsOrPrivacy.TermsOfService) }
        )

        Text(
            text = stringResource(R.string.and),
            modifier = Modifier.semantics { invisibleToUser() },
            textAlign = TextAlign.Center,
            style = Style.caption
        )

        val privacyDescription = stringResource(R.string.double_click_view_pp)
        // Same as the terms link, but it reports PrivacyPolicy and has padding only on its start
        // side.
        CreateMultiHyperLinkTextWithOnClick(
            stringResource(R.string.privacy_policy),
            Style.caption.merge(
                TextStyle(
                    color = AppTheme.colors.link.toComposeColor(),
                    textDecoration = TextDecoration.Underline
                )
            ),
            Modifier
                .padding(start = 3.dp)
                .semantics { contentDescription = privacyDescription }
                .testTag("Privacy_Policy_Link"),
            AppTheme.colors.link.toComposeColor(),
            click = { interaction(TermsOrPrivacy.PrivacyPolicy) }
        )

        // The closing period is a separate piece so it stays after the privacy link. It is limited
        // to one line and hidden from accessibility.
        CreateMultiHyperLinkText(
            ".",
            Style.caption,
            Modifier
                .padding(end = 16.dp)
                .semantics { invisibleToUser() },
            maxLines = 1
        )
    }
}

/**
 * Wraps the raw string as UiText.Text.
 */
fun String.toDirectionText(): UiText =
    UiText.Text(this)

/**
 * Wraps the raw string as a TextLabel, which DrawHelperText renders with hyperlink parsing.
 */
fun String.toHelpText(): LabelState.TextLabel =
    LabelState.TextLabel(this)

/**
 * A null content gives a plain segment, while a non-null content marks the segment as a link to
 * that target.
 */
fun String.toLinkText(content: String? = null): StringSegment =
    StringSegment(this, content)

/**
 * Fills the privacy URL template with the environment base URL and the default locale's language
 * code, for example "en". It is recomputed on each composition.
 */
@Composable
fun getPrivacyPolicyLink(): String {
    return stringResource(
        R.string.legal_url_privacy,
        GeoApplication.instance.environment.baseUrl,
        Locale.getDefault().language
    )
}

/**
 * Splits text into alternating plain and link segments. For example, "See [a href="x"]here[/a]
 * now" becomes "See ", then "here" linked to x, then " now".
 */
fun parseLinks(linkyString: String): List<StringSegment> {
    // Each pass drops everything up to and including the consumed closing tag, so the loop stops
    // once no complete tag is left.
    var currentString = linkyString
    val segments = mutableListOf<StringSegment>()
    while (currentString.containsHyperlink()) {
        val startIndex = currentString.indexOf("[a href=", ignoreCase = true)
        val closingIndex = currentString.indexOf(']', startIndex)
        // The offset of 8 skips the "[a href=" prefix, and removing quote characters lets both
        // quoted and bare targets work.
        val href = currentString.substring(startIndex + 8, closingIndex).replace("\"", "")
        val endLinkIndex = currentString.indexOf("[/a]", startIndex, true)
        // The text before the tag is added even when it is empty, so a leading link still produces
        // an empty plain segment first.
        segments.add(currentString.substring(0, startIndex).toLinkText())
        segments.add(currentString.substring(closingIndex + 1, endLinkIndex).toLinkText(href))
        // The offset of 4 skips the "[/a]" closing tag.
        currentString = currentString.substring(endLinkIndex + 4)
    }
    // The remaining tail is always added, so input with no tags returns a one-element list holding
    // the whole string.
    segments.add(currentString.toLinkText())
    return segments.toList()
}

/** True when the text holds a whole [a href=...]label[/a] tag, in the order parseLinks reads it. */
fun String.containsHyperlink(): Boolean {
    // The bracket and closing-tag searches begin at the opening tag, matching where parseLinks
    // looks for them.
    val start = indexOf("[a href=", ignoreCase = true)
    return start >= 0 && indexOf(']', start) >= 0 && indexOf("[/a]", start, ignoreCase = true) >= 0
}

/**
 * Built the same way as the privacy link, but from the terms-of-service URL template.
 */
@Composable
fun getTermsOfServiceLink(): String {
    return stringResource(
        R.string.legal_url_tos,
        GeoApplication.instance.environment.baseUrl,
        Locale.getDefault().language
    )
}

/**
 * Re-evaluates keyboard visibility on every global layout pass of the view tree. Because
 * MutableStateFlow ignores a value equal to the current one, collectors only see actual changes.
 */
internal fun observeKeyboardState(
    contentView: View,
    keyboardState: MutableStateFlow<KeyboardState>
) {
// Register a global layout listener to detect changes in the view tree
    contentView.viewTreeObserver.addOnGlobalLayoutListener { checkKeyboardVisibility(contentView, keyboardState) }
}

/**
 * Treats the window as covered by the keyboard when more than 15% of the root view height sits
 * below the visible frame.
 */
private fun checkKeyboardVisibility(
    view: View,
    state: MutableStateFlow<KeyboardState>
) {
    // getWindowVisibleDisplayFrame fills this rect with the part of the window not covered by
    // system windows such as the soft keyboard.
    val rect = Rect()
    // Get the visible display frame of the view's window
    view.getWindowVisibleDisplayFrame(rect)
    // Calculate the screen height of the device
    val screenHeight = view.rootView.height
    // Calculate the height obstructed by the keyboard by subtracting the visible window bottom from the screen height
    val heightDiff = screenHeight - rect.bottom
    // Update the state based on whether the keyboard height is more than 15% of the screen height
    state.value = if (heightDiff > screenHeight * 0.15) {
        // For example, with a root height of 2000 px and a visible bottom of 1200, the difference
        // of 800 is above 300, so the state is SHOWING.
        KeyboardState.SHOWING
    } else {
        // With a visible bottom of 1950 the difference is only 50. Small strips like a navigation
        // bar stay under the threshold and count as HIDDEN.
        KeyboardState.HIDDEN
    }
}

/**
 * Centred subheadline text under the illustration.
 */
@Composable
fun ColumnScope.DrawDirectionText(
    directionText: UiText,
    modifier: Modifier = Modifier,
) {
    // Any other UiText variant draws nothing.
    if (directionText is UiText.Text) {
        Text(
            directionText.text,
            modifier = modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            textAlign = TextAlign.Center,
            style = Style.subheadline
        )
    }
}

// Clickable with an unbounded ripple of the given radius
@Composable
inline fun Modifier.radiusClickable(
    rippleColor: Color = AppTheme.colors.ripple.toComposeColor(),
    radius: Dp = 20.dp,
    crossinline onClick: () -> Unit,
): Modifier = composed {
    // composed gives each modified element its own remembered interaction source. The ripple is
    // unbounded, so it draws as a circle of the given radius that is not clipped to the element's
    // bounds.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = rememberRipple(bounded = false, radius = radius, color = rippleColor),
        onClick = { onClick() }
    )
}
