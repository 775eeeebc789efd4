/*
 * Defines the closed set of account dialog events; only SubscriptionChange carries data.
 */
package com.pridetix.geocaching.intro.fragments

import com.pridetix.geocaching.intro.network.api.payments.SubscriptionType

internal sealed class AccountDialogEvent {

    /**
     * Both properties start null and can be assigned only inside this class.
     */
    class SubscriptionChange protected constructor() : AccountDialogEvent() {
        internal var subscriptionType: SubscriptionType? = null
            private set
        internal var source: String? = null
            private set
    }

    internal data object DisableAccount : AccountDialogEvent()

    internal data object ManageAccount : AccountDialogEvent()

    internal data object LegacyDialog : AccountDialogEvent()
}
