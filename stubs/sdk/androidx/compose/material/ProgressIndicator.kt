// Stands in for Jetpack Compose Material (M2): its circular progress indicator, as libraries built on M2
// (accompanist) call it, handed on to Material 3.
package androidx.compose.material

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme as M3Theme

@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = M3Theme.colorScheme.primary,
    strokeWidth: Dp = 4.dp,
    backgroundColor: Color = Color.Transparent,
    strokeCap: StrokeCap = StrokeCap.Square
) = androidx.compose.material3.CircularProgressIndicator(modifier, color, strokeWidth, backgroundColor, strokeCap)
