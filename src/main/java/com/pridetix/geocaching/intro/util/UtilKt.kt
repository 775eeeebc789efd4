/*
 * Small extension helpers shared across the app's screens: they cover collection tweaks, fragment
 * and activity setup (action bar, back press, slide transactions), coroutine and Flow utilities,
 * Coil image loading, clipboard, map intents, paging state and navigation guards. The functions
 * are independent of one another, except that setUpFragmentActivityActionBar delegates to
 * setUpActionBar. The Flow throttle is the only one that keeps state, and that state lives only
 * for one collection.
 */
@file:JvmName("UtilKt")

package com.pridetix.geocaching.intro.util

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.waypoints.AdditionalWaypoint
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

fun <T> MutableList<T>.replaceContents(
    newList: List<T>
): MutableList<T> {
    // Clearing first means passing this same list as newList leaves it empty, because addAll then
    // copies nothing.
    clear()
    addAll(newList)
    return this
}

/**
 * Throws ClassCastException if the activity is not an AppCompatActivity, and does nothing when it
 * has no support action bar.
 */
fun FragmentActivity.setUpActionBar(action: ActionBar.() -> Unit) {
    (this as AppCompatActivity).supportActionBar?.action()
}

fun FragmentActivity.setUpFragmentActivityActionBar(action: (ActionBar) -> Unit) =
    setUpActionBar {
        action(this)
    }

fun Context.getStringFromBundle(bundle: Bundle, key: String): String {
    // getInt yields 0 for a missing key, so a missing key and an explicit 0 both give an empty
    // string.
    val id = bundle.getInt(key)
    return if (id == 0) {
        ""
    } else {
        getString(id)
    }
}

fun <T> List<T>.subListClamped(minIndex: Int, maxIndex: Int) =
    if (minIndex >= maxIndex) {
        // Equal indices also throw, so an empty range is rejected.
        Log.e("Util", "fromIndex must be smaller than maxIndex").let {
            throw IllegalArgumentException(it.toString())
        }
    } else {
        val max = size
        // Only the upper bound is clamped: on a list of 5, (2, 10) gives subList(2, 5), while
        // minIndex must still lie within 0..size.
        subList(minIndex, if (maxIndex > max) max else maxIndex)
    }

/**
 * Emits the first value at once, then holds later values until the window ends and emits only the
 * newest. With throttleMs=100: A at t=0 is emitted and the window ends at 100; B at t=30 schedules
 * a delay of 70; C at t=50 cancels B and schedules a delay of 50; at t=100 C is emitted and the
 * window ends at 200.
 */
inline fun <T> Flow<T>.throttle(throttleMs: Long) = flow {
    coroutineScope {
        var lastValue = 0L

        val throttleJob = Ref.ObjectRef<Job>()
        val scopeContext = coroutineContext
        collect { value ->

            val curTime = SystemClock.uptimeMillis()
            // Strict comparison, so a value arriving exactly at the window end takes the else
            // branch with a zero delay.
            if (lastValue < curTime) {
                lastValue = curTime + throttleMs
                emit(value)
                // Any pending trailing value is dropped because a newer value has just been
                // emitted.
                throttleJob.element?.cancel()
            } else {
                throttleJob.element?.cancel()
                val target = lastValue
                throttleJob.element = launch(Dispatchers.Default) {
                    delay(lastValue - curTime)

                    // Skips the emission if another path has moved the window end since this job
                    // was scheduled.
                    if (target == lastValue) {
                        val newTime = SystemClock.uptimeMillis()
                        lastValue = newTime + throttleMs
                        // The emission is switched back to the collector's context, because a flow
                        // must not emit from the Default dispatcher.
                        withContext(scopeContext) {
                            emit(value)
                        }
                    }
                }
            }
        }
    }
}

fun Job.logOnError(tag: String, message: String): Job = apply {
    invokeOnCompletion { ignoreError(tag, message, it) }
}

@Suppress("UNUSED_PARAMETER")
private fun ignoreError(tag: String, message: String, throwable: Throwable?) {
}

/**
 * Launches [block] in the view lifecycle's scope and runs it each time the view lifecycle reaches
 * [minActiveState]; it is cancelled when the lifecycle falls below that state and started again on
 * return. Call only while a view exists.
 */
inline fun Fragment.launchAndRepeatWithViewLifecycle(
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline block: suspend CoroutineScope.() -> Unit
) {
    viewLifecycleOwner.lifecycleScope.launch {
        // See the comment above.
        viewLifecycleOwner.repeatOnLifecycle(minActiveState) { block() }
    }
}

fun Fragment.addBackPressCallback(callback: OnBackPressedCallback) {
    // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so this
    // needs an attached activity and an existing view.
    requireActivity().onBackPressedDispatcher
        .addCallback(viewLifecycleOwner, callback)
}

fun String.upgradeHttpToHttps(): String {
    return if (startsWith("http:", true)) {
        replace("http:", "https:", true)
    } else {
        this
    }
}

