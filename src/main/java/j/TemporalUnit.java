/*
 * Declares a time unit that reports its length as a Duration, as ChronoUnit's constants do.
 */
package j$.time.temporal;

public interface TemporalUnit {
    j$.time.Duration getDuration();
}
