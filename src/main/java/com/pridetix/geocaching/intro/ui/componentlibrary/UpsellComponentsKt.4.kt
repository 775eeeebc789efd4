package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import billing.OfferDetails

import com.android.billingclient.api.ProductDetails
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.premium.upsell.UpsellInteraction
import com.pridetix.geocaching.intro.ui.compose.AppTheme

import upsell.UpsellModel.ProductState
import upsell.UpsellModel.PurchaseRequest

import upsellpricing.asMemberFullPrice
import upsellpricing.asMemberPricing
import upsellpricing.asOfferList
import upsellpricing.asStandardPrice
import upsellpricing.asStandardPricing

@Composable
fun UpsellPriceButtonWithRibbon(
    productState: ProductState,
    loadingButtons: LoadingButtonsState,
    onClick: (Pair<ProductDetails?, OfferDetails?>) -> Unit,
) {
    Box(Modifier.fillMaxWidth()) {
        // This always renders the non-member (monthly) variant; only the ribbon sets this button
        // apart from a plain one.
        UpsellPriceButtonB(
            onClick,
            productState,
            false,
            loadingButtons
        )
        // The ribbon is drawn after the button inside the same Box, so it paints on top of the
        // button's top-end corner. It only appears while the product is available and its pricing
        // time falls within the last month.
        if (productState is ProductState.Available && isWithinLastMonth(productState.details.pricing.time)) {
            Ribbon(productState, Alignment.TopEnd)
        }
    }
}

@Composable
fun MemberPriceMessage(productState: ProductState) {
    // Nothing is shown for Unavailable or Failed product states.
    if (productState is ProductState.Available) {
        when {
            // The member check comes before showMemberPrice, so a subscribed user sees the
            // subscription notice even when a member price would also apply.
            productState.details.member -> {
                // The -11dp offset pulls the message up into the 12dp gap that the parent column
                // leaves after the button above.
                Text(
                    "You are currently subscribed to the Premium plan.",
                    modifier = Modifier
                        .offset(y = -(11.dp)),
                    color = colorResource(AppTheme.colors.textAccent),
                    style = AppTheme.typography.body1
                )
            }
            productState.details.showMemberPrice -> {
                singleLineText(
                    stringResource(R.string.becomprice_madeup),
                    modifier = Modifier
                        .offset(y = -(11.dp)),
                    color = colorResource(AppTheme.colors.bg),
                    background = colorResource(AppTheme.colors.border)
                )
            }
            else -> {
                // do nothing
            }
        }
    }
}

