/*
 * Builds outlined text-entry fields for Compose from a TextFieldComp description and a
 * TextEntryFieldState that is ENABLED, ERROR or DISABLED. The caller owns the text: edits are
 * reported through onTextChanged, and the caller must pass the new string back in.
 * TextEntryFieldComposable maps the description onto BetterOutlinedTextField.
 * DrawErrorCheckingTextEntryField wraps it in a Column with supporting content below.
 * DrawInnocentUntilProvenGuiltyTextEntryField adds focus tracking, so validation runs only after
 * the field has been focused and then left; the result drives the colors, the error icon and the
 * message. Helper icons and previews complete the set.
 */
package com.pridetix.geocaching.intro.ui.compose

import android.content.ClipData
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.BetterOutlinedTextField
import com.pridetix.geocaching.intro.ui.componentlibrary.ClickableIcon
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import com.pridetix.geocaching.intro.ui.componentlibrary.TextFieldComp
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Draws a 24 dp copy image. Because the 12 dp padding comes after the click modifier, the touch
 * target is 48 dp square. Copying is enabled only while the state is ENABLED, so ERROR and
 * DISABLED fields both refuse it.
 */
@Composable
fun DrawCopyIcon(
    textState: State<String>,
    textEntryFieldState: State<TextEntryFieldState>,
    onClick: () -> Unit = {}
) {
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current

    // The same string serves as the accessibility click label and as the image's content
    // description, so both read the same.
    val accessibilityLabelCopy = stringResource(R.string.copy)
    val copiedTextToast = stringResource(R.string.coordinates_copied)
    val leadingIcon = painterResource(id = R.drawable.copy)
    val modifier = Modifier
        .clickableWithInteraction(
            enabled = textEntryFieldState.value == TextEntryFieldState.ENABLED,
            onClickLabel = accessibilityLabelCopy
        ) {
            // The text is read when the click happens, not when the icon is composed, so the
            // latest edit is copied. It is put on the system clipboard under the label "Text Entry
            // Field" and a short toast is shown. The caller's onClick runs last.
            val clip = ClipData.newPlainText("Text Entry Field", AnnotatedString(textState.value))
            context.getSystemService(android.content.ClipboardManager::class.java).setPrimaryClip(clip)
            Toast.makeText(context, copiedTextToast, Toast.LENGTH_SHORT).show()
            onClick()
        }
        .padding(12.dp)

    Image(
        painter = leadingIcon,
        contentDescription = accessibilityLabelCopy,
        modifier = modifier.height(24.dp).width(24.dp)
    )
}

/**
 * The drawable comes from iconData.icon(iconState), so one ClickableIcon can hold two images
 * chosen by a flag. The click is always wired up, but a null onClicked makes a tap do nothing. The
 * 12 dp padding after the click modifier gives a 48 dp touch target.
 */
@Composable
fun DrawTrailingIcon(
    iconData: ClickableIcon,
    tint: Color = LocalContentColor.current,
    iconState: Boolean = true
) {
    val painter = painterResource(iconData.icon(iconState))
    Icon(
        painter = painter,
        contentDescription = iconData.contentDescription,
        modifier = Modifier
            .clickableWithInteraction(onClickLabel = iconData.contentDescription) {
                iconData.onClicked?.invoke()
            }
            .padding(12.dp)
            .height(24.dp)
            .width(24.dp),
        tint = tint
    )
}

/**
 * The caller owns showPassword; this icon both reads it and flips it on each tap.
 */
