// Stands in for com.usercentrics.sdk.Usercentrics of the Usercentrics consent SDK (not served): the entry point
// (initialize, isReady, instance). There is no Usercentrics backend here, so no settings can be loaded for a
// ruleset: isReady reports an error, as the SDK does when it can't reach its servers and has nothing cached.
package com.usercentrics.sdk

import android.content.Context
import com.usercentrics.sdk.errors.UsercentricsError

object Usercentrics {

    private var options: UsercentricsOptions? = null

    /** The SDK's instance; its consents and decisions live in memory only. */
    @JvmStatic
    val instance: UsercentricsSDK = UsercentricsSDK()

    @JvmStatic
    fun initialize(context: Context, options: UsercentricsOptions) {
        this.options = options
    }

    @JvmStatic
    fun isReady(onSuccess: (UsercentricsReadyStatus) -> Unit, onFailure: (UsercentricsError) -> Unit) {
        onFailure(
            UsercentricsError(
                if (options == null) "Usercentrics was not initialized"
                else "No settings could be loaded for ruleset ${options?.ruleSetId}: no Usercentrics backend"
            )
        )
    }
}
