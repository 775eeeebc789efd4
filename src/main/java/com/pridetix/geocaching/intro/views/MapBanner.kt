/*
 * A FrameLayout that shows a map status banner in one of three modes: hidden, an error with an
 * icon, or a progress spinner with a loading or location message. Every public setter goes through
 * updateBanner, which stores the new state in bannerState and then sets the visibility, spinner,
 * icon and text to match. The query methods read that stored state back. onCameraChanged ties the
 * banner to map movement, showing or clearing the zoom error unless a loading state is showing.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.google.android.gms.maps.model.CameraPosition
import com.pridetix.geocaching.intro.R
import app.prefs.isNearOrigin
import app.ui.binding.MapBannerBinding

class MapBanner(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Layout inflation looks for a (Context, AttributeSet) constructor, and the defaulted primary
     * constructor does not provide one to Java callers, so this form forwards -1 as the style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Inflated with attachToParent false, so the root is attached explicitly in init.
     */
    private val binding = MapBannerBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * Assigning this directly changes what the query methods report but not the views;
     * updateBanner keeps the two in step.
     */
    var bannerState: BannerState = BannerState.HiddenState


    init {
        addView(binding.root)
    }

    private fun updateBanner(state: BannerState) {
        bannerState = state
        // ErrorState is also an ActiveBannerState, and when takes the first matching branch, so
        // the error branch must come first or errors would show the spinner without the icon.
        when (state) {

            is BannerState.ActiveBannerState.ErrorState -> {
                visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                binding.bannerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error, 0, 0, 0)
                binding.bannerText.setText(state.error.messageRes)
            }
            is BannerState.ActiveBannerState -> {
                visibility = View.VISIBLE
                binding.progressBar.visibility = View.VISIBLE
                // Clears any error icon left by a previous ErrorState.
                binding.bannerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.bannerText.setText(
                    when (state) {
                        is BannerState.ActiveBannerState.LoadingState -> {
                            state.content.messageRes
                        }
                        else -> {
                            R.string.determining_location
                        }
                    }
                )
            }
            is BannerState.HiddenState -> {
                // Only visibility changes; the old text and icon stay and are rewritten by the
                // next visible state.
                visibility = View.GONE
            }
        }
    }

    fun hide() {
        updateBanner(BannerState.HiddenState)
    }

    fun isDeterminingLocation(): Boolean {
        return bannerState is BannerState.ActiveBannerState.DeterminingLocationState
    }

    fun isError(): Boolean {
        return bannerState is BannerState.ActiveBannerState.ErrorState
    }

    fun isErrorShowing(error: MapBannerError): Boolean {
        // as? yields null for any non-error state, and null never equals an enum constant, so the
        // result is false.
        return bannerState.let { (it as? BannerState.ActiveBannerState.ErrorState)?.error == error }
    }

    fun isLoading(): Boolean {
        return bannerState is BannerState.ActiveBannerState.LoadingState
    }

    fun showDeterminingLocation() {
        updateBanner(BannerState.ActiveBannerState.DeterminingLocationState)
    }

    fun onCameraChanged(cameraPosition: CameraPosition) {
        // While loading, camera moves neither show nor clear the zoom error, so the loading
        // message stays.
        if (!isLoading()) {
            val isNearOrigin = cameraPosition.isNearOrigin()
            val currentZoom = cameraPosition.zoom
            // A camera near the origin has not been positioned yet, so the banner is left alone
            if (!isNearOrigin) {
                // At zoom 9.0 the banner switches to ZOOMED_TOO_FAR_OUT. At zoom 12 it hides only
                // if that same error is showing, so errors such as OFFLINE stay.
                if (currentZoom < 9.5f) {
                    setError(MapBannerError.ZOOMED_TOO_FAR_OUT)
                } else if (isErrorShowing(MapBannerError.ZOOMED_TOO_FAR_OUT)) {
                    hide()
                }
            }
        }
    }

    fun setError(bannerError: MapBannerError) {
        updateBanner(BannerState.ActiveBannerState.ErrorState(bannerError))
    }

    fun setLoading(content: MapBannerLoadingContent) {
        updateBanner(BannerState.ActiveBannerState.LoadingState(content))
    }

    sealed class BannerState {
        object HiddenState : BannerState()
        sealed class ActiveBannerState : BannerState() {
            class LoadingState(val content: MapBannerLoadingContent)
                : ActiveBannerState() {

                /**
                 * Value equality on content, with hashCode to match, so two loading states with
                 * the same content compare equal.
                 */
                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is LoadingState) return false
                    return content == other.content
                }

                override fun hashCode(): Int = content.hashCode()

                override fun toString(): String = "Loading(content=$content)"
            }

            class ErrorState(val error: MapBannerError)
                : ActiveBannerState() {

                /**
                 * Value equality on error, with hashCode to match.
                 */
                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is ErrorState) return false
                    return error == other.error
                }

                override fun hashCode(): Int = error.hashCode()

                override fun toString(): String = "Error(error=$error)"
            }

            object DeterminingLocationState : ActiveBannerState()
        }
    }

    /**
     * Each constant carries the string resource that updateBanner sets as the banner text.
     */
    enum class MapBannerError(@StringRes val messageRes: Int) {
        OFFLINE(R.string.no_network_connection),
        RESULT_ARE_FILTERED(R.string.no_caches_filtered),
        NO_GEOCACHES_IN_AREA(R.string.no_caches_here),
        ZOOMED_TOO_FAR_OUT(R.string.zoom_in_to_see_geocaches),
        GENERAL(R.string.error_general)
    }

    enum class MapBannerLoadingContent(@StringRes val messageRes: Int) {
        LOADING_GEOCACHES(R.string.loading_geocaches),
        LOADING_FILTERED_GEOCACHES(R.string.loading_filtered_geocaches)
    }
}