@Composable
fun UpsellPriceButtonB(
    onClick: (Pair<ProductDetails?, OfferDetails?>) -> Unit,
    productState: ProductState,
    member: Boolean,
    loadingButtons: LoadingButtonsState,
) {
    when (productState) {
        is ProductState.Available -> {
            val withinLastMonth = isWithinLastMonth(productState.details.pricing.time)

            // For the member button, the price comes from the member (yearly) pricing. Otherwise
            // it comes from the standard pricing. If no offer matches, pricing is null, the price
            // text stays empty and a click passes (null, null).
            val pricing = with(productState.details) {
                if (member) offers.asOfferList().asMemberPricing(this.pricing)
                else offers.asOfferList().asStandardPricing(this.pricing)
            }

            // This is the full price that is struck through beside the member price. It is null
            // when no such offer exists.
            val lowestPrice = with(productState.details) {
                if (member) offers.asOfferList().asMemberFullPrice(this.pricing)
                else offers.asOfferList().asStandardPrice(this.pricing)
            }

            val pricingDetails = pricing?.let { productState.details.product(it.id) }
            val periodString: String
            // The first phase carries the displayed price. If pricing is present but has no
            // phases, get(0) throws.
            val price = pricing?.phases?.get(0)?.price ?: ""
            if (member) {
                periodString = stringResource(R.string.year)
            } else {
                periodString = stringResource(R.string.month)
            }
            // The price is drawn struck through here. A blank price gives an empty string with no
            // period suffix.
            val buttonPrice = formatPriceWithSeparator(price, periodString, false, true, false)

            val upsellFullPrice =
                formatLegacyPriceButtonB(
                    lowestPrice?.phases?.get(0)?.price ?: "",
                    pricing?.phases?.get(0)?.price ?: "",
                    if (member) stringResource(R.string.year) else stringResource(R.string.month)
                )

            // The button reports its pressed state through this source. Because the ripple is
            // switched off below, pressing instead swaps the container colour.
            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()
            val buttonColor = if (isPressed) AppTheme.colors.primaryText else AppTheme.colors.surface


            // The member button is 10dp taller, and that extra height goes to top padding, so its
            // content lines up with the non-member button. While loading, only the 0.4 alpha
            // differs.
            val buttonModifier = if (loadingButtons.isLoading) {
                Modifier
                    .fillMaxWidth()
                    .alpha(0.4f)
                    .height(if (member) 74.dp else 64.dp)
                    .padding(top = if (member) 10.dp else 0.dp)
            } else {
                Modifier
                    .fillMaxWidth()
                    .height(if (member) 74.dp else 64.dp)
                    .padding(top = if (member) 10.dp else 0.dp)
            }

            // remove ripple
            CompositionLocalProvider(LocalRippleConfiguration provides null) {
                // Both buttons in a footer share one LoadingButtonsState, so they dim and show the
                // spinner together.
                Button(
                    onClick = {
                        onClick.invoke(
                            pricingDetails to pricing
                        )
                    },
                    modifier = buttonModifier,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(buttonColor),
                        contentColor = colorResource(AppTheme.colors.border)
                    ),
                    shape = RoundedCornerShape(4.dp),
                    border = if (member) BorderStroke(2.dp, colorResource(AppTheme.colors.border)) else BorderStroke(
                        1.dp,
                        colorResource(AppTheme.colors.outline)
                    ),
                    contentPadding = PaddingValues(12.dp),
                    interactionSource = interactionSource,
                ) {
                    Column(
                        modifier = Modifier
                            .padding(top = 6.dp)
                            .then(
                                if (loadingButtons.isLoading) {
                                    Modifier
                                        .padding(end = 8.dp)
                                        .weight(1F)
                                        .padding(top = 3.dp, bottom = 2.dp)
                                } else {
                                    Modifier
                                        .padding(top = if (member) 9.dp else 0.dp)
                                        .weight(1F)
                                }
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // The label only names this animation for tooling. The animation
                        // cross-fades between the spinner row and the price column when isLoading
                        // changes.
                        Crossfade(
                            targetState = loadingButtons.isLoading,
                            label = "member"
                        ) { isLoading ->
                            if (isLoading) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier
                                            .height(16.dp)
                                            .width(16.dp),
                                        color = colorResource(AppTheme.colors.primaryText),
                                        strokeWidth = 1.9.dp
                                    )
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text(
                                        text = "LOADING",
                                        style = AppTheme.typography.overline,
                                        color = colorResource(AppTheme.colors.primaryText),
                                        letterSpacing = 0.7.sp
                                    )
                                }
                            } else {
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    val mainTwoTextWeight =
                                        if (member) FontWeight.Bold else FontWeight.Normal
                                    Text(
                                        text = if (member) productState.details.getProductName() else stringResource(
                                            R.string.basic
                                        ),
                                        style = AppTheme.typography.body2.copy(fontWeight = mainTwoTextWeight),
                                        color = colorResource(AppTheme.colors.primaryText)
                                    )
                                    Text(
                                        text = buttonPrice,
                                        style = AppTheme.typography.body2.copy(fontWeight = mainTwoTextWeight),
                                        color = colorResource(AppTheme.colors.primaryText)
                                    )
                                    // Only the member variant shows the struck full price
                                    // alongside its own price.
                                    if (member) {
                                        Row(
                                            Modifier.padding(top = 1.dp)
                                        ) {
                                            Text(
                                                text = upsellFullPrice,
                                                style = AppTheme.typography.body1,
                                                color = colorResource(AppTheme.colors.primaryText)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        is ProductState.Unavailable -> {
            // do nothing
        }
        is ProductState.Failed -> {
            // do nothing
        }
    }
}

@Composable
private fun formatLegacyPriceButtonB(
    lowestPrice: String,
    standardPrice: String,
    period: String
) = buildAnnotatedString {
    // With a full price, the output is, for example, "$59.99" struck in the warning colour
    // followed by " $39.99 / year". Without one, the current price itself is struck, followed by "
    // / year" in body2 size.
    if (lowestPrice.isNotEmpty()) {

        SpanStyle(
            fontSize = AppTheme.typography.body1.fontSize,
            color = colorResource(AppTheme.colors.warningCriteria),
            textDecoration = TextDecoration.LineThrough
        ).also {
            pushStyle(it)
            append(lowestPrice)
            pop()
        }

        SpanStyle(
            fontSize = AppTheme.typography.body1.fontSize,
            color = colorResource(AppTheme.colors.primaryText),
        ).also {
            pushStyle(it)
            append(" $standardPrice / $period")
            pop()
        }
    } else {
        SpanStyle(
            fontSize = AppTheme.typography.body1.fontSize,
            color = colorResource(AppTheme.colors.warningCriteria),
            textDecoration = TextDecoration.LineThrough
        ).also {
            pushStyle(it)
            append(standardPrice)
            pop()
        }
        SpanStyle(
            fontSize = AppTheme.typography.body2.fontSize,
            color = colorResource(AppTheme.colors.primaryText),
        ).also {
            pushStyle(it)
            append(" / $period")
            pop()
        }
    }
}

@Composable
private fun formatPriceWithSeparator(
    price: String,
    term: String,
    bold: Boolean,
    strikethrough: Boolean,
    underline: Boolean,
): AnnotatedString {
    // A blank price returns the price as is, so the term is never shown without a price.
    return if (price.isBlank()) AnnotatedString(price) else buildAnnotatedString {
        val overline = AppTheme.typography.body1.fontSize
        val button = AppTheme.typography.body2.fontSize

        // The price uses body1 size in the horizon colour. The " / term" suffix uses body2 size in
        // the primary text colour.
        SpanStyle(
            fontSize = overline,
            color = colorResource(AppTheme.colors.horizon),
            textDecoration = if (strikethrough) TextDecoration.LineThrough else null
        ).also {
            pushStyle(it)
            append(price)
            pop()
        }

        SpanStyle(
            fontSize = button,
            color = colorResource(AppTheme.colors.primaryText),
        ).also {
            pushStyle(it)
            append(
                " / $term"
            )
            pop()
        }
    }
}

@Composable
fun componentFooterA(
    productState: ProductState,
    request: PurchaseRequest,
    enableLosPremium: Boolean,
    onClick: (PurchaseRequest) -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppTheme.colors.surface))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Footer A shows the non-member button first, then the member button, and then the
            // member message.
            when (request) {
                is PurchaseRequest.UpsellRequestOffer -> {
                    // A fresh state with default values is created on every recomposition. Both
                    // buttons read this one instance.
                    val loadingButtons = LoadingButtonsState()

                    UpsellPriceButtonB(
                        onClick = {
                            onClick(
                                PurchaseRequest.UpsellRequestOffer(
                                    it.first,
                                    it.second
                                )
                            )
                        },
                        productState = productState,
                        member = false,
                        loadingButtons = loadingButtons
                    )

                    UpsellPriceButtonB(
                        onClick = {
                            onClick(
                                PurchaseRequest.UpsellRequestOffer(
                                    it.first,
                                    it.second
                                )
                            )
                        },
                        productState = productState,
                        member = true,
                        loadingButtons = loadingButtons
                    )

                    MemberPriceMessage(productState)

                }
                is PurchaseRequest.UpsellRequestLoading -> {
                    UpsellLoadingShimmer()
                    UpsellLoadingShimmer()
                }
                is PurchaseRequest.UpsellRequestPurchased -> {
                    // After a purchase request, both buttons show the loading spinner and get
                    // empty click handlers, so further presses do nothing until the request
                    // changes.
                    val loadingButtons =
                        LoadingButtonsState(isLoading = true, request.productDetails)

                    UpsellPriceButtonWithRibbon(
                        productState = productState,
                        loadingButtons = loadingButtons,
                        onClick = {

                        }
                    )

                    UpsellPriceButtonB(
                        onClick = {

                        },
                        productState = productState,
                        member = true,
                        loadingButtons = loadingButtons
                    )

                    MemberPriceMessage(productState)
                }
                is PurchaseRequest.UpsellRequestError -> {
                    // Retry resends the same error request to the caller.
                    UpsellErrorText(request) {
                        onClick(request)
                    }
                }
            }
        }

        // The legal text is held to a 20dp-high box. Its dismiss button does nothing in this
        // footer.
        Box(modifier = Modifier.height(20.dp)) {

            UpsellLegalText(
                lowestPrice = enableLosPremium,
                onDismiss = {
                }
            )
        }
    }
}

@Composable
fun ComponentFooterB(
    product: ProductState,
    request: PurchaseRequest,
    losPremium: Boolean,
    interaction: (UpsellInteraction) -> Unit,
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppTheme.colors.surface))
            .padding(
                start = 16.dp,
                top = 14.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Bottom),
            horizontalAlignment = Alignment.Start
        ) {
            when (request) {
                is PurchaseRequest.UpsellRequestOffer -> {
                    // The ribboned button and the plain non-member button each get their own
                    // non-loading state.
                    val loadingButtons = LoadingButtonsState(false)

                    // Footer B shows the ribboned button first. Both buttons here are the
                    // non-member variant and report a Purchase interaction carrying the tapped
                    // product and offer.
                    UpsellPriceButtonWithRibbon(
                        productState = product,
                        loadingButtons,
                        onClick = {
                            interaction(
                                UpsellInteraction.Purchase(
                                    it.first,
                                    it.second
                                )
                            )
                        }
                    )

                    UpsellPriceButtonB(
                        onClick = {
                            interaction(
                                UpsellInteraction.Purchase(
                                    it.first,
                                    it.second
                                )
                            )
                        },
                        productState = product,
                        member = false,
                        loadingButtons = LoadingButtonsState(false)
                    )

                    MemberPriceMessage(product)
                }
                is PurchaseRequest.UpsellRequestLoading -> {
                    // The shimmers take the member variant's 2dp top inset while using the 64dp
                    // height.
                    UpsellLoadingShimmer(height = 64, isMember = true)
                    UpsellLoadingShimmer(height = 64, isMember = true)
                }
                is PurchaseRequest.UpsellRequestPurchased -> {
                    val loadingButtons =
                        LoadingButtonsState(isLoading = true, request.productDetails)

                    UpsellPriceButtonWithRibbon(
                        product,
                        loadingButtons,
                        onClick = {

                        }
                    )

                    // This button gets its own loading state with the same values, so both buttons
                    // show the spinner.
                    UpsellPriceButtonB(
                        onClick = {

                        },
                        productState = product,
                        member = false,
                        loadingButtons = LoadingButtonsState(isLoading = true, request.productDetails)
                    )

                    MemberPriceMessage(product)
                }
                is PurchaseRequest.UpsellRequestError -> {
                    UpsellErrorText(request) {
                        // Footer B routes a retry through the interaction callback instead of
                        // resending the request directly.
                        interaction(UpsellInteraction.Retry(request))
                    }
                }
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {

            // Here the dismiss button sends Dismiss through the same callback as purchases.
            UpsellLegalText(
                lowestPrice = losPremium,
                onDismiss = {
                    interaction(UpsellInteraction.Dismiss)
                }
            )
        }
    }
}

