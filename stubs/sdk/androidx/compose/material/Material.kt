// Stands in for Jetpack Compose Material (M2, androidx.compose.material:material), which no registry here
// serves: only the members the app calls, each handing on to its Material 3 equivalent.
@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ButtonDefaults as M3ButtonDefaults
import androidx.compose.material3.MaterialTheme as M3Theme

typealias ButtonColors = androidx.compose.material3.ButtonColors

/** M2 type scale, read from the Material 3 one. */
class Typography(t: androidx.compose.material3.Typography) {
    val h1 = t.displayLarge
    val h2 = t.displayMedium
    val h6 = t.titleLarge
    val subtitle1 = t.titleMedium
    val body1 = t.bodyLarge
    val body2 = t.bodyMedium
    val button = t.labelLarge
    val caption = t.bodySmall
}

/** M2 shapes, read from the Material 3 ones. */
class Shapes(val small: CornerBasedShape, val medium: CornerBasedShape, val large: CornerBasedShape)

/**
 * Always the surface colour; M2 gives primary in a light theme and surface only in a dark one.
 */
val Colors.primarySurface: Color get() = surface

/** Alpha that M2 content takes; children here read it only for their own dimming. */
val LocalContentAlpha = compositionLocalOf { 1f }

object MaterialTheme {
    val colors: Colors @Composable get() = Colors(M3Theme.colorScheme)
    val typography: Typography @Composable get() = Typography(M3Theme.typography)
    val shapes: Shapes @Composable get() = M3Theme.shapes.let { Shapes(it.small, it.medium, it.large) }
}

@Composable
fun MaterialTheme(
    colors: Colors = MaterialTheme.colors,
    shapes: Shapes = MaterialTheme.shapes,
    content: @Composable () -> Unit
) = M3Theme(colorScheme = colors.scheme, shapes = androidx.compose.material3.Shapes(small = shapes.small, medium = shapes.medium, large = shapes.large), content = content)

@Composable
fun ProvideTextStyle(value: TextStyle, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalTextStyle provides LocalTextStyle.current.merge(value), content = content)

/**
 * M3's Text ignores LocalContentAlpha, so content dimmed through that local keeps full alpha here,
 * unlike M2's Text.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current
) = androidx.compose.material3.Text(
    text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
    textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style
)

@Composable
fun Text(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current
) = androidx.compose.material3.Text(
    text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
    textAlign, lineHeight, overflow, softWrap, maxLines, minLines, emptyMap(), onTextLayout, style
)

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
    androidx.compose.material3.Icon(imageVector, contentDescription, modifier, tint)

@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
    androidx.compose.material3.Icon(painter, contentDescription, modifier, tint)

@Composable
fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable () -> Unit) =
    androidx.compose.material3.IconButton(onClick, modifier, enabled, content = content)

@Composable
fun Divider(modifier: Modifier = Modifier, color: Color = M3Theme.colorScheme.onSurface.copy(alpha = 0.12f), thickness: Dp = 1.dp, startIndent: Dp = 0.dp) =
    androidx.compose.material3.HorizontalDivider(
        modifier.padding(start = startIndent), thickness, color
    )

object ButtonDefaults {
    // These are M3's sizes: 24dp side padding and a minimum of 58dp wide and 40dp high, where M2
    // uses 16dp, 64dp and 36dp.
    val ContentPadding: PaddingValues = M3ButtonDefaults.ContentPadding
    val MinWidth: Dp = M3ButtonDefaults.MinWidth
    val MinHeight: Dp = M3ButtonDefaults.MinHeight

    @Composable
    fun buttonColors(
        backgroundColor: Color = M3Theme.colorScheme.primary,
        contentColor: Color = M3Theme.colorScheme.onPrimary,
        disabledBackgroundColor: Color = M3Theme.colorScheme.onSurface.copy(alpha = 0.12f),
        disabledContentColor: Color = M3Theme.colorScheme.onSurface.copy(alpha = 0.38f)
    ): ButtonColors = M3ButtonDefaults.buttonColors(backgroundColor, contentColor, disabledBackgroundColor, disabledContentColor)

    // The background defaults to transparent and the disabled background is always transparent; M2
    // defaults both to the surface colour.
    @Composable
    fun outlinedButtonColors(
        backgroundColor: Color = Color.Transparent,
        contentColor: Color = M3Theme.colorScheme.primary,
        disabledContentColor: Color = M3Theme.colorScheme.onSurface.copy(alpha = 0.38f)
    ): ButtonColors = M3ButtonDefaults.outlinedButtonColors(backgroundColor, contentColor, Color.Transparent, disabledContentColor)

    @Composable
    fun textButtonColors(
        backgroundColor: Color = Color.Transparent,
        contentColor: Color = M3Theme.colorScheme.primary,
        disabledContentColor: Color = M3Theme.colorScheme.onSurface.copy(alpha = 0.38f)
    ): ButtonColors = M3ButtonDefaults.textButtonColors(backgroundColor, contentColor, Color.Transparent, disabledContentColor)
}

/**
 * Elevation is passed as null, so the button draws no shadow; M2's Button is raised by 2dp by
 * default.
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = M3Theme.shapes.small,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) = androidx.compose.material3.Button(onClick, modifier, enabled, shape, colors, null, border, contentPadding, content = content)

@Composable
fun TextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = M3Theme.shapes.small,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) = androidx.compose.material3.TextButton(onClick, modifier, enabled, shape, colors, null, border, contentPadding, content = content)

/**
 * Children are stacked in a Column, whereas M2's Card puts them in a Box where they overlap.
 */
