package app.consent.initialview

fun replaceFrameworkName(message: String, framework: String?): String {
    // Null framework falls back to the CCPA label in log messages.
    val fw = framework ?: "CCPA"
    return message.replace("##us_framework##", fw)
}
