// Stands in for Jetpack Compose Material (M2): its colours, read from the Material 3 scheme, and
// contentColorFor, as the app and libraries built on M2 (accompanist) call them.
package androidx.compose.material

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class Colors(val scheme: ColorScheme) {
    val surface: Color get() = scheme.surface
}

@Composable
fun contentColorFor(backgroundColor: Color): Color = androidx.compose.material3.contentColorFor(backgroundColor)
