package app.billing

import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Formats a price given in micros, divided by [divideBy], as a currency string
 * in the default locale. For BGN the euro value is appended when the flag is on.
 */
fun Long.formatPrice(currency: String, divideBy: Int = 12): String {
    val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
    // An unknown currency code makes Currency.getInstance throw IllegalArgumentException.
    Currency.getInstance(currency).apply {
        format.currency = this
    }
    // Long division runs first and drops the remainder. For example, 119990000 / 12 = 9999166
    // micros, or 9.999166, which formats as $10.00 in en-US. A divideBy of 0 throws
    // ArithmeticException.
    val formattedPrice = format.format((this / divideBy) / 1000000.0)

    return if (currency == "BGN" && isFlagEnabled(LaunchDarklyFlag.EUR_WITH_BULGARIAN_PRICE)) {
        val euroFormat = NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
            val euroCurrencyFormat = Currency.getInstance("EUR")
            this.currency = euroCurrencyFormat
        }
        // 1 euro is equal to 1.95583 leva
        val valueInEuro = euroFormat.format(((this / divideBy) / 1.95583) / 1000000.0)
        "$formattedPrice ($valueInEuro)"
    } else {
        formattedPrice
    }
}