/**
 * composed is used because the animation and colour resources need composition. Each modified
 * element therefore gets its own infinite transition.
 */
fun Modifier.shimmer(): Modifier = composed {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // The translation runs from 0 to 1200px in 900ms, then restarts at 0. There is no reverse
    // pass, so the highlight sweeps in one direction only.
    val translateAnimation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1200f,
        animationSpec = infiniteRepeatable(
            animation = tween(900, easing = FastOutLinearInEasing),
        ), label = "shimmer"
    )
    // The gradient runs diagonally over 500px. For example, at translate 600 the colour band goes
    // from (600,600) to (1100,1100), with the divider colour at its midpoint and layer0 at both
    // ends.
    val brush = Brush.linearGradient(
        colors = listOf(
            colorResource(AppTheme.colors.layer0),
            colorResource(AppTheme.colors.divider),
            colorResource(AppTheme.colors.layer0)
        ),
        start = Offset(translateAnimation, translateAnimation),
        end = Offset(translateAnimation + 500f, translateAnimation + 500f)
    )
    this.then(Modifier.background(brush=brush))
}

@Composable
fun UpsellLoadingShimmer(width: Int = 343, height: Int = 64, isMember: Boolean = true) {
    // The clip comes first, so the shimmer background drawn at the end stays inside the same 4dp
    // rounded corners as the border.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .border(
                width = 1.dp,
                color = colorResource(AppTheme.colors.outline),
                shape = RoundedCornerShape(4.dp)
            )
            .height(height = height.dp)
            .fillMaxWidth()
            .then(if (isMember) Modifier.padding(top = 2.dp) else Modifier)
            .shimmer()
    )
}

