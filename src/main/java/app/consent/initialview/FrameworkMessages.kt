/*
 * Fills every ##us_framework## placeholder, using CCPA when no framework is given.
 */
package app.consent.initialview

fun replaceFrameworkName(message: String, framework: String?): String {
    return message.replace("##us_framework##", framework ?: "CCPA")
}
