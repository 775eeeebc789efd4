/*
 * Defines the standard time units, from nanoseconds up to an unbounded unit, each holding a
 * display label and a fixed Duration. getDuration returns that Duration and toString returns the
 * label.
 */
package j$.time.temporal;

public enum ChronoUnit implements TemporalUnit {
    NANOS("Nanos", j$.time.Duration.ofNanos(1)),
    MICROS("Micros", j$.time.Duration.ofNanos(1000)),
    MILLIS("Millis", j$.time.Duration.ofNanos(1000000)),
    SECONDS("Seconds", j$.time.Duration.ofSeconds(1)),
    MINUTES("Minutes", j$.time.Duration.ofSeconds(60)),
    HOURS("Hours", j$.time.Duration.ofSeconds(3600)),
    HALF_DAYS("HalfDays", j$.time.Duration.ofSeconds(43200)),
    DAYS("Days", j$.time.Duration.ofSeconds(86400)),
    WEEKS("Weeks", j$.time.Duration.ofSeconds(604800)),
    /**
     * A month is one twelfth of YEARS: 31556952 / 12 = 2629746 seconds.
     */
    MONTHS("Months", j$.time.Duration.ofSeconds(2629746)),
    /**
     * 365.2425 days × 86400 = 31556952 seconds, the average Gregorian year length.
     */
    YEARS("Years", j$.time.Duration.ofSeconds(31556952)),
    DECADES("Decades", j$.time.Duration.ofSeconds(315569520)),
    CENTURIES("Centuries", j$.time.Duration.ofSeconds(3155695200L)),
    MILLENNIA("Millennia", j$.time.Duration.ofSeconds(31556952000L)),
    /**
     * One billion years: 31556952 × 1,000,000,000 seconds.
     */
    ERAS("Eras", j$.time.Duration.ofSeconds(31556952000000000L)),
    /**
     * Uses the largest value a Duration can hold: Long.MAX_VALUE seconds plus 999999999
     * nanoseconds.
     */
    FOREVER("Forever", j$.time.Duration.ofSeconds(Long.MAX_VALUE, 999999999));
    
    private final j$.time.Duration duration;
    private final String label;

    @Override
    public j$.time.Duration getDuration() {
        return this.duration;
    }

    private ChronoUnit(String label2, j$.time.Duration duration2) {
        this.label = label2;
        this.duration = duration2;
    }

    @Override
    public String toString() {
        // Returns the label rather than the constant name, so HALF_DAYS prints as "HalfDays".
        return this.label;
    }
}