@Composable
fun UpsellLegalText(lowestPrice: Boolean, onDismiss: () -> Unit) {

    Text(
        modifier = Modifier
            .then(
                if (lowestPrice != null) Modifier.wrapContentWidth() else Modifier.fillMaxWidth()
            ),
        text = stringResource(R.string.upsell_reminder),
        style = AppTheme.typography.caption1,
        color = colorResource(AppTheme.colors.primaryTextDisabled),
        textAlign = if (lowestPrice != null) TextAlign.Start else TextAlign.Center,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )

    if (lowestPrice != null) {
        TextButton(
            modifier = Modifier,
            onClick = { onDismiss() }
        ){
            Text(
                text = stringResource(if (lowestPrice) R.string.lower_price else R.string.no),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.caption1,
                color = colorResource(AppTheme.colors.primaryTextDisabled)
            )
        }
    }
}

@Composable
fun UpsellErrorText(request: PurchaseRequest.UpsellRequestError, onClick: () -> Unit) {
    Text(
       text = request.message,
       textAlign = TextAlign.Center,
       style = AppTheme.typography.body1,
       color = colorResource(AppTheme.colors.primaryText)
    )

    TextButton(
        onClick = {
            onClick()
        }
    ) {
        Text(
            text = "RETRY",
            textAlign = TextAlign.Center,
            style = AppTheme.typography.overline,
            color = colorResource(AppTheme.colors.primaryText)
        )
    }

}

