/*
 * Renders a profile QR code screen from the state the view model publishes, recomposing whenever
 * that state changes. An error state shows a full-screen error whose retry action calls
 * onRetryClick, and the loading state shows a full-screen spinner. The success state shows a
 * vertically scrollable column containing a centered prompt, an outlined card, and a button that
 * calls onScanCodeClick. The card holds the coordInfo line, the generated QR bitmap and the logo.
 * The caller supplies the coordinate text and both callbacks, so this function holds no state of
 * its own beyond scroll position.
 */
package com.pridetix.geocaching.intro.profile.qr

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.util.SpaceSize
import com.pridetix.geocaching.intro.util.spaceSizeToDp

@Composable
fun QRCodeScreen(
    viewModel: QRCodeViewModel,
    coordInfo: String?,
    onScanCodeClick: () -> Unit,
    onRetryClick: () -> Unit,
    padding: PaddingValues,
) {
    // collectAsState is called without an initial value, so getImageState must return a StateFlow,
    // whose current value is shown on the first frame and whose later values trigger
    // recomposition.
    val state by viewModel.getImageState().collectAsState()

    // Binding the state to s lets the success branch read code through a smart cast; because
    // QRCodeState is sealed, adding a subclass means adding a branch here.
    when (val s = state) {
        is QRCodeState.ErrorState -> fullScreenError(null) { onRetryClick() }
        is QRCodeState.SuccessState -> {
            // fillMaxHeight comes before verticalScroll so the viewport fills the screen.
            // Background also comes first, so its color covers the padded area too. Padding comes
            // after the scroll, so the outer insets scroll with the content instead of staying
            // fixed.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(AppTheme.colors.background.asColor())
                    .verticalScroll(rememberScrollState())
                    .padding(padding),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The prompt uses giant spacing above and below, which separates it from the top
                // edge and from the card.
                Text(
                    text = stringResource(R.string.let_others_scan),
                    modifier = Modifier.padding(
                        start = SpaceSize.grande.spaceSizeToDp(),
                        top = SpaceSize.giant.spaceSizeToDp(),
                        end = SpaceSize.grande.spaceSizeToDp(),
                        bottom = SpaceSize.giant.spaceSizeToDp(),
                    ),
                    style = TextStyle(
                        color = AppTheme.colors.onBackground.asColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    )
                )
                // The card is inset by grande spacing on both sides, has 20dp rounded corners and
                // a 2dp outline border.
                Card(
                    modifier = Modifier.padding(
                        start = SpaceSize.grande.spaceSizeToDp(),
                        end = SpaceSize.grande.spaceSizeToDp(),
                    ),
                    shape = RoundedCornerShape(20.dp),
                    border = BorderStroke(2.dp, AppTheme.colors.outline.asColor())
                ) {
                    // The surface color is set on this inner column, so it paints the card's
                    // interior behind the text, code and logo.
                    Column(
                        modifier = Modifier.background(AppTheme.colors.surface.asColor()),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A null coordInfo renders as empty text, but its padding is kept, so the
                        // card layout stays the same. Long values are cut to one line with an
                        // ellipsis.
                        Text(
                            text = coordInfo ?: "", modifier = Modifier.padding(
                                start = SpaceSize.enormous.spaceSizeToDp(),
                                top = SpaceSize.giant.spaceSizeToDp(),
                                end = SpaceSize.enormous.spaceSizeToDp(),
                                bottom = SpaceSize.grande.spaceSizeToDp(),
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                color = AppTheme.colors.onBackground.asColor(),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium,
                                lineHeight = 22.sp,
                            )
                        )
                        // The bitmap is drawn at a fixed 248 by 248 dp whatever its pixel size, so
                        // a non-square bitmap is scaled to fit that box.
                        Image(
                            bitmap = s.code.asImageBitmap(),
                            contentDescription = "@null",
                            modifier = Modifier.size(height = 248.dp, width = 248.dp)
                        )
                        Image(
                            painter = painterResource(R.drawable.logo_with_text),
                            contentDescription = "@null",
                            modifier = Modifier.padding(
                                start = SpaceSize.giant.spaceSizeToDp(),
                                top = SpaceSize.grande.spaceSizeToDp(),
                                end = SpaceSize.giant.spaceSizeToDp(),
                                bottom = SpaceSize.giant.spaceSizeToDp(),
                            ),
                        )
                    }
                }
                // The button content comes from a shared singleton lambda instead of an inline
                // block. RoundedCornerShape(15) means corners of 15 percent of the button's size.
                Button(
                    onClick = onScanCodeClick,
                    modifier = Modifier.padding(
                        top = SpaceSize.giant.spaceSizeToDp(),
                        bottom = SpaceSize.giant.spaceSizeToDp()
                    ),
                    shape = RoundedCornerShape(15),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.surface.asColor(),
                        contentColor = AppTheme.colors.onSurface.asColor(),
                    ),
                    border = BorderStroke(1.dp, AppTheme.colors.outlineVariant.asColor()),
                    content = QRCodeComposableSingletons.scanCodeButtonContent
                )
            }
        }
        is QRCodeState.LoadingState -> fullScreenCircularLoading()
    }

}
