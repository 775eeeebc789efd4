/*
 * Renders the photo section of the hide-cache form from a Compose State holding the view model's
 * UiState: a header, a row of photo cards, a loading box while a photo loads, and otherwise an
 * add-photo button with a limit caption. Because invoke reads uiState.value, the content
 * recomposes whenever that state changes. Opening, removing and adding photos go out through the
 * supplied callbacks and onEvent, while editing calls viewModel.editPhoto directly with the card's
 * list index.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fns

/**
 * Holds its dependencies as properties so a caller can draw the section by calling the instance
 * like a composable function through operator invoke.
 */
class HideCacheViewPhotosContent(
    val uiState: State<HideCacheViewModel.UiState>,
    val onPhotoClicked: (Uri) -> Unit,
    val viewModel: HideCacheViewModel,
    val onPhotoDismissed: (uri: Uri) -> Unit,
    val onEvent: (HideCacheEvent) -> Unit
) {

    @Composable
    operator fun invoke() {

        val photosHeaderString = stringResource(R.string.co_photos)

        Text(
            text = photosHeaderString,
            style = Style.body,
            modifier = Modifier.padding(bottom = 8.dp)
        )

        //Container for existing images
        if (uiState.value.photos.isNotEmpty() && uiState.value.photos.size <= 5) {

            // The row is only drawn when there are between one and five photos, so with six or
            // more neither the cards nor the spacer below appear.
            Row(

                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The index given to editPhoto is the photo's position in uiState.value.photos, so
                // it only points at the right photo while that list keeps the order shown here.
                uiState.value.photos.forEachIndexed { index, photo ->
                    val isPlaceholderText = photo.name.isBlank()
                    // A blank name is replaced by the name_your_image prompt in secondary color
                    // and plain body style, and a blank description such as "  " becomes a null
                    // subtitle.
                    ImageCard(
                        modifier = Modifier,
                        imageUrl = photo.uri.toString(),
                        title = if (isPlaceholderText) stringResource(R.string.name_your_image) else photo.name,
                        titleColor = if (isPlaceholderText) AppTheme.colors.textSecondary else AppTheme.colors.titleText,
                        titleStyle = if (isPlaceholderText) Style.body else Style.bodyEmphasis,
                        subtitle = photo.description.ifBlank { null },
                        onClick = { onPhotoClicked(photo.uri) },
                        onAltClick = { viewModel.editPhoto(index) },
                        onDismiss = { onPhotoDismissed(photo.uri) }
                    )
                }
            }
            Spacer(modifier = Modifier.size(12.dp))
        }
        //Show loading box
        if (uiState.value.isPhotoLoading) {

            // fillMaxWidth fixes the width first, so the later size call effectively sets only the
            // 100 dp height of this bordered placeholder.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(100.dp)
                    .background(
                        color = AppTheme.colors.loadingBackground,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = AppTheme.colors.border,
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // requiredSize keeps the spinner at 24 dp even if the parent constraints differ.
                CircularProgressIndicator(
                    modifier = Modifier.requiredSize(24.dp),
                    color = AppTheme.colors.loadingIndicator,
                    strokeWidth = 2.dp
                )
            }

            Spacer(modifier = Modifier.size(12.dp))
        }


        // The add button and limit caption are hidden while a photo is loading, so the loading box
        // and the button never show together.
        if (!uiState.value.isPhotoLoading) {
            //Container for add photo button
            val isAtMaxPhotoLimit = uiState.value.photos.size >= 5
            // With 0 to 4 photos only this flag is true; with exactly 5 both flags are true; with
            // 6 or more only isAtMaxPhotoLimit is true.
            val isWithinPhotoLimit = uiState.value.photos.size <= 5
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {


                // The button is omitted entirely at six or more photos, leaving only the caption.
                if (isWithinPhotoLimit) {
                    val addPhotoButton = ComponentTextButton(
                        label = R.string.add_photo,
                        type = ButtonType.Secondary,
                        state = if (isAtMaxPhotoLimit) {
                            ButtonState.DISABLED
                        } else {
                            ButtonState.ENABLED
                        },
                        iconRes = R.drawable.camera_add,
                        iconSide = SideDesignation.Left,
                        interaction = { onEvent(HideCacheEvent.PhotoMenu) }
                    )
                    addPhotoButton.drawComponentButton(Modifier, fullWidth = true)

                }

                if (isAtMaxPhotoLimit) {

                    // Exactly five photos selects photo_limit_editing_hide, while six or more
                    // selects the more_than_five variant, because isWithinPhotoLimit is false only
                    // past five.
                    val photoLimitString = stringResource(
                        if (isWithinPhotoLimit) {
                            R.string.photo_limit_editing_hide
                        } else {
                            R.string.photo_limit_editing_hide_more_than_five
                        }
                    )

                    Text(
                        text = photoLimitString,
                        style = Style.caption.fns,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
            }
        }


    }
}
