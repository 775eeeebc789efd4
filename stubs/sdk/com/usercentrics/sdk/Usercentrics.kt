// Stands in for com.usercentrics.sdk.Usercentrics of the Usercentrics consent SDK (not served): the entry point
// (initialize, isReady, instance). There is no Usercentrics backend here: once initialized, the SDK is ready with no
// settings and no services, and asks for consent until the user has decided (UsercentricsSDK keeps that in memory).
package com.usercentrics.sdk

import android.content.Context
import com.usercentrics.sdk.errors.UsercentricsError

object Usercentrics {

    private var options: UsercentricsOptions? = null

    /** The SDK's instance; its consents and decisions live in memory only, from one initialize to the next. */
    @JvmStatic
    var instance: UsercentricsSDK = UsercentricsSDK()
        private set

    @JvmStatic
    fun initialize(context: Context, options: UsercentricsOptions) {
        this.options = options
        instance = UsercentricsSDK()
    }

    @JvmStatic
    fun isReady(onSuccess: (UsercentricsReadyStatus) -> Unit, onFailure: (UsercentricsError) -> Unit) {
        if (options == null) onFailure(UsercentricsError("Usercentrics was not initialized"))
        else onSuccess(UsercentricsReadyStatus(instance.shouldCollectConsent(), instance.getConsents()))
    }
}
