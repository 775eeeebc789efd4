package subscribers

import com.pridetix.geocaching.intro.rx.SimpleSubscriber

/**
 * Subscriber for a request that either succeeds once or fails: onSuccess runs when the stream
 * completes without error. Values and errors are handled as in SimpleSubscriber unless overridden.
 */
abstract class SingleSubscriber<T> : SimpleSubscriber<T>() {

    open fun onSuccess() {
    }

    override fun onCompleted() {
        onSuccess()
    }
}
