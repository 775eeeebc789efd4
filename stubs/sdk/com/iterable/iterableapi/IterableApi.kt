// Stand-in for the Iterable Android SDK (com.iterable:iterableapi, not served by any registry): a marketing
// messaging SDK with no backend in this build. Only the members the app calls; the user and device data it is
// given are kept on the instance and nothing is sent anywhere, so no success or failure handler is ever called.
package com.iterable.iterableapi

import org.json.JSONObject

class IterableApi private constructor() {

    /** The user the SDK would report for; null until one is set. */
    var userId: String? = null
        private set

    private val deviceAttributes = mutableMapOf<String, String>()

    /** Profile fields the SDK would merge into the user's profile. */
    val userDataFields = JSONObject()

    fun setDeviceAttribute(key: String, value: String) {
        deviceAttributes[key] = value
    }

    fun getDeviceAttribute(key: String): String? = deviceAttributes[key]

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun setUserId(
        userId: String?,
        successHandler: IterableHelper.SuccessHandler?,
        failureHandler: IterableHelper.FailureHandler?
    ) {
        setUserId(userId)
    }

    /** Merges [dataFields] into the kept profile fields (nested objects too when [mergeNestedObjects]). */
    fun updateUser(dataFields: JSONObject, mergeNestedObjects: Boolean) {
        dataFields.keys().forEach { key ->
            val value = dataFields.get(key)
            val current = userDataFields.opt(key)
            if (mergeNestedObjects && value is JSONObject && current is JSONObject) {
                value.keys().forEach { current.put(it, value.get(it)) }
            } else {
                userDataFields.put(key, value)
            }
        }
    }

    private val inAppManager = IterableInAppManager()

    private var visitorUsageTracked = false

    /** Whether the user agreed to have the SDK track their usage; kept, nothing is tracked here. */
    fun setVisitorUsageTracked(isSetVisitorUsageTracked: Boolean) {
        visitorUsageTracked = isSetVisitorUsageTracked
    }

    fun getVisitorUsageTracked(): Boolean = visitorUsageTracked

    /** No Iterable backend here, so the SDK is never initialized and nothing is tracked. */
    fun isSDKInitialized(): Boolean = false

    fun track(eventName: String) {
    }

    fun track(eventName: String, dataFields: JSONObject?) {
    }

    fun getInAppManager(): IterableInAppManager = inAppManager

    companion object {
        private val instance = IterableApi()

        @JvmStatic
        fun getInstance(): IterableApi = instance
    }
}

/** The SDK's request callbacks. */
class IterableHelper private constructor() {
    fun interface SuccessHandler {
        fun onSuccess(data: JSONObject)
    }

    fun interface FailureHandler {
        fun onFailure(reason: String, data: JSONObject?)
    }
}

/** The in-app message manager: only whether automatic display of in-app messages is paused. */
class IterableInAppManager internal constructor() {
    private var autoDisplayPaused = false

    fun setAutoDisplayPaused(paused: Boolean) {
        autoDisplayPaused = paused
    }

    fun isAutoDisplayPaused(): Boolean = autoDisplayPaused
}
