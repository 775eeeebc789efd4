/*
 * Shows the current QR code state from a view model as one of three screens: a loading indicator,
 * an error view whose retry goes to the caller, or a scrollable page with the user's own QR code.
 * The state flow is collected as Compose state, so every new value recomposes the screen and picks
 * the branch again. In the success branch, a prompt sits above a bordered card holding the user
 * name, the QR bitmap and the app logo, and a button below hands scanning back to the caller. The
 * view model holds the data, and the two callbacks carry all user actions out of the screen.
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
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.LoadingComposable
import com.pridetix.geocaching.intro.ui.compose.LoadingErrorState
import com.pridetix.geocaching.intro.ui.compose.composeColor
import com.pridetix.geocaching.intro.util.SpaceSize
import com.pridetix.geocaching.intro.util.ThemeColors
import com.pridetix.geocaching.intro.util.dp

/**
 * Emits nothing of its own for loading and error beyond the shared loading and error composables.
 * padding is usually the inner padding from an enclosing scaffold.
 */
@Composable
fun QRCodeScreen(
    viewModel: QRCodeViewModel,
    userName: String?,
    onScanCodeClick: () -> Unit,
    onRetryClick: () -> Unit,
    padding: PaddingValues
) {

    // Reading the value once into a local keeps the when and the later cast on the same state
    // object during one composition.
    val qrCodeState = viewModel.qrCodeState.collectAsState().value
    when (qrCodeState) {
        is QRCodeState.Loading -> LoadingComposable()
        is QRCodeState.Error -> LoadingErrorState(null) {
            onRetryClick()
        }
        is QRCodeState.Success -> {
            // background comes before verticalScroll and padding, so the colour fills the whole
            // area, padding included. Because padding comes after the scroll, it becomes part of
            // the scrolled content, so content can still scroll past the insets.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(ThemeColors.current().backgroundElevation1)
                    .verticalScroll(rememberScrollState())
                    .padding(padding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Side margins use grande and vertical margins use giant, which match the card
                // margins below so the prompt and card line up.
                Text(
                    text = stringResource(id = R.string.let_others_scan),
                    modifier = Modifier.padding(
                        start = SpaceSize.grande.dp,
                        top = SpaceSize.giant.dp,
                        end = SpaceSize.grande.dp,
                        bottom = SpaceSize.giant.dp
                    ),
                    style = TextStyle(
                        color = ThemeColors.current().texts,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Light,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                )
                // The card sets only side padding. Vertical spacing comes from the prompt above
                // and the button below.
                Card(
                    modifier = Modifier
                        .padding(
                            start = SpaceSize.grande.dp,
                            end = SpaceSize.grande.dp
                        ),
                    shape = RoundedCornerShape(20.dp),
                    border = BorderStroke(
                        width = 1.dp,
                        color = ThemeColors.current().divider
                    )
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A null userName shows as an empty line, and the padding stays. A single
                        // line with an ellipsis keeps a long name from widening the card.
                        Text(
                            text = userName ?: "",
                            modifier = Modifier.padding(
                                start = SpaceSize.enormous.dp,
                                top = SpaceSize.giant.dp,
                                end = SpaceSize.enormous.dp,
                                bottom = SpaceSize.grande.dp
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                color = ThemeColors.current().texts,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 22.sp
                            )
                        )

                        // The bitmap is shown at a fixed 248 by 248 dp whatever its pixel size, so
                        // it is scaled to fit that box.
                        Image(
                            bitmap = (qrCodeState as QRCodeState.Success).bitmapImage.asImageBitmap(),
                            contentDescription = "@null",
                            modifier = Modifier.size(248.dp, 248.dp)
                        )

                        // The logo keeps its intrinsic size, with giant padding at the bottom to
                        // close the card.
                        Image(
                            painter = painterResource(id = R.drawable.logo_with_text),
                            contentDescription = "@null",
                            modifier = Modifier.padding(
                                start = SpaceSize.giant.dp,
                                top = SpaceSize.grande.dp,
                                end = SpaceSize.giant.dp,
                                bottom = SpaceSize.giant.dp
                            )
                        )
                    }
                }

                // RoundedCornerShape(15) takes a percentage of the smaller side, not dp. For
                // example, a 48 dp tall button gets corners of about 7.2 dp. The border and
                // content colour share navigationActive.
                Button(
                    onClick = onScanCodeClick,
                    modifier = Modifier.padding(
                        top = SpaceSize.giant.dp,
                        bottom = SpaceSize.giant.dp
                    ),
                    shape = RoundedCornerShape(15),
                    border = BorderStroke(1.dp, composeColor(AppColors().navigationActive)),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ThemeColors.current().buttonBackground,
                        contentColor = composeColor(AppColors().navigationActive)
                    )
                ) {
                    // Setting the colour directly overrides the contentColor the button passes
                    // down, though both are the same value here.
                    Text(
                        text = stringResource(id = R.string.let_others_scan),
                        color = composeColor(AppColors().navigationActive)
                    )
                }
            }
        }
    }
}