@Composable
@PreviewLightDark
fun FooterLoadingPreviewA() {
    // Product state is Unavailable because the loading branch never reads it.
    AppTheme( dark = isSystemInDarkTheme()) {
        componentFooterA(
            productState = ProductState.Unavailable,
            request = PurchaseRequest.UpsellRequestLoading(GccProduct.PackageId.LOS_PREM_UPGRADE),
            onClick = {},
            enableLosPremium = false
        )
    }
}

@Composable
@Preview
fun FooterLoadingPreviewB() {
    AppTheme {
        ComponentFooterB(
            ProductState.Available(
                FallbackData.defaultLosPremium, isSystemInDarkTheme()
            ),
            request = PurchaseRequest.UpsellRequestOffer(
                FallbackData.defaultLosPremium,
                FallbackData.defaultLosPremium.offers.first()
            ),
            losPremium = true,
            interaction = { }
        )
    }
}

@Composable
@PreviewLightDark
fun componentFooterLosPremiumSignup() {
    AppTheme( dark = isSystemInDarkTheme()) {
        ComponentFooterB(
            ProductState.Available(
                FallbackData.defaultLosPremium, isSystemInDarkTheme()
            ),
            request = PurchaseRequest.UpsellRequestOffer(
                FallbackData.defaultLosPremium,
                FallbackData.defaultLosPremium.offers.first()
            ),
            losPremium = true,
            interaction = { }
        )
    }
}

@Composable
@PreviewLightDark
fun componentFooterLosPremiumOffer() {
    AppTheme( dark = isSystemInDarkTheme()) {
        ComponentFooterB(
            ProductState.Available(
                FallbackData.defaultLosPremium, isSystemInDarkTheme()
            ),
            request = PurchaseRequest.UpsellRequestOffer(
                FallbackData.defaultLosPremium,
                FallbackData.defaultLosPremium.offers.first()
            ),
            losPremium = false,
            interaction = { }
        )
    }
}

@Composable
@PreviewLightDark
fun componentFooterLosPremiumMember() {
    AppTheme( dark = isSystemInDarkTheme()) {
        ComponentFooterB(
            ProductState.Available(
                FallbackData.defaultBasicPremium, isSystemInDarkTheme()
            ),
            request = PurchaseRequest.UpsellRequestOffer(
                FallbackData.defaultBasicPremium,
                FallbackData.defaultBasicPremium.offers.first()
            ),
            losPremium = false,
            interaction = { }
        )
    }
}

@Composable
@PreviewLightDark
fun componentFooterLosPremiumMemberDiscount() {
    AppTheme( dark = isSystemInDarkTheme()) {
        // The request's product details are not read in the offer branch. Only the product state
        // (basic premium here) drives what the buttons show.
        ComponentFooterB(
            ProductState.Available(
                FallbackData.defaultBasicPremium, isSystemInDarkTheme()
            ),
            request = PurchaseRequest.UpsellRequestOffer(
                FallbackData.defaultLosPremium,
                FallbackData.defaultLosPremium.offers.first()
            ),
            losPremium = true,
            interaction = { }
        )
    }
}