@Composable
fun DrawPasswordIcon(showPassword: MutableState<Boolean>, iconData: ClickableIcon) {
    // The click label names the action a tap will perform, so it says hide while the password is
    // showing.
    val clickLabel = stringResource(
        if (showPassword.value) R.string.cd_hide_password else R.string.cd_show_password
    )
    // The state description, unlike the click label, reports the current state.
    val passwordStateText = stringResource(
        if (showPassword.value) R.string.cd_password_showing else R.string.cd_password_hidden
    )
    val painter = painterResource(iconData.icon(showPassword.value))
    val modifier = Modifier
        .clickableWithInteraction(
            interactionSource = remember { MutableInteractionSource() },
            onClickLabel = clickLabel
        ) {
            // onClicked runs before the toggle, so the callback still sees the old showPassword
            // value.
            iconData.onClicked?.invoke()
            showPassword.value = !showPassword.value
        }
        .padding(12.dp)
        .height(24.dp)
        .width(24.dp)

    // The content description is null and descendants are merged, so screen readers announce the
    // click label and state description rather than an image name.
    Icon(
        painter = painter,
        contentDescription = null,
        modifier = modifier.semantics(mergeDescendants = true) {
            stateDescription = passwordStateText
        },
        tint = AppTheme.colors.iconTint.toColor()
    )
}

@Preview(device = "spec:width=411dp,height=891dp")
@Composable
fun DrawTextEntryScreenPreview() {
    // The column scrolls because the stacked previews can be taller than the preview device.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        Text(
            modifier = Modifier.padding(16.dp),
            text = "Error Checking Text Entry Field" +
                    "\nRules: Text must be longer than 8 characters but less than 14. Focus out of the field to trigger validation.",
            style = Style.headline
        )
        TextEntryFieldWithErrorCheckingPreview()
        Text(
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(16.dp),
            text = "Default Innocent Until Proven Guilty Text Entry Field",
            style = Style.headline
        )
        // The text is held in a remembered MutableStateFlow and collected as state. This keeps the
        // field controlled: each edit goes into the flow and comes back as textStr.
        val textState = remember {
            MutableStateFlow("")
        }
        val textStr by textState.collectAsState()
        DrawInnocentUntilProvenGuiltyTextEntryField(
            label = "Label",
            textValue = textStr,
            isInnocent = true,
            onTextChanged = {
                textState.value = it
            },
            validate = {
                when {
                    // Worked cases: "abc" (3 chars) gives ERROR with the too-short message, 14
                    // characters give ERROR with the too-long message, and any length from 8 to 13
                    // gives ENABLED with an empty message.
                    it.length < 8 -> TextEntryFieldState.ERROR to "Text too short, must be at least 8 characters."
                    it.length > 13 -> TextEntryFieldState.ERROR to "Well now the text is too long. Max 13 characters"
                    else -> TextEntryFieldState.ENABLED to ""
                }
            },
        )
        Spacer(modifier = Modifier.height(32.dp))
        TextEntryField_Disabled_Preview()
        TextEntryField_Enabled_Copy_Preview()
    }
}

/**
 * Does inline what DrawInnocentUntilProvenGuiltyTextEntryField packages, using the same 8 to 13
 * character rule, plus a Reset button.
 */