@Composable
fun Card(
    modifier: Modifier = Modifier,
    shape: Shape = M3Theme.shapes.medium,
    backgroundColor: Color = M3Theme.colorScheme.surface,
    border: BorderStroke? = null,
    elevation: Dp = 1.dp,
    content: @Composable ColumnScope.() -> Unit
) = androidx.compose.material3.Card(
    modifier, shape, CardDefaults.cardColors(containerColor = backgroundColor), CardDefaults.cardElevation(elevation), border, content
)

@Composable
fun LinearProgressIndicator(modifier: Modifier = Modifier, color: Color = M3Theme.colorScheme.primary, backgroundColor: Color = color.copy(alpha = 0.24f)) =
    androidx.compose.material3.LinearProgressIndicator(modifier, color, backgroundColor)

@Composable
fun Checkbox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier = Modifier, enabled: Boolean = true) =
    androidx.compose.material3.Checkbox(checked, onCheckedChange, modifier, enabled)

@Composable
fun Switch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier = Modifier, enabled: Boolean = true) =
    androidx.compose.material3.Switch(checked, onCheckedChange, modifier, enabled = enabled)

@Composable
fun DropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    content: @Composable ColumnScope.() -> Unit
) = androidx.compose.material3.DropdownMenu(expanded, onDismissRequest, modifier, offset, content = content)

/**
 * elevation is taken but never passed on, so the bar casts no shadow, unlike M2's.
 */
@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = MaterialTheme.colors.primarySurface,
    contentColor: Color = M3Theme.colorScheme.onPrimary,
    elevation: Dp = 4.dp
) = androidx.compose.material3.TopAppBar(
    title, modifier, navigationIcon ?: {}, actions,
    colors = TopAppBarDefaults.topAppBarColors(
        containerColor = backgroundColor, navigationIconContentColor = contentColor,
        titleContentColor = contentColor, actionIconContentColor = contentColor
    )
)

@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    backgroundColor: Color = M3Theme.colorScheme.background,
    content: @Composable (PaddingValues) -> Unit
) = androidx.compose.material3.Scaffold(modifier, topBar, bottomBar, containerColor = backgroundColor, content = content)

@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    singleLine: Boolean = false
) = androidx.compose.material3.OutlinedTextField(
    value, onValueChange, modifier, enabled, textStyle = textStyle, label = label, placeholder = placeholder,
    isError = isError, singleLine = singleLine
)
