/*
 * Singleton actions the validation reminder screen reports to its caller.
 */
package com.pridetix.geocaching.intro.validation

sealed class ValidationReminderInteraction {
    object ContinueInteraction : ValidationReminderInteraction()
    object ResendEmailInteraction : ValidationReminderInteraction()
}