@Composable
private fun ColumnScope.TextEntryFieldWithErrorCheckingPreview() {
    val textState = remember { mutableStateOf("") }
    val fieldState = remember { mutableStateOf(TextEntryFieldState.ENABLED) }
    // The when has no else, so it covers every TextEntryFieldState value. ERROR changes the border
    // and focused-label colors, and DISABLED changes only the disabled text color.
    val colors = when (fieldState.value) {
        TextEntryFieldState.ENABLED -> AppTheme.colors.textFieldColors()
        TextEntryFieldState.ERROR -> AppTheme.colors.textFieldColors(
            focusedBorderColor = AppTheme.colors.error.toColor(),
            unfocusedBorderColor = AppTheme.colors.errorContainer.toColor(),
            focusedLabelColor = AppTheme.colors.errorText.toColor()
        )
        TextEntryFieldState.DISABLED -> AppTheme.colors.textFieldColors(
            disabledTextColor = AppTheme.colors.disabledText.toColor()
        )
    }
    var isInnocent by remember { mutableStateOf(true) }
    var hasBeenFocused by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    // An unfocused event that arrives before any focus leaves the field innocent. Only a blur
    // after a real focus marks it guilty.
    val focusListener: (FocusState) -> Unit = {
        if (!it.isFocused && hasBeenFocused) {
            isInnocent = false
        } else if (it.isFocused) {
            hasBeenFocused = true
        }
    }

    // Validation only runs once the field has been focused and left again.
    LaunchedEffect(textState.value, isInnocent) {
        // The effect reruns on every text change and every innocence change. While the field is
        // innocent it forces ENABLED and clears the message, which is how Reset removes a visible
        // error.
        if (!isInnocent) {
            if (textState.value.length < 8) {
                fieldState.value = TextEntryFieldState.ERROR
                errorMessage = "Text too short, must be at least 8 characters."
            } else if (textState.value.length > 13) {
                fieldState.value = TextEntryFieldState.ERROR
                errorMessage = "Well now the text is too long. Max 13 characters."
            } else {
                fieldState.value = TextEntryFieldState.ENABLED
                errorMessage = ""
            }
        } else {
            fieldState.value = TextEntryFieldState.ENABLED
            errorMessage = ""
        }
    }

    // Reset restores innocence and forgets the earlier focus, so the next blur only counts after
    // the user focuses the field again.
    Button(
        modifier = Modifier.padding(horizontal = 16.dp),
        colors = ButtonDefaults.buttonColors(),
        onClick = {
            isInnocent = true
            hasBeenFocused = false
        }
    ) {
        Text(text = "Reset")
    }

    // The error trailing icon exists only in ERROR state. The supporting text reads errorMessage,
    // which is set together with fieldState in the effect above.
    DrawErrorCheckingTextEntryField(
        label = "Label Text",
        placeholder = "Enter between 8 and 13 characters",
        textState = textState,
        onTextChanged = { textState.value = it },
        fieldState = fieldState,
        modifier = Modifier.onFocusChanged(focusListener),
        colors = colors,
        trailingIcon = if (fieldState.value == TextEntryFieldState.ERROR) {
            {
                Icon(
                    painter = painterResource(R.drawable.error_circle),
                    contentDescription = null
                )
            }
        } else null,
        onDone = {},
        supportingContent = { state ->
            if (state == TextEntryFieldState.ERROR) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.padding(horizontal = 28.dp, vertical = 4.dp),
                    style = Style.caption.copy(color = AppTheme.colors.errorText.toColor())
                )
            }
        },
    )
}

/**
 * Packs its parameters into a TextFieldComp. From keyboardOptions only capitalization and
 * keyboardType are carried over; the IME action is decided later by TextEntryFieldComposable. The
 * caller's modifier goes on the surrounding Column, while the inner field gets just the test tag.
 */
@Composable
fun DrawErrorCheckingTextEntryField(
    label: String = "",
    placeholder: String = "",
    textState: State<String>,
    onTextChanged: (String) -> Unit,
    fieldState: MutableState<TextEntryFieldState>,
    modifier: Modifier = Modifier,
    colors: TextFieldColors = AppTheme.colors.textFieldColors(),
    fillWidth: Boolean = true,
    paddingValues: PaddingValues = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
    isLabelFloating: Boolean = false,
    borderThickness: Dp? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    contentPadding: PaddingValues? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = true,
    maxLines: Int = 1,
    onDone: () -> Unit = {},
    supportingContent: @Composable (TextEntryFieldState) -> Unit = {},
    testTag: String = "TextEntryField",
) {
    Column(modifier = modifier) {
        TextEntryFieldComposable(
            field = TextFieldComp(
                hint = label,
                trailingIcon = trailingIcon,
                placeholder = placeholder,
                textState = textState,
                onTextChanged = onTextChanged,
                singleLine = singleLine,
                maxLines = maxLines,
                capitalization = keyboardOptions.capitalization,
                keyboardType = keyboardOptions.keyboardType,
                fieldState = fieldState,
                onEndAction = onDone,
                colors = colors,
                contentPadding = contentPadding,
            ),
            modifier = Modifier.testTag(testTag),
            fillWidth = fillWidth,
            paddingValues = paddingValues,
            isLabelFloating = isLabelFloating,
            borderThickness = borderThickness,
        )
        // Supporting content is composed below the field with the current state value, so it
        // recomposes whenever fieldState changes.
        supportingContent(fieldState.value)
    }
}