inline fun FragmentActivity.beginSlideTransaction(): FragmentTransaction {
    // Returns an uncommitted transaction, so the caller must add its operations and commit. The
    // animations are given in the order enter, exit, pop enter, pop exit.
    return supportFragmentManager
        .beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        )
}

suspend inline fun <T> Flow<List<T>>.collectNotEmpty(crossinline block: suspend (List<T>) -> Unit) {
    collect {
        if (it.isNotEmpty())
            block(it)
    }
}

inline fun CoroutineScope.createChildScope(action: CoroutineScope.() -> Unit): CoroutineScope {
    // The SupervisorJob is parented to this scope's Job, so cancelling the parent cancels the
    // child, while a failing child coroutine does not cancel its siblings. action runs before the
    // scope is returned.
    return (this + SupervisorJob(coroutineContext[Job])).apply(action)
}

fun setEmptyContent(composeView: ComposeView) {
    composeView.setContent { }
}

suspend inline fun Context.drawableFromUri(
    data: Any,
    builder: ImageRequest.Builder.() -> Unit
): Drawable {
    // data is set after builder runs, so it overrides any data the builder set.
    val request = ImageRequest.Builder(this).apply(builder).data(data).build()
    val imageLoader: ImageLoader = Coil.imageLoader(this)

    // Suspends until the request finishes, and rethrows the load error instead of returning a
    // placeholder.
    return when (val result = imageLoader.execute(request)) {
        is SuccessResult -> result.drawable
        is ErrorResult -> throw result.throwable
    }
}

inline fun <T> List<T>.containsSameElements(otherList: List<T>) =
    this.containsAll(otherList) && otherList.containsAll(this)

fun RecyclerView.addHorizontalDivider(inset: Boolean = true) {
    ContextCompat.getDrawable(
        context,
        if (inset) {
            R.drawable.horizontal_divider_inset
        } else {
            R.drawable.horizontal_divider
        }
    )?.let {
        // VERTICAL orientation draws the lines between stacked rows.
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            this.setDrawable(it)
        }.let {
            addItemDecoration(it)
        }
    }
}

inline fun Boolean.booleanToOnOff() = when (this) {
    true -> "on"
    false -> "off"
}

fun Context.getClipboardText(): CharSequence? {
    val clipboardManager =
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    // Null when there is no clip or its first item has no text; surrounding whitespace is removed.
    return clipboardManager.primaryClip?.getItemAt(0)?.text?.trim()
}

inline fun Context.createMapIntent(lat: Double, lon: Double): Intent =
    Intent(
        Intent.ACTION_VIEW,
        Uri.parse("geo:$lat,$lon?q=$lat,$lon(${getString(R.string.geocache)})")
    )

fun AdditionalWaypoint.getWaypointTypeLabel() = when (typeId) {
    217 -> R.string.wp_parking_area
    218 -> R.string.wp_virtual_stage
    219 -> R.string.wp_physical_stage
    220 -> R.string.wp_final_location
    221 -> R.string.wp_trailhead
    else -> R.string.wp_reference_point
}

fun isNorthAmericanLocale(locale: Locale): Boolean {
    // Matches by full Locale equality, so plain "en" or en_GB returns false.
    return Locale.US == locale || Locale.CANADA == locale ||
            Locale.CANADA_FRENCH == locale && locale != Locale.FRANCE
}

inline fun <T> lazyUnsynchronized(noinline operation: () -> T): Lazy<T> {
    // No locking is used, so the value must be read from a single thread.
    return lazy(mode = LazyThreadSafetyMode.NONE, operation)
}

/**
 * Paging related util functions
 */
val <T : Any> LazyPagingItems<T>.isRefreshLoading
    inline get() = loadState.refresh is LoadState.Loading

val <T : Any> LazyPagingItems<T>.isEmptyList
    /**
     * Counts as empty only once appending has reached the end with zero items, so a list that is
     * still loading is not reported empty.
     */
    inline get() = loadState.append.endOfPaginationReached && itemCount == 0

inline fun NavController.navigateIfOnDestination(
    destinationId: Int,
    navDirection: NavDirections
) {
    // Ignores the call when the controller has already moved on, for example on a second tap after
    // navigating.
    if (currentDestination?.id == destinationId) {
        navigate(navDirection)
    }
}

inline fun Fragment.onBackPressCallback(crossinline onPress: () -> Unit): OnBackPressedCallback =
    object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onPress()
    }

inline fun Fragment.createBackCallback(
    crossinline onPress: (OnBackPressedCallback) -> Unit
): OnBackPressedCallback =
    object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Passing the callback lets the handler disable or remove itself.
            onPress(this)
        }
    }

inline fun <T> MutableList<T>.prependItem(item: T): MutableList<T> {
    // Inserting at index 0 shifts every existing element by one.
    add(0, item)
    return this
}
