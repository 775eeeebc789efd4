/*
 * Checks that the ISO 8601 periods P1Y and P1M map to a ProductDuration and its label, and that a
 * period with no mapping, P3M, throws IllegalStateException.
 */
package app.billing2

import com.pridetix.geocaching.intro.billing.ProductDuration
import org.junit.Assert.assertEquals
import org.junit.Test

class ProductDurationsTest {

    @Test
    fun googleBillingPeriodsGiveTheirDurationLabels() {
        assertEquals(ProductDuration.YEARLY, "P1Y".parseDuration())
        assertEquals("Monthly", "P1M".parseDuration().toDurationLabel())
    }

    @Test(expected = IllegalStateException::class)
    fun unsupportedBillingPeriodIsRejected() {
        "P3M".parseDuration()
    }
}