/**
 * Wraps DrawErrorCheckingTextEntryField with its own field state. Errors stay hidden until the
 * field is focused and then blurred, or until the caller passes isInnocent = false. After that,
 * validate decides both the state and the message on every text change.
 */
@Composable
fun DrawInnocentUntilProvenGuiltyTextEntryField(
    modifier: Modifier = Modifier,
    label: String,
    textValue: String,
    isInnocent: Boolean = true,
    onTextChanged: (String) -> Unit,
    onFocusChange: (Boolean) -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onDone: () -> Unit = {},
    validate: (String) -> Pair<TextEntryFieldState, String> = { TextEntryFieldState.ENABLED to "" },
    @DrawableRes errorIcon: Int? = R.drawable.error_circle,
    @DrawableRes supportingIcon: Int? = null,
    testTag: String = "TextEntryField",
) {
    // This field state is internal, so callers influence it only through validate and isInnocent.
    val fieldState = remember { mutableStateOf(TextEntryFieldState.ENABLED) }
    var isInnocentState by remember { mutableStateOf(isInnocent) }
    var hasBeenFocused by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }

    // Copies the parameter into local state only when the parameter value changes. Passing true
    // again while it is already true does not reset a field already marked guilty.
    LaunchedEffect(isInnocent) {
        isInnocentState = isInnocent
    }

    // The field stays free of errors until it loses focus after having been focused.
    val focusModifier = modifier.onFocusChanged {
        // The caller is told about every focus change before the innocence logic runs.
        onFocusChange(it.isFocused)
        if (!it.isFocused && hasBeenFocused) {
            isInnocentState = false
        } else if (it.isFocused) {
            hasBeenFocused = true
        }
    }

    LaunchedEffect(textValue, isInnocentState) {
        if (!isInnocentState) {
            // validate returns a pair: the first part becomes the field state and the second the
            // message. For example, ENABLED to "" clears any shown error.
            val result = validate(textValue)
            fieldState.value = result.first
            errorMessage = result.second
        } else {
            fieldState.value = TextEntryFieldState.ENABLED
            errorMessage = ""
        }
    }

    // Keyed on textValue, so a new state object is made whenever the caller passes a new string.
    // If the caller drops onTextChanged, the field keeps showing the old text.
    val textState = remember(textValue) { mutableStateOf(textValue) }

    // Only ERROR gets error border colors; ENABLED and DISABLED both use the theme defaults here.
    val colors = if (fieldState.value == TextEntryFieldState.ERROR) {
        AppTheme.colors.textFieldColors(
            errorBorderColor = AppTheme.colors.error.toColor(),
            focusedBorderColor = AppTheme.colors.error.toColor()
        )
    } else {
        AppTheme.colors.textFieldColors()
    }

    // The trailing icon appears only when the state is ERROR and errorIcon is not null. Passing
    // errorIcon = null turns it off, and its icon lambda ignores the flag.
    val trailingIcon: (@Composable () -> Unit)? =
        if (fieldState.value == TextEntryFieldState.ERROR && errorIcon != null) {
            {
                DrawTrailingIcon(
                    iconData = ClickableIcon(
                        icon = { _ -> errorIcon },
                        onClicked = null,
                        contentDescription = "Error Icon"
                    ),
                    tint = AppTheme.colors.errorText.toColor()
                )
            }
        } else null

    DrawErrorCheckingTextEntryField(
        label = label,
        textState = textState,
        onTextChanged = onTextChanged,
        fieldState = fieldState,
        modifier = focusModifier,
        colors = colors,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        onDone = onDone,
        supportingContent = { state ->
            if (state == TextEntryFieldState.ERROR) {
                // With a supporting icon, a row shows a 16 dp error-tinted icon, whose 4 dp end
                // padding sits inside that size, followed by the message. Without one, the message
                // is shown alone with the same outer padding.
                if (supportingIcon != null) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 4.dp)
                    ) {
                        Icon(
                            painter = painterResource(supportingIcon),
                            contentDescription = null,
                            modifier = Modifier
                                .height(16.dp)
                                .width(16.dp)
                                .padding(end = 4.dp),
                            tint = AppTheme.colors.errorText.toColor()
                        )
                        Text(
                            text = errorMessage,
                            color = AppTheme.colors.errorText.toColor(),
                            style = Style.caption
                        )
                    }
                } else {
                    Text(
                        text = errorMessage,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        color = AppTheme.colors.errorText.toColor(),
                        style = Style.caption
                    )
                }
            }
        },
        testTag = testTag,
    )
}

