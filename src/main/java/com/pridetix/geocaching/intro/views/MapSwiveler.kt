/*
 * A map control button that cycles through three camera modes on each click, changing its icon and
 * telling the `MapSwivelListener` about each change. The compass is created lazily, only when it
 * is first needed. While the view is in heading-tracking mode, `resumeCompassUpdates` starts the
 * compass and collects its heading flow on a background coroutine, passing each angle to the
 * listener. `stopTracking` stops the compass, cancels that collection and returns the view to
 * crosshair mode. `swivelerInteractor` must be assigned before the first click.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.gms.maps.GoogleMap
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.location.NewCompass
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.logOnError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class MapSwiveler @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), GoogleMap.CancelableCallback {

    /**
     * Each mode holds the drawable that is shown while it is the current mode.
     */
    enum class Mode(val res: Int) {
        DEFAULT_CROSSHAIR(R.drawable.selector_map_ctrl_focus),
        CENTERED_ON_USER(R.drawable.selector_map_ctrl_follow),
        TRACKING_USER_HEADING(R.drawable.selector_map_ctrl_swivel);
    }

    /**
     * This is `lateinit`, so clicks, `stopTracking` or heading emissions that happen before it is
     * assigned throw `UninitializedPropertyAccessException`.
     */
    lateinit var swivelerInteractor: MapSwivelListener
    var currentSwivelMode: Mode = Mode.DEFAULT_CROSSHAIR
        set(value) {
            field = value
            setImageResource(value.res)
        }

    /**
     * `NewCompass.create` runs at most once, on first access. A `Failure` result is treated as the
     * device having no usable compass.
     */
    private val hasCompass by lazy {
        createHasCompass(context)
    }
    /**
     * Holds the job from the latest resume; `stopTracking` cancels it.
     */
    private var userHeadingJob: Job? = null

    init {
        setOnClickListener {
            handleClick(this)
        }
    }

    /**
     * FlowCollector for collecting the values from a Compass
     * and reporting them through to the MapSwiveler's map View.
     */
    private class HeadingCollector(val swiveler: MapSwiveler) : FlowCollector<Float> {
        /**
         * Runs in the collecting coroutine, which was launched on `Dispatchers.Default`, so
         * `setSwivelAngle` is called off the main thread.
         */
        override suspend fun emit(value: Float) {
            swiveler.swivelerInteractor.setSwivelAngle(value)
        }
    }

    private fun createHasCompass(context: Context) = NewCompass.create(context)

    private fun collectUserHeading(compass: NewCompass, scope: CoroutineScope): Job? {
        return scope.launch(Dispatchers.Default) {
            compass.headingFlow.collect(HeadingCollector(this@MapSwiveler))
        }.logOnError("MapSwiveler", "Cancelling user heading collection job.")
    }

    /**
     * Steps run in this order: stop the sensor, reset the mode and icon, cancel the collection,
     * then notify the listener with `onTap`.
     */
    fun stopTracking() {
        // Stop the compass from collecting and updating sensor data.
        (hasCompass as? ApiResult.Success)?.value?.stop()
        setImageResource(Mode.DEFAULT_CROSSHAIR.res)
        currentSwivelMode = Mode.DEFAULT_CROSSHAIR
        // Stop collecting user heading updates from the compass.
        userHeadingJob?.cancel("Pausing compass updates; cancelling user heading job.")
        swivelerInteractor.onTap()
    }

    /**
     * Does nothing unless the view is in tracking mode, the scope is non-null and the compass was
     * created. For example, a null scope while tracking starts nothing.
     */
    fun resumeCompassUpdates(scope: CoroutineScope?) {
        //if not tracking don't start the compass again
        if (currentSwivelMode != Mode.TRACKING_USER_HEADING) return

        // Start extracting the user's heading updates from the device.
        if (scope != null) {
            (hasCompass as? ApiResult.Success)?.value?.let {
                it.start(scope)
                userHeadingJob = collectUserHeading(it, scope)
            }
        }
    }

    override fun onCancel() {}

    override fun onFinish() {}

    companion object {

        /**
         * Cycles crosshair → centered → tracking → crosshair. If there is no compass, centered
         * falls back to crosshair.
         */
        private fun handleClick(swiveler: MapSwiveler) {
            when (swiveler.currentSwivelMode) {
                Mode.DEFAULT_CROSSHAIR -> {
                    swiveler.swivelerInteractor.run {
                        reset()
                        setMode(Mode.CENTERED_ON_USER)
                    }
                    swiveler.setImageResource(Mode.CENTERED_ON_USER.res)
                    swiveler.currentSwivelMode = Mode.CENTERED_ON_USER
                }
                Mode.CENTERED_ON_USER -> {
                    // Verify that the device has a sensor available.
                    when (val sensor = swiveler.hasCompass) {
                        is ApiResult.Success -> {
                            // Set the map mode.
                            swiveler.setImageResource(Mode.TRACKING_USER_HEADING.res)
                            // Entering tracking here does not start the compass; headings arrive
                            // only after `resumeCompassUpdates` is called.
                            swiveler.currentSwivelMode = Mode.TRACKING_USER_HEADING
                            swiveler.swivelerInteractor.run {
                                onSwivelEnd()
                                setMode(Mode.TRACKING_USER_HEADING)
                            }
                        }
                        is ApiResult.Failure -> {
                            // This fallback does not notify the listener, unlike the other
                            // transitions.
                            swiveler.setImageResource(Mode.DEFAULT_CROSSHAIR.res)
                            swiveler.currentSwivelMode = Mode.DEFAULT_CROSSHAIR
                        }
                    }
                }
                Mode.TRACKING_USER_HEADING -> {
                    swiveler.swivelerInteractor.setMode(Mode.DEFAULT_CROSSHAIR)
                    swiveler.stopTracking()
                }
            }
        }
    }
}