@Preview(device = "spec:width=411dp,height=891dp")
@Composable
fun TextEntryField_Disabled_Preview() {
    // In DISABLED state the field ignores edits and the copy icon is not clickable.
    val state = remember { mutableStateOf(TextEntryFieldState.DISABLED) }
    val text = remember { mutableStateOf("Text that cannot be copied") }
    TextEntryField_Preview(state, text)
}

@Preview(device = "spec:width=411dp,height=891dp", showBackground = true)
@Composable
fun TextEntryField_Enabled_Copy_Preview() {
    val textValue = remember { mutableStateOf("Text that can be copied") }
    val state = remember { mutableStateOf(TextEntryFieldState.ENABLED) }
    TextEntryField_Preview(state, textValue)
}

/**
 * Builds a bare TextFieldComp with a copy icon as trailing content, leaving every other setting at
 * its default.
 */
@Composable
private fun TextEntryField_Preview(
    state: MutableState<TextEntryFieldState>,
    text: MutableState<String>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        TextEntryFieldComposable(
            field = TextFieldComp(
                trailingIcon = { DrawCopyIcon(text, state) },
                textState = text,
                onTextChanged = { text.value = it },
                fieldState = state,
            )
        )
    }
}

/**
 * Turns a TextFieldComp into a BetterOutlinedTextField. It derives enabled and error flags from
 * fieldState, password masking, keyboard settings, a label that shrinks, icons and border
 * thickness, and it drops edits while the field is DISABLED.
 */
@Composable
fun TextEntryFieldComposable(
    field: TextFieldComp,
    modifier: Modifier = Modifier,
    fillWidth: Boolean = true,
    paddingValues: PaddingValues = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
    focusManager: FocusManager = LocalFocusManager.current,
    isLabelFloating: Boolean = false,
    borderThickness: Dp? = null
) {
    // The same interaction source goes to the text field and to the label, so the label can react
    // to focus.
    val interactionSource = remember { MutableInteractionSource() }
    val fieldState by field.fieldState
    val defaultColors = AppTheme.colors.textFieldColors()

    // The order is caller modifier, test tag, outer padding, then full width if requested. The
    // padding therefore sits outside the outlined box.
    var textFieldModifier = modifier
        .testTag("TextEntryField")
        .padding(paddingValues)
    if (fillWidth) {
        textFieldModifier = textFieldModifier.fillMaxWidth()
    }

    val textValue = field.textState.value
    // Only DISABLED turns the field off; ERROR remains editable.
    val enabled = fieldState != TextEntryFieldState.DISABLED
    val shape = RoundedCornerShape(8.dp)

    // Characters are masked only when the field is a password field and passwordShowing is false.
    val visualTransformation = if (field.isPassword && !field.passwordShowing.value) {
        PasswordVisualTransformation()
    } else VisualTransformation.None

    // A password field always uses the password keyboard, whatever keyboardType says. A Done
    // action is offered only when onEndAction is non-null.
    val keyboardOptions = KeyboardOptions(
        capitalization = field.capitalization,
        keyboardType = if (field.isPassword) KeyboardType.Password else field.keyboardType,
        imeAction = if (field.onEndAction != null) ImeAction.Done else ImeAction.Default
    )
    // After the end action runs, focus is cleared from the field.
    val keyboardActions = KeyboardActions(
        onDone = {
            // Handle done action
            field.onEndAction?.invoke()
            focusManager.clearFocus()
        }
    )

    // A null or blank hint means no label slot at all.
    val labelText = field.hint?.takeIf { it.isNotBlank() }
    val label: (@Composable () -> Unit)? = if (labelText == null) null else {
        {
            // The label is raised when floating or focused, and small when raised or when the text
            // is non-empty. Example: not floating, unfocused and empty gives body style; typing
            // "a" switches it to caption with start alignment.
            val isRaised = isLabelFloating || interactionSource.collectIsFocusedAsState().value
            val isSmall = isRaised || field.textState.value.isNotEmpty()
            Text(
                text = labelText,
                textAlign = if (isSmall) TextAlign.Start else null,
                style = if (isSmall) Style.caption else Style.body
            )
        }
    }

    val colors = field.colors ?: defaultColors
    val isError = fieldState == TextEntryFieldState.ERROR

    val leadingIcon: (@Composable () -> Unit)? = if (field.leadingIconRes == null) null else {
        {
            // Uses the disabled leading-icon color from the same colors the field uses when
            // DISABLED, otherwise the unfocused one.
            val iconColor = if (fieldState == TextEntryFieldState.DISABLED) {
                (field.colors ?: defaultColors).disabledLeadingIconColor
            } else {
                (field.colors ?: defaultColors).unfocusedLeadingIconColor
            }
            DrawLeadingIcon(field.leadingIconRes, field.onLeadingIconClick, iconColor)
        }
    }

    val trailingContent = field.trailingIcon
    val trailingIcon: (@Composable () -> Unit)? = if (trailingContent == null) null else {
        { trailingContent() }
    }

    // A single borderThickness overrides both the focused and the unfocused width. With null, each
    // keeps its own default.
    val focusedThickness = borderThickness ?: OutlinedTextFieldDefaults.FocusedBorderThickness
    val unfocusedThickness = borderThickness ?: OutlinedTextFieldDefaults.UnfocusedBorderThickness
    // Without field padding, the content gets 12 dp on every side.
    val contentPadding = field.contentPadding ?: PaddingValues(horizontal = 12.dp, vertical = 12.dp)

    BetterOutlinedTextField(
        value = textValue,
        onValueChange = {
            // Ignore changes if disabled
            if (fieldState != TextEntryFieldState.DISABLED) {
                // Longer input is cut to maxLength before it reaches the caller. For example, with
                // maxLength 5, "abcdefg" is reported as "abcde"; with no maxLength the text passes
                // unchanged.
                val truncatedText =
                    field.maxLength?.let { maxLength ->
                        it.take(maxLength)
                    } ?: it
                field.onTextChanged(truncatedText)
            }
        },
        modifier = textFieldModifier,
        enabled = enabled,
        textStyle = Style.body,
        label = label,
        placeholder = {
            field.placeholder?.let {
                Text(text = it, style = Style.body)
            }
        },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = field.singleLine,
        maxLines = field.maxLines,
        minLines = field.minLines,
        interactionSource = interactionSource,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
        focusedBorderThickness = focusedThickness,
        unfocusedBorderThickness = unfocusedThickness
    )
}

/**
 * Draws nothing when leadingIcon is null.
 */
@Composable
private fun DrawLeadingIcon(
    @DrawableRes leadingIcon: Int?,
    onAction: (() -> Unit)?,
    iconColor: Color = LocalContentColor.current
) {
    leadingIcon?.let {
        // With a click action, 12 dp padding sits outside the click area on every side. Without
        // one, the end side gets no padding, so the icon sits closer to the text.
        val iconModifier = onAction?.let {
            Modifier
                .padding(12.dp)
                .clickableWithInteraction {
                    onAction()
                }
        } ?: run {
            Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp)
        }

        Icon(
            painter = painterResource(leadingIcon),
            contentDescription = null,
            modifier = iconModifier
                .height(24.dp)
                .width(24.dp),
            tint = iconColor
        )
    }
}
